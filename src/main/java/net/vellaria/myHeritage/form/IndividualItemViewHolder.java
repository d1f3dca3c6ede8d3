/*
 * Holds the child views of one member row, so IndividualListAdapter looks them up once and reuses
 * them.
 */
package net.vellaria.myHeritage.form;

import android.widget.ImageView;
import android.widget.TextView;

final class IndividualItemViewHolder {
	ImageView indexImage;
	ImageView photoImage;
	TextView nameText;
	TextView indicatorText;
	TextView birthToDeathText;
	TextView relationText;
}
