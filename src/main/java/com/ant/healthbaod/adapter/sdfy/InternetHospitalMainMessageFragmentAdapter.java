/*
 * Displays message categories as list rows, each with an icon, unread badge, type title and latest
 * message, taken from the list passed to setDatas. Each row's container is tagged with its
 * position and routes clicks through this adapter to the external listener. The select value is
 * only stored and returned; nothing in this adapter reads it.
 */
package com.ant.healthbaod.adapter.sdfy;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.entity.sdfy.InternetHospitalMessageItem;
import com.zenvitor.library.util.AppUtil;

import java.util.concurrent.CopyOnWriteArrayList;

public class InternetHospitalMainMessageFragmentAdapter extends BaseAdapter implements View.OnClickListener {
    private CopyOnWriteArrayList<InternetHospitalMessageItem> datas;
    private View.OnClickListener mOnClickListener;
    private String select;

    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public void setDatas(CopyOnWriteArrayList<InternetHospitalMessageItem> data) {
        datas = data;
    }

    public void setSelect(String select) {
        this.select = select;
    }

    public String getSelect() {
        return select;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public InternetHospitalMessageItem getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(AppUtil.getContext(), R.layout.item_adapter_internet_hospital_main_message_fragment, null);
            holder = new ViewHolder(convertView);

            // Registered once per inflated row. The adapter itself is the listener, so a listener
            // set later still applies.
            holder.llMessageItem.setOnClickListener(this);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Re-tagged on every bind because a recycled row may now hold another position.
        holder.llMessageItem.setTag(position);
        InternetHospitalMessageItem messageItem = datas.get(position);
        holder.ivDrawable.setImageResource(messageItem.getDrawable());

        int msgCount = messageItem.getBadge();
        // Counts over 99 show 99+. Only exactly zero hides the badge.
        holder.tvBadge.setText((msgCount > 99) ? "99+" : String.valueOf(msgCount));
        holder.tvBadge.setVisibility((msgCount == 0) ? View.GONE : View.VISIBLE);

        holder.tvType.setText(messageItem.getType());

        String msg = messageItem.getMsg();
        // An empty message shows a fixed placeholder text.
        holder.tvMsg.setText(TextUtils.isEmpty(msg) ? "暂无消息" : msg);

        // v is hidden on the first row and shown on all others. It is reset on every bind because
        // rows are recycled.
        holder.v.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        if (mOnClickListener == null) {
            return;
        }

        mOnClickListener.onClick(v);
    }

    static class ViewHolder {
      @BindView(R.id.v)
      View v;
      @BindView(R.id.ivDrawable)
        ImageView ivDrawable;
      @BindView(R.id.tvBadge)
      TextView tvBadge;
      @BindView(R.id.tvType)
        TextView tvType;
      @BindView(R.id.tvMsg)
        TextView tvMsg;
      @BindView(R.id.llMessageItem)
      LinearLayout llMessageItem;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
