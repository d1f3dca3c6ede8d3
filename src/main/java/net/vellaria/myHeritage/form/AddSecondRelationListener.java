/*
 * Attached by RelationListAdapter to group 1's add button; a click calls
 * IndividualRelationInfo.addRelation with the adapter's info and index 1.
 */
package net.vellaria.myHeritage.form;

import android.view.View;

final class AddSecondRelationListener implements View.OnClickListener {
	final RelationListAdapter adapter;

	AddSecondRelationListener(RelationListAdapter adapter) {
		this.adapter = adapter;
	}

	public final void onClick(View v) {
		IndividualRelationInfo.addRelation(adapter.info, 1);
	}
}
