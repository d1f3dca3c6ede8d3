package net.vellaria.myHeritage.form;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

final class ToggleTextListener implements AdapterView.OnItemSelectedListener {

    /** The pointer to the working object */
    final EditFact activity;

    /** The text field shown only while the first item is selected */
    final EditText valueText;

    /**
     * Creates the listener
     * 
     * @param activity
     *            the EditFact object to handle
     * @param valueText
     *            the text field to show or hide
     */
    ToggleTextListener(EditFact activity, EditText valueText) {
        this.activity = activity;
        this.valueText = valueText;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.widget.AdapterView.OnItemSelectedListener#onItemSelected(android
     * .widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The text field is shown only for position 0, and any other position hides it with GONE
        // so it takes no space.
        if (position == 0) {
            valueText.setVisibility(View.VISIBLE);
        } else {
            valueText.setVisibility(View.GONE);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.widget.AdapterView.OnItemSelectedListener#onNothingSelected(android
     * .widget.AdapterView)
     */
    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
