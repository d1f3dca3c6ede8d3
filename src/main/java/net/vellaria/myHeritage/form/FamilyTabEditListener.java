/*
 * Opens the family edit form for the family shown in FamilyTab, passing its id as an extra.
 */
package net.vellaria.myHeritage.form;

import android.content.Intent;
import android.view.View;

final class FamilyTabEditListener implements View.OnClickListener {
	final FamilyTab	familyTab;

	FamilyTabEditListener(FamilyTab owner)
	{
		familyTab = owner;
	}
	
	@Override
	public void onClick(View v)
	{
		final Intent intent = new Intent(familyTab, EditFamily.class);
		intent.putExtra("net.vellaria.myHeritage.family.id", familyTab.family.getId());
		// CLEAR_TOP removes the activities above an EditFamily already in the task instead of
		// stacking above them.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);		
		familyTab.startActivity(intent);
	}
}
