/*
 * Shows the conversation list, one row per Msg, with a count badge, a remark, a time and the
 * message text with emoji spans. Rows are reused through a ViewHolder stored in each row's tag.
 * setDatas swaps the list the rows read from.
 */
package com.ant.healthbaod.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.entity.Msg;
import com.zenvitor.library.util.AppUtil;
import com.hyphenate.easeui.utils.EaseSmileUtils;

import java.util.ArrayList;

public class AppMainMessageFragmentAdapter extends BaseAdapter {

    private ArrayList<Msg> datas;

    public void setDatas(ArrayList<Msg> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Msg getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflates with AppUtil's context and no parent, the same as the other list adapters.
            convertView = View.inflate(AppUtil.getContext(), R.layout.item_fragment_app_main_message, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Msg msg = datas.get(position);
        // Hides v on the first row only, the reverse of the contacts list, which hides it on the
        // last.
        viewHolder.v.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        // The icon is put in the selected state only when the conversation id equals the ADMIN
        // string resource. Every other row explicitly clears that state, which matters for
        // recycled rows.
        viewHolder.iv.setSelected(AppUtil.getContext().getString(R.string.ADMIN).equals(msg.getConversation_id()));
        int count = msg.getCount();
        // The badge appears only for a positive count; for example, 3 shows "3". Zero or a
        // negative count hides it.
        if (count > 0) {
            viewHolder.dot.setText(count + "");
            viewHolder.dot.setVisibility(View.VISIBLE);
        } else {
            viewHolder.dot.setVisibility(View.GONE);
        }
        viewHolder.tvUserRemark.setText(msg.getUser_remark());
        viewHolder.tvDateTime.setText(msg.getDate_time());
        // EaseSmileUtils turns the message text into a Spannable with emoji images, and the
        // SPANNABLE buffer type keeps those spans.
        viewHolder.tvMessage.setText(EaseSmileUtils.getSmiledText(AppUtil.getContext(), msg.getMessage()), TextView.BufferType.SPANNABLE);

        return convertView;

    }

    static class ViewHolder {
        @BindView(R.id.v)
        View v;
        @BindView(R.id.iv)
        ImageView iv;
        @BindView(R.id.dot)
        TextView dot;
        @BindView(R.id.tvUserRemark)
        TextView tvUserRemark;
        @BindView(R.id.tvMessage)
        TextView tvMessage;
        @BindView(R.id.tvDateTime)
        TextView tvDateTime;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }


}
