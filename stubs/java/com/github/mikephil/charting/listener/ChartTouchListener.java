// Stand-in for MPAndroidChart 3.0 (not served here): turns touches on a LineChart into taps, drags and zooms, and reports them.
package com.github.mikephil.charting.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;

import com.github.mikephil.charting.charts.LineChart;

public class ChartTouchListener extends GestureDetector.SimpleOnGestureListener
        implements View.OnTouchListener, ScaleGestureDetector.OnScaleGestureListener {

    /**
     * MPAndroidChart's enum also has X_ZOOM, Y_ZOOM and ROTATE, and reports a one-axis zoom as
     * X_ZOOM or Y_ZOOM; this stub reports every zoom as PINCH_ZOOM.
     */
    public enum ChartGesture {
        NONE, DRAG, PINCH_ZOOM, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING
    }

    private final LineChart mChart;
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;
    private ChartGesture mLastGesture = ChartGesture.NONE;
    private MotionEvent mCurrentEvent;

    public ChartTouchListener(LineChart chart) {
        mChart = chart;
        mGestureDetector = new GestureDetector(chart.getContext(), this);
        mScaleDetector = new ScaleGestureDetector(chart.getContext(), this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!mChart.isTouchEnabled()) return false;
        mCurrentEvent = event;
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && l != null) l.onChartGestureStart(event, mLastGesture);
        if (mChart.isScaleXEnabled() || mChart.isScaleYEnabled()) mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (l != null) l.onChartGestureEnd(event, mLastGesture);
            setParentIntercept(true);
        }
        return true;
    }

    /** A zoomed chart keeps its drags from the scrolling parents. */
    private void setParentIntercept(boolean allowed) {
        ViewParent parent = mChart.getParent();
        if (parent != null) parent.requestDisallowInterceptTouchEvent(!allowed);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        if (mChart.getScaleX() > 1f) setParentIntercept(false);
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (!mChart.isDragEnabled() || mScaleDetector.isInProgress()) return false;
        mLastGesture = ChartGesture.DRAG;
        mChart.translate(-distanceX, -distanceY);
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) l.onChartTranslate(e2, -distanceX, -distanceY);
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        mLastGesture = ChartGesture.PINCH_ZOOM;
        float scaleX;
        float scaleY;
        if (mChart.isPinchZoomEnabled()) {
            scaleX = scaleY = detector.getScaleFactor();
        } else {
            // Each axis follows the fingers' spread along it.
            scaleX = detector.getPreviousSpanX() > 0 ? detector.getCurrentSpanX() / detector.getPreviousSpanX() : 1f;
            scaleY = detector.getPreviousSpanY() > 0 ? detector.getCurrentSpanY() / detector.getPreviousSpanY() : 1f;
        }
        if (!mChart.isScaleXEnabled()) scaleX = 1f;
        if (!mChart.isScaleYEnabled()) scaleY = 1f;
        mChart.zoom(scaleX, scaleY, detector.getFocusX(), detector.getFocusY());
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) l.onChartScale(mCurrentEvent, scaleX, scaleY);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        setParentIntercept(false);
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        mLastGesture = ChartGesture.SINGLE_TAP;
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) l.onChartSingleTapped(e);
        // MPAndroidChart highlights on a tap only when highlight-per-tap is enabled; this stub
        // passes every tap to highlightAt.
        mChart.highlightAt(e.getX(), e.getY());
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        mLastGesture = ChartGesture.DOUBLE_TAP;
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) l.onChartDoubleTapped(e);
        // MPAndroidChart zooms on a double tap only when double-tap zoom is enabled and the data
        // has entries; this stub checks neither and zooms whenever an axis may scale.
        if (mChart.isScaleXEnabled() || mChart.isScaleYEnabled()) {
            float scaleX = mChart.isScaleXEnabled() ? 1.4f : 1f;
            float scaleY = mChart.isScaleYEnabled() ? 1.4f : 1f;
            mChart.zoom(scaleX, scaleY, e.getX(), e.getY());
            if (l != null) l.onChartScale(e, scaleX, scaleY);
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        mLastGesture = ChartGesture.LONG_PRESS;
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) l.onChartLongPressed(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        mLastGesture = ChartGesture.FLING;
        OnChartGestureListener l = mChart.getOnChartGestureListener();
        if (l != null) l.onChartFling(e1, e2, velocityX, velocityY);
        return true;
    }
}
