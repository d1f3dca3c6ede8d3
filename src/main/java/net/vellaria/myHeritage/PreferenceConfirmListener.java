package net.vellaria.myHeritage;

import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * Passes the preferences and the value to the splash screen when the dialog
 * button is clicked.
 */
final class PreferenceConfirmListener implements DialogInterface.OnClickListener
{
    /**
     * Splash screen this listener was built for; onClick itself only uses the preferences and
     * value.
     */
    final MyHeritageSplash context;
    final SharedPreferences preferences;
    final int value;
    
    PreferenceConfirmListener(MyHeritageSplash context, SharedPreferences preferences, int value)
    {
        this.context = context;
        this.preferences = preferences;
        this.value = value;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // The same preferences and value are passed on every click, whichever button was pressed.
        MyHeritageSplash.saveDonateAnswer(preferences, value);
    }
}
