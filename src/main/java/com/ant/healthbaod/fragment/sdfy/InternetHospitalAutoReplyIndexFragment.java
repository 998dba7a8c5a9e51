/*
 * Fetches the user's auto-reply templates from a fixed endpoint and keeps them in an in-memory
 * list of reply entries. createView inflates the layout, binds the views and configures the
 * refresh layout. The first fetch comes from onFirstLoad. Later fetches come from a pull on the
 * refresh layout or from a request-code-11 activity result; both clear the list first. getData
 * shows a loading indicator and turns pull-to-refresh off. The network callback converts each
 * AutoReply into an InternetHospitalReply, appends it, then posts runnable to the UI thread to
 * turn pull-to-refresh back on, on success and on failure alike.
 */
package com.ant.healthbaod.fragment.sdfy;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.constant.ReqResConstant;
import com.ant.healthbaod.entity.sdfy.AutoReply;
import com.ant.healthbaod.entity.sdfy.InternetHospitalReply;
import com.ant.healthbaod.fragment.BaseFragment;
import com.ant.healthbaod.util.network.GeneralRequest;
import com.ant.healthbaod.util.network.GeneralResponse;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponse;
import com.facebook.react.bridge.UiThreadUtil;
import com.zenvitor.library.util.GsonUtil;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 互联网医院-自动回复首页
 */

public class InternetHospitalAutoReplyIndexFragment extends BaseFragment implements View.OnClickListener, OnRefreshListener {

    /**
     * Assigned by InternetHospitalAutoReplyIndexFragment_ViewBinding when ButterKnife.bind runs in
     * createView; getData and runnable toggle its pull-to-refresh.
     */
    @BindView(R.id.srl)
    SmartRefreshLayout srl;
    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.emptyView)
    FrameLayout emptyView;

    /**
     * Appended to from the network callback, which posts its UI work through runOnUiThread and so
     * may run off the main thread; it is cleared from the UI thread on refresh.
     */
    private CopyOnWriteArrayList<InternetHospitalReply> datas = new CopyOnWriteArrayList<>();
    /**
     * Undoes the setEnableRefresh(false) in getData; both callbacks post it so pull-to-refresh is
     * not left disabled after a failed request.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            srl.setEnableRefresh(true);
        }
    };

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_internet_hospital_auto_reply_index, null);
        // Binding must come before initView, which dereferences srl.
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
        // Load-more is off because the endpoint returns the whole list in one response with no
        // paging.
        srl.setEnableScrollContentWhenLoaded(true);
        srl.setEnableLoadMore(false);
        srl.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The header is closed right after the request is started, so the loading indicator, not
        // the pull header, covers the wait.
        onRefresh();
        srl.finishRefresh();
    }

    private void onRefresh() {
        // getData only appends, so without this clear a reload would duplicate entries: 3
        // templates fetched twice would give 6.
        if (datas != null && !datas.isEmpty()) {
            datas.clear();
        }
        getData();
    }

    private void getData() {
        showCustomLoading();
        // Blocks a second pull while this request is outstanding, which would otherwise append a
        // second copy of the same records.
        srl.setEnableRefresh(false);
        NetworkRequest.getOkHttp(GeneralRequest.newBuilder()
                .url("https://api.clinic.example/im-api/webapi/imUserCustormTemplate/get-record-list")
                .newNetworkResponse(new NetworkResponse() {
                    @Override
                    public void onSuccess(GeneralResponse generalResponse) {
                        // Parses the raw response body as a JSON array of AutoReply; a null or
                        // empty result leaves datas unchanged.
                        ArrayList<AutoReply> autoReplies = GsonUtil.fromJson(generalResponse.getResponse(), new TypeToken<ArrayList<AutoReply>>() {
                        }.getType());
                        if (autoReplies != null && !autoReplies.isEmpty()) {
                            for (AutoReply autoReply : autoReplies) {
                                InternetHospitalReply internetHospitalReply = new InternetHospitalReply();
                                internetHospitalReply.setImtemplateId(autoReply.getImtemplateId());
                                internetHospitalReply.setTemplateName(autoReply.getTemplateName());
                                // Only the id, name and reply content are copied into each new
                                // entry.
                                internetHospitalReply.setReplyContent(autoReply.getReplayContent());
                                datas.add(internetHospitalReply);
                            }
                        }
                        UiThreadUtil.runOnUiThread(runnable);
                        dismissCustomLoading();
                    }

                    @Override
                    public void onFailure(GeneralResponse generalResponse) {
                        // On failure datas keeps whatever it held, which after a refresh is an
                        // empty list.
                        UiThreadUtil.runOnUiThread(runnable);
                        dismissCustomLoadingWithMsgHandler(generalResponse.getMessage());
                    }
                }).build());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads only for request code 11 returning ReqResConstant.REFRESH; every result is still
        // passed to super afterwards.
        if (requestCode == 11 && resultCode == ReqResConstant.REFRESH) {
            onRefresh();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
