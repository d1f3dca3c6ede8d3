package net.vellaria.myHeritage.form;

import android.content.DialogInterface;
import android.content.Intent;

import net.vellaria.myHeritage.MyHeritageManager;

/**
 * A simple {@link DialogInterface.OnClickListener} which will run a new
 * {@link MyHeritageManager} activity with deleting one required {@link Fact}
 */
final class DeleteFactListener implements DialogInterface.OnClickListener {

    /** A pointer to the parent {@link CommonAdditionalInfo} object */
    final CommonAdditionalInfo activity;

    /** A target {@link Fact} record ID */
    final long factId;

    /**
     * Creates the listener
     * 
     * @param ownerActivity
     *            an object of the owner Activity
     * @param factId
     *            the ID of the {@link Fact} object to delete
     */
    DeleteFactListener(CommonAdditionalInfo ownerActivity, long factId) {
        this.activity = ownerActivity;
        this.factId = factId;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.content.DialogInterface.OnClickListener#onClick(android.content
     * .DialogInterface, int)
     */
    public final void onClick(DialogInterface dialog, int which) {
        // The fact ID is handed to MyHeritageManager under the deleteFact extra key, and the
        // deletion itself runs there.
        Intent intent = new Intent(activity, MyHeritageManager.class);
        intent.putExtra("net.vellaria.myHeritage.manageHeritage.deleteFact", factId);
        // With no history, the manager activity is left off the back stack once it finishes.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        activity.startActivity(intent);
    }
}
