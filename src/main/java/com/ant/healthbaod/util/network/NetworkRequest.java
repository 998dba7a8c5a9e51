/*
 * Static gateway for the app's HTTP calls, with three transports. A shared Volley queue serves
 * get, post and the String-callback overloads. A fresh OkHttp client per call serves the OkHttp
 * methods, raw and the newCall overloads. The zhy OkHttpUtils builders serve download and upload.
 * Most paths first merge the logged-in user's token and hospital fields into the parameters
 * through packParams, and the OkHttp paths also copy them into headers. The request is then
 * logged, sent asynchronously, and its reply turned into either a success string or a failure
 * message. Error bodies are read for code and message fields: some codes call AppUtil.logout, and
 * a few get fixed text. init must run before the Volley queue or the upload placeholder file is
 * first used, because both read the stored context.
 */
package com.ant.healthbaod.util.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.ant.healthbaod.entity.UserInfo;
import com.ant.healthbaod.util.UserInfoUtil;
import com.zenvitor.library.constant.EnumVersion;
import com.zenvitor.library.util.AppUtil;
import com.zenvitor.library.util.GsonUtil;
import com.zenvitor.library.util.LogUtil;
import com.zenvitor.library.util.ThreadUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetworkRequest {

    /**
     * Prefix for Volley-path failure texts when no server message is available. Each branch
     * appends its own tag (001, 003, 004, 005, 006, 007, 009 or 010), so the text a user sees
     * identifies which branch produced it.
     */
    private static final String ON_FAILURE = "请求失败：";

    /**
     * Static state shared by every caller of this class; it is written only by init and read by
     * getRequestQueue and upload.
     */
    private static Context context;

    /**
     * Connect timeout in milliseconds (15000 ms = 15 s), applied to each OkHttpClient built in
     * this class. It is private, so the Volley stack never sees it.
     */
    private static long connectTimeout = 15000;// 超时

    /**
     * Read timeout in milliseconds (30000 ms = 30 s), applied to each OkHttpClient built here.
     */
    private static long readTimeout = 30000;// 超时

    /**
     * Write timeout in milliseconds (300000 ms = 300 s, five minutes), ten times the read timeout,
     * applied to each OkHttpClient built here.
     */
    private static long writeTimeout = 300000;// 超时

    // 主线程handler
    private static Handler getMainLooperHandler = new Handler(
            Looper.getMainLooper());

    /**
     * Created on first use by getRequestQueue and then reused for every Volley request; nothing in
     * this class resets it.
     */
    private static RequestQueue requestQueue;

    /**
     * Synchronized so that two threads arriving at once cannot each build a queue. The first call
     * needs the context stored by init, because Volley.newRequestQueue uses it to set up the
     * queue.
     */
    private static synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context, new OkHttp3Stack());
        }
        return requestQueue;
    }

    /**
     * Call this once before any request. The stored context is used to build the shared Volley
     * queue and to find the files directory for upload; until it is set, those paths have no context to
     * use.
     */
    public static void init(Context context) {
        NetworkRequest.context = context;
    }

    /**
     * Mutates the request through its setters: it rewrites the URL to url plus "?" plus the joined
     * query, sets the method to GET, and replaces the params with the packed map before queueing.
     * Because the query is already in the URL, newRequestQueue gives the Volley request no body
     * for GET.
     */
    public synchronized static void get(GeneralRequest generalRequest) {
        // A null request or an empty URL stops here with only a log line; the callback is never
        // told.
        if (mGeneralRequest(generalRequest))
            return;
        // packParams runs here and again on the next line. It writes the same keys both times, so
        // the query and the stored params carry the same session fields.
        generalRequest.setUrl(new StringBuilder(generalRequest.getUrl())
                .append("?")
                .append(StringRequestUtil.HashMap2String(packParams(generalRequest
                        .getParams()))).toString());
        generalRequest.setMethod(Request.Method.GET);
        generalRequest.setParams(packParams(generalRequest.getParams()));
        newRequestQueue(generalRequest);
    }

    /**
     * Adds no validation of its own and goes straight to building the request. Only the caller's
     * own hospital_id is lifted into the URL; packParams supplies the session fields afterwards.
     */
    public synchronized static void post(GeneralRequest generalRequest) {
        HashMap<String, String> map = generalRequest.getParams();
        if (map != null) {
            String hospitalId = map.get("hospital_id");
            // Example: URL "…/save" with hospital_id "7" becomes "…/save?hospital_id=7". The value
            // also stays in the params, so it is sent in the body as well.
            if (!TextUtils.isEmpty(hospitalId))
                generalRequest.setUrl(new StringBuilder(generalRequest.getUrl())
                        .append("?").append("hospital_id=").append(hospitalId)
                        .toString());
        }
        generalRequest.setMethod(Request.Method.POST);
        // The packed map is what newRequestQueue later logs, encodes as the POST body, and
        // searches for a hospitalId header value.
        generalRequest.setParams(packParams(generalRequest.getParams()));
        newRequestQueue(generalRequest);
    }

    // 检验
    private synchronized static boolean mGeneralRequest(
            GeneralRequest generalRequest) {
        if (generalRequest == null) {
            LogUtil.print("mGeneralRequest", generalRequest);
            return true;
        }
        String url = generalRequest.getUrl();
        if (TextUtils.isEmpty(url)) {
            LogUtil.print("url", url);
            return true;
        }
        return false;
    }

    // 进行请求
    private static void newRequestQueue(GeneralRequest generalRequest) {
        // 请求方法
        final int method = generalRequest.getMethod();
        // 请求地址
        final String url = generalRequest.getUrl();
        // 请求参数
        final HashMap<String, String> params = generalRequest.getParams();
        // 回调
        final NetworkResponse mNetworkResponse = generalRequest
                .getNetworkResponse();
        // 日志标识
        final String TAG = new StringBuilder(
                method == Request.Method.GET ? " ---GET--- "
                        : " ---POST--- ").append(url).toString();
        // 日志
        try {
            // The packed params are logged URL-decoded for readability. If URLDecoder rejects the
            // text, for example because of a malformed percent sequence, the catch logs the
            // undecoded string instead.
            LogUtil.print(
                    new StringBuilder(TAG).append(" ---params--- ").toString(),
                    URLDecoder.decode(
                            StringRequestUtil.HashMap2String(packParams(params)),
                            "utf-8"));
        } catch (Exception e) {
            LogUtil.print(
                    new StringBuilder(TAG).append(" ---params--- ").toString(),
                    StringRequestUtil.HashMap2String(packParams(params)));
        }
        // GET passes a null body because its parameters already sit in the URL; any other method
        // sends the packed map as the string from StringRequestUtil. Volley's default delivery
        // runs both listeners below on the main thread.
        CustomStringRequest customStringRequest = new CustomStringRequest(
                method,
                url,
                method == Request.Method.GET ? null : StringRequestUtil.HashMap2String(packParams(params)),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // 日志
                        LogUtil.print(new StringBuilder(TAG).append(" ---response--- ").toString(), response);
                        // Parsing as a JSON object, then as an array, only feeds the log. Both
                        // failures are swallowed, and the raw string is passed on unchanged either
                        // way.
                        try {
                            JSONObject mJSONObject = new JSONObject(response);
                            LogUtil.print(new StringBuilder(TAG).append(" ---mJSONObject--- ").toString(), mJSONObject);
                        } catch (Exception e) {
                            try {
                                JSONArray mJSONArray = new JSONArray(response);
                                LogUtil.print(new StringBuilder(TAG).append(" ---mJSONArray--- ").toString(), mJSONArray);
                            } catch (Exception e1) {
                            }
                        }
                        // Without a callback the response is only logged.
                        if (mNetworkResponse == null) return;
                        // 请求成功
                        GeneralResponse mGeneralResponse = new GeneralResponse();
                        // The success payload is the raw response text; GeneralResponse carries no
                        // code on this path.
                        mGeneralResponse.setResponse(response);
                        mNetworkResponse.onSuccess(mGeneralResponse);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Exactly one branch sets the message: null error, TimeoutError,
                        // ServerError with or without a body, or any other error with or without a
                        // network response. One onFailure follows at the end.
                        GeneralResponse mGeneralResponse = new GeneralResponse();
                        if (error == null) {
                            // 请求失败
                            mGeneralResponse.setMessage(new StringBuilder(ON_FAILURE).append("001").toString());
                        } else if (error instanceof TimeoutError) {
                            // 请求超时
                            mGeneralResponse.setMessage("请求超时");
                        } else if (error instanceof ServerError) {
                            // ServerError
                            LogUtil.print(new StringBuilder(TAG).append(" ---error--- ").toString(), "ServerError");
                            // A ServerError without a response or body cannot be parsed, so a
                            // generic server-error text is used and no code is stored.
                            if (error.networkResponse == null || error.networkResponse.data == null) {
                                mGeneralResponse.setMessage("服务器出错");
                            }else {
                                int status = error.networkResponse.statusCode;
                                LogUtil.print(new StringBuilder(TAG).append(" ---status--- ").toString(), String.valueOf(status));
                                // The body bytes are copied into a stream only to become text;
                                // ByteArrayOutputStream.toString decodes them with the platform
                                // default charset.
                                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                try {
                                    bos.write(error.networkResponse.data, 0, error.networkResponse.data.length);
                                    String string = bos.toString();
                                    // 请求失败
                                    LogUtil.print(new StringBuilder(TAG).append(" ---error--- ").toString(), string);
                                    if (TextUtils.isEmpty(string)) {
                                        // An empty body keeps the HTTP status in the text; for
                                        // example, status 500 gives "服务器出错：500".
                                        mGeneralResponse.setMessage("服务器出错：" + status);
                                    } else {
                                        // code and message are read from the error body through
                                        // GsonUtil, and either may come back empty.
                                        String code = GsonUtil.fromJson(string, "code", String.class);
                                        String message = GsonUtil.fromJson(string, "message", String.class);
                                        // These two codes end the session. AppUtil.logout runs
                                        // before the callback hears anything, and the server's
                                        // message is replaced by the fixed not-logged-in text.
                                        if ("40001".equals(code) || "User.401.01".equals(code)) {
                                            AppUtil.logout();
                                            message = "用户未登录";
                                        } else {
                                            // A few account codes get fixed user-facing text in
                                            // place of the server message. For "User.400.03", dev
                                            // builds (AppUtil.VER == VER_DEV) add a newline and
                                            // the sent params, so the message shows what was
                                            // posted.
                                            if ("MSUser.02".equals(code)) {
                                                message = "用户名或密码不正确";
                                            } else if ("MSUser.04".equals(code)) {
                                                message = "用户已存在";
                                            } else if ("MSUser.14".equals(code)) {
                                                message = "用户不存在";
                                            } else if ("MSUser.15".equals(code)) {
                                                message = "欢迎使用，请先重置密码";
                                            }else if ("User.400.03".equals(code)) {
                                                if (AppUtil.VER == EnumVersion.VER_DEV) {
                                                    message = new StringBuilder(message).append("\n").append(params).toString();
                                                }
                                            }
                                        }
                                        // No code means the message alone, or a generic failure
                                        // text if there is none. A code containing "400.101" or
                                        // "400.0" also shows the message alone, so "User.400.03"
                                        // with "bad" gives "bad". Any other code is prefixed, so
                                        // "Order.500.2" with "busy" gives "Order.500.2：busy". An
                                        // empty message becomes "请求失败：Order.500.2".
                                        if (TextUtils.isEmpty(code)) {
                                            mGeneralResponse.setMessage(TextUtils.isEmpty(message) ? "请求失败" : message);
                                        } else {
                                            if (code.contains("400.101") || code.contains("400.0")) {
                                                mGeneralResponse.setMessage(TextUtils.isEmpty(message) ? "请求失败：" + code : message);
                                            } else {
                                                mGeneralResponse.setMessage(TextUtils.isEmpty(message) ? "请求失败：" + code : new StringBuilder(code).append("：").append(message).toString());
                                            }
                                        }
                                        // On this path the stored code is the server's code field,
                                        // not the HTTP status.
                                        mGeneralResponse.setCode(code);
                                    }
                                } catch (Exception e) {
                                    // 请求失败
                                    mGeneralResponse.setMessage(new StringBuilder(ON_FAILURE).append("003").toString());
                                } finally {
                                    try {
                                        // ByteArrayOutputStream.close has no effect by its
                                        // contract; if it did throw, tag 004 would overwrite the
                                        // message set above.
                                        bos.close();
                                    } catch (Exception e) {
                                        // 请求失败
                                        mGeneralResponse.setMessage(new StringBuilder(ON_FAILURE).append("004").toString());
                                    }
                                }
                            }
                        } else {
                            // 判空
                            if (error.networkResponse == null) {
                                // 请求失败
                                mGeneralResponse.setMessage(new StringBuilder(ON_FAILURE).append("005").toString());
                            } else if (error.networkResponse.data == null) {
                                // 请求失败
                                mGeneralResponse.setMessage(new StringBuilder(ON_FAILURE).append("006").toString());
                            } else {
                                // Errors other than ServerError that still carry a body go through
                                // the same code and message lookup. This branch has no "400.0"
                                // rule and no dev-only params suffix, so a non-empty message is
                                // always shown after its code.
                                int status = error.networkResponse.statusCode;
                                LogUtil.print(new StringBuilder(TAG).append(" ---status--- ").toString(), String.valueOf(status));
                                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                try {
                                    bos.write(error.networkResponse.data, 0, error.networkResponse.data.length);
                                    String string = bos.toString();
                                    // 请求失败
                                    LogUtil.print(new StringBuilder(TAG).append(" ---error--- ").toString(), string);
                                    // An empty body yields tag 007, and no code is stored.
                                    if (TextUtils.isEmpty(string)) {
                                        mGeneralResponse.setMessage(new StringBuilder(ON_FAILURE).append("007").toString());
                                    } else {
                                        String code = GsonUtil.fromJson(string, "code", String.class);
                                        String message = GsonUtil.fromJson(string, "message", String.class);
                                        if ("40001".equals(code) || "User.401.01".equals(code)) {
                                            AppUtil.logout();
                                            message = "用户未登录";
                                        } else {
                                            if ("MSUser.02".equals(code)) {
                                                message = "用户名或密码不正确";
                                            } else if ("MSUser.04".equals(code)) {
                                                message = "用户已存在";
                                            } else if ("MSUser.14".equals(code)) {
                                                message = "用户不存在";
                                            } else if ("MSUser.15".equals(code)) {
                                                message = "欢迎使用，请先重置密码";
                                            }
                                        }
                                        // Example: code "MSUser.02" gives "MSUser.02：" followed by
                                        // the fixed wrong-credentials text.
                                        mGeneralResponse.setMessage(TextUtils.isEmpty(message) ? "请求失败：" + code : new StringBuilder(code).append("：").append(message).toString());
                                        mGeneralResponse.setCode(code);
                                    }
                                } catch (Exception e) {
                                    // 请求失败
                                    mGeneralResponse.setMessage(new StringBuilder(ON_FAILURE).append("009").toString());
                                } finally {
                                    try {
                                        bos.close();
                                    } catch (Exception e) {
                                        // 请求失败
                                        mGeneralResponse.setMessage(new StringBuilder(ON_FAILURE).append("010").toString());
                                    }
                                }
                            }
                        }
                        // Logout and message mapping above run even when there is no callback;
                        // only delivery is skipped.
                        if (mNetworkResponse == null) return;
                        mNetworkResponse.onFailure(mGeneralResponse);
                    }
                });

        // get and post set params from packParams, which never returns null. packParams stores the
        // lower-case key hospitalid, so this header is added only when the caller put "hospitalId"
        // into the params itself.
        String hospitalId = params.get("hospitalId");
        if (!TextUtils.isEmpty(hospitalId)) {
            HashMap<String, String> expandHeaders = new HashMap<>();
            expandHeaders.put("hospitalId", hospitalId);
            customStringRequest.setExpandHeaders(expandHeaders);
        }
        // A single Volley queue backed by OkHttp3Stack is shared by all requests.
        getRequestQueue().add(customStringRequest);
    }

    // get
    public synchronized static void get(String url,
            HashMap<String, String> params, NetworkResponseOld mNetworkResponse) {
        // String-callback GET: the packed params are joined onto the URL after "?" and also passed
        // as the params string. newRequestQueue logs that string and hands it to
        // CustomStringRequest.
        newRequestQueue(
                Request.Method.GET,
                new StringBuilder(url)
                        .append("?")
                        .append(StringRequestUtil
                                .HashMap2String(packParams(params))).toString(),
                StringRequestUtil.HashMap2String(packParams(params)),
                mNetworkResponse);
    }

    // post
    public synchronized static void post(String url,
            HashMap<String, String> params, NetworkResponseOld mNetworkResponse) {
        // Unlike post(GeneralRequest), hospital_id is not lifted into the URL here; all params
        // travel only in the encoded string.
        newRequestQueue(Request.Method.POST, url,
                StringRequestUtil.HashMap2String(packParams(params)),
                mNetworkResponse);
    }

    // 进行请求
    private static void newRequestQueue(final int method, final String url,
            final String params, final NetworkResponseOld mNetworkResponse) {

        // check() reports problems to the callback; the request is only queued when online with a
        // URL.
        check(url, mNetworkResponse);
        // check only reports and cannot stop this method, so the same two conditions are tested
        // again. A null callback does not block sending: check skips reporting, but the request
        // still goes out when the device is online and the URL is set.
        if (!NetWorkUtil.isNetWorkConnected() || TextUtils.isEmpty(url)) return;

        // 日志标识
        final String TAG = new StringBuilder(
                method == Request.Method.GET ? " ---GET--- "
                        : " ---POST--- ").append(url).toString();
        // 日志
        try {
            // Here params is already the joined string, so it is decoded directly, with no packing
            // step.
            LogUtil.print(new StringBuilder(TAG).append(" ---params--- ")
                    .toString(), URLDecoder.decode(params, "utf-8"));
        } catch (Exception e) {
            LogUtil.print(new StringBuilder(TAG).append(" ---params--- ")
                    .toString(), params);
        }
        // The listeners on this path receive plain strings instead of GeneralResponse objects.
        getRequestQueue().add(
                new CustomStringRequest(method, url, params,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // 日志
                                LogUtil.print(new StringBuilder(TAG).append(
                                        " ---response--- ").toString(), response);
                                // The JSON parsing only feeds the log; failures are swallowed and
                                // the raw string is delivered.
                                try {
                                    JSONObject mJSONObject = new JSONObject(
                                            response);
                                    LogUtil.print(new StringBuilder(TAG).append(
                                            " ---mJSONObject--- ").toString(),
                                            mJSONObject);
                                } catch (Exception e) {
                                    try {
                                        JSONArray mJSONArray = new JSONArray(
                                                response);
                                        LogUtil.print(new StringBuilder(TAG)
                                                .append(" ---mJSONArray--- ")
                                                .toString(), mJSONArray);
                                    } catch (Exception e1) {
                                    }
                                }
                                if (mNetworkResponse == null) return;
                                // 请求成功
                                mNetworkResponse.onSuccess(response);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Without a callback, the whole error handling is skipped,
                                // including the AppUtil.logout that a session-ending code would
                                // otherwise trigger.
                                if (mNetworkResponse == null) return;
                                // Throwable.toString returns the bare class name only when the
                                // error has no message. So this matches a TimeoutError without a
                                // message, and every other error falls through to the body checks
                                // below.
                                if (String.valueOf(error).equals(
                                        "com.android.volley.TimeoutError")) {
                                    mNetworkResponse.onFailure("请求超时");
                                } else {
                                    // 判空
                                    if (error.networkResponse == null) {
                                        // 请求失败
                                        mNetworkResponse.onFailure("请求失败");
                                    } else if (error.networkResponse.data == null) {
                                        // 请求失败
                                        mNetworkResponse.onFailure("请求失败");
                                    } else {
                                        // The status is only logged; the text passed to onFailure
                                        // comes from the body's code and message fields.
                                        int status = error.networkResponse.statusCode;
                                        LogUtil.print(
                                                new StringBuilder(TAG)
                                                        .append(" ---status--- ")
                                                        .toString(),
                                                String.valueOf(status));
                                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                        try {
                                            bos.write(
                                                    error.networkResponse.data,
                                                    0,
                                                    error.networkResponse.data.length);
                                            String string = bos.toString();
                                            // 请求失败
                                            LogUtil.print(
                                                    new StringBuilder(TAG)
                                                            .append(" ---error--- ")
                                                            .toString(), string);
                                            // There is no empty-body check here. An empty body
                                            // goes straight to the field lookup, and any exception
                                            // ends in the catch below, which reports the failure
                                            // prefix, a newline and the exception's toString.
                                            String code = GsonUtil.fromJson(
                                                    string, "code",
                                                    String.class);
                                            String message = GsonUtil
                                                    .fromJson(string, "message",
                                                            String.class);
                                            if ("40001".equals(code)
                                                    || "User.401.01"
                                                    .equals(code)) {
                                                AppUtil.logout();
                                                message = "用户未登录";
                                            } else {
                                                if ("MSUser.02".equals(code)) {
                                                    message = "用户名或密码不正确";
                                                } else if ("MSUser.04".equals(code)) {
                                                    message = "用户已存在";
                                                } else if ("MSUser.14".equals(code)) {
                                                    message = "用户不存在";
                                                } else if ("MSUser.15".equals(code)) {
                                                    message = "欢迎使用，请先重置密码";
                                                }else if ("User.400.03".equals(code)) {
                                                    // Here params is the joined parameter string, so dev
                                                    // builds show the encoded query text.
                                                    if (AppUtil.VER == EnumVersion.VER_DEV) {
                                                        message = new StringBuilder(message).append("\n").append(params).toString();
                                                    }
                                                }
                                            }
                                            // Same formatting rule as the GeneralRequest
                                            // ServerError branch. For example, an empty code with
                                            // an empty message gives just "请求失败".
                                            if (TextUtils.isEmpty(code)) {
                                                mNetworkResponse.onFailure(TextUtils.isEmpty(message) ? "请求失败" : message);
                                            } else {
                                                if (code.contains("400.101") || code.contains("400.0")) {
                                                    mNetworkResponse.onFailure(TextUtils.isEmpty(message) ? "请求失败：" + code : message);
                                                } else {
                                                    mNetworkResponse.onFailure(TextUtils.isEmpty(message) ? "请求失败：" + code : new StringBuilder(code).append("：").append(message).toString());
                                                }
                                            }
                                        } catch (Exception e) {
                                            // 请求失败
                                            mNetworkResponse.onFailure("请求失败：\n"
                                                    + e);
                                        } finally {
                                            try {
                                                // Closing a ByteArrayOutputStream has no effect by
                                                // its contract.
                                                bos.close();
                                            } catch (Exception e) {
                                                // 请求失败
                                                mNetworkResponse.onFailure("请求失败");
                                            }
                                        }
                                    }
                                }
                            }
                        }));
    }

    // get_okhttp
    public synchronized static void getOnOkhttp(String url,
            HashMap<String, String> params, NetworkResponseOld mNetworkResponse) {
        // Uses the same URL-joined query as get. newCall attaches its form body only for non-GET
        // methods, so for GET the packed map is used just for logging.
        newCall(Request.Method.GET,
                new StringBuilder(url)
                        .append("?")
                        .append(StringRequestUtil
                                .HashMap2String(packParams(params))).toString(),
                packParams(params), mNetworkResponse);
    }

    // post_okhttp
    public synchronized static void postOnOkhttp(String url,
            HashMap<String, String> params, NetworkResponseOld mNetworkResponse) {
        // Same URL rewrite as post: hospital_id "7" turns "…/save" into "…/save?hospital_id=7",
        // and the value also stays in the form body.
        if (params != null) {
            String hospitalId = params.get("hospital_id");
            if (!TextUtils.isEmpty(hospitalId))
                url = new StringBuilder(url).append("?")
                        .append("hospital_id=").append(hospitalId).toString();
        }
        newCall(Request.Method.POST, url, packParams(params), mNetworkResponse);
    }

    // 进行请求
    private synchronized static void newCall(final int method, final String url,
            final HashMap<String, String> params,
            final NetworkResponseOld mNetworkResponse) {
        // 日志标识
        final String TAG = new StringBuilder(
                method == Request.Method.GET ? " ---GET--- "
                        : " ---POST--- ").append(url).toString();
        // 日志
        try {
            // Logged URL-decoded where possible; if decoding throws, the undecoded string is
            // logged.
            LogUtil.print(
                    new StringBuilder(TAG).append(" ---params--- ").toString(),
                    URLDecoder.decode(
                            StringRequestUtil.HashMap2String(packParams(params)),
                            "utf-8"));
        } catch (Exception e) {
            LogUtil.print(
                    new StringBuilder(TAG).append(" ---params--- ").toString(),
                    StringRequestUtil.HashMap2String(packParams(params)));
        }
        // 加载参数
        FormBody.Builder mBuilder = new FormBody.Builder();
        // params is never null here, because both callers pass packParams output. Entries with an
        // empty key or value are left out of the form, which also drops the null hospital_code or
        // hospital_name that packParams may insert.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                mBuilder.add(entry.getKey(), entry.getValue());
            }
        }
        RequestBody mRequestBody = mBuilder.build();

        // 加载头部
        okhttp3.Request.Builder headerbuilder = new okhttp3.Request.Builder();
        // The session also travels in headers: Authorization as a Bearer token, the raw token, and
        // the hospital code, id and name. OkHttp's addHeader does not accept null values, so
        // missing fields become empty strings. The name is URL-encoded because OkHttp rejects
        // non-ASCII header values; if encoding throws, only that header is left out. With no
        // token, no headers are added.
        UserInfo userinfo = UserInfoUtil.getUserinfo();
        if (userinfo != null
                && !TextUtils.isEmpty(userinfo.getAccess_token())) {
            String access_token = userinfo.getAccess_token();
            String hospitalCode = userinfo.getHospital_code();
            String hospitalName = userinfo.getHospital_name();
            String hospitalId = userinfo.getHospital_id();
            headerbuilder.addHeader("Authorization", "Bearer " + access_token);
            headerbuilder.addHeader("access_token", access_token);
            headerbuilder.addHeader("hospitalCode", TextUtils.isEmpty(hospitalCode) ? "" : hospitalCode);
            headerbuilder.addHeader("hospitalId", TextUtils.isEmpty(hospitalId) ? "" : hospitalId);
            try {
                headerbuilder.addHeader("hospitalName", TextUtils.isEmpty(hospitalName) ? "" : URLEncoder.encode(hospitalName, "utf-8"));
            } catch (Exception e) {
            }
        }

        // Any method other than GET is sent as a POST carrying the form body.
        headerbuilder.url(url);
        final okhttp3.Request mRequest = method == Request.Method.GET ? headerbuilder
                .build() : headerbuilder.post(mRequestBody).build();

        // 日志
        HashMap<String, String> map = new HashMap<>();
        // This header map is for the log only; header(name) keeps the last value when a name
        // repeats.
        for (String headerName : mRequest.headers().names()) {
            map.put(headerName, mRequest.header(headerName));
        }
        LogUtil.print(
                new StringBuilder(TAG).append(" ---headers--- ").toString(), map);

        // 设置超时，创建OkHttpClient对象
        ThreadUtil.schedule(new Runnable() {

            @Override
            public void run() {

                // Each call builds a fresh OkHttpClient with the class timeouts, so calls share no
                // connection pool or dispatcher. The work is handed to ThreadUtil.schedule with
                // zero delay and then enqueued, so the caller never waits for the network.
                OkHttpClient mOkHttpClient = new OkHttpClient()
                        .newBuilder()
                        .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                        .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                        .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                        .build();

                // 根据request对象创建一个call对象
                Call mCall = mOkHttpClient.newCall(mRequest);
                // 使用Call.enqueue开启异步请求。同样有两个回调方法
                mCall.enqueue(new okhttp3.Callback() {

                    // OkHttp runs these callbacks on its own background threads, so on this path
                    // mNetworkResponse is called off the main thread. newCall(GeneralRequest)
                    // instead posts to the main looper.
                    @Override
                    public void onResponse(Call call,
                            okhttp3.Response response) throws IOException {
                        if (response == null) {
                            // 日志
                            LogUtil.print(
                                    new StringBuilder(TAG).append(" ---response--- ")
                                            .toString(), response);
                            return;
                        }
                        // Only status 200 counts as success here. 400 and 401 get the code and
                        // message parsing; every other status gets a status-only failure.
                        switch (response.code()) {
                            case 200:
                                ResponseBody mResponseBody = response.body();
                                // A 200 with no body only logs and returns, and mNetworkResponse
                                // is not called.
                                if (mResponseBody == null) {
                                    // 日志
                                    LogUtil.print(
                                            new StringBuilder(TAG).append(
                                                    " ---response--- ").toString(), response);
                                    return;
                                }
                                // ResponseBody.string reads and closes the body and may be called
                                // only once, so the text is kept in a local for both logging and
                                // delivery.
                                String string = mResponseBody.string();
                                // 日志
                                LogUtil.print(
                                        new StringBuilder(TAG).append(" ---response--- ")
                                                .toString(), string);
                                try {
                                    JSONObject mJSONObject = new JSONObject(string);
                                    LogUtil.print(
                                            new StringBuilder(TAG).append(
                                                    " ---mJSONObject--- ")
                                                    .toString(), mJSONObject);
                                } catch (Exception e) {
                                    try {
                                        JSONArray mJSONArray = new JSONArray(string);
                                        LogUtil.print(
                                                new StringBuilder(TAG).append(
                                                        " ---mJSONArray--- ")
                                                        .toString(), mJSONArray);
                                    } catch (Exception e1) {
                                    }
                                }
                                if (mNetworkResponse == null)
                                    return;
                                // 请求成功
                                mNetworkResponse.onSuccess(string);
                                break;
                            case 401:
                            case 400:
                                // 日志
                                LogUtil.print(
                                        new StringBuilder(TAG).append(" ---error--- ")
                                                .toString(), String.valueOf(response));
                                LogUtil.print(
                                        new StringBuilder(TAG).append(" ---status--- ")
                                                .toString(), String.valueOf(response.code()));
                                if (response == null)
                                    return;
                                ResponseBody responseBody = response.body();
                                if (responseBody == null)
                                    return;
                                String string1 = responseBody.string();
                                LogUtil.print(new StringBuilder(TAG).append(" ---error--- ").toString(), string1);
                                // 请求失败
                                if (TextUtils.isEmpty(string1)) {
                                    // An empty error body reports the HTTP status, for example
                                    // "请求失败：401".
                                    if (mNetworkResponse == null)
                                        return;
                                    mNetworkResponse.onFailure("请求失败："
                                            + response.code());
                                } else {
                                    String code = GsonUtil.fromJson(string1,
                                            "code", String.class);
                                    String message = GsonUtil.fromJson(string1,
                                            "message", String.class);
                                    // Here the logout runs before the null-callback check further
                                    // down, so a session-ending code logs the user out even when
                                    // no callback was given.
                                    if ("40001".equals(code)
                                            || "User.401.01".equals(code)) {
                                        AppUtil.logout();
                                        message = "用户未登录";
                                    } else {
                                        if ("MSUser.02".equals(code)) {
                                            message = "用户名或密码不正确";
                                        } else if ("MSUser.04".equals(code)) {
                                            message = "用户已存在";
                                        } else if ("MSUser.14".equals(code)) {
                                            message = "用户不存在";
                                        } else if ("MSUser.15".equals(code)) {
                                            message = "欢迎使用，请先重置密码";
                                        }else if ("User.400.03".equals(code)) {
                                            if (AppUtil.VER == EnumVersion.VER_DEV) {
                                                message = new StringBuilder(message).append("\n").append(params).toString();
                                            }
                                        }
                                    }
                                    if (mNetworkResponse == null)
                                        return;
                                    // Same formatting rule as the Volley paths: a code containing
                                    // "400.101" or "400.0" shows the message alone, and other
                                    // codes prefix it.
                                    if (TextUtils.isEmpty(code)) {
                                        mNetworkResponse.onFailure(TextUtils.isEmpty(message) ? "请求失败" : message);
                                    } else {
                                        if (code.contains("400.101") || code.contains("400.0")) {
                                            mNetworkResponse.onFailure(TextUtils.isEmpty(message) ? "请求失败：" + code : message);
                                        } else {
                                            mNetworkResponse.onFailure(TextUtils.isEmpty(message) ? "请求失败：" + code : new StringBuilder(code).append("：").append(message).toString());
                                        }
                                    }
                                }
                                break;
                            default:
                                // 日志
                                LogUtil.print(
                                        new StringBuilder(TAG).append(" ---error--- ")
                                                .toString(), String.valueOf(response));
                                LogUtil.print(
                                        new StringBuilder(TAG).append(" ---status--- ")
                                                .toString(), String.valueOf(response.code()));
                                // The body is read only for the log; the callback gets the status
                                // alone, so status 500 gives "请求失败：500".
                                if (response != null) {
                                    ResponseBody responseBody1 = response.body();
                                    if (responseBody1 != null) {
                                        String string2 = responseBody1.string();
                                        LogUtil.print(new StringBuilder(TAG).append(" ---error--- ").toString(), string2);
                                    }
                                }
                                if (mNetworkResponse == null)
                                    return;
                                // 请求失败
                                mNetworkResponse.onFailure("请求失败："
                                        + response.code());
                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        // 日志
                        LogUtil.print(
                                new StringBuilder(TAG).append(" ---error--- ")
                                        .toString(), String.valueOf(call));
                        // Transport failures such as no connection, timeouts or cancellation end
                        // here with a generic text; the IOException itself is not passed on.
                        if (mNetworkResponse == null)
                            return;
                        // 请求失败
                        mNetworkResponse.onFailure("请求失败");
                    }
                });
            }
        }, 0, TimeUnit.MILLISECONDS);
    }

    /**
     * When online, performs the same URL rewrite as get and then calls newCall. When offline,
     * nothing is sent and the callback receives a GeneralResponse with the fixed not-connected
     * message. There is no mGeneralRequest check on this path.
     */
    public synchronized static void getOkHttp(GeneralRequest generalRequest) {
        if (generalRequest == null)
            return;
        if (NetWorkUtil.isNetWorkConnected()) {
            String url = generalRequest.getUrl();
            generalRequest.setUrl(new StringBuilder(url).append("?")
                    .append(StringRequestUtil.HashMap2String(packParams(generalRequest
                            .getParams()))).toString());
            generalRequest.setMethod(Request.Method.GET);
            // The packed map becomes both the form source and the params that the dev-only error
            // suffix prints.
            generalRequest.setParams(packParams(generalRequest.getParams()));
            newCall(generalRequest);
        } else {
            final NetworkResponse mNetworkResponse = generalRequest
                    .getNetworkResponse();
            if (mNetworkResponse == null)
                return;
            GeneralResponse mGeneralResponse = new GeneralResponse();
            mGeneralResponse.setMessage("网络未连接");
            mNetworkResponse.onFailure(mGeneralResponse);
        }
    }

    /**
     * The OkHttp twin of post with a connectivity check first; the hospital_id lift to the URL
     * works the same way.
     */
    public synchronized static void postOkHttp(
            final GeneralRequest generalRequest) {
        if (generalRequest == null)
            return;
        if (NetWorkUtil.isNetWorkConnected()) {

            HashMap<String, String> map = generalRequest.getParams();
            if (map != null) {
                String hospitalId = map.get("hospital_id");
                if (!TextUtils.isEmpty(hospitalId)) {
                    generalRequest.setUrl(new StringBuilder(generalRequest.getUrl())
                            .append("?").append("hospital_id=").append(hospitalId)
                            .toString());
                }
            }

            generalRequest.setMethod(Request.Method.POST);
            generalRequest.setParams(packParams(generalRequest.getParams()));
            // newCall reads method, URL, params and callback back from the request object, so all
            // setters above must run first.
            newCall(generalRequest);
        } else {
            final NetworkResponse mNetworkResponse = generalRequest.getNetworkResponse();
            if (mNetworkResponse == null) return;
            GeneralResponse mGeneralResponse = new GeneralResponse();
            mGeneralResponse.setMessage("网络未连接");
            mNetworkResponse.onFailure(mGeneralResponse);
        }
    }

    /**
     * Unlike the NetworkResponseOld variants, this one builds and enqueues the call directly on
     * the calling thread. Every callback is posted through the main-looper Handler, so
     * mNetworkResponse always runs on the UI thread.
     */
    private synchronized static void newCall(GeneralRequest generalRequest) {

        // 请求方法
        final int method = generalRequest.getMethod();
        // 请求地址
        final String url = generalRequest.getUrl();
        // 请求参数
        final HashMap<String, String> params = generalRequest.getParams();
        // 回调
        final NetworkResponse mNetworkResponse = generalRequest
                .getNetworkResponse();

        // 日志标识
        final String TAG = new StringBuilder(
                method == Request.Method.GET ? " ---GET--- "
                        : " ---POST--- ").append(url).toString();
        // 日志
        try {
            LogUtil.print(new StringBuilder(TAG).append(" ---params--- ").toString(), URLDecoder.decode(StringRequestUtil.HashMap2String(packParams(params)), "utf-8"));
        } catch (Exception e) {
            LogUtil.print(new StringBuilder(TAG).append(" ---params--- ").toString(), StringRequestUtil.HashMap2String(packParams(params)));
        }
        // 加载参数
        FormBody.Builder mBuilder = new FormBody.Builder();
        // params here comes from packParams via setParams, so it is not null. Empty keys and
        // values, including the null hospital fields packParams may add, are skipped.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                mBuilder.add(entry.getKey(), entry.getValue());
            }
        }
        RequestBody mRequestBody = mBuilder.build();

        // 加载头部
        okhttp3.Request.Builder headerbuilder = new okhttp3.Request.Builder();
        // Same session headers as the String-callback newCall. addHeader rejects nulls and
        // non-ASCII values, hence the empty-string fallbacks and the URL-encoded hospital name.
        UserInfo userinfo = UserInfoUtil.getUserinfo();
        if (userinfo != null && !TextUtils.isEmpty(userinfo.getAccess_token())) {
            String access_token = userinfo.getAccess_token();
            String hospitalCode = userinfo.getHospital_code();
            String hospitalName = userinfo.getHospital_name();
            String hospitalId = userinfo.getHospital_id();
            headerbuilder.addHeader("Authorization", "Bearer " + access_token);
            headerbuilder.addHeader("access_token", access_token);
            headerbuilder.addHeader("hospitalCode", TextUtils.isEmpty(hospitalCode) ? "" : hospitalCode);
            headerbuilder.addHeader("hospitalId", TextUtils.isEmpty(hospitalId) ? "" : hospitalId);
            try {
                headerbuilder.addHeader("hospitalName", TextUtils.isEmpty(hospitalName) ? "" : URLEncoder.encode(hospitalName, "utf-8"));
            } catch (Exception e) {
            }
        }

        headerbuilder.url(url);
        // Any method other than GET becomes a POST with the form body.
        final okhttp3.Request mRequest = method == Request.Method.GET ? headerbuilder.build() : headerbuilder.post(mRequestBody).build();

        // 日志
        HashMap<String, String> map = new HashMap<>();
        for (String headerName : mRequest.headers().names()) {
            map.put(headerName, mRequest.header(headerName));
        }
        LogUtil.print(new StringBuilder(TAG).append(" ---headers--- ").toString(), map);

        // 设置超时，创建OkHttpClient对象
        OkHttpClient mOkHttpClient = new OkHttpClient()
                .newBuilder()
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS).build();

        // 根据request对象创建一个call对象
        Call mCall = mOkHttpClient.newCall(mRequest);
        // 使用Call.enqueue开启异步请求。同样有两个回调方法
        mCall.enqueue(new okhttp3.Callback() {

            @Override
            public void onResponse(Call call, final okhttp3.Response response) {
                // With no callback the method returns before anything else. On this path a
                // session-ending code therefore triggers AppUtil.logout only when a callback is
                // present.
                if (mNetworkResponse == null)
                    return;
                // Filled on the OkHttp thread and then handed to the main thread by the posted
                // Runnables; nothing touches it after posting.
                final GeneralResponse mGeneralResponse = new GeneralResponse();
                if (response == null) {
                    // 日志
                    LogUtil.print(new StringBuilder(TAG).append(" ---response--- ").toString(), response);
                    // 请求失败
                    mGeneralResponse.setMessage("请求失败：" + response);
                    getMainLooperHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mNetworkResponse.onFailure(mGeneralResponse);
                        }
                    });
                    return;
                }
                // 200 and 202 both count as success here; the other OkHttp paths accept only 200.
                switch (response.code()) {
                    case 200:
                    case 202:
                        ResponseBody mResponseBody = response.body();
                        // A missing body still reports success, with a null response string.
                        if (mResponseBody == null) {
                            // 日志
                            LogUtil.print(new StringBuilder(TAG).append(" ---response--- ").toString(), response);
                            mGeneralResponse.setResponse(null);
                        } else {
                            // If reading the body throws, the exception is only logged, and
                            // success is still posted with no response set.
                            try {
                                String string = mResponseBody.string();
                                // 日志
                                LogUtil.print(new StringBuilder(TAG).append(" ---response--- ").toString(), string);
                                LogUtil.print(new StringBuilder(TAG).append(" --- GsonUtil.toJson(string)--- ").toString(), GsonUtil.toJson(string));
                                mGeneralResponse.setResponse(string);
                            } catch (Exception e) {
                                LogUtil.print(new StringBuilder(TAG).append(" ---Exception--- ").toString(), e);
                            }
                        }
                        // 请求成功
                        getMainLooperHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mNetworkResponse.onSuccess(mGeneralResponse);
                            }
                        });
                        break;
                    case 401:
                    case 400:
                        // 日志
                        LogUtil.print(new StringBuilder(TAG).append(" ---error--- ").toString(), String.valueOf(response));
                        LogUtil.print(new StringBuilder(TAG).append(" ---status--- ").toString(), String.valueOf(response.code()));
                        // The HTTP status is stored first as the code; a non-empty server code
                        // from the body replaces it in the setCode call below.
                        String responseCode = String.valueOf(response.code());
                        mGeneralResponse.setCode(responseCode);
                        // 判空
                        if (response == null) {
                            // 请求失败
                            mGeneralResponse.setMessage("请求失败：" + responseCode);
                        } else {
                            ResponseBody responseBody = response.body();
                            if (responseBody == null) {
                                // 请求失败
                                mGeneralResponse.setMessage("请求失败：" + responseCode);
                            } else {
                                try {
                                    String string1 = responseBody.string();
                                    // 日志
                                    LogUtil.print(new StringBuilder(TAG).append(" ---error--- ").toString(), string1);
                                    // 判空
                                    if (TextUtils.isEmpty(string1)) {
                                        // 请求失败
                                        mGeneralResponse.setMessage("请求失败：" + responseCode);
                                    } else {
                                        String code = GsonUtil.fromJson(string1,
                                                "code", String.class);
                                        String message = GsonUtil.fromJson(string1,
                                                "message", String.class);
                                        if ("40001".equals(code) || "User.401.01".equals(code)) {
                                            AppUtil.logout();
                                            message = "用户未登录";
                                        } else {
                                            if ("MSUser.02".equals(code)) {
                                                message = "用户名或密码不正确";
                                            } else if ("MSUser.04".equals(code)) {
                                                message = "用户已存在";
                                            } else if ("MSUser.14".equals(code)) {
                                                message = "用户不存在";
                                            } else if ("MSUser.15".equals(code)) {
                                                message = "欢迎使用，请先重置密码";
                                            }else if ("User.400.03".equals(code)) {
                                                if (AppUtil.VER == EnumVersion.VER_DEV) {
                                                    message = new StringBuilder(message).append("\n").append(params).toString();
                                                }
                                            }
                                        }
                                        // Example: status 401 with code "40001" runs
                                        // AppUtil.logout, stores code "40001" and the
                                        // not-logged-in text. A body with neither field leaves
                                        // code "401" and the message "请求失败：401". This path never
                                        // prefixes the message with the code.
                                        mGeneralResponse.setCode(TextUtils.isEmpty(code) ? responseCode : code);
                                        mGeneralResponse.setMessage(TextUtils.isEmpty(message) ? "请求失败：" + (TextUtils.isEmpty(code) ? responseCode : code) : message);
                                    }
                                } catch (Exception e) {
                                    // 请求失败
                                    mGeneralResponse.setMessage("请求失败：" + e);
                                }
                            }
                        }
                        getMainLooperHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mNetworkResponse.onFailure(mGeneralResponse);
                            }
                        });
                        break;
                    default:
                        // 日志
                        LogUtil.print(new StringBuilder(TAG).append(" ---error--- ").toString(), String.valueOf(response));
                        LogUtil.print(new StringBuilder(TAG).append(" ---status--- ").toString(), String.valueOf(response.code()));
                        // In this branch the stored code is always the HTTP status. The message is
                        // the body's message field or, when that is empty, the failure prefix
                        // followed by the whole body text.
                        String code = String.valueOf(response.code());
                        mGeneralResponse.setCode(code);
                        if (response == null) {
                            // 请求失败
                            mGeneralResponse.setMessage("请求失败：" + code);
                        } else {
                            ResponseBody responseBody1 = response.body();
                            if (responseBody1 == null) {
                                // 请求失败
                                mGeneralResponse.setMessage("请求失败：" + code);
                            } else {
                                try {
                                    String string2 = responseBody1.string();
                                    // 判空
                                    if (TextUtils.isEmpty(string2)) {
                                        // 请求失败
                                        mGeneralResponse.setMessage("请求失败：" + code);
                                    } else {
                                        String errorCode = GsonUtil.fromJson(string2, "code", String.class);
                                        LogUtil.print(new StringBuilder(TAG).append(" ---error--- ").toString(), string2);
                                        String message = GsonUtil.fromJson(string2, "message", String.class);
                                        mGeneralResponse.setMessage(TextUtils.isEmpty(message) ? "请求失败：" + string2 : message);
                                    }

                                } catch (Exception e) {
                                    // 请求失败
                                    mGeneralResponse.setMessage("请求失败：" + e);
                                }
                            }
                        }
                        getMainLooperHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mNetworkResponse.onFailure(mGeneralResponse);
                            }
                        });
                }
            }

            @Override
            public void onFailure(Call call, final IOException e) {
                // 日志
                LogUtil.print(new StringBuilder(TAG).append(" ---error--- ").toString(), String.valueOf(call));
                if (mNetworkResponse == null)
                    return;
                final GeneralResponse mGeneralResponse = new GeneralResponse();
                // 请求失败
                mGeneralResponse.setMessage("请求失败：" + e.getMessage());
                getMainLooperHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mNetworkResponse.onFailure(mGeneralResponse);
                    }
                });
            }
        });
    }

    /**
     * A plain GET through zhy OkHttpUtils. No params, token or headers are added, and mCallback
     * decides how the body is turned into its result.
     */
    public synchronized static void download(String url,
            com.zhy.http.okhttp.callback.Callback mCallback) {

        // The check reports problems; the download is only queued when online with a URL.
        check(url, mCallback);
        if (!NetWorkUtil.isNetWorkConnected() || TextUtils.isEmpty(url)) return;

        OkHttpUtils.get().url(url).build().execute(mCallback);
    }

    /**
     * Same as download, typed for a FileCallBack; the parameter named requests is the URL.
     */
    public synchronized static void downloadFile(String requests,
            FileCallBack mCallback) {

        check(requests, mCallback);
        if (!NetWorkUtil.isNetWorkConnected() || TextUtils.isEmpty(requests)) return;

        OkHttpUtils.get().url(requests).build().execute(mCallback);
    }

    public synchronized static void upload(String url,
            HashMap<String, String> params,
            HashMap<String, File> fileparams, com.zhy.http.okhttp.callback.Callback mCallback) {

        check(url, mCallback);
        if (!NetWorkUtil.isNetWorkConnected() || TextUtils.isEmpty(url)) return;

        // Multipart POST: the packed params become text fields, and each file that exists on disk
        // is added under its map key with the file's own name as the file name. Null or missing
        // files are skipped.
        PostFormBuilder builder = OkHttpUtils.post().url(url);
        builder.params(packParams(params));
        // temp stays true until at least one real file part has been added.
        boolean temp = true;
        if (fileparams != null && fileparams.size() > 0) {
            for (Map.Entry<String, File> entry : fileparams.entrySet()) {
                File value = entry.getValue();
                if (value != null && value.exists()) {
                    temp = false;
                    builder.addFile(entry.getKey(), entry.getValue().getName(),
                            entry.getValue());
                }
            }
        }
        // With no usable file, a placeholder is attached so that the form still has a file part.
        // Its path is the files directory, the app label and ".empty"; for example, label "Demo"
        // gives filesDir/Demo.empty, sent under the part name "Demo.empty". This step needs the
        // context stored by init.
        if (temp) {
            String path = context.getFilesDir().getAbsolutePath()
                    + "/"
                    + context.getApplicationInfo()
                    .loadLabel(context.getPackageManager())
                    .toString() + ".empty";
            File file = new File(path);
            // The placeholder is created once and reused by later uploads; a failure to create it
            // is ignored.
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (Exception e) {
                }
            }
            builder.addFile(file.getName(), file.getName(), file);
        }
        builder.build().execute(mCallback);
    }

    /**
     * Reports at most one problem: being offline is checked first, then an empty URL. A null
     * callback silently skips reporting. It never stops the caller, so callers repeat the
     * connectivity and URL test to decide whether to send.
     */
    private static void check(String url, NetworkResponseOld mNetworkResponse) {
        // 判断网络状态
        if (!NetWorkUtil.isNetWorkConnected()) {
            if (mNetworkResponse != null) mNetworkResponse.onFailure("网络未连接");
            return;
        }
        if (TextUtils.isEmpty(url) || mNetworkResponse == null) {
            if (mNetworkResponse != null) mNetworkResponse.onFailure("数据请求出错");
            return;
        }
    }

    private static void check(String url, com.zhy.http.okhttp.callback.Callback mCallback) {
        // 判断网络状态
        if (!NetWorkUtil.isNetWorkConnected()) {
            // The zhy Callback is signalled through onResponse with a null response and id -1
            // rather than an error callback, so receivers should treat a null response as "not
            // sent".
            mCallback.onResponse(null, -1);
            return;
        }
        // An empty URL or a null callback leads here.
        if (TextUtils.isEmpty(url) || mCallback == null) {
            mCallback.onResponse(null, -1);
            return;
        }
    }

    /**
     * 参数转换
     */
    private static HashMap<String, String> packParams(
            HashMap<String, String> params) {
        // Adds the session fields to the given map in place and returns that same map; a new map
        // is created only for null input. The caller's own HashMap therefore ends up holding the
        // token keys too. Repeated calls on one map only overwrite the same keys.
        if (params == null) {
            params = new HashMap<String, String>();
        }
        // Without a stored user, or with an empty token, the map comes back as the caller left it.
        UserInfo mUserInfo = UserInfoUtil.getUserinfo();
        if (mUserInfo != null) {
            if (TextUtils.isEmpty(mUserInfo.getAccess_token())) {
                return params;
            }
            if (!TextUtils.isEmpty(mUserInfo.getAccess_token())) {
                // Example: token "t1" and hospital id "9" give Authorization "Bearer t1",
                // access_token "t1", hospital_code, hospital_name and hospitalid "9".
                params.put("Authorization", "Bearer "
                        + mUserInfo.getAccess_token());
                params.put("access_token", mUserInfo.getAccess_token());
                // hospital_code and hospital_name are put even when null or empty. The form
                // builders skip such entries, but the string joiners and JSON serialisers receive
                // them as they are.
                params.put("hospital_code", mUserInfo.getHospital_code());
                params.put("hospital_name", mUserInfo.getHospital_name());
            }
            if (!TextUtils.isEmpty(mUserInfo.getHospital_id())) {
                params.put("hospitalid", mUserInfo.getHospital_id());
            }
        }
        return params;
    }

    /**
     * 参数转换
     */
    private static HashMap<String, Object> packObjectParams(
            HashMap<String, Object> params) {
        // Same session fields as packParams, for maps with Object values. The Object-map newCall
        // uses it so that a POST body carries these keys next to the caller's values.
        if (params == null) {
            params = new HashMap<>();
        }
        UserInfo mUserInfo = UserInfoUtil.getUserinfo();
        if (mUserInfo != null) {
            if (TextUtils.isEmpty(mUserInfo.getAccess_token())) {
                return params;
            }
            if (!TextUtils.isEmpty(mUserInfo.getAccess_token())) {
                params.put("Authorization", "Bearer "
                        + mUserInfo.getAccess_token());
                params.put("access_token", mUserInfo.getAccess_token());
                params.put("hospital_code", mUserInfo.getHospital_code());
                params.put("hospital_name", mUserInfo.getHospital_name());
            }
            if (!TextUtils.isEmpty(mUserInfo.getHospital_id())) {
                params.put("hospitalid", mUserInfo.getHospital_id());
            }
        }
        return params;
    }

    /**
     * GET 时参数拼接在url后，POST 时参数以JSON作为请求体
     */
    public static void raw(int method, String mediaTypesString, String url, HashMap<String, String> params, NetworkResponseOld mNetworkResponse) {
        // 日志标识
        final String TAG = new StringBuilder(method == Request.Method.GET ? " ---GET--- " : " ---POST--- ").append(url).toString();
        // 日志
        try {
            // raw is not synchronized, unlike the form-based methods. It sends JSON with the
            // caller's media type rather than a form, and it packs the same map again on each
            // step, which only overwrites the same keys.
            LogUtil.print(new StringBuilder(TAG).append(" ---params--- ").toString(), URLDecoder.decode(StringRequestUtil.HashMap2String(packParams(params)), "utf-8"));
        } catch (Exception e) {
            LogUtil.print(new StringBuilder(TAG).append(" ---params--- ").toString(), StringRequestUtil.HashMap2String(packParams(params)));
        }
        // 加载参数
        FormBody.Builder mBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : packParams(params).entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                mBuilder.add(entry.getKey(), entry.getValue());
            }
        }

        // 加载头部
        okhttp3.Request.Builder headerbuilder = new okhttp3.Request.Builder();
        // Same session headers as the form paths, with empty-string fallbacks for null fields and
        // a URL-encoded hospital name.
        UserInfo userinfo = UserInfoUtil.getUserinfo();
        if (userinfo != null
                && !TextUtils.isEmpty(userinfo.getAccess_token())) {
            String access_token = userinfo.getAccess_token();
            String hospitalCode = userinfo.getHospital_code();
            String hospitalName = userinfo.getHospital_name();
            String hospitalId = userinfo.getHospital_id();
            headerbuilder.addHeader("Authorization", "Bearer " + access_token);
            headerbuilder.addHeader("access_token", access_token);
            headerbuilder.addHeader("hospitalCode", TextUtils.isEmpty(hospitalCode) ? "" : hospitalCode);
            headerbuilder.addHeader("hospitalId", TextUtils.isEmpty(hospitalId) ? "" : hospitalId);
            try {
                headerbuilder.addHeader("hospitalName", TextUtils.isEmpty(hospitalName) ? "" : URLEncoder.encode(hospitalName, "utf-8"));
            } catch (Exception e) {
            }
        }

        String rawJson = "";
        // Methods other than GET and POST return here; nothing is sent and no callback is made.
        switch (method) {
            case Request.Method.GET:
                url = new StringBuilder(url).append("?").append(StringRequestUtil.HashMap2String(packParams(params))).toString();
                break;
            case Request.Method.POST:
                // The body is GsonUtil.toJson of the packed map, so the token and hospital keys
                // appear in the JSON as well as in the headers.
                rawJson = GsonUtil.toJson(packParams(params));
                break;
            default:
                return;
        }

        headerbuilder.url(url);
        // MediaType.parse returns null for a malformed type string, and OkHttp then sends the body
        // without a Content-Type. A typical value is "application/json; charset=utf-8".
        final okhttp3.Request mRequest = method == Request.Method.GET ? headerbuilder.build() : headerbuilder.post(RequestBody.create(MediaType.parse(mediaTypesString), rawJson)).build();

        // 日志
        HashMap<String, String> map = new HashMap<>();
        for (String headerName : mRequest.headers().names()) {
            map.put(headerName, mRequest.header(headerName));
        }
        LogUtil.print(new StringBuilder(TAG).append(" ---headers--- ").toString(), map);

        // 设置超时，创建OkHttpClient对象
        ThreadUtil.execute(new Runnable() {

            @Override
            public void run() {

                // The work is handed to ThreadUtil.execute and the call is then enqueued, so
                // callbacks arrive on OkHttp's threads, as in the form path.
                OkHttpClient mOkHttpClient = new OkHttpClient().newBuilder().connectTimeout(connectTimeout, TimeUnit.MILLISECONDS).readTimeout(readTimeout, TimeUnit.MILLISECONDS).writeTimeout(writeTimeout, TimeUnit.MILLISECONDS).build();

                // 根据request对象创建一个call对象
                Call mCall = mOkHttpClient.newCall(mRequest);
                // 使用Call.enqueue开启异步请求。同样有两个回调方法
                mCall.enqueue(new okhttp3.Callback() {

                    @Override
                    public void onResponse(Call call, okhttp3.Response response) throws IOException {
                        if (response == null) {
                            // 日志
                            LogUtil.print(new StringBuilder(TAG).append(" ---response--- ").toString(), response);
                            return;
                        }
                        // Same status split as the form-based String-callback path: only 200 is
                        // success, 400 and 401 are parsed, and any other status reports just the
                        // code.
                        switch (response.code()) {
                            case 200:
                                ResponseBody mResponseBody = response.body();
                                if (mResponseBody == null) {
                                    // 日志
                                    LogUtil.print(new StringBuilder(TAG).append(" ---response--- ").toString(), response);
                                    return;
                                }
                                // The body can be read only once, so the text is kept for both the
                                // log and the callback.
                                String string = mResponseBody.string();
                                // 日志
                                LogUtil.print(new StringBuilder(TAG).append(" ---response--- ").toString(), string);
                                try {
                                    JSONObject mJSONObject = new JSONObject(string);
                                    LogUtil.print(new StringBuilder(TAG).append(" ---mJSONObject--- ").toString(), mJSONObject);
                                } catch (Exception e) {
                                    try {
                                        JSONArray mJSONArray = new JSONArray(string);
                                        LogUtil.print(new StringBuilder(TAG).append(" ---mJSONArray--- ").toString(), mJSONArray);
                                    } catch (Exception e1) {
                                    }
                                }
                                if (mNetworkResponse == null) return;
                                // 请求成功
                                mNetworkResponse.onSuccess(string);
                                break;
                            case 401:
                            case 400:
                                // 日志
                                LogUtil.print(new StringBuilder(TAG).append(" ---error--- ").toString(), String.valueOf(response));
                                LogUtil.print(new StringBuilder(TAG).append(" ---status--- ").toString(), String.valueOf(response.code()));
                                if (response == null) return;
                                ResponseBody responseBody = response.body();
                                if (responseBody == null) return;
                                String string1 = responseBody.string();
                                LogUtil.print(new StringBuilder(TAG).append(" ---error--- ").toString(), string1);
                                // 请求失败
                                if (TextUtils.isEmpty(string1)) {
                                    if (mNetworkResponse == null) return;
                                    mNetworkResponse.onFailure("请求失败：" + response.code());
                                } else {
                                    String code = GsonUtil.fromJson(string1, "code", String.class);
                                    String message = GsonUtil.fromJson(string1, "message", String.class);
                                    // Session-ending codes log the user out before the
                                    // null-callback check, so this happens even without a
                                    // callback.
                                    if ("40001".equals(code) || "User.401.01".equals(code)) {
                                        AppUtil.logout();
                                        message = "用户未登录";
                                    } else {
                                        if ("MSUser.02".equals(code)) {
                                            message = "用户名或密码不正确";
                                        } else if ("MSUser.04".equals(code)) {
                                            message = "用户已存在";
                                        } else if ("MSUser.14".equals(code)) {
                                            message = "用户不存在";
                                        } else if ("MSUser.15".equals(code)) {
                                            message = "欢迎使用，请先重置密码";
                                        } else if ("User.400.03".equals(code)) {
                                            if (AppUtil.VER == EnumVersion.VER_DEV) {
                                                // Here params is the caller's map, which packParams
                                                // has already filled, so dev builds print the token
                                                // fields too.
                                                message = new StringBuilder(message).append("\n").append(params).toString();
                                            }
                                        }
                                    }
                                    if (mNetworkResponse == null) return;
                                    if (TextUtils.isEmpty(code)) {
                                        mNetworkResponse.onFailure(TextUtils.isEmpty(message) ? "请求失败" : message);
                                    } else {
                                        // A code containing "400.101" or "400.0" shows the message
                                        // alone; other codes prefix it, as in "Order.500.2：busy".
                                        if (code.contains("400.101") || code.contains("400.0")) {
                                            mNetworkResponse.onFailure(TextUtils.isEmpty(message) ? "请求失败：" + code : message);
                                        } else {
                                            mNetworkResponse.onFailure(TextUtils.isEmpty(message) ? "请求失败：" + code : new StringBuilder(code).append("：").append(message).toString());
                                        }
                                    }
                                }
                                break;
                            default:
                                // 日志
                                LogUtil.print(new StringBuilder(TAG).append(" ---error--- ").toString(), String.valueOf(response));
                                LogUtil.print(new StringBuilder(TAG).append(" ---status--- ").toString(), String.valueOf(response.code()));
                                if (response != null) {
                                    ResponseBody responseBody1 = response.body();
                                    if (responseBody1 != null) {
                                        String string2 = responseBody1.string();
                                        LogUtil.print(new StringBuilder(TAG).append(" ---error--- ").toString(), string2);
                                    }
                                }
                                if (mNetworkResponse == null)
                                    return;
                                // 请求失败
                                mNetworkResponse.onFailure("请求失败：" + response.code());
                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        // 日志
                        LogUtil.print(new StringBuilder(TAG).append(" ---error--- ").toString(), String.valueOf(call));
                        if (mNetworkResponse == null) return;
                        // 请求失败
                        mNetworkResponse.onFailure("请求失败");
                    }
                });
            }
        });
    }

    /**
     * GET 时参数拼接在url后，POST 时参数以JSON作为请求体
     */
    public static void newCall(int method, String mediaTypesString, String url, HashMap<String, Object> params, NetworkResponseOld mNetworkResponse) {
        // 日志标识
        final String TAG = new StringBuilder(method == Request.Method.GET ? " ---GET--- " : " ---POST--- ").append(url).toString();
        // 日志
        try {
            // Object-valued twin of raw: packObjectParams and HashMapObject2String replace their
            // String versions, so the values need not be strings.
            LogUtil.print(new StringBuilder(TAG).append(" ---params--- ").toString(), URLDecoder.decode(StringRequestUtil.HashMapObject2String(packObjectParams(params)), "utf-8"));
        } catch (Exception e) {
            LogUtil.print(new StringBuilder(TAG).append(" ---params--- ").toString(), StringRequestUtil.HashMapObject2String(packObjectParams(params)));
        }

        // 加载头部
        okhttp3.Request.Builder headerbuilder = new okhttp3.Request.Builder();
        // Session headers as in the other OkHttp paths; nothing is added without a token.
        UserInfo userinfo = UserInfoUtil.getUserinfo();
        if (userinfo != null
                && !TextUtils.isEmpty(userinfo.getAccess_token())) {
            String access_token = userinfo.getAccess_token();
            String hospitalCode = userinfo.getHospital_code();
            String hospitalName = userinfo.getHospital_name();
            String hospitalId = userinfo.getHospital_id();
            headerbuilder.addHeader("Authorization", "Bearer " + access_token);
            headerbuilder.addHeader("access_token", access_token);
            headerbuilder.addHeader("hospitalCode", TextUtils.isEmpty(hospitalCode) ? "" : hospitalCode);
            headerbuilder.addHeader("hospitalId", TextUtils.isEmpty(hospitalId) ? "" : hospitalId);
            try {
                headerbuilder.addHeader("hospitalName", TextUtils.isEmpty(hospitalName) ? "" : URLEncoder.encode(hospitalName, "utf-8"));
            } catch (Exception e) {
            }
        }

        String rawJson = "";
        switch (method) {
            case Request.Method.GET:
                // GET joins the packed Object map onto the URL after "?".
                url = new StringBuilder(url).append("?").append(StringRequestUtil.HashMapObject2String(packObjectParams(params))).toString();
                break;
            case Request.Method.POST:
                // POST serialises the packed map, session keys included, as the JSON body.
                rawJson = GsonUtil.toJson(packObjectParams(params));
                break;
            default:
                // Methods other than GET and POST return silently, without sending or calling
                // back.
                return;
        }

        headerbuilder.url(url);
        // The media type string is parsed per call; if it is malformed the body is sent without a
        // Content-Type.
        final okhttp3.Request mRequest = method == Request.Method.GET ? headerbuilder.build() : headerbuilder.post(RequestBody.create(MediaType.parse(mediaTypesString), rawJson)).build();

        // 日志
        HashMap<String, String> map = new HashMap<>();
        for (String headerName : mRequest.headers().names()) {
            map.put(headerName, mRequest.header(headerName));
        }
        LogUtil.print(new StringBuilder(TAG).append(" ---headers--- ").toString(), map);

        // 设置超时，创建OkHttpClient对象
        ThreadUtil.execute(new Runnable() {

            @Override
            public void run() {

                // A fresh client per call with the class timeouts; callbacks then run on OkHttp's
                // threads.
                OkHttpClient mOkHttpClient = new OkHttpClient().newBuilder().connectTimeout(connectTimeout, TimeUnit.MILLISECONDS).readTimeout(readTimeout, TimeUnit.MILLISECONDS).writeTimeout(writeTimeout, TimeUnit.MILLISECONDS).build();

                // 根据request对象创建一个call对象
                Call mCall = mOkHttpClient.newCall(mRequest);
                // 使用Call.enqueue开启异步请求。同样有两个回调方法
                mCall.enqueue(new okhttp3.Callback() {

                    @Override
                    public void onResponse(Call call, okhttp3.Response response) throws IOException {
                        if (response == null) {
                            // 日志
                            LogUtil.print(new StringBuilder(TAG).append(" ---response--- ").toString(), response);
                            return;
                        }
                        // Only 200 is success; 400 and 401 go through the code and message
                        // mapping; anything else reports the status only.
                        switch (response.code()) {
                            case 200:
                                ResponseBody mResponseBody = response.body();
                                if (mResponseBody == null) {
                                    // 日志
                                    LogUtil.print(new StringBuilder(TAG).append(" ---response--- ").toString(), response);
                                    return;
                                }
                                String string = mResponseBody.string();
                                // 日志
                                LogUtil.print(new StringBuilder(TAG).append(" ---response--- ").toString(), string);
                                try {
                                    JSONObject mJSONObject = new JSONObject(string);
                                    LogUtil.print(new StringBuilder(TAG).append(" ---mJSONObject--- ").toString(), mJSONObject);
                                } catch (Exception e) {
                                    try {
                                        JSONArray mJSONArray = new JSONArray(string);
                                        LogUtil.print(new StringBuilder(TAG).append(" ---mJSONArray--- ").toString(), mJSONArray);
                                    } catch (Exception e1) {
                                    }
                                }
                                if (mNetworkResponse == null) return;
                                // 请求成功
                                mNetworkResponse.onSuccess(string);
                                break;
                            case 401:
                            case 400:
                                // 日志
                                LogUtil.print(new StringBuilder(TAG).append(" ---error--- ").toString(), String.valueOf(response));
                                LogUtil.print(new StringBuilder(TAG).append(" ---status--- ").toString(), String.valueOf(response.code()));
                                if (response == null) return;
                                ResponseBody responseBody = response.body();
                                if (responseBody == null) return;
                                String string1 = responseBody.string();
                                LogUtil.print(new StringBuilder(TAG).append(" ---error--- ").toString(), string1);
                                // 请求失败
                                if (TextUtils.isEmpty(string1)) {
                                    if (mNetworkResponse == null) return;
                                    mNetworkResponse.onFailure("请求失败：" + response.code());
                                } else {
                                    String code = GsonUtil.fromJson(string1, "code", String.class);
                                    String message = GsonUtil.fromJson(string1, "message", String.class);
                                    // Session-ending codes call AppUtil.logout before the callback
                                    // is checked.
                                    if ("40001".equals(code) || "User.401.01".equals(code)) {
                                        AppUtil.logout();
                                        message = "用户未登录";
                                    } else {
                                        if ("MSUser.02".equals(code)) {
                                            message = "用户名或密码不正确";
                                        } else if ("MSUser.04".equals(code)) {
                                            message = "用户已存在";
                                        } else if ("MSUser.14".equals(code)) {
                                            message = "用户不存在";
                                        } else if ("MSUser.15".equals(code)) {
                                            message = "欢迎使用，请先重置密码";
                                        } else if ("User.400.03".equals(code)) {
                                            if (AppUtil.VER == EnumVersion.VER_DEV) {
                                                // Dev builds append the packed Object map, session
                                                // fields included, after a newline.
                                                message = new StringBuilder(message).append("\n").append(params).toString();
                                            }
                                        }
                                    }
                                    if (mNetworkResponse == null) return;
                                    if (TextUtils.isEmpty(code)) {
                                        mNetworkResponse.onFailure(TextUtils.isEmpty(message) ? "请求失败" : message);
                                    } else {
                                        // Same formatting rule: codes containing "400.101" or
                                        // "400.0" show the message alone.
                                        if (code.contains("400.101") || code.contains("400.0")) {
                                            mNetworkResponse.onFailure(TextUtils.isEmpty(message) ? "请求失败：" + code : message);
                                        } else {
                                            mNetworkResponse.onFailure(TextUtils.isEmpty(message) ? "请求失败：" + code : new StringBuilder(code).append("：").append(message).toString());
                                        }
                                    }
                                }
                                break;
                            default:
                                // 日志
                                LogUtil.print(new StringBuilder(TAG).append(" ---error--- ").toString(), String.valueOf(response));
                                LogUtil.print(new StringBuilder(TAG).append(" ---status--- ").toString(), String.valueOf(response.code()));
                                if (response != null) {
                                    ResponseBody responseBody1 = response.body();
                                    if (responseBody1 != null) {
                                        String string2 = responseBody1.string();
                                        LogUtil.print(new StringBuilder(TAG).append(" ---error--- ").toString(), string2);
                                    }
                                }
                                if (mNetworkResponse == null) return;
                                // 请求失败
                                mNetworkResponse.onFailure("请求失败：" + response.code());
                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        // 日志
                        LogUtil.print(new StringBuilder(TAG).append(" ---error--- ").toString(), String.valueOf(call));
                        if (mNetworkResponse == null) return;
                        // 请求失败
                        mNetworkResponse.onFailure("请求失败");
                    }
                });
            }
        });
    }

    /**
     * GET 时参数对象拼接在url后，POST 时参数对象以JSON作为请求体，返回传入的参数对象
     */
    public static <T> T newCall(int method, String mediaTypesString, String url, T params, NetworkResponseOld mNetworkResponse) {
        // 日志标识
        final String TAG = new StringBuilder(method == Request.Method.GET ? " ---GET--- " : " ---POST--- ").append(url).toString();
        // 日志
        try {
            // For a bean or any other object: GET appends its toString to the URL after "?", so
            // that type's toString must produce the query text; POST serialises it with
            // GsonUtil.toJson. No session fields are merged into the object, so the session
            // travels only in the headers.
            LogUtil.print(new StringBuilder(TAG).append(" ---params--- ").toString(), URLDecoder.decode(String.valueOf(params), "utf-8"));
        } catch (Exception e) {
            LogUtil.print(new StringBuilder(TAG).append(" ---params--- ").toString(), params);
        }

        // 加载头部
        okhttp3.Request.Builder headerbuilder = new okhttp3.Request.Builder();
        // Same session headers as the other OkHttp paths.
        UserInfo userinfo = UserInfoUtil.getUserinfo();
        if (userinfo != null
                && !TextUtils.isEmpty(userinfo.getAccess_token())) {
            String access_token = userinfo.getAccess_token();
            String hospitalCode = userinfo.getHospital_code();
            String hospitalName = userinfo.getHospital_name();
            String hospitalId = userinfo.getHospital_id();
            headerbuilder.addHeader("Authorization", "Bearer " + access_token);
            headerbuilder.addHeader("access_token", access_token);
            headerbuilder.addHeader("hospitalCode", TextUtils.isEmpty(hospitalCode) ? "" : hospitalCode);
            headerbuilder.addHeader("hospitalId", TextUtils.isEmpty(hospitalId) ? "" : hospitalId);
            try {
                headerbuilder.addHeader("hospitalName", TextUtils.isEmpty(hospitalName) ? "" : URLEncoder.encode(hospitalName, "utf-8"));
            } catch (Exception e) {
            }
        }

        String rawJson = "";
        switch (method) {
            case Request.Method.GET:
                // StringBuilder.append(Object) uses params' toString, so a plain bean without its
                // own toString would produce its class-and-hash text here.
                url = new StringBuilder(url).append("?").append(params).toString();
                break;
            case Request.Method.POST:
                rawJson = GsonUtil.toJson(params);
                break;
            default:
                // Methods other than GET and POST return the object untouched, without sending.
                return params;
        }

        headerbuilder.url(url);
        // POST carries the JSON with the caller's media type; a malformed type string gives a body
        // without a Content-Type.
        final okhttp3.Request mRequest = method == Request.Method.GET ? headerbuilder.build() : headerbuilder.post(RequestBody.create(MediaType.parse(mediaTypesString), rawJson)).build();

        // 日志
        HashMap<String, String> map = new HashMap<>();
        for (String headerName : mRequest.headers().names()) {
            map.put(headerName, mRequest.header(headerName));
        }
        LogUtil.print(new StringBuilder(TAG).append(" ---headers--- ").toString(), map);

        // 设置超时，创建OkHttpClient对象
        ThreadUtil.execute(new Runnable() {

            @Override
            public void run() {

                // The work is handed to ThreadUtil.execute and then enqueued on a fresh client, so
                // the return statement below runs without waiting.
                OkHttpClient mOkHttpClient = new OkHttpClient().newBuilder().connectTimeout(connectTimeout, TimeUnit.MILLISECONDS).readTimeout(readTimeout, TimeUnit.MILLISECONDS).writeTimeout(writeTimeout, TimeUnit.MILLISECONDS).build();

                // 根据request对象创建一个call对象
                Call mCall = mOkHttpClient.newCall(mRequest);
                // 使用Call.enqueue开启异步请求。同样有两个回调方法
                mCall.enqueue(new okhttp3.Callback() {

                    @Override
                    public void onResponse(Call call, okhttp3.Response response) throws IOException {
                        if (response == null) {
                            // 日志
                            LogUtil.print(new StringBuilder(TAG).append(" ---response--- ").toString(), response);
                            return;
                        }
                        // Only 200 is success here; 400 and 401 are parsed; other statuses report
                        // just the code.
                        switch (response.code()) {
                            case 200:
                                ResponseBody mResponseBody = response.body();
                                if (mResponseBody == null) {
                                    // 日志
                                    LogUtil.print(new StringBuilder(TAG).append(" ---response--- ").toString(), response);
                                    return;
                                }
                                String string = mResponseBody.string();
                                // 日志
                                LogUtil.print(new StringBuilder(TAG).append(" ---response--- ").toString(), string);
                                try {
                                    JSONObject mJSONObject = new JSONObject(string);
                                    LogUtil.print(new StringBuilder(TAG).append(" ---mJSONObject--- ").toString(), mJSONObject);
                                } catch (Exception e) {
                                    try {
                                        JSONArray mJSONArray = new JSONArray(string);
                                        LogUtil.print(new StringBuilder(TAG).append(" ---mJSONArray--- ").toString(), mJSONArray);
                                    } catch (Exception e1) {
                                    }
                                }
                                if (mNetworkResponse == null) return;
                                // 请求成功
                                mNetworkResponse.onSuccess(string);
                                break;
                            case 401:
                            case 400:
                                // 日志
                                LogUtil.print(new StringBuilder(TAG).append(" ---error--- ").toString(), String.valueOf(response));
                                LogUtil.print(new StringBuilder(TAG).append(" ---status--- ").toString(), String.valueOf(response.code()));
                                if (response == null) return;
                                ResponseBody responseBody = response.body();
                                if (responseBody == null) return;
                                String string1 = responseBody.string();
                                LogUtil.print(new StringBuilder(TAG).append(" ---error--- ").toString(), string1);
                                // 请求失败
                                if (TextUtils.isEmpty(string1)) {
                                    if (mNetworkResponse == null) return;
                                    mNetworkResponse.onFailure("请求失败：" + response.code());
                                } else {
                                    String code = GsonUtil.fromJson(string1, "code", String.class);
                                    String message = GsonUtil.fromJson(string1, "message", String.class);
                                    if ("40001".equals(code) || "User.401.01".equals(code)) {
                                        // Session-ending codes trigger AppUtil.logout even when no
                                        // callback was given.
                                        AppUtil.logout();
                                        message = "用户未登录";
                                    } else {
                                        if ("MSUser.02".equals(code)) {
                                            message = "用户名或密码不正确";
                                        } else if ("MSUser.04".equals(code)) {
                                            message = "用户已存在";
                                        } else if ("MSUser.14".equals(code)) {
                                            message = "用户不存在";
                                        } else if ("MSUser.15".equals(code)) {
                                            message = "欢迎使用，请先重置密码";
                                        } else if ("User.400.03".equals(code)) {
                                            if (AppUtil.VER == EnumVersion.VER_DEV) {
                                                // Dev builds append the object's toString after a
                                                // newline.
                                                message = new StringBuilder(message).append("\n").append(params).toString();
                                            }
                                        }
                                    }
                                    if (mNetworkResponse == null) return;
                                    if (TextUtils.isEmpty(code)) {
                                        mNetworkResponse.onFailure(TextUtils.isEmpty(message) ? "请求失败" : message);
                                    } else {
                                        // Codes containing "400.101" or "400.0" show the message
                                        // alone, and other codes prefix it.
                                        if (code.contains("400.101") || code.contains("400.0")) {
                                            mNetworkResponse.onFailure(TextUtils.isEmpty(message) ? "请求失败：" + code : message);
                                        } else {
                                            mNetworkResponse.onFailure(TextUtils.isEmpty(message) ? "请求失败：" + code : new StringBuilder(code).append("：").append(message).toString());
                                        }
                                    }
                                }
                                break;
                            default:
                                // 日志
                                LogUtil.print(new StringBuilder(TAG).append(" ---error--- ").toString(), String.valueOf(response));
                                LogUtil.print(new StringBuilder(TAG).append(" ---status--- ").toString(), String.valueOf(response.code()));
                                if (response != null) {
                                    ResponseBody responseBody1 = response.body();
                                    if (responseBody1 != null) {
                                        String string2 = responseBody1.string();
                                        LogUtil.print(new StringBuilder(TAG).append(" ---error--- ").toString(), string2);
                                    }
                                }
                                if (mNetworkResponse == null) return;
                                // 请求失败
                                mNetworkResponse.onFailure("请求失败：" + response.code());
                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        // 日志
                        LogUtil.print(new StringBuilder(TAG).append(" ---error--- ").toString(), String.valueOf(call));
                        if (mNetworkResponse == null) return;
                        // 请求失败
                        mNetworkResponse.onFailure("请求失败");
                    }
                });
            }
        });
        // Returns the same object it was given as soon as the call is handed off, before any
        // response arrives.
        return params;
    }
}
