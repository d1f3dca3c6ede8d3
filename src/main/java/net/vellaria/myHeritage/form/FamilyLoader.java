/*
 * Loads both spouses' contact photos for each FamilyItem into list.photoCache off the UI thread,
 * keyed by individual id and skipping absent spouses. The spinner is shown before the work and
 * hidden after it. The adapter is then notified so the rows rebind. One try wraps the whole loop,
 * so a failure silently skips every remaining item.
 */
package net.vellaria.myHeritage.form;

import android.os.AsyncTask;

import net.vellaria.myHeritage.data.ContactPhotos;

final class FamilyLoader extends AsyncTask<FamilyItem, Void, Void> {
	final FamilyTextList list;

	FamilyLoader(FamilyTextList list) {
		this.list = list;
	}

	@Override
	protected Void doInBackground(FamilyItem... items) {
		try {
			for (FamilyItem item : items) {
				if (item.husband != null)
				list.photoCache.put(item.husband.getId(),
					ContactPhotos.loadContactPhoto(list, item.husband.getId(),
					item.husband.getContactId()));
				if (item.wife != null)
				list.photoCache.put(item.wife.getId(),
					ContactPhotos.loadContactPhoto(list, item.wife.getId(),
					item.wife.getContactId()));
			}
		} catch (Throwable t) {
		}
		return null;
	}

	@Override
	protected void onPreExecute() {
		list.setProgressBarIndeterminateVisibility(true);
	}

	@Override
	protected void onPostExecute(Void v) {
		list.adapter.notifyDataSetChanged();
		list.setProgressBarIndeterminateVisibility(false);
	}
}
