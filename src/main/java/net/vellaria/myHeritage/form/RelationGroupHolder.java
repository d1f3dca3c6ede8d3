/*
 * Caches one relation group header's views for reuse by RelationListAdapter.
 */
package net.vellaria.myHeritage.form;

import android.widget.ImageView;
import android.widget.TextView;

final class RelationGroupHolder {
	TextView name;
	TextView count;
	ImageView addButton;
}
