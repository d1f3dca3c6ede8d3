/*
 * Robolectric tests for the home-screen widget and the daily anniversary alarm. addBirthdayIn
 * writes a birth fact dated thirty years back, so that its yearly day comes a given number of days
 * from today. The app's UPDATE_WIDGET and UPDATE_ALARM broadcasts then refresh the widget or
 * reschedule the alarm, and firing the alarm's PendingIntent runs the check that may post a
 * notification. Scheduled alarms and posted notifications are read back through the Robolectric
 * shadows.
 */
package net.vellaria.myHeritage.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

import net.vellaria.myHeritage.MyHeritage;
import net.vellaria.myHeritage.R;
import net.vellaria.myHeritage.db.Fact;
import net.vellaria.myHeritage.db.Individual;
import net.vellaria.myHeritage.form.AnniversaryList;
import net.vellaria.support.CalendarUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class AnniversaryReminderTest
{
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Shadows of the application's alarm and notification managers, taken once for each test
     * instance.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    private final ShadowNotificationManager notifications =
        shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));

    /** An individual with a birth fact whose day comes back in the given number of days. */
    private static void addBirthdayIn(String name, int days)
    {
        // For example, with today 14 March and days 1, the date becomes 15 March thirty years
        // earlier: a past birth whose next anniversary is tomorrow.
        Calendar day = CalendarUtils.getTodayCalendar();
        day.add(Calendar.DATE, days);
        day.add(Calendar.YEAR, -30);
        SQLiteDatabase db = MyHeritage.databaseHelper.getWritableDatabase();
        Individual individual = new Individual();
        individual.setName(name);
        Fact fact = new Fact();
        fact.setPossessId(individual.insert(db), false);
        fact.setType(3);
        // The date is packed with the same CalendarUtils method the app reads with, and fact type
        // 3 is a birth.
        fact.setStartDate(CalendarUtils.packDate(day));
        fact.insert(db);
        db.close();
    }

    /**
     * Idling the main looper lets the receivers finish before the asserts.
     */
    private void broadcast(String action)
    {
        context.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fires the daily alarm the widget scheduled. */
    private void fireAlarm() throws Exception
    {
        // An alarm must already be scheduled; its PendingIntent is sent directly instead of
        // waiting for the trigger time.
        alarms.peekNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View widget, int id)
    {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    @Test
    public void birthdayTomorrowIsShownAndNotified() throws Exception
    {
        // Creating the widget runs its provider and schedules the daily alarm, which the first
        // fireAlarm relies on.
        int id = shadowOf(AppWidgetManager.getInstance(context))
            .createWidget(MyHeritageSmallestWidgetProvider.class, R.layout.widget_1x1_provider);
        View widget = shadowOf(AppWidgetManager.getInstance(context)).getViewFor(id);
        // With no anniversaries the widget shows its information view and hides the d-day
        // background.
        assertEquals(View.VISIBLE, widget.findViewById(R.id.information).getVisibility());
        assertEquals(View.GONE, widget.findViewById(R.id.bg_d_day).getVisibility());
        fireAlarm();
        assertEquals(0, notifications.size());

        addBirthdayIn("Grandma", 1);
        // the app's UPDATE_WIDGET refreshes the widget whose id was recorded
        broadcast("net.vellaria.myHeritage.action.UPDATE_WIDGET");
        widget = shadowOf(AppWidgetManager.getInstance(context)).getViewFor(id);
        assertEquals("Grandma", text(widget, R.id.name));
        assertEquals("Birthday", text(widget, R.id.type));
        // The birthday one day away shows as d-day "1", and the information view is hidden.
        assertEquals("1", text(widget, R.id.d_day));
        assertEquals(View.GONE, widget.findViewById(R.id.information).getVisibility());

        fireAlarm();
        // The notification is posted under R.layout.list_anniversary as its id, and tapping it
        // opens AnniversaryList.
        Notification notification = notifications.getNotification(R.layout.list_anniversary);
        assertEquals("An anniversary is coming soon", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(AnniversaryList.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void onlyAnAnniversaryWithinTwoDaysIsNotified() throws Exception
    {
        addBirthdayIn("Uncle", 2);
        broadcast("net.vellaria.myHeritage.action.UPDATE_ALARM");
        fireAlarm();
        // An anniversary two days away posts nothing.
        assertEquals(0, notifications.size());
        // A birthday today, d-day 0, is added to the database; the already scheduled alarm is
        // fired again without a broadcast and posts one notification.
        addBirthdayIn("Aunt", 0);
        fireAlarm();
        assertEquals(1, notifications.size());
    }

    @Test
    public void alarmTimeFollowsTheHourAndTheSwitch()
    {
        long now = System.currentTimeMillis();
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        long hourMs = 60 * 60 * 1000L;

        // this hour has begun: the first alarm is tomorrow
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("anniversary_alarm", String.valueOf(hour)).commit();
        broadcast("net.vellaria.myHeritage.action.UPDATE_ALARM");
        long at = alarms.peekNextScheduledAlarm().getTriggerAtMs();
        assertTrue(at > now + 22 * hourMs && at <= now + 24 * hourMs);
        // The alarm repeats once a day.
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.peekNextScheduledAlarm().getIntervalMs());

        // the next hour is still to come: within the hour
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("anniversary_alarm", String.valueOf((hour + 1) % 24)).commit();
        broadcast("net.vellaria.myHeritage.action.UPDATE_ALARM");
        at = alarms.peekNextScheduledAlarm().getTriggerAtMs();
        assertTrue(at > now && at <= now + hourMs);
        // Rescheduling replaces the earlier alarm instead of adding a second one.
        assertEquals(1, alarms.getScheduledAlarms().size());

        // Turning the switch off and rescheduling leaves no alarm.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("anniversary_alarm_use", false).commit();
        broadcast("net.vellaria.myHeritage.action.UPDATE_ALARM");
        assertNull(alarms.peekNextScheduledAlarm());
    }
}
