package net.vellaria.myHeritage.form;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * A simple {@link DialogInterface.OnClickListener} which will run a new
 * {@link EditFact} activity with editing one required {@link Fact}
 */
final class EditFactListener implements DialogInterface.OnClickListener {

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
     *            the ID of the {@link Fact} object to edit
     */
    EditFactListener(CommonAdditionalInfo ownerActivity, long factId) {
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
        // EditFact reads the fact ID from this extra key to open the existing record for editing.
        Intent intent = new Intent(activity, EditFact.class);
        intent.putExtra("net.vellaria.myHeritage.fact.id", factId);
        // With no history, the editor is left off the back stack once the user leaves it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        activity.startActivity(intent);
    }
}
