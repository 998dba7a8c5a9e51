/*
 * Lists check and lab orders page by page, ten per page, filtered by the categories this user
 * saved earlier. On first load, loadData fetches all categories and drops those typed as
 * treatment. It keeps the cached category ids that match a fetched category, then calls getData.
 * getData increments page_num before each request, so every call asks for the next page.
 * Pull-to-refresh clears datas and resets page_num to 0; load-more just calls getData again.
 * Results are appended to datas, which the adapter shares, and load-more stays enabled only while
 * full pages come back.
 */
package com.ant.healthbaod.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.adapter.YJReportIndexFragmentAdapter;
import com.ant.healthbaod.entity.YJReport;
import com.ant.healthbaod.entity.YJReportGroupCategory;
import com.ant.healthbaod.util.UserInfoUtil;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponseOld;
import com.facebook.react.bridge.UiThreadUtil;
import com.zenvitor.library.util.BroadcastUtil;
import com.zenvitor.library.util.GsonUtil;
import com.zenvitor.library.util.SPUtil;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *  全部
 */
public class YJReportIndexAllFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.srl)
    SmartRefreshLayout srl;
    @BindView(R.id.emptyView)
    FrameLayout emptyView;

    /**
     * Page size sent to the server; a shorter page means there are no more pages.
     */
    private final int PAGE_SIZE = 10;
    /**
     * Number of the last requested page. 0 means none yet; getData's pre-increment turns it into
     * 1, and a failed request steps it back by one.
     */
    private int page_num = 0;
    /**
     * Comma-joined ids of cached categories that exist in the fetched list; while empty, getData
     * sends no category filter.
     */
    private String group_category_ids = "";
    /**
     * Names of the same categories, in the same order as group_category_ids.
     */
    private String group_category_names = "";

    private LocalBroadcastManager mLocalBroadcastManager = BroadcastUtil.getLBM();
    /**
     * Fetched categories with treatment ones removed; each successful loadData appends to it.
     */
    private ArrayList<YJReportGroupCategory> group_category = new ArrayList<>();
    /**
     * This list object is given to the adapter in initView, so changes here show after
     * notifyDataSetChanged.
     */
    private ArrayList<YJReport> datas = new ArrayList<>();
    private YJReportIndexFragmentAdapter adapter = new YJReportIndexFragmentAdapter();

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
            }
        }
    };

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_yj_report_index, null);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onFirstLoad() {
        isFirst = false;
        // Categories are loaded first because getData's filter depends on them; loadData calls
        // getData itself.
        loadData();
        registerBroadcastReceiver();
    }

    private void initView() {
        // The adapter reads from datas directly, so the list is never replaced, only cleared or
        // appended to.
        adapter.setDatas(datas);
        lv.setAdapter(adapter);
        adapter.setOnClickListener(this);
        srl.setEnableScrollContentWhenLoaded(true);
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing and notifying first removes old rows at once. page_num reset to 0 makes
                // getData ask for page 1, and load-more stays off until the response arrives.
                datas.clear();
                adapter.notifyDataSetChanged();
                page_num = 0;
                srl.setEnableLoadMore(false);
                getData();
            }
        });
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page_num still holds the last loaded page, so this requests the one after it.
                getData();
            }
        });
    }

    private void loadData() {
        showCustomLoadingWithMsg("正在请求中...");
        NetworkRequest.get("https://api.hospital.example/admin-api/system-api/webapi/dd-treatment-group-category/list-search", null, new NetworkResponseOld() {
            @Override
            public void onSuccess(String response) {
                // The category array is read from the response's "list" field.
                ArrayList<YJReportGroupCategory> list = GsonUtil.fromJson(response, "list", new TypeToken<ArrayList<YJReportGroupCategory>>() {
                }.getType());
                // With no categories, the filter stays empty and orders are still loaded.
                if (list != null && list.size() != 0) {
                    for (YJReportGroupCategory temp : list) {
                        String type = temp.getType();
                        // Treatment categories are skipped, since getData asks only for check and
                        // lab types.
                        if ("治疗".equals(type)) {
                            continue;
                        }
                        group_category.add(temp);
                    }
                    // Comma-separated category ids cached for the current user.
                    String cache_ids = SPUtil.getCache(UserInfoUtil.getUserinfo().getUser_id()).getGroup_category_ids();
                    if (!TextUtils.isEmpty(cache_ids)) {
                        StringBuilder ids = new StringBuilder();
                        StringBuilder names = new StringBuilder();
                        String[] split = cache_ids.split(",");
                        // The outer loop over cached ids keeps the cached order, and ids with no
                        // fetched match are dropped. For example, cache "3,9,5" with fetched
                        // categories 3 and 5 gives "3,5". A duplicated cached id is appended
                        // twice.
                        for (String id : split) {
                            for (YJReportGroupCategory temp : group_category) {
                                if (id.equals(temp.getId())) {
                                    ids.append(temp.getId()).append(",");
                                    names.append(temp.getName()).append(",");
                                    break;
                                }
                            }
                        }
                        // Strips the trailing comma. If nothing matched, group_category_ids keeps
                        // its earlier value.
                        if (ids.length() > 0) {
                            group_category_ids = ids.substring(0, ids.length() - 1);
                        }
                        if (names.length() > 0) {
                            group_category_names = names.substring(0, names.length() - 1);
                        }
                    }
                }
                getData();
            }

            @Override
            public void onFailure(String e) {
                // The order list is still requested when categories fail, without a new filter.
                getData();
            }
        });
    }

    private void getData() {
        // Load-more stays off while a request is in flight, so a second page request cannot start
        // before this one returns.
        srl.setEnableLoadMore(false);
        showCustomLoadingWithMsg("正在请求中...");
        HashMap<String, String> map = new HashMap<>();
        // Pre-increment: page_num 0 sends page 1, page_num 2 sends page 3.
        map.put("page_num", String.valueOf(++page_num));
        map.put("page_size", String.valueOf(PAGE_SIZE));
        map.put("status", "待检查,待上传报告,已出报告");
        map.put("group_category_types", "检查,检验");
        if (!TextUtils.isEmpty(group_category_ids)) {
            map.put("group_category_ids", group_category_ids);
        }
        NetworkRequest.get("https://api.hospital.example/admin-api/treatment-api/webapi/yj-treatment/get-yj-treatments", map, new NetworkResponseOld() {
            @Override
            public void onSuccess(String response) {
                ArrayList<YJReport> temps = GsonUtil.fromJson(response, "list", new TypeToken<ArrayList<YJReport>>() {
                }.getType());
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A full page of 10 keeps load-more on, while 7 turns it off. An empty
                        // page shows the empty view only on page 1; on later pages, existing rows
                        // stay and load-more remains off from the start of getData.
                        if (temps != null && temps.size() != 0) {
                            datas.addAll(temps);
                            emptyView.setVisibility(View.GONE);
                            if (temps.size() < PAGE_SIZE) {
                                srl.setEnableLoadMore(false);
                            } else {
                                srl.setEnableLoadMore(true);
                            }
                        } else {
                            if (page_num == 1) {
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
                srl.finishRefresh();
                srl.finishLoadMore();
                dismissCustomLoading();
            }

            @Override
            public void onFailure(String e) {
                srl.finishRefresh();
                srl.finishLoadMore();
                dismissCustomLoadingWithMsg(e);
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With no rows shown, the empty view appears. Otherwise page_num is
                        // stepped back so the next load-more retries the same page; for example, a
                        // failure at page 3 resets it to 2, and the retry asks for page 3 again.
                        if (datas == null || datas.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            srl.setEnableLoadMore(false);
                        } else {
                            --page_num;
                            srl.setEnableLoadMore(true);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    private void registerBroadcastReceiver() {
    }

    private void unregisterBroadcastReceiver() {
        // The receiver is set to null after unregistering, so later calls return here.
        if (mLocalBroadcastManager == null || mBroadcastReceiver == null) {
            return;
        }
        mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        mBroadcastReceiver = null;
    }

    @Override
    public void onDestroy() {
        // The receiver is released before the base class destroy runs.
        unregisterBroadcastReceiver();
        super.onDestroy();
    }

}
