/*
 * Attached by RelationListAdapter to group 3's add button; a click calls
 * IndividualRelationInfo.addRelation with the adapter's info and index 3.
 */
package net.vellaria.myHeritage.form;

import android.view.View;

final class AddFourthRelationListener implements View.OnClickListener {
	final RelationListAdapter adapter;

	AddFourthRelationListener(RelationListAdapter adapter) {
		this.adapter = adapter;
	}

	public final void onClick(View v) {
		IndividualRelationInfo.addRelation(adapter.info, 3);
	}
}
