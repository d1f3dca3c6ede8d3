package net.vellaria.myHeritage.form;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the subviews of a resource row for reuse.
 */
final class ResourceViewHolder {

    /** A pointer to the {@link TextView} with a resource description */
    TextView descriptionView;

    /** A pointer to the {@link ImageView} for the resource icon */
    ImageView photoView;

    /** A pointer to the {@link TextView} with a resource title */
    TextView titleView;
}
