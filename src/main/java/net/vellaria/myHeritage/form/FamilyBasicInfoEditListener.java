/*
 * Opens the family edit form for the family shown in FamilyBasicInfo, passing its id as an extra.
 */
package net.vellaria.myHeritage.form;

import android.content.Intent;
import android.view.View;

final class FamilyBasicInfoEditListener implements View.OnClickListener {
	
	final FamilyBasicInfo info;
	
	FamilyBasicInfoEditListener(FamilyBasicInfo parent) {
		super();
		info = parent;
	}

	@Override
	public void onClick(View v) {
		final Intent intent = new Intent(info, EditFamily.class);
		intent.putExtra("net.vellaria.myHeritage.family.id", info.family.getId());
		// CLEAR_TOP removes the activities above an EditFamily already in the task instead of
		// stacking above them.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		info.startActivity(intent);
	}
}
