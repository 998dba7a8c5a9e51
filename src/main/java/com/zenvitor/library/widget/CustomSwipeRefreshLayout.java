/*
 * Wraps the pull-to-refresh layout so that sideways drags reach child views instead of starting a
 * refresh. The x position is stored on ACTION_DOWN and compared on each ACTION_MOVE.
 */
package com.zenvitor.library.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {

    public CustomSwipeRefreshLayout(Context context) {
        super(context);
    }

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * x position of the last ACTION_DOWN, in raw pixels.
     */
    private float x;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // let horizontal drags pass through to the children
                if (Math.abs(ev.getX() - x) > 10)
                    return false;
                break;
            case MotionEvent.ACTION_DOWN:
                x = ev.getX();
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
