/*
 * Robolectric tests that drive the settings and information screens as a user does. Each screen is
 * reached through its home-screen button, and preferences are changed by clicking list rows and
 * dialog entries. Results are checked through MyHeritagePreferences' static getters, the default
 * locale, the shadow alarm manager and the sent broadcasts. The language choice changes the
 * process default locale, so it is put back after every test.
 */
package net.vellaria.myHeritage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

import net.vellaria.myHeritage.data.PersonHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MyHeritagePreferencesTest
{
    /**
     * Captured when the test instance is created, before any test changes the locale.
     */
    private final Locale initial = Locale.getDefault();

    @After
    public void resetLocale()
    {
        Locale.setDefault(initial);
    }

    /** Opens a screen from the home screen's button, as a user does. */
    private static Intent openFromSplash(int buttonId)
    {
        MyHeritageSplash splash = Robolectric.buildActivity(MyHeritageSplash.class).setup().get();
        splash.findViewById(buttonId).performClick();
        // The shadow records the intent instead of launching it, and the caller builds the
        // activity from that intent.
        return shadowOf(splash).getNextStartedActivity();
    }

    /** Taps the preference's row in the list. */
    public static void tap(PreferenceActivity screen, String key)
    {
        ListAdapter adapter = screen.getListView().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++)
        {
            // Matches by identity, so the row must hold the very Preference object that
            // findPreference returns.
            if (adapter.getItem(i) == screen.findPreference(key))
            {
                screen.getListView().performItemClick(null, i, adapter.getItemId(i));
                // Runs what the click posted to the main looper, so a dialog it opens can be found
                // right after.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // A key with no row in the list fails the test, with the key as the message.
        throw new AssertionError(key);
    }

    private static void choose(int index)
    {
        // Acts on the most recently shown alert dialog and passes the index as both the position
        // and the id.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, index, index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsChangePersistAndTheAlarmFollows()
    {
        Intent intent = openFromSplash(R.id.preferences_button);
        assertEquals(MyHeritagePreferences.class.getName(), intent.getComponent().getClassName());
        PreferenceActivity screen = Robolectric.buildActivity(MyHeritagePreferences.class, intent).setup().get();
        Context context = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

        tap(screen, "alias_preferred");
        tap(screen, "note_as_name");
        tap(screen, "tree_label");
        tap(screen, "show_ads");
        // After one tap on each of the four rows, the values are read through the static getters,
        // so the change must reach what they read and not only the screen.
        assertTrue(MyHeritagePreferences.isAliasPreferred(context));
        assertFalse(MyHeritagePreferences.isNoteAsNameEnabled(context));
        assertFalse(MyHeritagePreferences.isLabelEnabled(context));
        assertFalse(MyHeritagePreferences.showAds(context));

        tap(screen, "language");
        // Index 1 of the language list must select Korean for both PersonHelper and the default
        // locale.
        choose(1);
        assertTrue(PersonHelper.isKorean(context));
        assertEquals("ko", Locale.getDefault().getLanguage());

        // the hour: the widget re-arms the daily alarm at 20:00
        tap(screen, "anniversary_alarm");
        // Index 20 in the hour list is expected to give hour 20, and the second visit expects the
        // stored value "20".
        choose(20);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarms.peekNextScheduledAlarm().getTriggerAtMs());
        assertEquals(20, at.get(Calendar.HOUR_OF_DAY));

        // turned off: DISABLE_ALARM cancels it, and the hour can no longer be picked
        tap(screen, "anniversary_alarm_use");
        // Only the latest broadcast is checked, so the earlier taps may send others.
        java.util.List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("net.vellaria.myHeritage.action.DISABLE_ALARM", sent.get(sent.size() - 1).getAction());
        assertNull(alarms.peekNextScheduledAlarm());
        assertFalse(screen.findPreference("anniversary_alarm").isEnabled());

        // a new visit shows what was stored
        PreferenceActivity again = Robolectric.buildActivity(MyHeritagePreferences.class, intent).setup().get();
        // A fresh activity built from the same intent shows the stored values, so both the hour
        // and the switch must have been saved.
        assertEquals("20", ((android.preference.ListPreference) again.findPreference("anniversary_alarm")).getValue());
        assertFalse(((android.preference.CheckBoxPreference) again.findPreference("anniversary_alarm_use")).isChecked());
    }

    @Test
    public void informationShowsNameAndVersion()
    {
        Intent intent = openFromSplash(R.id.information_button);
        // Built from the intent that the information button produced, the same way the settings
        // screen is built.
        MyHeritageInformation info = Robolectric.buildActivity(MyHeritageInformation.class, intent).setup().get();
        assertEquals("My Heritage", ((TextView) info.findViewById(R.id.app_name)).getText().toString());
        assertEquals("Version 1.0", ((TextView) info.findViewById(R.id.version)).getText().toString());
    }
}
