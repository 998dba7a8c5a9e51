/*
 * Shows chart marker text above the highlighted point: the high value for candle entries,
 * otherwise the entry's attached data or its Y value rounded to whole numbers. The caller sets
 * count to the number of x positions, so the first and last entries get padding that shifts their
 * text inward.
 */
package com.ant.healthbaod.widget;

import android.content.Context;
import android.widget.TextView;

import com.ant.healthbaod.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;

public class MyMarkerView extends MarkerView {
    private TextView tvContent;
    /**
     * Number of points along the x axis, used only to detect the last entry.
     */
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = findViewById(R.id.tvContent);
    }

    // callbacks everytime the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        if (e instanceof CandleEntry) {

            CandleEntry ce = (CandleEntry) e;
            tvContent.setText("" + Utils.formatNumber(ce.getHigh(), 0, true));
            super.refreshContent(e, highlight);

        } else {
            if(e.getData()!=null){
                // Only entries with attached data are padded: x 0 gets 100 px on the left, and
                // with count 7 the entry at x 6 gets 120 px on the right.
                if (0F == e.getX()){
                    tvContent.setPadding(100,0,0,0);
                }else if(count == e.getX()+1) {
                    tvContent.setPadding(0,0,120,0);
                } else {
                    tvContent.setPadding(0, 0, 0, 0);
                }
                tvContent.setText(e.getData().toString());
            } else {
                tvContent.setText("" + Utils.formatNumber(e.getY(), 0, true));
            }
            // Re-measures and lays out the marker for the new text.
            super.refreshContent(e, highlight);
        }
    }

    @Override
    public MPPointF getOffset() {
        // Centres the marker horizontally on the point and puts its bottom edge at the point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
