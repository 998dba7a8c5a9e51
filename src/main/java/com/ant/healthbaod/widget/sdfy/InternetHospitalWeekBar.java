/*
 * Draws the calendar view's week header from an inflated layout, marking the cell of the selected
 * date and relabelling every cell when the week start changes. onDateSelected unselects the cell
 * stored in mPreSelectedIndex before selecting the new one, so that field carries state from one
 * call to the next.
 */
package com.ant.healthbaod.widget.sdfy;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.ant.healthbaod.R;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekBar;

/**
 * 描述：自定义周栏
 */
public class InternetHospitalWeekBar extends WeekBar {
    /**
     * Child index of the currently selected cell; it starts at 0, so the first call clears cell 0.
     */
    private int mPreSelectedIndex;

    public InternetHospitalWeekBar(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_internet_hospital_week_bar, this, true);
        setBackgroundColor(getResources().getColor(R.color.AppTheme));
    }

    @Override
    protected void onDateSelected(Calendar calendar, int weekStart, boolean isClick) {
        getChildAt(mPreSelectedIndex).setSelected(false);

        int index = getViewIndexByCalendar(calendar, weekStart);
        getChildAt(index).setSelected(true);
        mPreSelectedIndex = index;
    }

    @Override
    protected void onWeekStartChange(int weekStart) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView textView = (TextView) getChildAt(i);
            textView.setText(getWeekString(i, weekStart));
        }
    }

    /**
     * Maps a cell position to an entry of the string array. With weekStart 2, position 0 gives
     * entry 1 and position 6 wraps to entry 0. For any value other than 1 or 2, position 0 gives
     * entry 6 and position 1 gives entry 0.
     */
    private String getWeekString(int pos, int weekStart) {
        String[] weekArrays = getContext().getResources().getStringArray(R.array.chinese_week_string_array);

        if (weekStart == 1) {   //周日
            return weekArrays[pos];
        } else if (weekStart == 2) {  //周一
            return pos == 6 ? weekArrays[0] : weekArrays[pos + 1];
        } else {
            return pos == 0 ? weekArrays[6] : weekArrays[pos - 1];
        }
    }
}
