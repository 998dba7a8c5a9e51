/*
 * Lists schedule tasks fetched from the server in a ListView, with pull-to-refresh and an empty
 * placeholder. The first load and each pull call getData. The JSON result is parsed into
 * TaskOfSchedule items, and then, on the UI thread, the list goes to the shared adapter, the empty
 * view is toggled and the adapter is notified. On failure the error message is shown and the
 * previous list stays.
 */
package com.ant.healthbaod.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.adapter.AppMainTaskScheduleFragmentAdapter;
import com.ant.healthbaod.entity.TaskOfSchedule;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponseOld;
import com.facebook.react.bridge.UiThreadUtil;
import com.zenvitor.library.util.GsonUtil;
import com.zenvitor.library.widget.CustomSwipeRefreshLayout;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class AppMainTaskScheduleFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.emptyView)
    FrameLayout emptyView;
    @BindView(R.id.csrl)
    CustomSwipeRefreshLayout csrl;

    /**
     * One adapter lives for the whole fragment; getData replaces its data instead of creating a
     * new adapter.
     */
    private AppMainTaskScheduleFragmentAdapter adapter = new AppMainTaskScheduleFragmentAdapter();
    /**
     * Assigned only inside the UI-thread runnable in getData.
     */
    private ArrayList<TaskOfSchedule> datas;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_app_main_task_schedule, null);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onFirstLoad() {
        isFirst = false;
        getData();
    }

    private void getData() {
        NetworkRequest.get("https://api.healthapp.example/admin-api/schedule-api/webapi/sch-task/get-task", null, new NetworkResponseOld() {
            @Override
            public void onSuccess(String result) {
                // Hides the loading indicator that onRefresh shows, before the response is parsed.
                dismissCustomLoading();
                // Parsing runs on the callback thread, and only the finished list is handed to the
                // UI runnable.
                final ArrayList<TaskOfSchedule> parsed = GsonUtil.fromJson(result, new TypeToken<ArrayList<TaskOfSchedule>>() {
                }.getType());

                // Data, visibility and adapter notification run on the UI thread since the callback
                // thread is not assumed.
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        datas = parsed;
                        adapter.setDatas(datas);
                        // A null result and an empty result both show the placeholder. For
                        // example, a response of [] parses to size 0, so emptyView becomes
                        // VISIBLE.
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
                dismissCustomLoadingWithMsg(msg);
            }
        });
    }

    private void initView() {
        lv.setAdapter(adapter);
        csrl.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onRefresh() {
        // The swipe spinner stops at once, and the custom loading indicator shows progress until a
        // callback in getData dismisses it.
        csrl.setRefreshing(false);
        showCustomLoading();
        getData();
    }
}
