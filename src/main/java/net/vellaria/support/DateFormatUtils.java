package net.vellaria.support;

import android.content.Context;
import android.text.format.DateUtils;
import android.widget.Toast;

/**
 * Small checks and formats shared by the screens.
 */
public final class DateFormatUtils
{
    /** The value of a date, id or choice that has not been set. */
    public static final int unsetValue = -1;

    /**
     * Zero counts as not set, as do unsetValue and any other negative.
     */
    public static boolean isPositive(long value)
    {
        return value > 0;
    }

    public static boolean isNotBlank(String text)
    {
        return text != null && text.trim().length() > 0;
    }

    /**
     * Parses "yyyy-MM-dd", "yyyyMMdd" or a year-less "--MM-dd" (year 1900, leap flag 0) into a
     * packed date; unsetValue when the text is no valid date.
     */
    public static long parseDate(String text)
    {
        // Null, empty and all-space text give unsetValue before any parsing.
        if (!isNotBlank(text))
            return unsetValue;
        String s = text.trim();
        int year, month, day;
        try
        {
            // Year-less form: "--03-15" gives 1900, 3, 15. Other text starting with "--" is
            // refused by the dash split below.
            if (s.startsWith("--") && s.length() == 7)
            {
                year = 1900;
                month = Integer.parseInt(s.substring(2, 4));
                day = Integer.parseInt(s.substring(5, 7));
            }
            else if (s.length() == 8 && s.indexOf('-') < 0)
            {
                // Eight digits with no dash: "19900315" gives 1990, 3, 15.
                year = Integer.parseInt(s.substring(0, 4));
                month = Integer.parseInt(s.substring(4, 6));
                day = Integer.parseInt(s.substring(6, 8));
            }
            else
            {
                String[] parts = s.split("-");
                if (parts.length != 3)
                    return unsetValue;
                year = Integer.parseInt(parts[0]);
                month = Integer.parseInt(parts[1]);
                // Only the first two day characters count, so "2016-09-17T10:00" gives day 17.
                day = Integer.parseInt(parts[2].length() > 2 ? parts[2].substring(0, 2) : parts[2]);
            }
        }
        catch (NumberFormatException e)
        {
            // Any field that is not an integer ends here as unsetValue.
            return unsetValue;
        }
        // The day is checked against the month's length in that year, as CalendarUtils reports it.
        if (year <= 0 || month < 1 || month > 12 || day < 1
                || day > CalendarUtils.createCalendar(year, month, 1).getActualMaximum(java.util.Calendar.DAY_OF_MONTH))
            return unsetValue;
        // The leap flag is always false for parsed text.
        return CalendarUtils.packDate(year, month, day, false);
    }

    /**
     * The day of the given time relative to today: "Today", "Yesterday", "3 days ago".
     */
    public static String formatDaysAgo(Context context, long millis)
    {
        // Day resolution gives whole days, such as "Yesterday"; a time ahead of now reads forward.
        return DateUtils.getRelativeTimeSpanString(millis, System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS).toString();
    }

    /**
     * Year, month and day in the Korean order; the year is left out when it is unsetValue.
     */
    public static String formatDate(int year, int month, int day)
    {
        StringBuilder text = new StringBuilder();
        // Only unsetValue drops the year; 0 and other negatives are still printed.
        if (year != unsetValue)
            text.append(year).append("\ub144 ");
        return text.append(month).append("\uc6d4 ").append(day).append("\uc77c").toString();
    }

    /**
     * Birth and death keys (yyyymmdd) as "1950 - 2010"; a side that is not set stays empty.
     */
    public static String formatRange(long birthKey, long deathKey)
    {
        // Zero and negative keys count as unset. With neither set the result is empty, not a lone
        // dash.
        if (!isPositive(birthKey) && !isPositive(deathKey))
            return "";
        StringBuilder text = new StringBuilder();
        // 19500312 / 10000 = 1950. The results are "1950 - 2010", "1950 -" and "- 2010".
        if (isPositive(birthKey))
            text.append(birthKey / 10000).append(' ');
        text.append('-');
        if (isPositive(deathKey))
            text.append(' ').append(deathKey / 10000);
        return text.toString();
    }

    /**
     * Shows the text in a toast that is reused, so a new text replaces the one on screen.
     */
    public static void setToastText(Toast toast, String text)
    {
        toast.setText(text);
        toast.show();
    }
}
