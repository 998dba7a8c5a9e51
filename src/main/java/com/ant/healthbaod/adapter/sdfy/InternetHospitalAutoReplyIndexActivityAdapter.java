/*
 * Backs the auto-reply index list: each InternetHospitalReply becomes a row showing its sentence,
 * and the ivSelect icon appears on rows whose id matches select. Rows are recycled through a
 * ViewHolder kept as the row view's tag, and every row view holds its position as a tag, so the
 * outside click and long-click listeners this adapter forwards to can find the item. Changing
 * datas or select needs a later notifyDataSetChanged from the caller.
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
import com.ant.healthbaod.entity.sdfy.InternetHospitalReply;
import com.zenvitor.library.util.AppUtil;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 互联网医院-自动回复界面数据适配器
 */
public class InternetHospitalAutoReplyIndexActivityAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener {

    /**
     * This is the caller's list itself, not a copy; getCount treats null as empty.
     */
    private CopyOnWriteArrayList<InternetHospitalReply> datas;//数据
    private View.OnClickListener mOnClickListener;
    private View.OnLongClickListener mOnLongClickListener;
    //选择谁?
    private String select;

    public void setOnClickListener(View.OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    public void setOnLongClickListener(View.OnLongClickListener mOnLongClickListener) {
        this.mOnLongClickListener = mOnLongClickListener;
    }

    public void setDatas(CopyOnWriteArrayList<InternetHospitalReply> datas) {
        this.datas = datas;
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
    public InternetHospitalReply getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Click wiring happens once per inflated row, not on each bind.
        if (convertView == null) {
            convertView = View.inflate(AppUtil.getContext(), R.layout.item_adapter_internet_hospital_auto_reply_index_activity, null);
            viewHolder = new ViewHolder(convertView);
            viewHolder.llReply.setOnClickListener(this);
            viewHolder.tvReply.setOnClickListener(this);
            viewHolder.ivSelect.setOnClickListener(this);
            viewHolder.llReply.setOnLongClickListener(this);
            viewHolder.tvReply.setOnLongClickListener(this);
            viewHolder.ivSelect.setOnLongClickListener(this);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Positions change when rows are recycled, so the tags are reset on each bind.
        viewHolder.llReply.setTag(position);
        viewHolder.tvReply.setTag(position);
        viewHolder.ivSelect.setTag(position);

        //获取对象
        InternetHospitalReply reply = datas.get(position);
        //设置数据给控件
        viewHolder.tvReply.setText(reply.getFregUsedSentence());
        // With no selection, no row shows the icon.
        if (TextUtils.isEmpty(select)) {
            viewHolder.ivSelect.setVisibility(View.INVISIBLE);
        } else {
            // Example: with select "5", a row whose reply id is "5" gets VISIBLE and all others
            // get INVISIBLE, which still takes up layout space.
            viewHolder.ivSelect.setVisibility(select.equals(reply.getId()) ? View.VISIBLE : View.INVISIBLE);
        }
        return convertView;
    }

    class ViewHolder {

        @BindView(R.id.llReply)
        LinearLayout llReply;
        @BindView(R.id.tvReply)
        TextView tvReply;
        @BindView(R.id.ivSelect)
        ImageView ivSelect;

        /**
         * ButterKnife.bind fills the three fields through the matching _ViewBinding class, which
         * throws if any id is missing.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public void onClick(View v) {
        if (mOnClickListener == null) {
            return;
        }
        mOnClickListener.onClick(v);
    }

    @Override
    public boolean onLongClick(View v) {
        if (mOnLongClickListener == null) {
            // With no listener, the long press is reported as not handled.
            return false;
        }
        return mOnLongClickListener.onLongClick(v);
    }
}
