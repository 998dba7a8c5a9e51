/*
 * Lists teleconsultation orders in a RecyclerView, five to a page: pull-to-refresh reloads from
 * page one and load-more appends the next page. Both gestures go through getConsultationList,
 * which shares pageNo, totalCount and mRecords with the listeners. It appends each page to
 * mRecords and hands the whole list to the adapter on the UI thread. Each row's buttons depend on
 * the order's state. Joining asks for camera and microphone permission, sends the online person
 * state and opens the consulting screen for a result, and a successful return reloads the list
 * from page one.
 */
package com.ant.healthbaod.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.adapter.ReCommonAdapter;
import com.ant.healthbaod.entity.ORTeleConsultationOrder;
import com.ant.healthbaod.util.MPermissionUtils;
import com.ant.healthbaod.util.ORTeleconsultationUtil;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponseOld;
import com.ant.healthbaod.widget.ReViewHolder;
import com.zenvitor.library.util.GsonUtil;
import com.zenvitor.library.widget.CustomToolBar;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ORTeleconsultationRecordActivity extends BaseActivity {

    /**
     * Tells getConsultationList which SmartRefreshLayout animation to finish and whether a failed
     * request rolls pageNo back.
     */
    private static final int TYPE_REFRESH =0 ;
    private static final int TYPE_LOAD_MORE =1 ;
    private static final int REQUEST_TELECONSULTING = 2 ;
    @BindView(R.id.ctb)
    CustomToolBar ctb;
    @BindView(R.id.rv_consulation_record)
    RecyclerView rv_consulation_record;
    @BindView(R.id.srl)
    SmartRefreshLayout srl;
    @BindView(R.id.empty_view)
    FrameLayout empty_view;

    private ReCommonAdapter<ORTeleConsultationOrder> mAdapter ;
    /**
     * One-based number of the last requested page. The refresh listener and onActivityResult reset
     * it to 1 after clearing mRecords.
     */
    private int pageNo =1 ;
    private static final int PAGE_SIZE=5;
    /**
     * Total number of orders the server reports in data.count. Load-more compares it with pageNo
     * times PAGE_SIZE.
     */
    private int totalCount =0 ;
    /**
     * Accumulates every loaded page, so clearing it and resetting pageNo must happen together
     * before a page-one request.
     */
    private ArrayList<ORTeleConsultationOrder> mRecords = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_or_teleconsultation_record);
        ButterKnife.bind(this);
        initView();
        // autoRefresh fires the refresh listener set in initView, which performs the first
        // page-one load, so initView has to run first.
        srl.autoRefresh();

    }

    private void getConsultationList(final int type){
        showCustomLoadingWithMsg("正在请求中...");
        HashMap<String,String> params=new HashMap<>();
        params.put("pageNo",pageNo+"");
        params.put("pageSize",PAGE_SIZE+"");
        NetworkRequest.get("https://consult.clinic.example/api/consultation/query-consultation-list", params, new NetworkResponseOld() {
            @Override
            public void onSuccess(String result) {
                dismissCustomLoading();
                if (type==TYPE_REFRESH){
                    srl.finishRefresh();
                }
                else {
                    srl.finishLoadMore();
                }

                try {
                    JSONObject object = new JSONObject(result);
                    JSONObject data = object.getJSONObject("data");
                    // Expects a body with data.count and data.array. The parsed page is appended,
                    // not substituted, so a refresh relies on mRecords having been cleared
                    // beforehand. A body that fails JSON parsing is only logged and leaves the
                    // list unchanged.
                    totalCount=data.getInt("count");
                    mRecords.addAll((ArrayList<ORTeleConsultationOrder>) GsonUtil.fromJson(data.getString("array"), new TypeToken<ArrayList<ORTeleConsultationOrder>>() {}.getType()));
                    ORTeleconsultationRecordActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.updateData(mRecords);

                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String error) {

                dismissCustomLoadingWithMsg(error);
                if (type==TYPE_REFRESH){
                    srl.finishRefresh();
                }
                else {
                    // Undoing the increment made by the load-more listener means the next
                    // load-more asks for the same page again.
                    pageNo--;
                    srl.finishLoadMore();
                }
            }
        });
    }

    private void initView() {
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mRecords.clear();
                pageNo=1;
                getConsultationList(TYPE_REFRESH);
                // Re-enables load-more, which the listener below switches off once the server
                // count is covered.
                srl.setEnableLoadMore(true);
            }
        });
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Stops once the pages already requested cover the server count. With count 12,
                // page 1 gives 5 > 12 false, so page 2 is fetched. Page 2 gives 10 > 12 false, so
                // page 3 is fetched. Page 3 gives 15 > 12, so loading stops and the no-more-data
                // toast is shown.
                if (pageNo*PAGE_SIZE>totalCount){
                    srl.finishLoadMore();
                    srl.setEnableLoadMore(false);
                    showToast("没有更多数据");
                    return;
                }
                pageNo++;
                getConsultationList(TYPE_LOAD_MORE);

            }
        });
        rv_consulation_record.setLayoutManager(new LinearLayoutManager(this));
         // Constructed with mRecords, the same list that getConsultationList appends to and later
         // passes to updateData.
         mAdapter = new ReCommonAdapter<ORTeleConsultationOrder>(this, mRecords, R.layout.item_or_teleconsultation_record_list) {
            @Override
            public void convert(ReViewHolder holder, final ORTeleConsultationOrder record) {
                holder.setText(R.id.tv_code, record.getCode());
                holder.setText(R.id.tv_theme, record.getTheme());
                holder.setText(R.id.tv_organizer, record.getOrganizeName());
                holder.setText(R.id.tv_department, record.getOriginatingDepartmentName());
                holder.setText(R.id.tv_count, record.getOnlinePeople());
                holder.setText(R.id.tv_start_time, record.getStartTime());
                TextView state = (TextView) holder.getView(R.id.tv_state);
                // State strings are compared literally. Rows whose state is neither value hide
                // the join, reject and view buttons.
                if ("会诊中".equals(record.getState())) {
                    state.setTextColor(Color.parseColor("#FF0400"));
                    // Each branch sets every button's visibility because a row view can be rebound
                    // to a different order.
                    holder.getView(R.id.btn_join).setVisibility(View.VISIBLE);
                    holder.getView(R.id.btn_reject).setVisibility(View.VISIBLE);
                    holder.getView(R.id.btn_view).setVisibility(View.GONE);
                    holder.setOnClickListener(R.id.btn_join, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestMPermissions(record);
                        }
                    });
                    holder.setOnClickListener(R.id.btn_reject, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        // Sends the reject state and hides the button at once without waiting for
                        // the result. INVISIBLE keeps its space so the other buttons do not shift.
                        // The next bind of this row makes it visible again while the state is
                        // still the in-consultation value.
                        ORTeleconsultationUtil.getInstance().updatePersonState("reject", record, new ORTeleconsultationUtil.UpdatePersonStateCallback() {
                            @Override
                            public void onSuccess(String result) {

                            }

                            @Override
                            public void onFailure(String error) {

                            }
                        });
                            holder.getView(R.id.btn_reject).setVisibility(View.INVISIBLE);
                        }
                    });
                } else if ("已结束".equals(record.getState())) {
                    state.setTextColor(Color.parseColor("#DBDBDB"));
                    holder.getView(R.id.btn_join).setVisibility(View.GONE);
                    holder.getView(R.id.btn_reject).setVisibility(View.GONE);
                    holder.getView(R.id.btn_view).setVisibility(View.VISIBLE);
                    // Ended orders open the consulting screen with a plain startActivity, so
                    // returning from it does not reload the list.
                    holder.getView(R.id.btn_view).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ORTeleconsultationRecordActivity.this, ORTeleconsultingActivity.class);
                            intent.putExtra("order", record);
                            startActivity(intent);
                        }
                    });
                } else {
                    holder.getView(R.id.btn_join).setVisibility(View.GONE);
                    holder.getView(R.id.btn_reject).setVisibility(View.GONE);
                    holder.getView(R.id.btn_view).setVisibility(View.GONE);
                }
                // The raw state string is shown as the label in every case, including unrecognized
                // values.
                state.setText(record.getState());
            }
        };
        rv_consulation_record.setAdapter(mAdapter);
    }

    private void requestMPermissions(final ORTeleConsultationOrder order) {
        // Request code 1 is matched against the result that onRequestPermissionsResult forwards to
        // MPermissionUtils.
        MPermissionUtils.requestPermissionsResult(ORTeleconsultationRecordActivity.this, 1, new String[]{Manifest.permission.CAMERA, Manifest.permission
                .RECORD_AUDIO}, new MPermissionUtils.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
                showCustomLoadingWithMsg("正在请求中...");
                // The consulting screen opens, for a result coded REQUEST_TELECONSULTING, only
                // after the online state is accepted. On failure the dialog is dismissed and the
                // user stays on the list.
                ORTeleconsultationUtil.getInstance().updatePersonState("online", order, new ORTeleconsultationUtil.UpdatePersonStateCallback() {
                    @Override
                    public void onSuccess(String result) {
                        dismissCustomLoading();
                        Intent intent = new Intent(ORTeleconsultationRecordActivity.this, ORTeleconsultingActivity.class);
                        intent.putExtra("order", order);
                        startActivityForResult(intent, REQUEST_TELECONSULTING);
                    }

                    @Override
                    public void onFailure(String error) {
                        dismissCustomLoading();
                    }
                });
            }

            @Override
            public void onPermissionDenied() {
                MPermissionUtils.showTipsDialog(ORTeleconsultationRecordActivity.this);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, including a cancelled consulting screen, leaves the list as it is.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode== REQUEST_TELECONSULTING){
            // Reloads from page one the same way the refresh listener does, minus the pull
            // animation.
            mRecords.clear();
            pageNo=1;
            getConsultationList(TYPE_REFRESH);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[]
            grantResults) {
        // This forwarding is what lets MPermissionUtils deliver the grant or denial to the
        // listener set in requestMPermissions.
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
