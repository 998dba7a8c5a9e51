package com.ant.healthbaod.host;

import android.os.Looper;

import com.ant.healthbaod.entity.UserInfo;
import com.ant.healthbaod.util.UserInfoUtil;
import com.ant.healthbaod.util.network.GeneralRequest;
import com.ant.healthbaod.util.network.GeneralResponse;
import com.ant.healthbaod.util.network.NetworkRequest;
import com.ant.healthbaod.util.network.NetworkResponse;
import com.zenvitor.library.util.GsonUtil;
import com.zenvitor.library.util.encrypt.Base64Utils;
import com.zenvitor.library.util.encrypt.RSAUtils;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * A signed-in doctor for the screens' tests: the login request the login screens send (against
 * the backend stand-in), kept with UserInfoUtil.login as they keep it. Seeded accounts:
 * doctor01 (hospital 1) and ihdoctor01 (hospital 16), password Doctor@2024.
 */
public class Session {

    /**
     * Every seeded account uses the same password, so only the account name varies.
     */
    public static UserInfo login(String account) throws Exception {
        JSONObject loginInfo = new JSONObject();
        loginInfo.put("account", account);
        loginInfo.put("password", "Doctor@2024");
        HashMap<String, String> params = new HashMap<>();
        // The whole login JSON is RSA-encrypted and then Base64-encoded into the single login_info
        // parameter.
        params.put("login_info", Base64Utils.encode(RSAUtils.encryptData(loginInfo.toString().getBytes(),
                RSAUtils.loadPublicKey(RuntimeEnvironment.getApplication().getAssets().open("dpim_public.pem")))));
        // A one-element array, because the anonymous callback can only capture final locals but
        // must still hand the response back.
        final GeneralResponse[] answer = new GeneralResponse[1];
        NetworkRequest.postOkHttp(GeneralRequest.newBuilder()
                .url("https://api.healthapp.example/admin-api/system-api/webapi/user/login")
                .params(params)
                .newNetworkResponse(new NetworkResponse() {
                    @Override
                    public void onSuccess(GeneralResponse response) {
                        answer[0] = response;
                    }

                    @Override
                    public void onFailure(GeneralResponse response) {
                        // A failed login never sets answer, so the wait below ends with this error
                        // or with its own timeout, never with a null response.
                        throw new AssertionError(response.getMessage());
                    }
                }).build());
        idleUntil(() -> answer[0] != null);
        // The response body is the user record itself, parsed straight into UserInfo.
        UserInfo userInfo = GsonUtil.fromJson(answer[0].getResponse(), UserInfo.class);
        // Stored as the app stores a login, so screens started afterwards see a signed-in user.
        UserInfoUtil.login(userInfo);
        return userInfo;
    }

    /** Runs the main looper (where the app's callbacks land) until done, for at most 20 s. */
    public static void idleUntil(Callable<Boolean> done) throws Exception {
        // The deadline is fixed once, so slow conditions fail after about 20 s instead of hanging
        // the build.
        long end = System.currentTimeMillis() + 20000;
        // done is checked before each round, so a condition that already holds returns without
        // idling at all.
        while (!done.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            // The short pause gives background threads, such as network calls, time to post their
            // results to the looper.
            Thread.sleep(20);
        }
    }
}
