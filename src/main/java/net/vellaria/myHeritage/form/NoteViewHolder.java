package net.vellaria.myHeritage.form;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the subviews of a note row; the adapter sets the visibility of the five action icons on
 * every bind.
 */
final class NoteViewHolder {

    /** A pointer to the {@link TextView} with the description of the note */
    TextView descriptionView;

    /** A pointer to the {@link ImageView} for the call action */
    ImageView callIcon;

    /** A pointer to the {@link ImageView} for the e-mail action */
    ImageView emailIcon;

    /** A pointer to the {@link ImageView} for the map action */
    ImageView mapIcon;

    /** A pointer to the {@link TextView} with the name of the note */
    TextView nameView;

    /** A pointer to the {@link ImageView} for a private icon */
    ImageView privateIcon;

    /** A pointer to the {@link ImageView} for the SMS action */
    ImageView smsIcon;

    /** A pointer to the {@link ImageView} for the web action */
    ImageView webIcon;
}
