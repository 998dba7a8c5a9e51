// Stand-in for SmartRefreshLayout 1.1 (not served here): the classic text header, showing the pull state and the time of the last refresh.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Only the two text lines are built here; the library's header also shows an arrow and a spinning
 * progress image beside the text.
 */
public class ClassicsHeader extends LinearLayout implements RefreshHeader {

    private final TextView mTitle;
    private final TextView mLastUpdate;
    private DateFormat mTimeFormat = new SimpleDateFormat("上次更新 M-d HH:mm", Locale.CHINA);
    private boolean mRefreshing;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics()));
        mTitle = new TextView(context);
        mTitle.setTextSize(16);
        mTitle.setText("下拉可以刷新");
        mLastUpdate = new TextView(context);
        mLastUpdate.setTextSize(12);
        // This line stays hidden until the first refresh ends, while the library's header shows it
        // from the start with a time it keeps across launches.
        mLastUpdate.setVisibility(GONE);
        addView(mTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mLastUpdate, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public ClassicsHeader setTimeFormat(DateFormat format) {
        mTimeFormat = format;
        return this;
    }

    public ClassicsHeader setPrimaryColorId(@ColorRes int colorId) {
        setBackgroundColor(ContextCompat.getColor(getContext(), colorId));
        return this;
    }

    public ClassicsHeader setAccentColorId(@ColorRes int colorId) {
        setTextColor(ContextCompat.getColor(getContext(), colorId));
        return this;
    }

    private void setTextColor(int color) {
        mTitle.setTextColor(color);
        mLastUpdate.setTextColor(color);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) setBackgroundColor(colors[0]);
        if (colors.length > 1) setTextColor(colors[1]);
    }

    @Override
    public void onPulling(float percent) {
        if (!mRefreshing) mTitle.setText(percent >= 1 ? "释放立即刷新" : "下拉可以刷新");
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout) {
        mRefreshing = true;
        mTitle.setText("正在刷新...");
    }

    @Override
    public void onFinish(@NonNull RefreshLayout layout) {
        mRefreshing = false;
        mTitle.setText("刷新完成");
        mLastUpdate.setText(mTimeFormat.format(new Date()));
        mLastUpdate.setVisibility(VISIBLE);
    }
}
