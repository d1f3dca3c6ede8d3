/*
 * Validates and saves the individual form. A blank name shakes the field and stops; otherwise
 * gender, name and alias go onto the form's individual, with contact, relative and relation kind
 * where set. New individuals are inserted and linked to their contact, and existing ones are
 * updated. A widget update is then broadcast, a new individual may be added to the family, and the
 * form closes.
 */
package net.vellaria.myHeritage.form;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import net.vellaria.myHeritage.R;

final class EditIndividualSaveListener implements View.OnClickListener {
	final EditIndividual	editIndividual;
	final Spinner			genderSpinner;
	final EditText			nameText;
	final EditText			otherNameText;
	final Spinner			relationSpinner;
	/**
	 * Contact id given at construction, compared on save with the form's current contactId; -1
	 * means none.
	 */
	final long				storedContactId;
	
	EditIndividualSaveListener(EditIndividual owner, Spinner s1, EditText t1, EditText t2, Spinner s2
					, long storedContactId)
	{
		editIndividual = owner;
		genderSpinner = s1;
		nameText = t1;
		otherNameText = t2;
		relationSpinner = s2;
		this.storedContactId = storedContactId;
	}
	
	@Override
	public void onClick(View v)
	{
		final int gender = genderSpinner.getSelectedItemPosition();
		final String name = nameText.getText().toString().trim();
		String alias = otherNameText.getText().toString().trim();
		final int relation = relationSpinner.getSelectedItemPosition();

		if (name.length() == 0) {
			nameText.requestFocus();
			final Animation shake = AnimationUtils.loadAnimation(v.getContext(), R.anim.shake);
			nameText.startAnimation(shake);
			Toast.makeText(editIndividual, R.string.enter_name, Toast.LENGTH_SHORT).show();
			return;
		}
		
		editIndividual.individual.setGender(gender);
		editIndividual.individual.setName(name);
		editIndividual.individual.setAlias(alias);

		// -1 means no contact is chosen, so the individual's contact id is left as it is.
		if (editIndividual.contactId != -1L) {
			editIndividual.individual.setContactId(editIndividual.contactId);
		}
		if (editIndividual.relative != null) {
			editIndividual.individual.setRelativeId(editIndividual.relative.getId());
		}
		// The relation spinner is read only while shown. Its position is stored offset by 50, so
		// position 2 becomes kind 52.
		if (relationSpinner.getVisibility() == View.VISIBLE) {
			editIndividual.individual.setKind(relation + 50);
		}

		if (editIndividual.isNew) {
			editIndividual.insertIndividual();

			editIndividual.linkContact(editIndividual.contactId);
			// refresh widget	
			if (editIndividual.linkToFamily) {
				EditIndividual.refreshWidget(editIndividual.individual.getId());
			}
		} else {
			editIndividual.updateIndividual();

			// An existing individual is linked only when it had no stored contact and the form now
			// holds one other than -1.
			if (storedContactId == -1L && storedContactId != editIndividual.contactId) {
				editIndividual.linkContact(editIndividual.contactId);
			}
		}
		
		// refresh widget
		editIndividual.sendBroadcast(new Intent("net.vellaria.myHeritage.action.UPDATE_WIDGET"));
		
		// Only a newly inserted individual is added to the family, after the widget broadcast.
		if (editIndividual.linkToFamily && editIndividual.isNew) {
			editIndividual.addToFamily();
		}

		editIndividual.finish();
	}
}
