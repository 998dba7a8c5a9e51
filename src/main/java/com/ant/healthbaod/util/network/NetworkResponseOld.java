/*
 * Callback pair that gives raw response text on success, or an error message string on failure.
 */
package com.ant.healthbaod.util.network;

public interface NetworkResponseOld {


    void onSuccess(String jsonString);

    void onFailure(String errorMessage);
}
