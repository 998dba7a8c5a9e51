/*
 * Shows the report items under one health-record item, either for a bound card or for a shared
 * entry, lets the user tick items and opens a picture viewer for one item. onCreate binds the
 * views, initView copies the launching Intent's extras into fields, and getData sends one request
 * whose handler replaces data, hands it to the adapter and toggles the empty view. Pull-to-refresh
 * clears the list and calls getData again. The adapter passes taps back to onClick, which reads
 * each view's tag as an index into data, so data and the adapter's rows must stay in step.
 */
package com.ant.healthbaod.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.adapter.HealthReportAdapter;
import com.ant.healthbaod.constant.HospitalId;
import com.ant.healthbaod.constant.SystemResource;
import com.ant.healthbaod.entity.HealthReport;
import com.ant.healthbaod.util.UserInfoUtil;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponseOld;
import com.zenvitor.library.entity.PicModifyBean;
import com.zenvitor.library.util.GsonUtil;
import com.zenvitor.library.widget.CustomToolBar;
import com.zenvitor.library.widget.xlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class HealthHospitalServicesHealthReporActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener{

    @BindView(R.id.ctb)
    CustomToolBar ctb;
    @BindView(R.id.xlv)
    XListView xlv;
    @BindView(R.id.emptyView)
    FrameLayout emptyView;

    /**
     * True when opened from a shared entry; it sets both the adapter's browse mode and which
     * endpoint getData calls.
     */
    boolean isBrowse;
    String hospital_id;
    ArrayList<HealthReport> data = new ArrayList<HealthReport>();
    HealthReportAdapter adapter = new HealthReportAdapter();
    /**
     * Read once, when the activity object is constructed, from the user info held at that moment;
     * onClick puts it into the picture URL.
     */
    String access_token = UserInfoUtil.getUserinfo().getAccess_token();
    String key;
    String bind_id;
    String item_id;
    String health_card_id;
    String type;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_health_hospital_services_health_video_report_list);
        ButterKnife.bind(this);

        initView();
        getData();
    }

    private void initView(){
        Intent intent = getIntent();
        isBrowse = intent.getBooleanExtra("isBrowse", false);
        hospital_id = intent.getStringExtra("hospital_id");
        bind_id = intent.getStringExtra("bind_id");
        item_id = intent.getStringExtra("item_id");
        key = intent.getStringExtra("key");
        health_card_id = intent.getStringExtra("health_card_id");
        type = intent.getStringExtra("type");

        adapter.setBrowse(isBrowse);
        adapter.setOnClickListener(this);
        xlv.setAdapter(adapter);
        xlv.setPullRefreshEnable(true);
        xlv.setPullLoadEnable(false);
        xlv.setXListViewListener(this);
        // Stamps the pull header with the current time as hours, minutes and seconds, for example
        // 14:05:09.
        xlv.setRefreshTime(new SimpleDateFormat("HH:mm:ss")
                .format(new Date()));
        // type is optional, but when present it must be a decimal integer, or parseInt throws
        // NumberFormatException and creation fails.
        if(!TextUtils.isEmpty(type)){
            ctb.setTitleText(SystemResource.type2text(Integer.parseInt(type)));
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId){
            case R.id.iv: //选择
                // The tag holds the row position as text; flipping isSelect on the shared item and
                // then notifying the adapter redraws that row's tick.
                int position = Integer.parseInt(String.valueOf(v.getTag()));
                HealthReport healthReport = data.get(position);
                healthReport.setSelect(!healthReport.isSelect());
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv: //查看
                // Builds a one-element picture list whose path is a remote URL (setUrl(true))
                // carrying the access token, the row's big-item id and this screen's item_id, then
                // opens the pager with saving allowed.
                int index = Integer.parseInt(String.valueOf(v.getTag()));
                HealthReport report = data.get(index);
                ArrayList<PicModifyBean> picList = new ArrayList<PicModifyBean>();
                PicModifyBean picModifyBean = new PicModifyBean();
                picModifyBean.setUrl(true);
                String path = "https://records-api.example/new-dpim/webapi/hospital/get-report-picture?access_token="+access_token+"&id="+report.getBigitem_id()+"&item_id="+item_id;
                picModifyBean.setPath(path);
                picList.add(picModifyBean);
                Intent intent = new Intent(getApplicationContext(), AppPicViewPagerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("pic", picList);
                intent.putExtras(bundle);
                intent.putExtra("save", true);
                startActivity(intent);
                break;
        }
    }

    /**
     * item_id is sent on both paths. Browse mode adds key and posts to one of two share endpoints
     * chosen by hospital_id; otherwise bind_id is sent by GET to the big-item endpoint. Both paths
     * use the same handler, which reads the big_item field of the reply.
     */
    private void getData(){
        showCustomLoadingWithMsg("正在加载中...");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("item_id", item_id);
        if(isBrowse){//浏览
            params.put("key", key);
            // Only the hospital matching this HospitalId constant uses the new-dpim share
            // endpoint; any other id, including null, uses the patient-api one. Calling equals on
            // the constant keeps a null hospital_id from throwing.
            String url = HospitalId.SHAN_TOU_SHI_ZHONG_XIN_YI_YUAN.equals(hospital_id) ? "https://records-api.example/new-dpim/webapi/hospital-new/get-share" : "https://records-api.example/patient-api/webapi/hospital_share/get-share";
            NetworkRequest.post(url, params, getDataHttpResponseHandler);
        }else{
            params.put("bind_id", bind_id);
            NetworkRequest.get("https://records-api.example/new-dpim/webapi/hospital/get-big-item", params, getDataHttpResponseHandler);
        }
    }

    /**
     * On success, data is replaced by the parsed big_item list, which may be null, and the adapter
     * gets that same list object. On failure the old data is kept and the error message is shown.
     * Either way the empty view appears when data is null or empty, and the list is redrawn on the
     * UI thread.
     */
    NetworkResponseOld getDataHttpResponseHandler = new NetworkResponseOld() {
        @Override
        public void onSuccess(String content) {
            xlv.stopRefresh();
            dismissCustomLoading();
            data = GsonUtil.fromJson(content, "big_item", new com.google.gson.reflect.TypeToken<ArrayList<HealthReport>>() {}.getType());
            adapter.setDatas(data);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(data==null||data.size()==0){
                        emptyView.setVisibility(View.VISIBLE);
                    }else{
                        emptyView.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                }
            });

        }

        @Override
        public void onFailure(String error_msg) {
            xlv.stopRefresh();
            dismissCustomLoadingWithMsg(error_msg);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(data==null||data.size()==0){
                        emptyView.setVisibility(View.VISIBLE);
                    }else{
                        emptyView.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        }
    };

    @Override
    public void onRefresh() {
        // Clearing before the request empties the list while it loads; data may be null after a
        // parse, so it is checked first.
        if(data!=null){
            data.clear();
        }
        adapter.notifyDataSetChanged();
        xlv.setRefreshTime(new SimpleDateFormat("HH:mm:ss")
                .format(new Date()));
        getData();
    }

    /**
     * Left empty; initView turns pull-to-load off.
     */
    @Override
    public void onLoadMore() {
    }
}
