/*
 * Shows the signed-in user's follow list in a swipe-menu list, with a header row that opens
 * enterprise contacts, and lets the user open a chat with an entry or unfollow it. A GET request
 * is parsed by Gson into datas, which the adapter also holds. The header's divider and empty view
 * switch on whether that list is empty. Unfollowing takes two steps: a swipe-menu tap stores the
 * row in position and opens the confirmation dialog built by setCustomDialog. The dialog's OK
 * button then calls unsubscribe, which posts the removal and resets position to -1 on success or
 * failure.
 */
package com.ant.healthbaod.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.activity.AppChatActivity;
import com.ant.healthbaod.activity.ContactEnterpriseIndexActivity;
import com.ant.healthbaod.adapter.AppMainContactsFragmentAdapter;
import com.ant.healthbaod.entity.UserInfo;
import com.ant.healthbaod.entity.UserOfFollow;
import com.ant.healthbaod.util.UserInfoUtil;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponseOld;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.facebook.react.bridge.UiThreadUtil;
import com.zenvitor.library.util.AppUtil;
import com.zenvitor.library.util.GsonUtil;
import com.zenvitor.library.util.LogUtil;
import com.zenvitor.library.widget.CustomDialog;
import com.zenvitor.library.widget.CustomSwipeRefreshLayout;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

public class AppMainContactsFragment extends BaseFragment implements
        View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener,
        SwipeMenuListView.OnMenuItemClickListener {
    @BindView(R.id.smlv)
    SwipeMenuListView smlv;
    @BindView(R.id.csrl)
    CustomSwipeRefreshLayout csrl;
    /**
     * The adapter is created with the field so initView can attach it before any data arrives;
     * getData and unsubscribe later hand it datas and ask for a redraw.
     */
    private AppMainContactsFragmentAdapter adapter = new AppMainContactsFragmentAdapter();
    /**
     * Holds the last parsed follow list; it is null until getData succeeds and stays null if the
     * response parses to nothing.
     */
    private ArrayList<UserOfFollow> datas;
    private final int defaultPosition = -1;
    /**
     * Index of the row waiting to be unfollowed, or -1 when none; onMenuItemClick refuses a new
     * request while it is above -1, and a dialog cancel or either network result sets it back.
     */
    private int position = defaultPosition;
    View divider, emptyView;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_app_main_contacts, null);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onFirstLoad() {
        // Clearing isFirst lets onUserVisibleHint rebuild the dialog on later visits, but not
        // before the first load.
        isFirst = false;
        getData();
        setCustomDialog();
    }

    private void initView() {
        // The header takes list index 0, so item clicks arrive one higher than the matching index
        // into datas.
        View headerView = View.inflate(AppUtil.getContext(), R.layout.fragment_app_main_contacts_header, null);
        headerView.findViewById(R.id.llEnterprise).setOnClickListener(this);
        divider = headerView.findViewById(R.id.divider);
        emptyView = headerView.findViewById(R.id.emptyView);

        // The creator gives each row a single menu item at index 0, which onMenuItemClick treats
        // as unfollow.
        smlv.setMenuCreator(mSwipeMenuCreator);
        smlv.addHeaderView(headerView);
        smlv.setAdapter(adapter);
        smlv.setOnMenuItemClickListener(this);
        smlv.setOnItemClickListener(this);
        csrl.setOnRefreshListener(this);
    }

    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void create(SwipeMenu menu) {
            SwipeMenuItem deleteItem = new SwipeMenuItem(AppUtil.getContext());
            deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF5, 0x34, 0x45)));
            // Each menu item is a quarter of the screen width, for example 270 px on a 1080 px
            // wide screen.
            deleteItem.setWidth(AppUtil.widthPixels() / 4);
            deleteItem.setTitle("取消关注");
            deleteItem.setTitleSize(14);
            deleteItem.setTitleColor(Color.WHITE);
            menu.addMenuItem(deleteItem);
        }
    };

    @Override
    public void onUserVisibleHint(boolean isVisibleToUser) {
        LogUtil.print(TAG, "setUserVisibleHint");
        // 已加载过且当前可见时，重新设置对话框
        if (!isFirst && isVisibleToUser) {
            setCustomDialog();
        }
    }

    /**
     * Buttons are identified by their string resource ids, which is why the listener switches on
     * R.string.cancel and R.string.ok; cancel only clears position, OK starts unsubscribe, and
     * either one closes the dialog.
     */
    private void setCustomDialog() {
        hideBtns();
        showTitle("确定取消关注？");
        showBtns(R.string.cancel, R.string.ok);
        setBtnsListener(new CustomDialog.BtnsListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.string.cancel:
                        position = defaultPosition;
                        break;
                    case R.string.ok:
                        unsubscribe();
                        break;
                }
                dismissCustomDialog();
            }
        });
    }

    private void getData() {
        showCustomLoading();
        String url = "https://api.service.example/patient-api/webapi/user/get-follow-list";
        HashMap<String, String> params = null;
        NetworkRequest.get(url, params, new NetworkResponseOld() {
            @Override
            public void onSuccess(String response) {
                dismissCustomLoading();
                // Parsing runs on the callback's thread; only the assignment to datas and the view
                // updates are posted to the UI thread.
                final ArrayList<UserOfFollow> parsed = GsonUtil.fromJson(response, new TypeToken<ArrayList<UserOfFollow>>() {
                }.getType());
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        datas = parsed;
                        adapter.setDatas(datas);
                        // A null or empty list hides the divider and shows the header's empty
                        // view; otherwise the reverse. unsubscribe repeats this check after a
                        // removal.
                        if (datas == null || datas.size() == 0) {
                            divider.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            divider.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                // On failure, datas and the list keep their previous contents.
                dismissCustomLoadingWithMsg(msg);
            }
        });
    }

    private void unsubscribe() {
        showCustomLoading();
        if (datas == null || datas.size() == 0) {
            return;
        }
        String url = "https://api.service.example/patient-api/webapi/user/cancel-follow";
        HashMap<String, String> params = new HashMap<>();
        // Sends the user_id of the entry stored in position, which must be a valid index into
        // datas at this point.
        params.put("user_id", datas.get(position).getUser_id());
        NetworkRequest.post(url, params, new NetworkResponseOld() {
            @Override
            public void onSuccess(String response) {
                // The removal changes datas on the callback's thread before the UI-thread block
                // redraws; afterwards the success message shows and position returns to -1 so
                // another unfollow can start.
                datas.remove(position);
                adapter.setDatas(datas);
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (datas == null || datas.size() == 0) {
                            divider.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            divider.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
                dismissCustomLoadingWithMsg("取消关注成功");
                position = defaultPosition;
            }

            @Override
            public void onFailure(String msg) {
                dismissCustomLoadingWithMsg("取消关注失败");
                // A failed request leaves datas unchanged and releases the pending row.
                position = defaultPosition;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llEnterprise:
                // Only the header's enterprise row is registered with this listener.
                startActivity(new Intent(AppUtil.getContext(), ContactEnterpriseIndexActivity.class));
                break;
        }
    }

    /**
     * ============================================================
     * csrl
     *
     * @see android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener
     * ============================================================
     */
    @Override
    public void onRefresh() {
        // getData shows its own loading dialog, so the swipe indicator is cleared straight away.
        getData();
        csrl.setRefreshing(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Index 0 is the header row, which is handled by its own click listener.
        if (position < 1) {
            return;
        }
        UserInfo userinfo = UserInfoUtil.getUserinfo();
        // 列表带有一个头部视图，因此数据下标需减一
        UserOfFollow userOfFollow = datas.get(position - 1);
        // Comparing the chat ids of the signed-in user and the chosen entry blocks opening a chat
        // with oneself.
        if (userinfo.getHuanxin_id().equals(userOfFollow.getHuanxin_id())) {
            showToast("不能和自己聊天");
        } else {
            Intent intent = new Intent(AppUtil.getContext(), AppChatActivity.class);
            intent.putExtra("userId", userOfFollow.getHuanxin_id());
            intent.putExtra("user_id", userOfFollow.getUser_id());
            intent.putExtra("user_id_from", userinfo.getUser_id());
            intent.putExtra("user_id_to", userOfFollow.getUser_id());
            intent.putExtra("dpim_user_id", userOfFollow.getDpim_user_id());
            intent.putExtra("dpim_user_id_to", userOfFollow.getDpim_user_id());
            intent.putExtra("dpim_user_id_from", userinfo.getDpim_user_id());
            // The display name falls back from remark to nick name to real name, then to an empty
            // string; for example, an empty remark and nick name "abc" give "abc". The same value
            // is sent as user_remark_to.
            intent.putExtra("user_remark", TextUtils.isEmpty(userOfFollow.getRemark()) ?
                    TextUtils.isEmpty(userOfFollow.getNick_name()) ?
                            TextUtils.isEmpty(userOfFollow.getReal_name()) ? "" : userOfFollow.getReal_name() :
                            userOfFollow.getNick_name() :
                    userOfFollow.getRemark());
            intent.putExtra("user_remark_to", TextUtils.isEmpty(userOfFollow.getRemark()) ?
                    TextUtils.isEmpty(userOfFollow.getNick_name()) ?
                            TextUtils.isEmpty(userOfFollow.getReal_name()) ? "" : userOfFollow.getReal_name() :
                            userOfFollow.getNick_name() :
                    userOfFollow.getRemark());
            intent.putExtra("user_remark_from", userinfo.getName());
            startActivity(intent);
        }
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        switch (index) {
            case 0:
                // A pending position means an earlier unfollow has not finished or been cancelled,
                // so a second tap only shows an in-progress toast.
                if (this.position > -1) {
                    showToast("正在取消关注");
                    return false;
                } else {
                    // The tapped row is stored before the dialog opens, because the dialog's OK
                    // handler reaches it through unsubscribe.
                    this.position = position;
                    showCustomDialog();
                    break;
                }
        }
        return false;
    }
}
