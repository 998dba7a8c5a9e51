/*
 * Shows the health cards saved in shared preferences, searches the server for a patient's cards by
 * id, and lets the user dial a card's mobile number or open its report list. initView loads the
 * stored JSON into datas and wires up the adapter. onClick dispatches by view id to dialing, to
 * opening HealthHospitalServicesHealthReportListActivity with bind_id and health_card_id, or to a
 * search started from the toolbar menu. A successful search merges the found cards into the front
 * of datas, writes the whole list back under the same preference key and redraws.
 */
package com.ant.healthbaod.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.adapter.HealthHospitalServicesHealthReportSearchActivityAdapter;
import com.ant.healthbaod.entity.HealthCardBean;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponseOld;
import com.zenvitor.library.util.AppUtil;
import com.zenvitor.library.util.GsonUtil;
import com.zenvitor.library.util.LogUtil;
import com.zenvitor.library.util.SPUtil;
import com.zenvitor.library.widget.CustomToolBar;

import java.util.ArrayList;
import java.util.HashMap;

public class HealthHospitalServicesHealthReportSearchActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.ctb)
    CustomToolBar ctb;
    @BindView(R.id.et)
    EditText et;
    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.emptyView)
    FrameLayout emptyView;

    private HealthHospitalServicesHealthReportSearchActivityAdapter adapter  =new HealthHospitalServicesHealthReportSearchActivityAdapter();
    /**
     * Kept in the same order as the adapter's rows, because onClick indexes it by each view's tag;
     * it is also the list saved after a search.
     */
    private ArrayList<HealthCardBean> datas = new ArrayList<HealthCardBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_hospital_services_health_report_search);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        ctb.setMenuOnClickListener(this);

        // The preference holds the JSON array that search writes; when nothing is stored, the
        // empty view keeps the visibility set in the layout.
        String jsonStr = SPUtil.getString(AppUtil.getKey(R.string.BIND_HEALTH_CARD));
        LogUtil.print("bind_health_card", jsonStr);
        if(!TextUtils.isEmpty(jsonStr)){
            // A null or empty result shows the empty view and gives the adapter no data.
            datas = GsonUtil.fromJson(jsonStr, new com.google.gson.reflect.TypeToken<ArrayList<HealthCardBean>>() {}.getType());
            if(datas == null || datas.size()==0){
                emptyView.setVisibility(View.VISIBLE);
            }else{
                emptyView.setVisibility(View.GONE);
                adapter.setDatas(datas);
            }
        }

        adapter.setOnClickListener(this);
        lv.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId){
            case R.id.iv: // dial the card's mobile number
                Object tag = v.getTag();
                if(tag != null){
                    String phone = datas.get(Integer.parseInt(String.valueOf(tag))).getMobile();
                    if(!TextUtils.isEmpty(phone)){
                        // ACTION_DIAL only opens the dialer with the number filled in; placing the
                        // call is left to the user.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.ll:
                Object tag1 = v.getTag();
                if(tag1 != null){
                    HealthCardBean healthCardBean = datas.get(Integer.parseInt(String.valueOf(tag1)));
                    Intent intent = new Intent(getApplicationContext(), HealthHospitalServicesHealthReportListActivity.class);
                    intent.putExtra("bind_id", healthCardBean.getId());
                    intent.putExtra("health_card_id", healthCardBean.getHealth_card_id());
                    startActivity(intent);
                }
                break;
            case R.id.ctb_fl_menu:
                // Trimmed so that input of only spaces counts as empty and shows the prompt toast
                // instead of sending a request.
                String etContent = et.getText().toString().trim();
                if(TextUtils.isEmpty(etContent)){
                    showToast("请输入id");
                }else{
                    search(etContent);
                }
                break;
        }
    }


    /**
     * Posts patient_id and reads the cards from the bind_health_card field of the reply. A failure
     * only closes the loading dialog with the error message, and an empty reply shows a toast and
     * leaves datas unchanged.
     */
    private void search(String patient_id){
        showCustomLoading();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("patient_id", patient_id);
        NetworkRequest.post("https://records-api.example/new-dpim/webapi/hospital/get-patient-card", params, new NetworkResponseOld() {
            @Override
            public void onSuccess(String content) {
                dismissCustomLoading();
                ArrayList<HealthCardBean> healthCardBeenArrayList = GsonUtil.fromJson(content, "bind_health_card", new com.google.gson.reflect.TypeToken<ArrayList<HealthCardBean>>() {}.getType());
                if(healthCardBeenArrayList != null && healthCardBeenArrayList.size()!=0){
                    if(datas!= null && datas.size()!=0){
                        // move each found card to the front, replacing an existing entry with the same id
                        for (HealthCardBean healthCardBean : healthCardBeenArrayList){
                            // Each found card is put at index 0 after older entries with the same
                            // id are removed, so found cards A then B leave the list starting B,
                            // A.
                            for(int i=0; i<datas.size();i++){
                                HealthCardBean data = datas.get(i);
                                if(healthCardBean.getId().equals(data.getId())){
                                    datas.remove(i);
                                }
                            }
                            datas.add(0, healthCardBean);
                        }
                    }else{
                        // With no stored cards yet, the found cards are appended in the server's
                        // order.
                        datas.addAll(healthCardBeenArrayList);
                    }
                    // Saving the merged list means the next visit to this screen shows these cards
                    // without searching again.
                    SPUtil.putValue(AppUtil.getKey(R.string.BIND_HEALTH_CARD), GsonUtil.toJson(datas));
                    adapter.setDatas(datas);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(datas==null||datas.size()==0){
                                emptyView.setVisibility(View.VISIBLE);
                            }else{
                                emptyView.setVisibility(View.GONE);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });
                }else{
                    showToast("没有数据噢");
                }
            }

            @Override
            public void onFailure(String error_msg) {
                dismissCustomLoadingWithMsg(error_msg);
            }
        });

    }
}
