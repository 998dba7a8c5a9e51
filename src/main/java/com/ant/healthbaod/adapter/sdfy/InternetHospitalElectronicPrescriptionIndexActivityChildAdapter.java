/*
 * Lists the drugs of one prescription, one row per item, inside the parent prescription list.
 * Before the list draws, the caller sets the data, the edit flag, the parent's position and a
 * click listener. getView then fills each row's name, price, specification and usage text, and
 * tags the row's clickable views with both positions. Clicks on the row and on the delete area
 * come back through this adapter's onClick, which forwards them to the listener that was set.
 */
package com.ant.healthbaod.adapter.sdfy;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.entity.sdfy.GetPrescriptionByRecordId;
import com.zenvitor.library.util.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class InternetHospitalElectronicPrescriptionIndexActivityChildAdapter extends BaseAdapter implements View.OnClickListener {

    class ViewHolder {
        @BindView(R.id.llItemChild)
        LinearLayout llItemChild;  // item

        @BindView(R.id.tvMedicineName)
        TextView tvMedicineName;  // 药品商用名

        @BindView(R.id.tvChildTollCost)
        TextView tvChildTollCost; // 费用

        @BindView(R.id.tvMedicalStandardDrugUsageTotalDoseDispensingUnit)
        TextView tvMedicalStandardDrugUsageTotalDoseDispensingUnit; // 规格

        @BindView(R.id.tvPrescriptionEffectiveDaysOutpatientFrequencyOutpatientQuantityCountStandardSmallUnitOutpatientMedicineWay)
        TextView tvPrescriptionEffectiveDaysOutpatientFrequencyOutpatientQuantityCountStandardSmallUnitOutpatientMedicineWay; // 用法

        @BindView(R.id.ivDeleteChild)
        ImageView ivDeleteChild;   // - 号

        @BindView(R.id.flDeleteChild)
        FrameLayout flDeleteChild;  // 删除处布局

        ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Receives every forwarded click. While it is null, clicks are dropped.
     */
    private View.OnClickListener mOnClickListener;

    public void setOnClickListener(View.OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    private ArrayList<GetPrescriptionByRecordId> datas;

    public void setDatas(ArrayList<GetPrescriptionByRecordId> datas) {
        this.datas = datas;
    }

    /**
     * When true, rows show the delete controls and the row itself is enabled. When false, both
     * delete views are gone and the row is disabled.
     */
    private boolean yes;

    public void setYes(boolean yes) {
        this.yes = yes;
    }

    /**
     * Index of the enclosing prescription in the parent list, copied into each row's click tag.
     */
    private int parentPosition;

    public void setParentPosition(int parentPosition) {
        this.parentPosition = parentPosition;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown until setDatas is called.
        return null == datas ? 0 : datas.size();
    }

    @Override
    public GetPrescriptionByRecordId getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (null == convertView) {
            convertView = View.inflate(AppUtil.getContext(), R.layout.item_adapter_internet_hospital_electronic_presciption_index_activity_child, null);
            vh = new ViewHolder(convertView);
            // Listeners are attached only when a row is inflated. Recycled rows keep them, so only
            // the tags below need refreshing for each position.
            vh.flDeleteChild.setOnClickListener(this);
            vh.llItemChild.setOnClickListener(this);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // 设置 tag
        HashMap<String, Integer> tag = new HashMap<String, Integer>();
        tag.put("parentPosition", parentPosition);
        tag.put("childPosition", position);
        vh.flDeleteChild.setTag(tag);
        vh.llItemChild.setTag(tag);

        // 数据填充
        GetPrescriptionByRecordId instance = datas.get(position);
        vh.tvMedicineName.setText(instance.getMedicine_name());
        String tollCost = instance.getToll_cost();
        // A null or empty cost shows the no-price text instead of a currency value.
        if (TextUtils.isEmpty(tollCost)) {
            vh.tvChildTollCost.setText("无标价");
        } else {
            vh.tvChildTollCost.setText("￥" + AppUtil.scale(tollCost, 2));
        }
        //数据源 medical_standard   drug_usage_total_dose dispensing_unit
        //每个一个都进行非空判断 最后的 dispensing_unit 的显示要根据drug_usage_total_dose是否为空来觉定是否显示
        StringBuilder stringBuilder = new StringBuilder();
        String medical_standard = instance.getMedical_standard();
        String drug_usage_total_dose = instance.getDrug_usage_total_dose();
        String dispensing_unit = instance.getDispensing_unit();
        if (!TextUtils.isEmpty(medical_standard)) {
            stringBuilder.append(medical_standard);
            stringBuilder.append(" ");
        }
        // The unit is appended only after a dose, so a unit without a dose is dropped. For
        // example, standard "0.5g", dose "2" and unit "盒" give "0.5g *2盒". Standard "0.5g" with no
        // dose gives "0.5g " with its trailing space.
        if (!TextUtils.isEmpty(drug_usage_total_dose)) {
            stringBuilder.append("*");
            stringBuilder.append(drug_usage_total_dose);
            if (!TextUtils.isEmpty(dispensing_unit)) {
                stringBuilder.append(dispensing_unit);
            }
        }
        vh.tvMedicalStandardDrugUsageTotalDoseDispensingUnit.setText(stringBuilder);

        //以 用药3天，一天一次，每次1片，餐后 的形式来展示
        //数据源 prescription_effective_days   outpatient_frequency  outpatient_quantity_count  standard_small_unit  outpatient_medicine_way
        //每个一个都进行非空判断
        StringBuilder useBuilder = new StringBuilder();
        String prescription_effective_days = instance.getPrescription_effective_days(); // 天数
        String outpatient_frequency = instance.getOutpatient_frequency();  // 频次
        String outpatient_quantity_count = instance.getOutpatient_quantity_count(); // 每次
        String standard_small_unit = instance.getStandard_small_unit(); // 单位
        String outpatient_medicine_way = instance.getOutpatient_medicine_way(); // 服用方法

        // Each present field adds a segment ending in a full-width comma, and a missing field adds
        // nothing. For example, days "7", no frequency, count "2", no unit and way "口服" build
        // "用药7天，每次2，口服，".
        if (!TextUtils.isEmpty(prescription_effective_days)) {
            useBuilder.append("用药");
            useBuilder.append(prescription_effective_days);
            useBuilder.append("天");
            useBuilder.append("，");
        }
        if (!TextUtils.isEmpty(outpatient_frequency)) {
            useBuilder.append(outpatient_frequency);
            useBuilder.append("，");
        }
        if (!TextUtils.isEmpty(outpatient_quantity_count)) {
            useBuilder.append("每次");
            useBuilder.append(outpatient_quantity_count);
            if (!TextUtils.isEmpty(standard_small_unit)) {
                useBuilder.append(standard_small_unit);
            }
            useBuilder.append("，");
        }
        if(!TextUtils.isEmpty(outpatient_medicine_way)){
            useBuilder.append(outpatient_medicine_way);
            useBuilder.append("，");
        }

        // 去掉末尾的逗号
        if (useBuilder.length() > 0) {
            useBuilder = new StringBuilder(useBuilder.substring(0, useBuilder.length() - 1));
        }
        vh.tvPrescriptionEffectiveDaysOutpatientFrequencyOutpatientQuantityCountStandardSmallUnitOutpatientMedicineWay.setText(useBuilder);

        // Visibility and enabled state are set in both branches because a recycled row may still
        // carry the other state.
        if (yes) {
            vh.ivDeleteChild.setVisibility(View.VISIBLE);
            vh.flDeleteChild.setVisibility(View.VISIBLE);
            vh.llItemChild.setEnabled(true);
        } else {
            vh.ivDeleteChild.setVisibility(View.GONE);
            vh.flDeleteChild.setVisibility(View.GONE);
            vh.llItemChild.setEnabled(false);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        if (null == mOnClickListener) {
            return;
        }
        mOnClickListener.onClick(v);
    }

}
