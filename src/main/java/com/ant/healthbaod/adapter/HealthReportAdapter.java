/*
 * Lists reports with a selection icon (iv) and a view link (tv), and both forward their clicks
 * with the row position as their tag. Selection state lives in each HealthReport's isSelect flag,
 * not in the adapter. The click handler has to update the report and refresh the list before the
 * icon changes. Dates come from HealthCheckInspectionListAdapter.reportTime, so both report lists
 * show the same date for a report.
 */
package com.ant.healthbaod.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ant.healthbaod.R;
import com.ant.healthbaod.entity.HealthReport;
import com.zenvitor.library.util.AppUtil;

import java.util.ArrayList;

/**
 * 报告单列表：左边的单选图标（iv）选择要分享的报告，右边的“查看”（tv）打开报告图片；
 * 两者的 tag 都是行的位置。浏览别人分享的报告时（browse）不能选择。
 */
public class HealthReportAdapter extends BaseAdapter {

    private View.OnClickListener mOnClickListener;

    public void setOnClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
    }

    private boolean isBrowse;

    public void setBrowse(boolean browse) {
        isBrowse = browse;
    }

    private ArrayList<HealthReport> datas;

    public void setDatas(ArrayList<HealthReport> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public HealthReport getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        ImageView iv;
        TextView tvReportName;
        TextView tvTime;
        TextView tv;

        ViewHolder(View view) {
            iv = view.findViewById(R.id.iv);
            tvReportName = view.findViewById(R.id.tvReportName);
            tvTime = view.findViewById(R.id.tvTime);
            tv = view.findViewById(R.id.tv);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(AppUtil.getContext(), R.layout.item_health_report, null);
            holder = new ViewHolder(convertView);
            // One forwarding listener per inflated row serves both targets. It reads
            // mOnClickListener at click time, so clicks do nothing until one is set.
            View.OnClickListener l = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onClick(v);
                    }
                }
            };
            holder.iv.setOnClickListener(l);
            holder.tv.setOnClickListener(l);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reset on every bind because recycled rows move between positions; the receiver reads
        // these tags as Integer.
        holder.iv.setTag(position);
        holder.tv.setTag(position);
        HealthReport report = datas.get(position);
        // Hiding the icon in browse mode removes the only selection target, while tv can still
        // open the report.
        holder.iv.setVisibility(isBrowse ? View.GONE : View.VISIBLE);
        // Drawn from the report itself, so the selection survives scrolling. It is set on every
        // bind to clear the state a recycled row showed before.
        holder.iv.setSelected(report.isSelect());
        holder.tvReportName.setText(report.getReport_name());
        holder.tvTime.setText(HealthCheckInspectionListAdapter.reportTime(report));
        return convertView;
    }
}
