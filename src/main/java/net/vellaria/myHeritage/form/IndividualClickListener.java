/*
 * Opens IndividualTab for the tapped row. It passes the row id from the adapter under the
 * individual.ID extra, the same key the other launchers of IndividualTab in this package use.
 * CLEAR_TOP closes activities above an existing instance.
 */
package net.vellaria.myHeritage.form;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Click event processor for the list.
 */
final class IndividualClickListener implements AdapterView.OnItemClickListener {
	final IndividualTextList list;

	IndividualClickListener(IndividualTextList list) {
		this.list = list;
	}

	public final void onItemClick(AdapterView<?> parent, View v,
			int position, long id) {
		Intent intent = new Intent();
		intent.setClass(list, IndividualTab.class);
		intent.putExtra("net.vellaria.myHeritage.individual.ID", id);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		list.startActivity(intent);
	}
}
