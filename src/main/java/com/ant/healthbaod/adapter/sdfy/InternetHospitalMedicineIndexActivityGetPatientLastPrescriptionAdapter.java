/*
 * Shows the medicines from a patient's latest prescription in a ListView. Each row shows the name,
 * medical standard, producer and price, plus a select button. The adapter itself is every button's
 * click listener and passes clicks on to the listener set through setOnClickListener. The button's
 * tag holds the row position, so that listener can pick the item with getItem. Rows are reused
 * through a ViewHolder stored in the convertView tag.
 */
package com.ant.healthbaod.adapter.sdfy;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.entity.sdfy.GetPatientLastPrescription;
import com.zenvitor.library.util.AppUtil;

import java.util.ArrayList;

/**
 * Description: 互联网医院开药：获取患者的最新处方
 */

public class InternetHospitalMedicineIndexActivityGetPatientLastPrescriptionAdapter extends BaseAdapter implements View.OnClickListener{

    /**
     * Stored by reference from setDatas; changes show only after the caller notifies the adapter.
     */
    private ArrayList<GetPatientLastPrescription> datas;
    private View.OnClickListener mOnClickListener;

    public void setOnClickListener(View.OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    public void setDatas(ArrayList<GetPatientLastPrescription> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // A null list yields an empty ListView rather than an exception.
        return null == datas ? 0 : datas.size();
    }

    @Override
    public GetPatientLastPrescription getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (null == convertView) {
            convertView = View.inflate(AppUtil.getContext(), R.layout.item_adapter_internet_hospital_medicine_index_activity_get_patient_last_prescription, null);
            vh = new ViewHolder(convertView);
            // One adapter instance serves every row, and mOnClickListener is read only when a
            // click happens.
            vh.tvSelectGetPatientLastPrescription.setOnClickListener(this);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // The tag is refreshed on every call because recycled rows would otherwise report a stale
        // position.
        vh.tvSelectGetPatientLastPrescription.setTag(position);
        GetPatientLastPrescription gplp = datas.get(position);
        gplp.getMedicine_name();
        vh.tvMedicineName.setText(gplp.getMedicine_name());
        vh.tvMedicalStandard.setText(gplp.getMedical_standard());
        vh.tvProducerName.setText(gplp.getProducer_name());
        String retail_price = gplp.getRetail_price();
        // A null or empty price shows the no-price label; anything else gets the currency sign and
        // goes through AppUtil.scale with 2.
        if(TextUtils.isEmpty(retail_price)) {
            vh.tvRetailPrice.setText("无标价");
        }else {
            vh.tvRetailPrice.setText(new StringBuilder().append("￥").append(AppUtil.scale(retail_price, 2)));
        }
        // Row 0 hides its divider so that lines appear only between medicines.
        vh.v.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until a listener has been set.
        if (null == mOnClickListener)return;
        mOnClickListener.onClick(v);
    }

    class ViewHolder {
        @BindView(R.id.v)
        View v;
        @BindView(R.id.tvMedicineName)
        TextView tvMedicineName;
        @BindView(R.id.tvMedicalStandard)
        TextView tvMedicalStandard;
        @BindView(R.id.tvProducerName)
        TextView tvProducerName;
        @BindView(R.id.tvRetailPrice)
        TextView tvRetailPrice;
        @BindView(R.id.tvSelectGetPatientLastPrescription)
        TextView tvSelectGetPatientLastPrescription;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
