/*
 * Adds or edits a note owned by an individual or a family. With a note id extra, onCreate loads
 * that note, derives its owner from its possess id and fills the type, name, information and
 * private fields. Without one, the owner comes from the launching intent through
 * CommonAdditionalInfo. insertNote and updateNote act on the note field, which onCreate sets only
 * when editing.
 */
package net.vellaria.myHeritage.form;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import net.vellaria.myHeritage.MyHeritage;
import net.vellaria.myHeritage.R;
import net.vellaria.myHeritage.db.Note;

/**
 * Adds a note to an individual or a family, or edits one.
 */
public class EditNote extends Activity
{
    Note note;
    boolean isEdit;
    long possessId;
    boolean possessIsFamily;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_note);
        Spinner typeSpinner = (Spinner) findViewById(R.id.type);
        EditText nameText = (EditText) findViewById(R.id.name);
        EditText infoText = (EditText) findViewById(R.id.information);
        CheckBox privateBox = (CheckBox) findViewById(R.id.private_note);

        // -1 means the screen adds a note rather than editing one.
        long noteId = getIntent().getLongExtra("net.vellaria.myHeritage.note.id", -1);
        if (noteId != -1)
        {
            SQLiteDatabase db = MyHeritage.databaseHelper.getReadableDatabase();
            try
            {
                note = Note.findById(db, noteId);
            }
            finally
            {
                db.close();
            }
            // An id whose note no longer exists closes the screen before any listener is attached.
            if (note == null)
            {
                finish();
                return;
            }
            isEdit = true;
            // the owner id is "INDI" or "FAM_" followed by the number
            possessIsFamily = note.getPossessId().startsWith("FAM_");
            // substring(4) drops the four-character prefix, so "FAM_12" gives 12 and "INDI7" gives
            // 7; parseLong throws if the rest is not a number.
            possessId = Long.parseLong(note.getPossessId().substring(4));
            typeSpinner.setSelection(note.getKind());
            nameText.setText(note.getLabel());
            infoText.setText(note.getDescription());
            privateBox.setChecked(note.isPrivate());
        }
        else
        {
            // A new note takes its owner, and whether that owner is a family, from the extras of
            // the launching intent.
            possessIsFamily = CommonAdditionalInfo.namesFamily(getIntent());
            possessId = CommonAdditionalInfo.ownerIdOf(getIntent());
        }

        typeSpinner.setOnItemSelectedListener(new EditNoteTypeListener(this, nameText));
        findViewById(R.id.save).setOnClickListener(new EditNoteSaveListener(this, typeSpinner, nameText, infoText,
                privateBox));
        findViewById(R.id.cancel).setOnClickListener(new EditNoteCancelListener(this));
    }

    /**
     * For a new note the note field is left null by onCreate, so it must be assigned before this
     * runs.
     */
    void insertNote()
    {
        CommonAdditionalInfo.insertRecord(note, possessId, possessIsFamily);
    }

    /**
     * Writes the edited note through a writable handle that is closed afterwards, even when update
     * throws.
     */
    void updateNote()
    {
        SQLiteDatabase db = MyHeritage.databaseHelper.getWritableDatabase();
        try
        {
            note.update(db);
        }
        finally
        {
            db.close();
        }
    }
}
