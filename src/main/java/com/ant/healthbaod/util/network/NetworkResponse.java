/*
 * Callback pair through which a request hands back a GeneralResponse on success or on failure.
 */
package com.ant.healthbaod.util.network;

public interface NetworkResponse {


    void onSuccess(GeneralResponse jsonString);

    void onFailure(GeneralResponse response);
}
