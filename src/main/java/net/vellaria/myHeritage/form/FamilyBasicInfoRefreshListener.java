package net.vellaria.myHeritage.form;

import android.view.View;

/**
 * Reloads the family's member list in FamilyBasicInfo when clicked.
 */
final class FamilyBasicInfoRefreshListener implements View.OnClickListener {
	
	final FamilyBasicInfo info;
	
	FamilyBasicInfoRefreshListener(FamilyBasicInfo parent) {
		super();
		info = parent;
	}

	@Override
	public void onClick(View v) {
		info.reloadMembers();
	}
}
