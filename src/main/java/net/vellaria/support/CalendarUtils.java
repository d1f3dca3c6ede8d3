package net.vellaria.support;

import java.util.Calendar;

import net.vellaria.myHeritage.data.lunar.LunarDate;

/**
 * Packed dates: year * 100000 + month * 1000 + day * 10 + leap flag, the month counted from 1.
 */
public final class CalendarUtils
{
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    public static Calendar createCalendar(int year, int month, int day)
    {
        Calendar calendar = Calendar.getInstance();
        // Clearing zeroes the time fields, so every calendar made here is at midnight and dates
        // compare whole.
        calendar.clear();
        // Months are counted from 1 here, while Calendar counts from 0.
        calendar.set(year, month - 1, day);
        return calendar;
    }

    public static Calendar getTodayCalendar()
    {
        Calendar now = Calendar.getInstance();
        return createCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DATE));
    }

    public static long packDate(int year, int month, int day, boolean leap)
    {
        // Example: 2020, 2, 29, not leap gives 202000000 + 2000 + 290 + 0 = 202002290; month must
        // stay below 100 and day below 100.
        return year * 100000L + month * 1000L + day * 10L + (leap ? 1 : 0);
    }

    public static long packDate(Calendar calendar)
    {
        return packDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE), false);
    }

    public static Calendar toCalendar(long date)
    {
        // The leap digit is ignored: 202002290 gives year 2020, month 2, day 29.
        return createCalendar((int) (date / 100000), (int) (date % 100000 / 1000), (int) (date % 1000 / 10));
    }

    /**
     * Reads a packed date as a Korean lunar date; throws IllegalArgumentException when no such
     * lunar day exists.
     */
    public static LunarDate unpackDate(long date)
    {
        // A last digit of 1 marks the leap month.
        return new LunarDate((int) (date / 100000), (int) (date % 100000 / 1000), (int) (date % 1000 / 10), date % 10 == 1);
    }

    /**
     * Days from today to the packed date: 0 today, 1 tomorrow, negative for past days.
     */
    public static int countDaysFromToday(long date)
    {
        long from = getTodayCalendar().getTimeInMillis();
        Calendar to = toCalendar(date);
        // adding the zone offsets keeps a daylight saving change from cutting a day short
        long diff = to.getTimeInMillis() + to.get(Calendar.DST_OFFSET) - from - getTodayCalendar().get(Calendar.DST_OFFSET);
        // floorDiv rounds past days down, so yesterday is -1.
        return (int) Math.floorDiv(diff, DAY_MILLIS);
    }
}
