/*
 * Formats timestamps and finds day starts in a fixed GMT+08:00 zone with the China locale,
 * regardless of the device zone. Each method builds a fresh formatter or calendar through
 * createFormat() or createCalendar(), so no instance is shared between calls. getTodayStart() and
 * getNetworkTime() read the current time from SntpClock instead of the device clock.
 */
package top.jalrenia.app.platform.utils;

import com.meituan.android.time.SntpClock;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateUtils {

  private final static Calendar calendar;

  private static long timeOffset = 0;

  static {
    calendar = createCalendar();
  }

  public static String format(long time, String pattern) {
    SimpleDateFormat format = createFormat(pattern);
    Date date = new Date(time);
    return format.format(date);
  }

  /**
   * @param pattern
   * yyyy-MM-dd
   * yyyy/MM/dd
   * yyyy.MM.dd
   * yyyy-MM-dd HH:mm
   * yyyy-MM-dd HH:mm:ss
   */
  public static String formatDate(long time, String pattern) {
    SimpleDateFormat format = createFormat(pattern);
    Date date = new Date(time);
    return format.format(date);
  }

  /**
   * 返回给定时间的月份
   */
  public static String getMonth(long time) {
    SimpleDateFormat format = createFormat("MM");
    // DateFormat.format(Object) takes the long as epoch milliseconds; the month comes out
    // two-digit, such as "03".
    return format.format(time);
  }

  /**
   * 返回给定时间的天, 天数会格式化成2位的格式, 即1号会显示为"01"
   */
  public static String getDay(long time) {
    SimpleDateFormat format = createFormat("dd");
    return format.format(time);
  }

  /**
   * 获取给定时间HH:mm, 如: 15:33
   */
  public static String getHourMinute(long time) {
    SimpleDateFormat format = createFormat("HH:mm");
    return format.format(time);
  }

  /**
   * 获取网络时间
   */
  public static long getNetworkTime() {
    return SntpClock.currentTimeMillis();
  }

  /**
   * 获取今天零点的时间戳
   */
  public static long getTodayStart() {
    return getDayStart(SntpClock.currentTimeMillis());
  }

  /**
   * 获取给定时间的零点时间戳, GMT+8时间
   */
  public static long getDayStart(long time) {
    Calendar calendar = createCalendar();
    // Clears the time fields in GMT+8. For example, 15:33 GMT+8 becomes 00:00 GMT+8 the same day,
    // which is 16:00 UTC on the previous day.
    calendar.setTimeInMillis(time);
    calendar.set(Calendar.HOUR_OF_DAY, 0);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);
    return calendar.getTimeInMillis();
  }

  /**
   * 获取给定时间当天零点的时间戳
   */
  public static long getStartOfDay(long time) {
    // Same steps as getDayStart(), so both give equal results for any input.
    Calendar startOfDay = createCalendar();
    startOfDay.setTimeInMillis(time);
    startOfDay.set(Calendar.HOUR_OF_DAY, 0);
    startOfDay.set(Calendar.MINUTE, 0);
    startOfDay.set(Calendar.SECOND, 0);
    startOfDay.set(Calendar.MILLISECOND, 0);
    return startOfDay.getTimeInMillis();
  }

  /**
   * 根据给定时间戳获取当前天是一周的第几天
   */
  public static int getWeekDay(long time) {
    Calendar calendar = createCalendar();
    calendar.setTimeInMillis(time);
    // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
    return calendar.get(Calendar.DAY_OF_WEEK);
  }

  public static SimpleDateFormat createFormat(String pattern) {
    SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
    // A fixed-offset zone has no daylight saving, so results are always 8 hours ahead of UTC.
    format.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
    return format;
  }

  public static Calendar createCalendar() {
    Calendar calendar = Calendar.getInstance(Locale.CHINA);
    TimeZone beijingTimeZone = TimeZone.getTimeZone("GMT+08:00");
    calendar.setTimeZone(beijingTimeZone);
    return calendar;
  }

  public static void setDefaultTimeZone() {
    // Only the system property is set; the formatters and calendars here set their own zone and
    // are unaffected.
    System.setProperty("user.timezone", "GMT+8");
  }
}
