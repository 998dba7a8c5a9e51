/*
 * Lets a horizontal row with one ellipsizing TextView shrink that TextView when the row would
 * overflow, so the other children keep their full width.
 */
package com.zenvitor.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EllipsizeLayout extends LinearLayout {

    public EllipsizeLayout(Context context) {
        this(context, null);
    }

    public EllipsizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only runs for a horizontal row with an exact width; otherwise the superclass measures
     * unchanged. Each visible child is measured against the full width, and widths plus margins
     * are summed, including the target TextView. The adjustment is skipped if a second ellipsizing
     * TextView or any weighted child appears, if there is no target, or if the sum is 0. If the
     * sum exceeds the available width, the target's max width shrinks by the overflow. For
     * example, with a width of 300, a sum of 360 and a target of 200, the max becomes 140. The
     * final layout is still done by super.onMeasure.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getOrientation() == HORIZONTAL
                && MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            TextView targetTextView = null;
            boolean needsFix = false;
            int widthExceptTargetTv = 0;
            int childCount = getChildCount();
            for (int i = 0; i < childCount && !needsFix; ++i) {
                View child = getChildAt(i);
                if (child == null || child.getVisibility() == GONE) {
                    continue;
                }
                if (child instanceof TextView) {
                    TextView tv = (TextView) child;
                    if (tv.getEllipsize() != null) {
                        if (null == targetTextView) {
                            targetTextView = (TextView) child;
                            // The target's cap is reset to unbounded before measuring, so a limit
                            // from an earlier pass does not shrink its measured width.
                            targetTextView.setMaxWidth(Integer.MAX_VALUE);
                        } else {
                            needsFix = true;
                        }
                    }
                }
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                needsFix = needsFix || (lp.weight > 0);
                measureChildWithMargins(child, widthMeasureSpec, 0,
                        heightMeasureSpec, 0);
                widthExceptTargetTv += (child.getMeasuredWidth()
                        + lp.leftMargin + lp.rightMargin);
            }
            needsFix = needsFix || targetTextView == null
                    || widthExceptTargetTv == 0;
            int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
            if (!needsFix && widthExceptTargetTv > measuredWidth) {
                int targetMaxWith = targetTextView.getMeasuredWidth()
                        - (widthExceptTargetTv - measuredWidth);
                // The value is clamped so that an overflow larger than the target's own width
                // gives a max width of 0 rather than a negative one.
                targetMaxWith = targetMaxWith < 0 ? 0 : targetMaxWith;
                targetTextView.setMaxWidth(targetMaxWith);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
