/*
 * Shows work entries in a RecyclerView, each a single text with its icon drawn above it. Tapping
 * an entry's text sends that view, tagged with its position, to the listener from
 * setOnClickListener. setDatas and setSelect only store values and do not notify the view.
 */
package com.ant.healthbaod.adapter.sdfy;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ant.healthbaod.R;
import com.ant.healthbaod.entity.WorkItem;
import com.zenvitor.library.util.AppUtil;

import java.util.ArrayList;

public class InternetHospitalDoctorWorkAdapter extends RecyclerView.Adapter<InternetHospitalDoctorWorkAdapter.ViewHolder> implements View.OnClickListener {

    private ArrayList<WorkItem> datas;


    private String select;


    private View.OnClickListener mOnClickListener;


    public void setOnClickListener(View.OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    public void setDatas(ArrayList<WorkItem> datas) {
        this.datas = datas;
    }


    public void setSelect(String select) {
        this.select = select;
    }

    public String getSelect() {
        return select;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_internet_hospital_reception_index_work, null);
        ViewHolder viewHolder = new ViewHolder(view, viewType);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        WorkItem item = datas.get(position);
        holder.tv_work.setText(item.getText());

        Drawable drawable = AppUtil.getContext().getResources().getDrawable(item.getDrawable());
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
        // minimum size first; with empty bounds nothing would be drawn.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        holder.tv_work.setCompoundDrawables(null, drawable, null, null);
        // A new listener is built on each bind so that it captures this row's position and puts it
        // in the tag just before forwarding.
        holder.tv_work.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnClickListener == null) {
                    return;
                }
                view.setTag(position);
                mOnClickListener.onClick(view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnClickListener == null) {
            return;
        }
        mOnClickListener.onClick(v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_work;

        public ViewHolder(View v, int viewType) {
            super(v);
            tv_work = v.findViewById(R.id.tv_work);
        }
    }

}
