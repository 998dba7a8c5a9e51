/*
 * Shows a bottom-anchored preview of an outpatient record: complaint, past illness, remark,
 * diagnoses joined into one line, and prescriptions in a list inside a scroll view. The caller
 * fills it with setData, calls show, and gets the No and Yes button clicks through the listener it
 * registered. dismiss clears every field and empties the adapter, so a reused instance starts
 * blank. When a back listener is set, the back key reports to it before the default back handling
 * runs. show also scrolls the content back to the top shortly after the dialog appears.
 */
package com.ant.healthbaod.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ant.healthbaod.R;
import com.ant.healthbaod.adapter.sdfy.MedicalRecordPrescriptionPreviewDialogParentAdapter;
import com.ant.healthbaod.entity.sdfy.GetOutpatientInfo;
import com.zenvitor.library.util.ThreadUtil;
import com.zenvitor.library.widget.NoScrollListView;

import java.util.ArrayList;

public class MedicalRecordPrescriptionPreviewDialog extends Dialog implements View.OnClickListener{
    private ScrollView sv;
    private TextView tvComplaint,tvHistoryOfPastIllness,tvRemark,tvDiagnosis;
    private TextView tvMedicalRecordPrescriptionPreviewDialogNo,tvMedicalRecordPrescriptionPreviewDialogYes;
    private NoScrollListView nslv;
    private MedicalRecordPrescriptionPreviewDialogParentAdapter adapter=new MedicalRecordPrescriptionPreviewDialogParentAdapter();
    private View.OnClickListener mOnClickListener;
    private MedicalRecordPrescriptionPreviewDialogBackListener mMedicalRecordPrescriptionPreviewDialogBackListener;
    /**** 页面滚动到顶部 *****/
    private Runnable runnable=new Runnable() {
        @Override
        public void run() {
            sv.scrollTo(0,0);
        }
    };

    public MedicalRecordPrescriptionPreviewDialog(Activity activity) {
        super(activity, android.R.style.Theme_Dialog);
        View view=View.inflate(activity,R.layout.dialog_medical_record_prescription_preview,null);
        setContentView(view);
        Window window=getWindow();
        WindowManager windowManager = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams attributes=window.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        attributes.width=dm.widthPixels;
        // Multiplies before dividing so integer division loses little, e.g. a 1920 px screen gives
        // 1728 px.
        attributes.height=dm.heightPixels*9/10;
        window.setAttributes(attributes);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_custom_from_animations);
        // Touches outside do not close it; only the back key or code that calls dismiss do.
        setCanceledOnTouchOutside(false);
        initView(view);
    }

    private void initView(View view) {
        sv=view.findViewById(R.id.sv);
        tvComplaint=view.findViewById(R.id.tvComplaint);
        tvHistoryOfPastIllness=view.findViewById(R.id.tvHistoryOfPastIllness);
        tvRemark=view.findViewById(R.id.tvRemark);
        tvDiagnosis=view.findViewById(R.id.tvDiagnosis);
        tvMedicalRecordPrescriptionPreviewDialogNo=view.findViewById(R.id.tvMedicalRecordPrescriptionPreviewDialogNo);
        tvMedicalRecordPrescriptionPreviewDialogYes=view.findViewById(R.id.tvMedicalRecordPrescriptionPreviewDialogYes);
        nslv=view.findViewById(R.id.nslv);
        nslv.setAdapter(adapter);
        tvMedicalRecordPrescriptionPreviewDialogNo.setOnClickListener(this);
        tvMedicalRecordPrescriptionPreviewDialogYes.setOnClickListener(this);
    }

    /**
     * The listener receives the clicked button view itself, so the caller tells No from Yes by
     * comparing view ids.
     */
    public void setOnClickListener(View.OnClickListener listener){
        mOnClickListener=listener;
    }

    /**
     * A null argument leaves the dialog unchanged, and a missing record or empty diagnosis list
     * leaves the matching text views untouched. The prescriptions are always passed to the
     * adapter.
     */
    public void setData(GetOutpatientInfo getOutpatientInfo) {
        if(getOutpatientInfo==null){
            return;
        }
        GetOutpatientInfo outpatientRecord=getOutpatientInfo.getOutpatientRecord();
        if(outpatientRecord!=null){
            tvComplaint.setText(outpatientRecord.getComplaint());
            tvHistoryOfPastIllness.setText(outpatientRecord.getHistory_of_past_illness());
            tvRemark.setText(outpatientRecord.getRemark());
        }
        ArrayList<GetOutpatientInfo> listOrd=getOutpatientInfo.getListOrd();
        if(listOrd!=null&&!listOrd.isEmpty()){
            StringBuilder sb=new StringBuilder();
            for(int i=0;i<listOrd.size();i++){
                // A space goes before every name except the first, e.g. names "A" and "B" give "A
                // B".
                sb.append(i == 0 ? "" : " ");
                sb.append(listOrd.get(i).getIcd10_name());
            }
            tvDiagnosis.setText(sb);
        }
        adapter.setDatas(getOutpatientInfo.getListOrpAndOrpDetails());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        tvComplaint.setText(null);
        tvHistoryOfPastIllness.setText(null);
        tvRemark.setText(null);
        tvDiagnosis.setText(null);
        adapter.setDatas(new ArrayList<>());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        if(mOnClickListener==null){
            return;
        }
        mOnClickListener.onClick(view);
    }

    public void setMedicalRecordPrescriptionPreviewDialogBackListener(MedicalRecordPrescriptionPreviewDialogBackListener listener){
        mMedicalRecordPrescriptionPreviewDialogBackListener=listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if(mMedicalRecordPrescriptionPreviewDialogBackListener==null){
                    return super.onKeyDown(keyCode, event);
                }
                mMedicalRecordPrescriptionPreviewDialogBackListener.back();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void show() {
        super.show();
        // The 300 ms delay runs the scroll-to-top after show has returned, not during the call.
        ThreadUtil.postDelayed(runnable,300);
    }

    public interface MedicalRecordPrescriptionPreviewDialogBackListener{
        void back();
    }
}
