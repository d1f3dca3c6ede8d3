/*
 * Closes the note form when clicked, without saving anything.
 */
package net.vellaria.myHeritage.form;

import android.view.View;

final class EditNoteCancelListener implements View.OnClickListener {
	final EditNote	editNote;

	EditNoteCancelListener(EditNote owner)
	{
		editNote = owner;
	}
	
	@Override
	public void onClick(View v)
	{
		
		editNote.finish();
	}
}
