/*
 * A GridView that ignores the height limit from its parent and measures all of its rows, leaving
 * scrolling to an enclosing container.
 */
package com.zenvitor.library.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.GridView;

public class NoScrollGridView extends GridView {
    public NoScrollGridView(Context context){
        super(context);
    }
    public NoScrollGridView(Context context, AttributeSet attrs){
        super(context, attrs);
    }
    public NoScrollGridView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
    }
    /**
     * The four-argument View constructor only exists from Lollipop on, so this overload is limited
     * to that API level.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public NoScrollGridView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The bound is shifted right by two so it fits the spec's size bits without disturbing the
        // mode bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
