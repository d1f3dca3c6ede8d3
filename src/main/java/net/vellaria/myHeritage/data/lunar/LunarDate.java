/*
 * Represents a date on the lunar calendar and converts it to a solar Calendar. The constructor
 * checks year, month, leap flag and day against month tables indexed by year - 1799 and month - 1.
 * Each info entry holds the normal month length and, where there is a leap month, a second length.
 * toSolarCalendar counts the days between this date and the lunar reference epochDate, then moves
 * the paired solar reference epochCalendar by that many days.
 */
package net.vellaria.myHeritage.data.lunar;

import java.util.Calendar;

import net.vellaria.support.CalendarUtils;

/*
 * 유효한 연도 범위는 1800년부터 maxYear - 1년까지
 */
public final class LunarDate implements LunarDateInfo {
  
  private static final Calendar epochCalendar = CalendarUtils.createCalendar(2016, 10, 17);
  private static final LunarDate epochDate = new LunarDate(2016, 9, 17, false); 
  
  private int year;
  private int month;
  private int day;
  private boolean leap;   

  public LunarDate(int year, int month, int day, boolean leap) {
    this.leap = leap;
    
    if (year < 1800 || year > (maxYear - 1))
      throw new IllegalArgumentException("유효한 연도 범위는 1800 ~ " + (maxYear - 1) + " 입니다");
    this.year = year;
    
    if (month <= 0 || month > 12) 
      throw new IllegalArgumentException("유효한 범위는 1월 ~ 12월 입니다");
    
    // A leap date is valid only when the month's info has two lengths. The day bound then uses the
    // second, leap length.
    if (this.leap) {
      int[] monthInfo = lookupMonthInfo(year - 1799, month - 1);
      if (monthInfo.length != 2) 
        throw new IllegalArgumentException(year + "년 " + month + "월에는 윤달이 존재하지 않습니다");
    }
    this.month = month;
    
    int lastDay = 0;
    int[] info = lookupMonthInfo(this.year - 1799, this.month - 1);
    if (this.leap) 
      lastDay = info[1];
    else 
      lastDay = info[0];
    if (day > lastDay || day <= 0)
      throw new IllegalArgumentException(this.year + "년 " + this.month + "월(" + (this.leap ? "윤" : "평") + "달)은 1일 부터 " + lastDay + "일 까지만 존재합니다");
    this.day = day;
  }
  
  /**
   *  지정한 달이 윤달을 가지고 있는지 알려주는 확인용 메서드
   */
  public static boolean hasLeapMonth(int year, int month) {
    try {
      // A lookup outside the tables throws and is caught, so an out-of-range year or month gives
      // false.
      if (monthIndexTable[year - 1799][month - 1] > 2)
        return true;
    } catch (Exception x) {
    }
    return false;
  }
  
  private static int[] getMonthInfo(int year, int month) {
    int tableIndex = year - 1799;
    month = month - 1;
    return lookupMonthInfo(tableIndex, month);
  }
  
  private static int[] lookupMonthInfo(int tableIndex, int month) {
    // Entries in the index table are 1-based positions in monthInfoTable.
    return monthInfoTable[monthIndexTable[tableIndex][month] - 1];
  }
  
  public final int getYear() {
    return year;
  }
  
  /**
   * 연도를 바꾼 뒤 기준 음력일(epochDate)과의 일수 차이를 구해
   * 기준 양력일(epochCalendar)에 더한 날짜를 돌려줌
   */
  public final Calendar toSolarCalendar(int lunarYear) {
    // This changes the object's own year. It also drops the leap flag when the new year has no
    // leap month here, and it does not check the day again.
    year = lunarYear;
    if (!hasLeapMonth(year, month))
      leap = false;
    
    LunarDate epoch = epochDate;
    int offset = 0;
    // equals is not overridden here, so only the epochDate instance itself skips the count. An
    // equal date still counts, to an offset of 0.
    if (!epoch.equals(this)) {
      // The packed value orders dates the way the calendar does; for example, 2016-9-17 packs to
      // 201609170. The earlier date becomes the start, and before records whether that earlier
      // date is this one.
      int epochTotalDays = epoch.year * 100000 + epoch.month * 1000 + epoch.day * 10 + (epoch.leap ? 1 : 0);
      int thisTotalDays = year * 100000 + month * 1000 + day * 10 + (leap ? 1 : 0);
      int result = (epochTotalDays < thisTotalDays) ? -1 : ((epochTotalDays == thisTotalDays) ? 0 : 1);
      
      boolean before;
      int startYear, startMonth, startDay;
      boolean startLeap;
      int endYear, endMonth, endDay;
      boolean endLeap;
      if (result < 0) {
        before = false;
        startYear = epoch.year;
        startMonth = epoch.month;
        startDay = epoch.day;
        startLeap = epoch.leap;
        endYear = year;
        endMonth = month;
        endDay = day;
        endLeap = leap;
      } else {
        before = true;
        startYear = year;
        startMonth = month;
        startDay = day;
        startLeap = leap;
        endYear = epoch.year;
        endMonth = epoch.month;
        endDay = epoch.day;
        endLeap = epoch.leap;
      }
      
      int days = 0;
      // 연도가 다르면 끝 연도의 날짜까지 센 뒤 끝을 시작 연도의 12월 말로 옮김
      if (endYear > startYear) {
        int passedDays = 0;
        for (int y = startYear + 1; y < endYear; y++) {
          int tableIndex = y - 1799;
          int daysOfYear = 0;
          for (int m = 0; m < 12; m++) {
            int[] info = lookupMonthInfo(tableIndex, m);
            daysOfYear += info[0];
            if (info.length > 1)
              daysOfYear += info[1];
          }
          passedDays += daysOfYear;
        }
        for (int m = 1; m < endMonth; m++) {
          int[] info = getMonthInfo(endYear, m);
          passedDays += info[0];
          if (info.length > 1)
            passedDays += info[1];
        }
        int[] info = getMonthInfo(endYear, endMonth);
        days = endDay + (endLeap ? passedDays + info[0] : passedDays);
        endMonth = 12;
        int[] lastInfo = getMonthInfo(startYear, 12);
        endLeap = lastInfo.length > 1;
        endDay = endLeap ? lastInfo[1] : lastInfo[0];
      } else {
        startYear = endYear;
      }
      
      // 달이 다르면 끝 달까지 센 뒤 끝을 시작 달의 말일로 옮김
      if (endMonth > startMonth) {
        for (int m = startMonth + 1; m < endMonth; m++) {
          int[] info = getMonthInfo(startYear, m);
          days += info[0];
          if (info.length > 1)
            days += info[1];
        }
        int[] info = getMonthInfo(startYear, endMonth);
        if (endLeap)
          days += info[0];
        days = endDay + days;
        int[] firstInfo = getMonthInfo(startYear, startMonth);
        endLeap = firstInfo.length > 1;
        endDay = endLeap ? firstInfo[1] : firstInfo[0];
      } else {
        startMonth = endMonth;
      }
      
      int[] info = getMonthInfo(startYear, startMonth);
      int numOfDaysDiff;
      if (startLeap == endLeap)
        numOfDaysDiff = days + (endDay - startDay);
      else {
        // Here the ends differ only in their leap flag, with the start in the normal month and the
        // end in its leap month. The rest of the normal month plus endDay spans the gap between
        // them.
        if (startLeap || !endLeap)
          throw new RuntimeException("이 에러는 발생할 수 없습니다..");
        numOfDaysDiff = days + (info[0] - startDay) + endDay;
      }
      offset = before ? -numOfDaysDiff : numOfDaysDiff;
    }
    // The static reference is cloned, so each call starts from the same solar date. Adding to
    // DAY_OF_YEAR carries over into the month and year.
    Calendar calendar = (Calendar) epochCalendar.clone();
    calendar.add(Calendar.DAY_OF_YEAR, offset);
    return calendar;
  }
    
  public final int getMonth() {
    return month;
  }

  public final int getDay() {
    return day;
  }
}
