/*
 * Builds a toolbar with a title and optional back, close and menu areas. The constructor with
 * attributes inflates the layout, binds the views, then applies XML attributes, and it must bind
 * first because initParam writes to those views. After that, public setters show, hide or relabel
 * each area and attach click listeners to its container. The single-argument constructor does
 * neither step, so all view fields stay null.
 */
package com.zenvitor.library.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvitor.library.R;

public class CustomToolBar extends FrameLayout {

    private TextView ctb_tv_title;
    private TextView ctb_tv_menu;

    private ImageView ctb_iv_menu;

    FrameLayout ctb_fl_back;
    FrameLayout ctb_fl_menu;
    FrameLayout ctb_fl;
    FrameLayout ctb_fl_close;

    private float titleHeight = -1;
    private String titleText;

    private String menuText;
    private int menuImage = -1;

    /**
     * The initial true is overwritten by initParam, where a missing showBack attribute gives
     * false.
     */
    private boolean showBack = true;
    private boolean showClose = false;

    public CustomToolBar(Context context) {
        super(context);
    }

    public CustomToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.tool_bar_custom, this,
                true);
        initView();
        initParam(context, attrs);
    }

    /**
     * Bar height is titleHeight if the attribute is set, otherwise one twelfth of the screen
     * height (160 px on a 1920-px screen). The title is capped at half the screen width and the
     * menu text at a quarter. The menu container appears if either menu text or a menu image is
     * given, and -1 means no image.
     */
    private void initParam(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.CustomToolBar);
        titleText = ta.getString(R.styleable.CustomToolBar_titleText);
        menuText = ta.getString(R.styleable.CustomToolBar_menuText);
        showBack = ta.getBoolean(R.styleable.CustomToolBar_showBack, false);
        showClose = ta.getBoolean(R.styleable.CustomToolBar_showClose, false);
        menuImage = ta.getResourceId(R.styleable.CustomToolBar_menuImage, -1);
        titleHeight = ta.getDimension(R.styleable.CustomToolBar_titleHeight, -1);
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        ctb_fl.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                titleHeight > -1 ? (int) titleHeight : dm.heightPixels / 12));
        ctb_tv_title.setMaxWidth(dm.widthPixels / 2);
        ctb_tv_menu.setMaxWidth(dm.widthPixels / 4);
        ctb_tv_title.setText(titleText);
        ctb_fl_back.setVisibility(showBack ? VISIBLE : GONE);
        ctb_fl_close.setVisibility(showClose ? VISIBLE : GONE);
        if (!TextUtils.isEmpty(menuText)) {
            ctb_tv_menu.setText(menuText);
            ctb_tv_menu.setVisibility(VISIBLE);
            ctb_fl_menu.setVisibility(VISIBLE);
        }
        if (menuImage > -1) {
            ctb_iv_menu.setImageResource(menuImage);
            ctb_iv_menu.setVisibility(VISIBLE);
            ctb_fl_menu.setVisibility(VISIBLE);
        }
    }

    private void initView() {
        ctb_tv_menu = (TextView) findViewById(R.id.ctb_tv_menu);
        ctb_iv_menu = (ImageView) findViewById(R.id.ctb_iv_menu);
        ctb_tv_title = (TextView) findViewById(R.id.ctb_tv_title);
        ctb_fl_back = (FrameLayout) findViewById(R.id.ctb_fl_back);
        ctb_fl_close = (FrameLayout) findViewById(R.id.ctb_fl_close);
        ctb_fl_menu = (FrameLayout) findViewById(R.id.ctb_fl_menu);
        ctb_fl = (FrameLayout) findViewById(R.id.ctb_fl);
    }

    public void setMenuText(String menuText) {
        ctb_tv_menu.setText(menuText);
        ctb_tv_menu.setVisibility(VISIBLE);
        ctb_fl_menu.setVisibility(VISIBLE);
    }

    public void setMenuImage(int resid) {
        ctb_iv_menu.setImageResource(resid);
        ctb_iv_menu.setVisibility(VISIBLE);
        ctb_fl_menu.setVisibility(VISIBLE);
    }

    public void showBack() {
        ctb_fl_back.setVisibility(VISIBLE);
    }

    public void showClose() {
        ctb_fl_close.setVisibility(VISIBLE);
    }

    /**
     * This hides the whole menu container, so a menu image shown in the same container disappears
     * too, and the same applies to hideMenuImage with menu text.
     */
    public void hideMenuText() {
        ctb_tv_menu.setVisibility(GONE);
        ctb_fl_menu.setVisibility(GONE);
    }

    public void hideMenuImage() {
        ctb_iv_menu.setVisibility(GONE);
        ctb_fl_menu.setVisibility(GONE);
    }

    public void hideBack() {
        ctb_fl_back.setVisibility(GONE);
    }

    public void hideClose() {
        ctb_fl_close.setVisibility(GONE);
    }

    /**
     * The listener goes on the container, not the inner text or image, so the whole menu area is
     * clickable.
     */
    public void setMenuOnClickListener(View.OnClickListener l) {
        ctb_fl_menu.setOnClickListener(l);
    }

    public void setCloseOnClickListener(View.OnClickListener l) {
        ctb_fl_close.setOnClickListener(l);
    }

    public void setBackOnClickListener(View.OnClickListener l) {
        ctb_fl_back.setOnClickListener(l);
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
        ctb_tv_title.setText(titleText);
    }

    /**
     * Resolves the resource through the view's context and then stores and displays the string
     * like the String overload.
     */
    public void setTitleText(int resid) {
        setTitleText(getContext().getString(resid));
    }
}
