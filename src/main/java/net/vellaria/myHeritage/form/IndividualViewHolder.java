package net.vellaria.myHeritage.form;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The view holder class for the icon list in {@link IndividualTextList}
 * activity. It keeps the subviews of a row to avoid repeated
 * {@link View#findViewById(int)} method calls
 */
final class IndividualViewHolder {

    /** A pointer to {@link ImageView} with the colored index of the row */
    ImageView indexView;

    /** A pointer to {@link TextView} with the name of the person */
    TextView nameView;

    /** A pointer to {@link TextView} with dates of birth and death */
    TextView datesView;

    /** A pointer to {@link TextView} with a relation to the person */
    TextView relationView;

    /** A pointer to {@link ImageView} with a photo of the person */
    ImageView photoView;
}
