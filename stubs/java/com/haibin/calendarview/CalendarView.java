// Stand-in for haibin calendarview 3.x (com.haibin.calendarview, not served here): a week bar over a month grid; a tap selects a day, scrollToPre/Next change the month, scheme dates are marked.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

public class CalendarView extends LinearLayout {

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    /** Weeks start on Sunday. */
    private static final int WEEK_START = 1;
    private static final int SELECTED_COLOR = 0xFF046CEA;

    private final WeekBar mWeekBar;
    private final MonthView mMonthView;
    private final Calendar mToday;
    private Calendar mSelected;
    private int mShownYear;
    private int mShownMonth;
    private Map<String, Calendar> mSchemes = new HashMap<>();
    private OnCalendarSelectListener mSelectListener;
    private OnMonthChangeListener mMonthListener;
    private OnYearChangeListener mYearListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        java.util.Calendar now = java.util.Calendar.getInstance();
        mToday = newCalendar(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1, now.get(java.util.Calendar.DAY_OF_MONTH));
        mSelected = mToday;
        mShownYear = mToday.getYear();
        mShownMonth = mToday.getMonth();

        mWeekBar = createWeekBar(context, attrs);
        addView(mWeekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mMonthView = new MonthView(context);
        addView(mMonthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mWeekBar.onWeekStartChange(WEEK_START);
        mWeekBar.onDateSelected(mSelected, WEEK_START, false);
    }

    /** The class named by the week_bar_view attribute, or a plain bar of weekday names. */
    private static WeekBar createWeekBar(Context context, AttributeSet attrs) {
        String className = null;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("week_bar_view".equals(attrs.getAttributeName(i))) className = attrs.getAttributeValue(i);
        }
        if (className != null) {
            try {
                return (WeekBar) Class.forName(className).getConstructor(Context.class).newInstance(context);
            } catch (Exception e) {
                throw new IllegalArgumentException("week_bar_view " + className, e);
            }
        }
        WeekBar bar = new WeekBar(context);
        for (String name : new String[]{"日", "一", "二", "三", "四", "五", "六"}) {
            TextView tv = new TextView(context);
            tv.setText(name);
            tv.setGravity(Gravity.CENTER);
            bar.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        return bar;
    }

    private static Calendar newCalendar(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }

    private static int daysInMonth(int year, int month) {
        return new GregorianCalendar(year, month - 1, 1).getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    public int getCurYear() {
        return mToday.getYear();
    }

    public int getCurMonth() {
        return mToday.getMonth();
    }

    public int getCurDay() {
        return mToday.getDay();
    }

    public Calendar getSelectedCalendar() {
        return mSelected;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mSelectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mMonthListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        mYearListener = listener;
    }

    /** Marks the days whose yyyyMMdd key (Calendar.toString()) is in the map, in their scheme colour. */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        mSchemes = schemeDates != null ? schemeDates : new HashMap<String, Calendar>();
        mMonthView.invalidate();
    }

    public void scrollToPre(boolean smoothScroll) {
        // smoothScroll is ignored here. The library animates its month pager when it is true.
        showMonth(mShownMonth == 1 ? mShownYear - 1 : mShownYear, mShownMonth == 1 ? 12 : mShownMonth - 1);
    }

    public void scrollToNext(boolean smoothScroll) {
        showMonth(mShownMonth == 12 ? mShownYear + 1 : mShownYear, mShownMonth == 12 ? 1 : mShownMonth + 1);
    }

    /** Shows a month and selects today in it, or else its first day. */
    private void showMonth(int year, int month) {
        boolean yearChanged = year != mShownYear;
        mShownYear = year;
        mShownMonth = month;
        mMonthView.requestLayout();
        if (mMonthListener != null) mMonthListener.onMonthChange(year, month);
        if (yearChanged && mYearListener != null) mYearListener.onYearChange(year);
        boolean thisMonth = year == mToday.getYear() && month == mToday.getMonth();
        select(thisMonth ? mToday : newCalendar(year, month, 1), false);
    }

    private void select(Calendar calendar, boolean isClick) {
        mSelected = calendar;
        mWeekBar.onDateSelected(calendar, WEEK_START, isClick);
        if (mSelectListener != null) mSelectListener.onCalendarSelect(calendar, isClick);
        mMonthView.invalidate();
    }

    /** The days of the shown month in rows of seven; a tap selects a day. */
    private class MonthView extends View {

        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float mDensity;
        private final int mTouchSlop;
        private float mDownX;
        private float mDownY;

        MonthView(Context context) {
            super(context);
            mDensity = getResources().getDisplayMetrics().density;
            mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            mPaint.setTextAlign(Paint.Align.CENTER);
        }

        /** Column of the month's first day. */
        private int firstColumn() {
            return mWeekBar.getViewIndexByCalendar(newCalendar(mShownYear, mShownMonth, 1), WEEK_START);
        }

        private int rows() {
            // Only the rows this month needs. The library by default draws six rows, with days of
            // the months around it.
            return (firstColumn() + daysInMonth(mShownYear, mShownMonth) + 6) / 7;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Rows are 48 dp here. The library's default calendar_height is 56 dp.
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), (int) (rows() * 48 * mDensity));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cellWidth = getWidth() / 7f;
            float cellHeight = getHeight() / (float) rows();
            int first = firstColumn();
            int days = daysInMonth(mShownYear, mShownMonth);
            mPaint.setTextSize(15 * mDensity);
            for (int day = 1; day <= days; day++) {
                int cell = first + day - 1;
                float cx = (cell % 7 + 0.5f) * cellWidth;
                float cy = (cell / 7 + 0.5f) * cellHeight;
                Calendar calendar = newCalendar(mShownYear, mShownMonth, day);
                String key = calendar.toString();
                boolean selected = key.equals(mSelected.toString());
                if (selected) {
                    mPaint.setColor(SELECTED_COLOR);
                    canvas.drawCircle(cx, cy, Math.min(cellWidth, cellHeight) * 0.4f, mPaint);
                }
                mPaint.setColor(selected ? Color.WHITE : key.equals(mToday.toString()) ? SELECTED_COLOR : Color.DKGRAY);
                canvas.drawText(String.valueOf(day), cx, cy + mPaint.getTextSize() / 3f, mPaint);
                Calendar scheme = mSchemes.get(key);
                if (scheme != null) {
                    // A dot under the number, with the scheme text (if any) beside it.
                    mPaint.setColor(selected ? Color.WHITE : scheme.getSchemeColor() != 0 ? scheme.getSchemeColor() : SELECTED_COLOR);
                    canvas.drawCircle(cx, cy + cellHeight * 0.3f, 2.5f * mDensity, mPaint);
                    if (scheme.getScheme() != null) {
                        mPaint.setTextSize(9 * mDensity);
                        canvas.drawText(scheme.getScheme(), cx + cellWidth * 0.3f, cy - cellHeight * 0.2f, mPaint);
                        mPaint.setTextSize(15 * mDensity);
                    }
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = event.getX();
                    mDownY = event.getY();
                    return true;
                case MotionEvent.ACTION_UP:
                    // A drag only ends the touch here. The library's month pager changes the month
                    // on a sideways swipe.
                    if (Math.abs(event.getX() - mDownX) > mTouchSlop || Math.abs(event.getY() - mDownY) > mTouchSlop) return true;
                    int column = (int) (event.getX() / (getWidth() / 7f));
                    int row = (int) (event.getY() / (getHeight() / (float) rows()));
                    int day = row * 7 + column - firstColumn() + 1;
                    if (column < 7 && day >= 1 && day <= daysInMonth(mShownYear, mShownMonth)) {
                        select(newCalendar(mShownYear, mShownMonth, day), true);
                    }
                    return true;
            }
            return super.onTouchEvent(event);
        }
    }
}
