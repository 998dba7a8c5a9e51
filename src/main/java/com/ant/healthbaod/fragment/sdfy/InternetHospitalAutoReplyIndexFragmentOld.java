/*
 * Shows two auto-reply sentences, the opening one and the closing one, and lets the user open a
 * screen to change either. getData fetches all sentences into datas with pull-to-refresh disabled
 * meanwhile. The callback posts runnable to the UI thread, where it scans datas for an entry whose
 * beforeOrAfter/indexShow pair is before/first and one that is after/end, and writes their
 * sentence text into tvFirst and tvEnd. Tapping either text view starts
 * InternetHospitalAutoReplyIndexActivityOld for request code 11, passing the FIRST or END ordinal
 * as "type". When that screen returns ReqResConstant.REFRESH, onActivityResult clears the list and
 * fetches again, which redraws both texts.
 */
package com.ant.healthbaod.fragment.sdfy;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.activity.sdfy.InternetHospitalAutoReplyIndexActivityOld;
import com.ant.healthbaod.activity.sdfy.InternetHospitalReplyAddOrEditActivityOld;
import com.ant.healthbaod.constant.ReqResConstant;
import com.ant.healthbaod.entity.sdfy.InternetHospitalReply;
import com.ant.healthbaod.fragment.BaseFragment;
import com.ant.healthbaod.util.network.GeneralRequest;
import com.ant.healthbaod.util.network.GeneralResponse;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponse;
import com.facebook.react.bridge.UiThreadUtil;
import com.zenvitor.library.util.AppUtil;
import com.zenvitor.library.util.GsonUtil;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 互联网医院-自动回复首页-旧版
 */

public class InternetHospitalAutoReplyIndexFragmentOld extends BaseFragment implements View.OnClickListener, OnRefreshListener {

    @BindView(R.id.srl)
    SmartRefreshLayout srl;
    @BindView(R.id.tvFirst)
    TextView tvFirst;
    @BindView(R.id.tvEnd)
    TextView tvEnd;

    private CopyOnWriteArrayList<InternetHospitalReply> datas = new CopyOnWriteArrayList<>();
    /**
     * Runs on the UI thread after every fetch, success or failure, and also re-enables
     * pull-to-refresh.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Both texts start as "无" so a slot with no matching entry shows that placeholder
            // instead of a stale sentence.
            tvFirst.setText("无");
            tvEnd.setText("无");
            // Later matches overwrite earlier ones: for [before/first "A", after/end "B",
            // before/first "C"] tvFirst ends as "C" and tvEnd as "B". A before/end entry matches
            // neither slot.
            for (InternetHospitalReply internetHospitalReply : datas) {
                String indexShow = internetHospitalReply.getIndexShow();
                String beforeOrAfter = internetHospitalReply.getBeforeOrAfter();
                // Comparing from the string constants keeps null beforeOrAfter or indexShow values
                // from throwing.
                if ("before".equals(beforeOrAfter) && "first".equals(indexShow)) {
                    tvFirst.setText(internetHospitalReply.getFregUsedSentence());
                } else if ("after".equals(beforeOrAfter) && "end".equals(indexShow)) {
                    tvEnd.setText(internetHospitalReply.getFregUsedSentence());
                }
            }
            srl.setEnableRefresh(true);
        }
    };

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_internet_hospital_auto_reply_index_old, null);
        ButterKnife.bind(this, view);
        initView(container);
        return view;
    }

    @Override
    public void onFirstLoad() {
        isFirst = false;
        getData();
    }

    private void initView(ViewGroup container) {
        srl.setEnableScrollContentWhenLoaded(true);
        srl.setEnableLoadMore(false);
        srl.setOnRefreshListener(this);

        // Both views share this fragment as their click listener; onClick tells them apart by id.
        tvFirst.setOnClickListener(this);
        tvEnd.setOnClickListener(this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        onRefresh();
        srl.finishRefresh();
    }

    private void onRefresh() {
        // getData appends, so the list must be emptied before reloading or matches from the old
        // fetch would remain.
        if (datas != null && !datas.isEmpty()) {
            datas.clear();
        }
        getData();
    }

    private void getData() {
        showCustomLoading();
        // Stays off until runnable runs from either callback, so overlapping fetches cannot both
        // append.
        srl.setEnableRefresh(false);
        NetworkRequest.getOkHttp(GeneralRequest.newBuilder()
                .url("https://api.clinic.example/admin-api/hospital-internet-api/webapi/internet-sentence/get-autoReply")
                .newNetworkResponse(new NetworkResponse() {
                    @Override
                    public void onSuccess(GeneralResponse generalResponse) {
                        ArrayList<InternetHospitalReply> internetHospitalReplies = GsonUtil.fromJson(generalResponse.getResponse(), new TypeToken<ArrayList<InternetHospitalReply>>() {
                        }.getType());
                        // A null parse result adds nothing; runnable still runs and both texts
                        // fall back to "无".
                        if (internetHospitalReplies != null) {
                            datas.addAll(internetHospitalReplies);
                        }
                        UiThreadUtil.runOnUiThread(runnable);
                        dismissCustomLoading();
                    }

                    @Override
                    public void onFailure(GeneralResponse generalResponse) {
                        // After a failed refresh datas is already empty, so both texts show "无".
                        UiThreadUtil.runOnUiThread(runnable);
                        dismissCustomLoadingWithMsgHandler(generalResponse.getMessage());
                    }
                }).build());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvFirst:
                // The type is sent as an enum ordinal, so the receiving screen must map the int
                // back by ordinal; reordering Type would change which slot is edited.
                startActivityForResult(new Intent(AppUtil.getContext(), InternetHospitalAutoReplyIndexActivityOld.class).putExtra("type", InternetHospitalReplyAddOrEditActivityOld.Type.FIRST.ordinal()), 11);
                break;
            case R.id.tvEnd:
                startActivityForResult(new Intent(AppUtil.getContext(), InternetHospitalAutoReplyIndexActivityOld.class).putExtra("type", InternetHospitalReplyAddOrEditActivityOld.Type.END.ordinal()), 11);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 11 matches both startActivityForResult calls in onClick.
        if (requestCode == 11 && resultCode == ReqResConstant.REFRESH) {
            onRefresh();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
