package net.vellaria.myHeritage.form;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the child views of an anniversary row.
 */
final class FamilyItemViewHolder {
	ImageView indexImage;
	TextView factTypeText;
	TextView nameText;
	TextView thisDateText;
	TextView factDateText;
	TextView dDayText;
}
