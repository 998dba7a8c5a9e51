/*
 * Request holder filled by a builder: newBuilder returns a fresh Builder that writes url, params
 * and the callback into one GeneralRequest, and build returns that same instance. method has no
 * builder step and stays 0, Volley's GET value, until setMethod is called.
 */
package com.ant.healthbaod.util.network;

import java.util.HashMap;

/**
 * One request for NetworkRequest: url, form params and the callback. The method is set by
 * NetworkRequest.get/post (Volley's Request.Method values).
 */
public class GeneralRequest {

    private String url;
    /**
     * Stored as given; a null map is accepted here, and encoding is left to whoever sends the
     * request.
     */
    private HashMap<String, String> params;
    private int method;
    /**
     * Set only through the builder; there is no setter.
     */
    private NetworkResponse networkResponse;

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public NetworkResponse getNetworkResponse() {
        return networkResponse;
    }

    public static final class Builder {

        /**
         * Each Builder owns one instance, so calling build twice returns the same object, and
         * later builder calls change a request that was already built.
         */
        private final GeneralRequest generalRequest = new GeneralRequest();

        private Builder() {
        }

        public Builder url(String url) {
            generalRequest.url = url;
            return this;
        }

        public Builder params(HashMap<String, String> params) {
            generalRequest.params = params;
            return this;
        }

        public Builder newNetworkResponse(NetworkResponse networkResponse) {
            generalRequest.networkResponse = networkResponse;
            return this;
        }

        public GeneralRequest build() {
            return generalRequest;
        }
    }
}
