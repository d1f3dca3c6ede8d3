/*
 * Restores the app's SQLite database from the backup file on a worker thread, then reconciles
 * individuals linked to phone contacts. doInBackground runs restore, which returns null on success
 * or a message on failure, and onPostExecute shows that outcome as a toast. Whatever the outcome,
 * onPostExecute then broadcasts a widget update, restarts the splash activity, starts a
 * ContactSyncTask over all individuals and finishes the manager activity.
 */
package net.vellaria.myHeritage.db;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import net.vellaria.myHeritage.MyHeritage;
import net.vellaria.myHeritage.MyHeritageSplash;
import net.vellaria.myHeritage.R;
import net.vellaria.myHeritage.data.ContactSyncTask;
import net.vellaria.myHeritage.data.contacts.ContactAccessor;
import net.vellaria.support.DateFormatUtils;
import net.vellaria.support.ImageFileUtils;

public final class DbRestoreTask extends AsyncTask<Void, Void, String>
{
	/**
	 * The owning activity, used as the Context for the dialog, the strings, the broadcast and the
	 * activity start, and finished at the end of onPostExecute.
	 */
	final MyHeritageDBManager manager;
	private final ProgressDialog dialog;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#onPreExecute()
	 */
	@Override
	protected final void onPreExecute()
	{
		dialog.setTitle(R.string.restore_title);
		dialog.setMessage(manager.getString(R.string.restore_summary));
		dialog.show();
	}

	/**
	 * Each failure path returns a localized or exception message, which onPostExecute appends to
	 * the failure text.
	 */
	private String restore()
	{
		File rf = MyHeritageDBManager.getBackupFile();
		String msgText = null;
		if (!rf.exists())
		{
			msgText = manager.getString(R.string.not_exist_file_restore);
		}
		else if (!rf.canRead())
		{
			msgText = manager.getString(R.string.can_read_file_restore);
		}
		else
		{
			// The backup is copied beside the database first and replaces it only once whole, so
			// a copy that fails partway leaves the old database as it was.
			File lf = new File(Environment.getDataDirectory()
							+ "/data/net.vellaria.myHeritage/databases/myHeritage.db");
			File tf = new File(lf.getPath() + ".restore");
			try
			{
				tf.createNewFile();
				ImageFileUtils.copyFile(rf, tf);
			}
			catch (IOException e)
			{
				tf.delete();
				// A failed copy returns here, before the live database is touched.
				return e.getMessage();
			}
			if (lf.exists())
			{
				lf.delete();
			}
			tf.renameTo(lf);
			SQLiteDatabase db = MyHeritage.databaseHelper.getReadableDatabase();
			try
			{
				Individual[] allIndies = Individual.getAll(db,
								false);
				ContentResolver cr = manager.getContentResolver();
				ContactAccessor ca = ContactAccessor.getInstance();
				for (Individual i : allIndies)
				{
					// Only individuals whose contact id passes this check are synced with their
					// contact.
					if (DateFormatUtils.isPositive(i.getContactId()))
					{
						switch (ca.syncWithContact(cr, i))
						{
							// Results 1 and 2 write the individual back to the database; any other
							// result leaves its restored row unchanged.
							case 1:
							case 2:
							{
								i.update(db);
								break;
							}
							default:
						}
					}
				}
			}
			catch (Throwable t)
			{
				// An error in the contact pass is reported as a failure even though the file swap
				// has already happened.
				msgText = t.getMessage();
			}
			finally
			{
				db.close();
			}
		}
		return msgText;
	}

	@Override
	protected final String doInBackground(Void... params)
	{
		return restore();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected final void onPostExecute(String result)
	{
		Intent i;
		if (dialog.isShowing())
		{
			dialog.dismiss();
		}
		if (result == null)
		{
			Toast.makeText(manager.getApplicationContext(),
							R.string.restore_done, Toast.LENGTH_LONG)
							.show();
		}
		else
		{
			Toast.makeText(manager.getApplicationContext(),
							manager.getString(R.string.restore_fail) + result,
							Toast.LENGTH_LONG).show();
		}
		i = new Intent("net.vellaria.myHeritage.action.UPDATE_WIDGET");
		manager.sendBroadcast(i);
		i = new Intent(manager, MyHeritageSplash.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		manager.startActivity(i);
		// The individuals are read again here because the restore's own connection was closed in
		// its finally block.
		SQLiteDatabase db = MyHeritage.databaseHelper.getReadableDatabase();
		Individual[] allIndies = new Individual[0];
		try
		{
			allIndies = Individual.getAll(db,
							false);
		}
		catch (Throwable t)
		{
			// on failure an empty array is synced
		}
		finally
		{
			db.close();
		}
		// The sync starts even after a failed restore, and then runs over whatever database is
		// present or over an empty array.
		new ContactSyncTask(manager)
		.execute(allIndies);
		manager.finish();
	}

	public DbRestoreTask(MyHeritageDBManager manager)
	{
		super();
		this.manager = manager;
		dialog = new ProgressDialog(this.manager);
	}
}
