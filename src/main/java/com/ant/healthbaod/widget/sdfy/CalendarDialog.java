/*
 * A centred date-picking dialog built on CalendarView. show(date) sets the shared Calendar
 * "selected" and moves the view to it, and the view's change listener keeps "selected" in step as
 * the user taps. On confirm, "selected" is formatted into the map placed on the confirm view's
 * tag, and that view is passed to the caller's listener. Cancel only dismisses; confirm does not
 * dismiss, so the caller decides when the dialog closes.
 */
package com.ant.healthbaod.widget.sdfy;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CalendarView;

import com.ant.healthbaod.R;
import com.zenvitor.library.util.AppUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * 选择日期的日历对话框。点“确定”时把 tv_confirm 交给监听器，它的 tag 是
 * HashMap{"select_date": "yyyy-MM-dd", "select_week": 0（周日）…6（周六）}。
 */
public class CalendarDialog extends Dialog implements View.OnClickListener {

    private View.OnClickListener mOnClickListener;
    private CalendarView cv;
    /**
     * Shared by show, the date listener and onClick, and the only record of the current choice,
     * because the view's own date is never read back.
     */
    private final Calendar selected = Calendar.getInstance();
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    public CalendarDialog(Activity context) {
        super(context, android.R.style.Theme_Dialog);
        View contentView = View.inflate(context, R.layout.dialog_calendar, null);
        setContentView(contentView);
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        final WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
        // The multiply comes before the integer division, so with AppUtil.x() at 1080 the width is
        // 1080 * 5 / 6 = 900.
        windowLayoutParams.width = AppUtil.x() * 5 / 6;
        window.setAttributes(windowLayoutParams);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialog_custom_translate_animations);

        cv = contentView.findViewById(R.id.cv);
        cv.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                // CalendarView gives the month zero-based, the same as Calendar.MONTH, so it is
                // stored unchanged.
                selected.set(year, month, dayOfMonth);
            }
        });
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.tv_confirm).setOnClickListener(this);
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    /**
     * 打开并选中 date（"yyyy-MM-dd"）；为空或格式不对时选中今天
     */
    public void show(String date) {
        // Reset to now first, so a null, empty or unparseable date leaves today selected rather
        // than the previous choice.
        selected.setTimeInMillis(System.currentTimeMillis());
        if (!TextUtils.isEmpty(date)) {
            try {
                // The parse gives midnight local time and is lenient by default, so "2024-02-30"
                // rolls over to 1 March; on ParseException "selected" keeps the current time.
                selected.setTime(format.parse(date));
            } catch (ParseException e) {
            }
        }
        // No animation, and centring on, so the view jumps straight to the date with it in the
        // middle.
        cv.setDate(selected.getTimeInMillis(), false, true);
        show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            dismiss();
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("select_date", format.format(selected.getTime()));
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one gives 0 to 6; a
        // Wednesday gives 4 - 1 = 3.
        map.put("select_week", selected.get(Calendar.DAY_OF_WEEK) - 1);
        v.setTag(map);
        // Without a listener a confirm tap does nothing visible and the dialog stays open.
        if (mOnClickListener != null) {
            mOnClickListener.onClick(v);
        }
    }
}
