// Stand-in for SmartRefreshLayout 1.1 (not served here): a footer of three balls that pulse while more is loading.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class BallPulseFooter extends View implements RefreshFooter {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private boolean mLoading;

    public BallPulseFooter(Context context) {
        this(context, null);
    }

    public BallPulseFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        mRadius = 4 * dp;
        setMinimumHeight((int) (60 * dp));
        mPaint.setColor(Color.GRAY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), getSuggestedMinimumHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        double t = SystemClock.uptimeMillis() / 150.0;
        for (int i = -1; i <= 1; i++) {
            // While loading, each ball grows and shrinks a little after its left neighbour.
            float scale = mLoading ? (float) (0.6 + 0.4 * Math.abs(Math.sin(t + i))) : 1f;
            canvas.drawCircle(cx + i * mRadius * 3, cy, mRadius * scale, mPaint);
        }
        if (mLoading) postInvalidateOnAnimation();
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) setBackgroundColor(colors[0]);
        if (colors.length > 1) mPaint.setColor(colors[1]);
        invalidate();
    }

    @Override
    public void onPulling(float percent) {
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout) {
        mLoading = true;
        invalidate();
    }

    @Override
    public void onFinish(@NonNull RefreshLayout layout) {
        mLoading = false;
        invalidate();
    }
}
