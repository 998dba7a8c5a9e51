/*
 * Extends the swipe-menu list so that, while in the LEFT or RIGHT state, each touch it handles
 * asks a registered parent to stop intercepting. This keeps a horizontal swipe from being taken by
 * an enclosing scroller. The dispatch and intercept overrides only delegate to the superclass. The
 * state starts as DEFAULT and can only be changed from inside this class.
 */
package com.zenvitor.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.baoyz.swipemenulistview.SwipeMenuListView;

public class CustomSwipeMenuListView extends SwipeMenuListView {

    private LeftRight leftRight = LeftRight.DEFAULT;

    private void setLeftRight(LeftRight leftRight) {
        this.leftRight = leftRight;
    }

    /**
     * Parent to block from intercepting. If it is null, onTouchEvent skips the request.
     */
    private ViewGroup viewGroup;

    public void setViewGroup(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }

    public CustomSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public enum LeftRight {
        DEFAULT, LEFT, RIGHT
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // In the DEFAULT state no request is made and the event goes straight to the superclass.
        switch (leftRight) {
            case LEFT:
                if (viewGroup != null) viewGroup.requestDisallowInterceptTouchEvent(true);
                break;
            case RIGHT:
                if (viewGroup != null) viewGroup.requestDisallowInterceptTouchEvent(true);
                break;
        }
        return super.onTouchEvent(ev);
    }
}
