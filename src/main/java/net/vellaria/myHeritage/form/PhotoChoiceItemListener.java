/*
 * Acts on the index picked in the dialog built by PhotoChoiceListener, whose choices are gallery,
 * camera and, only when the photo file exists, delete.
 */
package net.vellaria.myHeritage.form;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import net.vellaria.myHeritage.R;
import net.vellaria.support.ImageFileUtils;

final class PhotoChoiceItemListener implements DialogInterface.OnClickListener {
	final PhotoChoiceListener owner;
	final String path;

	PhotoChoiceItemListener(PhotoChoiceListener owner, String path) {
		this.owner = owner;
		this.path = path;
	}

	public final void onClick(DialogInterface dialog, int item) {
		// Indices follow the order in which PhotoChoiceListener adds the choices.
		switch (item) {
		case 0: // open gallery
			IndividualTab.openGallery(owner.tab);
			break;
		case 1: // open camera
			IndividualTab.takePicture(owner.tab);
			break;
		case 2: // delete
			if (!ImageFileUtils.isExternalStorageMounted()) {
				Toast.makeText(owner.tab.getBaseContext(),
					R.string.external_storage_unavailable_cancel,
					Toast.LENGTH_LONG).show();
			} else {
				ImageFileUtils.deleteExternalFile(path);
			}
			// This runs after a delete and also after the storage-unavailable toast: IndividualTab
			// is restarted for the same individual with CLEAR_TOP.
			Intent intent = new Intent(owner.tab, IndividualTab.class);
			intent.putExtra("net.vellaria.myHeritage.individual.ID",
				owner.tab.individual.getId());
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			owner.tab.startActivity(intent);
			break;
		}
	}
}
