package net.vellaria.myHeritage.form;

import android.content.DialogInterface;
import android.content.Intent;

import net.vellaria.myHeritage.MyHeritageManager;

/**
 * A simple {@link DialogInterface.OnClickListener} which will run a new
 * {@link MyHeritageManager} activity with deleting one required
 * {@link Resource}
 */
final class DeleteResourceListener implements DialogInterface.OnClickListener {

    /** A pointer to the parent {@link CommonAdditionalInfo} object */
    final CommonAdditionalInfo activity;

    /** A target {@link Resource} record ID */
    final long resourceId;

    /**
     * Creates the listener
     * 
     * @param ownerActivity
     *            an object of the owner Activity
     * @param resourceId
     *            the ID of the {@link Resource} object to delete
     */
    DeleteResourceListener(CommonAdditionalInfo ownerActivity, long resourceId) {
        this.activity = ownerActivity;
        this.resourceId = resourceId;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.content.DialogInterface.OnClickListener#onClick(android.content
     * .DialogInterface, int)
     */
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, MyHeritageManager.class);
        // The extra key is spelled deleteResouce, and the receiving side must read it with exactly
        // this spelling.
        intent.putExtra("net.vellaria.myHeritage.manageHeritage.deleteResouce", resourceId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        activity.startActivity(intent);
    }
}
