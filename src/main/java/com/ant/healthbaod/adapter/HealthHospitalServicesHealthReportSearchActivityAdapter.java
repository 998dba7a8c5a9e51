/*
 * Lists bound health cards showing masked fields, with two click targets per row: the row area
 * (ll) and the phone icon (iv). Both go to one View.OnClickListener, which tells them apart by
 * view id and finds the card by reading the Integer position tag and calling getItem. The
 * ViewHolder already occupies the row's own tag, so the position tags are set on the inner views
 * instead.
 */
package com.ant.healthbaod.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ant.healthbaod.R;
import com.ant.healthbaod.entity.HealthCardBean;
import com.zenvitor.library.util.AppUtil;

import java.util.ArrayList;

/**
 * 已绑定的健康卡列表，显示脱敏后的姓名、卡号、手机号和关系备注。
 * 点击行（ll）查看报告，点击电话图标（iv）拨号；两者的 tag 都是行的位置。
 */
public class HealthHospitalServicesHealthReportSearchActivityAdapter extends BaseAdapter {

    private View.OnClickListener mOnClickListener;

    public void setOnClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
    }

    private ArrayList<HealthCardBean> datas;

    public void setDatas(ArrayList<HealthCardBean> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public HealthCardBean getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        LinearLayout ll;
        ImageView iv;
        TextView tvName;
        TextView tvHealthCardId;
        TextView tvMobile;
        TextView tvRemark;

        ViewHolder(View view) {
            ll = view.findViewById(R.id.ll);
            iv = view.findViewById(R.id.iv);
            tvName = view.findViewById(R.id.tvName);
            tvHealthCardId = view.findViewById(R.id.tvHealthCardId);
            tvMobile = view.findViewById(R.id.tvMobile);
            tvRemark = view.findViewById(R.id.tvRemark);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(AppUtil.getContext(), R.layout.item_health_hospital_services_health_report_search_activity, null);
            holder = new ViewHolder(convertView);
            // One forwarding listener per inflated row, shared by both targets. The callback is
            // read at click time, so it can be set after the rows exist.
            View.OnClickListener l = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onClick(v);
                    }
                }
            };
            holder.ll.setOnClickListener(l);
            holder.iv.setOnClickListener(l);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rewritten on every bind because recycled rows change position. The tag is a boxed
        // Integer, and it matches getItem only while the list is unchanged since the last bind.
        holder.ll.setTag(position);
        holder.iv.setTag(position);
        HealthCardBean card = datas.get(position);
        holder.tvName.setText(card.getName_hide());
        holder.tvHealthCardId.setText(card.getHealth_card_id_hide());
        holder.tvMobile.setText(card.getMobile_hide());
        holder.tvRemark.setText(card.getRemark_hide());
        return convertView;
    }
}
