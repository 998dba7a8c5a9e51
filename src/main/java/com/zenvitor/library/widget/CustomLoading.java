/*
 * Shows a loading dialog with a single message line. It is centered, two thirds of AppUtil.x()
 * wide, has a transparent background and ignores touches outside. Either setMsg overload replaces
 * the message text, and the int form takes a string resource id.
 */
package com.zenvitor.library.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenvitor.library.R;
import com.zenvitor.library.util.AppUtil;

public class CustomLoading extends Dialog {

    private TextView cl_tv_message;

    public CustomLoading(Activity a) {
        super(a, android.R.style.Theme_Dialog);
        View v = View.inflate(a, R.layout.loading_custom, null);
        this.setContentView(v);
        Window window = this.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = AppUtil.x() * 2 / 3;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        this.setCanceledOnTouchOutside(false);
        cl_tv_message = (TextView) v.findViewById(R.id.cl_tv_message);
    }

    public void setMsg(String msg) {
        cl_tv_message.setText(msg);
    }

    public void setMsg(int msg) {
        cl_tv_message.setText(msg);
    }
}
