/*
 * Closes the fact form when clicked, without saving anything.
 */
package net.vellaria.myHeritage.form;

import android.view.View;

final class EditFactCancelListener implements View.OnClickListener {
	final EditFact	editFact;

	EditFactCancelListener(EditFact owner)
	{
		editFact = owner;
	}
	
	@Override
	public void onClick(View v)
	{
		editFact.finish();
	}
}
