// Stand-in for MPAndroidChart 3.0 (not served here): what a LineChart reads from a data set to draw it.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet {

    String getLabel();

    int getEntryCount();

    Entry getEntryForIndex(int index);

    int getColor();

    float getLineWidth();

    boolean isDrawCirclesEnabled();
}
