/*
 * Dialog button handler that clears the stored donation answer by setting both of its keys in the
 * private "DONATE" preferences to -1.
 */
package net.vellaria.myHeritage.data;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * Resets the stored donation dates.
 */
final class DonateResetListener implements DialogInterface.OnClickListener
{
	final Context context;
	
	DonateResetListener(Context context)
	{
		this.context = context;
	}
	
    @Override
	public final void onClick(DialogInterface delete, int which)
	{
        SharedPreferences.Editor editor = context.getSharedPreferences("DONATE", Context.MODE_PRIVATE).edit();
        editor.putLong("donated_date", -1); // set to unset value
        editor.putLong("last_checked_date", -1); // set to unset value
        // commit writes synchronously, so the reset is stored before onClick returns.
        editor.commit();
	}
}
