/*
 * Lists drug frequency choices in a RecyclerView inside a medicine dialog and marks the one whose
 * id equals the stored select value. Each row's frame is tagged with its position at bind time and
 * forwards clicks to the listener from setOnClickListener. That listener can look up datas by the
 * tag and call setSelect. setSelect only stores the id; rows change their selected state when they
 * are bound again.
 */
package com.ant.healthbaod.adapter.sdfy;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ant.healthbaod.R;
import com.ant.healthbaod.entity.sdfy.DrugFrequencyList;

import java.util.ArrayList;

public class MedicineDialogDrugFrequencyListAdapter extends RecyclerView.Adapter<MedicineDialogDrugFrequencyListAdapter.ViewHolder> implements View.OnClickListener {

    private ArrayList<DrugFrequencyList> datas;
    /**
     * Id of the chosen entry; null or empty means no row is drawn as selected.
     */
    private String select;

    private View.OnClickListener mOnClickListener;

    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public void setDatas(ArrayList<DrugFrequencyList> datas) {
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
        View view = View.inflate(viewGroup.getContext(), R.layout.item_adapter_medicine_dialog_drug_frequency_list, null);
        return new ViewHolder(view, i);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.flOutpatientFrequencyCode.setOnClickListener(this);
        // The tag is overwritten on every bind, so a recycled holder always reports the index it
        // currently shows.
        viewHolder.flOutpatientFrequencyCode.setTag(i);
        DrugFrequencyList item = datas.get(i);
        if (TextUtils.isEmpty(select)) {
            viewHolder.flOutpatientFrequencyCode.setSelected(false);
            viewHolder.tvOutpatientFrequencyCode.setSelected(false);
        } else {
            String id = item.getId();
            // Frame and text get the same selected state so they change together. With select "3",
            // only rows whose getId() returns "3" are selected, and because equals is called on
            // select, a null item id just yields false.
            viewHolder.flOutpatientFrequencyCode.setSelected(select.equals(id));
            viewHolder.tvOutpatientFrequencyCode.setSelected(select.equals(id));
        }
        viewHolder.tvOutpatientFrequencyCode.setText(item.getName());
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

        private FrameLayout flOutpatientFrequencyCode;
        private TextView tvOutpatientFrequencyCode;

        public ViewHolder(View itemView, int i) {
            super(itemView);
            flOutpatientFrequencyCode = itemView.findViewById(R.id.flOutpatientFrequencyCode);
            tvOutpatientFrequencyCode = itemView.findViewById(R.id.tvOutpatientFrequencyCode);
        }
    }
}
