package net.vellaria.support;

import java.util.Comparator;

import net.vellaria.myHeritage.db.Fact;

/**
 * Orders facts by the days from today to their next occurrence (sortKey); facts without one come
 * last.
 */
public final class EntryDateComparator implements Comparator<Fact>
{
    private final CalendarUtils calendar;

    public EntryDateComparator(CalendarUtils calendar)
    {
        this.calendar = calendar;
    }

    @Override
    public int compare(Fact a, Fact b)
    {
        // A zero or negative sortKey counts as unset and sorts after every set one.
        boolean aSet = DateFormatUtils.isPositive(a.sortKey), bSet = DateFormatUtils.isPositive(b.sortKey);
        if (aSet != bSet)
            return aSet ? -1 : 1;
        // Two unset facts tie, so a stable sort keeps their order.
        if (!aSet)
            return 0;
        // Ascending day counts put the nearest occurrence first.
        return Integer.compare(calendar.countDaysFromToday(a.sortKey), calendar.countDaysFromToday(b.sortKey));
    }
}
