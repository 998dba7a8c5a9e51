/*
 * Static helpers that hand requests to the WeChat app through its open SDK: sharing a web page,
 * launching a mini program and opening an official account profile. All three share one IWXAPI
 * created on first use from the context stored by init, so init must be called before the first
 * request. A request is sent only when getWXAppSupportAPI reaches TIMELINE_SUPPORTED_VERSION;
 * otherwise a toast says the app is missing or too old.
 */
package com.ant.healthbaod.util.wx;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.zenvitor.library.util.TipsUtil;
import com.tencent.mm.opensdk.modelbiz.JumpToBizProfile;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXutils {
    private static IWXAPI api;
    private static Context context;
    /**
     * Compared with getWXAppSupportAPI before every request in the three helpers.
     */
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

    public static void init(Context value) {
        context = value;
    }

    /**
     * @param scene 0:微信好友 1：朋友圈 2：微信收藏
     */
    public static void share(final int scene, final Bitmap thumb, final String title, final String description, final String url) {
        // The first call of any helper creates and registers the API object; later calls reuse it,
        // so a context passed to init afterwards is not picked up.
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", false);
            api.registerApp("YOUR_WX_APP_ID");
        }

        if (api.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION) {// 判断微信版本
            WXWebpageObject webpageObject = new WXWebpageObject(url);// 添加所要跳转的网址
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = webpageObject;
            msg.title = title;// 标题
            msg.description = description;//内容
            msg.setThumbImage(thumb);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction is the word text followed by the current milliseconds, for example
            // text12345.
            req.transaction = buildTransaction("text");
            req.message = msg;
            // scene is passed through without a range check.
            req.scene = scene;
            api.sendReq(req);
        } else {
            TipsUtil.showToast("未安装微信或版本不支持");
        }
    }

    /**
     *
     * @param userName 小程序用户名
     * @param path 拉起小程序页面的可带参路径
     */
    public static void mini(final String userName, final String path) {
        // A null or empty userName stops here, before the API object is created.
        if (TextUtils.isEmpty(userName)) {
            TipsUtil.showToast("未指定小程序");
            return;
        }

        if (api == null) {
            api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", false);
            api.registerApp("YOUR_WX_APP_ID");
        }

        if (api.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION) {// 判断微信版本
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = userName; // 填小程序原始id
            if (!TextUtils.isEmpty(path)) {
                req.path = path;  // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
            }
            req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
            api.sendReq(req);
        } else {
            TipsUtil.showToast("未安装微信或版本不支持");
        }
    }

    /**
     *
     * @param toUserName 公众号原始ID
     */
    public static void mp(final String toUserName) {
        // A null or empty toUserName stops here, before the API object is created.
        if (TextUtils.isEmpty(toUserName)) {
            TipsUtil.showToast("未指定公众号");
            return;
        }

        if (api == null) {
            api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", false);
            api.registerApp("YOUR_WX_APP_ID");
        }

        if (api.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION) {// 判断微信版本
            JumpToBizProfile.Req req = new JumpToBizProfile.Req();
            req.toUserName = toUserName;  // 公众号原始ID
            req.extMsg = "extMsg";
            // The normal profile type opens the official account profile page.
            req.profileType = JumpToBizProfile.JUMP_TO_NORMAL_BIZ_PROFILE;
            api.sendReq(req);
        } else {
            TipsUtil.showToast("未安装微信或版本不支持");
        }
    }

    /**
     * A null type gives only the milliseconds, for example 12345; otherwise type is the prefix,
     * for example text12345.
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
