/*
 * A centred dialog that collects a remark for ending a service. show(title) clears the text box
 * and can replace the title. The close icon dismisses the dialog without telling anyone. The
 * submit tap goes to the caller's listener, which can then read getEndServiceRemark; the dialog
 * never dismisses itself on submit.
 */
package com.ant.healthbaod.widget.sdfy;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ant.healthbaod.R;
import com.zenvitor.library.util.AppUtil;

/**
 * 健康管家结束服务的对话框：填写结束说明后提交；提交按钮（tv_end_service_submmit）的点击交给监听器
 */
public class HealthStewardEndServiceDialog extends Dialog implements View.OnClickListener {

    private View.OnClickListener mOnClickListener;
    private TextView tvTitle;
    private EditText et_end_service_remark;//结束服务说明

    public HealthStewardEndServiceDialog(Activity context) {
        super(context, android.R.style.Theme_Dialog);
        View contentView = View.inflate(context, R.layout.dialog_health_steward_end_service, null);
        setContentView(contentView);
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        final WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
        // The multiply comes before the integer division, so with AppUtil.x() at 1080 the width is
        // 900.
        windowLayoutParams.width = AppUtil.x() * 5 / 6;
        window.setAttributes(windowLayoutParams);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialog_custom_translate_animations);
        // Touches outside the window do not cancel it, so without submitting it can only be left
        // by the close icon or the back key.
        setCanceledOnTouchOutside(false);

        tvTitle = contentView.findViewById(R.id.tvTitle);
        et_end_service_remark = contentView.findViewById(R.id.et_end_service_remark);
        contentView.findViewById(R.id.ivClose).setOnClickListener(this);
        contentView.findViewById(R.id.tv_end_service_submmit).setOnClickListener(this);
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    @Override
    public void onClick(View v) {
        // Close only dismisses; the listener never hears about it.
        if (v.getId() == R.id.ivClose) {
            dismiss();
            return;
        }
        if (mOnClickListener != null) {
            mOnClickListener.onClick(v);
        }
    }

    /**
     * 每次打开都清空上次填写的说明
     */
    public void show(String title) {
        // A null or empty title keeps whatever the title view already shows, the layout's text or
        // the last title given.
        if (!TextUtils.isEmpty(title))
            tvTitle.setText(title);
        et_end_service_remark.setText("");
        show();
    }

    public String getEndServiceRemark() {
        // Trimmed, so a remark of only spaces comes back as "", and the caller can treat it as
        // empty.
        return et_end_service_remark.getText().toString().trim();
    }
}
