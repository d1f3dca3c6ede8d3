package net.vellaria.myHeritage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import net.vellaria.myHeritage.db.Fact;
import net.vellaria.myHeritage.db.Note;
import net.vellaria.myHeritage.db.Resource;

/**
 * Deletes the fact, note or resource named in the extras, then finishes; a failed deletion can be
 * retried.
 */
public final class MyHeritageManager extends Activity
{
    /** The extras naming the record to delete: a fact, a note or a resource. */
    private static final String[] DELETE_EXTRAS = { "net.vellaria.myHeritage.manageHeritage.deleteFact",
            "net.vellaria.myHeritage.manageHeritage.deleteNote",
            "net.vellaria.myHeritage.manageHeritage.deleteResouce" };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Only the first extra present, in array order, is handled. Its index is also the kind
        // passed to deleteRecord.
        for (int kind = 0; kind < DELETE_EXTRAS.length; kind++)
        {
            if (getIntent().hasExtra(DELETE_EXTRAS[kind]))
            {
                if (!deleteRecord(kind))
                {
                    new AlertDialog.Builder(this).setMessage(R.string.delete_failed).setCancelable(false)
                        .setPositiveButton(R.string.retry_delete, new ManagerRetryListener(this, kind))
                        .setNegativeButton(android.R.string.cancel, new ManagerFinishListener(this))
                        .show();
                    // Returning here skips finish(), so the activity stays open under the dialog,
                    // which can't be cancelled.
                    return;
                }
                break;
            }
        }
        // Reached after a deletion that worked, or when no delete extra is present at all.
        finish();
    }

    /**
     * Deletes the record of the kind (0 fact, 1 note, 2 resource) and refreshes the widget; false
     * when nothing was deleted.
     */
    boolean deleteRecord(int kind)
    {
        // A missing id reads as -1 and is passed to deleteById unchanged.
        long id = getIntent().getLongExtra(DELETE_EXTRAS[kind], -1);
        int count = 0;
        SQLiteDatabase db = MyHeritage.databaseHelper.getWritableDatabase();
        try
        {
            switch (kind)
            {
            case 0:
                count = Fact.deleteById(db, id);
                break;
            case 1:
                count = Note.deleteById(db, id);
                break;
            // Any kind other than 0 or 1 deletes a resource.
            default:
                count = Resource.deleteById(db, id);
                break;
            }
        }
        catch (SQLException e)
        {
            // A database error counts as nothing deleted, so the caller offers a retry.
            count = 0;
        }
        finally
        {
            // The database is closed after every attempt; a retry opens it again.
            db.close();
        }
        if (count > 0)
        {
            // The widget is refreshed only when at least one row was removed.
            sendBroadcast(new Intent("net.vellaria.myHeritage.action.UPDATE_WIDGET"));
        }
        return count > 0;
    }
}
