/*
 * Attached by RelationListAdapter to group 0's add button; unlike the other groups, a click calls
 * addFirstRelation with the adapter's info.
 */
package net.vellaria.myHeritage.form;

import android.view.View;

final class AddFirstRelationListener implements View.OnClickListener {
	final RelationListAdapter adapter;

	AddFirstRelationListener(RelationListAdapter adapter) {
		this.adapter = adapter;
	}

	public final void onClick(View v) {
		IndividualRelationInfo.addFirstRelation(adapter.info);
	}
}
