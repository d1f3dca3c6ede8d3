/*
 * Formats notes, facts, event dates and ages as display text. It switches to a year-month-day
 * form, with the date-type name added, when PersonHelper.isKorean reports Korean. formatDate does
 * the date work for getEventDateLabel and formatFact, and for date type 1 it reads the value as a
 * packed lunar date through CalendarUtils.unpackDate.
 */
package net.vellaria.myHeritage.data;

import android.content.Context;

import java.util.Calendar;

import net.vellaria.myHeritage.R;
import net.vellaria.myHeritage.data.contacts.ContactAccessor;
import net.vellaria.myHeritage.data.lunar.LunarDate;
import net.vellaria.myHeritage.db.Fact;
import net.vellaria.support.CalendarUtils;
import net.vellaria.support.DateFormatUtils;

public final class RecordFormat {

  public static final String getResourceString(Context context, int resourceId) {
    return context.getResources().getString(resourceId);
  }

  /**
   * A noteKind of 0 returns customLabel unchanged; other kinds index the notes_name array, so
   * noteKind must lie within it.
   */
  public static final String getNoteLabel(Context context, int noteKind, int contactType, String customLabel) {
    if (noteKind == 0)
      return customLabel;
    
    // A non-blank label from ContactAccessor is added after the notes_name entry, in parentheses.
    StringBuffer label = new StringBuffer().append(context.getResources().getStringArray(R.array.notes_name)[noteKind]);
    String contactLabel = ContactAccessor.getInstance().getLabel(context, noteKind, contactType, customLabel);
    if (DateFormatUtils.isNotBlank(contactLabel)) 
      label.append(" (").append(contactLabel).append(")");
    return label.toString();
  }
  
  public static final String getEventDateLabel(Context context, int dateType, long date) {
    StringBuffer label = new StringBuffer();
    label.append(formatDate(context, date, dateType, 2));
    // Only Korean output names the date type, taken from the date_type array by dateType.
    if (PersonHelper.isKorean(context)) 
    	label.append(" (").append(getDateTypes(context)[dateType]).append(")");
    return label.toString();
  }
  
  public static final String getFactLabel(Context context, int factType, String customName, boolean isKoreanLunarDate) {
    // The array is read before the switch, so factType must lie inside facts_name even for case 0,
    // whose label customName then replaces.
    String label = context.getResources().getStringArray(R.array.facts_name)[factType];
    switch (factType) {
    case 0:
      label = customName;
      break;
    case 3:
      if (isKoreanLunarDate) 
        label = context.getString(R.string.birthday);
      break;
    case 4:
      if (isKoreanLunarDate)
        label = context.getString(R.string.deathday);
      break;
    default:
    }
    return label;
  }
  
  private static final String[] getDateTypes(Context context) {
  	return context.getResources().getStringArray(R.array.date_type);
  }

  public static String formatDate(Context context, long date, int dateType, int mode) {
    if (PersonHelper.isKorean(context)) {
      Calendar c = CalendarUtils.toCalendar(date);
      int year = c.get(Calendar.YEAR);
      int month = c.get(Calendar.MONTH) + 1;
      int day = c.get(Calendar.DATE);
      // Date type 1 replaces the calendar fields with the unpacked lunar ones. If unpacking
      // throws, the invalid lunar date text is returned in place of a date.
      if (dateType == 1) {
        try {
          LunarDate lunarDate = CalendarUtils.unpackDate(date);
          year = lunarDate.getYear();
          month = lunarDate.getMonth();
          day = lunarDate.getDay();
        } catch (Exception x) {
          return context.getString(R.string.invalid_lunar_date);
        }
      }
      // Mode 0 leaves out the year, modes 1 and 2 give the full date, and mode 3 adds the weekday.
      // Any other mode falls through to the pattern array, which accepts only 0 to 3.
      switch (mode) {
      case 0:
        return DateFormatUtils.formatDate(DateFormatUtils.unsetValue, month, day);
      case 1:
      case 2:
        return DateFormatUtils.formatDate(year, month, day); 
      case 3:
        return DateFormatUtils.formatDate(year, month, day) + (String)android.text.format.DateFormat.format(" (E)", CalendarUtils.toCalendar(date).getTimeInMillis()); 
      default:
      }
    }
    return (String)android.text.format.DateFormat.format(new String[]{"MMM d", "MMM d, yyyy", "MMMM d, yyyy", "E, MMM d, yyyy"}[mode], CalendarUtils.toCalendar(date).getTimeInMillis());
  }
  
  public static String formatAge(Context context, long birthDayLong, long deathDayLong) {
    // The years first, then the month-days.
    int startDate = (int)(birthDayLong / 100000);
    int endDate = (int)(deathDayLong / 100000);
    int age = endDate - startDate;
    // Each value is read as year*100000 + month*1000 + day*10 + flag, so the remainder divided by
    // 10 is month*100 + day. With 198005200 and 202003100 the years give 40, and because 310 < 520
    // the anniversary has not yet come, so the age is 39.
    startDate = (int)(birthDayLong % 100000) / 10;
    endDate = (int)(deathDayLong % 100000) / 10;
    if (endDate < startDate)
      age--;
    String suffix = context.getString(R.string.anniversary_count);
    // Only the English and French suffixes are adjusted; any other language keeps the resource
    // suffix as it is. English 11 to 13 keep "th", and French gives "er" to 1 alone.
    if (suffix.equalsIgnoreCase("th") && age % 100 / 10 != 1) {
      // For example, 21 becomes 21st, 23 becomes 23rd and 39 keeps th.
      if (age % 10 == 1)
        suffix = "st";
      else if (age % 10 == 2) 
        suffix = "nd";
      else if (age % 10 == 3)
        suffix = "rd";
    } else if (suffix.equalsIgnoreCase("\u00e8me")) {
      if (age == 1)
        suffix = "er";
      else
        suffix = "e";
    }
    StringBuffer buf = new StringBuffer();
    buf.append(String.valueOf(age)).append(suffix);
    return buf.toString();
  }
  
  public static String formatFact(Context context, Fact fact) {
    StringBuffer buffer = new StringBuffer();
    // Only the start date is shown, in mode 0, so outside Korean just the month and day follow the
    // bracketed date type.
    buffer.append("(").append(getDateTypes(context)[fact.getDateType()]).append(") ");
    return buffer.append(formatDate(context, fact.getStartDate(), fact.getDateType(), 0)).toString();
  }
}
