/*
 * Shows the medicines of one prescription group as child rows. Each row gives the name, a price, a
 * specification-and-dose line and a usage line. Both of those lines are built only from the
 * non-empty fields of the entry. The caller sets the list, the index of the enclosing group and
 * whether rows are clickable, all before the list draws. Each row container is tagged with a map
 * of parentPosition and childPosition. The container's clicks pass through this adapter's onClick
 * to the caller's listener, which can use the map to locate the medicine in both lists.
 */
package com.ant.healthbaod.adapter.sdfy;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.entity.sdfy.GetOutpatientInfo;
import com.zenvitor.library.util.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * description： 就医处方
 */

public class MedicalRecordPrescriptionPreviewDialogChildAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * getCount treats null as empty; getItem and getView require it non-null and in range.
     */
    private ArrayList<GetOutpatientInfo> datas;
    private View.OnClickListener mOnClickListener;
    /**
     * Copied into every row's tag map, so it must be set before rows are bound; it defaults to 0.
     */
    private int parentPosition;
    /**
     * Enables each row's container when true. When false the container is disabled, and its click
     * listener does not fire.
     */
    private boolean yes;

    public void setYes(boolean yes) {
        this.yes = yes;
    }

    public void setParentPosition(int parentPosition) {
        this.parentPosition = parentPosition;
    }

    public void setOnClickListener(View.OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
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
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(AppUtil.getContext(), R.layout.item_adapter_medical_record_prescription_preview_dialog_child, null);
            viewHolder = new ViewHolder(convertView);
            // Attached only at inflation, because recycled rows keep it.
            viewHolder.llItemChild.setOnClickListener(this);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A fresh map per bind, so a recycled row never keeps the indices of the entry it showed
        // before. Example: group 1, child 3 gives {parentPosition=1, childPosition=3}.
        Map<String, Integer> map = new HashMap<>();
        map.put("parentPosition", parentPosition);
        map.put("childPosition", position);
        viewHolder.llItemChild.setTag(map);
        GetOutpatientInfo getOutpatientInfo = datas.get(position);
        viewHolder.tvMedicineName.setText(getOutpatientInfo.getMedicine_name());
        String toll_cost = getOutpatientInfo.getToll_cost();
        // An empty or null cost shows the fixed text "无标价". Otherwise "￥" is placed before the
        // value returned by AppUtil.scale(toll_cost, 2).
        if (TextUtils.isEmpty(toll_cost) == true) {
            viewHolder.tvChildTollCost.setText("无标价");
        } else {
            viewHolder.tvChildTollCost.setText("￥" + AppUtil.scale(toll_cost, 2));
        }
        StringBuilder medical_standard_drug_usage_total_dose_dispensing_unit = new StringBuilder();
        String medical_standard = getOutpatientInfo.getMedical_standard();
        String drug_usage_total_dose = getOutpatientInfo.getDrug_usage_total_dose();
        String dispensing_unit = getOutpatientInfo.getDispensing_unit();
        // The specification, when present, is followed by a space.
        if (TextUtils.isEmpty(medical_standard) == false) {
            medical_standard_drug_usage_total_dose_dispensing_unit.append(medical_standard);
            medical_standard_drug_usage_total_dose_dispensing_unit.append(" ");
        }
        // The dose is prefixed with "*", and the unit is added only after a dose. Example: spec
        // "0.25g", dose "2", unit "盒" gives "0.25g *2盒". Spec empty gives "*2盒". Dose empty drops
        // the unit and gives "0.25g ".
        if (TextUtils.isEmpty(drug_usage_total_dose) == false) {
            medical_standard_drug_usage_total_dose_dispensing_unit.append("*");
            medical_standard_drug_usage_total_dose_dispensing_unit.append(drug_usage_total_dose);
            if (TextUtils.isEmpty(dispensing_unit) == false) {
                medical_standard_drug_usage_total_dose_dispensing_unit.append(dispensing_unit);
            }
        }
        viewHolder.tvMedicalStandardDrugUsageTotalDoseDispensingUnit.setText(medical_standard_drug_usage_total_dose_dispensing_unit);
        StringBuilder prescription_effective_days_outpatient_frequency_outpatient_quantity_count_standard_small_unit_outpatient_medicine_way = new StringBuilder();
        String prescription_effective_days = getOutpatientInfo.getPrescription_effective_days();
        String outpatient_frequency = getOutpatientInfo.getOutpatient_frequency();
        String outpatient_quantity_count = getOutpatientInfo.getOutpatient_quantity_count();
        String standard_small_unit = getOutpatientInfo.getStandard_small_unit();
        String outpatient_medicine_way = getOutpatientInfo.getOutpatient_medicine_way();
        // Every part present is followed by "，", so the text always ends with one comma when it is
        // non-empty.
        if (TextUtils.isEmpty(prescription_effective_days) == false) {
            prescription_effective_days_outpatient_frequency_outpatient_quantity_count_standard_small_unit_outpatient_medicine_way.append("用药");
            prescription_effective_days_outpatient_frequency_outpatient_quantity_count_standard_small_unit_outpatient_medicine_way.append(prescription_effective_days);
            prescription_effective_days_outpatient_frequency_outpatient_quantity_count_standard_small_unit_outpatient_medicine_way.append("天");
            prescription_effective_days_outpatient_frequency_outpatient_quantity_count_standard_small_unit_outpatient_medicine_way.append("，");
        }
        if (TextUtils.isEmpty(outpatient_frequency) == false) {
            prescription_effective_days_outpatient_frequency_outpatient_quantity_count_standard_small_unit_outpatient_medicine_way.append(outpatient_frequency);
            prescription_effective_days_outpatient_frequency_outpatient_quantity_count_standard_small_unit_outpatient_medicine_way.append("，");
        }
        if (TextUtils.isEmpty(outpatient_quantity_count) == false) {
            // The unit is appended only when a count is present. Example: count "1", unit "片"
            // gives "每次1片，".
            prescription_effective_days_outpatient_frequency_outpatient_quantity_count_standard_small_unit_outpatient_medicine_way.append("每次");
            prescription_effective_days_outpatient_frequency_outpatient_quantity_count_standard_small_unit_outpatient_medicine_way.append(outpatient_quantity_count);
            if (TextUtils.isEmpty(standard_small_unit) == false) {
                prescription_effective_days_outpatient_frequency_outpatient_quantity_count_standard_small_unit_outpatient_medicine_way.append(standard_small_unit);
            }
            prescription_effective_days_outpatient_frequency_outpatient_quantity_count_standard_small_unit_outpatient_medicine_way.append("，");
        }
        if (TextUtils.isEmpty(outpatient_medicine_way) == false) {
            prescription_effective_days_outpatient_frequency_outpatient_quantity_count_standard_small_unit_outpatient_medicine_way.append(outpatient_medicine_way);
            prescription_effective_days_outpatient_frequency_outpatient_quantity_count_standard_small_unit_outpatient_medicine_way.append("，");
        }
        StringBuilder trim = new StringBuilder();
        int length = prescription_effective_days_outpatient_frequency_outpatient_quantity_count_standard_small_unit_outpatient_medicine_way.length();
        // Drops the trailing "，". Example: days "7", frequency "每日三次", count "1", unit "片", route
        // "口服" builds "用药7天，每日三次，每次1片，口服，", which shows as "用药7天，每日三次，每次1片，口服". With every part
        // empty, the empty builder is shown as it is.
        if (length > 0) {
            trim.append(prescription_effective_days_outpatient_frequency_outpatient_quantity_count_standard_small_unit_outpatient_medicine_way.substring(0, length - 1));
        } else {
            trim = prescription_effective_days_outpatient_frequency_outpatient_quantity_count_standard_small_unit_outpatient_medicine_way;
        }
        viewHolder.tvPrescriptionEffectiveDaysOutpatientFrequencyOutpatientQuantityCountStandardSmallUnitOutpatientMedicineWay.setText(trim);
        // Applied on every bind, so a recycled row does not keep the enabled state of its earlier
        // data.
        if (yes) {
            viewHolder.llItemChild.setEnabled(true);
        } else {
            viewHolder.llItemChild.setEnabled(false);
        }
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.llItemChild)
        LinearLayout llItemChild;
        @BindView(R.id.tvMedicineName)
        TextView tvMedicineName;
        @BindView(R.id.tvChildTollCost)
        TextView tvChildTollCost;
        @BindView(R.id.tvMedicalStandardDrugUsageTotalDoseDispensingUnit)
        TextView tvMedicalStandardDrugUsageTotalDoseDispensingUnit;
        @BindView(R.id.tvPrescriptionEffectiveDaysOutpatientFrequencyOutpatientQuantityCountStandardSmallUnitOutpatientMedicineWay)
        TextView tvPrescriptionEffectiveDaysOutpatientFrequencyOutpatientQuantityCountStandardSmallUnitOutpatientMedicineWay;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped while no listener is set.
        if (mOnClickListener == null) {
            return;
        }
        mOnClickListener.onClick(v);
    }
}
