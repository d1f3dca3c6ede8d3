package net.vellaria.myHeritage;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import net.vellaria.support.AboutDialogs;

/**
 * Shows the donate dialog and then passes the preferences and the value to the
 * splash screen.
 */
final class PreferenceConfirmAndOpenListener implements DialogInterface.OnClickListener
{
    final MyHeritageSplash context;
    final SharedPreferences preferences;
    final int value;
    
    PreferenceConfirmAndOpenListener(MyHeritageSplash context, SharedPreferences preferences, int value)
    {
        this.context = context;
        this.preferences = preferences;
        this.value = value;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // The donate dialog is shown first; the preference call then runs straight after without
        // waiting for that dialog.
        AboutDialogs.showDonateDialog(context);
        MyHeritageSplash.saveDonateAnswer(preferences, value);
    }
}
