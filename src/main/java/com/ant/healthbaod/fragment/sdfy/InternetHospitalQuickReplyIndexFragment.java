/*
 * Lists the doctor's quick-reply sentences and lets them be added, edited and deleted. getData
 * fetches the sentences and appends them to datas, the list the adapter also reads. Every request
 * ends by posting runnable, which redraws the list, turns pull-to-refresh back on and chooses
 * between the list and the empty view. Add and edit open InternetHospitalReplyAddOrEditActivityOld
 * for a result, and a REFRESH result clears the list and reloads it. Delete goes through the swipe
 * menu: the server call runs first, and the row is removed locally only after it succeeds.
 */
package com.ant.healthbaod.fragment.sdfy;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.activity.sdfy.InternetHospitalReplyAddOrEditActivityOld;
import com.ant.healthbaod.adapter.sdfy.InternetHospitalQuickReplyFragmentAdapter;
import com.ant.healthbaod.constant.ReqResConstant;
import com.ant.healthbaod.entity.sdfy.InternetHospitalReply;
import com.ant.healthbaod.fragment.BaseFragment;
import com.ant.healthbaod.util.network.GeneralRequest;
import com.ant.healthbaod.util.network.GeneralResponse;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponse;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.facebook.react.bridge.UiThreadUtil;
import com.zenvitor.library.util.AppUtil;
import com.zenvitor.library.util.GsonUtil;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class InternetHospitalQuickReplyIndexFragment extends BaseFragment implements View.OnClickListener, OnRefreshListener, SwipeMenuListView.OnMenuItemClickListener {


    @BindView(R.id.smlv)
    SwipeMenuListView smlv;
    @BindView(R.id.emptyView)
    FrameLayout emptyView;
    @BindView(R.id.tvAdd)
    TextView tvAdd;
    @BindView(R.id.srl)
    SmartRefreshLayout srl;
    private InternetHospitalQuickReplyFragmentAdapter adapter = new InternetHospitalQuickReplyFragmentAdapter();
    /**
     * Shared with the adapter through setDatas, so adding to or removing from it changes what the
     * list shows once notifyDataSetChanged runs.
     */
    private CopyOnWriteArrayList<InternetHospitalReply> datas = new CopyOnWriteArrayList<>();
    // maximum number of quick replies
    private final int SIZE = 10;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_internet_hospital_quick_reply_index, null);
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
        adapter.setDatas(datas);
        // The fragment handles both the adapter's edit icons and the add button in its onClick.
        adapter.setOnClickListener(this);
        smlv.setMenuCreator(mSwipeMenuCreator);
        smlv.setOnMenuItemClickListener(this);
        smlv.setAdapter(adapter);
        srl.setEnableScrollContentWhenLoaded(true);
        // Load-more is off because one request returns the whole list.
        srl.setEnableLoadMore(false);
        srl.setOnRefreshListener(this);
        tvAdd.setOnClickListener(this);
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // finishRefresh runs right after the request is started, so the pull indicator closes at
        // once and the loading dialog covers the wait.
        onRefresh();
        srl.finishRefresh();
    }

    private void onRefresh() {
        // getData appends with addAll, so the list must be emptied first; without this a refresh
        // of three replies would show six.
        if (datas != null && !datas.isEmpty()) {
            datas.clear();
            adapter.setDatas(datas);
            adapter.notifyDataSetChanged();
        }
        getData();
    }

    private void getData() {
        showCustomLoading();
        // Refresh stays disabled while the request is in flight; runnable turns it back on in both
        // callbacks, so a second pull cannot start an overlapping load.
        srl.setEnableRefresh(false);
        HashMap<String, String> map = new HashMap<>();
        map.put("flag","1");
        NetworkRequest.getOkHttp(GeneralRequest.newBuilder()
                .url("https://hospital-api.example/admin-api/hospital-internet-api/webapi/internet-sentence/get-sentence")
                .params(map)
                .newNetworkResponse(new NetworkResponse() {
                    @Override
                    public void onSuccess(GeneralResponse response) {
                        ArrayList<InternetHospitalReply> list = GsonUtil.fromJson(response.getResponse(), new TypeToken<ArrayList<InternetHospitalReply>>() {
                        }.getType());
                        // A null parse result leaves datas as it was, and the view still updates.
                        if (list != null) {
                            datas.addAll(list);
                        }
                        adapter.setDatas(datas);
                        UiThreadUtil.runOnUiThread(runnable);
                        dismissCustomLoading();
                    }

                    @Override
                    public void onFailure(GeneralResponse response) {
                        // Runs the same runnable on failure so refresh is re-enabled and the empty
                        // view appears if nothing is loaded.
                        UiThreadUtil.runOnUiThread(runnable);
                        dismissCustomLoadingWithMsgHandler(response.getMessage());
                    }
                })
                .build());
    }

    /**
     * Refreshes the list and switches between the list and the empty view.
     */
    private Runnable runnable = new Runnable() {
        // Posted to the UI thread by every request callback that changes the list or the refresh
        // state.
        @Override
        public void run() {
            adapter.notifyDataSetChanged();
            srl.setEnableRefresh(true);
            if (datas == null || datas.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
                smlv.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                smlv.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivEdit:
                Object tag = view.getTag();
                if (tag == null || datas == null || datas.isEmpty()) {
                    return;
                }
                // The edit icon's tag is read as a list index: its string form is parsed, so a tag
                // of 2 opens the third reply.
                InternetHospitalReply hospitalQuickReply = datas.get(Integer.parseInt(String.valueOf(tag)));
                startActivityForResult(new Intent(AppUtil.getContext(), InternetHospitalReplyAddOrEditActivityOld.class)
                        .putExtra("id", hospitalQuickReply.getId())
                        .putExtra("fregUsedSentence", hospitalQuickReply.getFregUsedSentence())
                        .putExtra("type", InternetHospitalReplyAddOrEditActivityOld.Type.QUICK.ordinal())
                        .putExtra("mode", InternetHospitalReplyAddOrEditActivityOld.Mode.EDIT.ordinal())
                        , ReqResConstant.EDIT);
                break;
            case R.id.tvAdd:
                // The add screen opens only while the list holds fewer or more than SIZE entries;
                // at exactly 10 a toast gives the limit.
                if (datas != null && datas.size() == SIZE) {
                    showToast(new StringBuilder("最多可新增").append(SIZE).append("条回复").toString());
                    return;
                }
                startActivityForResult(new Intent(AppUtil.getContext(), InternetHospitalReplyAddOrEditActivityOld.class)
                        .putExtra("type", InternetHospitalReplyAddOrEditActivityOld.Type.QUICK.ordinal())
                        .putExtra("mode", InternetHospitalReplyAddOrEditActivityOld.Mode.ADD.ordinal())
                        , ReqResConstant.ADD);
                break;
        }

    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        switch (index) {
            // Index 0 is the delete item, the only one mSwipeMenuCreator adds.
            case 0:
                if (datas != null && !datas.isEmpty() && position >= 0)
                    del(position);
                break;
        }
        // Returning false lets the swipe list close the menu after the click.
        return false;
    }

    private void del(final int position) {
        if (position < 0)
            return;
        showCustomLoading();
        HashMap<String, String> map = new HashMap<>();
        // The reply's id is read now, when the request starts; the callback later removes by the
        // same position.
        map.put("id", datas.get(position).getId());
        NetworkRequest.postOkHttp(GeneralRequest.newBuilder()
                .url("https://hospital-api.example/admin-api/hospital-internet-api/webapi/internet-sentence/del-sentence")
                .params(map)
                .newNetworkResponse(new NetworkResponse() {
                    @Override
                    public void onSuccess(GeneralResponse response) {
                        // The row is removed locally instead of reloading the list; a failure
                        // leaves datas unchanged.
                        datas.remove(position);
                        adapter.setDatas(datas);
                        UiThreadUtil.runOnUiThread(runnable);
                        dismissCustomLoading();
                    }

                    @Override
                    public void onFailure(GeneralResponse response) {
                        dismissCustomLoadingWithMsgHandler(response.getMessage());
                    }
                })
                .build());
    }

    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void create(SwipeMenu menu) {
            // swipe-to-delete menu item
            SwipeMenuItem item = new SwipeMenuItem(AppUtil.getContext());
            // Red background with a white title, fixed for every row.
            item.setBackground(new ColorDrawable(Color.rgb(0xF5, 0x34, 0x45)));
            // The delete button is a quarter of the screen width, so a 1080-pixel-wide screen
            // gives 270 pixels.
            item.setWidth(AppUtil.widthPixels() / 4);
            item.setTitle("删除");
            item.setTitleSize(14);
            item.setTitleColor(0xFFFFFFFF);
            menu.addMenuItem(item);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case ReqResConstant.ADD:
            case ReqResConstant.EDIT:
                // Only a REFRESH result from the add or edit screen reloads the list; any other
                // result leaves it as it was.
                if (resultCode == ReqResConstant.REFRESH)
                    onRefresh();
                break;
        }
        // The super call runs after the local handling for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
