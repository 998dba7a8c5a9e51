/*
 * Lays out chat function menu buttons in a RecyclerView: each ChatFuctionMenuButton becomes a
 * TextView with its icon above its text. The adapter is the click listener of every button and
 * passes taps on to one outside listener, which can tell the buttons apart by the int tag set in
 * onBindViewHolder.
 */
package com.ant.healthbaod.adapter.sdfy;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ant.healthbaod.R;
import com.ant.healthbaod.entity.sdfy.ChatFuctionMenuButton;
import com.zenvitor.library.util.AppUtil;

import java.util.ArrayList;

/**
 * 互联网医院 - 聊天功能菜单界面，发送数据适配器
 */
public class InternetHospitalChatIndexActivityChatFunctionMenuButtonAdapter
        extends RecyclerView.Adapter<InternetHospitalChatIndexActivityChatFunctionMenuButtonAdapter.ViewHolder>
        implements View.OnClickListener {

    private ArrayList<ChatFuctionMenuButton> datas;//数据
    //点击事件
    private View.OnClickListener mOnClickListener;

    public void setOnClickListener(View.OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    public void setDatas(ArrayList<ChatFuctionMenuButton> datas) {
        this.datas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item is inflated without a parent, so the item root's layout_ attributes are not
        // applied.
        View view = View.inflate(parent.getContext(), R.layout.item_adapter_internet_hospital_chat_index_activity_chat_function_menu_button_child, null);
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        //获取数据
        ChatFuctionMenuButton chatFuctionMenuButton = datas.get(position);
        // getText returns an int that setText below takes as a string resource id; the same int is
        // the tag that listeners read.
        int text = chatFuctionMenuButton.getText();
        holder.tvChatFunctionMenuButton.setTag(text);

        final Drawable drawable = AppUtil.getContext().getResources().getDrawable(chatFuctionMenuButton.getDrawable());
        // 必须设置图片大小，否则不显示
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // setCompoundDrawables uses the bounds set above as given, placing the icon on top of the
        // text.
        holder.tvChatFunctionMenuButton.setCompoundDrawables(null, drawable, null, null);

        holder.tvChatFunctionMenuButton.setText(text);
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public void onClick(View view) {
        // Taps are ignored when no listener is set or there are no items.
        if (mOnClickListener == null || datas == null || datas.isEmpty()) {
            return;
        }
        mOnClickListener.onClick(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvChatFunctionMenuButton;

        public ViewHolder(View view, int viewType) {
            super(view);
            tvChatFunctionMenuButton = (TextView) view.findViewById(R.id.tvChatFunctionMenuButton);
            // The listener is registered once per holder; rebinding only changes the tag.
            tvChatFunctionMenuButton.setOnClickListener(InternetHospitalChatIndexActivityChatFunctionMenuButtonAdapter.this);
        }
    }
}
