/*
 * Closes the resource form when clicked, without saving anything.
 */
package net.vellaria.myHeritage.form;

import android.view.View;

final class EditResourceCancelListener implements View.OnClickListener {
	final EditResource	editResource;

	EditResourceCancelListener(EditResource owner)
	{
		editResource = owner;
	}
	
	@Override
	public void onClick(View v)
	{
		editResource.finish();
	}
}
