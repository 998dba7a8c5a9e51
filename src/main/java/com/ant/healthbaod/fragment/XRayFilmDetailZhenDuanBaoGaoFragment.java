/*
 * Shows two report texts from an XRayFilm record, each after a fixed label. The record can arrive
 * before or after the fragment's first load. setPatientInfo stores it and fills the text views
 * only once onFirstLoad has cleared isFirst. onFirstLoad then fills them from whatever was stored.
 */
package com.ant.healthbaod.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.entity.XRayFilm;

public class XRayFilmDetailZhenDuanBaoGaoFragment extends BaseFragment {

    @BindView(R.id.tvExaminationReport)
    TextView tvExaminationReport;
    @BindView(R.id.tvExaminationShow)
    TextView tvExaminationShow;

    /**
     * Record the text views are filled from; while it is null, setViewData leaves the views
     * unchanged.
     */
    private XRayFilm patient_info;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_x_ray_film_detail_zhen_duan_bao_gao, null);
        ButterKnife.bind(this, view);
        return view;
    }

    private void setViewData() {
        if (patient_info == null) {
            return;
        }
        String examination_report = patient_info.getExamination_report();
        // An empty report field shows just its label, with no trailing text.
        if (TextUtils.isEmpty(examination_report)) {
            tvExaminationReport.setText("影像学表现：");
        } else {
            SpannableString str1 = new SpannableString(examination_report);
            // Only the report text gets the dark gray 0xFF222222 color, over its full length; the
            // label keeps the TextView's own color.
            str1.setSpan(new ForegroundColorSpan(0xFF222222), 0, str1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvExaminationReport.setText(new SpannableStringBuilder().append("影像学表现：").append(str1));
        }

        String examination_show = patient_info.getExamination_show();
        if (TextUtils.isEmpty(examination_show)) {
            tvExaminationShow.setText("影像学诊断：");
        } else {
            SpannableString str2 = new SpannableString(examination_show);
            str2.setSpan(new ForegroundColorSpan(0xFF222222), 0, str2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvExaminationShow.setText(new SpannableStringBuilder().append("影像学诊断：").append(str2));
        }
    }

    public void setPatientInfo(XRayFilm patient_info) {
        this.patient_info = patient_info;
        // While isFirst is still set, the record is only stored, and onFirstLoad shows it later.
        if (isFirst) {
            return;
        }
        setViewData();
    }

    @Override
    public void onFirstLoad() {
        isFirst = false;
        // Shows data that setPatientInfo stored before the first load; does nothing if none
        // arrived.
        setViewData();
    }

}
