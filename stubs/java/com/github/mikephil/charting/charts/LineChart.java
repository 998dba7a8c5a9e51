// Stand-in for MPAndroidChart 3.0 (com.github.mikephil.charting, not served here): a line chart that draws its axes, the formatter's labels and each data set's line, zooms and pans, and reports and marks a tapped entry.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class LineChart extends ViewGroup {

    private LineData mData;
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private Description mDescription = new Description();
    private String mNoDataText = "No chart data available.";
    private int mMaxVisibleCount = 100;
    private MarkerView mMarker;
    private OnChartValueSelectedListener mSelectionListener;
    private OnChartGestureListener mGestureListener;
    private boolean mTouchEnabled = true;
    private boolean mDragEnabled = true;
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;
    private boolean mPinchZoom;
    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private final ChartTouchListener mTouchListener;
    private Highlight mHighlight;
    private Entry mHighlightEntry;
    /** Share of each y value drawn, raised from 0 to 1 by animateY. */
    private float mPhaseY = 1f;
    /** An x value to move to once the chart has a size. */
    private Float mPendingMoveX;
    private final float mDensity;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // Bounds of the drawn values, set by calcBounds().
    private float mXMin, mXMax, mYMin, mYMax;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mDensity = getResources().getDisplayMetrics().density;
        mTouchListener = new ChartTouchListener(this);
    }

    //region settings
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        mSelectionListener = l;
    }

    public void setOnChartGestureListener(OnChartGestureListener l) {
        mGestureListener = l;
    }

    public OnChartGestureListener getOnChartGestureListener() {
        return mGestureListener;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public boolean isTouchEnabled() {
        return mTouchEnabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public boolean isScaleXEnabled() {
        return mScaleXEnabled;
    }

    public boolean isScaleYEnabled() {
        return mScaleYEnabled;
    }

    /** When on, a pinch zooms both axes alike; when off, each axis follows the fingers along it. */
    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public boolean isPinchZoomEnabled() {
        return mPinchZoom;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public void setDescription(Description desc) {
        mDescription = desc;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    /** Values are written above the points only while fewer entries than this are in view. */
    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleCount = count;
    }

    public void setMarker(MarkerView marker) {
        mMarker = marker;
    }

    public MarkerView getMarkerView() {
        return mMarker;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }
    //endregion

    //region data
    public void setData(LineData data) {
        mData = data;
        mHighlight = null;
        mHighlightEntry = null;
        invalidate();
    }

    public void clear() {
        mData = null;
        mHighlight = null;
        mHighlightEntry = null;
        invalidate();
    }

    private boolean hasData() {
        return mData != null && mData.getEntryCount() > 0;
    }

    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }
    //endregion

    //region zoom and move
    /** The zoom of the x axis (1 = all values in view), not the view's own scale. */
    @Override
    public float getScaleX() {
        return mViewPortHandler.getScaleX();
    }

    @Override
    public float getScaleY() {
        return mViewPortHandler.getScaleY();
    }

    /** Zooms by the given factors about the point (x, y) in px. */
    public void zoom(float scaleX, float scaleY, float x, float y) {
        mViewPortHandler.setScale(mViewPortHandler.getScaleX() * scaleX, mViewPortHandler.getScaleY() * scaleY, x, y);
        invalidate();
    }

    /** Zooms by the given factors and centres the view on the given values. */
    public void zoom(float scaleX, float scaleY, float xValue, float yValue, YAxis.AxisDependency axis) {
        RectF c = mViewPortHandler.getContentRect();
        mViewPortHandler.setScale(mViewPortHandler.getScaleX() * scaleX, mViewPortHandler.getScaleY() * scaleY, c.centerX(), c.centerY());
        calcBounds();
        mViewPortHandler.setTrans(mViewPortHandler.getTransX() + c.centerX() - pixelX(xValue),
                mViewPortHandler.getTransY() + c.centerY() - pixelY(yValue));
        invalidate();
    }

    /** Pans so that the given x value is at the left edge. */
    public void moveViewToX(float xValue) {
        if (mViewPortHandler.getContentRect().width() <= 0) {
            mPendingMoveX = xValue;
        } else {
            calcBounds();
            mViewPortHandler.setTrans(mViewPortHandler.getTransX() + mViewPortHandler.getContentRect().left - pixelX(xValue),
                    mViewPortHandler.getTransY());
        }
        invalidate();
    }

    public void translate(float dX, float dY) {
        mViewPortHandler.setTrans(mViewPortHandler.getTransX() + dX, mViewPortHandler.getTransY() + dY);
        invalidate();
    }

    public float getLowestVisibleX() {
        calcBounds();
        return Math.max(mXMin, valueX(mViewPortHandler.getContentRect().left));
    }

    public float getHighestVisibleX() {
        calcBounds();
        return Math.min(mXMax, valueX(mViewPortHandler.getContentRect().right));
    }
    //endregion

    //region value <-> pixel
    private void calcBounds() {
        if (!hasData()) {
            mXMin = 0;
            mXMax = 1;
            mYMin = mAxisLeft.getAxisMinimum(0);
            mYMax = mAxisLeft.getAxisMaximum(1);
            return;
        }
        mXMin = mData.getXMin();
        mXMax = mData.getXMax();
        if (mXMax == mXMin) {
            // A single x position is drawn in the middle.
            mXMin -= 0.5f;
            mXMax += 0.5f;
        }
        // Without fixed bounds the axis reaches 10% past the data on each side.
        float spacing = (mData.getYMax() - mData.getYMin()) * 0.1f;
        mYMin = mAxisLeft.getAxisMinimum(mData.getYMin() - spacing);
        mYMax = mAxisLeft.getAxisMaximum(mData.getYMax() + spacing);
        if (mYMax <= mYMin) mYMax = mYMin + 1;
    }

    private float pixelX(float x) {
        RectF c = mViewPortHandler.getContentRect();
        return c.left + mViewPortHandler.getTransX() + (x - mXMin) / (mXMax - mXMin) * c.width() * mViewPortHandler.getScaleX();
    }

    private float valueX(float px) {
        RectF c = mViewPortHandler.getContentRect();
        return mXMin + (px - c.left - mViewPortHandler.getTransX()) / (c.width() * mViewPortHandler.getScaleX()) * (mXMax - mXMin);
    }

    private float pixelY(float y) {
        RectF c = mViewPortHandler.getContentRect();
        return c.bottom + mViewPortHandler.getTransY() - (y - mYMin) / (mYMax - mYMin) * c.height() * mViewPortHandler.getScaleY();
    }
    //endregion

    //region touch and highlight
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mTouchListener.onTouch(this, event);
    }

    /** Selects the entry nearest to the tap (nearest x first, then nearest y); a second tap on it deselects. */
    public void highlightAt(float px, float py) {
        if (!hasData()) return;
        calcBounds();
        float x = valueX(px);
        List<ILineDataSet> sets = mData.getDataSets();
        Entry best = null;
        int bestSet = -1;
        float bestDx = Float.MAX_VALUE;
        float bestDy = Float.MAX_VALUE;
        for (int s = 0; s < sets.size(); s++) {
            ILineDataSet set = sets.get(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float dx = Math.abs(e.getX() - x);
                float dy = Math.abs(pixelY(e.getY()) - py);
                if (dx < bestDx || (dx == bestDx && dy < bestDy)) {
                    best = e;
                    bestSet = s;
                    bestDx = dx;
                    bestDy = dy;
                }
            }
        }
        Highlight h = best == null ? null : new Highlight(best.getX(), best.getY(), bestSet);
        if (h == null || (mHighlight != null && mHighlight.getX() == h.getX()
                && mHighlight.getY() == h.getY() && mHighlight.getDataSetIndex() == h.getDataSetIndex())) {
            mHighlight = null;
            mHighlightEntry = null;
            if (mSelectionListener != null) mSelectionListener.onNothingSelected();
        } else {
            mHighlight = h;
            mHighlightEntry = best;
            if (mMarker != null) mMarker.refreshContent(best, h);
            if (mSelectionListener != null) mSelectionListener.onValueSelected(best, h);
        }
        invalidate();
    }
    //endregion

    //region drawing
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    private float dp(float value) {
        return value * mDensity;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasData()) {
            mPaint.setColor(Color.rgb(247, 189, 51));
            mPaint.setTextSize(dp(12));
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        calcBounds();
        calculateOffsets();
        if (mPendingMoveX != null) {
            float x = mPendingMoveX;
            mPendingMoveX = null;
            moveViewToX(x);
        }
        RectF c = mViewPortHandler.getContentRect();
        drawYAxis(canvas, c, mAxisLeft, c.left, Paint.Align.RIGHT, c.left - dp(mAxisLeft.getXOffset()));
        drawYAxis(canvas, c, mAxisRight, c.right, Paint.Align.LEFT, c.right + dp(mAxisRight.getXOffset()));
        drawXAxis(canvas, c);

        int saveId = canvas.save();
        canvas.clipRect(c);
        drawDataSets(canvas, c);
        if (mHighlightEntry != null) {
            // This stub draws only a vertical highlight line, whereas MPAndroidChart's line data
            // sets also draw a horizontal one through the entry by default.
            mPaint.setColor(Color.rgb(255, 187, 115));
            mPaint.setStrokeWidth(dp(1));
            float hx = pixelX(mHighlightEntry.getX());
            canvas.drawLine(hx, c.top, hx, c.bottom, mPaint);
        }
        canvas.restoreToCount(saveId);

        drawDescriptionAndLegend(canvas, c);
        if (mMarker != null && mHighlightEntry != null) {
            mMarker.draw(canvas, pixelX(mHighlightEntry.getX()), pixelY(mHighlightEntry.getY() * mPhaseY));
        }
    }

    /** Leaves room for the y labels at the sides and for the x labels and legend below. */
    private void calculateOffsets() {
        mPaint.setTextSize(dp(mAxisLeft.getTextSize()));
        float left = dp(15);
        float right = dp(15);
        float yLabelWidth = Math.max(mPaint.measureText(mAxisLeft.getFormattedLabel(mYMax, 0)),
                mPaint.measureText(mAxisLeft.getFormattedLabel(mYMin, 0)));
        if (mAxisLeft.isEnabled()) left += yLabelWidth + dp(mAxisLeft.getXOffset());
        if (mAxisRight.isEnabled()) right += yLabelWidth + dp(mAxisRight.getXOffset());
        float bottom = dp(mXAxis.getTextSize()) + dp(5) + dp(10) + dp(15);
        mViewPortHandler.setContentRect(left, dp(15), getWidth() - right, getHeight() - bottom);
    }

    private void drawYAxis(Canvas canvas, RectF c, YAxis axis, float lineX, Paint.Align align, float labelX) {
        if (!axis.isEnabled()) return;
        float range = mYMax - mYMin;
        float step = niceStep(range / 5f);
        if (axis.isGranularityEnabled()) step = Math.max(step, axis.getGranularity());
        int decimals = step >= 1 ? 0 : (int) Math.ceil(-Math.log10(step));
        mPaint.setTextSize(dp(axis.getTextSize()));
        mPaint.setTextAlign(align);
        mPaint.setStrokeWidth(dp(1));
        for (float v = (float) Math.ceil(mYMin / step) * step; v <= mYMax + step / 1000f; v += step) {
            float y = pixelY(v);
            if (y < c.top - 1 || y > c.bottom + 1) continue;
            if (axis.isDrawGridLinesEnabled()) {
                mPaint.setColor(axis.getGridColor());
                canvas.drawLine(c.left, y, c.right, y, mPaint);
            }
            mPaint.setColor(Color.BLACK);
            canvas.drawText(axis.getFormattedLabel(v, decimals), labelX, y + mPaint.getTextSize() / 3f, mPaint);
        }
        mPaint.setColor(Color.GRAY);
        canvas.drawLine(lineX, c.top, lineX, c.bottom, mPaint);
    }

    private void drawXAxis(Canvas canvas, RectF c) {
        if (!mXAxis.isEnabled()) return;
        mPaint.setTextSize(dp(mXAxis.getTextSize()));
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setStrokeWidth(dp(1));
        float lowest = getLowestVisibleX();
        float highest = getHighestVisibleX();
        float granularity = mXAxis.isGranularityEnabled() ? mXAxis.getGranularity() : niceStep((highest - lowest) / 6f);
        // Widens the step until the labels no longer overlap.
        float labelWidth = Math.max(mPaint.measureText(mXAxis.getFormattedLabel(lowest, 0)),
                mPaint.measureText(mXAxis.getFormattedLabel(highest, 0))) + dp(4);
        float pxPerStep = pixelX(mXMin + granularity) - pixelX(mXMin);
        float step = granularity * Math.max(1, (float) Math.ceil(labelWidth / Math.max(1f, pxPerStep)));
        int decimals = step >= 1 ? 0 : (int) Math.ceil(-Math.log10(step));
        for (float v = (float) Math.ceil(lowest / step) * step; v <= highest + step / 1000f; v += step) {
            float x = pixelX(v);
            if (mXAxis.isDrawGridLinesEnabled()) {
                mPaint.setColor(mXAxis.getGridColor());
                canvas.drawLine(x, c.top, x, c.bottom, mPaint);
            }
            mPaint.setColor(Color.BLACK);
            canvas.drawText(mXAxis.getFormattedLabel(v, decimals), x, c.bottom + dp(5) + mPaint.getTextSize(), mPaint);
        }
        mPaint.setColor(Color.GRAY);
        canvas.drawLine(c.left, c.bottom, c.right, c.bottom, mPaint);
    }

    private void drawDataSets(Canvas canvas, RectF c) {
        float lowest = getLowestVisibleX();
        float highest = getHighestVisibleX();
        int visible = 0;
        for (ILineDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                float x = set.getEntryForIndex(i).getX();
                if (x >= lowest && x <= highest) visible++;
            }
        }
        // This stub counts only the entries inside the visible x range against the limit, whereas
        // MPAndroidChart compares the total entry count with the limit multiplied by the x zoom
        // and also checks each data set's own draw-values flag.
        boolean drawValues = visible < mMaxVisibleCount;
        Path path = new Path();
        for (ILineDataSet set : mData.getDataSets()) {
            if (set.getEntryCount() == 0) continue;
            path.reset();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float x = pixelX(e.getX());
                float y = pixelY(e.getY() * mPhaseY);
                if (i == 0) path.moveTo(x, y);
                else path.lineTo(x, y);
            }
            mPaint.setColor(set.getColor());
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(set.getLineWidth()));
            canvas.drawPath(path, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setTextSize(dp(9));
            mPaint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float x = pixelX(e.getX());
                float y = pixelY(e.getY() * mPhaseY);
                if (set.isDrawCirclesEnabled()) canvas.drawCircle(x, y, dp(4), mPaint);
                if (drawValues) {
                    float value = e.getY();
                    canvas.drawText(Utils.formatNumber(value, value == Math.round(value) ? 0 : 1, false), x, y - dp(6), mPaint);
                }
            }
        }
    }

    private void drawDescriptionAndLegend(Canvas canvas, RectF c) {
        float baseline = getHeight() - dp(5);
        mPaint.setColor(Color.BLACK);
        mPaint.setTextSize(dp(8));
        if (mDescription != null && mDescription.getText() != null) {
            mPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription.getText(), c.right - dp(5), c.bottom - dp(5), mPaint);
        }
        // Legend: a coloured square and the label of each data set.
        mPaint.setTextSize(dp(10));
        mPaint.setTextAlign(Paint.Align.LEFT);
        float x = c.left;
        float square = dp(8);
        for (ILineDataSet set : mData.getDataSets()) {
            mPaint.setColor(set.getColor());
            canvas.drawRect(x, baseline - square, x + square, baseline, mPaint);
            x += square + dp(4);
            String label = set.getLabel() == null ? "" : set.getLabel();
            mPaint.setColor(Color.BLACK);
            canvas.drawText(label, x, baseline, mPaint);
            x += mPaint.measureText(label) + dp(10);
        }
    }

    /** Rounds a raw step up to 1, 2 or 5 times a power of ten. */
    private static float niceStep(float raw) {
        if (raw <= 0) return 1;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double residual = raw / magnitude;
        double nice = residual > 5 ? 10 : residual > 2 ? 5 : residual > 1 ? 2 : 1;
        return (float) (nice * magnitude);
    }
    //endregion
}
