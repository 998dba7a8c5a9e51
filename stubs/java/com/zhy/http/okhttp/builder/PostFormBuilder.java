// Stand-in for okhttputils' PostFormBuilder (not served here): a multipart POST of form fields
// and files.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostFormBuilder {

    private String url;
    /**
     * Always multipart; okhttputils url-encodes fields when no file is added.
     */
    private final MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostFormBuilder params(Map<String, String> params) {
        if (params == null) return this;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            body.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        return this;
    }

    public PostFormBuilder addFile(String name, String filename, File file) {
        // okhttputils guesses this type from the file name instead.
        body.addFormDataPart(name, filename, RequestBody.create(MediaType.parse("application/octet-stream"), file));
        return this;
    }

    public RequestCall build() {
        return new RequestCall(new Request.Builder().url(url).post(body.build()).build());
    }
}
