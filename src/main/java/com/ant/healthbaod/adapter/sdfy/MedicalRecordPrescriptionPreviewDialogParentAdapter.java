/*
 * Shows one list row per outpatient prescription in a preview dialog. Each row has a 1-based
 * label, a nested list of its items, a summed cost and a doctor's advice field. getView recycles
 * rows through ViewHolder, builds a fresh child adapter for the nested list, and recomputes the
 * cost total on every bind. The yes flag decides whether the advice field is editable, and it is
 * also handed to each child adapter. Clicks from child rows come back through onClick and go to
 * the single listener from setOnClickListener. Edits to the advice text are written into the bound
 * entry's nested prescription object.
 */
package com.ant.healthbaod.adapter.sdfy;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.entity.sdfy.GetOutpatientInfo;
import com.zenvitor.library.util.AppUtil;
import com.zenvitor.library.widget.NoScrollListView;

import java.math.BigDecimal;
import java.util.ArrayList;

public class MedicalRecordPrescriptionPreviewDialogParentAdapter extends BaseAdapter implements View.OnClickListener {

    private ArrayList<GetOutpatientInfo> datas;
    /**
     * Copied into each child adapter and controls whether the advice field is enabled with a hint;
     * it only affects rows bound after it changes.
     */
    private boolean yes;

    public void setYes(boolean yes) {
        this.yes = yes;
    }

    private View.OnClickListener mOnClickListener;

    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public void setDatas(ArrayList<GetOutpatientInfo> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public GetOutpatientInfo getItem(int position) {
        // Throws if setDatas was never called or position is out of range, unlike getCount, which
        // treats null as empty.
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = View.inflate(AppUtil.getContext(), R.layout.item_adapter_medical_record_prescription_preview_dialog_parent, null);
            vh = new ViewHolder(convertView);

            final ViewHolder finalVh = vh;
            // The watcher is attached once per inflated row and outlives rebinding, so it reads
            // the row's current position from the field's tag instead of capturing position.
            vh.etDoctorAdvice.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (datas == null || datas.isEmpty()) {
                        return;
                    }
                    if (finalVh.etDoctorAdvice.getTag()==null) {
                        return;
                    }
                    // The tag holds the Integer set in getView; String.valueOf followed by
                    // parseInt turns it back into an index into datas.
                    GetOutpatientInfo info = datas.get(Integer.parseInt(String.valueOf(finalVh.etDoctorAdvice.getTag())));
                    if (info == null) {
                        return;
                    }
                    GetOutpatientInfo secondInfo = info.getOutpatientRecordPrescription();
                    if (secondInfo == null) {
                        return;
                    }
                    secondInfo.setDoctor_advice("" + s);
                }
            });

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        vh.nslv.setTag(position);
        // The tag must be set before setText. setText fires the watcher, which then writes the
        // loaded advice back into this position's entry rather than into the row's previous one.
        vh.etDoctorAdvice.setTag(position);
        GetOutpatientInfo info = datas.get(position);
        vh.tvPosition.setText(new StringBuilder("处方").append(position + 1));
        ArrayList<GetOutpatientInfo> listOrpd = info.getListOrpd();
        if (listOrpd != null && listOrpd.size() != 0) {
            // Sums toll_cost over every item, treating null or empty as 0. For example, "1.5", ""
            // and "2" give 3.5. A non-numeric cost makes the BigDecimal constructor throw
            // NumberFormatException.
            BigDecimal parentTollCost = new BigDecimal("0");
            for (GetOutpatientInfo item : listOrpd) {
                String toll_cost = item.getToll_cost();
                toll_cost = TextUtils.isEmpty(toll_cost) ? "0" : toll_cost;
                parentTollCost = parentTollCost.add(new BigDecimal(toll_cost));
            }
            vh.tvParentTollCost.setText(new StringBuilder("￥").append(AppUtil.scale(parentTollCost.toString(), 2)));
        } else {
            // An empty list replaces null, so the child adapter always receives a non-null list.
            listOrpd = new ArrayList<>();
            vh.tvParentTollCost.setText("");
        }
        MedicalRecordPrescriptionPreviewDialogChildAdapter adapter = new MedicalRecordPrescriptionPreviewDialogChildAdapter();
        adapter.setYes(yes);
        adapter.setDatas(listOrpd);
        adapter.setParentPosition(position);
        adapter.setOnClickListener(this);
        vh.nslv.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        GetOutpatientInfo secondInfo = info.getOutpatientRecordPrescription();

        vh.etDoctorAdvice.setText(secondInfo == null ? "" : secondInfo.getDoctor_advice());
        if (yes) {
            vh.etDoctorAdvice.setHint("请输入内容");
            vh.etDoctorAdvice.setEnabled(true);
        } else {
            vh.etDoctorAdvice.setHint("");
            vh.etDoctorAdvice.setEnabled(false);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        if (mOnClickListener == null) {
            return;
        }
        mOnClickListener.onClick(v);
    }

    class ViewHolder {

        @BindView(R.id.tvPosition)
        TextView tvPosition;
        @BindView(R.id.nslv)
        NoScrollListView nslv;
        @BindView(R.id.etDoctorAdvice)
        EditText etDoctorAdvice;
        @BindView(R.id.tvParentTollCost)
        TextView tvParentTollCost;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
