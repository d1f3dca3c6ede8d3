/*
 * Copies contact data into each given individual and saves it in the background. onPreExecute
 * shows the progress dialog, and doInBackground runs syncContacts off the UI thread. onPostExecute
 * dismisses the dialog and reports the count in a toast. The task must be executed with an
 * Individual array.
 */
package net.vellaria.myHeritage.data;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.widget.Toast;

import java.text.MessageFormat;

import net.vellaria.support.DateFormatUtils;
import net.vellaria.myHeritage.MyHeritage;
import net.vellaria.myHeritage.R;
import net.vellaria.myHeritage.data.contacts.ContactAccessor;
import net.vellaria.myHeritage.db.Individual;

/**
 * Synchronizes the contact information of the individuals in the background
 * and reports how many were counted.
 */
public final class ContactSyncTask extends AsyncTask
{
    private Context context;
    private ProgressDialog progressDialog;
    
    public ContactSyncTask(Context c)
    {
    	context = c;
    	// The dialog is created here, shown in onPreExecute and dismissed in onPostExecute.
    	progressDialog = new ProgressDialog(c);
    }
    
    /**
     * Returns how many individuals were updated. Entries with no positive contact id are skipped
     * entirely.
     */
    private Integer syncContacts(Individual... individuals)
	{
		int updatedCount = 0;
		ContentResolver resolver = context.getContentResolver();
		ContactAccessor accessor = ContactAccessor.getInstance();
        for (Individual individual : individuals)
        {
        	if (DateFormatUtils.isPositive(individual.getContactId()))
    		{
	    		// A result of 1 is counted and saved, 2 is saved without being counted, and any
	    		// other value skips the individual without opening the database.
	    		switch (accessor.syncWithContact(resolver, individual))
	    		{
	    		default:
	    			// Inside a switch, continue applies to the enclosing for loop, so the save
	    			// below is skipped for this individual.
	    			continue;
	    		
	    		case 1:
	    			++updatedCount;
	    			break;

	    		case 2:
	    			// saved without being counted
	    			break;
	    		}

	    		// save the individual
	    		SQLiteDatabase db = MyHeritage.databaseHelper.getReadableDatabase();
	    		// A database is opened and closed for each saved individual; a failed update is
	    		// ignored and the loop goes on.
	    		try
	    		{
	    			individual.update(db);
	    		}
	    		catch (Throwable t)
	    		{
	    			// ignore the error
	    		}
	    		finally
	    		{
	                db.close();
	    		}
    		}
        }
		
		return updatedCount;
	}
		
    @Override
    protected final Object doInBackground(Object[] params)
	{
		// The cast holds only when execute was given an Individual array itself; separate
		// arguments arrive as a plain Object array.
		return syncContacts((Individual[]) params);
	}
    	    
    @Override
	protected final void onPostExecute(Object result)
	{
		Integer updatedCount = (Integer) result;

		// Errors while dismissing the dialog are swallowed, so the result toast can still follow.
		try
		{
			if (progressDialog.isShowing())
			{
                progressDialog.dismiss();
			}
		}
		catch (Throwable t)
		{
			// ignore
		}
		
	    // No toast is shown for zero updates; for 3 updates, sync_result is formatted with the
	    // text "3".
	    if (updatedCount > 0)
	    {
	    	Toast.makeText(context,
	    			       MessageFormat.format(context.getString(R.string.sync_result), String.valueOf(updatedCount)),
	    			       Toast.LENGTH_LONG).show();
	    }
	}
        					
	@Override
	protected final void onPreExecute()
	{
		progressDialog.setMessage(context.getString(R.string.sync_summary));
	    progressDialog.show();
	}
}
