/*
 * A tab indicator view that inflates the custom tab layout into itself and sets its label text.
 */
package net.vellaria.myHeritage.form;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.vellaria.myHeritage.R;

final class TabIndicatorView extends LinearLayout {
    public TabIndicatorView(Context context, String label) {
        super(context);
        final LayoutInflater factory = LayoutInflater.from(context);
        // With this view as root, the layout is attached to it, and inflate returns this view, so
        // the label is looked up inside it.
        final LinearLayout layout = (LinearLayout)
                factory.inflate(R.layout.custom_tab_indicator, this);
        final TextView labelView = (TextView) layout.findViewById(R.id.tab_label);
        labelView.setText(label);
    }
}
