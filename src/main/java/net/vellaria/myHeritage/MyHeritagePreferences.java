/*
 * Shows the settings screen from the preferences resource and, while it is in the foreground,
 * reacts to changes: a new language is applied at once, and any change to the anniversary alarm
 * settings sends a broadcast that re-arms or cancels the alarm. The static getters read the same
 * default preferences with their own defaults, so other screens can call them without this
 * activity running.
 */
package net.vellaria.myHeritage;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import java.util.Locale;

import net.vellaria.myHeritage.data.PersonHelper;

/**
 * The settings, kept in the default preferences "net.vellaria.myHeritage_preferences".
 * The backup and restore entries open db.MyHeritageDBManager (res/xml/preferences.xml).
 */
public final class MyHeritagePreferences extends PreferenceActivity
    implements SharedPreferences.OnSharedPreferenceChangeListener
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        PersonHelper.applyLocale(this);
        addPreferencesFromResource(R.xml.preferences);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Registering here and unregistering in onPause must stay paired, so each resume adds the
        // listener once and each pause removes it.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onPause()
    {
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    /**
     * Runs after the new value is stored: the language is applied, and the widget re-arms or
     * cancels the anniversary alarm.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key)
    {
        if ("language".equals(key))
        {
            PersonHelper.applyLocale(this);
        }
        else if ("anniversary_alarm_use".equals(key) || "anniversary_alarm".equals(key))
        {
            // An absent flag counts as on, so changing only the alarm time sends UPDATE_ALARM.
            sendBroadcast(new Intent(preferences.getBoolean("anniversary_alarm_use", true)
                ? "net.vellaria.myHeritage.action.UPDATE_ALARM" : "net.vellaria.myHeritage.action.DISABLE_ALARM"));
        }
    }

    public static boolean showAds(Context context)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("show_ads", true);
    }

    public static String getLanguage(Context context)
    {
        // Without a stored choice, the device's current language code is returned, for example
        // "en" on an English device.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("language", Locale.getDefault().getLanguage());
    }

    public static boolean isAliasPreferred(Context context)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("alias_preferred", false);
    }

    public static boolean isNoteAsNameEnabled(Context context)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("note_as_name", true);
    }

    public static boolean isLabelEnabled(Context context)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("tree_label", true);
    }
}
