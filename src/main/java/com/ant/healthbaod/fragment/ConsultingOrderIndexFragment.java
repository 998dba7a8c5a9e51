/*
 * Shows a paged list of consultation orders for the huanxinId from UserInfoUtil, filtered by an
 * askState argument. listDoctorAskBill asks for the next page by pre-incrementing page_num. Its
 * callback stores the page in list, then posts a success or failure runnable to the UI thread,
 * which appends to datas, sets the empty view and decides whether load-more stays on.
 * Pull-to-refresh resets page_num and datas before asking again for the first page. The first
 * request waits for onFirstLoad, which also reads askState.
 */
package com.ant.healthbaod.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.adapter.ConsultingOrderIndexFragmentAdapter;
import com.ant.healthbaod.entity.ConsultingOrder;
import com.ant.healthbaod.entity.VisitMsg;
import com.ant.healthbaod.util.UserInfoUtil;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponseOld;
import com.facebook.react.bridge.UiThreadUtil;
import com.zenvitor.library.util.GsonUtil;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public class ConsultingOrderIndexFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.srl)
    SmartRefreshLayout srl;
    @BindView(R.id.emptyView)
    FrameLayout emptyView;
    private final int PAGE_SIZE = 10;
    /**
     * Starts one below the first page number because listDoctorAskBill increments before sending,
     * so the first request sends page_num 0.
     */
    private final int PAGE_NUM = -1;
    private int page_num = PAGE_NUM;
    private ConsultingOrderIndexFragmentAdapter adapter = new ConsultingOrderIndexFragmentAdapter();
    /**
     * The adapter gets this same list instance in initView, so it is only cleared or appended to,
     * never reassigned.
     */
    private ArrayList<ConsultingOrder> datas = new ArrayList<>();
    /**
     * Read once when the fragment object is built, so this instance does not see a later change of
     * user.
     */
    private String huanxinId = UserInfoUtil.getUserinfo().getHuanxin_id();
    private String askState;
    /**
     * Holds the page most recently parsed in the network callback until the success runnable uses
     * it on the UI thread.
     */
    private ArrayList<ConsultingOrder> list;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_consulting_order_index, null);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onFirstLoad() {
        isFirst = false;
        askState = getArguments().getString("askState", null);
        listDoctorAskBill();
    }

    private void initView() {
        adapter.setDatas(datas);
        adapter.setOnClickListener(this);
        lv.setAdapter(adapter);
        srl.setEnableScrollContentWhenLoaded(true);
        srl.setEnableLoadMore(false);
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                ConsultingOrderIndexFragment.this.onRefresh();
            }
        });
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                listDoctorAskBill();
            }
        });
    }

    private void onRefresh() {
        // Resetting page_num to -1 makes the next request ask for page 0 again.
        datas.clear();
        adapter.notifyDataSetChanged();
        page_num = PAGE_NUM;
        srl.setEnableLoadMore(false);
        listDoctorAskBill();
        srl.finishRefresh();
    }

    /**
     * (根据参数)获取患者向医生下的订单列表
     * GET admin-api/test/api/hospital-wechat-api/webapi/askBill/listDoctorAskBill?huanxinId={huanxinId}&askState={askState}
     */
    private void listDoctorAskBill() {

        // Load-more stays off while a request is in flight so that two page requests cannot
        // overlap; the runnables turn it back on.
        srl.setEnableLoadMore(false);
        showCustomLoadingWithMsg("正在请求中...");
        HashMap<String, String> params = new HashMap<>();
        // Example: after two successful pages page_num is 1, so this sends 2.
        params.put("page_num", String.valueOf(++page_num));
        params.put("page_size", String.valueOf(PAGE_SIZE));
        params.put("huanxinId", huanxinId);
        params.put("askState", askState);
        NetworkRequest.get("https://backend.example/admin-api/test/api/hospital-wechat-api/webapi/askBill/listDoctorAskBill",
                params, new NetworkResponseOld() {
            @Override
            public void onSuccess(String responseBody) {
                list = (ArrayList<ConsultingOrder>) GsonUtil.fromJson(responseBody, "list", new TypeToken<ArrayList<VisitMsg>>() {}.getType());
                UiThreadUtil.runOnUiThread(listDoctorAskBillSuccessRunnable);
                srl.finishRefresh();
                srl.finishLoadMore();
                dismissCustomLoading();
            }

            @Override
            public void onFailure(String errorMessage) {
                srl.finishRefresh();
                srl.finishLoadMore();
                dismissCustomLoadingWithMsg(errorMessage);
                UiThreadUtil.runOnUiThread(listDoctorAskBillFailureRunnable);
            }
        });
    }

    private Runnable listDoctorAskBillSuccessRunnable = new Runnable() {
        @Override
        public void run() {
            if(list != null && list.size() != 0){
                datas.addAll(list);
                emptyView.setVisibility(View.GONE);
                // A short page marks the end of the list: with PAGE_SIZE 10, a page of 7 turns
                // load-more off and a page of 10 keeps it on.
                if(list.size() < PAGE_SIZE){
                    srl.setEnableLoadMore(false);
                }else{
                    srl.setEnableLoadMore(true);
                }
            }else if(page_num == 0){
                emptyView.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        }
    };

    private Runnable listDoctorAskBillFailureRunnable = new Runnable() {
        @Override
        public void run() {
            // Rolls back the increment so the next attempt asks for the same page, e.g. a failure
            // on page 2 leaves page_num at 1.
            --page_num;
            if(datas != null && datas.size() != 0){
                srl.setEnableLoadMore(true);
            }else{
                emptyView.setVisibility(View.VISIBLE);
                srl.setEnableLoadMore(false);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
        }
    }
}
