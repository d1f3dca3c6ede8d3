/*
 * Empties the given EditText on click; like typing, setting the text fires any TextWatcher
 * registered on that field.
 */
package net.vellaria.myHeritage.form;

import android.view.View;
import android.widget.EditText;

/**
 * Clears the search text when clicked.
 */
final class ClearTextListener implements View.OnClickListener {
	final IndividualTextList list;
	final EditText text;

	ClearTextListener(IndividualTextList list, EditText text) {
		this.list = list;
		this.text = text;
	}

	public final void onClick(View v) {
		text.setText("");
	}
}
