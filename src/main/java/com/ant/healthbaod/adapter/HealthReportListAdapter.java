/*
 * Feeds a list of HealthReportBean rows, showing each one's name in a single TextView. setDatas
 * only stores the list and does not notify observers, so the caller must refresh the list view
 * itself.
 */
package com.ant.healthbaod.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ant.healthbaod.R;
import com.ant.healthbaod.entity.HealthReportBean;
import com.zenvitor.library.util.AppUtil;

import java.util.ArrayList;

/**
 * 健康报告的大类列表，每行显示类型名称
 */
public class HealthReportListAdapter extends BaseAdapter {

    private ArrayList<HealthReportBean> datas;

    public void setDatas(ArrayList<HealthReportBean> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // A list that was never set counts as empty, so no rows are drawn before setDatas is
        // called.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public HealthReportBean getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its layout as it is and only has its name text rewritten, so one
        // layout serves every position.
        if (convertView == null) {
            convertView = View.inflate(AppUtil.getContext(), R.layout.item_health_report_list, null);
        }
        TextView tvName = convertView.findViewById(R.id.tvName);
        tvName.setText(datas.get(position).getName());
        return convertView;
    }
}
