/*
 * Draws a vertical wheel of strings and moves it by touch. Drags go straight to moveBy; on release
 * the velocity decides between an OverScroller fling and settle, and computeScroll then feeds each
 * scroller step through moveBy. The drawn position is mCurrentSelected plus the offset mMoveLen,
 * which moveBy keeps within half an item by stepping the selection, so onDraw needs nothing else
 * and every change only has to invalidate.
 */
package com.zenvitor.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import java.util.ArrayList;

/**
 * 滚动选择器: shows the selected item in the middle, largest, with its neighbours above and below
 * growing smaller and fainter. Dragging or flinging moves the list; when it stops the nearest item
 * settles in the middle and becomes the selection.
 */
public class PickerView extends View {

    private ArrayList<String> mData = new ArrayList<String>();
    /**
     * May lie outside the data; reads go through selectedIndex.
     */
    private int mCurrentSelected;
    /**
     * How far the list is drawn from its rest position, in pixels; positive is downwards.
     */
    private float mMoveLen;
    private float mLastY;
    /**
     * The scroller starts each run at 0, so this is reset before every fling or settle and only
     * the difference goes to moveBy.
     */
    private int mLastScrollerY;
    /**
     * Set for a fling and cleared by settle; only a fling may stop early at an end or settle after
     * it finishes.
     */
    private boolean mFling;

    private Paint mPaint;
    private OverScroller mScroller;
    private VelocityTracker mVelocityTracker;
    private int mMinFlingVelocity;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(0xFF333333);
        mScroller = new OverScroller(context);
        mMinFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    public void setData(ArrayList<String> data) {
        mData = data == null ? new ArrayList<String>() : data;
        // Halting a running scroll stops computeScroll from moving the new list by an old
        // animation.
        mScroller.forceFinished(true);
        mMoveLen = 0;
        invalidate();
    }

    /**
     * May be set before the data; an index outside the data counts as the nearest end.
     */
    public void setCurrentSelected(int selected) {
        mCurrentSelected = selected;
        mScroller.forceFinished(true);
        mMoveLen = 0;
        invalidate();
    }

    /**
     * The selected item, or "" when there is no data.
     */
    public String getText() {
        if (mData.isEmpty()) return "";
        return mData.get(selectedIndex());
    }

    private int selectedIndex() {
        // With empty data this yields 0, which is not a valid index, so callers check isEmpty
        // first.
        return Math.max(0, Math.min(mCurrentSelected, mData.size() - 1));
    }

    /**
     * Three items fit in the height: the selected one and one on either side.
     */
    private float itemHeight() {
        return getHeight() / 3f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData.isEmpty() || getHeight() == 0) return;
        float itemHeight = itemHeight();
        float center = getHeight() / 2f;
        int selected = selectedIndex();
        // Two items are drawn on each side, one more than fits, so an item sliding in from an edge
        // is visible during a move.
        for (int i = -2; i <= 2; i++) {
            int index = selected + i;
            if (index < 0 || index >= mData.size()) continue;
            float y = center + i * itemHeight + mMoveLen;
            // 1 in the middle, falling to 0 at the top and bottom edges.
            float scale = Math.max(0f, 1f - Math.abs(y - center) / center);
            // Example: a height of 300 gives items of 100 and a center of 150. The selected item
            // at rest has scale 1, 65 px text and full alpha. Its neighbour at y 250 has scale
            // 1/3, about 48 px text and alpha 138.
            mPaint.setTextSize(itemHeight * (0.4f + 0.25f * scale));
            mPaint.setAlpha((int) (80 + 175 * scale));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // drawText takes a baseline, so half of ascent plus descent is subtracted to centre
            // the glyphs on y.
            canvas.drawText(mData.get(index), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData.isEmpty()) return super.onTouchEvent(event);
        if (mVelocityTracker == null) mVelocityTracker = VelocityTracker.obtain();
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveBy(event.getY() - mLastY);
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                mLastScrollerY = 0;
                if (Math.abs(velocity) > mMinFlingVelocity) {
                    mFling = true;
                    // Bounds of a million pixels keep the scroller from clamping; moveBy is what
                    // stops the list at the ends.
                    mScroller.fling(0, 0, 0, velocity, 0, 0, -1000000, 1000000);
                    postInvalidateOnAnimation();
                } else {
                    settle();
                }
                break;
        }
        return true;
    }

    /**
     * Moves the list and shifts the selection each time an item passes the middle; the list can't
     * be moved more than half an item past either end.
     */
    private void moveBy(float dy) {
        mCurrentSelected = selectedIndex();
        mMoveLen += dy;
        float half = itemHeight() / 2;
        // Example with an item height of 100: mMoveLen 130 is past 50, so the selection steps back
        // one and mMoveLen becomes 30, leaving the new item just below the middle.
        while (mMoveLen > half && mCurrentSelected > 0) {
            mCurrentSelected--;
            mMoveLen -= itemHeight();
        }
        while (mMoveLen < -half && mCurrentSelected < mData.size() - 1) {
            mCurrentSelected++;
            mMoveLen += itemHeight();
        }
        mMoveLen = Math.max(-half, Math.min(half, mMoveLen));
        invalidate();
    }

    /**
     * Slides the nearest item back to the middle.
     */
    private void settle() {
        mFling = false;
        mLastScrollerY = 0;
        // Scrolls by -mMoveLen, rounded to whole pixels, over 200 ms, which brings the offset back
        // to about 0.
        mScroller.startScroll(0, 0, 0, Math.round(-mMoveLen), 200);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (!mScroller.computeScrollOffset()) return;
        int y = mScroller.getCurrY();
        float half = itemHeight() / 2;
        // The scroller reports distance from its start, so only the change since the last frame is
        // applied.
        moveBy(y - mLastScrollerY);
        mLastScrollerY = y;
        // A fling stops early once it has pushed the list against an end.
        boolean atEnd = mFling && ((mCurrentSelected == 0 && mMoveLen >= half)
                || (mCurrentSelected == mData.size() - 1 && mMoveLen <= -half));
        if (!mScroller.isFinished() && !atEnd) {
            postInvalidateOnAnimation();
            return;
        }
        mScroller.forceFinished(true);
        if (mFling && Math.round(mMoveLen) != 0) {
            // A fling that ran out between two items settles on the nearest one.
            settle();
        } else {
            // Drops the sub-pixel remainder left by rounding in settle.
            mMoveLen = 0;
            invalidate();
        }
    }
}
