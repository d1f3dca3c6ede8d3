/*
 * Opens MyHeritageTree for the tab's individual with CLEAR_TOP. The extra key ends in lowercase
 * id, so it is a different string from the individual.ID key used to open the form activities.
 */
package net.vellaria.myHeritage.form;

import android.content.Intent;
import android.view.View;

import net.vellaria.myHeritage.tree.MyHeritageTree;

/**
 * Launches the MyHeritageTree activity.
 */
final class OpenTreeListener implements View.OnClickListener {
	final IndividualTab tab;

	OpenTreeListener(IndividualTab tab) {
		this.tab = tab;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(tab, MyHeritageTree.class);
		intent.putExtra("net.vellaria.myHeritage.individual.id", tab.individual.getId());
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		tab.startActivity(intent);
	}
}
