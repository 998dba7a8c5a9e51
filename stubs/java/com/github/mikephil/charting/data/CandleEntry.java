// Stand-in for MPAndroidChart 3.0 (not served here): a candle point; its y is the middle of its high and low.
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {

    private final float high;

    /**
     * MPAndroidChart's CandleEntry takes open and close too. Its y is also the middle of high and
     * low.
     */
    public CandleEntry(float x, float high, float low) {
        super(x, (high + low) / 2f, null);
        this.high = high;
    }

    public float getHigh() {
        return high;
    }
}
