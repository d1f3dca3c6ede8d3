package net.vellaria.support;

import android.app.AlertDialog;
import android.content.Context;

import net.vellaria.myHeritage.R;

/**
 * Static dialog helpers; the context must be able to show a window, such as an Activity.
 */
public final class AboutDialogs
{
    /**
     * Tells how the app can be supported; the dialog only informs and closes with OK.
     */
    public static void showDonateDialog(Context context)
    {
        // No listener on OK, so pressing it only dismisses.
        new AlertDialog.Builder(context)
            .setTitle(R.string.donate_title)
            .setMessage(R.string.donate_message)
            .setPositiveButton(android.R.string.ok, null)
            .show();
    }
}
