package net.vellaria.myHeritage.form;

import android.content.DialogInterface;
import android.content.Intent;

import net.vellaria.myHeritage.MyHeritageManager;

/**
 * A simple {@link DialogInterface.OnClickListener} which will run a new
 * {@link MyHeritageManager} activity with deleting one required {@link Note}
 */
final class DeleteNoteListener implements DialogInterface.OnClickListener {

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
     *            the ID of the {@link Note} object to delete
     */
    DeleteNoteListener(CommonAdditionalInfo ownerActivity, long noteId) {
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
        // The note ID is handed to MyHeritageManager under the deleteNote extra key, and the
        // deletion itself runs there.
        Intent intent = new Intent(activity, MyHeritageManager.class);
        intent.putExtra("net.vellaria.myHeritage.manageHeritage.deleteNote", noteId);
        // With no history, the manager activity is left off the back stack once it finishes.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        activity.startActivity(intent);
    }
}
