/*
 * Puts individuals with a positive birth key ahead of those without one, and orders the dated ones
 * by comparing the Calendars that CalendarUtils builds from their keys.
 */
package net.vellaria.support;

import java.util.Comparator;

import net.vellaria.myHeritage.db.Individual;

/**
 * Orders individuals by their birth key, oldest first; those without a birth date come last.
 */
public final class LongKeyComparator implements Comparator<Individual>
{
    private final CalendarUtils calendar;

    public LongKeyComparator(CalendarUtils calendar)
    {
        this.calendar = calendar;
    }

    @Override
    public int compare(Individual a, Individual b)
    {
        boolean aSet = DateFormatUtils.isPositive(a.getBirthKey()), bSet = DateFormatUtils.isPositive(b.getBirthKey());
        if (aSet != bSet)
            return aSet ? -1 : 1;
        if (!aSet)
            return 0;
        // Each key is multiplied by ten before toCalendar, which appends a 0 digit: 19500101
        // becomes 195001010.
        return calendar.toCalendar(a.getBirthKey() * 10).compareTo(calendar.toCalendar(b.getBirthKey() * 10));
    }
}
