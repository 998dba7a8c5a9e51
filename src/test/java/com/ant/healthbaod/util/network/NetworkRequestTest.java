/*
 * Calls NetworkRequest's entry points (postOkHttp, get, getOkHttp, post and upload) against
 * StandInServer, which is started before each test and records what arrives. Each request is given
 * a callback that appends to a list; the callbacks are posted to the main looper, so await idles
 * that looper until the list fills or twenty seconds pass. Tests chain calls where server state
 * matters: log in and then make an authenticated GET, fail a login and then read the failure
 * count, or store a rejected token and watch for the logout broadcasts.
 */
package com.ant.healthbaod.util.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.ant.healthbaod.entity.UserInfo;
import com.ant.healthbaod.host.StandIn;
import com.ant.healthbaod.util.UserInfoUtil;
import com.zenvitor.library.util.GsonUtil;
import com.zenvitor.library.util.encrypt.Base64Utils;
import com.zenvitor.library.util.encrypt.RSAUtils;
import com.zhy.http.okhttp.callback.Callback;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import stubs.server.Request;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * NetworkRequest as the splash and login screens call it, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkRequestTest {

    /**
     * Base URL for the user endpoints; tests append login, select-loginCount or captcha to it.
     */
    private static final String USER = "https://api.example/admin-api/system-api/webapi/user/";
    private static final String BASIC_INFO = "https://api.example/admin-api/hospital-internet-api/webapi/user/get-doctor-basic-info";

    /**
     * Set in setUp before each test and used to inspect the last request received for a given
     * path.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.start();
    }

    @Test
    public void loginThenGetSendsPackedAuthParamsAndAnswersOnMainThread() throws Exception {
        final List<GeneralResponse> logins = new ArrayList<>();
        // The login body is just login_info, built by loginParams. Passing collect a null failure
        // list makes any failure fail the test.
        NetworkRequest.postOkHttp(GeneralRequest.newBuilder().url(USER + "login")
                .params(loginParams("ihdoctor01", "Doctor@2024")).newNetworkResponse(collect(logins, null)).build());
        await(logins);
        UserInfo userInfo = GsonUtil.fromJson(logins.get(0).getResponse(), UserInfo.class);
        assertEquals("16", userInfo.getHospital_id());
        assertEquals("155", userInfo.getWork_list().get(0).getName());
        // The returned user is stored before the GET, which is how the assertions below find its
        // access token and hospital id on the request.
        UserInfoUtil.login(userInfo);

        final List<GeneralResponse> answers = new ArrayList<>();
        final List<Boolean> onMainThread = new ArrayList<>();
        NetworkRequest.get(GeneralRequest.newBuilder().url(BASIC_INFO).newNetworkResponse(new NetworkResponse() {
            @Override
            public void onSuccess(GeneralResponse response) {
                // Records whether the success callback ran on the main thread; the assertion below
                // expects true.
                onMainThread.add(Looper.myLooper() == Looper.getMainLooper());
                answers.add(response);
            }

            @Override
            public void onFailure(GeneralResponse response) {
                answers.add(response);
            }
        }).build());
        await(answers);

        assertEquals("1601.png", GsonUtil.fromJson(answers.get(0).getResponse(), "avatarUrl", String.class));
        assertTrue(onMainThread.get(0));
        // The server must have seen a GET carrying the token both as a Bearer Authorization value
        // and as access_token, plus hospital_code and hospitalid.
        Request arrived = server.lastRequest("/admin-api/hospital-internet-api/webapi/user/get-doctor-basic-info");
        assertEquals("GET", arrived.method);
        assertEquals("Bearer " + userInfo.getAccess_token(), arrived.param("Authorization"));
        assertEquals(userInfo.getAccess_token(), arrived.param("access_token"));
        assertEquals("H0016", arrived.param("hospital_code"));
        assertEquals("16", arrived.param("hospitalid"));
    }

    @Test
    public void wrongPasswordIsReportedOnceAndCountsTowardsTheCaptcha() throws Exception {
        final List<String> failures = new ArrayList<>();
        // The older post API reports plain strings through NetworkResponseOld rather than
        // GeneralResponse objects.
        NetworkRequest.post(USER + "login", loginParams("13800000001", "wrong"), new NetworkResponseOld() {
            @Override
            public void onSuccess(String response) {
                failures.add("success " + response);
            }

            @Override
            public void onFailure(String message) {
                failures.add(message);
            }
        });
        await(failures);
        // The looper keeps running for 500 ms after the first answer, so a second callback for the
        // same request would be caught by the size check.
        idleFor(500);
        assertEquals(1, failures.size());
        assertEquals("MSUser.28：用户名或密码不正确", failures.get(0));

        // After one wrong password, the server must report failedCount 1 for this telephone
        // number.
        HashMap<String, String> params = new HashMap<>();
        params.put("telephone", "13800000001");
        List<GeneralResponse> counts = new ArrayList<>();
        NetworkRequest.getOkHttp(GeneralRequest.newBuilder().url(USER + "select-loginCount")
                .params(params).newNetworkResponse(collect(counts, null)).build());
        await(counts);
        assertEquals(Integer.valueOf(1), GsonUtil.fromJson(counts.get(0).getResponse(), "failedCount", Integer.class));
    }

    @Test
    public void staleTokenLogsOutWithUserNotLoggedIn() throws Exception {
        // A user with only an id and a token the server rejects. Storing it makes the request
        // below carry that token.
        UserInfo stale = new UserInfo();
        stale.setUser_id("1601");
        stale.setAccess_token("stale-token");
        UserInfoUtil.login(stale);
        final List<String> broadcasts = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        };
        IntentFilter filter = new IntentFilter("LOGOUT_ACTIVITY");
        filter.addAction("NOT_LOGIN_ACTIVITY");
        // Both logout-related actions are registered on the application's LocalBroadcastManager to
        // record which of them fire.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(receiver, filter);

        List<GeneralResponse> failures = new ArrayList<>();
        NetworkRequest.getOkHttp(GeneralRequest.newBuilder().url(BASIC_INFO).newNetworkResponse(collect(null, failures)).build());
        await(failures);
        // A further 100 ms of idling lets broadcasts posted to the main looper be delivered before
        // the checks.
        idleFor(100);

        // onFailure receives code User.401.01 with its message, and the same request also fires
        // both LOGOUT_ACTIVITY and NOT_LOGIN_ACTIVITY.
        assertEquals("User.401.01", failures.get(0).getCode());
        assertEquals("用户未登录", failures.get(0).getMessage());
        assertTrue(broadcasts.contains("LOGOUT_ACTIVITY"));
        assertTrue(broadcasts.contains("NOT_LOGIN_ACTIVITY"));
    }

    @Test
    public void multipartUploadReachesTheStandIn() throws Exception {
        // A five-byte file in the app's files directory, so the name and content can be compared
        // exactly after upload.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "note.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("hello".getBytes("UTF-8"));
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("telephone", "13800000016");
        HashMap<String, File> files = new HashMap<>();
        files.put("file", file);
        final List<String> answers = new ArrayList<>();
        // upload takes the okhttp-utils Callback directly. parseNetworkResponse reads the body as
        // a string, and onResponse then receives that string.
        NetworkRequest.upload(USER + "captcha", params, files, new Callback<String>() {
            @Override
            public String parseNetworkResponse(Response response, int id) throws Exception {
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                answers.add("error " + e);
            }

            @Override
            public void onResponse(String response, int id) {
                answers.add(response);
            }
        });
        await(answers);

        // The captcha answer's img field must be a PNG data URI; the raw body is used as the
        // assertion message.
        assertTrue(answers.get(0), GsonUtil.fromJson(answers.get(0), "img", String.class).startsWith("data:image/png;base64,"));
        // In the multipart form, the part named file keeps the original file name and bytes.
        Request arrived = server.lastRequest("/admin-api/system-api/webapi/user/captcha");
        assertEquals("note.txt", arrived.fileNames.get("file"));
        assertEquals("hello", new String(arrived.files.get("file"), "UTF-8"));
    }

    /** login_info as the login screens build it: {"account","password"} RSA-encrypted with the asset key. */
    private static HashMap<String, String> loginParams(String account, String password) throws Exception {
        // The JSON holding account and password is encrypted with the public key loaded from the
        // dpim_public.pem asset, then Base64-encoded into the single login_info field.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("account", account);
        jsonObject.put("password", password);
        PublicKey publicKey = RSAUtils.loadPublicKey(RuntimeEnvironment.getApplication().getAssets().open("dpim_public.pem"));
        HashMap<String, String> params = new HashMap<>();
        params.put("login_info", Base64Utils.encode(RSAUtils.encryptData(jsonObject.toString().getBytes(), publicKey)));
        return params;
    }

    /**
     * Either list may be null to mark that outcome as unexpected; if it is reached, assertNotNull
     * fails with the response text.
     */
    private static NetworkResponse collect(final List<GeneralResponse> successes, final List<GeneralResponse> failures) {
        return new NetworkResponse() {
            @Override
            public void onSuccess(GeneralResponse response) {
                assertNotNull("unexpected success: " + response.getResponse(), successes);
                successes.add(response);
            }

            @Override
            public void onFailure(GeneralResponse response) {
                assertNotNull("unexpected failure: " + response.getMessage(), failures);
                failures.add(response);
            }
        };
    }

    /** Runs the main looper until the list gets an entry (callbacks are posted to it). */
    private static void await(List<?> list) throws InterruptedException {
        // Twenty-second ceiling. Each pass runs pending main-looper tasks, then sleeps 10 ms so
        // the HTTP threads can progress.
        long end = System.currentTimeMillis() + 20000;
        while (list.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Fails the test instead of returning quietly when the deadline passes with nothing
        // received.
        assertTrue("no answer from the stand-in", !list.isEmpty());
    }

    /**
     * Unlike await, this runs for the whole interval whatever arrives, so late or duplicate
     * callbacks get a chance to show up.
     */
    private static void idleFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
