// Stand-in for haibin calendarview 3.x (com.haibin.calendarview, not served here): the row of weekday names above the month, told of each selection.
package com.haibin.calendarview;

import android.content.Context;
import android.widget.LinearLayout;

public class WeekBar extends LinearLayout {

    /**
     * Inflates no layout, so no weekday names show, unlike the library's WeekBar, which inflates
     * its own default row.
     */
    public WeekBar(Context context) {
        super(context);
    }

    /** Called when a day is selected; isClick is false when the selection followed a month change. */
    protected void onDateSelected(Calendar calendar, int weekStart, boolean isClick) {
    }

    /** Called with the first day of the week: 1 Sunday, 2 Monday, 7 Saturday. */
    protected void onWeekStartChange(int weekStart) {
    }

    /** The column (0 to 6) of the calendar's weekday in a week starting on weekStart. */
    protected int getViewIndexByCalendar(Calendar calendar, int weekStart) {
        int week = calendar.getWeek();
        if (weekStart == 1) return week;
        if (weekStart == 2) return week == 0 ? 6 : week - 1;
        return week == 6 ? 0 : week + 1;
    }
}
