/*
 * Only onTextChanged acts. On every change, including clearing the field, it stores the new text
 * in list.filterText and then calls applyFilter(false).
 */
package net.vellaria.myHeritage.form;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Updates the list filter whenever the search text changes.
 */
final class SearchTextWatcher implements TextWatcher {
	final IndividualTextList list;

	SearchTextWatcher(IndividualTextList list) {
		this.list = list;
	}

	public final void afterTextChanged(Editable s) {
	}

	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		list.filterText = s.toString();
		list.applyFilter(false);
	}
}
