/*
 * Closes the family form when clicked, without saving anything.
 */
package net.vellaria.myHeritage.form;

import android.view.View;

final class EditFamilyCancelListener implements View.OnClickListener {
	final EditFamily	editFamily;

	EditFamilyCancelListener(EditFamily owner)
	{
		editFamily = owner;
	}
	
	@Override
	public void onClick(View v)
	{
		editFamily.finish();
	}
}
