/*
 * Saves the resource form. Without a chosen uri, the photo view shakes and saving stops. Otherwise
 * the type is taken from the uri path, and the resource is created if needed, filled, and updated
 * or inserted before the form closes.
 */
package net.vellaria.myHeritage.form;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.Toast;

import net.vellaria.myHeritage.R;
import net.vellaria.myHeritage.db.Resource;

final class EditResourceSaveListener implements View.OnClickListener {
	final EditResource		editResource;
	final EditText			titleText;
	final EditText			descriptionText;

	EditResourceSaveListener(EditResource owner
            , EditText t1, EditText t2)
	{
		editResource = owner;
		titleText = t1;
		descriptionText = t2;
	}
	
	@Override
	public void onClick(View v)
	{
		// Title and description are not trimmed and may be empty.
		final String title = titleText.getText().toString();
		final String description = descriptionText.getText().toString();
		
		// resource photo is not supposed to be empty
		if (editResource.uri == null) {
			editResource.photoView.requestFocus();
			final Animation shake = AnimationUtils.loadAnimation(v.getContext(), R.anim.shake);
			editResource.photoView.startAnimation(shake);
			Toast.makeText(editResource, R.string.select_photo, Toast.LENGTH_SHORT).show();
			return;
		}

		// 0: photo, 1: video
		int type = 0;
		// Any path containing the text "video" counts as a video. For example, a path with
		// /video/media/ gives type 1, and every other path stays a photo.
		if (editResource.uri.getPath().contains("video")) {
			type = 1;
		}
		if (editResource.resource == null) {
			editResource.resource = new Resource();
		}
		editResource.resource.setType(type);
		editResource.resource.setLabel(title);
		editResource.resource.setUri(editResource.uri);
		editResource.resource.setDescription(description);

		// An edit reassigns the owner ids before updating.
		if (editResource.isEdit) {
            editResource.resource.setPossessId(editResource.possessId, editResource.possessIsFamily);
            editResource.updateResource();
		} else {
			editResource.insertResource();
		}

		editResource.finish();
	}
}
