/*
 * Converts objects to and from JSON text with one shared Gson instance. Each method catches every
 * exception and returns null, and null or empty input also gives null.
 */
package com.zenvitor.library.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class GsonUtil {

    private static Gson gson = new Gson();
    private static JsonParser parser = new JsonParser();

    public static String toJson(Object object) {
        try {
            return gson.toJson(object);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        try {
            return TextUtils.isEmpty(json) ? null : gson.fromJson(json, classOfT);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Parses the text as a JSON object and converts only the member under key. Text that is not an
     * object throws and gives null, and a missing key gives null because Gson returns null for a
     * null element.
     */
    public static <T> T fromJson(String json, String key, Class<T> classOfT) {
        try {
            return TextUtils.isEmpty(json) ? null : gson.fromJson(parser.parse(json).getAsJsonObject().get(key), classOfT);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T fromJson(String json, Type typeOfT) throws JsonSyntaxException {
        try {
            return TextUtils.isEmpty(json) ? null : gson.fromJson(json, typeOfT);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The Type overloads take generic types, such as a type built with TypeToken, which a Class
     * argument cannot express.
     */
    public static <T> T fromJson(String json, String key, Type typeOfT) throws JsonSyntaxException {
        try {
            return TextUtils.isEmpty(json) ? null : gson.fromJson(parser.parse(json).getAsJsonObject().get(key), typeOfT);
        } catch (Exception e) {
            return null;
        }
    }
}
