/*
 * Shows the details of one examination report. onCreate reads the hospital, report and card ids
 * from the launching Intent, and getData() sends them as query parameters to the report-items
 * endpoint. The parsed CheckReport then fills four text views. Pull-to-refresh clears those views
 * and calls getData() again, and both network callbacks end the refresh. Unless hospital_id is one
 * of two listed hospitals, the toolbar gets a menu that opens AppPicViewPagerActivity on an image
 * URL built from the same extras plus the user's access token.
 */
package com.ant.healthbaod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.constant.HospitalId;
import com.ant.healthbaod.entity.CheckReport;
import com.ant.healthbaod.util.UserInfoUtil;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponseOld;
import com.zenvitor.library.entity.PicModifyBean;
import com.zenvitor.library.util.GsonUtil;
import com.zenvitor.library.widget.CustomToolBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 检查报告详情
 */

public class CheckReportDetailJianChaActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.ctb)
    CustomToolBar ctb;

    @BindView(R.id.tvReportName)
    TextView tvReportName;

    @BindView(R.id.tvCheckTime)
    TextView tvCheckTime;

    @BindView(R.id.tvImageSeen)
    TextView tvImageSeen;

    @BindView(R.id.tvImageResult)
    TextView tvImageResult;

    @BindView(R.id.srl)
    SmartRefreshLayout srl;

    /**
     * The launching Intent is kept because getData() and onClick() read its extras on every call.
     */
    private Intent intent;

    /**
     * Used only to decide whether the report-image menu is shown.
     */
    private String hospital_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first, so TipsUtil exists before getData() shows the loading view.
        // setContentView then wires the back button, and bind must follow it so that the fields
        // are non-null in initView().
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_report_detail_jian_cha);
        ButterKnife.bind(this);
        intent = getIntent();
        hospital_id = intent.getStringExtra("hospital_id");
        initView();
        getData();
    }

    private void initView() {
        ctb.setTitleText(intent.getStringExtra("title"));
        if (!(HospitalId.SHAN_DA_FU_YI_YI_YUAN.equals(hospital_id) || HospitalId.CHENG_HAI_QU_REN_MIN_YI_YUAN.equals(hospital_id))) {
            // A menu click is routed to onClick(), which matches the ctb_fl_menu id.
            ctb.setMenuText("报告单");
            ctb.setMenuOnClickListener(this);
            ctb.setMenuOnClickListener(this);
        }
        srl.setEnableScrollContentWhenLoaded(true);//是否在全部加载结束之后滚动内容
        // Only pull-down refresh is used; there is no paging.
        srl.setEnableLoadMore(false);
        srl.setOnRefreshListener(new OnRefreshListener() {//监听刷新
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The views are cleared first, so a failed or empty reload leaves them blank
                // rather than showing the earlier report.
                tvReportName.setText("");
                tvCheckTime.setText("");
                tvImageSeen.setText("");
                tvImageResult.setText("");
                getData();
            }
        });
    }

    private void getData() {
        // Shown only if the window has focus, which may not yet be the case on the first call from
        // onCreate.
        showCustomLoadingWithMsg("正在请求中...");
        HashMap<String, String> map = new HashMap<>();
        map.put("report_type", "jiancha");
        // Any extra missing from the Intent is put into the map as a null value.
        map.put("hospital_id", intent.getStringExtra("hospital_id"));
        map.put("report_id", intent.getStringExtra("report_id"));
        map.put("medical_card_id", intent.getStringExtra("medical_card_id"));
        map.put("report_type_ext", intent.getStringExtra("report_type_ext"));
        NetworkRequest.get("https://hospital-api.example/patient-api/webapi/report-center/get-report-items", map, new NetworkResponseOld() {
            @Override
            public void onSuccess(String result) {
                dismissCustomLoading();
                srl.finishRefresh();
                final CheckReport data = GsonUtil.fromJson(result, CheckReport.class);
                // When parsing yields null, the method returns and the views keep whatever they
                // held, which is blank after a refresh.
                if (data == null)
                    return;
                // The text updates are posted to the UI thread.
                CheckReportDetailJianChaActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvReportName.setText(data.getReport_name());
                        tvCheckTime.setText(data.getCheck_time());
                        tvImageSeen.setText(data.getImage_seen());
                        tvImageResult.setText(data.getImage_result());
                    }
                });
            }

            @Override
            public void onFailure(String errormsg) {
                // Shows the error message while dismissing the loading view; the text views are
                // left unchanged.
                dismissCustomLoadingWithMsg(errormsg);
                srl.finishRefresh();
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ctb_fl_menu) {
            // A single-element list is used because AppPicViewPagerActivity receives its pictures
            // as a parcelable list under "pic".
            ArrayList picModifyBeans = new ArrayList<>();
            PicModifyBean picModifyBean = new PicModifyBean();
            picModifyBean.setUrl(true);
            try {
                // URLEncoder turns spaces into '+', which is then replaced by %20, so "Bearer abc"
                // becomes "Bearer%20abc". random_id uses the current milliseconds, so each open
                // requests a distinct URL.
                picModifyBean.setPath("https://hospital-api.example/new-dpim/webapi/hospital-new/get-report-picture"
                        + "?Authorization="
                        + URLEncoder.encode("Bearer " + UserInfoUtil.getUserinfo().getAccess_token(), "utf-8").replaceAll("\\+", "%20")
                        + "&random_id="
                        + String.valueOf(System.currentTimeMillis())
                        + "&hospital_id="
                        + intent.getStringExtra("hospital_id")
                        + "&report_id="
                        + intent.getStringExtra("report_id")
                        + "&report_type_ext="
                        + intent.getStringExtra("report_type_ext"));
            } catch (Exception e) {
            }
            // If building the path threw, the exception was ignored and the bean is added without
            // its path being set.
            picModifyBeans.add(picModifyBean);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("pic", picModifyBeans);
            // Passes save=true together with the picture list.
            startActivity(new Intent(getApplicationContext(), AppPicViewPagerActivity.class).putExtra("save", true).putExtras(bundle));
        }
    }
}
