/*
 * Opens FamilyTab for the family tapped in the family list.
 */
package net.vellaria.myHeritage.form;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class FamilyTextListClickListener implements AdapterView.OnItemClickListener {
	final FamilyTextList familyList;
	
	FamilyTextListClickListener(FamilyTextList owner) {
		super();
		familyList = owner;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		final Intent intent = new Intent();
		intent.setClass(familyList, FamilyTab.class);
		// The adapter's row id is passed as the family id, so the list's adapter must use family
		// ids as item ids.
		intent.putExtra("net.vellaria.myHeritage.family.id", id);
		familyList.startActivity(intent);
	}
}
