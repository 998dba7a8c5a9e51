/*
 * Lists medicine route choices in a RecyclerView inside a medicine dialog and highlights the entry
 * whose id matches select. On each bind, the row's frame gets this adapter as its click listener
 * and its position as its tag. onClick passes the view on to the listener from setOnClickListener,
 * which can read the tag to find the tapped entry in datas. Changing select through setSelect
 * redraws nothing by itself; rows show the new state on their next bind.
 */
package com.ant.healthbaod.adapter.sdfy;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ant.healthbaod.R;
import com.ant.healthbaod.entity.sdfy.MedicineRouteList;

import java.util.ArrayList;

public class MedicineDialogMedicineRouteListAdapter extends RecyclerView.Adapter<MedicineDialogMedicineRouteListAdapter.ViewHolder> implements View.OnClickListener {

    private ArrayList<MedicineRouteList> datas;
    /**
     * Chosen route id; when it is null or empty, every row is drawn unselected.
     */
    private String select;

    private View.OnClickListener mOnClickListener;

    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public void setDatas(ArrayList<MedicineRouteList> datas) {
        this.datas = datas;
    }

    public void setSelect(String select) {
        this.select = select;
    }

    public String getSelect() {
        return this.select;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = View.inflate(viewGroup.getContext(), R.layout.item_adapter_medicine_dialog_medicine_route_list, null);
        return new ViewHolder(view, i);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.flOutpatientMedicineWayCode.setOnClickListener(this);
        // Rebinding overwrites the tag, so a recycled holder reports the index it currently shows,
        // not the one it was created for.
        viewHolder.flOutpatientMedicineWayCode.setTag(i);
        MedicineRouteList item = datas.get(i);
        if (TextUtils.isEmpty(select)) {
            viewHolder.flOutpatientMedicineWayCode.setSelected(false);
            viewHolder.tvOutpatientMedicineWayCode.setSelected(false);
        } else {
            String id = item.getId();
            // Frame and text share one selected flag. With select "2", only rows whose getId()
            // equals "2" are selected.
            viewHolder.flOutpatientMedicineWayCode.setSelected(select.equals(id));
            viewHolder.tvOutpatientMedicineWayCode.setSelected(select.equals(id));
        }
        viewHolder.tvOutpatientMedicineWayCode.setText(item.getName());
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

        private FrameLayout flOutpatientMedicineWayCode;
        private TextView tvOutpatientMedicineWayCode;

        public ViewHolder(View itemView, int i) {
            super(itemView);
            flOutpatientMedicineWayCode = itemView.findViewById(R.id.flOutpatientMedicineWayCode);
            tvOutpatientMedicineWayCode = itemView.findViewById(R.id.tvOutpatientMedicineWayCode);
        }
    }
}
