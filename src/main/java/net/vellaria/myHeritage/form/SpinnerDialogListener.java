package net.vellaria.myHeritage.form;

import android.view.View;
import android.widget.Spinner;

import net.vellaria.myHeritage.data.PersonHelper;

/**
 * Opens a dialog in EditFact, choosing its ID from the spinner selection.
 */
final class SpinnerDialogListener implements View.OnClickListener {

    /** The pointer to the working object */
    final EditFact activity;

    /** The spinner whose selection picks the dialog */
    final Spinner typeSpinner;

    /**
     * Creates the listener
     * 
     * @param activity
     *            the EditFact object to handle
     * @param typeSpinner
     *            the spinner whose selection picks the dialog
     */
    SpinnerDialogListener(EditFact activity, Spinner typeSpinner) {
        this.activity = activity;
        this.typeSpinner = typeSpinner;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    public final void onClick(View v) {
        // dialog 1 only when the check passes and the second item is selected,
        // dialog 0 otherwise
        if (PersonHelper.isKorean(activity.getApplicationContext())
                && typeSpinner.getSelectedItemPosition() == 1) {
            activity.showDialog(1);
        } else {
            activity.showDialog(0);
        }
    }
}
