/*
 * Loads a family and the kind-3 note found for its id, closes the database, and fills a role
 * spinner and a name field from them. If no family has the id, the screen finishes at once. The
 * family and note stay in fields that the save listener works on, together with the two widgets it
 * is given, and isEdit tells whether a note already existed.
 */
package net.vellaria.myHeritage.form;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Spinner;

import net.vellaria.myHeritage.MyHeritage;
import net.vellaria.myHeritage.R;
import net.vellaria.myHeritage.db.Family;
import net.vellaria.myHeritage.db.Note;

/**
 * Edits a family's role (the status the tree draws as a solid or dashed line) and its name note.
 */
public class EditFamily extends Activity
{
    Family familyLink;
    Note note;
    boolean isEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A missing extra gives -1, which is still looked up; the null check below then ends the
        // screen.
        final long id = getIntent().getLongExtra("net.vellaria.myHeritage.family.id", -1);
        final SQLiteDatabase db = MyHeritage.databaseHelper.getReadableDatabase();
        try
        {
            familyLink = Family.findById(db, id);
            // Read before the handle is closed; the note may be null.
            note = Note.findByPossessAndKind(db, id, true, 3);
        }
        finally
        {
            db.close();
        }
        if (familyLink == null)
        {
            finish();
            return;
        }
        // an existing name note is changed, or deleted when the name is emptied
        isEdit = (note != null);
        setContentView(R.layout.edit_family);
        final Spinner roleSpinner = (Spinner) findViewById(R.id.family_role);
        // The stored status is used directly as the spinner position, so status values must follow
        // the order of the role entries.
        roleSpinner.setSelection(familyLink.getStatus());
        final EditText nameText = (EditText) findViewById(R.id.family_name);
        if (isEdit)
        {
            nameText.setText(note.getDescription());
        }
        findViewById(R.id.family_save).setOnClickListener(new EditFamilySaveListener(this, roleSpinner, nameText));
        findViewById(R.id.family_cancel).setOnClickListener(new EditFamilyCancelListener(this));
    }
}
