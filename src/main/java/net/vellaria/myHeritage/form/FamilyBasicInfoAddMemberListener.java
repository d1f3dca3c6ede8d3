/*
 * Maps the chosen entry of the add-member dialog to a default kind and asks FamilyBasicInfo to add
 * a member of that kind.
 */
package net.vellaria.myHeritage.form;

import android.content.DialogInterface;

import net.vellaria.myHeritage.R;
import net.vellaria.myHeritage.data.RecordFormat;
import net.vellaria.support.DateFormatUtils;

final class FamilyBasicInfoAddMemberListener implements android.content.DialogInterface.OnClickListener {
	final FamilyBasicInfo info;
	final String[] labels;
	
	FamilyBasicInfoAddMemberListener(FamilyBasicInfo parent, String[] s) {
		super();
		info = parent;
		labels = s;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
        // A label matching none of the four strings keeps the unset value.
        int defaultKind = DateFormatUtils.unsetValue;
		// Labels are compared by text against resource strings, so they must match exactly:
		// husband gives 40, wife 41, son 45 and daughter 46.
		if (labels[which].equals(RecordFormat.getResourceString(info, R.string.add_husband))) {
			defaultKind = 40;
		} else if (labels[which].equals(RecordFormat.getResourceString(info, R.string.add_wife))) {
			defaultKind = 41;
		} else if (labels[which].equals(RecordFormat.getResourceString(info, R.string.add_son))) {
			defaultKind = 45;
		} else if (labels[which].equals(RecordFormat.getResourceString(info, R.string.add_daughter))) {
            defaultKind = 46;
        }
		info.addMember(defaultKind);
	}
}
