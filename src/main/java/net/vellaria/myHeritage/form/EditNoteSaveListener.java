package net.vellaria.myHeritage.form;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import net.vellaria.myHeritage.R;
import net.vellaria.myHeritage.db.Note;
import net.vellaria.support.DateFormatUtils;
import net.vellaria.support.DimensionUtils;

/**
 * Save handler of the note form. It requires a valid name and a non-blank remark, then inserts or
 * updates the note.
 */
final class EditNoteSaveListener implements View.OnClickListener {
	final EditNote			editNote;
	final Spinner			typeSpinner;
	final EditText			nameText;
	final EditText			infoText;
	final CheckBox			checkBox;

	EditNoteSaveListener(EditNote owner,
            Spinner s, EditText t1, EditText t2, CheckBox b)
	{
		editNote = owner;
		typeSpinner = s;
		nameText = t1;
		infoText = t2;
		checkBox = b;
	}
	
	@Override
	public void onClick(View v)
	{
		final int    type = typeSpinner.getSelectedItemPosition();
		// The name is trimmed, but the remark is kept as typed.
		final String name = nameText.getText().toString().trim();
		final String info = infoText.getText().toString();
		final boolean isPrivate = checkBox.isChecked();

		// note name is not supposed to be empty
		if (!DimensionUtils.isValidName(type, name)) {
			nameText.requestFocus();
			final Animation shake = AnimationUtils.loadAnimation(v.getContext(), R.anim.shake);
			nameText.startAnimation(shake);
			Toast.makeText(editNote, R.string.enter_note_name, Toast.LENGTH_SHORT).show();
			return;
		}

		// remark is not supposed to be empty
		if (!DateFormatUtils.isNotBlank(info)) {
			infoText.requestFocus();
			final Animation shake = AnimationUtils.loadAnimation(v.getContext(), R.anim.shake);
			infoText.startAnimation(shake);
			Toast.makeText(editNote, R.string.enter_information, Toast.LENGTH_SHORT).show();
			return;
		}

		if (editNote.note == null) {
			editNote.note = new Note();
		}
		// A note keeps its display order in the kind column, so this stores the selected type.
		editNote.note.setDisplayOrder(type);
		editNote.note.setLabel(name);
        // A note takes the text given as its start date as its description, the remark.
        editNote.note.parseStartDate(info);
		editNote.note.setPrivate(isPrivate);

		// Only an edit reassigns the owner ids before the update.
		if (editNote.isEdit) {
            editNote.note.setPossessId(editNote.possessId, editNote.possessIsFamily);
			editNote.updateNote();
		} else {
			editNote.insertNote();
		}
		editNote.finish();
	}
}
