/*
 * Renders a 1x1 home-screen widget showing the fact that sorts first under EntryDateComparator,
 * with its name, labels, date and a day count, and keeps a daily alarm aimed at NotificationMgr.
 * onReceive dispatches the standard widget broadcasts plus three custom actions. onUpdate and the
 * custom UPDATE_WIDGET action both go through updateWidget, which fills the views, records the
 * widget id in a private preferences file and re-arms the alarm. onDeleted removes those ids
 * again. The static alarmIntent links scheduleAlarm to the DISABLE_ALARM branch, which skips its
 * cancel while the field is still null.
 */
package net.vellaria.myHeritage.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import net.vellaria.myHeritage.data.PersonHelper;
import net.vellaria.myHeritage.data.RecordFormat;
import net.vellaria.myHeritage.db.DatabaseHelper;
import net.vellaria.myHeritage.db.Fact;
import net.vellaria.myHeritage.db.Family;
import net.vellaria.myHeritage.db.Individual;
import net.vellaria.myHeritage.db.Note;
import net.vellaria.support.CalendarUtils;
import net.vellaria.support.EntryDateComparator;

import net.vellaria.myHeritage.MyHeritageSplash;
import net.vellaria.myHeritage.R;
import net.vellaria.myHeritage.data.NotificationMgr;

public class MyHeritageSmallestWidgetProvider extends AppWidgetProvider {
	/**
	 * Reassigned on every scheduleAlarm call and read by the DISABLE_ALARM branch; it lives only
	 * as long as the process holds this class.
	 */
	private static PendingIntent alarmIntent;

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		final int id_len = appWidgetIds.length;
		for (int i = 0; i < id_len; i++) {
			// Keys in this file are widget ids written as decimal strings, so removing one stops
			// UPDATE_WIDGET from refreshing a widget that no longer exists.
			SharedPreferences.Editor editor = context.getSharedPreferences("net.vellaria.myHeritage.widget.MyHeritageSmallestWidgetProvider", Context.MODE_PRIVATE).edit();
			editor.remove(String.valueOf(appWidgetIds[i]));
			editor.apply();
		}
	}

	@Override
	public void onDisabled(Context context) {
		context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, getClass()),
			PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
	}

	@Override
	public void onEnabled(Context context) {
		context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, getClass()),
			PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
		// Arms the daily alarm as soon as the first instance of this widget is placed.
		scheduleAlarm(context);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) {
			final Bundle extras = intent.getExtras();
			// A broadcast with no extras, or with a missing or empty id array, updates nothing.
			if (extras != null) {
				final int[] appWidgetIds = extras.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS);
				if ((appWidgetIds != null) && (appWidgetIds.length > 0)) {
					onUpdate(context, AppWidgetManager.getInstance(context), appWidgetIds);
				}
			}
		} else if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)) {
			final Bundle extras = intent.getExtras();
			if (extras != null) {
				// A deleted widget is named by its single id.
				final int[] appWidgetIds = { extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID) };
				// getInt yields 0 when the key is absent, but the array is only passed on after
				// this presence check.
				if (extras.containsKey(AppWidgetManager.EXTRA_APPWIDGET_ID)) {
					onDeleted(context, appWidgetIds);
				}
			}
		} else if (AppWidgetManager.ACTION_APPWIDGET_ENABLED.equals(action)) {
			this.onEnabled(context);
		} else if (AppWidgetManager.ACTION_APPWIDGET_DISABLED.equals(action)) {
			this.onDisabled(context);
		} else if ("net.vellaria.myHeritage.action.UPDATE_ALARM".equals(action)) {
			// Recomputes the next trigger from the current preferences and replaces any alarm
			// already set.
			scheduleAlarm(context);
		} else if ("net.vellaria.myHeritage.action.DISABLE_ALARM".equals(action)) {
			final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			if (alarmManager != null && alarmIntent != null) {
				alarmManager.cancel(alarmIntent);
			}
		} else if ("net.vellaria.myHeritage.action.UPDATE_WIDGET".equals(action)) {
			final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			final ArrayList<String> widgetIds = new ArrayList<>();
			// Every stored key is an id that updateWidget saved. A key that is not numeric would
			// make parseInt throw.
			widgetIds.addAll(context.getSharedPreferences("net.vellaria.myHeritage.widget.MyHeritageSmallestWidgetProvider", Context.MODE_PRIVATE).getAll().keySet());
			final int len = widgetIds.size();
			for (int i = 0; i < len; i++) {
				final int appWidgetId = Integer.parseInt(widgetIds.get(i));
				updateWidget(context, appWidgetManager, appWidgetId);
			}
		} else {
			// All other actions fall back to the framework's own dispatch.
			super.onReceive(context, intent);
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		final int iLen = appWidgetIds.length;
		for (int i = 0; i < iLen; i++) {
			updateWidget(context, appWidgetManager, appWidgetIds[i]);
		}
	}

	private static void scheduleAlarm(Context context) {
		// The request code (0) and the target class are the same on every call, so
		// FLAG_UPDATE_CURRENT returns a PendingIntent that matches the one already armed, and the
		// cancel below clears the earlier alarm.
		alarmIntent = PendingIntent.getBroadcast(context,
				0, new Intent(context, NotificationMgr.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (alarmManager != null && alarmIntent != null) {
			alarmManager.cancel(alarmIntent);
		}

		// The switch defaults to on. When it is off, the method returns after the cancel, so no
		// alarm stays set.
		if (!context.getSharedPreferences("net.vellaria.myHeritage_preferences", Context.MODE_PRIVATE).getBoolean("anniversary_alarm_use", true)) {
			return;
		}

		Calendar curCalendar = Calendar.getInstance();
		curCalendar.setTimeInMillis(System.currentTimeMillis());
		Calendar alarmCal = (Calendar) curCalendar.clone();
		// The hour comes from a string preference, "0" (midnight) by default. At 14:30 a setting
		// of "9" gives 09:00 today, which is already past, so the alarm moves to 09:00 tomorrow,
		// while "18" stays at 18:00 today. Milliseconds are not reset.
		alarmCal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(context.getSharedPreferences("net.vellaria.myHeritage_preferences", Context.MODE_PRIVATE).getString("anniversary_alarm", "0")));
		alarmCal.set(Calendar.MINUTE, 0);
		alarmCal.set(Calendar.SECOND, 0);
		if (alarmCal.before(curCalendar)) {
			alarmCal.add(Calendar.DAY_OF_MONTH, 1);
		}

		alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (alarmManager != null) {
			// Fires at the computed time and then every day, waking the device.
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, alarmCal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, alarmIntent);
		}
	}

	protected static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
		// The locale is applied first so that the labels below are built in it.
		PersonHelper.applyLocale(context);

		final RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_1x1_provider);
		final SQLiteDatabase db = new DatabaseHelper(context.getApplicationContext()).getReadableDatabase();

		try {
			Fact[] facts = Fact.listAll(context, db);

			// After sorting, facts[0] is the entry this widget shows.
			Arrays.sort(facts, new EntryDateComparator(new CalendarUtils()));

			if (facts.length > 0) {
				Fact fact = facts[0];
				String name = "";

				// A family fact shows the description of the family's kind-3 note if there is one,
				// and otherwise the couple label wrapped in square brackets.
				if (fact.isFamily()) {
					Family family = Family.findById(db, fact.getPossessNumber());
					Individual husband = Individual.getById(db, family.getHusbandId(), false);
					Individual wife = Individual.getById(db, family.getWifeId(), false);
					Note eventNote = Note.findByPossessAndKind(db, family.getId(), true, 3);
					if (eventNote == null) {
						name = '[' + PersonHelper.getCoupleLabel(context, husband, wife) + ']';
					} else {
						name = eventNote.getDescription();
					}
				} else {
					name = Individual.getById(db, fact.getPossessNumber(), false).getDisplayName(context);
				}

				// The day count is taken from sortKey, the same value used for the date text
				// below.
				String dDay = String.valueOf(CalendarUtils.countDaysFromToday(fact.sortKey));
				String anniversary = RecordFormat.getFactLabel(context, fact.getType(), fact.getLabel(), true);
				String circle = RecordFormat.getEventDateLabel(context, fact.getDateType(), fact.getStartDate());
				String date = RecordFormat.formatDate(context, fact.sortKey, 0, 0);

				views.setTextViewText(R.id.name, name);
				views.setTextViewText(R.id.type, anniversary);
				views.setTextViewText(R.id.circle, circle);
				views.setViewVisibility(R.id.bg_d_day, View.VISIBLE);
				// The background view and d_day get the same number.
				views.setTextViewText(R.id.bg_d_day, dDay);
				views.setTextViewText(R.id.d_day, dDay);
				views.setTextViewText(R.id.date, date);
				views.setViewVisibility(R.id.information, View.GONE);
			} else {
				// With no facts, every text is cleared, the day badge is hidden and the
				// information view is shown instead.
				views.setTextViewText(R.id.name, "");
				views.setTextViewText(R.id.type, "");
				views.setTextViewText(R.id.circle, "");
				views.setViewVisibility(R.id.bg_d_day, View.GONE);
				views.setTextViewText(R.id.d_day, "");
				views.setTextViewText(R.id.date, "");
				views.setViewVisibility(R.id.information, View.VISIBLE);
			}
		} catch (Throwable e) {
			// errors are ignored; the views keep what was set so far
		} finally {
			// The database is closed whether rendering finished or threw partway.
			db.close();
		}

		// 1tap to run
		Intent launchIntent = new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER)
				.setComponent(new ComponentName(context, MyHeritageSplash.class));
		// A tap opens MyHeritageSplash as a launcher start.
		PendingIntent pIntent = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_IMMUTABLE);
		views.setOnClickPendingIntent(R.id.widget_smallest, pIntent);
		// The views go out even after an exception, with whatever texts were set before it.
		appWidgetManager.updateAppWidget(appWidgetId, views);
		// the id is kept so that UPDATE_WIDGET refreshes this widget too
		context.getSharedPreferences("net.vellaria.myHeritage.widget.MyHeritageSmallestWidgetProvider", Context.MODE_PRIVATE).edit().putBoolean(String.valueOf(appWidgetId), true).apply();
		// Each widget refresh also cancels and re-arms the daily alarm.
		scheduleAlarm(context);
	}
}
