/*
 * Opens the individual tabs for the member tapped in the family member list.
 */
package net.vellaria.myHeritage.form;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import net.vellaria.myHeritage.db.Individual;

final class FamilyBasicInfoItemClickListener implements AdapterView.OnItemClickListener {
	final FamilyBasicInfo info;
	
	FamilyBasicInfoItemClickListener(FamilyBasicInfo parent) {
		super();
		info = parent;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final Intent intent = new Intent(info, IndividualTab.class);
        // The item is read from the adapter, which must hold Individual objects as
        // IndividualListAdapter does. The individual's own id is sent rather than the row id.
        final Individual individual = (Individual) parent.getItemAtPosition(position);
        intent.putExtra("net.vellaria.myHeritage.individual.ID", individual.getId());
		intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
		info.startActivity(intent);
	}
}
