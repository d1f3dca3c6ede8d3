package net.vellaria.myHeritage.form;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import net.vellaria.myHeritage.db.Note;

/**
 * The listener for clicking on an SMS number record
 */
final class SmsClickListener implements View.OnClickListener {

    /** A pointer to the {@link AdditionalInfoAdapter} object */
    final AdditionalInfoAdapter adapter;

    /** The corresponding {@link Note} object */
    final Note note;

    /**
     * Creates the listener
     * 
     * @param adapter
     *            the {@link AdditionalInfoAdapter} object to handle
     * @param note
     *            the corresponding {@link Note} object
     */
    SmsClickListener(AdditionalInfoAdapter adapter, Note note) {
        this.adapter = adapter;
        this.note = note;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    public final void onClick(View v) {
        try {
            // The note description is used as the number; any failure is swallowed.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("sms:" + note.getDescription()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            adapter.activity.startActivity(intent);
        } catch (Throwable e) {
            // do nothing - no handler for this intent
        }
    }
}
