/*
 * Backs an AdapterView with CheckReport entries. Each row shows an item's name, its result, a
 * reference-value caption with the unit, the range, and a status label mapped from the result_msg
 * code. Rows are recycled through convertView, with the ViewHolder stored as the view's tag. The
 * row's ll container carries the current position as its tag and forwards taps to the listener
 * from setOnClickListener, which can read that tag to find the entry. setHospital_id should be
 * called before rows are first created, because the hospital check runs only when a new row view
 * is inflated.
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
import com.ant.healthbaod.constant.HospitalId;
import com.ant.healthbaod.entity.CheckReport;
import com.zenvitor.library.util.AppUtil;

import java.util.ArrayList;

public class CheckReportDetailJianYanActivityAdapter extends BaseAdapter {

    private View.OnClickListener mOnClickListener;

    public void setOnClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
    }

    /**
     * Kept by reference. getCount treats null as empty, but getItem and getView need it set.
     */
    private ArrayList<CheckReport> datas;

    public void setDatas(ArrayList<CheckReport> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public CheckReport getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position also serves as the item id.
        return position;
    }

    /**
     * ButterKnife.bind fills these fields from the row view. The field names must match those
     * assigned in CheckReportDetailJianYanActivityAdapter$ViewHolder_ViewBinding.
     */
    static class ViewHolder {
        @BindView(R.id.tvItemCnName)
        TextView tvItemCnName;
        @BindView(R.id.tvResultMsg)
        TextView tvResultMsg;
        @BindView(R.id.tvItemResult)
        TextView tvItemResult;
        @BindView(R.id.tvItemUnit)
        TextView tvItemUnit;
        @BindView(R.id.tvItemRange)
        TextView tvItemRange;
        @BindView(R.id.ll)
        LinearLayout ll;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private String hospital_id;

    public void setHospital_id(String hospital_id) {
        this.hospital_id = hospital_id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(AppUtil.getContext(), R.layout.item_activity_check_report_detail_jian_yan, null);
            holder = new ViewHolder(convertView);
            // Attached once per inflated view. The tapped entry is found from the position tag,
            // which is refreshed on every bind below.
            holder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onClick(v);
                    }
                }
            });
            // For this hospital id the status label is hidden. The check runs only when a row is
            // inflated, so it affects only rows created after the hospital id is set.
            if (HospitalId.SHAN_DA_FU_YI_HAO_JIANG_YI_YUAN.equals(hospital_id)) {
                holder.tvResultMsg.setVisibility(View.GONE);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Reset on every bind, because a recycled view may have shown a different position.
        holder.ll.setTag(position);

        CheckReport checkReport = datas.get(position);

        holder.tvItemCnName.setText(checkReport.getItem_cn_name());
        holder.tvItemResult.setText(checkReport.getItem_result());

        String item_unit = checkReport.getItem_unit();
        // Example: a unit of mmol/L gives 参考值(mmol/L), while a null or empty unit gives just 参考值.
        holder.tvItemUnit.setText("参考值" + (TextUtils.isEmpty(item_unit) ? "" : ("(" + item_unit + ")")));

        holder.tvItemRange.setText(checkReport.getItem_range());

        String result_msg = checkReport.getResult_msg();

        // Maps the status code to a label. setSelected is true only for high, low and abnormal, so
        // the view's selected-state styling marks those three. A null or unrecognised code shows
        // an empty label.
        if ("normal".equals(result_msg)) {
            holder.tvResultMsg.setText("正常");
            holder.tvResultMsg.setSelected(false);
        } else if ("high".equals(result_msg)) {
            holder.tvResultMsg.setText("偏高");
            holder.tvResultMsg.setSelected(true);
        } else if ("low".equals(result_msg)) {
            holder.tvResultMsg.setText("偏低");
            holder.tvResultMsg.setSelected(true);
        } else if ("abnormal".equals(result_msg)) {
            holder.tvResultMsg.setText("异常");
            holder.tvResultMsg.setSelected(true);
        } else if ("unknown".equals(result_msg)) {
            holder.tvResultMsg.setText("未知");
            holder.tvResultMsg.setSelected(false);
        } else {
            holder.tvResultMsg.setText("");
            holder.tvResultMsg.setSelected(false);
        }

        return convertView;
    }


}
