/*
 * Dialog click handler bound to an IndividualTextList; its onClick body is empty, so clicks take
 * no action of their own.
 */
package net.vellaria.myHeritage.form;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	final IndividualTextList list;

	DismissDialogListener(IndividualTextList list) {
		this.list = list;
	}

	public final void onClick(DialogInterface dialog, int which) {
	}
}
