package net.vellaria.myHeritage.form;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * A simple {@link DialogInterface.OnClickListener} which will run a new
 * {@link EditNote} activity with editing one required {@link Note}
 */
final class EditNoteListener implements DialogInterface.OnClickListener {

    /** A pointer to the parent {@link CommonAdditionalInfo} object */
    final CommonAdditionalInfo activity;

    /** A target {@link Note} record ID */
    final long noteId;

    /**
     * Creates the listener
     * 
     * @param ownerActivity
     *            an object of the owner Activity
     * @param noteId
     *            the ID of the {@link Note} object to edit
     */
    EditNoteListener(CommonAdditionalInfo ownerActivity, long noteId) {
        this.activity = ownerActivity;
        this.noteId = noteId;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.content.DialogInterface.OnClickListener#onClick(android.content
     * .DialogInterface, int)
     */
    public final void onClick(DialogInterface dialog, int which) {
        // EditNote reads the note ID from this extra key to open the existing record for editing.
        Intent intent = new Intent(activity, EditNote.class);
        intent.putExtra("net.vellaria.myHeritage.note.id", noteId);
        // With no history, the editor is left off the back stack once the user leaves it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        activity.startActivity(intent);
    }
}
