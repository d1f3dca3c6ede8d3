/*
 * Stores each given individual's contact photo in list.photoCache under its id. The spinner shows
 * during the task, and the adapter is notified afterwards so rows rebind. One try covers the whole
 * loop, so the first failure, including a null individual, ends loading for the rest.
 */
package net.vellaria.myHeritage.form;

import android.os.AsyncTask;

import net.vellaria.myHeritage.data.ContactPhotos;
import net.vellaria.myHeritage.db.Individual;

/**
 * Loads contact photos in background.
 */
final class IndividualTextLoader extends AsyncTask<Individual, Void, Void> {
	final IndividualTextList list;

	IndividualTextLoader(IndividualTextList list) {
		this.list = list;
	}

	@Override
	protected Void doInBackground(Individual... individuals) {
		try {
			for (Individual individual : individuals) {
				list.photoCache.put(individual.getId(), ContactPhotos.loadContactPhoto(
					list, individual.getId(), individual.getContactId()));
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
