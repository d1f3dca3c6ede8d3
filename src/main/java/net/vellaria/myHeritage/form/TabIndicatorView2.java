/*
 * Tab label view that inflates custom_tab_indicator with this LinearLayout as its root, so the
 * inflated views attach directly, then sets the tab_label text to the given label.
 */
package net.vellaria.myHeritage.form;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.vellaria.myHeritage.R;

final class TabIndicatorView2 extends LinearLayout {
	public TabIndicatorView2(Context context, String label) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		View tabIndicator = inflater.inflate(R.layout.custom_tab_indicator,
			this);
		TextView tabLabel = (TextView)tabIndicator.findViewById(R.id.tab_label);
		tabLabel.setText(label);
	}
}
