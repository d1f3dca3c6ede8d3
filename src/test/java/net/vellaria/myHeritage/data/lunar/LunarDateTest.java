/*
 * Tests LunarDate's conversion to solar dates and its range checks. A few fixed dates pin known
 * cases. Then the first day of each month and leap month from 1800 to 2100 is compared against
 * ICU. Finally, impossible dates must throw IllegalArgumentException.
 */
package net.vellaria.myHeritage.data.lunar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.icu.util.DangiCalendar;

import java.util.Calendar;

import org.junit.Test;

public class LunarDateTest
{
    private static String solar(int year, int month, int day, boolean leap)
    {
        // The lunar year is passed again as the year to convert in. The result has no zero padding
        // and the month is shifted from Calendar's zero base, e.g. "2017-5-26".
        Calendar c = new LunarDate(year, month, day, leap).toSolarCalendar(year);
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DATE);
    }

    @Test
    public void convertsTheEpochALeapMonthAndEveryMonthAsTheKoreanCalendar()
    {
        assertEquals("2016-10-17", solar(2016, 9, 17, false));
        // 2017 has a leap fifth month
        assertTrue(LunarDate.hasLeapMonth(2017, 5));
        assertFalse(LunarDate.hasLeapMonth(2017, 6));
        assertEquals("2017-5-26", solar(2017, 5, 1, false));
        // The leap fifth month starts 29 days after the regular one: May 26 plus 29 days is June
        // 24.
        assertEquals("2017-6-24", solar(2017, 5, 1, true));
        assertEquals("2100-2-9", solar(2100, 1, 1, false));
        // the first day of every month and leap month from 1800 to 2100, as ICU's Dangi calendar
        DangiCalendar dangi = new DangiCalendar();
        android.icu.util.GregorianCalendar gregorian = new android.icu.util.GregorianCalendar();
        for (int year = 1800; year <= 2100; year++)
        {
            for (int month = 1; month <= 12; month++)
            {
                for (int leap = 0; leap <= (LunarDate.hasLeapMonth(year, month) ? 1 : 0); leap++)
                {
                    // clear drops the fields left by the previous iteration before the next date
                    // is set.
                    dangi.clear();
                    // The year is set as year + 2333, e.g. 1800 is set as 4133.
                    dangi.set(DangiCalendar.EXTENDED_YEAR, year + 2333);
                    dangi.set(DangiCalendar.MONTH, month - 1);
                    dangi.set(DangiCalendar.IS_LEAP_MONTH, leap);
                    dangi.set(DangiCalendar.DATE, 1);
                    gregorian.setTimeInMillis(dangi.getTimeInMillis());
                    // The message names the lunar year, month and leap flag that failed.
                    assertEquals(year + "-" + month + "-" + leap, gregorian.get(DangiCalendar.YEAR) + "-"
                            + (gregorian.get(DangiCalendar.MONTH) + 1) + "-" + gregorian.get(DangiCalendar.DATE),
                            solar(year, month, 1, leap == 1));
                }
            }
        }
    }

    @Test
    public void refusesDaysMonthsAndYearsThatDoNotExist()
    {
        int[][] invalid = { { 2016, 9, 31, 0 }, { 2016, 9, 0, 0 }, { 2016, 13, 1, 0 }, { 2016, 5, 1, 1 },
                { 1799, 1, 1, 0 }, { 2101, 1, 1, 0 } };
        for (int[] date : invalid)
        {
            try
            {
                new LunarDate(date[0], date[1], date[2], date[3] == 1);
                // fail throws AssertionError, which the catch below does not take, so an accepted
                // date fails the test.
                fail(date[0] + "-" + date[1] + "-" + date[2]);
            }
            catch (IllegalArgumentException expected)
            {
            }
        }
        // The last month of 2100 must still be accepted, so 2100 is inside the range while 2101 is
        // not.
        new LunarDate(2100, 12, 1, false);
    }
}
