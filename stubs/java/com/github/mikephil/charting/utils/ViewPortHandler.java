// Stand-in for MPAndroidChart 3.0 (not served here): a chart's content area, its zoom and its pan.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {

    private final RectF contentRect = new RectF();
    private float scaleX = 1f;
    private float scaleY = 1f;
    /** Pan in px: transX from 0 (left end shown) down, transY from 0 (bottom shown) up. */
    private float transX;
    private float transY;
    private float maxScaleX = Float.MAX_VALUE;

    public void setMaximumScaleX(float xScale) {
        // A 0 becomes 1 here, so zoom is off. MPAndroidChart reads 0 as no limit
        // (Float.MAX_VALUE).
        maxScaleX = Math.max(1f, xScale);
        setScale(scaleX, scaleY, contentRect.centerX(), contentRect.centerY());
    }

    public RectF getContentRect() {
        return contentRect;
    }

    public void setContentRect(float left, float top, float right, float bottom) {
        contentRect.set(left, top, right, bottom);
        setTrans(transX, transY);
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getTransX() {
        return transX;
    }

    public float getTransY() {
        return transY;
    }

    /** Sets the scale (from 1 up to the maximum), keeping the point at the pivot (view px) where it is. */
    public void setScale(float newScaleX, float newScaleY, float pivotX, float pivotY) {
        newScaleX = Math.max(1f, Math.min(maxScaleX, newScaleX));
        newScaleY = Math.max(1f, newScaleY);
        float shareX = (pivotX - contentRect.left - transX) / scaleX;
        float shareY = (contentRect.bottom - pivotY + transY) / scaleY;
        scaleX = newScaleX;
        scaleY = newScaleY;
        setTrans(pivotX - contentRect.left - shareX * scaleX, shareY * scaleY - contentRect.bottom + pivotY);
    }

    /** Pans, kept so the zoomed content always covers the content area. */
    public void setTrans(float x, float y) {
        transX = Math.max(-contentRect.width() * (scaleX - 1f), Math.min(0f, x));
        transY = Math.min(contentRect.height() * (scaleY - 1f), Math.max(0f, y));
    }
}
