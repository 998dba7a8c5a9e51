/*
 * A Volley string request that sends a raw text body as UTF-8, decodes every response as UTF-8 and
 * adds login headers. When the stored user has an access token, getHeaders sends bearer and
 * hospital headers merged with the base request headers; otherwise it sends only the base headers.
 * The constructor installs a retry policy with a longer initial timeout and Volley's default retry
 * count and backoff.
 */
package com.ant.healthbaod.util.network;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.ant.healthbaod.entity.UserInfo;
import com.ant.healthbaod.util.UserInfoUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class CustomStringRequest extends StringRequest {

    /**
     * Initial timeout in milliseconds; DefaultRetryPolicy grows it by the backoff multiplier on
     * each retry.
     */
    private final int initialTimeoutMs = 10000;
    private String mRequestBody;
    private HashMap<String, String> mExpandHeaders =new HashMap<>();

    public CustomStringRequest(int method, String url, String requestBody, Response.Listener<String> listener,
                               Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.mRequestBody=requestBody;
        setRetryPolicy(new DefaultRetryPolicy(
                initialTimeoutMs,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }
    /**
     * A null body string yields no body bytes.
     */
    public byte[] getBody() {
        try {
            return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
            VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", mRequestBody, "utf-8");
            return null;
        }
    }

    @Override
    protected Response<String> parseNetworkResponse(com.android.volley.NetworkResponse response) {
        try {
            // Decoded as UTF-8 whatever charset the response headers declare.
            String jsonString =
                    new String(response.data, "utf-8");
            return Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (Exception je) {
            return Response.error(new ParseError(je));
        }
    }

    /**
     * Null is ignored and the previous map kept; a non-null map is stored by reference, not
     * copied.
     */
    public void setExpandHeaders(HashMap<String, String> expandHeaders){
        if(expandHeaders!=null){
            mExpandHeaders =expandHeaders;
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> sendHeaders = new HashMap<>();
        Map<String, String> superMap=super.getHeaders();

        UserInfo userInfo= UserInfoUtil.getUserinfo();
        if(userInfo!=null && !TextUtils.isEmpty(userInfo.getAccess_token())){
            if(!TextUtils.isEmpty(userInfo.getAccess_token())){
                String access_token =userInfo.getAccess_token();
                String hospitalCode =userInfo.getHospital_code();
                String hospitalName =userInfo.getHospital_name();
                String hospitalId =userInfo.getHospital_id();
                sendHeaders.put("Authorization", "Bearer "+access_token);
                sendHeaders.put("access_token", access_token);
                // Missing hospital values are sent as empty strings, so these headers are always
                // present once a token exists.
                sendHeaders.put("hospitalCode", TextUtils.isEmpty(hospitalCode)?"":hospitalCode);
                sendHeaders.put("hospitalId", TextUtils.isEmpty(hospitalId)?"":hospitalId);
                try {
                    // URL-encoded so that non-ASCII characters survive as a header value; if
                    // encoding throws, the header is left out.
                    sendHeaders.put("hospitalName", TextUtils.isEmpty(hospitalName)?"": URLEncoder.encode(hospitalName, "utf-8"));
                }catch (Exception e){

                }

            }
            // Base headers are copied last, so a base header with the same name replaces the one
            // set above.
            for (Map.Entry<String,String> entry : superMap.entrySet()) {
                sendHeaders.put(entry.getKey(), entry.getValue());
            }
            return sendHeaders;
        }
        // With no user or no token, the base headers are returned unchanged.
        return superMap;

    }

}
