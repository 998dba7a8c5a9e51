// Stand-in for haibin calendarview 3.x (com.haibin.calendarview, not served here): one day of the calendar, with an optional scheme (mark colour and text).
package com.haibin.calendarview;

import java.io.Serializable;
import java.util.GregorianCalendar;

public class Calendar implements Serializable {

    private int year;
    /** 1 to 12. */
    private int month;
    private int day;
    private int schemeColor;
    private String scheme;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    /** Day of the week, 0 (Sunday) to 6 (Saturday). */
    public int getWeek() {
        // Worked out from the date here. The library returns a week field that its own views fill
        // in.
        return new GregorianCalendar(year, month - 1, day).get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    public int getSchemeColor() {
        return schemeColor;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    /** yyyyMMdd, e.g. 20240309: the key CalendarView.setSchemeDate looks days up by. */
    @Override
    public String toString() {
        // The library's Calendar also overrides equals on year, month and day. This one does not,
        // so days here are matched by this key.
        return year + "" + (month < 10 ? "0" + month : month) + (day < 10 ? "0" + day : day);
    }
}
