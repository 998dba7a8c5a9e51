/*
 * Loads, per doctor, the function-item lists for graphic and video consultation from the
 * hospital-internet admin service, and caches them in a lazily created singleton.
 * loadFunctionItems maps a Business ordinal to a business code and issues a GET. On success it
 * parses the JSON into the matching cached list and then passes the raw response to the callback.
 * The getters return null until a load of that kind has succeeded.
 */
package com.ant.healthbaod.util;

import com.ant.healthbaod.constant.CustomEnum;
import com.ant.healthbaod.entity.sdfy.InternetHealthBusinessFunction;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponseOld;
import com.zenvitor.library.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class InternetHospitalBusinessFunctionUtil {

    /**
     * 单例
     */
    private volatile static InternetHospitalBusinessFunctionUtil mInstance;

    /**
     * 医生ID
     */
    private String user_id;

    private InternetHospitalBusinessFunctionUtil() {
        // The doctor ID is read at first getInstance and read again on each load, so a later login
        // as another user uses the new ID.
        this.user_id = UserInfoUtil.getUserinfo().getUser_id();
    }

    /**
     * Double-checked locking on a volatile field, so concurrent first calls create a single
     * instance.
     */
    public static InternetHospitalBusinessFunctionUtil getInstance() {
        if (mInstance == null) {
            synchronized (InternetHospitalBusinessFunctionUtil.class) {
                if (mInstance == null) {
                    mInstance = new InternetHospitalBusinessFunctionUtil();
                }
            }
        }
        return mInstance;
    }

    /**
     * 图文问诊web
     */
    private ArrayList<InternetHealthBusinessFunction> mGraphicConsultationFunctionItems;

    public ArrayList<InternetHealthBusinessFunction> getGraphicConsultationFunctionItems() {
        return mGraphicConsultationFunctionItems;
    }

    public void setGraphicConsultationFunctionItems(ArrayList<InternetHealthBusinessFunction> graphicConsultationFunctionItems) {
        mGraphicConsultationFunctionItems = graphicConsultationFunctionItems;
    }

    /**
     * 视频问诊web
     */
    private ArrayList<InternetHealthBusinessFunction> mVideoConsultationFunctionItems;

    public ArrayList<InternetHealthBusinessFunction> getVideoConsultationFunctionItems() {
        return mVideoConsultationFunctionItems;
    }

    public void setVideoConsultationFunctionItems(ArrayList<InternetHealthBusinessFunction> videoConsultationFunctionItems) {
        mVideoConsultationFunctionItems = videoConsultationFunctionItems;
    }

    /**
     * 加载配置
     *
     * @param businessOrdinal 业务枚举序号
     */
    public void loadFunctionItems(int businessOrdinal, final GetFunctionItemsCallback callback) {
        // businessOrdinal indexes Business.values(), so a value outside 0 to length minus 1 throws
        // ArrayIndexOutOfBoundsException here. A business other than the two handled sends no
        // businessCodes and caches nothing on success.
        final HashMap<String, String> params = new HashMap<>();
        // The user id is read again on every load, so requests follow the current logged-in user.
        user_id = UserInfoUtil.getUserinfo().getUser_id();
        params.put("doctorId", user_id);
        switch (CustomEnum.Business.values()[businessOrdinal]) {
            case GRAPHIC_CONSULTATION:
                params.put("businessCodes", "100");
                break;
            case VIDEO_CONSULTATION:
                params.put("businessCodes", "101");
                break;
        }


        NetworkRequest.get(ConfigUtil.YI_KANG_BAO + ConfigUtil.ADMIN + ConfigUtil.HOSPITAL_INTERNET + "business-function/get-function-items-for-app", params, new NetworkResponseOld() {
            @Override
            public void onSuccess(String content) {
                // Graphic consultation fills mGraphicConsultationFunctionItems and video fills
                // mVideoConsultationFunctionItems; for other values the parse is skipped, but the
                // callback still runs.
                switch (CustomEnum.Business.values()[businessOrdinal]) {
                    case GRAPHIC_CONSULTATION:
                        mGraphicConsultationFunctionItems = (ArrayList<InternetHealthBusinessFunction>) GsonUtil.fromJson(content, new TypeToken<ArrayList<InternetHealthBusinessFunction>>() {
                        }.getType());
                        break;
                    case VIDEO_CONSULTATION:
                        mVideoConsultationFunctionItems = (ArrayList<InternetHealthBusinessFunction>) GsonUtil.fromJson(content, new TypeToken<ArrayList<InternetHealthBusinessFunction>>() {
                        }.getType());
                        break;
                }

                if (callback == null) {
                    return;
                }
                // The callback gets the unparsed JSON string; the parsed list is only available
                // through the getters.
                callback.onSuccess(content);
            }

            @Override
            public void onFailure(String exception) {
                if (callback == null) {
                    return;
                }
                callback.onFailure(exception);
            }
        });
    }

    public interface GetFunctionItemsCallback {
        void onSuccess(String response);

        void onFailure(String exception);
    }
}
