/*
 * Shows a bottom dialog listing quick-reply phrases, lets the user pick one and hands send, add
 * and close clicks to a caller-supplied listener. The constructor sizes the window to full width
 * and three fifths of the screen height, then initView wires the close and send views and a
 * RecyclerView adapter that highlights the row whose id equals select. A row click records that id
 * and stores the row's adapter position as the send view's tag, which the caller can read when the
 * send click reaches it. setDatas fills the list and labels the button as send or add depending on
 * whether any replies exist.
 */
package com.ant.healthbaod.widget.sdfy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ant.healthbaod.R;
import com.ant.healthbaod.adapter.ReCommonAdapter;
import com.ant.healthbaod.entity.sdfy.InternetHospitalReply;
import com.ant.healthbaod.widget.ReViewHolder;

import java.util.ArrayList;

public class QuickReplyDialog extends Dialog implements View.OnClickListener {


    private View.OnClickListener mOnClickListener;
    private TextView tvTitle;
    private ImageView ivClose;
    private RecyclerView rv;
    private FrameLayout empty_view;//空视图
    private TextView tv_quick_reply;//发送

    /**
     * Owned by the dialog and shared with the adapter; setDatas copies new replies into this same
     * list instead of replacing it.
     */
    private ArrayList<InternetHospitalReply> data = new ArrayList<>();
    /**
     * Id of the selected reply; while it is null or empty, no row is highlighted.
     */
    private String select;
    private ReCommonAdapter<InternetHospitalReply> adapter;
    private Context mContext;

    public QuickReplyDialog(Activity context) {
        super(context, android.R.style.Theme_Dialog);
        mContext = context;
        View contentView = View.inflate(context, R.layout.dialog_quick_reply, null);
        setContentView(contentView);
        Window window = getWindow();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        final WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        windowLayoutParams.width = dm.widthPixels;
        // The multiplication happens before the integer division: a 1920-pixel-tall display gives
        // 1920 * 3 / 5 = 1152.
        windowLayoutParams.height = dm.heightPixels * 3 / 5;
        // Clearing the decor padding lets the full-width window reach both screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(windowLayoutParams);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_custom_from_animations);
        setCanceledOnTouchOutside(false);
        initView(contentView);
    }

    private void initView(View contentView) {
        tvTitle = contentView.findViewById(R.id.tvTitle);
        ivClose = contentView.findViewById(R.id.ivClose);
        rv = contentView.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        empty_view = contentView.findViewById(R.id.empty_view);
        tv_quick_reply = contentView.findViewById(R.id.tv_quick_reply);
        ivClose.setOnClickListener(this);
        tv_quick_reply.setOnClickListener(this);

        adapter = new ReCommonAdapter<InternetHospitalReply>(mContext, data, R.layout.item_internet_hospital_dialog_quick_reply_list) {
            @Override
            public void convert(final ReViewHolder holder, final InternetHospitalReply reply) {
                LinearLayout llQuickReply = (LinearLayout) holder.getView(R.id.ll_quick_reply);
                TextView tvSentence = (TextView) holder.getView(R.id.tv_sentence);
                tvSentence.setText(reply.getFregUsedSentence());
                ImageView ivSelect = (ImageView) holder.getView(R.id.iv_select);
                // TextUtils.isEmpty covers both null and "", so every row stays grey until a row
                // has been clicked.
                if (TextUtils.isEmpty(select)) {
                    ivSelect.setVisibility(View.INVISIBLE);
                    tvSentence.setTextColor(mContext.getResources().getColor(R.color.font_dark_gray));
                } else if (select.equals(reply.getId())) {
                    ivSelect.setVisibility(View.VISIBLE);
                    tvSentence.setTextColor(mContext.getResources().getColor(R.color.app_blue));
                } else {
                    ivSelect.setVisibility(View.INVISIBLE);
                    tvSentence.setTextColor(mContext.getResources().getColor(R.color.font_dark_gray));
                }

                llQuickReply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A row click records nothing until setOnClickListener has been called.
                        if (mOnClickListener != null) {
                            select = reply.getId();
                            // The tag holds an Integer row position, which the caller's listener
                            // can read from the send view.
                            tv_quick_reply.setTag(holder.getAdapterPosition());
                            // Rebinding every row moves the highlight to the new selection.
                            adapter.updateData(data);
                        }
                    }
                });

                // Binding each row replaces the send view's listener set in initView, so after the
                // list binds, send clicks skip onClick below and go straight to mOnClickListener,
                // when one is set.
                tv_quick_reply.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        if (mOnClickListener != null)
                            mOnClickListener.onClick(tv_quick_reply);
                    }
                });
            }
        };
        rv.setAdapter(adapter);
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setDatas(ArrayList<InternetHospitalReply> rd) {
        // This overwrites any title set earlier, so setTitle has to be called after setDatas to
        // take effect.
        tvTitle.setText("请选择回复短语");
        // For null or empty input, the method returns before data is touched, so replies passed in
        // an earlier call stay listed.
        empty_view.setVisibility(rd != null && !rd.isEmpty() ? View.GONE : View.VISIBLE);
        tv_quick_reply.setText(rd != null && !rd.isEmpty() ? "发送" : "新增");
        if (rd == null || rd.isEmpty()) {
            return;
        }
        data.clear();
        data.addAll(rd);
        adapter.updateData(data);
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // With no listener set, even the close button does nothing.
        if (mOnClickListener == null)
            return;
        // Close dismisses the dialog and is then still forwarded, so the caller also receives
        // close clicks.
        if (v.getId() == R.id.ivClose){
            dismiss();
        }
        mOnClickListener.onClick(v);
    }
}
