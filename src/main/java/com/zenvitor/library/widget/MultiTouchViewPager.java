/*
 * Banner pager that keeps handling gestures with more than one finger even after a child has asked
 * it not to intercept. It tracks the last disallow request so that dispatch can tell when that
 * request is in force.
 */
package com.zenvitor.library.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MultiTouchViewPager extends BannerViewPager {

    private boolean mIsDisallowIntercept = false;

    public MultiTouchViewPager(Context context) {
        super(context);
    }

    public MultiTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        mIsDisallowIntercept = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    /**
     * For a multi-pointer event under a disallow request, the request is lifted for this one
     * dispatch so that the pager's intercept check runs. The request is then set again, and both
     * calls also update the flag through the override above.
     */
    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        if (ev.getPointerCount() > 1 && mIsDisallowIntercept) {
            requestDisallowInterceptTouchEvent(false);
            boolean handled = super.dispatchTouchEvent(ev);
            requestDisallowInterceptTouchEvent(true);
            return handled;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }
}
