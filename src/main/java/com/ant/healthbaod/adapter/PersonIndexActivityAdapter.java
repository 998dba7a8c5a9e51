/*
 * Lists profile fields as title and value rows. Each item's int id is looked up as the string
 * resource for the title and is also set as the row's tag. One click listener is shared by every
 * row; setting it redraws the list, and setting it to null makes every row unclickable.
 */
package com.ant.healthbaod.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ant.healthbaod.R;
import com.ant.healthbaod.entity.PersonIndexItem;
import com.zenvitor.library.util.AppUtil;

import java.util.ArrayList;

/**
 * 个人资料列表：左边是标题（item 的 id 是标题的字符串资源 id），右边是值。
 * 行的 tag 是这个 id；监听器为 null 时行不能点击（保存中）。
 */
public class PersonIndexActivityAdapter extends BaseAdapter {

    private View.OnClickListener mOnClickListener;

    public void setOnClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
        // Refreshing here rebinds the visible rows, so clickability changes at once instead of
        // only on the next scroll.
        notifyDataSetChanged();
    }

    private ArrayList<PersonIndexItem> datas;

    public void setDatas(ArrayList<PersonIndexItem> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public PersonIndexItem getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        LinearLayout llItem;
        TextView tvTitle;
        TextView tvText;

        ViewHolder(View view) {
            llItem = view.findViewById(R.id.llItem);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvText = view.findViewById(R.id.tvText);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(AppUtil.getContext(), R.layout.item_person_index_activity, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PersonIndexItem item = datas.get(position);
        // The click handler receives only the row view, so it reads this tag to learn which field
        // was tapped.
        holder.llItem.setTag(item.getId());
        holder.llItem.setOnClickListener(mOnClickListener);
        // setOnClickListener(null) does not clear the clickable flag, so this line is what turns
        // rows off again when there is no listener.
        holder.llItem.setClickable(mOnClickListener != null);
        holder.tvTitle.setText(AppUtil.getContext().getString(item.getId()));
        holder.tvText.setText(item.getText());
        return convertView;
    }
}
