/*
 * Hosts one InternetHospitalHealthStewardFragment in R.id.container, created with the YI_JIE_SHU
 * string key and set to the PREGNANT_STEWARD business.
 */
package com.ant.healthbaod.activity.sdfy;

import android.os.Bundle;

import com.ant.healthbaod.R;
import com.ant.healthbaod.activity.BaseActivity;
import com.ant.healthbaod.constant.CustomEnum;
import com.ant.healthbaod.fragment.sdfy.InternetHospitalHealthStewardFragment;
import com.zenvitor.library.util.AppUtil;

/**
 * 互联网医院 孕管家服务记录：已结束的服务订单
 */
public class InternetHospitalHealthStewardRecordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internet_hospital_health_steward_record);
        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the existing one and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            InternetHospitalHealthStewardFragment fragment = InternetHospitalHealthStewardFragment.newInstance(AppUtil.getKey(R.string.YI_JIE_SHU));
            fragment.setBusiness(CustomEnum.Business.PREGNANT_STEWARD);
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }
}
