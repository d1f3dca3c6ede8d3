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
    	progressDialog = new ProgressDialog(c);
    }
    
    /**
     * Returns how many individuals were counted. Entries with no positive contact id are skipped
     * entirely.
     */
    private Integer syncContacts(Individual... params)
	{
		int factCount = 0;
		ContentResolver resolver = context.getContentResolver();
		ContactAccessor contact = ContactAccessor.getInstance();
        for (Individual entry : params)
        {
        	if (DateFormatUtils.isPositive(entry.getContactId()))
    		{
	    		// Result 1 counts and saves, result 2 saves without counting, and any other value
	    		// skips the save.
	    		switch (contact.countFacts(resolver, entry))
	    		{
	    		default:
	    			continue;
	    		
	    		case 1:
	    			++factCount;
	    			break;

	    		case 2:
	    			// saved without being counted
	    			break;
	    		}

	    		// save the individual
	    		SQLiteDatabase db = MyHeritage.databaseHelper.getReadableDatabase();
	    		try
	    		{
	    			entry.update(db);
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
		
		return Integer.valueOf(factCount);
	}
		
    @Override
    protected final Object doInBackground(Object[] params)
	{
		return syncContacts((Individual[]) params);
	}
    	    
    @Override
	protected final void onPostExecute(Object result)
	{
		Integer factCount = (Integer) result;

		// The dialog may already be gone by now, so dismiss errors are ignored.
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
		
	    // A zero count shows no toast.
	    if (factCount.intValue() > 0)
	    {
	    	Toast.makeText(context,
	    			       MessageFormat.format(context.getString(R.string.sync_result), String.valueOf(factCount)),
	    			       Toast.LENGTH_LONG).show();
	    }
	}
        					
	@Override
	protected final void onPreExecute()
	{
		// Runs on the UI thread before doInBackground starts.
		progressDialog.setMessage(context.getString(R.string.sync_summary));
	    progressDialog.show();
	}
}
