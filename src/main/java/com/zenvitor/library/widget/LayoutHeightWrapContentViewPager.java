/*
 * Lets a ViewPager take its height from its pages when the layout doesn't fix one: onMeasure
 * measures every attached page with an unbounded height, then hands ViewPager an exact height
 * equal to the tallest.
 */
package com.zenvitor.library.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager as tall as its tallest page, so wrap_content works for its height.
 */
public class LayoutHeightWrapContentViewPager extends ViewPager {

    public LayoutHeightWrapContentViewPager(Context context) {
        super(context);
    }

    public LayoutHeightWrapContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A fixed height from the layout is kept; otherwise each page is measured with an unbounded
        // height and the tallest one sets the pager's height.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Only pages currently attached as children are measured; with no children the
                // height stays 0.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            // EXACTLY makes ViewPager use this height as is; for example, pages of 120 and 200 px
            // give a 200 px pager.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
