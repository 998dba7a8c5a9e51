/*
 * Backs an AdapterView with ConsultingOrder entries. Each row shows the patient name, the message
 * content, a state string and the creation time. The content is passed through
 * EaseSmileUtils.getSmiledText and set as spannable text. Rows are recycled through convertView,
 * with the ViewHolder stored as the view's tag. The llConsultingOrder container carries the row
 * position as its tag and forwards taps to the listener from setOnClickListener, which can read
 * that tag to find the order.
 */
package com.ant.healthbaod.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.entity.ConsultingOrder;
import com.zenvitor.library.util.AppUtil;
import com.hyphenate.easeui.utils.EaseSmileUtils;

import java.util.ArrayList;

public class ConsultingOrderIndexFragmentAdapter extends BaseAdapter {

    private View.OnClickListener mOnClickListener;

    public void setOnClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
    }

    /**
     * Kept by reference. getCount treats null as empty, but getItem and getView need it set.
     */
    private ArrayList<ConsultingOrder> datas;

    public void setDatas(ArrayList<ConsultingOrder> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public ConsultingOrder getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position also serves as the item id.
        return position;
    }

    /**
     * A non-static inner class, so each holder also keeps a reference to its adapter.
     * ButterKnife.bind fills the fields from the row view.
     */
    class ViewHolder {
        @BindView(R.id.tvPatientName)
        TextView tvPatientName;
        @BindView(R.id.tvContent)
        TextView tvContent;
        @BindView(R.id.tvAskStateStr)
        TextView tvAskStateStr;
        @BindView(R.id.tvCreateTime)
        TextView tvCreateTime;
        @BindView(R.id.llConsultingOrder)
        LinearLayout llConsultingOrder;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(AppUtil.getContext(), R.layout.item_fragment_consulting_order_index, null);
            holder = new ViewHolder(convertView);
            // Attached once per inflated view. The tapped entry comes from the position tag
            // refreshed on each bind below.
            holder.llConsultingOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onClick(v);
                    }
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Reset on every bind, because a recycled view may have shown a different position.
        holder.llConsultingOrder.setTag(position);

        ConsultingOrder consultingOrder = datas.get(position);


        String patientName = consultingOrder.getPatientName();
        String content = consultingOrder.getContent();
        String askStateStr = consultingOrder.getAskStateStr();
        String createTime = consultingOrder.getCreateTime();

        // Null or empty content becomes an empty string before conversion. BufferType.SPANNABLE
        // keeps the converted text as a Spannable inside the TextView.
        holder.tvContent.setText(EaseSmileUtils.getSmiledText(AppUtil.getContext(), TextUtils.isEmpty(content) ? "" : content), TextView.BufferType.SPANNABLE);
        // Every field is set on each bind, so a recycled row never shows the previous order's
        // values; null or empty values appear as empty text.
        holder.tvPatientName.setText(TextUtils.isEmpty(patientName) ? "" : patientName);
        holder.tvAskStateStr.setText(TextUtils.isEmpty(askStateStr) ? "" : askStateStr);
        holder.tvCreateTime.setText(TextUtils.isEmpty(createTime) ? "" : createTime);

        return convertView;
    }
}
