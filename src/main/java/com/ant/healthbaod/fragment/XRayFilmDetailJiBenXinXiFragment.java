/*
 * Shows basic details of an X-ray film record in six text fields. setPatientInfo can arrive before
 * or after the fragment's first load. While isFirst is still true it only stores the record, and
 * onFirstLoad renders it later; otherwise it renders the record at once.
 */
package com.ant.healthbaod.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.entity.XRayFilm;

public class XRayFilmDetailJiBenXinXiFragment extends BaseFragment {

    @BindView(R.id.tvPatientName)
    TextView tvPatientName;
    @BindView(R.id.tvGender)
    TextView tvGender;
    @BindView(R.id.tvSubmitterName)
    TextView tvSubmitterName;
    @BindView(R.id.tvApplyDepartment)
    TextView tvApplyDepartment;
    @BindView(R.id.tvCheckItem)
    TextView tvCheckItem;
    @BindView(R.id.tvCheckTime)
    TextView tvCheckTime;
    private XRayFilm patient_info;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_x_ray_film_detail_ji_ben_xin_xi, null);
        ButterKnife.bind(this, view);
        return view;
    }

    private void setViewData() {
        // With no record set yet, the fields keep what the layout gave them.
        if(patient_info != null){
            tvPatientName.setText(patient_info.getPatient_name());
            tvGender.setText(patient_info.getGender());
            tvSubmitterName.setText(patient_info.getSubmitter_name());
            tvApplyDepartment.setText(patient_info.getApply_department());
            tvCheckItem.setText(patient_info.getCheck_item());
            tvCheckTime.setText(patient_info.getCheck_time());
        }
    }

    public void setPatientInfo(XRayFilm patient_info) {
        this.patient_info = patient_info;
        // Before onFirstLoad the record is only stored, and onFirstLoad shows it.
        if(isFirst){ return;  }
        setViewData();
    }

    @Override
    public void onFirstLoad() {
        isFirst = false;

        setViewData();
    }
}
