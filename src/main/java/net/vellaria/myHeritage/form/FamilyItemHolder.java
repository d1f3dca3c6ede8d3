/*
 * Caches one family row's views so FamilyListAdapter avoids repeated findViewById lookups on
 * recycled rows.
 */
package net.vellaria.myHeritage.form;

import android.widget.ImageView;
import android.widget.TextView;

final class FamilyItemHolder {
	ImageView indexImage;
	ImageView husbandPhoto;
	ImageView wifePhoto;
	TextView name;
	TextView relation;
}
