/*
 * Shows a doctor's paged list of consultation bills, with two drop-down filters: one changes the
 * doctor's own duty status on the server, the other filters the list by ask state.
 * listDoctorAskBill fetches one page at a time by advancing page_num, and its UI runnables append
 * to datas, which the list adapter holds by reference. A 15-second loop started in onFirstLoad
 * re-fetches everything loaded so far as one large page through refresh, then replaces datas. A
 * local broadcast receiver reacts to message counts, either by loading a page or by copying counts
 * onto matching rows. Each popup's visibility is tracked by a flag that onClick and the popup's
 * dismiss listener flip in turn.
 */
package com.ant.healthbaod.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.activity.AppChatActivityFuYi;
import com.ant.healthbaod.adapter.AppMainVisitFragmentAdapter;
import com.ant.healthbaod.adapter.PopupWindowAppMainVisitFragmentAskstateAdapter;
import com.ant.healthbaod.adapter.PopupWindowAppMainVisitFragmentStatusAdapter;
import com.ant.healthbaod.entity.Msg;
import com.ant.healthbaod.entity.UserInfo;
import com.ant.healthbaod.entity.VisitMsg;
import com.ant.healthbaod.util.UserInfoUtil;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponseOld;
import com.facebook.react.bridge.UiThreadUtil;
import com.zenvitor.library.util.AppUtil;
import com.zenvitor.library.util.BroadcastUtil;
import com.zenvitor.library.util.GsonUtil;
import com.zenvitor.library.util.LogUtil;
import com.zenvitor.library.util.ThreadUtil;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * One click handler serves the two header texts, the two shadow views and the rows of all three
 * adapters. Cases are told apart by view id, and rows carry their list position as the view tag.
 */
@SuppressWarnings("unchecked")
public class AppMainVisitFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.fl)
    FrameLayout fl;
    @BindView(R.id.tvStatusStr)
    TextView tvStatusStr;
    @BindView(R.id.tvAskStateStr)
    TextView tvAskStateStr;
    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.vPopupWindowShadowStatus)
    View vPopupWindowShadowStatus;
    @BindView(R.id.vPopupWindowShadowAskState)
    View vPopupWindowShadowAskState;
    @BindView(R.id.srl)
    SmartRefreshLayout srl;
    @BindView(R.id.emptyView)
    FrameLayout emptyView;

    /**
     * Each flag is set to true in onClick just before its popup is shown, and flipped back to
     * false by that popup's dismiss listener.
     */
    private boolean isShowingPopupWindowStatus;
    private boolean isShowingPopupWindowAskState;

    private LocalBroadcastManager mLocalBroadcastManager = BroadcastUtil.getLBM();
    private BroadcastReceiver mBroadcastReceiver;
    /**
     * datas is the very list passed to the list adapter in initView, so it is only mutated in
     * place (cleared, appended) and never reassigned. temps holds the last page from
     * listDoctorAskBill, and list holds the last full reload from refresh.
     */
    private ArrayList<VisitMsg> datas = new ArrayList<>();
    private ArrayList<VisitMsg> temps;
    private ArrayList<VisitMsg> list;
    private ArrayList<Msg> msgs = new ArrayList<>();

    private final int PAGE_SIZE = 10;
    private final int PAGE_NUM = -1;
    /**
     * page_num starts at -1, meaning no page has been requested yet. listDoctorAskBill
     * pre-increments it, so the first request asks for page 0, and after three requests page_num
     * is 2.
     */
    private int page_num = PAGE_NUM;

    private ArrayList<VisitMsg> askStateStrVisitMsg = new ArrayList<>();
    private ArrayList<VisitMsg> statusStrVisitMsg = new ArrayList<>();

    private PopupWindowAppMainVisitFragmentAskstateAdapter mPopupWindowAppMainVisitFragmentAskstateAdapter = new PopupWindowAppMainVisitFragmentAskstateAdapter();
    private PopupWindowAppMainVisitFragmentStatusAdapter mPopupWindowAppMainVisitFragmentStatusAdapter = new PopupWindowAppMainVisitFragmentStatusAdapter();
    private AppMainVisitFragmentAdapter mAppMainVisitFragmentAdapter = new AppMainVisitFragmentAdapter();

    /**
     * Chooses what the receiver does with counts. At 0, any positive count triggers a page load;
     * at 1, counts are merged into existing rows and the value drops back to 0.
     */
    private int nativeMsgs = 0;

    /**
     * Read once when the fragment is constructed. The status label, user id and huanxin id all
     * come from this snapshot.
     */
    private UserInfo mUserInfo = UserInfoUtil.getUserinfo();

    {
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) return;
                String action = intent.getAction();
                if ("MSGS_ACTIVITY".equals(action)) {
                    LogUtil.print(TAG, "MSGS_ACTIVITY");
                    msgs = intent.getParcelableArrayListExtra("MSGS_ACTIVITY");
                    // An empty or missing message list only causes a load when nothing is on
                    // screen yet.
                    if (msgs == null || msgs.size() == 0) {
                        if (datas.size() == 0)
                            listDoctorAskBill();
                    } else {
                        switch (nativeMsgs) {
                            case 0:
                                // The first message with a positive count triggers one
                                // listDoctorAskBill call, and the return stops the scan. Because
                                // page_num is pre-incremented there, this requests the next page
                                // rather than page 0.
                                for (Msg msg : msgs) {
                                    int count = msg.getCount();
                                    if (count > 0) {
                                        listDoctorAskBill();
                                        return;
                                    }
                                }
                                break;
                            case 1:
                                for (Msg msg : msgs) {
                                    String msgsMsg = msg.getExtType();
                                    // Only the two description message types with a non-empty
                                    // order id are matched. The order id is compared against each
                                    // row's id, and every row with an equal id takes the message
                                    // count.
                                    if (!"startDiseaseDescription".equals(msgsMsg) && !"normalDiseaseDescription".equals(msgsMsg))
                                        continue;
                                    String msgsOrderID = msg.getOrder_id();
                                    if (TextUtils.isEmpty(msgsOrderID)) continue;
                                    for (VisitMsg data : datas) {
                                        String dataOrderID = data.getId();
                                        if (msgsOrderID.equals(dataOrderID)) {
                                            data.setCount(msg.getCount());
                                        }
                                    }
                                }
                                emptyView.setVisibility(View.GONE);
                                // Load-more follows the size of the last fetched page: full pages
                                // enable it, shorter ones mark the end.
                                if (temps.size() < PAGE_SIZE) {
                                    srl.setEnableLoadMore(false);
                                } else {
                                    srl.setEnableLoadMore(true);
                                }
                                nativeMsgs = 0;
                                break;
                        }
                    }
                }
            }
        };
    }

    @Override
    public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        view = layoutInflater.inflate(R.layout.fragment_app_main_visit, null);
        // Binding must come before initView, which reads the bound views.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onFirstLoad() {
        // Runs once per fragment. It requests the first page and starts the self-rescheduling
        // poll.
        isFirst = false;
        LogUtil.print("schedule------>", "onFirstLoad");
        listDoctorAskBill();
        schedule();
    }

    private void initView() {
        // The label is the fixed prefix followed by the status from the user snapshot.
        // userChangeStatus rewrites it the same way.
        tvStatusStr.setText("\u5f53\u524d\u72b6\u6001\uff1a" + mUserInfo.getStatus());

        mAppMainVisitFragmentAdapter.setDatas(datas);
        mAppMainVisitFragmentAdapter.setOnClickListener(this);
        lv.setAdapter(mAppMainVisitFragmentAdapter);

        srl.setEnableScrollContentWhenLoaded(true);
        // Load-more stays off until a page comes back full.
        srl.setEnableLoadMore(false);
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                AppMainVisitFragment.this.onRefresh();
            }
        });
        srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Pulling up requests the page after page_num, which is appended to the rows
                // already shown.
                listDoctorAskBill();
            }
        });

        tvStatusStr.setOnClickListener(this);
        tvAskStateStr.setOnClickListener(this);

        initPopupWindow();
    }

    /**
     * Restarts paging from scratch: it empties the shared rows, resets page_num to -1 so the next
     * request is page 0, and reloads. finishRefresh runs at once, so the pull header closes
     * without waiting for the response, and the loading dialog covers the request instead.
     */
    private void onRefresh() {
        datas.clear();
        mAppMainVisitFragmentAdapter.notifyDataSetChanged();
        page_num = PAGE_NUM;
        srl.setEnableLoadMore(false);
        listDoctorAskBill();
        srl.finishRefresh();
    }

    /**
     * Each run schedules the next, so runs are 15 seconds apart rather than at a fixed rate. The
     * chain ends at the first run after onDestroy. Polling does nothing until at least one page
     * has been requested (page_num > -1).
     */
    private void schedule() {
        ThreadUtil.schedule(new Runnable() {
            @Override
            public void run() {
                if (destroyed) return;
                if (page_num > PAGE_NUM) {
                    refresh();
                }
                schedule();
            }
        }, 15000, TimeUnit.MILLISECONDS);
    }

    /**
     * Written by onDestroy on the main thread and read by the scheduled task on another thread.
     */
    private volatile boolean destroyed;

    @Override
    public void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    PopupWindow mPopupWindowStatus;
    PopupWindow mPopupWindowAskState;

    /**
     * Both popups inflate the same content layout, each with its own adapter. Status offers two
     * entries. Ask state offers four, with codes "", "0", "2" and "1". An empty code means "all",
     * because listDoctorAskBill leaves askState out of the query when it is empty.
     */
    private void initPopupWindow() {
        // 创建popupWindow并初始化布局
        VisitMsg visitMsg = new VisitMsg();
        visitMsg.setStatus("出诊");
        visitMsg.setStatusStr("出诊");
        VisitMsg visitMsg1 = new VisitMsg();
        visitMsg1.setStatus("停诊");
        visitMsg1.setStatusStr("停诊");

        statusStrVisitMsg.add(visitMsg);
        statusStrVisitMsg.add(visitMsg1);

        // Preselects the status the user already has, so choosing it again in onClick is ignored.
        mPopupWindowAppMainVisitFragmentStatusAdapter.setSelect(mUserInfo.getStatus());
        mPopupWindowAppMainVisitFragmentStatusAdapter.setDatas(statusStrVisitMsg);
        mPopupWindowAppMainVisitFragmentStatusAdapter.setOnClickListener(this);

        View view1 = View.inflate(AppUtil.getContext(), R.layout.popup_window_fragment_app_main_visit_askstate, null);
        ListView lv = view1.findViewById(R.id.lv);
        lv.setAdapter(mPopupWindowAppMainVisitFragmentStatusAdapter);

        mPopupWindowStatus = new PopupWindow(getActivity());
        mPopupWindowStatus.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        mPopupWindowStatus.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        mPopupWindowStatus.setContentView(view1);
        mPopupWindowStatus.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindowStatus.setFocusable(true); // 使其聚集
        mPopupWindowStatus.setOutsideTouchable(true); // 设置允许在外点击消失
        mPopupWindowStatus.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Because the flag was true while the popup showed, flipping it makes it false.
                // The shadow is then hidden and the header unselected.
                isShowingPopupWindowStatus = !isShowingPopupWindowStatus;
                vPopupWindowShadowStatus.setVisibility(View.GONE);
                tvStatusStr.setSelected(isShowingPopupWindowStatus);
            }
        });

        VisitMsg visitMsg2 = new VisitMsg();
        visitMsg2.setAskState("");
        visitMsg2.setAskStateStr("全部");
        VisitMsg visitMsg3 = new VisitMsg();
        visitMsg3.setAskState("0");
        visitMsg3.setAskStateStr("待接诊");
        VisitMsg visitMsg4 = new VisitMsg();
        visitMsg4.setAskState("2");
        visitMsg4.setAskStateStr("咨询中");

        VisitMsg visitMsg5 = new VisitMsg();
        visitMsg5.setAskState("1");
        visitMsg5.setAskStateStr("已结束");

        askStateStrVisitMsg.add(visitMsg2);
        askStateStrVisitMsg.add(visitMsg3);
        askStateStrVisitMsg.add(visitMsg4);
        askStateStrVisitMsg.add(visitMsg5);

        // Starts on the "" entry, so the first requests carry no askState filter.
        mPopupWindowAppMainVisitFragmentAskstateAdapter.setSelect(visitMsg2.getAskState());
        mPopupWindowAppMainVisitFragmentAskstateAdapter.setDatas(askStateStrVisitMsg);
        mPopupWindowAppMainVisitFragmentAskstateAdapter.setOnClickListener(this);

        View view2 = View.inflate(AppUtil.getContext(), R.layout.popup_window_fragment_app_main_visit_askstate, null);
        ListView lv1 = view2.findViewById(R.id.lv);
        lv1.setAdapter(mPopupWindowAppMainVisitFragmentAskstateAdapter);

        mPopupWindowAskState = new PopupWindow(getActivity());
        mPopupWindowAskState.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        mPopupWindowAskState.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        mPopupWindowAskState.setContentView(view2);
        mPopupWindowAskState.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindowAskState.setFocusable(true); // 使其聚集
        mPopupWindowAskState.setOutsideTouchable(true); // 设置允许在外点击消失
        mPopupWindowAskState.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isShowingPopupWindowAskState = !isShowingPopupWindowAskState;
                vPopupWindowShadowAskState.setVisibility(View.GONE);
                tvAskStateStr.setSelected(isShowingPopupWindowAskState);
            }
        });
    }

    /**
     * Fetches the page after page_num, so every call advances paging by one. Load-more is switched
     * off for the whole request so a second page request cannot start before this one returns.
     * page_num is advanced before the request, and the failure runnable steps it back.
     */
    private void listDoctorAskBill() {
        srl.setEnableLoadMore(false);
        showCustomLoadingWithMsg("\u6b63\u5728\u8bf7\u6c42\u4e2d...");
        String askState = mPopupWindowAppMainVisitFragmentAskstateAdapter.getSelect();

        HashMap<String, String> params = new HashMap<>();
        params.put("page_num", String.valueOf(++page_num));
        params.put("page_size", String.valueOf(PAGE_SIZE));
        params.put("huanxinId", mUserInfo.getHuanxin_id());
        // The filter comes from the ask-state adapter's current selection, and an empty selection
        // sends no askState at all.
        if (!TextUtils.isEmpty(askState))
            params.put("askState", askState);

        NetworkRequest.get("https://api.example/admin-api/test/api/hospital-wechat-api/webapi/askBill/listDoctorAskBill", params, new NetworkResponseOld() {
            @Override
            public void onSuccess(String data) {
                // The "list" field of the response is parsed into temps, and the UI-thread
                // runnable reads it from there.
                temps = GsonUtil.fromJson(data, "list", new TypeToken<ArrayList<VisitMsg>>() {
                }.getType());
                UiThreadUtil.runOnUiThread(listDoctorAskBillSuccessRunnable);
                srl.finishRefresh();
                srl.finishLoadMore();
                dismissCustomLoading();
            }

            @Override
            public void onFailure(String msg) {
                srl.finishRefresh();
                srl.finishLoadMore();
                dismissCustomLoadingWithMsg(msg);
                UiThreadUtil.runOnUiThread(listDoctorAskBillFailureRunnable);
            }
        });
    }

    /**
     * An empty result on page 0 shows the empty view. An empty later page leaves load-more off, as
     * listDoctorAskBill set it. Otherwise rows are appended and load-more follows the page size:
     * 10 rows enable it, 7 mark the end.
     */
    private Runnable listDoctorAskBillSuccessRunnable = new Runnable() {
        @Override
        public void run() {
            if (temps == null || temps.size() == 0) {
                if (page_num == 0)
                    emptyView.setVisibility(View.VISIBLE);
            } else {
                datas.addAll(temps);
                emptyView.setVisibility(View.GONE);
                if (temps.size() < PAGE_SIZE) {
                    srl.setEnableLoadMore(false);
                } else {
                    srl.setEnableLoadMore(true);
                }
            }
            mAppMainVisitFragmentAdapter.notifyDataSetChanged();
        }
    };

    /**
     * When rows already exist, page_num is stepped back, so the next load-more asks for the same
     * page again. When none exist, the empty view is shown and load-more stays off.
     */
    private Runnable listDoctorAskBillFailureRunnable = new Runnable() {
        @Override
        public void run() {
            if (datas == null || datas.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                srl.setEnableLoadMore(false);
            } else {
                page_num--;
                srl.setEnableLoadMore(true);
            }
        }
    };

    /**
     * Re-fetches every loaded page as one request: page 0 with a size of (page_num + 1) *
     * PAGE_SIZE. For example, page_num 2 becomes a page_size of 30. Refresh and load-more are
     * disabled during the call, and both callbacks restore the flags saved here. The local
     * page_num copies the field and shadows it.
     */
    private void refresh() {
        boolean isEnableRefresh = srl.isEnableRefresh();
        boolean isEnableLoadMore = srl.isEnableLoadMore();
        srl.setEnableRefresh(false);
        srl.setEnableLoadMore(false);

        String askState = mPopupWindowAppMainVisitFragmentAskstateAdapter.getSelect();
        int page_num = this.page_num;

        HashMap<String, String> params = new HashMap<>();
        params.put("page_num", 0 + "");
        // Built from the local copy, so the size matches the pages that were loaded when the
        // request started.
        params.put("page_size", String.valueOf((page_num + 1) * PAGE_SIZE));
        params.put("huanxinId", mUserInfo.getHuanxin_id());
        if (!TextUtils.isEmpty(askState))
            params.put("askState", askState);

        NetworkRequest.getOnOkhttp("https://api.example/admin-api/test/api/hospital-wechat-api/webapi/askBill/listDoctorAskBill", params, new NetworkResponseOld() {
            @Override
            public void onSuccess(String data) {
                list = GsonUtil.fromJson(data, "list", new TypeToken<ArrayList<VisitMsg>>() {
                }.getType());
                srl.finishRefresh();
                srl.finishLoadMore();
                srl.setEnableRefresh(isEnableRefresh);
                srl.setEnableLoadMore(isEnableLoadMore);
                UiThreadUtil.runOnUiThread(refreshSuccessRunnable);
            }

            @Override
            public void onFailure(String msg) {
                srl.finishRefresh();
                srl.finishLoadMore();
                srl.setEnableRefresh(isEnableRefresh);
                srl.setEnableLoadMore(isEnableLoadMore);
            }
        });
    }

    /**
     * Replaces all rows with the reload result. An empty result resets page_num to -1, which also
     * stops the polling loop from refreshing until a new page is requested.
     */
    private Runnable refreshSuccessRunnable = new Runnable() {
        @Override
        public void run() {
            datas.clear();
            if (list == null || list.size() == 0) {
                page_num = PAGE_NUM;
                emptyView.setVisibility(View.VISIBLE);
                srl.setEnableLoadMore(false);
            } else {
                for (VisitMsg visitMsg : list) {
                    datas.add(visitMsg);
                }
            }
            mAppMainVisitFragmentAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onUserVisibleHint(boolean isVisibleToUser) {
        LogUtil.print(TAG, "onUserVisibleHint");
    }


    /**
     * Listens only for the "MSGS_ACTIVITY" action on the app-local broadcast manager that the
     * receiver reads.
     */
    private void registerBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("MSGS_ACTIVITY");
        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);
    }

    private void unregisterBroadcastReceiver() {
        // The null checks keep this a no-op when either object is missing.
        if (mLocalBroadcastManager != null && mBroadcastReceiver != null)
            mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvStatusStr:
                // Dismissing is enough here, because the dismiss listener clears the flag, hides
                // the shadow and unselects the header.
                if (isShowingPopupWindowStatus) {
                    mPopupWindowStatus.dismiss();
                } else {
                    isShowingPopupWindowStatus = !isShowingPopupWindowStatus;
                    // The popup opens directly under its header with no offset. The shadow view
                    // shown with it is itself a click target that dismisses the popup (cases
                    // below).
                    mPopupWindowStatus.showAsDropDown(tvStatusStr, 0, 0);
                    vPopupWindowShadowStatus.setVisibility(View.VISIBLE);
                    tvStatusStr.setSelected(isShowingPopupWindowStatus);
                }
                break;
            case R.id.tvAskStateStr:
                if (isShowingPopupWindowAskState) {
                    mPopupWindowAskState.dismiss();
                } else {
                    isShowingPopupWindowAskState = !isShowingPopupWindowAskState;
                    mPopupWindowAskState.showAsDropDown(tvAskStateStr, 0, 0);
                    vPopupWindowShadowAskState.setVisibility(View.VISIBLE);
                    tvAskStateStr.setSelected(isShowingPopupWindowAskState);
                }
                break;
            case R.id.vPopupWindowShadowStatus:
                mPopupWindowStatus.dismiss();
                break;
            case R.id.vPopupWindowShadowAskState:
                mPopupWindowAskState.dismiss();
                break;
            // The tag is the row position in statusStrVisitMsg, the same list the status adapter
            // displays. A row without a tag is ignored.
            case R.id.llStatusStr: {
                Object tag = v.getTag();
                if (tag == null) return;
                int index = Integer.parseInt(String.valueOf(tag));
                VisitMsg visitMsg = statusStrVisitMsg.get(index);
                String status = visitMsg.getStatus();
                // Picking the status already selected does nothing and leaves the popup open.
                if (status.equals(mPopupWindowAppMainVisitFragmentStatusAdapter.getSelect())) return;
                mPopupWindowStatus.dismiss();

                HashMap<String, String> hm = new HashMap<>();
                hm.put("userId", mUserInfo.getUser_id());
                hm.put("status", status);
                // The label and selection are not touched here. userChangeStatus updates them only
                // once the server accepts the change.
                userChangeStatus(hm);
                break;
            }
            case R.id.llAskStateStr: {
                Object tag = v.getTag();
                if (tag == null) return;
                int index = Integer.parseInt(String.valueOf(tag));
                VisitMsg visitMsg = askStateStrVisitMsg.get(index);
                String askState = visitMsg.getAskState();
                // Picking the current filter is ignored and the popup stays open.
                if (askState.equals(mPopupWindowAppMainVisitFragmentAskstateAdapter.getSelect()))
                    return;
                mPopupWindowAskState.dismiss();
                tvAskStateStr.setText("\u54a8\u8be2\u5355\u7b5b\u9009\uff1a" + visitMsg.getAskStateStr());

                // The selection must change before onRefresh, because listDoctorAskBill reads the
                // filter from getSelect.
                mPopupWindowAppMainVisitFragmentAskstateAdapter.setSelect(askState);
                mPopupWindowAppMainVisitFragmentAskstateAdapter.notifyDataSetChanged();

                onRefresh();
                break;
            }
            case R.id.llVisit: {
                Object tag = v.getTag();
                if (tag == null) return;
                // Guards against a tap arriving when no rows are loaded, which would make
                // datas.get(index) fail.
                if (datas == null || datas.size() == 0) return;
                int index = Integer.parseInt(String.valueOf(tag));
                VisitMsg visitMsg = datas.get(index);
                Intent intent = new Intent(AppUtil.getContext(), AppChatActivityFuYi.class);
                intent.putExtra("userId", visitMsg.getPatientHuanxinId());
                intent.putExtra("user_remark", visitMsg.getPatientName());
                intent.putExtra("user_remark_to", visitMsg.getPatientName());
                intent.putExtra("user_remark_from", mUserInfo.getName());
                String askState = visitMsg.getAskState();
                // An ask state of "1" opens the chat as a start description, and any other state
                // as a normal one. These are the same two types the broadcast receiver matches by
                // order id.
                String extType = "1".equals(askState) ? "startDiseaseDescription" : "normalDiseaseDescription";
                intent.putExtra("extType", extType);
                intent.putExtra("order_id", visitMsg.getId());
                startActivity(intent);
                break;
            }
        }
    }

    /**
     * The status label and popup selection change only after the server succeeds, taking the value
     * from the same map that was posted. On failure the previous status stays and the message is
     * shown in the loading dialog.
     */
    private void userChangeStatus(HashMap<String, String> hm) {
        showCustomLoading();
        NetworkRequest.post("https://api.example/admin-api/system-api/webapi/user/change-status", hm, new NetworkResponseOld() {
            @Override
            public void onSuccess(String data) {
                String status = hm.get("status");
                tvStatusStr.setText("\u5f53\u524d\u72b6\u6001\uff1a" + status);
                mPopupWindowAppMainVisitFragmentStatusAdapter.setSelect(status);
                mPopupWindowAppMainVisitFragmentStatusAdapter.notifyDataSetChanged();
                dismissCustomLoading();
            }

            @Override
            public void onFailure(String msg) {
                dismissCustomLoadingWithMsg(msg);
            }
        });
    }
}
