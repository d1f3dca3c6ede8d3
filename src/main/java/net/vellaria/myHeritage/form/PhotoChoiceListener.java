/*
 * On click, builds the representative-photo dialog. Gallery and camera are always offered, while
 * delete appears only when the individual's photo file already exists on external storage. The
 * chosen index goes to a PhotoChoiceItemListener together with the file's path, which is relative
 * to the storage root.
 */
package net.vellaria.myHeritage.form;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.vellaria.myHeritage.R;
import net.vellaria.myHeritage.data.ContactPhotos;
import net.vellaria.support.ImageFileUtils;

/**
 * Shows a dialog for setting the individual's representative photo.
 */
final class PhotoChoiceListener implements View.OnClickListener {
	final IndividualTab tab;

	PhotoChoiceListener(IndividualTab tab) {
		this.tab = tab;
	}

	public final void onClick(View v) {
		boolean hasFile;
		String path = ContactPhotos.contactPhotoPath(
			tab.individual.getId());
		File file = null;
		// If storage is unmounted or building the File throws, file stays null and the delete
		// choice is left out.
		if (ImageFileUtils.isExternalStorageMounted()) {
			try {
				file = new File(Environment.getExternalStorageDirectory(), path);
			} catch (Exception e) {
			}
		}
		hasFile = (file != null && file.exists());

		// build choice list
		Context context = v.getContext();
		List<String> list = new ArrayList<String>();
		list.add(context.getString(R.string.gallery));
		list.add(context.getString(R.string.take_a_picture));
		// Delete is appended last so that it sits at index 2, matching the switch in
		// PhotoChoiceItemListener.
		if (hasFile) list.add(context.getString(R.string.delete));
		String[] choices = list.toArray(new String[0]);

		// show dialog
		new AlertDialog.Builder(context)
			.setTitle(R.string.set_representative_photo)
			.setItems(choices, new PhotoChoiceItemListener(this, path))
			.show();
	}
}
