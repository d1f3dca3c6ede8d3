/*
 * Uses the IndividualBasicInfo activity both as the toast's context and as the source of the
 * edit_birth_date_help string, shown for the long duration.
 */
package net.vellaria.myHeritage.form;

import android.view.View;
import android.widget.Toast;

import net.vellaria.myHeritage.R;

/**
 * Shows a help toast when clicked.
 */
final class EditBirthDateHelpListener implements View.OnClickListener {
	final IndividualBasicInfo info;

	EditBirthDateHelpListener(IndividualBasicInfo info) {
		this.info = info;
	}

	public final void onClick(View v) {
		Toast.makeText(info, info.getString(R.string.edit_birth_date_help),
			Toast.LENGTH_LONG).show();
	}
}
