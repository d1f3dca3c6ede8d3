package net.vellaria.myHeritage;

import android.content.Context;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * The settings, kept in the default preferences "net.vellaria.myHeritage_preferences".
 */
public final class MyHeritagePreferences extends PreferenceActivity
{
    public static boolean showAds(Context context)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("show_ads", true);
    }

    public static String getLanguage(Context context)
    {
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
