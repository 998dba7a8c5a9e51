/*
 * Tab view that inflates its layout into itself when built with attributes, as from XML. The
 * single-argument constructor inflates nothing, so the child-view fields stay null in that case.
 * The text and size fields use -1 as an unset size.
 */
package com.zenvitor.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvitor.library.R;

public class CustomTabView extends FrameLayout {

    private String tabText;
    private int tabTextSize = -1;

    private String dotText;
    private int dotTextSize = -1;

    TextView ctv_tv_out;
    FrameLayout ctv_fl_out;
    TextView ctv_tv_in;
    FrameLayout ctv_fl_in;
    ImageView ctv_iv;

    LinearLayout ctv_ll;

    public CustomTabView(Context context) {
        super(context);
    }

    public CustomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.tab_view_custom, this,
                true);
        initView();
        initParam(context, attrs);
    }

    private void initParam(Context context, AttributeSet attrs) {
    }

    private void initView() {

    }
}
