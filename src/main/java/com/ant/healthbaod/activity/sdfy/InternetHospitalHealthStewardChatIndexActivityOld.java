/*
 * Shows the health-steward service-order chat screen on top of the base chat activity, adding a
 * tappable line of package-service names, a medical-records link and a start-receiving button.
 * setChildViewDatas picks which package list to show and sets visibility from diagnosisStatus.
 * Network calls to accept or close the order change diagnosisStatus and then post a runnable that
 * redraws the views on the UI thread. The package fields and videoInterrogationSelectWaitingList
 * are shared state: click handlers read them, and server responses and incoming IM messages update
 * them.
 */
package com.ant.healthbaod.activity.sdfy;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ant.healthbaod.R;
import com.ant.healthbaod.activity.AppX5WebViewActivity;
import com.ant.healthbaod.constant.CustomEnum;
import com.ant.healthbaod.entity.WorkItem;
import com.ant.healthbaod.entity.sdfy.AddResultDto;
import com.ant.healthbaod.entity.sdfy.BindCardDto;
import com.ant.healthbaod.entity.sdfy.InternetHospitalIMMsg;
import com.ant.healthbaod.entity.sdfy.PackageServiceDto;
import com.ant.healthbaod.util.UserInfoUtil;
import com.ant.healthbaod.util.network.GeneralRequest;
import com.ant.healthbaod.util.network.GeneralResponse;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponse;
import com.ant.healthbaod.widget.sdfy.HealthStewardEndServiceDialog;
import com.zenvitor.library.util.AppUtil;
import com.zenvitor.library.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 互联网（健康管家，服务订单）聊天始诊，其他参照互联网聊天室读取
 */

public class InternetHospitalHealthStewardChatIndexActivityOld extends InternetHospitalChatIndexActivityOld {
    // 当前浏览套餐
    private PackageServiceDto currentPackageService;
    // 当前已购买订单对应的套餐
    private ArrayList<PackageServiceDto> purchasedPackageService;
    // 历史已购买对应的套餐
    private ArrayList<PackageServiceDto> purchasedPackageServiceByUser;
    // 结束服务dialog
    private HealthStewardEndServiceDialog endServiceDialog;

    /**
     * Filled by ButterKnife.bind in onCreate, so these are null before that call and after the
     * binding's unbind clears them.
     */
    @BindView(R.id.tvPackageService)
    TextView tvPackageService;
    @BindView(R.id.tvMedicalRecords)
    TextView tvMedicalRecords;
    @BindView(R.id.tvStartReceiving)
    TextView tvStartReceiving;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initCustomDialog();
        // The layout must be set before ButterKnife.bind, or the bound views would not be found.
        setContentView(R.layout.activity_internet_hospital_health_steward_chat_index_old);
        ButterKnife.bind(this);
    }

    @Override
    protected void setChildViewDatas() {
        // Span taps are dispatched by tvPackageServiceOnTouchListener, which finds the
        // ClickableSpan under the finger itself.
        tvPackageService.setOnTouchListener(tvPackageServiceOnTouchListener);
        // A transparent highlight means tapping a span leaves no coloured background on the
        // pressed text.
        tvPackageService.setHighlightColor(getResources().getColor(android.R.color.transparent));
        // The three sources are tried in order: packages bought on this order, then the user's
        // purchase history, then the package being browsed; only the first non-empty one is shown.
        currentPackageService = videoInterrogationSelectWaitingList.getCurrentPackageService();
        purchasedPackageService = videoInterrogationSelectWaitingList.getPurchasedPackageService();
        purchasedPackageServiceByUser = videoInterrogationSelectWaitingList.getPurchasedPackageServiceByUser();
        // 当前购买服务判定
        if (purchasedPackageService != null && !purchasedPackageService.isEmpty()) {
            // 当前购买服务，当前订单的一个或者多个
            currentPackageService("当前购买服务：", purchasedPackageService);
        } else if (purchasedPackageServiceByUser != null && !purchasedPackageServiceByUser.isEmpty()) {
            // 历史已购买服务，包含本订单和其他，一个或多个
            currentPackageService("历史购买服务：", purchasedPackageServiceByUser);
        } else if (currentPackageService != null) {
            // The single browsed package is wrapped in a list so the same renderer serves all
            // three cases.
            ArrayList<PackageServiceDto> list = new ArrayList<>();
            list.add(currentPackageService);
            // 都没有的情况，使用浏览中过来的
            currentPackageService("当前浏览服务：", list);
        }
        if (videoInterrogationSelectWaitingList != null) {
            initVisibleOrGone();
        }
        tvMedicalRecords.setOnClickListener(this);
        tvStartReceiving.setOnClickListener(this);
    }

    /**
     * Writes the label followed by "name，" for each package with a non-empty name, each as its own
     * clickable span, then drops the final comma. For example, label L with names A, empty and B
     * gives "LA，B，", which is trimmed to "LA，B".
     */
    private void currentPackageService(String str, ArrayList<PackageServiceDto> list) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
        // Set only when a name is appended, so the trailing delete never cuts the label's last
        // character when every name is empty.
        boolean isChange = false;
        for (final PackageServiceDto currentPackageService : list) {
            final String packageServiceName = currentPackageService.getPackageServiceName();
            if (TextUtils.isEmpty(packageServiceName)) {
                continue;
            }
            // 不等于空
            isChange = true;
            // The comma sits inside the span, so the whole "name，" segment responds to taps.
            final SpannableString spannableString = new SpannableString(new StringBuilder(packageServiceName).append("，"));
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    // Uses the loop's final variable, so each span opens the order of its own
                    // package, not the last one in the list.
                    onClickClickableSpanCurrentPackageService(currentPackageService);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // super applies the default link styling first; the override then replaces its
                    // colour and underline.
                    super.updateDrawState(ds);
                    updateDrawStateClickableSpan(ds);
                }
            }, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(spannableString);
        }
        if (isChange) {
            int length = spannableStringBuilder.length();
            // Removes the one character at the end, which is the comma after the last name.
            spannableStringBuilder.delete(length - 1, length);
        }
        tvPackageService.setText(spannableStringBuilder);
    }

    /**
     * Opens the order-detail web page with planOrderId passed as a JSON Params extra; does nothing
     * when the package has no planOrderId.
     */
    private void onClickClickableSpanCurrentPackageService(PackageServiceDto packageServiceDto) {
        final String planOrderId = packageServiceDto.getPlanOrderId();
        if (TextUtils.isEmpty(planOrderId)) {
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("planOrderId", planOrderId);
        startActivity(new Intent(AppUtil.getContext(), AppX5WebViewActivity.class).
                putExtra("Title", "订单详情").
                putExtra("Params", GsonUtil.toJson(hashMap)).
                putExtra("Url", "https://h5.clinic-portal.example/pkg/order-detail"));
    }

    private void updateDrawStateClickableSpan(TextPaint ds) {
        ds.setColor(getResources().getColor(R.color.app_blue));
        ds.setUnderlineText(false);    //去掉下划线
    }

    /**
     * Maps a touch to a character offset in the laid-out text and fires the ClickableSpan found
     * there.
     */
    private View.OnTouchListener tvPackageServiceOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            int action = event.getAction();
            TextView widget = (TextView) view;
            CharSequence text = widget.getText();
            if (action == MotionEvent.ACTION_UP ||
                    action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Padding is subtracted and scroll added to turn view coordinates into layout
                // coordinates; for example, a touch at x=50 with left padding 10 and scrollX 0
                // gives 40.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                // The vertical position selects the line, and the horizontal position then selects
                // the character offset within that line.
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                // Only span-bearing text can hold links; the plain layout text has none.
                if (!(text instanceof Spanned)) {
                    return false;
                }
                Spanned buffer = (Spanned) text;
                // A zero-length range at off returns the spans that cover that character.
                ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
                if (links.length > 0) {
                    // The click fires only on UP. DOWN over a link is still consumed, so the rest
                    // of the gesture comes to this listener.
                    if (action == MotionEvent.ACTION_UP) {
                        links[0].onClick(widget);
                    }
                    return true;
                }
            }
            // Other actions, and touches outside any link, fall through to the TextView's own
            // handling.
            return false;
        }
    };

    @Override
    protected void getChildDatas() {
        // 获取当前就诊人列表
        listSearchByOutpatientRecord();
        getMedicalCardForApp();
    }

    /**
     * The start button shows only while the order waits to be accepted, the input bar only while
     * it is in service, and both are hidden for any other status.
     */
    private void initVisibleOrGone() {
        if (AppUtil.getKey(R.string.DAI_JIE_DAN).equals(diagnosisStatus)) {
            tvStartReceiving.setVisibility(View.VISIBLE);
            llInput.setVisibility(View.GONE);
        } else if (AppUtil.getKey(R.string.FU_WU_ZHONG).equals(diagnosisStatus)) {
            tvStartReceiving.setVisibility(View.GONE);
            llInput.setVisibility(View.VISIBLE);
        } else {
            tvStartReceiving.setVisibility(View.GONE);
            llInput.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onRefreshChild() {
        // The base chat list is emptied before the visibility is re-evaluated for the reloaded
        // order.
        if (datas != null && !datas.isEmpty()) {
            datas.clear();
        }
        initVisibleOrGone();
    }

    @Override
    protected void onRefreshEnd() {
        listSearchByOutpatientRecord();
        getMedicalCardForApp();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onClick(View v) {
        // super runs first, so the base activity still handles its own view ids before the ids
        // below are matched.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tvMedicalRecords:
                final String baseUrl = UserInfoUtil.getUserinfo().getApiHost();
                if (TextUtils.isEmpty(baseUrl)) {
                    showToast("数据异常");
                    return;
                }
                // The inner card number comes from getMedicalCardForApp; until that response sets
                // it, this click only shows a toast.
                if (TextUtils.isEmpty(videoInterrogationSelectWaitingList.getInnerCardNumber())) {
                    showToast("用户本人尚未绑卡");
                    return;
                }
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("innerCardNumber", videoInterrogationSelectWaitingList.getInnerCardNumber());
                startActivity(new Intent(AppUtil.getContext(), AppX5WebViewActivity.class).
                        putExtra("Params", GsonUtil.toJson(hashMap)).
                        putExtra("Url", new StringBuilder(baseUrl).append("app-patient-info").toString()));
                break;
            case R.id.tvStartReceiving:
                receiviedOrder();
                break;
            case R.id.tv_end_service_submmit:
                closeServiceOrder();
                break;
            case R.id.tv_work:
                // The clicked work view carries its position in workItems as its tag.
                if (workItems == null || workItems.isEmpty()) {
                    return;
                }
                Object tag = v.getTag();
                if (tag == null) {
                    return;
                }
                WorkItem workItem = workItems.get((int) tag);
                if (workItem == null) {
                    return;
                }
                // Only work code 20007 opens the end-service dialog; other work items do nothing
                // here.
                if ("20007".equals(workItem.getWork())) {
                    // 显示结束服务dialog
                    if (endServiceDialog == null) {
                        // The dialog is created once and reused, and its submit button routes back
                        // to this onClick as tv_end_service_submmit.
                        endServiceDialog = new HealthStewardEndServiceDialog(this);
                        endServiceDialog.setOnClickListener(this);
                    }
                    String string = getResources().getString(R.string.internet_hospital_health_steward_end_service_remark);
                    // Shows the remark resource only up to its first full-width opening
                    // parenthesis; for example, "abc（x）" shows as "abc".
                    endServiceDialog.show(string.substring(0, string.indexOf("（")));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Asks for the user's own medical cards and stores the first card's inner card number on the
     * order item. An empty response, an empty list or a failure leaves the stored number
     * unchanged.
     */
    private void getMedicalCardForApp() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userId", videoInterrogationSelectWaitingList.getUserId());
        hashMap.put("relationship", "本人");
        NetworkRequest.getOkHttp(GeneralRequest.newBuilder().
                url("https://api.clinic-portal.example/admin-api/hospital-internet-api/webapi/bindcard/get-medical-card-for-app").
                params(hashMap).
                newNetworkResponse(new NetworkResponse() {

                    @Override
                    public void onSuccess(GeneralResponse response) {
                        String strResult = response.getResponse();
                        if (TextUtils.isEmpty(strResult)) {
                            return;
                        }
                        ArrayList<BindCardDto> bindCardDtos = GsonUtil.fromJson(strResult, new TypeToken<ArrayList<BindCardDto>>() {
                        }.getType());
                        if (bindCardDtos != null && !bindCardDtos.isEmpty()) {
                            videoInterrogationSelectWaitingList.setInnerCardNumber(bindCardDtos.get(0).getInnerCardNumber());
                        }
                    }

                    @Override
                    public void onFailure(GeneralResponse response) {

                    }
                }).
                build());
    }

    /**
     * One shared instance is posted each time the order is accepted.
     */
    private Runnable onRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            onRefresh();
        }
    };

    /**
     * Accepts the order for the current manager. On success the status becomes in-service before
     * the refresh runs, so the refreshed view shows the input bar and hides the start button.
     */
    private void receiviedOrder() {
        showCustomLoading();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("serviceOrderId", videoInterrogationSelectWaitingList.getId());
        hashMap.put("managerId", UserInfoUtil.getUserinfo().getUser_id());
        NetworkRequest.post(GeneralRequest.newBuilder().
                url("https://api.clinic-portal.example/admin-api/hospital-internet-api/webapi/subject-service-order/receivied-order-for-app").
                params(hashMap).
                newNetworkResponse(new NetworkResponse() {
                    @Override
                    public void onSuccess(GeneralResponse response) {
                        diagnosisStatus = AppUtil.getKey(R.string.FU_WU_ZHONG);
                        String strResult = response.getResponse();
                        if (!TextUtils.isEmpty(strResult)) {
                            AddResultDto addResult = GsonUtil.fromJson(strResult, "data", AddResultDto.class);
                            if (addResult != null) {
                                // The returned sheet id is saved on the order item when the
                                // response carries one.
                                videoInterrogationSelectWaitingList.setSheetId(addResult.getSheetId());
                            }
                        }
                        runOnUiThread(onRefreshRunnable);
                        dismissCustomLoading();
                    }

                    @Override
                    public void onFailure(GeneralResponse response) {
                        // On failure the server message is shown and diagnosisStatus keeps its
                        // earlier value.
                        dismissCustomLoadingWithMsg(response.getMessage());
                    }
                }).
                build());
    }

    /**
     * Redraws the buttons for the new status and then scrolls the chat to the latest message.
     */
    private Runnable initVisibleOrGoneRunnable = new Runnable() {
        @Override
        public void run() {
            initVisibleOrGone();
            sendMessageScrollToPosition();
        }
    };

    /**
     * Closes the order with the remark from endServiceDialog, so it depends on the dialog having
     * been created in the tv_work branch.
     */
    private void closeServiceOrder() {
        showCustomLoading();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("serviceOrderId", videoInterrogationSelectWaitingList.getId());
        hashMap.put("closeNote", endServiceDialog.getEndServiceRemark());
        NetworkRequest.post(GeneralRequest.newBuilder().
                url("https://api.clinic-portal.example/admin-api/hospital-internet-api/webapi/subject-service-order/close-service-order-for-app").
                params(hashMap).
                newNetworkResponse(new NetworkResponse() {
                    @Override
                    public void onSuccess(GeneralResponse response) {
                        // The ended status hides both the start button and the input bar once the
                        // runnable runs.
                        diagnosisStatus = AppUtil.getKey(R.string.YI_JIE_SHU);
                        endServiceDialog.dismiss();
                        runOnUiThread(initVisibleOrGoneRunnable);
                        dismissCustomLoading();
                    }

                    @Override
                    public void onFailure(GeneralResponse response) {
                        dismissCustomLoadingWithMsg(response.getMessage());
                    }
                }).
                build());
    }

    /**
     * A package-purchase message triggers a reload of this order's packages; every message type is
     * still passed to super, and its result is returned.
     */
    @Override
    protected boolean onReceiveChild(CustomEnum.DirectType directType, InternetHospitalIMMsg internetHospitalIMMsg) {
        switch (directType) {
            case PATIENT_BUY_PREGNANT_SERVICE_RECEIVE:
                // 获取当前订单对应购买的套餐
                getPurchasedPackageServiceListForApp();
                break;
            default:
                break;
        }
        return super.onReceiveChild(directType, internetHospitalIMMsg);
    }

    /**
     * Reloads the packages bought on this order and redraws the package line. The loading
     * indicator is dismissed on every path.
     */
    private void getPurchasedPackageServiceListForApp() {
        showCustomLoading();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("serviceOrderId", videoInterrogationSelectWaitingList.getId());
        NetworkRequest.getOkHttp(GeneralRequest.newBuilder().
                url("https://api.clinic-portal.example/admin-api/hospital-internet-api/webapi/subject-plan/get-purchased-package-service-list-for-app").
                params(hashMap).
                newNetworkResponse(new NetworkResponse() {

                    @Override
                    public void onSuccess(GeneralResponse response) {
                        String strResult = response.getResponse();
                        if (TextUtils.isEmpty(strResult)) {
                            dismissCustomLoading();
                            return;
                        }
                        // 当前购买服务，当前订单的一个或者多个
                        purchasedPackageService = GsonUtil.fromJson(strResult, new TypeToken<ArrayList<PackageServiceDto>>() {
                        }.getType());
                        // The text is redrawn only when the list is non-empty; otherwise the line
                        // keeps showing what it showed before.
                        if (purchasedPackageService != null && !purchasedPackageService.isEmpty()) {
                            // 当前购买服务，当前订单的一个或者多个
                            runOnUiThread(purchasedPackageServiceRunnable);
                        }
                        dismissCustomLoading();
                    }

                    @Override
                    public void onFailure(GeneralResponse response) {
                        dismissCustomLoading();
                    }
                }).
                build());
    }

    /**
     * Renders whatever purchasedPackageService holds at the moment it runs on the UI thread.
     */
    private Runnable purchasedPackageServiceRunnable = new Runnable() {
        @Override
        public void run() {
            currentPackageService("当前购买服务：", purchasedPackageService);
        }
    };

}
