/*
 * Shows one patient's profile header and a four-tab pager of record fragments, all driven by a
 * PatientInfo passed in the launching Intent under "patient_info". onCreate sets the layout and
 * binds the views, then calls getData before initView. That order matters because getData fills
 * the bound header views, and initView reads mPatient's inner card number for every fragment. Each
 * fragment gets the same card number. Selecting a tab moves the pager to the matching page.
 */
package com.ant.healthbaod.activity.sdfy;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.activity.BaseActivity;
import com.ant.healthbaod.adapter.sdfy.DialogTabPagerAdapter;
import com.ant.healthbaod.entity.sdfy.PatientInfo;
import com.ant.healthbaod.fragment.sdfy.InternetHospitalPatientArchiveFragment;
import com.ant.healthbaod.fragment.sdfy.InternetHospitalPatientCheckRecordFragment;
import com.ant.healthbaod.fragment.sdfy.InternetHospitalPatientDiagnosisRecordFragment;
import com.ant.healthbaod.fragment.sdfy.InternetHospitalPatientInspectionRecordFragment;
import com.ant.healthbaod.widget.GlideCircleTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zenvitor.library.util.AppUtil;
import com.zenvitor.library.widget.CustomToolBar;

import java.util.ArrayList;

public class InternetHospitalPatientDetailActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.ctb)
    CustomToolBar ctb;
    @BindView(R.id.iv_avatar)
    ImageView iv_avatar;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_sex_age)
    TextView tv_sex_age;
    @BindView(R.id.tv_consulting_card)
    TextView tv_consulting_card;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tab_patient_detial)
    TabLayout tab_patient_detial;
    @BindView(R.id.vp_patient_detial)
    ViewPager vp_patient_detial;

    /**
     * Patient read from the launch Intent in getData. initView reads it afterwards to build each
     * tab's fragment.
     */
    public PatientInfo mPatient;

    private DialogTabPagerAdapter mPagerAdapter;
    private InternetHospitalPatientArchiveFragment mArchiveFragment;
    private InternetHospitalPatientDiagnosisRecordFragment mRecordFragment;
    private InternetHospitalPatientInspectionRecordFragment mInspectionFragment;
    private InternetHospitalPatientCheckRecordFragment mCheckFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internet_hospital_patient_detail);
        // Binding must follow setContentView so the ids can be found, and must precede getData,
        // which writes into the bound views.
        ButterKnife.bind(this);

        getData();
        initView();
    }

    private void getData() {
        // The extra is cast straight to PatientInfo, and every later line in getData and initView
        // dereferences it.
        mPatient = (PatientInfo) getIntent().getSerializableExtra("patient_info");
        // The avatar is loaded only when the URL is non-empty. Otherwise iv_avatar keeps whatever
        // the layout gives it.
        if (!TextUtils.isEmpty(mPatient.getImageUrl())) {
            // Loads through the application context, crops to centre, applies a circular transform
            // and shows the patient placeholder until the image arrives. DiskCacheStrategy.ALL
            // caches both the source and the transformed result.
            Glide.with(AppUtil.getContext())
                    .load(mPatient.getImageUrl())
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .bitmapTransform(new GlideCircleTransform(AppUtil.getContext()))
                    .placeholder(R.mipmap.ic_avatar_patient)
                    .into(iv_avatar);
        }
        tv_name.setText(mPatient.getPatientName());
        // Sex and age are joined with a slash, so sex "M" and age 30 show as "M/30". String
        // concatenation renders a null value as the text "null".
        tv_sex_age.setText(mPatient.getSex() + "/" + mPatient.getAge());
        // Card number and phone get fixed Chinese label prefixes. The card number shown here is
        // the same value passed to every tab fragment below.
        tv_consulting_card.setText("就诊卡号: " + mPatient.getInnerCardNumber());
        tv_phone.setText("手机号: " + mPatient.getPhone());
    }

    private void initView() {
        // Fragments and titles are filled in step, so position i in one list matches position i in
        // the other. Adding or reordering a tab means changing both lists together.
        ArrayList<Fragment> mFragments = new ArrayList<>();
        ArrayList<String> mTitles = new ArrayList<>();
        mArchiveFragment = InternetHospitalPatientArchiveFragment.newInstance(mPatient.getInnerCardNumber());
        mFragments.add(mArchiveFragment);
        mRecordFragment = InternetHospitalPatientDiagnosisRecordFragment.newInstance(mPatient.getInnerCardNumber());
        mFragments.add(mRecordFragment);
        mInspectionFragment = InternetHospitalPatientInspectionRecordFragment.newInstance(mPatient.getInnerCardNumber());
        mFragments.add(mInspectionFragment);
        mCheckFragment = InternetHospitalPatientCheckRecordFragment.newInstance(mPatient.getInnerCardNumber());
        mFragments.add(mCheckFragment);
        mTitles.add("个人档案");
        mTitles.add("就诊记录");
        mTitles.add("检查");
        mTitles.add("检验");
        // The adapter receives the support fragment manager that will host the four fragments,
        // along with both parallel lists.
        mPagerAdapter = new DialogTabPagerAdapter(getSupportFragmentManager(), this, mFragments, mTitles);
        vp_patient_detial.setAdapter(mPagerAdapter);
        // setupWithViewPager creates one tab per adapter page, titled from the adapter, and keeps
        // the tab and pager selection in sync.
        tab_patient_detial.setupWithViewPager(vp_patient_detial);
        // Selecting a tab also sets the pager's current item to that tab's position.
        tab_patient_detial.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                vp_patient_detial.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }

}
