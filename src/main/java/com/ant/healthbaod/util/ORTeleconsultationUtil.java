/*
 * Reports the current user's state for an operating-room teleconsultation order by POSTing to the
 * consultation update endpoint under OPERATION_ROOM. The work happens through a lazily created,
 * stateless singleton that passes the server response or failure text to an optional callback.
 */
package com.ant.healthbaod.util;

import com.ant.healthbaod.entity.ORTeleConsultationOrder;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponseOld;

import java.util.HashMap;
import java.util.Map;

public class ORTeleconsultationUtil {

    /**
     * 单例
     */
    private volatile static ORTeleconsultationUtil mInstance;

    private ORTeleconsultationUtil() {

    }

    /**
     * Double-checked locking on a volatile field, so racing first calls share one instance.
     */
    public static ORTeleconsultationUtil getInstance() {
        if (mInstance == null) {
            synchronized (ORTeleconsultationUtil.class) {
                if (mInstance == null) {
                    mInstance = new ORTeleconsultationUtil();
                }
            }
        }
        return mInstance;
    }

    /**
     * 更新会诊人员状态
     */
    public void updatePersonState(String state, ORTeleConsultationOrder orTeleConsultationOrder, final UpdatePersonStateCallback callback) {

        HashMap<String, String> params = new HashMap<>();
        // The consultant is always the logged-in user; the order supplies only its id, turned into
        // a string by concatenation.
        params.put("consultantId", UserInfoUtil.getUserinfo().getUser_id());
        params.put("orderId", "" + orTeleConsultationOrder.getId());
        params.put("state", state);

        // Both outcomes go through to the callback unchanged, and a null callback just drops them.
        NetworkRequest.post(ConfigUtil.OPERATION_ROOM + "consultation/update-person-state", params, new NetworkResponseOld() {
            @Override
            public void onSuccess(String content) {
                if (callback != null) {
                    callback.onSuccess(content);
                }
            }

            @Override
            public void onFailure(String content) {
                if (callback != null) {
                    callback.onFailure(content);
                }
            }
        });
    }

    public interface UpdatePersonStateCallback {
        void onSuccess(String content);

        void onFailure(String content);
    }

}
