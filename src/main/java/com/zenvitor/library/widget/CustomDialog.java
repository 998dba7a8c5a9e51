/*
 * Builds a centered dialog whose title, message, text field, picker and button row start hidden or
 * empty and are switched on by show* calls and off by hide* calls. The constructor inflates the
 * layout once and keeps references to each section, so all later calls only change visibility,
 * text or data. Buttons are appended to one horizontal row by either showBtns overload. Click
 * listeners attach only to buttons already in that row, so setBtnsListener must come after
 * showBtns. A back-key callback can be registered and runs alongside the dialog's normal back
 * handling.
 */
package com.zenvitor.library.widget;

import android.app.Activity;
import android.app.Dialog;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvitor.library.R;
import com.zenvitor.library.entity.CustomDialogBtn;
import com.zenvitor.library.util.AppUtil;

import java.util.ArrayList;

public class CustomDialog extends Dialog {

    /**
     * Fields are bound once in the constructor; the text-field and picker sections are toggled
     * through their containers dc_fl0 and dc_fl1 rather than through the inner views.
     */
    TextView dc_tv_title;
    TextView dc_tv_message;
    EditText dc_et;
    PickerView dc_pv;

    View dc_fl0;
    View dc_fl1;

    /**
     * Row that holds the buttons; each showBtns call appends to it, so calling showBtns twice
     * without hideBtns leaves both sets of buttons.
     */
    LinearLayout ll;

    CustomDialogBackListener mCustomDialogBackListener;

    public interface BtnsListener {
        void onClick(View v);
    }

    public interface CustomDialogBackListener {
        void back();
    }

    /**
     * Width is two thirds of AppUtil.x(), for example 720 when it returns 1080. Touching outside
     * does not cancel the dialog.
     */
    public CustomDialog(Activity a) {
        super(a, android.R.style.Theme_Dialog);
        View v = View.inflate(a, R.layout.dialog_custom, null);
        this.setContentView(v);
        Window w = this.getWindow();
        w.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = AppUtil.x() * 2 / 3;
        w.setAttributes(lp);
        w.setGravity(Gravity.CENTER);
        w.setWindowAnimations(R.style.dialog_custom_translate_animations);
        this.setCanceledOnTouchOutside(false);
        dc_tv_title = (TextView) v.findViewById(R.id.dc_tv_title);
        dc_tv_message = (TextView) v.findViewById(R.id.dc_tv_message);
        dc_tv_message.setMovementMethod(ScrollingMovementMethod.getInstance());
        dc_et = (EditText) v.findViewById(R.id.de_et);
        dc_pv = (PickerView) v.findViewById(R.id.dc_pv);
        // The picker starts with selection index 1 and an empty list. Its height of AppUtil.x()/8
        // (for example 135 for 1080) is written into the existing layout params object, not set
        // through setLayoutParams.
        dc_pv.setCurrentSelected(1);
        dc_pv.setData(new ArrayList<String>());
        FrameLayout.LayoutParams pvlp = (FrameLayout.LayoutParams) dc_pv
                .getLayoutParams();
        pvlp.height = AppUtil.x() / 8;
        dc_fl0 = v.findViewById(R.id.dc_fl0);
        dc_fl1 = v.findViewById(R.id.dc_fl1);
        ll = (LinearLayout) v.findViewById(R.id.ll);
    }

    /**
     * Each int is a string resource id used both as the button's view id and its text. Each button
     * is a TextView wrapped in a FrameLayout, and weight 1 makes all buttons share the row width
     * equally.
     */
    public void showBtns(int... btns) {
        for (int btn : btns) {
            FrameLayout fl = (FrameLayout) this.getLayoutInflater().inflate(
                    R.layout.dialog_custom_btn_old, null);
            fl.setLayoutParams(new LinearLayout.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView tv = (TextView) fl.getChildAt(0);
            tv.setId(btn);
            tv.setText(btn);
            ll.addView(fl);
        }
    }

    /**
     * Here the row child is the TextView itself, with no FrameLayout wrapper. An empty text falls
     * back to AppUtil.getKey(id). The background drawable is picked by type (YES or any other)
     * combined with position. Only YES buttons get white text.
     */
    public void showBtns(CustomDialogBtn... btns) {
        for (CustomDialogBtn btn : btns) {
            TextView tv = (TextView) this.getLayoutInflater().inflate(
                    R.layout.dialog_custom_btn, null);
            tv.setLayoutParams(new LinearLayout.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            int viewId = btn.getId();
            tv.setId(viewId);
            String text = btn.getText();
            if (TextUtils.isEmpty(text)) {
                text = AppUtil.getKey(viewId);
            }
            tv.setText(text);
            switch (btn.getType()) {
                case YES:
                    switch (btn.getOrientation()) {
                        case TYPE_LEFT_BOTTOM:
                            tv.setBackgroundResource(R.drawable.dialog_custom_btn_yes_left_bottom);
                            break;
                        case TYPE_RIGHT_BOTTOM:
                            tv.setBackgroundResource(R.drawable.dialog_custom_btn_yes_right_bottom);
                            break;
                        case TYPE_CENTER_BOTTOM:
                            tv.setBackgroundResource(R.drawable.dialog_custom_btn_yes_center_bottom);
                            break;
                        case TYPE_SINGLE_BOTTOM:
                            tv.setBackgroundResource(R.drawable.dialog_custom_btn_yes_single_bottom);
                            break;
                    }
                    tv.setTextColor(AppUtil
                            .getColor(R.color.textColor_white));
                    break;
                default:
                    switch (btn.getOrientation()) {
                        case TYPE_LEFT_BOTTOM:
                            tv.setBackgroundResource(R.drawable.dialog_custom_btn_default_left_bottom);
                            break;
                        case TYPE_RIGHT_BOTTOM:
                            tv.setBackgroundResource(R.drawable.dialog_custom_btn_default_right_bottom);
                            break;
                        case TYPE_CENTER_BOTTOM:
                            tv.setBackgroundResource(R.drawable.dialog_custom_btn_default_center_bottom);
                            break;
                        case TYPE_SINGLE_BOTTOM:
                            tv.setBackgroundResource(R.drawable.dialog_custom_btn_default_single_bottom);
                            break;
                    }
                    break;
            }
            ll.addView(tv);
        }
    }

    /**
     * Removing the views also drops any listeners attached to them, so setBtnsListener must be
     * called again after new showBtns calls.
     */
    public void hideBtns() {
        ll.removeAllViews();
    }

    public void showTitle(String title) {
        dc_tv_title.setText(title);
        dc_tv_title.setVisibility(View.VISIBLE);
    }

    public void showTitle(int title) {
        dc_tv_title.setText(title);
        dc_tv_title.setVisibility(View.VISIBLE);
    }

    public void showMsg(String msg) {
        dc_tv_message.setText(msg);
        dc_tv_message.setVisibility(View.VISIBLE);
    }

    public void showMsg(SpannableStringBuilder ssb) {
        dc_tv_message.setText(ssb);
        dc_tv_message.setVisibility(View.VISIBLE);
    }

    public void showMsg(int msg) {
        dc_tv_message.setText(msg);
        dc_tv_message.setVisibility(View.VISIBLE);
    }

    public void showET(String text, String hint) {
        dc_et.setText(text);
        dc_et.setHint(hint);
        dc_fl0.setVisibility(View.VISIBLE);
    }

    public void showET(int text, int hint) {
        dc_et.setText(text);
        dc_et.setHint(hint);
        dc_fl0.setVisibility(View.VISIBLE);
    }

    public void showET(String text, int hint) {
        dc_et.setText(text);
        dc_et.setHint(hint);
        dc_fl0.setVisibility(View.VISIBLE);
    }

    public void showET(int text, String hint) {
        dc_et.setText(text);
        dc_et.setHint(hint);
        dc_fl0.setVisibility(View.VISIBLE);
    }

    public void setInputType(int type) {
        dc_et.setInputType(type);
    }

    public void showPV(ArrayList<String> items) {
        dc_pv.setData(items);
        dc_fl1.setVisibility(View.VISIBLE);
    }

    /**
     * Hiding also clears the text, so showing again needs fresh content.
     */
    public void hideTitle() {
        dc_tv_title.setVisibility(View.GONE);
        dc_tv_title.setText("");
    }

    public void hideMsg() {
        dc_tv_message.setVisibility(View.GONE);
        dc_tv_message.setText("");
    }

    public void hideET() {
        dc_fl0.setVisibility(View.GONE);
        dc_et.setText("");
        dc_et.setHint("");
    }

    /**
     * Instead of an empty list, the picker is left with one empty-string item.
     */
    public void hidePV() {
        dc_fl1.setVisibility(View.GONE);
        ArrayList<String> items = new ArrayList<String>();
        items.add("");
        dc_pv.setData(items);
    }

    public void setLines(int lines) {
        dc_et.setLines(lines);
    }

    /**
     * This replaces every existing input filter on the field with a single length limit.
     */
    public void setLength(int length) {
        dc_et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(
                length)});
    }

    public void setSelectIndex(int index) {
        dc_pv.setCurrentSelected(index);
    }

    /**
     * Leading and trailing whitespace is stripped, so input of only spaces returns "".
     */
    public String getETtext() {
        return dc_et.getText().toString().trim();
    }

    public String getPVtext() {
        return dc_pv.getText();
    }

    /**
     * Each row child is cast to FrameLayout, and its first child gets the listener. That matches
     * the layout built by showBtns(int...). The callback receives the inner TextView, whose id is
     * the resource id passed in.
     */
    public void setBtnsListener(final BtnsListener mBtnsListener) {
        for (int i = 0; i < ll.getChildCount(); i++) {
            FrameLayout fl = (FrameLayout) ll.getChildAt(i);
            View tv = fl.getChildAt(0);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBtnsListener.onClick(v);
                }
            });
        }
    }

    /**
     * The listener goes on the direct row children. For CustomDialogBtn buttons those are the
     * TextViews that carry the button ids. For showBtns(int...) they are the FrameLayout wrappers.
     */
    public void setBtnsListener(View.OnClickListener l) {
        for (int i = 0; i < ll.getChildCount(); i++) {
            View v = ll.getChildAt(i);
            v.setOnClickListener(l);
        }
    }

    public void setCustomDialogBackListener(CustomDialogBackListener mCustomDialogBackListener) {
        this.mCustomDialogBackListener = mCustomDialogBackListener;
    }

    ArrayList<ViewHoder> viewHolders = new ArrayList<>();

    private class ViewHoder {
        public TextView tv;
        public View fl;
    }

    /**
     * The callback runs before super, so it adds to the default back-key handling rather than
     * replacing it, and the return value is still super's.
     */
    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mCustomDialogBackListener != null) {
            mCustomDialogBackListener.back();
        }
        return super.onKeyDown(keyCode, event);
    }
}
