/*
 * Robolectric tests of the home screen at start-up. They check which buttons are enabled for an
 * empty database and for one holding an owner and a family, which screens and ids those buttons
 * open, and when the donation reminder appears. Each test stores its rows or preferences first,
 * then calls start. start builds the splash, then waits and idles the main looper so the
 * background read can post its results before the assertions run.
 */
package net.vellaria.myHeritage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;

import net.vellaria.myHeritage.db.Family;
import net.vellaria.myHeritage.db.Individual;
import net.vellaria.myHeritage.form.EditIndividual;
import net.vellaria.myHeritage.form.FamilyTab;
import net.vellaria.myHeritage.form.IndividualTab;
import net.vellaria.support.CalendarUtils;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyHeritageSplashTest
{
    private MyHeritageSplash start() throws InterruptedException
    {
        // setup runs create, start and resume, which begins the background refresh.
        MyHeritageSplash splash = Robolectric.buildActivity(MyHeritageSplash.class).setup().get();
        // SplashRefreshRunnable reads the database on its own thread and posts back
        for (int i = 0; i < 50 && !splash.findViewById(R.id.adView).isShown(); i++)
        {
            // Polls up to 50 times at 20 ms, about one second, and stops early once the ad view is
            // shown. If the view never shows, the test goes on rather than failing here.
            Thread.sleep(20);
        }
        for (int i = 0; i < 10; i++)
        {
            Thread.sleep(20);
            // Ten more rounds of sleeping and idling let the results posted from the worker thread
            // run on the main looper.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return splash;
    }

    @Test
    public void emptyDatabaseLeavesOnlyTheOwnerRegistrationOpen() throws Exception
    {
        MyHeritageSplash splash = start();
        // With no rows inserted, only the individual button of these six is enabled. The loop
        // below checks that the other five are not.
        assertTrue(splash.findViewById(R.id.individual_button).isEnabled());
        for (int id : new int[] { R.id.individual_list_button, R.id.anniversary_button, R.id.tree_button,
                R.id.family_button, R.id.family_list_button })
        {
            assertFalse(splash.findViewById(id).isEnabled());
        }
        assertEquals(View.GONE, splash.findViewById(R.id.loading).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.photo).getVisibility());
        splash.findViewById(R.id.individual_button).performClick();
        // Without an owner, the individual button leads to the edit form and not to the
        // individual's tabs.
        assertEquals(EditIndividual.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ownerWithFamilyEnablesEveryButton() throws Exception
    {
        SQLiteDatabase db = MyHeritage.databaseHelper.getWritableDatabase();
        Individual owner = new Individual();
        owner.setName("Owner");
        owner.setKind(-1);
        // insert returns the new row id, which the intents below must carry.
        long ownerId = owner.insert(db);
        Family family = new Family();
        family.setHusbandId(ownerId);
        family.setRelativeId(ownerId);
        long familyId = family.insert(db);
        // Records familyId on the owner through setSpouseFamily. The family button is later
        // expected to open this id.
        Individual.setSpouseFamily(db, ownerId, familyId);
        db.close();

        MyHeritageSplash splash = start();
        for (int id : new int[] { R.id.individual_button, R.id.individual_list_button, R.id.anniversary_button,
                R.id.tree_button, R.id.family_button, R.id.family_list_button })
        {
            // Every one of the six buttons must now be enabled, and the photo must be visible.
            assertTrue(splash.findViewById(id).isEnabled());
        }
        assertEquals(View.VISIBLE, splash.findViewById(R.id.photo).getVisibility());
        splash.findViewById(R.id.individual_button).performClick();
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(IndividualTab.class.getName(), intent.getComponent().getClassName());
        // With -1 as the default, a missing extra fails against the inserted row id.
        assertEquals(ownerId, intent.getLongExtra("net.vellaria.myHeritage.individual.ID", -1));
        splash.findViewById(R.id.family_button).performClick();
        intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(FamilyTab.class.getName(), intent.getComponent().getClassName());
        assertEquals(familyId, intent.getLongExtra("net.vellaria.myHeritage.family.id", -1));
    }

    @Test
    public void donationReminderComesAfterThirtyDaysUntilDonated() throws Exception
    {
        // The reminder's state lives in these preferences. last_checked_date and donated_date hold
        // dates packed by CalendarUtils.packDate.
        SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences("DONATE", Context.MODE_PRIVATE);
        // the first start only records the day
        start();
        assertNull(ShadowDialog.getLatestDialog());
        long today = CalendarUtils.packDate(CalendarUtils.getTodayCalendar());
        assertEquals(today, preferences.getLong("last_checked_date", -1));

        Calendar past = CalendarUtils.getTodayCalendar();
        past.add(Calendar.DATE, -30);
        // Moving the last check back exactly 30 days is the case asserted to bring up the
        // reminder. commit writes at once, so the next start reads it.
        preferences.edit().putLong("last_checked_date", CalendarUtils.packDate(past)).commit();
        start();
        // If no dialog was shown this is null, and the click on its positive button then fails the
        // test.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(today, preferences.getLong("donated_date", -1));
        // Accepting stores today both as the donation day and as the last check.
        assertEquals(today, preferences.getLong("last_checked_date", -1));
    }
}
