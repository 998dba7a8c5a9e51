/*
 * Lists health reports with their name and result date, plus a random-code line for the card
 * holder. The date comes from reportTime, which HealthReportAdapter also uses, so both lists
 * agree. The browse flag is read on each bind, so after setBrowse the list has to be redrawn
 * before the change shows.
 */
package com.ant.healthbaod.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ant.healthbaod.R;
import com.ant.healthbaod.entity.HealthReport;
import com.zenvitor.library.util.AppUtil;

import java.util.ArrayList;

/**
 * 检查检验报告列表：报告名称和出结果日期（检验、影像或心电，取有值的一个）。
 * 报告随机码只给持卡人看，浏览别人分享的报告时（browse）不显示。
 */
public class HealthCheckInspectionListAdapter extends BaseAdapter {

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
        TextView tvReportName;
        TextView tvTime;
        TextView tvRandomId;

        ViewHolder(View view) {
            tvReportName = view.findViewById(R.id.tvReportName);
            tvTime = view.findViewById(R.id.tvTime);
            tvRandomId = view.findViewById(R.id.tvRandomId);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(AppUtil.getContext(), R.layout.item_health_check_inspection_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HealthReport report = datas.get(position);
        holder.tvReportName.setText(report.getReport_name());
        holder.tvTime.setText(reportTime(report));
        // Hidden in browse mode or when the code is null or empty. The VISIBLE branch is needed
        // because a recycled row may have been hidden earlier.
        if (isBrowse || TextUtils.isEmpty(report.getRandom_id())) {
            holder.tvRandomId.setVisibility(View.GONE);
        } else {
            holder.tvRandomId.setText("报告随机码：" + report.getRandom_id());
            holder.tvRandomId.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * 检验、影像、心电报告各有自己的出结果日期字段
     */
    static String reportTime(HealthReport report) {
        // The order sets the priority: if both lis_time and pac_time are set, lis_time wins. When
        // all three are null or empty, the result is "" rather than null.
        if (!TextUtils.isEmpty(report.getLis_time())) {
            return report.getLis_time();
        }
        if (!TextUtils.isEmpty(report.getPac_time())) {
            return report.getPac_time();
        }
        return TextUtils.isEmpty(report.getEcg_time()) ? "" : report.getEcg_time();
    }
}
