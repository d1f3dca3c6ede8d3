/*
 * Opens the family tree view for the family shown in FamilyTab. The family id goes under the same
 * extra key the edit form uses.
 */
package net.vellaria.myHeritage.form;

import android.content.Intent;
import android.view.View;

import net.vellaria.myHeritage.tree.MyHeritageTree;

final class FamilyTabTreeListener implements View.OnClickListener {
	final FamilyTab	familyTab;

	FamilyTabTreeListener(FamilyTab owner)
	{
		familyTab = owner;
	}
	
	@Override
	public void onClick(View v)
	{
		final Intent intent = new Intent(familyTab, MyHeritageTree.class);
		intent.putExtra("net.vellaria.myHeritage.family.id", familyTab.family.getId());
		// CLEAR_TOP removes the activities above a tree view already in the task.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		familyTab.startActivity(intent);
	}
}
