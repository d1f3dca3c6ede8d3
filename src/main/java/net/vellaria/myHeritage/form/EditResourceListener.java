package net.vellaria.myHeritage.form;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * A simple {@link DialogInterface.OnClickListener} which will run a new
 * {@link EditResource} activity with editing one required {@link Resource}
 */
final class EditResourceListener implements DialogInterface.OnClickListener {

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
     *            the ID of the {@link Resource} object to edit
     */
    EditResourceListener(CommonAdditionalInfo ownerActivity, long resourceId) {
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
        // Unlike the other edit listeners, this one sets no history flag, so the editor stays on
        // the back stack.
        Intent intent = new Intent(activity, EditResource.class).putExtra("net.vellaria.myHeritage.resource.id", resourceId);
        activity.startActivity(intent);
    }
}
