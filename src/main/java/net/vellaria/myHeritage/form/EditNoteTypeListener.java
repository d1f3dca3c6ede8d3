/*
 * Shows the text field only while the first item of the note type spinner is selected, and hides
 * it for every other item.
 */
package net.vellaria.myHeritage.form;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

final class EditNoteTypeListener implements AdapterView.OnItemSelectedListener {
	final EditNote	editNote;
	final EditText	textField;
	
	EditNoteTypeListener(EditNote owner, EditText t)
	{
		editNote = owner;
		textField = t;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		if (position == 0) {
			textField.setVisibility(View.VISIBLE);
		} else {
			// GONE also removes the field from the layout, so it leaves no empty space.
			textField.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Clearing the selection leaves the field's visibility unchanged.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
		
	}
}
