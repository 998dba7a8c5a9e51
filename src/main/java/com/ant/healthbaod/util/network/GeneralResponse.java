/*
 * Mutable result holder; all three strings start null and are set by whoever builds the response.
 */
package com.ant.healthbaod.util.network;

/**
 * Result handed to NetworkResponse: the raw body on success; on failure the text to show and,
 * when the server sent one, its error code.
 */
public class GeneralResponse {

    private String response;
    private String message;
    /**
     * Stays null when the failure carried no server code, so check for null before comparing it.
     */
    private String code;

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
