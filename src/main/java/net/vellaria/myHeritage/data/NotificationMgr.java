/*
 * Broadcast receiver that checks, on each broadcast, whether the first anniversary in sorted order
 * is less than two days away. If it is, it posts one notification that opens the anniversary list.
 * It opens its own database helper from the application context, loads every fact and sorts them
 * with the date comparator. The database is closed in finally, and any error just leaves no
 * notification.
 */
package net.vellaria.myHeritage.data;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import java.util.Arrays;

import net.vellaria.myHeritage.R;
import net.vellaria.myHeritage.db.DatabaseHelper;
import net.vellaria.myHeritage.db.Fact;
import net.vellaria.myHeritage.form.AnniversaryList;
import net.vellaria.support.CalendarUtils;
import net.vellaria.support.EntryDateComparator;

/**
 * Creates an entry in the notification tray if an anniversary is upcoming.
 */
public class NotificationMgr extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		// Load all anniversaries and sort them into chronological order
		DatabaseHelper databaseHelper = new DatabaseHelper(context.getApplicationContext());
		SQLiteDatabase db = databaseHelper.getReadableDatabase();
		try
		{
			Fact[] anniversaries = Fact.listAll(context, db);
			// The check below looks only at the entry this sort places first.
			Arrays.sort(anniversaries, new EntryDateComparator(new CalendarUtils()));
			// A countDaysFromToday of 0 or 1 notifies, while 2 or more does not; an empty list
			// posts nothing.
			if (anniversaries.length > 0 && CalendarUtils.countDaysFromToday(anniversaries[0].sortKey) < 2)
			{
				CharSequence text = context.getText(R.string.notification_anniversary_content);
				Intent contentIntent = new Intent(context, AnniversaryList.class);
				// Request code 0 and no flags; tapping the notification starts AnniversaryList.
				PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, contentIntent, 0);
				Notification notification = new Notification.Builder(context).setSmallIcon(R.drawable.icon).setTicker(text)
						.setWhen(java.lang.System.currentTimeMillis()).setContentTitle(context.getText(R.string.app_name))
						.setContentText(text).setContentIntent(pendingIntent).build();
				// DEFAULT_ALL turns on the default sound, vibration and lights. Assigning flags
				// afterwards replaces whatever flags the builder set with FLAG_SHOW_LIGHTS alone.
				notification.defaults = Notification.DEFAULT_ALL;
				notification.flags = Notification.FLAG_SHOW_LIGHTS;
				// The layout resource id serves as the notification id, so a later notification
				// replaces this one instead of adding another.
				notificationManager.notify(R.layout.list_anniversary, notification);
			}
		}
		catch (Throwable e)
		{
			// ignore
		}
		finally
		{
            db.close();
		}
	}
}
