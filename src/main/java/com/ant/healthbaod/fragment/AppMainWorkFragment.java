/*
 * Shows the signed-in user's work entries as a three-column grid under a full-width header, and
 * sends a tapped entry to a web page, a native screen or a React Native route. The entry list is
 * built once from the stored user info by matching each of the user's works against the system
 * catalog. The adapter reports item taps and role-label clicks back to this fragment. A role
 * picker, built on first load from the stored role list, posts a role change, stores the returned
 * user and asks a registered listener to refresh. Schedule entries first query existing schedule
 * drafts to choose their route.
 */
package com.ant.healthbaod.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.activity.AppWebViewActivity;
import com.ant.healthbaod.activity.AppX5WebViewActivity;
import com.ant.healthbaod.activity.ConsultingOrderIndexActivity;
import com.ant.healthbaod.activity.HealthHospitalServicesHealthReportSearchActivity;
import com.ant.healthbaod.activity.ORTeleconsultationRecordActivity;
import com.ant.healthbaod.adapter.AppMainWorkFragmentAdapter;
import com.ant.healthbaod.constant.ReqResConstant;
import com.ant.healthbaod.constant.SystemResource;
import com.ant.healthbaod.entity.RoleItem;
import com.ant.healthbaod.entity.ScheduleDraft;
import com.ant.healthbaod.entity.UserInfo;
import com.ant.healthbaod.entity.Work;
import com.ant.healthbaod.entity.WorkItem;
import com.ant.healthbaod.util.UserInfoUtil;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponseOld;
import com.ant.healthbaod.util.reactnative.ReactNativeActivity;
import com.bigkoo.pickerview.OptionsPickerView;
import com.facebook.react.bridge.UiThreadUtil;
import com.zenvitor.library.util.AppUtil;
import com.zenvitor.library.util.BroadcastUtil;
import com.zenvitor.library.util.GsonUtil;
import com.zenvitor.library.util.LogUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

public class AppMainWorkFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.rv)
    RecyclerView rv;

    /**
     * Grid contents: setViewData adds the header item first, so index 0 is the header and the work
     * entries follow. Item click positions and span sizes both index into this list.
     */
    private ArrayList<WorkItem> datas = new ArrayList<>();

    private AppMainWorkFragmentAdapter adapter = new AppMainWorkFragmentAdapter();

    /**
     * Optional. It is called on the UI thread after a successful role change; when it is null, the
     * change happens without a refresh.
     */
    private OnNotifyDataSetChangedListener mOnNotifyDataSetChangedListener;

    /**
     * Roles of the stored user, copied in onFirstLoad. Their order matches the picker entries, so
     * a picked index selects the role at the same index here.
     */
    private ArrayList<RoleItem> role_list = new ArrayList<>();

    /**
     * Created in onFirstLoad, so the role click handled in onClick relies on first load having
     * run.
     */
    OptionsPickerView pvOptions;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent, so the root's layout params are not resolved against the
        // container.
        view = inflater.inflate(R.layout.fragment_app_main_work, null);

        // Fields must be bound before initView runs, because it uses rv.
        ButterKnife.bind(this, view);

        initView();

        return view;
    }

    @Override
    public void onFirstLoad() {
        isFirst = false;
        UserInfo userInfo = UserInfoUtil.getUserinfo();

        // A missing user or role list leaves role_list empty, which gives an empty picker and
        // makes changeRole ignore any pick.
        if (userInfo != null && userInfo.getRole_list() != null) {
            role_list.addAll(userInfo.getRole_list());
        }

        initOptionsPickerView();
    }

    private void initOptionsPickerView(){

        // One display name per role, kept in role_list order.
        final ArrayList<String> roles = new ArrayList<>();
        for (RoleItem r : role_list) {
            roles.add(r.getName());
        }

        pvOptions = new OptionsPickerView.Builder(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {

                // options1 is the index of the chosen name, which is also the role's index in
                // role_list.
                changeRole(options1);

            }
        }).setTitleText("切换角色").setSubmitText(getString(R.string.ok)).setCancelText(getString(R.string.cancel))
                .setCyclic(false, false, false).setOutSideCancelable(true).setTitleBgColor(Color.WHITE).setSubmitColor(0xFF10A1FF).setCancelColor(0xFF10A1FF).build();

        pvOptions.setPicker(roles);
    }

    @Override
    public void onUserVisibleHint(boolean isVisibleToUser) {
        // Hiding the page closes any popup the adapter has open.
        if (!isVisibleToUser) {
            adapter.dismissPopupWindow();
        }
    }

    private void initView() {

        // The data is given to the adapter before the adapter is attached to the RecyclerView.
        setViewData();
        adapter.setOnClickListener(this);
        adapter.setOnItemClickListener(mOnItemClickListener);

        rv.setAdapter(adapter);
        // Three-column grid in which the header spans the full row; see SizeLookup.
        rv.setLayoutManager(new LayoutManager(AppUtil.getContext()));
    }

    private void setViewData() {
        // Type 0 header at position 0; the item click listener ignores this position.
        datas.add(new WorkItem(0, "头部", "", -1));
        UserInfo userInfo = UserInfoUtil.getUserinfo();
        // Each user work is matched by comparing its name with each catalog item's work id. Only
        // the first matching catalog item is added, works with no match are skipped, and the grid
        // follows the user's work order. For example, user works 015 and 999 with only 015 in the
        // catalog give [header, 015 item].
        if (userInfo != null && userInfo.getWork_list() != null && userInfo.getWork_list().size() != 0) {
            for (Work w : userInfo.getWork_list()) {

                for (WorkItem temp : SystemResource.getWorkItems()) {

                    if (temp.getWork().equals(w.getName())) {
                        datas.add(temp);
                        break;
                    }

                }

            }

        }

        adapter.setDatas(datas);
    }

    @Override
    public void onClick(View v) {
        // tvRole clicks arrive through the adapter, which received this fragment as its click
        // listener.
        if (v.getId() == R.id.tvRole) {
            pvOptions.show();
        }
    }

    private void changeRole(int opetionNum){

        // Ignored when no roles are loaded. Picking the role already set as the default sends no
        // request.
        if (role_list.size() != 0) {
            UserInfo userinfo = UserInfoUtil.getUserinfo();
            String role_id = role_list.get(opetionNum).getId();
            if (!role_id.equals(userinfo.getDefault_role_id())) {

                HashMap<String, String> para = new HashMap<>();
                para.put("user_id", userinfo.getUser_id());
                para.put("role_id", role_id);
                // Sends the current user_id together with the chosen role_id.
                changeRole(para);
            }
        }
    }

    private void changeRole(HashMap<String, String> para) {
        showCustomLoading();
        if (datas == null || datas.size() == 0) {
            return;
        }
        // On success, the response is parsed as the full new user info. It replaces the stored
        // user, a LOGIN_ACTIVITY broadcast is sent, and then the listener is asked to refresh.
        NetworkRequest.post("https://his-api.example/admin-api/system-api/webapi/user/change-default-role", para, new NetworkResponseOld() {
            @Override
            public void onSuccess(String response) {

                UserInfo newUserInfo = GsonUtil.fromJson(response, UserInfo.class);
                if (newUserInfo == null) {
                    dismissCustomLoadingWithMsg(R.string.internet_hospital_data_exception);
                    return;
                }
                UserInfo oldUserInfo  = UserInfoUtil.getUserinfo();
                // The previous hospital id overrides the one in the response, but only when an old
                // user is stored.
                if(oldUserInfo != null) {
                    newUserInfo.setHospital_id(oldUserInfo.getHospital_id());
                }
                UserInfoUtil.login(newUserInfo);
                BroadcastUtil.sendBroadcast(new Intent("LOGIN_ACTIVITY"));

                // The listener is called through UiThreadUtil, so it runs on the UI thread
                // whichever thread delivered the response.
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mOnNotifyDataSetChangedListener != null) {
                            mOnNotifyDataSetChangedListener.notifyDataSetChanged();
                        }

                    }
                });
                // Loading is dismissed right after the post, possibly before the listener has run.
                dismissCustomLoading();
            }

            @Override
            public void onFailure(String message) {
                // A failed request closes the loading view and shows the failure message.
                dismissCustomLoadingWithMsg(message);
            }
        });
    }

    private class LayoutManager extends GridLayoutManager {

        public LayoutManager(Context context) {
            super(context, 3);
            setSpanSizeLookup(new SizeLookup());
        }
    }

    private class SizeLookup extends GridLayoutManager.SpanSizeLookup {
        @Override
        public int getSpanSize(int position) {

            // Header items (type 0) take all 3 columns and every other item takes one, so work
            // entries fill rows of three. For example, positions 1 to 3 form the first row under
            // the header.
            if (datas.get(position).getType() == 0) {
                return 3;
            }

            return 1;
        }
    }


    //跳转到科室排班信息
    private void checkShedulePower() {
        final Intent intent = new Intent(AppUtil.getContext(), ReactNativeActivity.class);
        // Carries the user info plus a routeName; it is serialized to JSON in the data extra.
        final HashMap<String, Object> data = new HashMap<>();
        data.put("UserInfo", UserInfoUtil.getUserinfo());

        // Only users with power 002002 query for drafts; all other users go straight to the
        // ScheduleDraft route.
        if (UserInfoUtil.hasPower("002002")) {

            showCustomLoading();

            HashMap<String, String> para = new HashMap<>();
            para.put("user_id", UserInfoUtil.getUserinfo().getUser_id());
            NetworkRequest.get("https://his-api.example/admin-api/schedule-api/webapi/sch-department-schedule/get-sch-department-schedules-by-status-and-userid", para, new NetworkResponseOld() {
                @Override
                public void onSuccess(String response) {
                    dismissCustomLoading();
                    ArrayList<ScheduleDraft> scheduleDrafts = GsonUtil.fromJson(response, new TypeToken<ArrayList<ScheduleDraft>>() {
                    }.getType());
                    // A null or empty draft list opens ScheduleCreate, and any existing draft
                    // opens ScheduleDraft.
                    if (scheduleDrafts == null || scheduleDrafts.size() == 0) {

                        data.put("routeName", "ScheduleCreate");
                        intent.putExtra("data", GsonUtil.toJson(data));
                        startActivityForResult(intent, ReqResConstant.REACT_NATIVE);

                    } else {

                        data.put("routeName", "ScheduleDraft");
                        intent.putExtra("data", GsonUtil.toJson(data));
                        startActivityForResult(intent, ReqResConstant.REACT_NATIVE);
                    }
                }

                @Override
                public void onFailure(String message) {
                    // On failure no screen is opened; only the message is shown.
                    dismissCustomLoadingWithMsg(message);
                }
            });

        } else {
            data.put("routeName", "ScheduleDraft");
            intent.putExtra("data", GsonUtil.toJson(data));
            startActivityForResult(intent, ReqResConstant.REACT_NATIVE);
        }

    }

    public interface OnNotifyDataSetChangedListener {

        void notifyDataSetChanged();

    }


    public void setOnNotifyDataSetChangedListener(OnNotifyDataSetChangedListener onNotifyDataSetChangedListener) {
        mOnNotifyDataSetChangedListener = onNotifyDataSetChangedListener;
    }

    private AppMainWorkFragmentAdapter.OnItemClickListener mOnItemClickListener = new AppMainWorkFragmentAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {

            // Position 0 is the header, so tapping it opens nothing.
            if (position <= 0) {
                return;
            }

            String workid = datas.get(position).getWork();

            Intent intent = null;

            // Work ids 002, 061, 080, 117, 051, 134 and 146 each have a branch that returns. Every
            // other id falls through to the React Native launch below.
            if ("002".equals(workid)) {
                checkShedulePower();
                return;
            }

            // 061 and 080 open AppWebViewActivity with a Title and a Url extra.
            if ("061".equals(workid)) {

                intent = new Intent(AppUtil.getContext(), AppWebViewActivity.class);
                intent.putExtra("Title", "陪诊服务");
                intent.putExtra("Url", "https://his-app-web.example/peizhen/transit/");
                startActivity(intent);
                return;
            }

            if ("080".equals(workid)) {

                intent = new Intent(AppUtil.getContext(), AppWebViewActivity.class);
                intent.putExtra("Title", "协同办公");
                intent.putExtra("Url", "http://demo.rockoa.com/?d=we");
                startActivity(intent);
                return;
            }

            if ("117".equals(workid)) {

                // 117 uses AppX5WebViewActivity, which also receives UrlType 3 alongside the title
                // and URL.
                intent = new Intent(AppUtil.getContext(), AppX5WebViewActivity.class);
                intent.putExtra("Title", "动力保障");
                intent.putExtra("UrlType", 3);//动力保障
                intent.putExtra("Url", "http://203.0.113.18:28033/appdist/#/");
                startActivity(intent);
                return;
            }

            // 051, 134 and 146 open native activities without extras.
            if("051".equals(workid)){

                intent = new Intent(AppUtil.getContext(),HealthHospitalServicesHealthReportSearchActivity.class);
                startActivity(intent);
                return;
            }

            if("134".equals(workid)){

                intent = new Intent(AppUtil.getContext(),ConsultingOrderIndexActivity.class);
                startActivity(intent);
                return;
            }

            if("146".equals(workid)){

                intent = new Intent(AppUtil.getContext(),ORTeleconsultationRecordActivity.class);
                startActivity(intent);
                return;

            }

            intent = new Intent(AppUtil.getContext(), ReactNativeActivity.class);
            HashMap<String, Object> data = new HashMap<>();
            data.put("UserInfo", UserInfoUtil.getUserinfo());

            // Maps the remaining ids to route names. An id outside this list, such as 004, still
            // launches ReactNativeActivity with the user info but no routeName.
            if ("003".equals(workid)) {
                data.put("routeName", "RoomManage");
            } else if ("015".equals(workid)) {
                data.put("routeName", "ScheduleManage");
            } else if ("016".equals(workid)) {
                data.put("routeName", "ScheduleCycle");
            } else if ("017".equals(workid)) {
                data.put("routeName", "OutpatientBook");
            } else if ("018".equals(workid)) {
                data.put("routeName", "OutpatientNumberCheckIn");
            } else if ("026".equals(workid)) {
                data.put("routeName", "DocOutpatientInfo");
            } else if ("032".equals(workid)) {
                data.put("routeName", "OutpatientPatientManage");
            } else if ("050".equals(workid)) {
                data.put("routeName", "DocReportList");
            }

            intent.putExtra("data", GsonUtil.toJson(data));
            // Started for a result under the REACT_NATIVE request code, like the schedule routes.
            startActivityForResult(intent, ReqResConstant.REACT_NATIVE);

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only SCAN_FOR_WEB results are acted on, and only by logging. Other request codes get
        // just the super call.
        if (requestCode == ReqResConstant.SCAN_FOR_WEB) {

            LogUtil.print(TAG, "scan");

        }

    }

}
