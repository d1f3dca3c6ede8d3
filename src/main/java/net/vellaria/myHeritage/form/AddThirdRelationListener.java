/*
 * Attached by RelationListAdapter to group 2's add button; a click calls
 * IndividualRelationInfo.addRelation with the adapter's info and index 2.
 */
package net.vellaria.myHeritage.form;

import android.view.View;

final class AddThirdRelationListener implements View.OnClickListener {
	final RelationListAdapter adapter;

	AddThirdRelationListener(RelationListAdapter adapter) {
		this.adapter = adapter;
	}

	public final void onClick(View v) {
		IndividualRelationInfo.addRelation(adapter.info, 2);
	}
}
