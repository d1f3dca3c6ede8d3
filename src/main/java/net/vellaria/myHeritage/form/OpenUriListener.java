package net.vellaria.myHeritage.form;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * A simple {@link View.OnClickListener} which will open the {@link Uri}
 * stored in the tag of the clicked view
 */
final class OpenUriListener implements View.OnClickListener {

    /** A pointer to the parent {@link CommonAdditionalInfo} object */
    final CommonAdditionalInfo activity;

    /**
     * Creates the listener
     * 
     * @param ownerActivity
     *            an object of the owner Activity
     */
    OpenUriListener(CommonAdditionalInfo ownerActivity) {
        this.activity = ownerActivity;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    public final void onClick(View v) {
        // The tag of the clicked view must hold a Uri; any other kind of tag makes the cast throw.
        Intent intent = new Intent(Intent.ACTION_VIEW, (Uri) v.getTag());
        activity.startActivity(intent);
    }
}
