/*
 * Reads a lunar year, month and day typed into a dialog and checks them by building a LunarDate.
 * The leap-month box is shown only when that month has a leap month, and the date is passed to the
 * fact form. Bad input shows a toast and leaves the form's date unchanged.
 */
package net.vellaria.myHeritage.form;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import net.vellaria.myHeritage.R;
import net.vellaria.myHeritage.data.lunar.LunarDate;

final class LunarDateDialogListener implements DialogInterface.OnClickListener {
	final EditFact editFact;
	final EditText yearText;
	final EditText monthText;
	final EditText dayText;

	LunarDateDialogListener(EditFact owner, EditText t1, EditText t2, EditText t3)
	{
		editFact = owner;
		yearText = t1;
		monthText = t2;
		dayText = t3;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int i) {
		// pick a lunar date
		try {
			// Empty or non-numeric text throws NumberFormatException.
			final int year = Integer.parseInt(yearText.getText().toString());
			final int month = Integer.parseInt(monthText.getText().toString());
			final int day = Integer.parseInt(dayText.getText().toString());
			
			// exception thrown if invalid date
			new LunarDate(year, month, day, editFact.leapCheckBox.isChecked());
			
			if (LunarDate.hasLeapMonth(year, month)) {
				editFact.leapCheckBox.setVisibility(View.VISIBLE);
			} else {
				editFact.leapCheckBox.setVisibility(View.GONE);
			}
			editFact.setLunarDate(year, month, day);
		} catch (NumberFormatException e) {
			// NumberFormatException is a subclass of IllegalArgumentException, so its catch must
			// stay first to show this prompt instead of the exception message.
			Toast.makeText(editFact.getBaseContext(), R.string.enter_lunar_date
							, Toast.LENGTH_LONG).show();
		} catch (IllegalArgumentException e) {
			Toast.makeText(editFact.getBaseContext(), e.getMessage()
							, Toast.LENGTH_LONG).show();
		}
	}
}
