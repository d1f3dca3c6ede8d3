package net.vellaria.myHeritage.db;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;

import net.vellaria.myHeritage.MyHeritage;
import net.vellaria.myHeritage.R;

/**
 * Asks to confirm a database job and runs it. The intent's action says which:
 * ACTION_BACKUP (BackupTask), ACTION_RESTORE (DbRestoreTask); any other action asks to apply the
 * database update and shows its result.
 */
public class MyHeritageDBManager extends Activity
{
    public static final String ACTION_BACKUP = "net.vellaria.myHeritage.action.BACKUP";
    public static final String ACTION_RESTORE = "net.vellaria.myHeritage.action.RESTORE";

    /**
     * The file BackupTask writes and DbRestoreTask reads.
     */
    public static File getBackupFile()
    {
        // File joins the leading-slash child under the storage directory. Backups written earlier
        // are only found while this path stays the same.
        return new File(Environment.getExternalStorageDirectory(), "/data/net.vellaria.myHeritage/myHeritage_backup.db");
    }

    /**
     * Opening the database runs DatabaseHelper.onUpgrade on an older file, which shows its result.
     */
    void displayDbUpdateResult()
    {
        // Opening the database for writing is what runs the upgrade; the database is only opened
        // for that and closed again.
        SQLiteDatabase db = MyHeritage.databaseHelper.getWritableDatabase();
        db.close();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        String action = getIntent().getAction();
        // The dialog can't be cancelled, so every path leaves through one of the two buttons.
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setCancelable(false);
        if (ACTION_BACKUP.equals(action))
        {
            builder.setTitle(R.string.backup_title).setMessage(R.string.backup_confirm)
                .setPositiveButton(android.R.string.ok, new BackupDialogListener(this))
                .setNegativeButton(android.R.string.cancel, new CloseDialogListener(this));
        }
        else if (ACTION_RESTORE.equals(action))
        {
            builder.setTitle(R.string.restore_title).setMessage(R.string.restore_confirm)
                .setPositiveButton(android.R.string.ok, new RestoreDialogListener(this))
                .setNegativeButton(android.R.string.cancel, new DismissDialogListener(this));
        }
        else
        {
            // Any other action, or none, as when the home screen starts this activity, offers the
            // database update.
            builder.setTitle(R.string.db_update_title).setMessage(R.string.db_update_confirm)
                .setPositiveButton(android.R.string.ok, new ApplyUpdateListener(this))
                .setNegativeButton(android.R.string.cancel, new QuitDialogListener(this));
        }
        builder.show();
    }
}
