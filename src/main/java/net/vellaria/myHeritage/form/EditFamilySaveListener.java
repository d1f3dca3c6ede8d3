/*
 * Saves the family form. The role spinner sets the family link's status, and the name text adds,
 * changes or removes a note attached to the family. Blank text on a new family adds no note; blank
 * text on an edit deletes the existing note.
 */
package net.vellaria.myHeritage.form;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import net.vellaria.myHeritage.MyHeritage;
import net.vellaria.myHeritage.db.Note;
import net.vellaria.support.DateFormatUtils;

final class EditFamilySaveListener implements View.OnClickListener {
	final EditFamily	editFamily;
	final Spinner		roleSpinner;
	final EditText		nameText;

	EditFamilySaveListener(EditFamily owner, Spinner s, EditText t)
	{
		editFamily = owner;
		roleSpinner = s;
		nameText = t;
	}
	
	@Override
	public void onClick(View v)
	{
		final int role = roleSpinner.getSelectedItemPosition();
		final String name = nameText.getText().toString().trim();
		// -1 means no note is to be deleted.
		long deleteId = -1;
		if (DateFormatUtils.isNotBlank(name)) {
			if (!editFamily.isEdit) {
				editFamily.note = new Note();
                editFamily.note.setDisplayOrder(3);
				// The new note belongs to the family link, flagged as a family owner.
				editFamily.note.setPossessId(editFamily.familyLink.getId(), true);
			}
            editFamily.note.parseStartDate(name);
		} else if (editFamily.isEdit) {
			deleteId = editFamily.note.getId();
		} 

		editFamily.familyLink.setStatus(role);
		final SQLiteDatabase db = MyHeritage.databaseHelper.getWritableDatabase();
		try {
			if (!editFamily.isEdit) {
				// For a new family, a note is inserted only if one is held.
				if (editFamily.note != null) {
					editFamily.note.insert(db);	// save note
				}
			} else if (deleteId != -1) {
				Note.deleteById(db, deleteId);
			} else {
				// An edit with non-blank text updates the held note in place.
				editFamily.note.update(db);
			}
			// The link status is written in every branch.
			editFamily.familyLink.update(db);
		} catch(Throwable e) {
		} finally {
			// Closed in finally, so the database closes even when a write throws.
			db.close();
		}

		editFamily.finish();
	}
}
