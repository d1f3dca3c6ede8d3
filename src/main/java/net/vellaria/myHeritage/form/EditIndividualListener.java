/*
 * Opens EditIndividual for the tab's current individual, passing its id under the individual.ID
 * extra. CLEAR_TOP makes an existing EditIndividual in the task receive the intent after the
 * activities above it are closed.
 */
package net.vellaria.myHeritage.form;

import android.content.Intent;
import android.view.View;

/**
 * Launches the EditIndividual activity.
 */
final class EditIndividualListener implements View.OnClickListener {
	final IndividualTab tab;

	EditIndividualListener(IndividualTab tab) {
		this.tab = tab;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(tab, EditIndividual.class);
		intent.putExtra("net.vellaria.myHeritage.individual.ID", tab.individual.getId());
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		tab.startActivity(intent);
	}
}
