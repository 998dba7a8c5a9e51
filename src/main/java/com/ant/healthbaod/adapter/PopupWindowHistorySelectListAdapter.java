/*
 * Lists saved account strings in a popup. The text and the icon in each row share one forwarding
 * listener, and both carry the row position as their tag. The receiver gets only the clicked view,
 * so it must tell the two apart by the view itself and read the position from its tag.
 */
package com.ant.healthbaod.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ant.healthbaod.R;
import com.zenvitor.library.util.AppUtil;

import java.util.ArrayList;

/**
 * 登录页历史账号下拉列表：点击账号选中，点击右侧图标删除；两者的 tag 都是行的位置
 */
public class PopupWindowHistorySelectListAdapter extends BaseAdapter {

    private View.OnClickListener mOnClickListener;

    public void setOnClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
    }

    private ArrayList<String> datas;

    public void setDatas(ArrayList<String> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public String getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        TextView tv;
        ImageView iv;

        ViewHolder(View view) {
            tv = view.findViewById(R.id.tv);
            iv = view.findViewById(R.id.iv);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(AppUtil.getContext(), R.layout.item_popup_window_history_select_list, null);
            holder = new ViewHolder(convertView);
            // One listener instance serves both views of a row. It looks up mOnClickListener at
            // click time, so when no listener is set the click is dropped.
            View.OnClickListener l = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onClick(v);
                    }
                }
            };
            holder.tv.setOnClickListener(l);
            holder.iv.setOnClickListener(l);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both tags are rewritten on every bind because recycled rows move between positions. A
        // tag indexes the list as it was at bind time, so changing the list without notifying
        // leaves stale positions.
        holder.tv.setTag(position);
        holder.iv.setTag(position);
        holder.tv.setText(datas.get(position));
        return convertView;
    }
}
