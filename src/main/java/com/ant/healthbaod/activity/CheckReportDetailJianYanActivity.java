/*
 * Shows the lab-test items of one report. onCreate stores the launching Intent and its
 * hospital_id, then initView sets up the toolbar, list adapter and pull-to-refresh, and getData
 * loads the items. getData sends the Intent's report extras in one GET request and replaces the
 * shared datas list with the parsed response. Both pull-to-refresh and the row clicks read datas.
 * For hospitals other than two listed ones, a toolbar menu opens the report picture, and tapping a
 * row opens a trend chart when the item's result type is "double".
 */
package com.ant.healthbaod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.adapter.CheckReportDetailJianYanActivityAdapter;
import com.ant.healthbaod.constant.HospitalId;
import com.ant.healthbaod.entity.CheckReport;
import com.ant.healthbaod.util.UserInfoUtil;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponseOld;
import com.zenvitor.library.entity.PicModifyBean;
import com.zenvitor.library.util.GsonUtil;
import com.zenvitor.library.widget.CustomToolBar;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class CheckReportDetailJianYanActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.ctb)
    CustomToolBar ctb;
    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.emptyView)
    FrameLayout emptyView;
    @BindView(R.id.srl)
    SmartRefreshLayout srl;

    /**
     * Created along with the activity, so it already exists when initView configures it and
     * attaches it to the list.
     */
    private CheckReportDetailJianYanActivityAdapter adapter = new CheckReportDetailJianYanActivityAdapter();
    /**
     * Null until the first successful response, and replaced by each later one; onClick indexes it
     * by the row position stored in the tapped view's tag.
     */
    private ArrayList<CheckReport> datas;
    /**
     * Cached in onCreate; the title, the request parameters and every extra forwarded by onClick
     * are read from it.
     */
    private Intent intent;
    private String hospital_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_report_detail_jian_yan);
        ButterKnife.bind(this);
        // Must be assigned before initView and getData run, because both read the cached Intent.
        intent = getIntent();
        hospital_id = intent.getStringExtra("hospital_id");
        initView();
        getData();
    }

    private void initView() {
        ctb.setTitleText(intent.getStringExtra("title"));

        // The menu text, the menu listener and the row listener are set only for hospitals other
        // than these two; for those two, nothing registers this activity as a click listener, so
        // onClick never runs.
        if (!HospitalId.SHAN_DA_FU_YI_YI_YUAN.equals(hospital_id) && !HospitalId.CHENG_HAI_QU_REN_MIN_YI_YUAN.equals(hospital_id)) {
            ctb.setMenuText("报告单");
            ctb.setMenuOnClickListener(this);
            adapter.setOnClickListener(this);
        }

        adapter.setHospital_id(hospital_id);
        lv.setAdapter(adapter);

        srl.setEnableScrollContentWhenLoaded(true);
        // Load-more is off because one request returns the whole list; only pull-to-refresh
        // triggers a reload.
        srl.setEnableLoadMore(false);
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The list the adapter holds is cleared before reloading, and the adapter is told.
                if (datas != null) {
                    datas.clear();
                    adapter.notifyDataSetChanged();
                }
                getData();
            }
        });
    }

    private void getData() {
        // The dialog opened here is closed in both callbacks, on success without a message and on
        // failure with the error text.
        showCustomLoadingWithMsg("正在请求中...");
        HashMap<String, String> params = new HashMap<>();
        params.put("report_type", "jianyan");
        params.put("hospital_id", intent.getStringExtra("hospital_id"));
        params.put("report_id", intent.getStringExtra("report_id"));
        params.put("medical_card_id", intent.getStringExtra("medical_card_id"));
        // These four parameters are copied straight from the Intent extras the caller supplied.
        params.put("report_type_ext", intent.getStringExtra("report_type_ext"));

        NetworkRequest.get("https://hospital-api.example/patient-api/webapi/report-center/get-report-items", params, new NetworkResponseOld() {
            @Override
            public void onSuccess(String response) {
                dismissCustomLoading();
                // Called on both paths so the refresh header stops whether the load came from a
                // pull or from onCreate.
                srl.finishRefresh();
                // The response is parsed as a JSON array of CheckReport objects, and the result
                // replaces the previous list.
                datas = GsonUtil.fromJson(response, new TypeToken<ArrayList<CheckReport>>() {
                }.getType());
                adapter.setDatas(datas);
                // The visibility change and the notification are posted to the UI thread, so they
                // run there whichever thread delivers the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null parse result and an empty array both show the empty view.
                        if (datas == null || datas.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                // On failure, datas and the list stay as they were, except after a pull, which has
                // already cleared them.
                dismissCustomLoadingWithMsg(msg);
                srl.finishRefresh();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ctb_fl_menu://(检验单查看)
                // The picture viewer receives a one-item list whose single bean points at a URL
                // rather than a local file.
                ArrayList<PicModifyBean> pic = new ArrayList<>();
                PicModifyBean modifyBean = new PicModifyBean();
                modifyBean.setUrl(true);
                try {
                    // URLEncoder writes spaces as "+", which is then turned into "%20"; for
                    // example, "Bearer abc" becomes "Bearer+abc" and then "Bearer%20abc".
                    // random_id is the current time in milliseconds, so each tap builds a
                    // different URL.
                    String url = "https://hospital-api.example/new-dpim/webapi/hospital-new/get-report-picture?Authorization=" + URLEncoder.encode("Bearer " + UserInfoUtil.getUserinfo().getAccess_token(), "utf-8").replaceAll("\\+", "%20") + "&random_id=" + String.valueOf(System.currentTimeMillis())
                            + "&hospital_id=" + intent.getStringExtra("hospital_id") + "&report_id=" + intent.getStringExtra("report_id") + "&report_type_ext=" + intent.getStringExtra("report_type_ext");
                    modifyBean.setPath(url);
                } catch (Exception ex) {

                }
                pic.add(modifyBean);
                Bundle b = new Bundle();
                b.putParcelableArrayList("pic", pic);
                startActivity(new Intent(getApplicationContext(), AppPicViewPagerActivity.class).putExtra("save", true).putExtras(b));
                break;
            // Row click passed on by the adapter; the view's tag is expected to hold the row
            // position.
            case R.id.ll://(趋势图)
                // Returns when there is no data or no tag, so the datas.get below only runs on a
                // loaded list.
                if (datas == null || datas.size() == 0) {
                    return;
                }
                Object tag = v.getTag();
                if (tag == null) {
                    return;
                }
                // String.valueOf accepts either an Integer or a numeric String tag; for example, a
                // tag of 3 gives "3" and then position 3.
                int position = Integer.parseInt(String.valueOf(tag));
                CheckReport checkReport = datas.get(position);
                String item_id = checkReport.getResult_type();
                // Only items whose result type is "double" open the trend screen, which receives
                // the card id, both item names and the type; any other type shows a toast.
                if ("double".equals(item_id)) {
                    startActivity(new Intent(getApplicationContext(), HealthInspectionActivity.class)
                            .putExtra("health_card_id", intent.getStringExtra("medical_card_id"))
                            .putExtra("item_cn_name", checkReport.getItem_cn_name())
                            .putExtra("item_eg_name", checkReport.getItem_eg_name())
                            .putExtra("result_type", item_id));
                } else {
                    showToast("该指标，不支持趋势图分析");
                }
                break;
        }
    }
}
