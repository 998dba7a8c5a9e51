// Stand-in for swipemenulistview 1.3 (com.baoyz.swipemenulistview, not served here): one list row, its content with the menu buttons hidden at its right edge.
package com.baoyz.swipemenulistview;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

class SwipeMenuLayout extends ViewGroup {

    private View mContent;
    private final LinearLayout mMenuView;
    private final SwipeMenu mMenu;
    private final int mMenuWidth;
    private int mPosition;
    private int mOffset;

    SwipeMenuLayout(View content, SwipeMenu menu, final SwipeMenuListView listView) {
        super(listView.getContext());
        mMenu = menu;
        mMenuView = new LinearLayout(getContext());
        int width = 0;
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            SwipeMenuItem item = menu.getMenuItems().get(i);
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setBackground(item.getBackground());
            button.setText(item.getTitle());
            if (item.getTitleSize() > 0) button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            button.setTextColor(item.getTitleColor());
            final int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listView.onMenuClick(SwipeMenuLayout.this, index);
                }
            });
            mMenuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
            width += item.getWidth();
        }
        mMenuWidth = width;
        addView(mMenuView);
        setContent(content);
    }

    View getContent() {
        return mContent;
    }

    void setContent(View content) {
        if (mContent == content) return;
        if (mContent != null) removeView(mContent);
        mContent = content;
        addView(content, 0);
        setOffset(mOffset);
    }

    SwipeMenu getMenu() {
        return mMenu;
    }

    int getPosition() {
        return mPosition;
    }

    void setPosition(int position) {
        mPosition = position;
    }

    int getMenuWidth() {
        return mMenuWidth;
    }

    int getOffset() {
        return mOffset;
    }

    /** How far the content is pushed left, from 0 (closed) to the menu's width (open). */
    void setOffset(int offset) {
        // The offset changes at once in this stub. The library's row slides open and closed with a
        // scroller animation.
        mOffset = Math.max(0, Math.min(mMenuWidth, offset));
        if (mContent != null) mContent.setTranslationX(-mOffset);
        mMenuView.setTranslationX(-mOffset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        LayoutParams lp = mContent.getLayoutParams();
        int heightSpec = lp != null && lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY) : heightMeasureSpec;
        mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        int height = mContent.getMeasuredHeight();
        mMenuView.measure(MeasureSpec.makeMeasureSpec(mMenuWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        mContent.layout(0, 0, width, mContent.getMeasuredHeight());
        // Just beyond the right edge; it slides in with the content.
        mMenuView.layout(width, 0, width + mMenuWidth, mMenuView.getMeasuredHeight());
    }
}
