// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview, not served here): a bottom picker with a wheel for each date and time field shown, kept inside the given range; submit hands the date to the listener.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.view.BasePickerView;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class TimePickerView extends BasePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final OnTimeSelectListener mListener;
    private final Calendar mStart;
    private final Calendar mEnd;
    /** Year, month (1-12), day, hour, minute, second. */
    private final NumberPicker[] mFields = new NumberPicker[6];

    private TimePickerView(Builder builder) {
        super(builder.context, builder.title, "确定", "取消",
                builder.titleBgColor, builder.submitColor, builder.cancelColor, builder.outSideCancelable);
        mListener = builder.listener;
        mStart = builder.startDate != null ? builder.startDate : new GregorianCalendar(1900, Calendar.JANUARY, 1);
        mEnd = builder.endDate != null ? builder.endDate : new GregorianCalendar(2100, Calendar.DECEMBER, 31);
        Calendar date = builder.date != null ? (Calendar) builder.date.clone() : Calendar.getInstance();
        if (date.before(mStart)) date = (Calendar) mStart.clone();
        if (date.after(mEnd)) date = (Calendar) mEnd.clone();

        int[] values = {date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH),
                date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE), date.get(Calendar.SECOND)};
        int[] max = {0, 12, 31, 23, 59, 59};
        NumberPicker.Formatter twoDigits = new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        };
        NumberPicker.OnValueChangeListener dateChanged = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDateRanges();
            }
        };
        for (int i = 0; i < 6; i++) {
            // Each field is a platform NumberPicker in this stub, whereas the library draws its
            // own WheelView for every column.
            NumberPicker wheel = new NumberPicker(context);
            wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            if (i == 0) {
                wheel.setMinValue(mStart.get(Calendar.YEAR));
                wheel.setMaxValue(mEnd.get(Calendar.YEAR));
            } else {
                wheel.setMinValue(i <= 2 ? 1 : 0);
                wheel.setMaxValue(max[i]);
                wheel.setFormatter(twoDigits);
            }
            wheel.setValue(values[i]);
            wheel.setWrapSelectorWheel(builder.cyclic);
            if (i < 2) wheel.setOnValueChangedListener(dateChanged);
            mFields[i] = wheel;
            // Hidden fields keep the starting date's value.
            if (builder.type[i]) {
                wheels.addView(wheel);
                // The label is a separate TextView beside its wheel in this stub, whereas the
                // library's WheelView draws the label itself next to the centred item.
                TextView label = new TextView(context);
                label.setText(builder.labels[i]);
                wheels.addView(label);
            }
        }
        updateDateRanges();
    }

    /** Limits months and days to the range, and days to the length of the chosen month. */
    private void updateDateRanges() {
        int year = mFields[0].getValue();
        boolean startYear = year == mStart.get(Calendar.YEAR);
        boolean endYear = year == mEnd.get(Calendar.YEAR);
        setRange(mFields[1], startYear ? mStart.get(Calendar.MONTH) + 1 : 1, endYear ? mEnd.get(Calendar.MONTH) + 1 : 12);
        int month = mFields[1].getValue();
        boolean startMonth = startYear && month == mStart.get(Calendar.MONTH) + 1;
        boolean endMonth = endYear && month == mEnd.get(Calendar.MONTH) + 1;
        int monthLength = new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        setRange(mFields[2], startMonth ? mStart.get(Calendar.DAY_OF_MONTH) : 1, endMonth ? mEnd.get(Calendar.DAY_OF_MONTH) : monthLength);
    }

    private static void setRange(NumberPicker wheel, int min, int max) {
        int value = Math.max(min, Math.min(max, wheel.getValue()));
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setValue(value);
    }

    @Override
    protected void onSubmit(View submitView) {
        if (mListener == null) return;
        Calendar picked = new GregorianCalendar(mFields[0].getValue(), mFields[1].getValue() - 1, mFields[2].getValue(),
                mFields[3].getValue(), mFields[4].getValue(), mFields[5].getValue());
        mListener.onTimeSelect(picked.getTime(), submitView);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private String[] labels = {"年", "月", "日", "时", "分", "秒"};
        private String title = "";
        private int titleBgColor = 0xFFF5F5F5;
        private int submitColor = 0xFF057DFF;
        private int cancelColor = 0xFF057DFF;
        private boolean cyclic;
        private Calendar startDate;
        private Calendar endDate;
        private Calendar date;
        private boolean outSideCancelable = true;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** Which of year, month, day, hour, minute, second get a wheel. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setLabel(String label_year, String label_month, String label_day,
                                String label_hours, String label_mins, String label_seconds) {
            labels = new String[]{label_year, label_month, label_day, label_hours, label_mins, label_seconds};
            return this;
        }

        public Builder setTitleText(String text) {
            title = text;
            return this;
        }

        public Builder setTitleBgColor(int color) {
            titleBgColor = color;
            return this;
        }

        public Builder setSubmitColor(int color) {
            submitColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            cancelColor = color;
            return this;
        }

        public Builder isCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        /** The first and last dates that can be picked. */
        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        /** The date picked at the start. */
        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            outSideCancelable = cancelable;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
