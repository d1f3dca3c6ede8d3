/*
 * Uses the IndividualBasicInfo activity both as the toast's context and as the source of the
 * register_phone_help string, shown for the long duration.
 */
package net.vellaria.myHeritage.form;

import android.view.View;
import android.widget.Toast;

import net.vellaria.myHeritage.R;

/**
 * Shows a help toast when clicked.
 */
final class RegisterPhoneHelpListener implements View.OnClickListener {
	final IndividualBasicInfo info;

	RegisterPhoneHelpListener(IndividualBasicInfo info) {
		this.info = info;
	}

	public final void onClick(View v) {
		Toast.makeText(info, info.getString(R.string.register_phone_help),
			Toast.LENGTH_LONG).show();
	}
}
