/*
 * Validates the fact form and writes a Fact from it. The name must pass
 * DimensionUtils.isValidName, and the date button must carry a date key in its tag. A lunar date
 * is then rebuilt from the form's year, month and day to check it. On success the fact is filled,
 * then updated or inserted through EditFact, a widget update is broadcast and the form closes. Any
 * failed check shakes the field, shows a toast and returns without saving.
 */
package net.vellaria.myHeritage.form;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import net.vellaria.myHeritage.R;
import net.vellaria.myHeritage.data.lunar.LunarDate;
import net.vellaria.myHeritage.db.Fact;
import net.vellaria.support.DimensionUtils;

final class EditFactSaveListener implements View.OnClickListener {
	final EditFact			editFact;
	final Spinner			typeSpinner;
	final EditText			nameText;
	final Spinner			calendarSpinner;
	final EditText			placeText;
	final EditText			descriptionText;
	final CheckBox			checkBox;

	EditFactSaveListener(EditFact owner
            , Spinner s1, EditText t1, Spinner s2, EditText t2, EditText t3, CheckBox b)
	{
		editFact = owner;
		typeSpinner = s1;
		nameText = t1;
		calendarSpinner = s2;
		placeText = t2;
		descriptionText = t3;
		checkBox = b;
	}
	
	@Override
	public void onClick(View v)
	{
		// Type and date type are stored as spinner positions, so the spinner entry order defines
		// their values. Only the name is trimmed.
		final int    type     = typeSpinner.getSelectedItemPosition();
		final String name     = nameText.getText().toString().trim();
		final int    dateType = calendarSpinner.getSelectedItemPosition();
		final String place    = placeText.getText().toString();
		final String description    = descriptionText.getText().toString();
		final boolean notRepeated = checkBox.isChecked();

		// fact name is not supposed to be empty
		if (!DimensionUtils.isValidName(type, name)) {
			nameText.requestFocus();
			final Animation shake = AnimationUtils.loadAnimation(v.getContext(), R.anim.shake);
			nameText.startAnimation(shake);
			Toast.makeText(editFact, R.string.enter_fact_name, Toast.LENGTH_SHORT).show();
			return;
		}

		// fact date is not supposed to be empty
		final Object tag = editFact.dateButton.getTag();
		if (tag == null) {
			editFact.dateButton.requestFocus();
			final Animation shake = AnimationUtils.loadAnimation(v.getContext(), R.anim.shake);
			editFact.dateButton.startAnimation(shake);
			Toast.makeText(editFact, R.string.pick_fact_date, Toast.LENGTH_SHORT).show();
			return;
		}

		// The tag must hold a Long; the cast unboxes it.
		long startKey = (long) tag;
		// lunar calendar
		if (dateType == 1) {
			boolean isLeap = false;
			// A checked leap box counts only while it is visible. The lunar date dialog hides it
			// for months without a leap month, possibly leaving it checked.
			if (editFact.leapCheckBox.isChecked() && editFact.leapCheckBox.getVisibility() == View.VISIBLE) {
				isLeap = true;
			}
			try {
				// Built only to validate: the constructor throws IllegalArgumentException for a
				// date that does not exist. The form's month is passed plus one.
				new LunarDate(editFact.year, editFact.month + 1, editFact.day, isLeap);
			} catch (IllegalArgumentException e) {
				// The stored date is cleared, so saving again without picking a new date fails the
				// empty date check.
				editFact.dateButton.requestFocus();
				final Animation shake = AnimationUtils.loadAnimation(v.getContext(), R.anim.shake);
				editFact.dateButton.startAnimation(shake);
                Toast.makeText(editFact.getBaseContext(), editFact.getString(R.string.invalid_lunar_date)
								, Toast.LENGTH_LONG).show();
				editFact.dateButton.setText(R.string.pick_date);
				editFact.dateButton.setTag(null);
				return;
			}
			// The last decimal digit of the key is replaced by the leap flag: a key of 1234567
			// becomes 1234560, or 1234561 when leap.
			startKey = (((int) startKey) / 10) * 10 + (isLeap ? 1 : 0);
		}

		// A fact is created only when the form holds none; otherwise the held fact is overwritten
		// field by field.
		if (editFact.fact == null) {
			editFact.fact = new Fact();
		}
		editFact.fact.setType(type);
		editFact.fact.setLabel(name);
		editFact.fact.setStartDate(startKey);
		editFact.fact.setDateType(dateType);
		editFact.fact.setNotRepeated(notRepeated);
		editFact.fact.setPlace(place);
        editFact.fact.setDescription(description);

		// An edit reassigns the owner ids here; insertFact sets them on a new fact.
		if (editFact.isEdit) {
            editFact.fact.setPossessId(editFact.possessId, editFact.possessIsFamily);
			EditFact.updateFact(editFact);
		} else {
			EditFact.insertFact(editFact);
		}

		// update widget
		editFact.sendBroadcast(new Intent("net.vellaria.myHeritage.action.UPDATE_WIDGET"));

		editFact.finish();
	}
}
