/*
 * Caches one relation child row's views so RelationListAdapter avoids repeated findViewById
 * lookups.
 */
package net.vellaria.myHeritage.form;

import android.widget.ImageView;
import android.widget.TextView;

final class RelationChildHolder {
	ImageView indexImage;
	ImageView photo;
	TextView name;
	TextView indicator;
	TextView birthToDecease;
	TextView relation;
}
