package net.vellaria.myHeritage.form;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the subviews of a group header for reuse.
 */
final class GroupViewHolder {

    /** A pointer to the {@link ImageView} for the add button */
    ImageView addButton;

    /** A pointer to the {@link TextView} with the count of elements */
    TextView countView;

    /** A pointer to the {@link TextView} with the name of the entry */
    TextView nameView;
}
