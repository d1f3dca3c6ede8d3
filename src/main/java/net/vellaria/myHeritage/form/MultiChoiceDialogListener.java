/*
 * Multi-choice dialog handler bound to an IndividualTextList; its onClick body is empty, so
 * checking an item triggers nothing here.
 */
package net.vellaria.myHeritage.form;

import android.content.DialogInterface;

final class MultiChoiceDialogListener
		implements DialogInterface.OnMultiChoiceClickListener {
	final IndividualTextList list;

	MultiChoiceDialogListener(IndividualTextList list) {
		this.list = list;
	}

	public final void onClick(DialogInterface dialog, int which, boolean check) {
	}
}
