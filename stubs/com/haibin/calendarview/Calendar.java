// Stand-in for haibin CalendarView's Calendar (not served here): one day, its month counted from 1,
// with an optional scheme mark (text and colour) as CalendarView draws it.
package com.haibin.calendarview;

import android.icu.util.ChineseCalendar;

import java.util.Date;
import java.util.Locale;

public class Calendar {

    private static final String NUMBERS = "〇一二三四五六七八九十";
    private static final String MONTHS = "正二三四五六七八九十冬腊";

    private int year;
    private int month;
    private int day;
    private String scheme;
    private int schemeColor;

    public int getYear() { return year; }

    public void setYear(int year) { this.year = year; }

    public int getMonth() { return month; }

    public void setMonth(int month) { this.month = month; }

    public int getDay() { return day; }

    public void setDay(int day) { this.day = day; }

    public String getScheme() { return scheme; }

    public void setScheme(String scheme) { this.scheme = scheme; }

    public int getSchemeColor() { return schemeColor; }

    public void setSchemeColor(int schemeColor) { this.schemeColor = schemeColor; }

    /** Midnight of this day in the device's time zone. */
    public long getTimeInMillis() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c.getTimeInMillis();
    }

    /** The day in the Chinese lunar calendar: "初五", "廿一", or the month ("腊月") on its first day. */
    public String getLunar() {
        ChineseCalendar lunar = new ChineseCalendar(new Date(getTimeInMillis()));
        int d = lunar.get(ChineseCalendar.DAY_OF_MONTH);
        if (d == 1) {
            String leap = lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "";
            return leap + MONTHS.charAt(lunar.get(ChineseCalendar.MONTH)) + "月";
        }
        if (d <= 10) return "初" + NUMBERS.charAt(d);
        if (d < 20) return "十" + NUMBERS.charAt(d - 10);
        if (d == 20) return "二十";
        return d < 30 ? "廿" + NUMBERS.charAt(d - 20) : "三十";
    }

    /** yyyyMMdd: the key of setSchemeDate's map. */
    @Override
    public String toString() {
        return String.format(Locale.US, "%04d%02d%02d", year, month, day);
    }
}
