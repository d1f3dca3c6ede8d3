package net.vellaria.myHeritage.form;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the child views of a family row.
 */
final class FamilyItemViewHolder {
	ImageView indexImage;
	TextView photoImage;
	TextView nameText;
	TextView indicatorText;
	TextView birthToDeathText;
	TextView relationText;
}
