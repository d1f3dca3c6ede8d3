/*
 * Robolectric tests of MyHeritageDBManager's backup, restore and update flows, opened from the
 * settings screen or the home screen. Each test writes rows or a version 2 file, opens the manager
 * from an intent, presses a dialog button and idles the main looper. It then checks the toast,
 * whether the manager is finishing, the next started activity, and data read back through
 * MyHeritage.databaseHelper. The @Before step sets up the data path and storage and makes
 * AsyncTask work run inline; one test replaces that with a joined worker thread.
 */
package net.vellaria.myHeritage.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import net.vellaria.myHeritage.MyHeritage;
import net.vellaria.myHeritage.MyHeritagePreferences;
import net.vellaria.myHeritage.MyHeritageSplash;
import net.vellaria.myHeritage.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyHeritageDBManagerTest
{
    /**
     * The Robolectric application, used for the database path in setup and by the version 2
     * writer.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Links /data/data/<package> under ANDROID_DATA to the app's data dir, as Android does. */
    @Before
    public void linkDataDir() throws Exception
    {
        // Creating the databases directory also creates the app data directory that the link
        // points at.
        File databases = context.getDatabasePath("myHeritage.db").getParentFile();
        databases.mkdirs();
        Path link = new File(Environment.getDataDirectory(), "data/net.vellaria.myHeritage").toPath();
        Files.createDirectories(link.getParent());
        // Removes a link left from an earlier test, since createSymbolicLink fails when the path
        // already exists.
        Files.deleteIfExists(link);
        Files.createSymbolicLink(link, databases.getParentFile().toPath());
        // Storage starts out mounted; only the no-storage case switches it to removed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // AsyncTask background work then runs on the calling thread, so a click followed by an
        // idle completes the whole task.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static long addBirth(SQLiteDatabase db, long individualId)
    {
        Fact fact = new Fact();
        fact.setPossessId(individualId, false);
        fact.setType(3);
        fact.setStartDate(199003150L);
        // Returns the new fact's row id. The start date 199003150 is what the backup test expects
        // to read back after the restore.
        return fact.insert(db);
    }

    /** Opens the manager, presses the dialog's button and lets the tasks run. */
    private static MyHeritageDBManager confirm(Intent intent, int button)
    {
        MyHeritageDBManager manager = Robolectric.buildActivity(MyHeritageDBManager.class, intent).setup().get();
        // The manager shows its confirmation dialog during setup, so the latest alert dialog is
        // the one it opened.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return manager;
    }

    private static MyHeritageDBManager confirm(String action)
    {
        return confirm(new Intent(action), AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void backupThenRestoreBringsBackADeletedFact()
    {
        SQLiteDatabase db = MyHeritage.databaseHelper.getWritableDatabase();
        Individual owner = new Individual();
        owner.setName("Owner");
        owner.setKind(-1);
        long ownerId = owner.insert(db);
        long factId = addBirth(db, ownerId);
        db.close();

        // the settings' backup entry opens the manager for the backup
        PreferenceActivity settings = Robolectric.buildActivity(MyHeritagePreferences.class).setup().get();
        // Reuses the row click from the settings test; the backup row is expected to start the
        // manager.
        net.vellaria.myHeritage.MyHeritagePreferencesTest.tap(settings, "backup");
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(MyHeritageDBManager.class.getName(), open.getComponent().getClassName());
        MyHeritageDBManager manager = confirm(open, AlertDialog.BUTTON_POSITIVE);
        assertEquals("The database was backed up", ShadowToast.getTextOfLatestToast());
        // A backup must leave a non-empty file at the path the manager reports.
        assertTrue(MyHeritageDBManager.getBackupFile().length() > 0);
        assertTrue(manager.isFinishing());

        db = MyHeritage.databaseHelper.getWritableDatabase();
        // Deleting after the backup means the restore is the only way the fact can come back.
        Fact.deleteById(db, factId);
        db.close();

        settings = Robolectric.buildActivity(MyHeritagePreferences.class).setup().get();
        net.vellaria.myHeritage.MyHeritagePreferencesTest.tap(settings, "restore");
        manager = confirm(shadowOf(settings).getNextStartedActivity(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("The database was restored", ShadowToast.getTextOfLatestToast());
        db = MyHeritage.databaseHelper.getReadableDatabase();
        Fact back = Fact.findById(db, factId);
        db.close();
        assertNotNull(back);
        assertEquals(199003150L, back.getStartDate());
        // After restoring, the manager starts the home screen and finishes.
        Intent splash = shadowOf(manager).getNextStartedActivity();
        assertEquals(MyHeritageSplash.class.getName(), splash.getComponent().getClassName());
        assertTrue(manager.isFinishing());
    }

    @Test
    public void restoreWithoutAUsableBackupAndWithoutStorage()
    {
        File backup = MyHeritageDBManager.getBackupFile();
        // The return value is ignored, so this case holds whether or not a backup existed.
        backup.delete();
        confirm(MyHeritageDBManager.ACTION_RESTORE);
        assertEquals("Restore failed: There is no backup file to restore", ShadowToast.getTextOfLatestToast());

        // a backup path that cannot be read as a file, which leaves the data as it was
        SQLiteDatabase db = MyHeritage.databaseHelper.getWritableDatabase();
        // Written first so the test can show that the failed restore below leaves it in place.
        long factId = addBirth(db, 1);
        db.close();
        // Turns the backup path into a directory, which exists but cannot be read as a database
        // file.
        backup.mkdirs();
        confirm(MyHeritageDBManager.ACTION_RESTORE);
        // Only the prefix is checked, since the text after it comes from the failure.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Restore failed: "));
        db = MyHeritage.databaseHelper.getReadableDatabase();
        assertNotNull(Fact.findById(db, factId));
        db.close();

        // no external storage: nothing runs and the manager closes
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        for (String action : new String[] {MyHeritageDBManager.ACTION_BACKUP, MyHeritageDBManager.ACTION_RESTORE})
        {
            // Cleared each round so the assertion sees this action's toast and not the previous
            // one.
            ShadowToast.reset();
            MyHeritageDBManager manager = confirm(action);
            assertEquals("External storage is not available", ShadowToast.getTextOfLatestToast());
            assertTrue(manager.isFinishing());
        }

        // cancel only closes
        MyHeritageDBManager manager = confirm(new Intent(MyHeritageDBManager.ACTION_BACKUP), AlertDialog.BUTTON_NEGATIVE);
        // Storage is still reported as removed during the cancel; only the finishing state is
        // asserted.
        assertTrue(manager.isFinishing());
    }

    /** A version 2 file: one individual and a birth stored as year*100000 + month*1000 + day. */
    private void writeVersion2(File file)
    {
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // The tables come from the current helper's onCreate. Only the version set below and the
        // date value make this a version 2 file.
        new DatabaseHelper(context).onCreate(old);
        Individual owner = new Individual();
        owner.setName("Owner");
        owner.setKind(-1);
        owner.insert(old);
        // Following the format above, 198007015 is 1980 * 100000 + 7 * 1000 + 15, that is
        // 1980-07-15.
        old.execSQL("INSERT INTO facts (possess_id, type, start_date, date_type, is_repeated, last_modified)"
            + " VALUES ('INDI1', 3, 198007015, 0, 0, 0)");
        old.setVersion(2);
        old.close();
    }

    private static void assertConverted()
    {
        SQLiteDatabase db = MyHeritage.databaseHelper.getReadableDatabase();
        // After conversion the version must be 3, and the single fact's date must read 198007150.
        assertEquals(3, db.getVersion());
        assertEquals(198007150L, Fact.listAll(null, db)[0].getStartDate());
        db.close();
    }

    @Test
    public void homeScreenAsksToUpdateAnOlderDatabaseFirst() throws Exception
    {
        // The old file is written straight to the app's database path, so the next open finds
        // version 2.
        writeVersion2(context.getDatabasePath("myHeritage.db"));

        // cancel closes the manager and the app
        ActivityController<MyHeritageSplash> start = Robolectric.buildActivity(MyHeritageSplash.class).setup();
        confirm(shadowOf(start.get()).getNextStartedActivity(), AlertDialog.BUTTON_NEGATIVE);
        // Pausing and resuming is how the splash comes back from the cancelled manager, after
        // which it must be finishing.
        start.pause().resume();
        assertTrue(start.get().isFinishing());

        start = Robolectric.buildActivity(MyHeritageSplash.class).setup();
        // A second splash still finds the version 2 file and opens the manager again.
        Intent update = shadowOf(start.get()).getNextStartedActivity();
        assertEquals(MyHeritageDBManager.class.getName(), update.getComponent().getClassName());
        MyHeritageDBManager manager = confirm(update, AlertDialog.BUTTON_POSITIVE);
        assertEquals("The database was updated", ShadowToast.getTextOfLatestToast());
        assertTrue(manager.isFinishing());
        assertConverted();
        // Besides converting, the update keeps the old file as myHeritage_backup_ver2.db next to
        // the backup file.
        assertTrue(new File(MyHeritageDBManager.getBackupFile().getParentFile(), "myHeritage_backup_ver2.db").exists());

        // back on the home screen, the owner is loaded
        MyHeritageSplash splash = start.pause().resume().get();
        // Waits up to about one second, polling every 20 ms, for the home screen's background read
        // to enable the list button.
        for (int i = 0; i < 50 && !splash.findViewById(R.id.individual_list_button).isEnabled(); i++)
        {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(splash.findViewById(R.id.individual_list_button).isEnabled());
        // No further activity may be started, so the home screen no longer asks for an update.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void restoringAnOlderBackupConvertsItsDates()
    {
        // This time the version 2 file sits at the backup path, so the conversion has to happen
        // during the restore.
        writeVersion2(MyHeritageDBManager.getBackupFile());
        // the restore runs on a worker thread, as on a device
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            // Each task runs on a new thread that the executor joins, so the work stays off the
            // main thread yet is done when execute returns.
            Thread worker = new Thread(task);
            worker.start();
            try
            {
                worker.join();
            }
            catch (InterruptedException e)
            {
                // An interrupted join fails the test instead of letting it go on with the task
                // unfinished.
                throw new AssertionError(e);
            }
        });
        PreferenceActivity settings = Robolectric.buildActivity(MyHeritagePreferences.class).setup().get();
        net.vellaria.myHeritage.MyHeritagePreferencesTest.tap(settings, "restore");
        confirm(shadowOf(settings).getNextStartedActivity(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("The database was restored", ShadowToast.getTextOfLatestToast());
        assertConverted();
    }
}
