/*
 * Backs a popup list of visit status choices. Each VisitMsg shows its statusStr, and the entry
 * whose status equals select is drawn selected on both its container and its text. Each row's
 * clickable container holds its position as its tag, and clicks are forwarded through a wrapper to
 * the current listener. Changing select or the list does not redraw on its own, so the caller must
 * notify the adapter.
 */
package com.ant.healthbaod.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ant.healthbaod.R;
import com.ant.healthbaod.entity.VisitMsg;
import com.zenvitor.library.util.AppUtil;

import java.util.ArrayList;

/**
 * 接诊页“当前状态”弹窗的列表（出诊/停诊）。
 * 与 select 相同的一项显示为选中；行的 tag 是位置。
 */
public class PopupWindowAppMainVisitFragmentStatusAdapter extends BaseAdapter {

    private View.OnClickListener mOnClickListener;

    public void setOnClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
    }

    private ArrayList<VisitMsg> datas;

    public void setDatas(ArrayList<VisitMsg> datas) {
        this.datas = datas;
    }

    private String select;

    public void setSelect(String select) {
        this.select = select;
    }

    public String getSelect() {
        return select;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public VisitMsg getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        LinearLayout llStatusStr;
        TextView tv;

        ViewHolder(View view) {
            llStatusStr = view.findViewById(R.id.llStatusStr);
            tv = view.findViewById(R.id.tv);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(AppUtil.getContext(), R.layout.item_popup_window_app_main_visit_fragment_status, null);
            holder = new ViewHolder(convertView);
            // The wrapper is created once per inflated row and reads mOnClickListener on each
            // click, so a listener that is set or replaced later applies to rows already on
            // screen.
            holder.llStatusStr.setOnClickListener(new View.OnClickListener() {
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
        // The tag is rewritten on every bind, since a recycled row may still hold the position it
        // showed earlier.
        holder.llStatusStr.setTag(position);
        VisitMsg visitMsg = datas.get(position);
        holder.tv.setText(visitMsg.getStatusStr());
        // Neither a null status nor a null select ever matches. If two entries share the selected
        // status, both are highlighted.
        boolean selected = visitMsg.getStatus() != null && visitMsg.getStatus().equals(select);
        holder.llStatusStr.setSelected(selected);
        holder.tv.setSelected(selected);
        return convertView;
    }
}
