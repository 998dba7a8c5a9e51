/*
 * Bridges Volley to OkHttp: executeRequest turns a Volley request into an OkHttp request, runs it
 * synchronously on the calling thread, and turns the status, headers and body back into a Volley
 * HttpResponse.
 */
package com.ant.healthbaod.util.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HttpResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Volley stack that sends each request through OkHttp, with the request's own timeout, headers
 * and body.
 */
public class OkHttp3Stack extends BaseHttpStack {

    @Override
    public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        int timeoutMs = request.getTimeoutMs();
        // A new client is built on every call so that the request's own timeout applies to
        // connect, read and write; each client has its own connection pool.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .build();

        // Copied into a new map so that additionalHeaders override same-named request headers
        // without changing the request's own map.
        Map<String, String> headers = new HashMap<>(request.getHeaders());
        headers.putAll(additionalHeaders);
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            // addHeader appends, but the map holds one value per name, so no name is sent twice.
            builder.addHeader(entry.getKey(), entry.getValue());
        }
        byte[] body = request.getBody();
        // No body gives null, which is what GET and HEAD require.
        RequestBody requestBody = body == null ? null
                : RequestBody.create(MediaType.parse(request.getBodyContentType()), body);
        switch (request.getMethod()) {
            case Request.Method.GET:
                builder.get();
                break;
            case Request.Method.DELETE:
                // OkHttp's delete accepts a null body, so a DELETE without one is sent bodiless.
                builder.delete(requestBody);
                break;
            case Request.Method.HEAD:
                builder.head();
                break;
            default:
                // Every method other than GET, DELETE, HEAD, PUT and PATCH is sent as POST; for
                // example, DEPRECATED_GET_OR_POST becomes POST.
                String method = request.getMethod() == Request.Method.PUT ? "PUT"
                        : request.getMethod() == Request.Method.PATCH ? "PATCH" : "POST";
                // OkHttp requires POST, PUT and PATCH to carry a body, so an empty one is supplied
                // when the request has none.
                builder.method(method, requestBody == null ? RequestBody.create(null, new byte[0]) : requestBody);
                break;
        }

        // Blocking call; an IOException from it propagates to the caller of executeRequest.
        Response response = client.newCall(builder.build()).execute();
        List<Header> responseHeaders = new ArrayList<>();
        // Headers are copied by index, so a repeated name such as Set-Cookie becomes a separate
        // Header for each value.
        for (int i = 0; i < response.headers().size(); i++) {
            responseHeaders.add(new Header(response.headers().name(i), response.headers().value(i)));
        }
        ResponseBody responseBody = response.body();
        // Without a body, only the status and headers are returned.
        if (responseBody == null) {
            return new HttpResponse(response.code(), responseHeaders);
        }
        // bytes() reads the whole body into memory and closes it.
        return new HttpResponse(response.code(), responseHeaders, responseBody.bytes());
    }
}
