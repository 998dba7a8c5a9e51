/*
 * Formats a date relative to today and wraps the result, through String.format, in the pattern
 * given. The parent SimpleDateFormat, fixed to "yyyy-M-d HH:mm", is used only for dates in a
 * different calendar year. Every other case is put together here by hand.
 */
package com.zenvitor.library.util;

import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * DateFormat that puts a friendly time into a "%s" pattern, e.g. "更新于 %s" gives "更新于 今天 09:30",
 * "更新于 昨天 18:05", "更新于 3-12 08:00" or, for another year, "更新于 2019-3-12 08:00".
 */
public class CustomSimpleDateFormat extends SimpleDateFormat {

    private String mPattern;

    public CustomSimpleDateFormat(String pattern) {
        // The constructor argument is not a date pattern; it is kept for String.format and so
        // needs exactly one %s.
        super("yyyy-M-d HH:mm", Locale.CHINA);
        mPattern = pattern;
    }

    @Override
    public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        // A 24-hour time in the default time zone, shared by the 今天, 昨天 and month-day cases.
        String time = new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        String text;
        // Years are compared first so that day-of-year numbers from different years are never
        // compared; 1 January against 31 December of the year before gives the full date, not 昨天.
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            text = super.format(date, new StringBuffer(), pos).toString();
        } else if (now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            text = "今天 " + time;
        } else if (now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR) == 1) {
            text = "昨天 " + time;
        } else {
            text = (then.get(Calendar.MONTH) + 1) + "-" + then.get(Calendar.DAY_OF_MONTH) + " " + time;
        }
        return toAppendTo.append(String.format(mPattern, text));
    }
}
