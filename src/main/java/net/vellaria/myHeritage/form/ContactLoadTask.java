/*
 * Loads a contact record off the UI thread for the owning EditIndividual form. The query runs in
 * the background, and the result is stored on the form and the view redrawn back on the UI thread.
 */
package net.vellaria.myHeritage.form;

import android.net.Uri;
import android.os.AsyncTask;

import net.vellaria.myHeritage.data.contacts.ContactRecord;

final class ContactLoadTask extends AsyncTask<Uri, Void, ContactRecord> {
	final EditIndividual	editIndividual;
		
	ContactLoadTask(EditIndividual owner)
	{
		editIndividual = owner;
	}
	
	@Override
	protected ContactRecord doInBackground(Uri... params)
	{
		// Only the first Uri passed to execute is queried.
		return editIndividual.contactLoader.queryRecord(editIndividual.getContentResolver(), params[0]);
	}

	@Override
	protected void onPostExecute(ContactRecord result)
	{
		editIndividual.setContactRecord(result);
		editIndividual.refreshView();
	}
}
