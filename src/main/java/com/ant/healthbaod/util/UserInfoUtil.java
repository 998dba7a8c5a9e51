/*
 * Keeps the signed-in user's profile in a static field and mirrors it as JSON in shared
 * preferences, so getUserinfo can reload it lazily after a restart. setUserinfo and login both
 * assign the field first and then rebuild the user's QR-code URL from it, because qrcode reads the
 * token and hospital id from that field; logout clears the field, the cached QR image and the
 * stored JSON. The permission checks read the profile's work list and match a requested code
 * against a work's name, or against the name joined with one of its element codes. Two
 * copy-on-write lists cache the business functions fetched from the server for each chat menu
 * button, and the button-based hasFunction returns true only after getFunctionItemsForApp has
 * filled the matching list.
 */
package com.ant.healthbaod.util;

import android.text.TextUtils;

import com.ant.healthbaod.R;
import com.ant.healthbaod.constant.CustomEnum;
import com.ant.healthbaod.entity.UserInfo;
import com.ant.healthbaod.entity.Work;
import com.ant.healthbaod.entity.sdfy.InternetHealthBusinessFunction;
import com.ant.healthbaod.util.network.GeneralRequest;
import com.ant.healthbaod.util.network.GeneralResponse;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponse;
import com.zenvitor.library.util.AppUtil;
import com.zenvitor.library.util.GsonUtil;
import com.zenvitor.library.util.SPUtil;
import com.google.gson.reflect.TypeToken;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 登陆工具类
 */
public class UserInfoUtil {
    // 登陆用户信息
    private static UserInfo mUserInfo;
    // 互联网问诊(图文)功能组件信息
    private static CopyOnWriteArrayList<InternetHealthBusinessFunction> mGraphicConsultationInternetHealthBusinessFunctions = new CopyOnWriteArrayList<>();
    // 互联网问诊(视频)功能组件信息
    private static CopyOnWriteArrayList<InternetHealthBusinessFunction> mVideoConsultationInternetHealthBusinessFunctions = new CopyOnWriteArrayList<>();

    // 是否登陆
    private static boolean isLogin = false;

    /**
     * 缓存用户信息到本地
     */
    public static void setUserinfo(UserInfo userinfo) {
        // When the incoming profile has no hospital id, it inherits the current one. getUserinfo
        // runs only when the id is empty, and it also fills mUserInfo from storage, which the next
        // line then reads.
        if (TextUtils.isEmpty(userinfo.getHospital_id()) && getUserinfo() != null) {
            userinfo.setHospital_id(mUserInfo.getHospital_id());
        }

        // The field must be assigned before qrcode is called, because qrcode takes the access
        // token and hospital id from mUserInfo and only the user id from its argument.
        mUserInfo = userinfo;
        // 生成二维码路径
        mUserInfo.setQrcode_url(qrcode(mUserInfo.getUser_id()));
        // 数据缓存到本地
        SPUtil.putValue(AppUtil.getKey(R.string.USER_INFO), GsonUtil.toJson(mUserInfo));
    }

    /**
     * 获取用户信息
     */
    public static UserInfo getUserinfo() {
        // The first call after process start restores the profile from preferences. After that,
        // the in-memory copy is returned without reading storage again.
        if (mUserInfo == null) {
            // 用户信息，本地保存
            String userinfo = SPUtil.getString(AppUtil.getKey(R.string.USER_INFO));

            // A missing or empty stored value leaves the field null, so callers get null until
            // setUserinfo or login stores a profile.
            if (!TextUtils.isEmpty(userinfo))
                mUserInfo = GsonUtil.fromJson(userinfo, UserInfo.class);
        }

        return mUserInfo;
    }

    /**
     * Unlike setUserinfo, this method drops the previous hospital id when the new profile lacks
     * one, and it sets the login flag.
     */
    public static void login(UserInfo userinfo) {
        mUserInfo = userinfo;
        // 生成二维码路径
        mUserInfo.setQrcode_url(qrcode(mUserInfo.getUser_id()));
        // 数据缓存到本地
        SPUtil.putValue(AppUtil.getKey(R.string.USER_INFO), GsonUtil.toJson(mUserInfo));
        isLogin = true;
    }

    /**
     * The flag is set only by login in this process and is not persisted. After a restart it
     * starts false, even when getUserinfo can still restore a stored profile.
     */
    public static boolean isLogin() {
        return isLogin;
    }

    public static void logout() {

        if (isLogin || mUserInfo != null) {
            synchronized (mUserInfo) {
                if (mUserInfo != null) {
                    isLogin = false;
                    // 清除二维码缓存
                    AppUtil.evictFrom(mUserInfo.getQrcode_url());
                    mUserInfo = null;
                    // Once the preference is removed, getUserinfo returns null until a new profile
                    // is stored.
                    SPUtil.remove(AppUtil.getKey(R.string.USER_INFO));
                }
            }
        }
    }


    /**
     * 生成二维码路径
     */
    public static String qrcode(String userId) {
        // The query parameters are appended to this base address.
        StringBuilder qrcode = new StringBuilder("https://api.hospital-service.example/admin-api/system-api/webapi/qrcode/generate-qrcode-user-card");

        qrcode.append("?Authorization=");

        // With no profile loaded, the result ends in "?Authorization=" with no value and carries
        // no hospital or user parameters.
        if (mUserInfo != null) {
            synchronized (mUserInfo) {
                if (mUserInfo != null) {
                    try {
                        // URLEncoder applies form encoding, which turns spaces into '+'. The
                        // replacement turns "Bearer abc" into "Bearer%20abc" rather than
                        // "Bearer+abc".
                        qrcode.append((URLEncoder.encode("Bearer " + mUserInfo.getAccess_token(), "utf-8").replaceAll("\\+", "%20")));
                        qrcode.append("&hospital_id=");
                        qrcode.append((URLEncoder.encode(mUserInfo.getHospital_id(), "utf-8").replaceAll("\\+", "%20")));
                        qrcode.append("&user_id=");
                        qrcode.append((URLEncoder.encode(userId, "utf-8").replaceAll("\\+", "%20")));
                    } catch (Exception e) {
                    }
                }
            }
        }

        return qrcode.toString();
    }

    /**
     * 权限验证
     */
    public static boolean hasPower(String power) {
        // Empty or null codes never match, even when a work has an empty name and an empty element
        // code.
        if (TextUtils.isEmpty(power))
            return false;

        if (mUserInfo != null && mUserInfo.getWork_list() != null && mUserInfo.getWork_list().size() != 0) {
            ArrayList<Work> works = mUserInfo.getWork_list();

            for (Work elt : works) {
                ArrayList<String> elementCodes = elt.getElement_codes();

                if (elementCodes != null && elementCodes.size() != 0) {
                    String elementName = elt.getName();

                    for (String item : elementCodes) {
                        // A null or empty name or element is treated as "", so a work named "155"
                        // with element "01" matches "15501", and an unnamed work with element "01"
                        // matches plain "01".
                        if (power.equals((TextUtils.isEmpty(elementName) ? "" : elementName) + (TextUtils.isEmpty(item) ? "" : item))) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * 获取用户默认身份
     */
    public static int getDefaultRole() {
        // The result is a string resource id used as a role key. These are the same keys that
        // hasRole's switch accepts.
        if (mUserInfo == null || TextUtils.isEmpty(mUserInfo.getDefault_role_id())) {
            return R.string.NO_ROLE;
        }

        // The id groups below are repeated in hasRole, so any change to a group has to be made in
        // both places to keep the two methods consistent.
        String identity = mUserInfo.getDefault_role_id();

        // 门诊医生  互联网医院医生
        if ("216".equals(identity) || "244".equals(identity) || "216".equals(identity) || "267".equals(identity)) {
            return R.string.INTERNET_HOSPITAL_DOCTOR;
        }
        // 门诊医生检验
        else if ("211".equals(identity) || "239".equals(identity) || "211".equals(identity) || "262".equals(identity)) {
            return R.string.INTERNET_HOSPITAL_DOCTOR_TEST;
        }
        // 平台运维
        else if ("214".equals(identity) || "242".equals(identity) || "270".equals(identity) || "214".equals(identity) || "265".equals(identity)) {
            return R.string.INTERNET_HOSPITAL_PLATFORM_OPERATION;
        }
        // 孕妇管家
        else if ("323".equals(identity) || "348".equals(identity) || "318".equals(identity)) {
            return R.string.INTERNET_HOSPITAL_PREGNANT_STEWARD;
        }

        // This is returned for any non-empty default role id that is not in one of the groups
        // above.
        return R.string.OTHER_ROLE;
    }

    /**
     * 用户身份判断
     */
    public static boolean hasRole(int role) {
        // Only the profile's single default role id is checked, not every role the user may hold.
        if (mUserInfo == null)
            return false;

        String identity = mUserInfo.getDefault_role_id();

        if (TextUtils.isEmpty(identity))
            return false;

        boolean isCurrRole = false;

        // Keys without a case, including NO_ROLE and OTHER_ROLE, leave the result false. So
        // hasRole(getDefaultRole()) is false whenever getDefaultRole returns one of those.
        switch (role) {
            // 互联网医院医生
            case R.string.INTERNET_HOSPITAL_DOCTOR:
                // 门诊医生  互联网医院医生
                if ("216".equals(identity) || "244".equals(identity) || "216".equals(identity) || "267".equals(identity)) {
                    isCurrRole = true;
                }
                break;
            // 互联网医院检验员
            case R.string.INTERNET_HOSPITAL_DOCTOR_TEST:
                // 门诊医生检验
                if ("211".equals(identity) || "239".equals(identity) || "211".equals(identity) || "262".equals(identity)) {
                    isCurrRole = true;
                }
                break;
            // 互联网医院平台管理员
            case R.string.INTERNET_HOSPITAL_PLATFORM_OPERATION:
                if ("214".equals(identity) || "242".equals(identity) || "270".equals(identity) || "214".equals(identity) || "265".equals(identity)) {
                    isCurrRole = true;
                }
                break;
            // 孕妇管家
            case R.string.INTERNET_HOSPITAL_PREGNANT_STEWARD:
                if ("323".equals(identity) || "348".equals(identity) || "318".equals(identity)) {
                    isCurrRole = true;
                }
                break;
        }

        return isCurrRole;
    }

    /**
     * 用户功能判断
     */
    public static boolean hasFunction(int function) {
        // Each menu resource is mapped to a work code that hasWork checks. Any resource id not
        // listed returns false.
        boolean isCurrFunction = false;

        switch (function) {
            // 线上门诊
            case R.string.ONLINE_APPOINTMENT:
                isCurrFunction = hasWork("155");
                break;
            // 孕妇管家
            case R.string.PREGNANT_STEWARD:
                isCurrFunction = hasWork("207");
                break;
            // 健康咨询
            case R.string.HEALTH_CONSULTATION:
                isCurrFunction = hasWork("184");
                break;
        }

        return isCurrFunction;
    }

    /**
     * 用户功能判断
     */
    public static boolean hasWork(String workCode) {
        // Only work names are compared; element codes are ignored here. For example, "155" matches
        // a work named "155" whatever its elements are.
        boolean isCurrWork = false;

        if (TextUtils.isEmpty(workCode))
            return false;

        if (mUserInfo != null) {
            ArrayList<Work> workList = mUserInfo.getWork_list();

            if (workList != null && !workList.isEmpty()) {
                for (Work work : workList) {
                    String currWorkCode = work.getName();

                    if (workCode.equals(currWorkCode)) {
                        isCurrWork = true;
                        break;
                    }
                }
            }
        }

        return isCurrWork;
    }

    /**
     * 用户功能判断
     */
    private static boolean hasFunction(String functionCode, Work work) {
        // Returns false for an empty code or a null work. Otherwise it checks the work's name
        // alone and then the name joined with each element code.
        if (TextUtils.isEmpty(functionCode) || work == null)
            return false;

        String name = work.getName();

        // A bare work name counts as a match here, so "155" is accepted for a work named "155"
        // even with no element codes.
        if (functionCode.equals(name))
            return true;

        ArrayList<String> element_codes = work.getElement_codes();

        if (element_codes != null && !element_codes.isEmpty()) {
            for (String code : element_codes) {
                if (functionCode.equals((TextUtils.isEmpty(name) ? "" : name) + code)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 用户功能判断
     */
    public static boolean hasFunction(String functionCode) {
        // Unlike the private overload, this method never accepts a bare work name. Only name plus
        // element code matches, and works with empty names are skipped, so for example a work
        // "207" with element "03" matches "20703".
        boolean isCurrWork = false;

        if (TextUtils.isEmpty(functionCode))
            return false;

        if (mUserInfo != null) {
            ArrayList<Work> workList = mUserInfo.getWork_list();

            if (workList != null && !workList.isEmpty()) {
                for (Work work : workList) {
                    String currWorkName = work.getName();

                    if (TextUtils.isEmpty(currWorkName)) {
                        continue;
                    }

                    ArrayList<String> elementCodes = work.getElement_codes();

                    if (elementCodes != null && !elementCodes.isEmpty()) {
                        for (String elementCode : elementCodes) {
                            if (functionCode.equals(currWorkName + elementCode)) {
                                isCurrWork = true;
                                // The break leaves only the inner loop. The outer loop keeps
                                // scanning the remaining works, but the result stays true.
                                break;
                            }
                        }
                    }
                }
            }
        }

        return isCurrWork;
    }

    /**
     * 用户功能判断
     */
    private static boolean hasElement(String elementCode, ArrayList<String> serverElementCodes) {
        // This is an exact membership test with no name prefix. It returns false for an empty code
        // or for a null or empty server list.
        if (TextUtils.isEmpty(elementCode) || serverElementCodes == null || serverElementCodes.isEmpty())
            return false;

        for (String code : serverElementCodes) {
            if (elementCode.equals(code)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 获取 "线上诊疗" 功能权限
     */
    public static void getFunctionItemsForApp(final CustomEnum.ChatFuctionMenuButton mChatFuctionMenuButton, NetworkResponse newNetworkResponse) {
        // A null button, a null callback or no loaded profile returns without invoking the
        // callback at all. Only an empty user id reports onFailure.
        if (mChatFuctionMenuButton == null)
            return;

        if (newNetworkResponse == null)
            return;

        if (mUserInfo == null)
            return;

        String userId = mUserInfo.getUser_id();

        if (TextUtils.isEmpty(userId)) {
            newNetworkResponse.onFailure(null);
            return;
        }

        HashMap<String, String> params = new HashMap<>();

        params.put("doctorId", userId);

        // The business code sent to the server depends on the button. Any other enum value sends
        // only doctorId.
        switch (mChatFuctionMenuButton) {
            // 图文咨询
            case GRAPHIC_CONSULTATION:// 100
                params.put("businessCodes", "100");
                break;
            // 视频会诊
            case VIDEO_CONSULTATION:// 101
                params.put("businessCodes", "101");
                break;
        }

        GeneralRequest generalRequest = GeneralRequest.newBuilder()
                .url("https://api.hospital-service.example/admin-api/hospital-internet-api/webapi/business-function/get-function-items-for-app")
                .params(params)
                .newNetworkResponse(new NetworkResponse() {
                    @Override
                    public void onSuccess(GeneralResponse response) {
                        String responseText = response.getResponse();

                        if (TextUtils.isEmpty(responseText)) {
                            newNetworkResponse.onFailure(null);
                            return;
                        }

                        // The response body is parsed as a JSON array of business functions.
                        ArrayList<InternetHealthBusinessFunction> currInternetHealthBusinessFunctions = GsonUtil.fromJson(responseText, new TypeToken<ArrayList<InternetHealthBusinessFunction>>() {
                        }.getType());

                        // An empty or unparseable list is reported as a failure, and the previous
                        // cache for that button is left unchanged.
                        if (currInternetHealthBusinessFunctions == null || currInternetHealthBusinessFunctions.isEmpty()) {
                            newNetworkResponse.onFailure(null);
                            return;
                        }

                        switch (mChatFuctionMenuButton) {
                            // 图文咨询
                            case GRAPHIC_CONSULTATION:// 100
                                // The cache for this button is replaced as a whole, so functions
                                // from an earlier request do not remain.
                                mGraphicConsultationInternetHealthBusinessFunctions.clear();
                                mGraphicConsultationInternetHealthBusinessFunctions.addAll(currInternetHealthBusinessFunctions);
                                break;
                            // 视频会诊
                            case VIDEO_CONSULTATION:// 101
                                mVideoConsultationInternetHealthBusinessFunctions.clear();
                                mVideoConsultationInternetHealthBusinessFunctions.addAll(currInternetHealthBusinessFunctions);
                                break;
                        }

                        // The callback receives null on success. Callers read the fetched
                        // functions through the getters or the button-based hasFunction.
                        newNetworkResponse.onSuccess(null);
                    }

                    @Override
                    public void onFailure(GeneralResponse response) {
                        // Server or transport failures are passed on as onFailure(null), so the
                        // original response is not forwarded to the caller.
                        newNetworkResponse.onFailure(null);
                    }
                })
                .build();
        // The cached lists change only inside onSuccess above, never here.
        NetworkRequest.getOkHttp(generalRequest);
    }

    /**
     * 功能鉴权
     *
     * @param mChatFuctionMenuButton 聊天工具条上的按钮对应的标识
     */
    public static boolean hasFunction(CustomEnum.ChatFuctionMenuButton mChatFuctionMenuButton, String functionCode) {
        if (mChatFuctionMenuButton == null)
            return false;

        if (TextUtils.isEmpty(functionCode))
            return false;

        // The loop works on a local copy of the cached list chosen for this button.
        ArrayList<InternetHealthBusinessFunction> mInternetHealthBusinessFunctions = new ArrayList<>();

        switch (mChatFuctionMenuButton) {
            // 图文咨询
            case GRAPHIC_CONSULTATION:// 100
                if (mGraphicConsultationInternetHealthBusinessFunctions == null || mGraphicConsultationInternetHealthBusinessFunctions.isEmpty())
                    return false;

                mInternetHealthBusinessFunctions.addAll(mGraphicConsultationInternetHealthBusinessFunctions);
                break;
            // 视频会诊
            case VIDEO_CONSULTATION:// 101
                if (mVideoConsultationInternetHealthBusinessFunctions == null || mVideoConsultationInternetHealthBusinessFunctions.isEmpty())
                    return false;

                mInternetHealthBusinessFunctions.addAll(mVideoConsultationInternetHealthBusinessFunctions);
                break;
        }

        // Null entries, and entries missing a business code or a function code, are skipped and
        // cannot match.
        for (InternetHealthBusinessFunction mInternetHealthBusinessFunction : mInternetHealthBusinessFunctions) {
            if (mInternetHealthBusinessFunction == null)
                continue;

            String businessCode = mInternetHealthBusinessFunction.getBusinessCode();
            String functionCode1 = mInternetHealthBusinessFunction.getFunctionCode();

            if (TextUtils.isEmpty(businessCode) || TextUtils.isEmpty(functionCode1))
                continue;

            // The requested code must equal the business code followed by the function code; for
            // example, business "100" with function "05" matches "10005".
            if (functionCode.equals(businessCode + functionCode1)) {
                return true;
            }
        }

        return false;
    }

    /**
     * The live cached list is returned, so changes a caller makes to it also change what
     * hasFunction sees.
     */
    public static CopyOnWriteArrayList<InternetHealthBusinessFunction> getGraphicConsultationInternetHealthBusinessFunctions() {
        return mGraphicConsultationInternetHealthBusinessFunctions;
    }

    /**
     * Like the graphic list, this returns the live video-consultation cache, filled by
     * getFunctionItemsForApp for VIDEO_CONSULTATION.
     */
    public static CopyOnWriteArrayList<InternetHealthBusinessFunction> getVideoConsultationInternetHealthBusinessFunctions() {
        return mVideoConsultationInternetHealthBusinessFunctions;
    }
}
