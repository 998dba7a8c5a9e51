// Stand-in for MPAndroidChart 3.0 (not served here): the horizontal axis, with labels below the chart.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        /**
         * BOTTOM is the only value here, and setPosition ignores its argument. MPAndroidChart also
         * has TOP (its default), BOTH_SIDED, TOP_INSIDE and BOTTOM_INSIDE.
         */
        BOTTOM
    }

    /** The labels are drawn below the chart, the only position offered. */
    public void setPosition(XAxisPosition pos) {
    }
}
