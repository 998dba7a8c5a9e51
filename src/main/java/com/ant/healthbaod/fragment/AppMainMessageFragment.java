/*
 * Shows the user's message conversations in a swipe-to-delete list and a banner for an ongoing
 * remote consultation. The list is assigned only in the MSGS_ACTIVITY local-broadcast receiver.
 * Opening the tab or pulling to refresh calls HXUtil.nativeMsgs. Before the adapter gets the list,
 * the receiver takes consultation start and end messages out of it and uses them to show or hide
 * the banner. Deleting is a two-step flow: the swipe menu saves a pending position and
 * conversation id, and then the confirmation dialog removes that conversation or cancels. Tapping
 * the banner's join text asks for camera and microphone permissions, marks the user online for the
 * order, and opens the consultation screen.
 */
package com.ant.healthbaod.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ant.healthbaod.R;
import com.ant.healthbaod.activity.AppChatActivityFuYi;
import com.ant.healthbaod.activity.ORTeleconsultingActivity;
import com.ant.healthbaod.adapter.AppMainMessageFragmentAdapter;
import com.ant.healthbaod.entity.Msg;
import com.ant.healthbaod.entity.ORTeleConsultationOrder;
import com.ant.healthbaod.entity.UserInfo;
import com.ant.healthbaod.util.MPermissionUtils;
import com.ant.healthbaod.util.ORTeleconsultationUtil;
import com.ant.healthbaod.util.UserInfoUtil;
import com.ant.healthbaod.util.hx.HXUtil;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.facebook.react.bridge.UiThreadUtil;
import com.zenvitor.library.util.AppUtil;
import com.zenvitor.library.util.BroadcastUtil;
import com.zenvitor.library.util.LogUtil;
import com.zenvitor.library.widget.CustomDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

public class AppMainMessageFragment extends BaseFragment implements AdapterView.OnItemClickListener, SwipeMenuListView.OnMenuItemClickListener{


    @BindView(R.id.smlv)
    SwipeMenuListView smlv;
    @BindView(R.id.emptyView)
    FrameLayout emptyView;

    /**
     * Null until the first broadcast arrives, and replaced as a whole by each one; the adapter
     * gets this same list reference.
     */
    private ArrayList<Msg> datas;//消息列表
    /**
     * Set at construction so the manager already exists when createView registers the receiver.
     */
    private LocalBroadcastManager mLocalBroadcastManager = BroadcastUtil.getLBM();
    private AppMainMessageFragmentAdapter adapter = new AppMainMessageFragmentAdapter();
    private final int defaultPosition = -1;
    /**
     * Acts as a lock: while it is above -1, a second swipe delete only shows a toast. Confirming
     * or cancelling in the dialog sets it back to -1.
     */
    private int position = defaultPosition;//待删除消息的位置
    /**
     * Saved together with position, so the dialog deletes the conversation that was swiped even if
     * a broadcast has replaced datas since.
     */
    private String pendingConversationId;//待删除消息的会话id
    @BindView(R.id.srl)
    SmartRefreshLayout srl;
    /**
     * Set by the receiver from a startMetting message; the join click builds its order from it.
     */
    public Msg mMeetingMsg;//用于保存正在进行中的会诊消息
    @BindView(R.id.tv_or_teleconsulting_orgnizer)
    TextView tv_or_teleconsulting_orgnizer;
    @BindView(R.id.tv_join_teleconsulting)
    TextView tv_join_teleconsulting;
    @BindView(R.id.ll_or_consulting_msg)
    LinearLayout ll_or_consulting_msg;//用于显示远程会诊消息

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; BaseFragment keeps the returned view in its view field.
        view = inflater.inflate(R.layout.fragment_app_main_message, null);
        ButterKnife.bind(this, view);
        // The receiver is registered here and unregistered only in onDestroy, so it keeps getting
        // broadcasts for the whole fragment lifetime.
        registerBroadcastReceiver();
        initView();
        return view;
    }

    @Override
    public void onFirstLoad() {
        // Clearing isFirst lets onUserVisibleHint set up the dialog again each time the tab
        // becomes visible later.
        isFirst = false;
        // Requests the message list; the receiver below fills the list from the MSGS_ACTIVITY
        // broadcast.
        HXUtil.nativeMsgs();
        setCustomDialog();
    }

    private void initView() {
        smlv.setAdapter(adapter);
        smlv.setMenuCreator(mSwipeMenuCreator);
        smlv.setOnMenuItemClickListener(this);
        smlv.setOnItemClickListener(this);
        //刷新
        srl.setEnableScrollContentWhenLoaded(true);
        // Only pull-to-refresh is used; the list has no paging.
        srl.setEnableLoadMore(false);
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                HXUtil.nativeMsgs();
                // The refresh indicator is closed at once, without waiting for the broadcast that
                // brings the new list.
                srl.finishRefresh();
            }
        });
    }


    @Override
    public void onUserVisibleHint(boolean isVisibleToUser) {
        // The first visible load is skipped here because onFirstLoad sets up the dialog itself.
        if (!isFirst && isVisibleToUser) {
            setCustomDialog();
        }
    }

    @OnClick({R.id.tv_join_teleconsulting})
    public void onClicked(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.tv_join_teleconsulting://加入会诊
                if (mMeetingMsg != null) {
                    ORTeleConsultationOrder order = new ORTeleConsultationOrder();
                    // order_id and user_id must hold decimal numbers; otherwise Long.parseLong
                    // throws NumberFormatException before any permission is requested.
                    order.setId(Long.parseLong(mMeetingMsg.getOrder_id()));
                    order.setJigouRoomId(mMeetingMsg.getDpim_user_id());
                    order.setOrganizeName(mMeetingMsg.getUser_remark());
                    order.setOrganizer(Long.parseLong(mMeetingMsg.getUser_id()));
                    order.setState("会诊中");
                    requestMPermissions(order);
                }
                break;
        }
    }


    /**
     * Sets up the shared dialog as a two-button delete confirmation. The button view ids are
     * string resource ids, so the listener switches on R.string values.
     */
    private void setCustomDialog() {
        hideBtns();
        showTitle("确定删除？");
        showBtns(new int[]{R.string.cancel, R.string.ok});
        setBtnsListener(new CustomDialog.BtnsListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.string.cancel:
                        // Cancelling frees the lock so the next swipe can open the dialog again.
                        position = defaultPosition;//取消移除,并重置position
                        break;
                    case R.string.ok:
                        removeMessage();
                        break;
                }
                // The dialog is closed after either button.
                dismissCustomDialog();
            }
        });
    }


    private void removeMessage() {
        // Does nothing when no list has arrived yet or the list is empty.
        if (datas == null || datas.size() == 0) {
            return;
        }

        // Uses the conversation id saved when the swipe menu was clicked, so a broadcast that
        // replaced datas in between does not change which message is removed.
        HXUtil.removeMessage(pendingConversationId, true);
        // Asks for a new list, so that the next broadcast shows the list without the deleted
        // conversation.
        HXUtil.nativeMsgs();
        position = defaultPosition;//重置点击位置
    }

    /**
     * Builds the single Delete item; onMenuItemClick treats index 0 as that item.
     */
    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {

        @Override
        public void create(SwipeMenu menu) {
            SwipeMenuItem openItem = new SwipeMenuItem(AppUtil.getContext());
            openItem.setBackground(new ColorDrawable(Color.rgb(0xF5, 0x34, 0x45)));
            // The item is a quarter of the screen width; for example, 1080 px wide gives 1080 / 4
            // = 270 px.
            openItem.setWidth((AppUtil.widthPixels() / 4));
            openItem.setTitle("删除");
            openItem.setTitleSize(14);
            openItem.setTitleColor(Color.WHITE);
            menu.addMenuItem(openItem);
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (datas == null || datas.size() == 0) {
            return;
        }
        UserInfo userinfo = UserInfoUtil.getUserinfo();
        // position indexes the filtered list, which matches what the adapter shows, because both
        // share datas.
        Msg msg = datas.get(position);
        // A conversation whose id equals the user's own chat id opens no chat; only a toast is
        // shown.
        if (userinfo.getHuanxin_id().equals(msg.getConversation_id())) {
            showToast("不能和自己聊天");
        } else {
            // The chat screen gets the peer's ids under both plain keys and _to keys, and the
            // user's own ids under _from keys.
            Intent intent = new Intent(AppUtil.getContext(), AppChatActivityFuYi.class);
            intent.putExtra("userId", msg.getConversation_id());
            intent.putExtra("user_id", msg.getUser_id());
            intent.putExtra("user_id_from", userinfo.getUser_id());
            intent.putExtra("user_id_to", msg.getUser_id());
            intent.putExtra("dpim_user_id",msg.getDpim_user_id());
            intent.putExtra("dpim_user_id_to",msg.getDpim_user_id());
            intent.putExtra("dpim_user_id_from",userinfo.getDpim_user_id());
            intent.putExtra("user_remark", msg.getUser_remark());
            intent.putExtra("user_remark_to", msg.getUser_remark());
            intent.putExtra("user_remark_from", userinfo.getName());
            intent.putExtra("extType",msg.getExtType());//消息类型
            intent.putExtra("order_id",msg.getOrder_id());
            intent.putExtra("hopitalName",msg.getHospitalName());
            intent.putExtra("message_txt",msg.getMessage());
            startActivity(intent);
        }
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        if (0 == index) {
            // A delete that is still pending blocks a new one until the dialog is answered.
            if (this.position > defaultPosition) {
                showToast("正在删除");
            } else {
                this.position = position;
                // The conversation id is taken now, so later broadcasts cannot change which
                // conversation gets deleted.
                pendingConversationId = datas.get(position).getConversation_id();
                showCustomDialog();
            }
        }
        return false;
    }


    private void registerBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // Only this action is accepted, and the list is read from an extra with the same name.
        intentFilter.addAction("MSGS_ACTIVITY");
        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);
    }

    private void unregisterBroadcastReceiver() {
        if (mLocalBroadcastManager != null && mBroadcastReceiver != null)
            mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "MSGS_ACTIVITY".equals(intent.getAction())) {
                LogUtil.print(TAG, "MSGS_ACTIVITY");
                // The received list replaces the old one completely, including being set to null
                // when the extra is missing.
                datas = intent.getParcelableArrayListExtra("MSGS_ACTIVITY");
                if (datas != null && datas.size() > 0) {
                    for (int i = 0; i < datas.size(); i++) {
                        Msg msg = datas.get(i);
                        if (msg != null) {
                            // If several startMetting messages arrive, the last one in the loop is
                            // kept in mMeetingMsg and shown in the banner.
                            if ("startMetting".equals(msg.getExtType())) {//表示接收到开始会诊的消息
                                mMeetingMsg = msg;
                                tv_join_teleconsulting.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                                tv_or_teleconsulting_orgnizer.setText("[" + mMeetingMsg.getUser_remark() + "发起的会诊]正在进行，");
                                ll_or_consulting_msg.setVisibility(View.VISIBLE);//显示会诊信息
                                // Consultation-start messages show only in the banner, never as
                                // list rows.
                                datas.remove(i);//移除这条消息，不显示进行中的会诊消息
                                // Stepping back keeps the loop from skipping an element. For
                                // example, removing index 2 of 5 moves the old index 3 to 2, and
                                // i-- then i++ checks index 2 again.
                                i--;
                            } else if ("endMetting".equals(msg.getExtType())) {//会诊结束
                                if (ll_or_consulting_msg.getVisibility() == View.VISIBLE) {
                                    ll_or_consulting_msg.setVisibility(View.GONE);//表示会诊结束消息，则隐藏这条信息
                                }
                                // An end message also deletes its conversation from the message
                                // store, not just from this list.
                                HXUtil.removeMessage(msg.getConversation_id(), true);
                                datas.remove(i);//移除这条消息
                                i--;
                            }
                        }
                    }
                }
                // The adapter gets the filtered list before the UI-thread block refreshes it.
                adapter.setDatas(datas);
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The empty view is shown both when the list is null and when every
                        // message was filtered out.
                        if (datas == null || datas.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }
    };

    private void requestMPermissions(final ORTeleConsultationOrder order) {
        // Request code 1 is matched by MPermissionUtils when onRequestPermissionsResult forwards
        // the result.
        MPermissionUtils.requestPermissionsResult(this, 1, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}
                , new MPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        // The loading indicator stays until updatePersonState calls back with
                        // success or failure.
                        showCustomLoadingWithMsg("正在请求中...");
                        ORTeleconsultationUtil.getInstance().updatePersonState("online", order, new ORTeleconsultationUtil.UpdatePersonStateCallback() {
                            @Override
                            public void onSuccess(String msg) {
                                dismissCustomLoading();
                                Intent intent = new Intent(getActivity(), ORTeleconsultingActivity.class);
                                intent.putExtra("order", order);
                                startActivity(intent);
                                ll_or_consulting_msg.setVisibility(View.GONE);
                                // Once the user has joined, the banner is hidden and the
                                // consultation conversation is deleted.
                                HXUtil.removeMessage(mMeetingMsg.getConversation_id(), true);//移除掉这条消息；
                            }

                            @Override
                            public void onFailure(String msg) {
                                // On failure only the loading indicator is closed; the banner
                                // stays, so the user can tap join again.
                                dismissCustomLoading();
                            }
                        });
                    }

                    @Override
                    public void onPermissionDenied() {
                        MPermissionUtils.showTipsDialog(getActivity());
                    }
                });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The result must be forwarded here, or the granted and denied callbacks set up in
        // requestMPermissions never run.
        MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops broadcasts from reaching views that are being
        // torn down.
        unregisterBroadcastReceiver();
        super.onDestroy();
    }
}
