/*
 * Backs an AdapterView with CheckReport entries, showing each report's name and time, in one of
 * two modes chosen by setShare. In normal mode a row shows the ivRight image. In share mode it
 * shows ivRadio instead, selected according to the entry's isSelect flag. Taps on a row's ll
 * container go to the listener from setOnClickListener, and the row position is stored as that
 * container's tag. Rows are recycled through convertView, with the ViewHolder kept as the view's
 * tag.
 */
package com.ant.healthbaod.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.entity.CheckReport;
import com.zenvitor.library.util.AppUtil;

import java.util.ArrayList;

public class CheckReportIndexFragmentAdapter extends BaseAdapter {

    private ArrayList<CheckReport> datas;
    /**
     * Read on every getView call, so a change shows once the list redraws, for example after
     * notifyDataSetChanged.
     */
    private boolean share;

    public boolean isShare() {
        return share;
    }

    public void setShare(boolean share) {
        this.share = share;
    }

    private View.OnClickListener mOnClickListener;

    public void setOnClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
    }

    public void setDatas(ArrayList<CheckReport> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * ButterKnife.bind fills these fields from the row view, and the ids must exist in the row
     * layout.
     */
    static class ViewHolder {
        @BindView(R.id.v)
        View v;
        @BindView(R.id.ivRadio)
        ImageView ivRadio;
        @BindView(R.id.ivRight)
        ImageView ivRight;
        @BindView(R.id.tvReportName)
        TextView tvReportName;
        @BindView(R.id.tvReportTime)
        TextView tvReportTime;
        @BindView(R.id.ll)
        LinearLayout ll;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(AppUtil.getContext(), R.layout.item_fragment_check_report_index, null);
            holder = new ViewHolder(convertView);
            // Attached once per inflated view. Which row was tapped comes from the position tag
            // set on each bind.
            holder.ll.setOnClickListener(new View.OnClickListener() {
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

        // Refreshed on every bind so that a recycled row reports its current position to the click
        // listener.
        holder.ll.setTag(position);

        CheckReport checkReport = datas.get(position);

        holder.tvReportName.setText(checkReport.getReport_name());
        holder.tvReportTime.setText(checkReport.getReport_time());
        // Hidden only for the first row: position 0 hides v, and positions 1 and above show it.
        holder.v.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

        // Both images get their visibility set in each branch, so a recycled row never keeps the
        // other mode's state.
        if (share) {
            holder.ivRight.setVisibility(View.GONE);
            holder.ivRadio.setVisibility(View.VISIBLE);
            holder.ivRadio.setSelected(checkReport.isSelect());
        } else {
            holder.ivRight.setVisibility(View.VISIBLE);
            holder.ivRadio.setVisibility(View.GONE);
        }

        return convertView;
    }
}
