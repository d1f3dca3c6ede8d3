/*
 * Passes the date chosen in a DatePicker dialog back to the fact form when a dialog button is
 * clicked.
 */
package net.vellaria.myHeritage.form;

import android.content.DialogInterface;
import android.widget.DatePicker;

final class EditFactDateListener implements DialogInterface.OnClickListener {
	final EditFact	editFact;
	final DatePicker	datePicker;

	EditFactDateListener(EditFact owner, DatePicker dp)
	{
		editFact = owner;
		datePicker = dp;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Clearing focus first commits any value still being typed into the picker's fields before
		// they are read.
		datePicker.clearFocus();
		editFact.setSolarDate(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
	}
}
