package net.vellaria.myHeritage.form;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the subviews of a fact row so that a recycled row does not need to look them up again.
 */
final class FactViewHolder {

    /** A pointer to the {@link TextView} with the date of the event */
    TextView dateView;

    /** A pointer to the {@link TextView} with the name of the event */
    TextView nameView;

    /** A pointer to the {@link ImageView} for the repeated icon */
    ImageView repeatedIcon;

    /** A pointer to the {@link TextView} with the start year code of the event */
    TextView yearView;
}
