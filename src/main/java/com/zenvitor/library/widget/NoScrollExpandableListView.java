/*
 * An ExpandableListView sized to its whole content so that a scrolling parent, not the list, does
 * the scrolling.
 */
package com.zenvitor.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class NoScrollExpandableListView extends ExpandableListView {
    public NoScrollExpandableListView(Context context){
        super(context);
    }
    public NoScrollExpandableListView(Context context, AttributeSet attrs){
        super(context, attrs);
    }
    public NoScrollExpandableListView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting right by two keeps the large bound inside the spec's size bits, and AT_MOST
        // lets the height reach the full content height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
