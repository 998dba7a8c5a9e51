/*
 * Adds a resizable header and a footer to a ListView and routes the touch stream through them.
 * onTouchEvent grows or shrinks the header during a pull at the top; on release it either locks
 * the header at mHeaderHeight and calls onRefresh, or collapses it. onScroll, with the list
 * listening to itself, tracks whether the last row is visible and fires onLoadMore when that turns
 * from false to true. setHeaderHeight is the one place where the header size and its hint text
 * change, so the two stay in step.
 */
package com.zenvitor.library.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull-to-refresh and load-more. Pulling down at the top opens a header; released
 * far enough it calls onRefresh and stays open until stopRefresh. Scrolling to the last row calls
 * onLoadMore once each time the end is reached. Both only while enabled. The header is row 0 of the
 * list, so adapter rows start at position 1.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    //拉动距离与头部高度的比例
    private static final float OFFSET_RADIO = 1.8f;

    private IXListViewListener mListener;

    private LinearLayout mHeaderContent;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    private TextView mFooter;
    /**
     * The header height at which a release starts a refresh; also its height while refreshing.
     */
    private int mHeaderHeight;

    private boolean mEnablePullRefresh = true;
    private boolean mEnablePullLoad = true;
    private boolean mPullRefreshing;
    /**
     * Whether the end was visible at the last onScroll; onLoadMore fires only when this flips from
     * false to true.
     */
    private boolean mAtEnd;
    /**
     * -1 means no pointer position is known, as before the first DOWN or after an UP.
     */
    private float mLastY = -1;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // 60 dp in pixels, for example 180 px at density 3.
        mHeaderHeight = (int) (60 * density);
        LinearLayout header = new LinearLayout(context);
        mHeaderContent = new LinearLayout(context);
        mHeaderContent.setOrientation(LinearLayout.VERTICAL);
        mHeaderContent.setGravity(Gravity.CENTER);
        mHeaderHint = new TextView(context);
        mHeaderHint.setText("下拉刷新");
        mHeaderTime = new TextView(context);
        mHeaderTime.setTextSize(12);
        mHeaderContent.addView(mHeaderHint);
        mHeaderContent.addView(mHeaderTime);
        // Only the inner content is resized, and it starts at height 0, so the header row takes no
        // space until it is pulled.
        header.addView(mHeaderContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addHeaderView(header, null, false);

        mFooter = new TextView(context);
        mFooter.setGravity(Gravity.CENTER);
        mFooter.setPadding(0, (int) (12 * density), 0, (int) (12 * density));
        mFooter.setText("正在加载…");
        addFooterView(mFooter, null, false);
        // Load-more starts off and the footer hidden, although the field defaults to true; callers
        // turn it on with setPullLoadEnable(true).
        setPullLoadEnable(false);
        super.setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // Collapses the header but leaves mPullRefreshing as it is, so a running refresh still
        // needs stopRefresh.
        if (!enable) setHeaderHeight(0);
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        mFooter.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setRefreshTime(String time) {
        mHeaderTime.setText("上次更新时间：" + time);
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            setHeaderHeight(0);
        }
    }

    private int getHeaderHeight() {
        return mHeaderContent.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
        // A negative height, from pushing an open header up past 0, is floored at 0.
        lp.height = Math.max(0, height);
        mHeaderContent.setLayoutParams(lp);
        if (mPullRefreshing) {
            mHeaderHint.setText("正在刷新…");
        } else {
            mHeaderHint.setText(lp.height >= mHeaderHeight ? "松开刷新数据" : "下拉刷新");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A MOVE with no known last position starts with a zero delta.
                if (mLastY == -1) mLastY = ev.getRawY();
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // At the top, a downward pull (or pushing an open header back) resizes the header
                // instead of scrolling the rows.
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || deltaY > 0)) {
                    // The header grows by the finger distance divided by 1.8, so a 60 dp header
                    // needs about 108 dp of pull to reach the refresh height.
                    setHeaderHeight(getHeaderHeight() + (int) (deltaY / OFFSET_RADIO));
                    // Keeps the list on its first row while the header resizes.
                    setSelection(0);
                    // Returning without calling super keeps ListView from also scrolling by the
                    // same drag.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (!mPullRefreshing && getHeaderHeight() > 0) {
                    // A release at or past mHeaderHeight starts a refresh and snaps the header to
                    // exactly that height; a shorter pull collapses it.
                    if (mEnablePullRefresh && getHeaderHeight() >= mHeaderHeight) {
                        mPullRefreshing = true;
                        setHeaderHeight(mHeaderHeight);
                        if (mListener != null) mListener.onRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        // UP and CANCEL still reach ListView so it can end its own gesture state.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Header and footer count as rows, so a list with no adapter rows never loads more.
        boolean atEnd = totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount;
        if (atEnd && !mAtEnd && mEnablePullLoad && mListener != null) {
            mListener.onLoadMore();
        }
        // Stored on every call, so leaving the end and coming back fires onLoadMore again.
        mAtEnd = atEnd;
    }
}
