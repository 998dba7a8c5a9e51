// Stand-in for MPAndroidChart 3.0 (not served here): a point in px, e.g. a marker's offset from its entry.
package com.github.mikephil.charting.utils;

public class MPPointF {

    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
