/*
 * Robolectric tests pin down the support helpers' date rules. Packed dates are longs of year,
 * one-based month, day and a final leap flag digit. Contact date strings parse into that form,
 * years are formatted as a range, and facts and individuals sort by date.
 */
package net.vellaria.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import java.util.Arrays;
import java.util.Calendar;

import net.vellaria.myHeritage.MyHeritage;
import net.vellaria.myHeritage.db.Fact;
import net.vellaria.myHeritage.db.Individual;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SupportRulesTest
{
    @Test
    public void packedDatesKeepTheOneBasedMonthAndTheLeapFlag()
    {
        // 2016, 10, 17 packs as 2016*100000 + 10*1000 + 17*10 + 0 = 201610170, and passing true
        // sets the last digit to 1.
        assertEquals(201610170L, CalendarUtils.packDate(2016, 10, 17, false));
        assertEquals(201609171L, CalendarUtils.packDate(2016, 9, 17, true));
        Calendar calendar = CalendarUtils.toCalendar(201610170L);
        // Calendar.OCTOBER is the zero-based 9, so the packed month 10 is shifted down when
        // converting.
        assertEquals(Calendar.OCTOBER, calendar.get(Calendar.MONTH));
        assertEquals(201610170L, CalendarUtils.packDate(calendar));
        assertTrue(CalendarUtils.unpackDate(201609170L).toSolarCalendar(2016).equals(calendar));

        Calendar day = CalendarUtils.getTodayCalendar();
        // The count is signed and spans past a year: today gives 0, today plus 400 gives 400, and
        // stepping back 401 from there lands on yesterday, giving -1.
        assertEquals(0, CalendarUtils.countDaysFromToday(CalendarUtils.packDate(day)));
        day.add(Calendar.DATE, 400);
        assertEquals(400, CalendarUtils.countDaysFromToday(CalendarUtils.packDate(day)));
        day.add(Calendar.DATE, -401);
        assertEquals(-1, CalendarUtils.countDaysFromToday(CalendarUtils.packDate(day)));
    }

    @Test
    public void parseDateTakesContactFormatsAndRefusesOthers()
    {
        assertEquals(198003150L, DateFormatUtils.parseDate("1980-03-15"));
        assertEquals(198003150L, DateFormatUtils.parseDate("19800315"));
        // A string with no year still parses, and 1900 fills the year.
        assertEquals(190012250L, DateFormatUtils.parseDate("--12-25"));
        assertEquals(200002290L, DateFormatUtils.parseDate("2000-02-29"));
        // Null, empty, non-leap February 29, month 13, dotted and non-date strings all return
        // unsetValue rather than throwing.
        for (String bad : new String[] { null, "", "1999-02-29", "1980-13-01", "15.03.1980", "abc" })
        {
            assertEquals(bad, DateFormatUtils.unsetValue, DateFormatUtils.parseDate(bad));
        }
    }

    @Test
    public void formatRangeShowsTheYearsThatAreKnown()
    {
        assertEquals("1950 - 2010", DateFormatUtils.formatRange(19500315L, 20100102L));
        // Only the year of each end is shown, and an unset end leaves its side of the dash blank.
        assertEquals("1950 -", DateFormatUtils.formatRange(19500315L, DateFormatUtils.unsetValue));
        assertEquals("- 2010", DateFormatUtils.formatRange(DateFormatUtils.unsetValue, 20100102L));
        assertEquals("", DateFormatUtils.formatRange(DateFormatUtils.unsetValue, DateFormatUtils.unsetValue));
    }

    @Test
    public void comparatorsPutTheNearestFirstAndTheUnknownLast()
    {
        Calendar today = CalendarUtils.getTodayCalendar();
        Fact soon = new Fact(), later = new Fact(), unknown = new Fact();
        soon.sortKey = CalendarUtils.packDate(today);
        today.add(Calendar.DATE, 40);
        later.sortKey = CalendarUtils.packDate(today);
        // The array starts in the reverse of the expected order, and unknown keeps its default
        // sortKey.
        Fact[] facts = { unknown, later, soon };
        Arrays.sort(facts, new EntryDateComparator(new CalendarUtils()));
        assertTrue(facts[0] == soon && facts[1] == later && facts[2] == unknown);

        SQLiteDatabase db = MyHeritage.databaseHelper.getWritableDatabase();
        long[] ids = new long[3];
        // A 0 entry means that child gets no fact, so it must sort after both dated children.
        long[] births = { 199005010L, 0, 198012310L };
        for (int i = 0; i < 3; i++)
        {
            Individual child = new Individual();
            child.setName("Child " + i);
            ids[i] = child.insert(db);
            if (births[i] > 0)
            {
                Fact birth = new Fact();
                birth.setType(3);
                birth.setStartDate(births[i]);
                birth.setPossessId(ids[i], false);
                birth.insert(db);
            }
        }
        Individual[] children = new Individual[3];
        for (int i = 0; i < 3; i++)
        {
            children[i] = Individual.getById(db, ids[i], true);
        }
        db.close();
        Arrays.sort(children, new LongKeyComparator(new CalendarUtils()));
        // The 1980 birth sorts before the 1990 one, and the child with no birth comes last.
        assertEquals(ids[2], children[0].getId());
        assertEquals(ids[0], children[1].getId());
        assertEquals(ids[1], children[2].getId());
    }
}
