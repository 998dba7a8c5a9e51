/*
 * Shows one row per YJReport: patient name, phone, group category, status, check time and
 * prescriber, each copied straight from the entity. Rows are recycled through a ViewHolder stored
 * in the row's tag. The clickable container's own tag is the position, which is all a forwarded
 * click carries. setDatas does not notify, so the caller must refresh after replacing the list.
 */
package com.ant.healthbaod.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ant.healthbaod.R;
import com.ant.healthbaod.entity.YJReport;
import com.zenvitor.library.util.AppUtil;

import java.util.ArrayList;

/**
 * 医技报告列表：患者姓名、电话、治疗组类别、状态、预约检查时间和开单医生；行（llYJReport）的 tag 是位置
 */
public class YJReportIndexFragmentAdapter extends BaseAdapter {

    /**
     * The wrapper listener on each row reads this at click time, so it may be set or changed after
     * the rows exist.
     */
    private View.OnClickListener mOnClickListener;

    public void setOnClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
    }

    private ArrayList<YJReport> datas;

    public void setDatas(ArrayList<YJReport> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public YJReport getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        LinearLayout llYJReport;
        TextView tvUserName;
        TextView tvPhone;
        TextView tvGroupCategoryName;
        TextView tvStatus;
        TextView tvCheckTimePre;
        TextView tvPrescriberFullName;

        ViewHolder(View view) {
            llYJReport = view.findViewById(R.id.llYJReport);
            tvUserName = view.findViewById(R.id.tvUserName);
            tvPhone = view.findViewById(R.id.tvPhone);
            tvGroupCategoryName = view.findViewById(R.id.tvGroupCategoryName);
            tvStatus = view.findViewById(R.id.tvStatus);
            tvCheckTimePre = view.findViewById(R.id.tvCheckTimePre);
            tvPrescriberFullName = view.findViewById(R.id.tvPrescriberFullName);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(AppUtil.getContext(), R.layout.item_yj_report_index_fragment, null);
            holder = new ViewHolder(convertView);
            // The listener is attached once, when a row is inflated. Because of the null check,
            // clicks made before a listener is set are ignored.
            holder.llYJReport.setOnClickListener(new View.OnClickListener() {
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
        // The tag must be reset on each bind, or a recycled row would report the position it
        // showed before.
        holder.llYJReport.setTag(position);
        YJReport report = datas.get(position);
        // Values are shown exactly as the entity holds them, and a null field leaves its TextView
        // empty because setText(null) shows nothing.
        holder.tvUserName.setText(report.getUser_name());
        holder.tvPhone.setText(report.getPhone());
        holder.tvGroupCategoryName.setText(report.getGroup_category_name());
        holder.tvStatus.setText(report.getStatus());
        holder.tvCheckTimePre.setText(report.getCheck_time_pre());
        holder.tvPrescriberFullName.setText(report.getPrescriber_full_name());
        return convertView;
    }
}
