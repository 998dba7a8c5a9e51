/*
 * Supplies a list of quick-reply entries to a list view, one row per entry showing its sentence,
 * with an edit icon on each row. The caller sets the data and, optionally, a click listener.
 * getView reuses recycled rows through the holder stored in the row's tag. It also tags each edit
 * icon with its current row position. Icon clicks reach the adapter's own onClick, which forwards
 * them to the caller's listener; that listener can read the icon's tag to learn which entry was
 * tapped.
 */
package com.ant.healthbaod.adapter.sdfy;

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
 * description： 快速回复
 */

public class InternetHospitalQuickReplyFragmentAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * getCount treats null as an empty list, but getItem and getView index it directly and need a
     * non-null list with the position in range.
     */
    private CopyOnWriteArrayList<InternetHospitalReply> datas;
    private View.OnClickListener mOnClickListener;

    public void setOnClickListener(View.OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    /**
     * Only the reference is swapped, and nothing here calls notifyDataSetChanged.
     */
    public void setDatas(CopyOnWriteArrayList<InternetHospitalReply> datas) {
        this.datas = datas;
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
        // The position is the id, so ids shift whenever entries are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(AppUtil.getContext(), R.layout.item_adapter_internet_hospital_quick_reply_fragment, null);
            viewHolder = new ViewHolder(convertView);
            // The listener is attached only when a row is first inflated, because recycled rows
            // keep it.
            viewHolder.ivEdit.setOnClickListener(this);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind, because a recycled row's icon still carries the position it was last
        // bound to.
        viewHolder.ivEdit.setTag(position);
        // vTop is hidden for row 0 and shown for every later row. It is set each time because a
        // recycled first row may have been made visible.
        viewHolder.vTop.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        viewHolder.tvReply.setText(datas.get(position).getFregUsedSentence());
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.vTop)
        View vTop;
        @BindView(R.id.llReply)
        LinearLayout llReply;
        @BindView(R.id.tvReply)
        TextView tvReply;
        @BindView(R.id.ivEdit)
        ImageView ivEdit;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener set, icon clicks are dropped.
        if (mOnClickListener == null) {
            return;
        }
        mOnClickListener.onClick(v);
    }
}
