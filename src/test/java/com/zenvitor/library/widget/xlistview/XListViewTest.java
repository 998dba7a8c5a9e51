/*
 * Places an XListView of 50 text rows into a visible activity with pull-to-refresh and load-more
 * both on. It records each listener call in order. A faked downward drag at the top must call
 * onRefresh alone. After stopRefresh, jumping to the end must add onLoadMore.
 */
package com.zenvitor.library.widget.xlistview;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pulling the list down at the top refreshes it; scrolling to its end loads more.
 */
@RunWith(RobolectricTestRunner.class)
public class XListViewTest {

    @Test
    public void pullRefreshesAndReachingTheEndLoadsMore() {
        // visible() attaches the window, so the list gets real size and layout once it is set as
        // content.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        XListView xlv = new XListView(activity);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < 50; i++) rows.add("第" + i + "行");
        xlv.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
        xlv.setPullRefreshEnable(true);
        xlv.setPullLoadEnable(true);
        final List<String> calls = new ArrayList<String>();
        xlv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                calls.add("refresh");
            }

            @Override
            public void onLoadMore() {
                calls.add("loadMore");
            }
        });
        activity.setContentView(xlv);
        // Lets the layout passes run so rows exist before the touch events arrive.
        shadowOf(Looper.getMainLooper()).idle();

        // The arguments are down time, event time, action, x, y and meta state. The drag starts at
        // y 100 and moves in 6 steps of 50 to y 400, a pull of 300 px, then lifts there.
        xlv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 150; y <= 400; y += 50) {
            xlv.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        xlv.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 400, 0));
        // Exactly one refresh so far, and no load-more.
        assertEquals("[refresh]", calls.toString());

        xlv.stopRefresh();
        // The last row; the footer after it can't be selected.
        xlv.setSelection(rows.size());
        // Lets the list settle at its end, which is where onLoadMore fires.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[refresh, loadMore]", calls.toString());
    }
}
