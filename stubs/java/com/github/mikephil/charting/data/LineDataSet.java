// Stand-in for MPAndroidChart 3.0 (not served here): a labelled list of entries drawn as one coloured line.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet implements ILineDataSet {

    private final List<Entry> entries;
    private final String label;
    private int color = Color.rgb(140, 234, 255);
    /**
     * MPAndroidChart defaults to 2.5 dp here. Its setLineWidth limits the width to 0 to 10 and
     * turns it into px, while this one stores it as given.
     */
    private float lineWidth = 1f;
    private boolean drawCircles = true;

    public LineDataSet(List<Entry> yVals, String label) {
        this.entries = yVals;
        this.label = label;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public int getEntryCount() {
        return entries.size();
    }

    @Override
    public Entry getEntryForIndex(int index) {
        return entries.get(index);
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }

    @Override
    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }
}
