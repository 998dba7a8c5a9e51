/*
 * Shows the launch screen and, on first run, a consent dialog whose two coloured spans open
 * agreement pages; agreeing stores the not_first flag and starts the login check. The check posts
 * to the server and, on success, refreshes the stored user and the HXUtil and ZegoLiveRoom logins;
 * most failures clear the stored user. Most paths end in overUserCheckLogin, which pads the wait
 * so the screen stays up about three seconds after construction. Then over() opens a home screen
 * chosen by hospital id, or calls AppUtil.logout().
 */
package com.ant.healthbaod;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.ant.healthbaod.activity.AppMainActivity;
import com.ant.healthbaod.activity.AppWebViewActivity;
import com.ant.healthbaod.activity.BaseActivity;
import com.ant.healthbaod.activity.sdfy.InternetHospitalMainActivity;
import com.ant.healthbaod.constant.HospitalId;
import com.ant.healthbaod.entity.UserInfo;
import com.ant.healthbaod.util.UserInfoUtil;
import com.ant.healthbaod.util.hx.HXUtil;
import com.ant.healthbaod.util.network.GeneralRequest;
import com.ant.healthbaod.util.network.GeneralResponse;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponse;
import com.ant.healthbaod.util.network.NetworkResponseOld;
import com.zenvitor.library.util.AppUtil;
import com.zenvitor.library.util.BroadcastUtil;
import com.zenvitor.library.util.GsonUtil;
import com.zenvitor.library.util.SPUtil;
import com.zenvitor.library.util.ThreadUtil;
import com.zenvitor.library.widget.CustomDialog;
import com.zego.zegoliveroom.ZegoLiveRoom;

import java.util.concurrent.TimeUnit;

public class MainActivity extends BaseActivity {

    /**
     * Taken when the activity object is built; overUserCheckLogin measures elapsed launch time
     * from this moment.
     */
    private final long start = System.currentTimeMillis();
    /**
     * Minimum splash time in milliseconds; overUserCheckLogin overwrites it with the rounded
     * remaining wait that schedule() then uses.
     */
    private long time = 3000;

    // 应用程序入口
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_welcome);

        // 已同意过协议则直接校验登录，否则先显示隐私协议
        if (SPUtil.getBoolean("not_first")) {
            startUserCheckLogin();
        } else// 显示隐私协议
            showArgeementDialog();
    }

    //**********用户登录验证**********

    private void startUserCheckLogin() {

        UserInfo mUserInfo = UserInfoUtil.getUserinfo();

        // Without a stored user or token there is nothing to verify, so the request is skipped and
        // the timed hand-off starts at once.
        if (mUserInfo == null || TextUtils.isEmpty(mUserInfo.getAccess_token())) {
            overUserCheckLogin();
            return;
        }

        String url = "https://api.healthapp.example/admin-api/system-api/webapi/user/check-login";
        // The request body is null; the callbacks below decide whether the stored login is kept or
        // cleared.
        NetworkRequest.post(url, null, new NetworkResponseOld() {

            @Override
            public void onSuccess(String response) {

                UserInfo parsedUserInfo = GsonUtil.fromJson(response, UserInfo.class);
                // If the response does not parse, the stored user is reused so the setters below
                // still have an object to fill.
                UserInfo responseUserInfo = parsedUserInfo == null ? mUserInfo : parsedUserInfo;
                responseUserInfo.setStatus(responseUserInfo == null ? mUserInfo.getStatus() : responseUserInfo.getStatus());
                // Hospital id always comes from the stored user, because over() routes on it after
                // this refresh.
                responseUserInfo.setHospital_id(mUserInfo.getHospital_id());
                responseUserInfo.setHospital_name(responseUserInfo == null ? mUserInfo.getHospital_name() : responseUserInfo.getHospital_name());
                responseUserInfo.setHospital_code(responseUserInfo == null ? mUserInfo.getHospital_code() : responseUserInfo.getHospital_code());
                // Saves the refreshed user as the logged-in one before the HXUtil login is given
                // its credentials.
                UserInfoUtil.login(responseUserInfo);

                ZegoLiveRoom.setUser(mUserInfo.getUser_id(), mUserInfo.getName());
                HXUtil.login(responseUserInfo.getHuanxin_id(), responseUserInfo.getHuanxin_password(), null);

                String url = "https://api.healthapp.example/admin-api/hospital-internet-api/webapi/user/get-doctor-basic-info";
                // Fired without waiting: overUserCheckLogin below runs right after, so the avatar
                // may be saved after the next screen has opened.
                NetworkRequest.get(GeneralRequest.newBuilder()
                        .url(url)
                        .newNetworkResponse(new NetworkResponse() {

                            @Override
                            public void onSuccess(GeneralResponse generalResponse) {

                                String response = generalResponse.getResponse();

                                // An empty reply leaves the avatar and the saved user untouched.
                                if (TextUtils.isEmpty(response))
                                    return;

                                String avatarUrl = GsonUtil.fromJson(response, "avatarUrl", String.class);
                                // The returned avatarUrl value is appended to the fixed photo base
                                // path; a reply with avatarUrl a.jpg yields that base followed by
                                // a.jpg.
                                responseUserInfo.setAvatarUrl("https://files.healthapp.example/hyinternet-sdfy/hospital_internet/user/photo/" + avatarUrl);
                                // Saves again so the stored user carries the avatar URL; the empty
                                // onFailure below leaves the user as login() saved it.
                                UserInfoUtil.setUserinfo(responseUserInfo);
                            }

                            @Override
                            public void onFailure(GeneralResponse generalResponse) {

                            }
                        }).build());

                // Sent only after the refreshed user has been saved.
                BroadcastUtil.sendBroadcast(new Intent("LOGIN_ACTIVITY"));

                overUserCheckLogin();
            }

            @Override
            public void onFailure(String string) {

                // For these two messages the method returns without logging out and without
                // calling overUserCheckLogin, so no hand-off is scheduled from this callback.
                if ("用户未登录".equals(string)
                        || "用户未登陆".equals(string)) {

                    return;
                }

                // Any other failure message clears the stored user before the hand-off.
                UserInfoUtil.logout();
                overUserCheckLogin();
            }
        });
    }

    /**
     * Waits out the rest of the splash time, rounded up to a multiple of 500 ms, then calls
     * over(); if the time has already passed, over() runs at once.
     */
    private void overUserCheckLogin() {

        long delayTime = System.currentTimeMillis() - start;

        if (delayTime < time) {

            // Picks the smallest multiple of 500 that is at least time minus delayTime. Example
            // with time 3000 and delayTime 1200: the remainder 1800 fails at 500, 1000 and 1500
            // and matches at 2000, so time becomes 2000. The last pass (3000) always matches when
            // delayTime is not negative.
            for (int i = 0; i < time / 500; i++) {

                if (((i + 1) * 500) <= time
                        && delayTime >= (time - ((i + 1) * 500))) {

                    time = (i + 1) * 500;
                    break;
                }
            }

            schedule();

        } else {

            over();
        }
    }

    private void schedule() {

        // over() runs after the delay on ThreadUtil's scheduler, not on this call stack.
        ThreadUtil.schedule(new Runnable() {

            @Override
            public void run() {

                over();
            }
        }, time, TimeUnit.MILLISECONDS);
    }

    private void over() {

        // Logged-in users get a home screen and this activity finishes; otherwise AppUtil.logout()
        // is called and finish() is not.
        if (UserInfoUtil.isLogin()) {

            String hospitalId = UserInfoUtil.getUserinfo().getHospital_id();

            // These two hospital ids open InternetHospitalMainActivity; any other id, including
            // null, opens AppMainActivity.
            if (HospitalId.SHAN_DA_FU_YI_YI_YUAN_HU_LIAN_WANG_YI_YUAN.equals(hospitalId)
                    || HospitalId.CHENG_HAI_QU_REN_MIN_YI_YUAN_HU_LIAN_WANG_YI_YUAN.equals(hospitalId)) {

                startActivity(new Intent(getApplicationContext(), InternetHospitalMainActivity.class));
            } else {
                startActivity(new Intent(getApplicationContext(), AppMainActivity.class));
            }

            finish();
            return;
        }

        AppUtil.logout();
    }

    /**
     * @Title：showArgeementDialog
     * @Description:协议实现过程：优先弹框提示用户签名协议内容。用户点击“同意”，允许登录；用户点击“不同意”允许退出软件。
     */
    private void showArgeementDialog() {

        SpannableStringBuilder builder = new SpannableStringBuilder();
        final String content = "\t\t\t\t\u611f\u8c22\u60a8\u5bf9\u672c\u516c\u53f8\u7684\u652f\u6301!\u672c\u516c\u53f8\u975e\u5e38\u91cd\u89c6\u60a8\u7684\u4e2a\u4eba\u4fe1\u606f\u548c\u9690\u79c1\u4fdd\u62a4\u3002\u4e3a\u4e86\u66f4\u597d\u5730\u4fdd\u969c\u60a8\u7684\u4e2a\u4eba\u6743\u76ca\uff0c\u5728\u60a8\u4f7f\u7528\u6211\u4eec\u7684\u4ea7\u54c1\u524d\uff0c\u8bf7\u52a1\u5fc5\u5ba1\u614e\u9605\u8bfb\u300a\u7528\u6237\u534f\u8bae\u300b\u548c\u300a\u9690\u79c1\u653f\u7b56\u300b\u5185\u7684\u6240\u6709\u6761\u6b3e\uff0c\u5c24\u5176\u662f:\n 1.\u6211\u4eec\u5bf9\u60a8\u7684\u4e2a\u4eba\u4fe1\u606f\u7684\u6536\u96c6/\u4fdd\u5b58/\u4f7f\u7528/\u5bf9\u5916\u63d0\u4f9b/\u4fdd\u62a4\u7b49\u89c4\u5219\u6761\u6b3e\uff0c\u4ee5\u53ca\u60a8\u7684\u7528\u6237\u6743\u5229\u7b49\u6761\u6b3e;\n 2.\u7ea6\u5b9a\u6211\u4eec\u7684\u9650\u5236\u8d23\u4efb\u3001\u514d\u8d23\u6761\u6b3e;\n 3.\u5176\u4ed6\u4ee5\u989c\u8272\u6216\u52a0\u7c97\u8fdb\u884c\u6807\u8bc6\u7684\u91cd\u8981\u6761\u6b3e\u3002\n\u5982\u60a8\u5bf9\u4ee5\u4e0a\u534f\u8bae\u6709\u4efb\u4f55\u7591\u95ee\uff0c\u53ef\u901a\u8fc7\u4eba\u5de5\u5ba2\u670d\u6216\u53d1\u90ae\u4ef6\u4e0e\u6211\u4eec\u8054\u7cfb\u3002\u60a8\u70b9\u51fb\u201c\u540c\u610f\u201d\u7684\u884c\u4e3a\u5373\u8868\u793a\u60a8\u5df2\u9605\u8bfb\u5b8c\u6bd5\u5e76\u540c\u610f\u4ee5\u4e0a\u534f\u8bae\u7684\u5168\u90e8\u5185\u5bb9\u3002\u5982\u60a8\u540c\u610f\u4ee5\u4e0a\u534f\u8bae\u5185\u5bb9\uff0c\u8bf7\u70b9\u51fb\u201c\u540c\u610f\u201d\uff0c\u5f00\u59cb\u4f7f\u7528\u6211\u4eec\u7684\u4ea7\u54c1\u548c\u670d\u52a1!";
        builder.append(content);

        // The span starts at the first 《 and covers exactly six characters, so editing the text
        // means rechecking this fixed length.
        int userIndexStart = content.indexOf("《");
        int userIndexEnd = userIndexStart + 6;
        builder.setSpan(new ClickableSpan() {

            @Override
            public void onClick(@NonNull View view) {

                Intent intent = new Intent(AppUtil.getContext(), AppWebViewActivity.class);
                intent.putExtra("Title", AppUtil.getContext().getString(R.string.fragment_app_main_pesonal_label_use_agreement));
                intent.putExtra("Url", "https://files.healthapp.example/hyinternet-sdfy/hospital_internet/miniHomePage/userAgreement.html");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Blue without underline marks the first span as a link.
                ds.setColor(getResources().getColor(R.color.app_blue));
                ds.setUnderlineText(false);
            }
        }, userIndexStart, userIndexEnd, 0);

        // lastIndexOf picks the final 《, so the second span only differs from the first when the
        // text holds two of them.
        int policyIndexStart = content.lastIndexOf("《");
        int policyIndexEnd = policyIndexStart + 6;
        builder.setSpan(new ClickableSpan() {

            @Override
            public void onClick(@NonNull View view) {

                Intent intent = new Intent(AppUtil.getContext(), AppWebViewActivity.class);
                intent.putExtra("Title", AppUtil.getContext().getString(R.string.fragment_app_main_pesonal_label_legal_notices));
                intent.putExtra("Url", "https://files.healthapp.example/hyinternet-sdfy/hospital_internet/miniHomePage/legalNotices.html");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.AppTheme));
                ds.setUnderlineText(false);
            }
        }, policyIndexStart, policyIndexEnd, 0);

        final CustomDialog agreementDialog = new CustomDialog(this);
        agreementDialog.showTitle("提示");
        TextView tv = (TextView) agreementDialog.findViewById(R.id.dc_tv_message);
        tv.setMovementMethod(LinkMovementMethod.getInstance());// 设置超链接可以点击
        tv.setText(builder, TextView.BufferType.SPANNABLE);
        tv.setHighlightColor(getResources().getColor(android.R.color.transparent));// 设置点击后的颜色为透明
        tv.setVisibility(View.VISIBLE);
        // The button ids are string resource ids; the listener switches on view.getId() against
        // the same two ids.
        agreementDialog.showBtns(new int[]{R.string.disagree, R.string.agree});
        agreementDialog.setBtnsListener(new CustomDialog.BtnsListener() {

            @Override
            public void onClick(View view) {

                int id = view.getId();
                switch (id) {

                    case R.string.disagree:

                        // Disagree closes the screen without storing not_first, so the dialog
                        // appears again on the next launch.
                        finish();
                        break;

                    case R.string.agree:

                        // The flag is stored before the check starts, so later launches skip the
                        // dialog even if this check never completes.
                        SPUtil.putValue("not_first", true);
                        startUserCheckLogin();
                        break;

                    default:
                        break;
                }
                // Dismisses for either button and for any other id.
                agreementDialog.dismiss();
            }
        });
        agreementDialog.show();
    }
}
