/*
 * Runs a chat screen for a health steward, built on the shared internet-hospital chat screen, and
 * extends it with a clickable package-service line, a start-receiving button and an end-service
 * dialog. Package data, the service order id and card numbers come from
 * videoInterrogationSelectWaitingList, and diagnosisStatus decides which controls are visible. The
 * button, dialog and IM handlers send requests whose callbacks update these fields and then post
 * UI work through runOnUiThread or the main-looper handler. onCreate must call ButterKnife.bind
 * before the bound TextViews are used by setChildViewDatas and the click handlers.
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
 * Adds package-service links, a medical-records shortcut and order receive and close actions to
 * the base chat screen, reading and writing the same waiting-list entry and diagnosisStatus as its
 * parent.
 */
public class InternetHospitalHealthStewardChatIndexActivity extends InternetHospitalChatIndexActivity {
    @BindView(R.id.tvPackageService)
    TextView tvPackageService;
    @BindView(R.id.tvMedicalRecords)
    TextView tvMedicalRecords;
    @BindView(R.id.tvStartReceiving)
    TextView tvStartReceiving;
    private HealthStewardEndServiceDialog endServiceDialog;
    /**
     * 当前服务包
     */
    private PackageServiceDto currentPackageService;
    /**
     * Packages bought under this service order. getPurchasedPackageServiceListForApp replaces this
     * list, and purchasedPackageServiceRunnable reads it.
     */
    private ArrayList<PackageServiceDto> purchasedPackageService;
    /**
     * 历史服务包
     */
    private ArrayList<PackageServiceDto> purchasedPackageServiceByUser;
    /**
     * Stands in for a link movement method: it maps a touch to a character offset and fires the
     * ClickableSpan under it, without making the TextView scrollable or selectable.
     */
    private View.OnTouchListener tvPackageServiceOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View textView, MotionEvent ev) {
            int action = ev.getAction();
            TextView tv = (TextView) textView;
            CharSequence text = tv.getText();
            // DOWN is consumed as well as UP when it lands on a link, because a view that does not
            // claim DOWN is not sent the matching UP.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                int x = (int) ev.getX();
                int y = (int) ev.getY();
                // Converts view coordinates into layout coordinates: with 10 px left padding and
                // scrollX 0, a touch at x=50 becomes x=40 before the offset lookup.
                x -= tv.getTotalPaddingLeft();
                y -= tv.getTotalPaddingTop();
                x += tv.getScrollX();
                y += tv.getScrollY();
                Layout layout = tv.getLayout();
                int line = layout.getLineForVertical(y);
                int offset = layout.getOffsetForHorizontal(line, x);
                // Only span-bearing text can hold links; the plain layout text has none.
                if (!(text instanceof Spanned)) {
                    return false;
                }
                ClickableSpan[] links = ((Spanned) text)
                        .getSpans(offset, offset, ClickableSpan.class);
                // getSpans with the same start and end returns the spans covering that one offset,
                // so links[0] is the link under the finger.
                if (links.length > 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        //相当于点击事件
                        links[0].onClick(tv);
                    }
                    return true;
                }
            }
            // Moves and cancels, and touches that miss every link, fall through so the TextView
            // handles them normally.
            return false;
        }
    };
    /**
     * The Runnables are kept as fields so network callbacks can post fixed instances to the UI
     * thread.
     */
    private Runnable onRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            onRefresh();
        }
    };
    /**
     * Posted with a delay after a successful close, so endServiceDialog is already non-null when
     * this runs.
     */
    private Runnable dismissEndServiceDialogRunnable = new Runnable() {
        @Override
        public void run() {
            endServiceDialog.dismiss();
        }
    };
    /**
     * Runs after the close succeeds: it re-applies visibility for the new status and scrolls the
     * message list.
     */
    private Runnable initVisibleOrGoneRunnable = new Runnable() {
        @Override
        public void run() {
            initVisibleOrGone();
            sendMessageScrollToPosition();
        }
    };
    /**
     * Renders the list just fetched by getPurchasedPackageServiceListForApp under the
     * current-purchase title.
     */
    private Runnable purchasedPackageServiceRunnable = new Runnable() {
        @Override
        public void run() {
            currentPackageService("当前购买服务：", purchasedPackageService);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initCustomDialog();
        setContentView(R.layout.activity_internet_hospital_health_steward_chat_index);
        ButterKnife.bind(this);
    }

    @Override
    protected void setChildViewDatas() {
        // A custom touch listener is used instead of a movement method, and the transparent
        // highlight stops a pressed span from showing a colored background.
        tvPackageService.setOnTouchListener(tvPackageServiceOnTouchListener);
        tvPackageService.setHighlightColor(getResources().getColor(android.R.color.transparent));
        // The order of precedence is purchased packages, then the user's history, then the single
        // browsed package wrapped in a one-item list. When none is present, tvPackageService keeps
        // its layout text.
        currentPackageService = videoInterrogationSelectWaitingList.getCurrentPackageService();
        purchasedPackageService = videoInterrogationSelectWaitingList.getPurchasedPackageService();
        purchasedPackageServiceByUser = videoInterrogationSelectWaitingList.getPurchasedPackageServiceByUser();
        if (purchasedPackageService != null && !purchasedPackageService.isEmpty()) {
            currentPackageService("当前购买服务：", purchasedPackageService);
        } else if (purchasedPackageServiceByUser != null && !purchasedPackageServiceByUser.isEmpty()) {
            currentPackageService("历史购买服务：", purchasedPackageServiceByUser);
        } else if (currentPackageService != null) {
            ArrayList<PackageServiceDto> purchasedPackageService = new ArrayList<>();
            purchasedPackageService.add(currentPackageService);
            currentPackageService("当前浏览服务：", purchasedPackageService);
        }
        if (videoInterrogationSelectWaitingList != null) {
            initVisibleOrGone();
        }
        tvMedicalRecords.setOnClickListener(this);
        tvStartReceiving.setOnClickListener(this);
    }

    /**
     * Builds "title name1，name2": each non-empty name plus a full-width comma becomes its own
     * ClickableSpan. For example, title T with names A, "" and B gives "TA，B", and the empty name
     * is skipped.
     */
    private void currentPackageService(String title, ArrayList<PackageServiceDto> purchasedPackageService) {
        boolean isShowClickableSpan = false;
        SpannableStringBuilder sb = new SpannableStringBuilder(title);
        // The loop variable shadows the field of the same name, so each span's onClick captures
        // its own DTO rather than the field.
        for (PackageServiceDto currentPackageService : purchasedPackageService) {
            String packageServiceName = currentPackageService.getPackageServiceName();
            if (TextUtils.isEmpty(packageServiceName)) {
                continue;
            }
            SpannableString spannableString = new SpannableString(new StringBuilder(packageServiceName).append("，"));
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    onClickClickableSpanCurrentPackageService(currentPackageService);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    updateDrawStateClickableSpan(ds);
                }
            }, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append(spannableString);
            isShowClickableSpan = true;
        }
        // The trailing comma is deleted only when at least one name was appended. Otherwise the
        // last character of the title itself would be cut off.
        if (isShowClickableSpan) {
            int length = sb.length();
            sb.delete(length - 1, length);
        }
        tvPackageService.setText(sb);
    }

    /**
     * 点击当前服务包点击区域跳转到订单详情界面
     */
    private void onClickClickableSpanCurrentPackageService(PackageServiceDto currentPackageService) {
        // A package without a planOrderId is not clickable in effect: the tap is ignored.
        String planOrderId = currentPackageService.getPlanOrderId();
        if (TextUtils.isEmpty(planOrderId)) return;
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("planOrderId", planOrderId);
        // The web page receives the order id as a JSON object under "Params", for example
        // {"planOrderId":"42"}.
        startActivity(new Intent(AppUtil.getContext(), AppX5WebViewActivity.class)
                .putExtra("Title", "订单详情")
                .putExtra("Params", GsonUtil.toJson(paramsMap))
                .putExtra("Url", "https://h5.health-portal.example/pkg/order-detail")
        );
    }

    /**
     * Link text is drawn in the app's blue without an underline, after the default link styling
     * from super.updateDrawState.
     */
    private void updateDrawStateClickableSpan(TextPaint ds) {
        ds.setColor(getResources().getColor(R.color.app_blue));
        ds.setUnderlineText(false);
    }

    @Override
    protected void getChildDatas() {
        listSearchByOutpatientRecord();
        getMedicalCardForApp();
    }

    /**
     * Only the DAI_JIE_DAN status shows the start-receiving button, and only FU_WU_ZHONG shows the
     * input bar. Every other status, including null, hides both.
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

    /**
     * Clears the message list (skipped when it is null or already empty) and re-applies
     * visibility, so a status change made before the refresh takes effect.
     */
    @Override
    protected void onRefreshChild() {
        if (datas != null && !datas.isEmpty()) {
            datas.clear();
        }
        initVisibleOrGone();
    }

    /**
     * Reloads the outpatient records and the medical card once a refresh ends, which keeps
     * innerCardNumber up to date for the medical-records button.
     */
    @Override
    protected void onRefreshEnd() {
        listSearchByOutpatientRecord();
        getMedicalCardForApp();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tvMedicalRecords:
                // The records page needs both the user's API host and the patient's inner card
                // number. The card number is filled in by getMedicalCardForApp.
                String apiHost = UserInfoUtil.getUserinfo().getApiHost();
                if (TextUtils.isEmpty(apiHost)) {
                    showToast("数据异常");
                    return;
                }
                if (TextUtils.isEmpty(videoInterrogationSelectWaitingList.getInnerCardNumber())) {
                    showToast("用户本人尚未绑卡");
                    return;
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("innerCardNumber", videoInterrogationSelectWaitingList.getInnerCardNumber());
                // The path is appended to apiHost with no separator, so apiHost must end with a
                // slash.
                startActivity(new Intent(AppUtil.getContext(), AppX5WebViewActivity.class)
                        .putExtra("Params", GsonUtil.toJson(params))
                        .putExtra("Url", new StringBuilder(apiHost).append("app-patient-info").toString())
                );
                break;
            case R.id.tvStartReceiving:
                receiviedOrder();
                break;
            case R.id.tv_end_service_submmit:
                closeServiceOrder();
                break;
            // The menu button carries the string resource id as its tag. The tag is parsed as an
            // int and compared with the end-service id, so a non-numeric tag makes parseInt throw.
            case R.id.tvChatFunctionMenuButton:
                Object tag = v.getTag();
                if (tag == null) return;
                int parseInt = Integer.parseInt(String.valueOf(tag));
                if (parseInt == (R.string.CHAT_FUCTION_MENU_BUTTON_END_SERVICE)) {
                    // The dialog is created lazily on first use and reused afterwards. This screen
                    // is its click listener, so its submit button lands in the
                    // tv_end_service_submmit case.
                    if (endServiceDialog == null) {
                        endServiceDialog = new HealthStewardEndServiceDialog(this);
                        endServiceDialog.setOnClickListener(this);
                    }
                    String tvTitle = getResources().getString(R.string.internet_hospital_health_steward_end_service_remark);
                    // The dialog title is the resource text up to its first full-width opening
                    // parenthesis.
                    endServiceDialog.show(tvTitle.substring(0, tvTitle.indexOf("（")));
                }
                break;
        }
    }

    /**
     * Looks up the patient's own card (relationship 本人) and copies the inner card number and
     * contact phone from the first result. Empty responses and failures leave the existing values
     * unchanged.
     */
    private void getMedicalCardForApp() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", videoInterrogationSelectWaitingList.getUserId());
        params.put("relationship", "本人");
        NetworkRequest.getOkHttp(GeneralRequest.newBuilder()
                .url("https://api.health-portal.example/admin-api/hospital-internet-api/webapi/bindcard/get-medical-card-for-app")
                .params(params)
                .newNetworkResponse(new NetworkResponse() {
                    @Override
                    public void onSuccess(GeneralResponse generalResponse) {
                        String response = generalResponse.getResponse();
                        if (TextUtils.isEmpty(response)) return;
                        ArrayList<BindCardDto> bindCardDtos = GsonUtil.fromJson(response, new TypeToken<ArrayList<BindCardDto>>() {
                        }.getType());
                        if (bindCardDtos == null || bindCardDtos.isEmpty()) return;
                        BindCardDto bindCardDto = bindCardDtos.get(0);
                        videoInterrogationSelectWaitingList.setInnerCardNumber(bindCardDto.getInnerCardNumber());
                        videoInterrogationSelectWaitingList.setContactPhone(bindCardDto.getContactPhone());
                    }

                    @Override
                    public void onFailure(GeneralResponse generalResponse) {

                    }
                })
                .build());
    }

    /**
     * Accepts the service order for the logged-in manager. On success, the sheet id from the
     * response's "data" object is stored and a full refresh is posted.
     */
    private void receiviedOrder() {
        showCustomLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("serviceOrderId", videoInterrogationSelectWaitingList.getId());
        params.put("managerId", UserInfoUtil.getUserinfo().getUser_id());
        NetworkRequest.post(GeneralRequest.newBuilder()
                .url("https://api.health-portal.example/admin-api/hospital-internet-api/webapi/subject-service-order/receivied-order-for-app")
                .params(params)
                .newNetworkResponse(new NetworkResponse() {
                    @Override
                    public void onSuccess(GeneralResponse generalResponse) {
                        // The status is set before the refresh is posted, so the refresh that
                        // follows shows the input bar and hides the start-receiving button.
                        diagnosisStatus = AppUtil.getKey(R.string.FU_WU_ZHONG);
                        String response = generalResponse.getResponse();
                        if (!TextUtils.isEmpty(response)) {
                            AddResultDto fromJson = GsonUtil.fromJson(response, "data", AddResultDto.class);
                            if (fromJson != null)
                                videoInterrogationSelectWaitingList.setSheetId(fromJson.getSheetId());
                        }
                        runOnUiThread(onRefreshRunnable);
                        dismissCustomLoading();
                    }

                    @Override
                    public void onFailure(GeneralResponse generalResponse) {
                        // On failure, diagnosisStatus is left untouched and the loading indicator
                        // closes with the server message.
                        dismissCustomLoadingWithMsg(generalResponse.getMessage());
                    }
                })
                .build());
    }

    /**
     * Reached only from the dialog's submit button, so endServiceDialog exists and supplies the
     * close note.
     */
    private void closeServiceOrder() {
        showCustomLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("serviceOrderId", videoInterrogationSelectWaitingList.getId());
        params.put("closeNote", endServiceDialog.getEndServiceRemark());
        NetworkRequest.post(GeneralRequest.newBuilder()
                .url("https://api.health-portal.example/admin-api/hospital-internet-api/webapi/subject-service-order/close-service-order-for-app")
                .params(params)
                .newNetworkResponse(new NetworkResponse() {
                    @Override
                    public void onSuccess(GeneralResponse generalResponse) {
                        // Marks the order as YI_JIE_SHU, a status that hides both the start button
                        // and the input bar.
                        diagnosisStatus = AppUtil.getKey(R.string.YI_JIE_SHU);
                        // The dialog is dismissed 300 ms later through the main-looper handler,
                        // while the visibility update runs right away.
                        getMainLooperHandler.postDelayed(dismissEndServiceDialogRunnable, 300);
                        runOnUiThread(initVisibleOrGoneRunnable);
                        dismissCustomLoading();
                    }

                    @Override
                    public void onFailure(GeneralResponse generalResponse) {
                        dismissCustomLoadingWithMsg(generalResponse.getMessage());
                    }
                })
                .build());
    }

    @Override
    protected boolean onReceiveChild(CustomEnum.DirectType type, InternetHospitalIMMsg InternetHospitalIMMsg) {
        switch (type) {
            case PATIENT_BUY_PREGNANT_SERVICE_RECEIVE:
                getPurchasedPackageServiceListForApp();
                break;
        }
        return super.onReceiveChild(type, InternetHospitalIMMsg);
    }

    /**
     * 创建IM后用户购买服务调用
     */
    private void getPurchasedPackageServiceListForApp() {
        // Every exit path (an empty body, an empty list, success or failure) dismisses the loading
        // indicator.
        showCustomLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("serviceOrderId", videoInterrogationSelectWaitingList.getId());
        NetworkRequest.getOkHttp(GeneralRequest.newBuilder()
                .url("https://api.health-portal.example/admin-api/hospital-internet-api/webapi/subject-plan/get-purchased-package-service-list-for-app")
                .params(params)
                .newNetworkResponse(new NetworkResponse() {
                    @Override
                    public void onSuccess(GeneralResponse generalResponse) {
                        String response = generalResponse.getResponse();
                        if (TextUtils.isEmpty(response)) {
                            dismissCustomLoading();
                            return;
                        }
                        // Overwrites the field that purchasedPackageServiceRunnable reads, so it
                        // must be assigned before the Runnable is posted.
                        purchasedPackageService = GsonUtil.fromJson(response, new TypeToken<ArrayList<PackageServiceDto>>() {
                        }.getType());
                        if (purchasedPackageService == null || purchasedPackageService.isEmpty()) {
                            dismissCustomLoading();
                            return;
                        }
                        runOnUiThread(purchasedPackageServiceRunnable);
                        dismissCustomLoading();
                    }

                    @Override
                    public void onFailure(GeneralResponse generalResponse) {
                        dismissCustomLoading();
                    }
                })
                .build());
    }
}
