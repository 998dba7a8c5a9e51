/*
 * Static wrapper over two SharedPreferences files. The first, named after the app's label, holds
 * plain typed values. The second, "cache", holds a single JSON list of Cache entries under the key
 * VALUE. init must run before any other call, since every method reads the static fields it sets.
 * Writes use commit, so they reach disk synchronously on the calling thread.
 */
package com.zenvitor.library.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenvitor.library.entity.Cache;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SPUtil {

    private static SharedPreferences sp;

    private static SharedPreferences sp_cache;

    // Default value
    private static final String DEFAULT_STRING = null; //null
    private static final int DEFAULT_INT = -1; //-1
    private static final long DEFAULT_LONG = -1; //-1
    private static final boolean DEFAULT_BOOLEAN = false; //false

    public static void init(Context context) {
        if (sp == null) {
            // Only the first call opens the files; later calls keep the existing instances.
            sp = context.getSharedPreferences(context.getApplicationInfo().loadLabel(context.getPackageManager()).toString(), Context.MODE_PRIVATE);
            sp_cache = context.getSharedPreferences("cache", Context.MODE_PRIVATE);
        }
    }

    private static final String VALUE = "VALUE";

    /**
     * get value by key
     *
     * @return value, or a default cache (sound and vibration on) if not found
     */
    public static Cache getCache(String key) {
        // The whole JSON list is parsed on every lookup and searched in order. The stored
        // wrapper's key is the match, and its nested value is returned.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(sp_cache.getString(VALUE, DEFAULT_STRING))) {
            ArrayList<Cache> caches = (ArrayList<Cache>) GsonUtil.fromJson(sp_cache.getString(VALUE, DEFAULT_STRING), new TypeToken<ArrayList<Cache>>(){}.getType());
            if (caches != null && caches.size() != 0) {
                for (Cache cache : caches) {
                    if (key.equals(cache.getKey())) {
                        return cache.getValue();
                    }
                }
            }
        }
        // This default is returned when the key is empty, nothing is stored, or no entry matches.
        Cache cache = new Cache();
        cache.setSound(true);
        cache.setVibration(true);
        return cache;
    }

    /**
     * put value
     */
    public static void putCache(String key, Cache value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // The update is read-modify-write: the full list is parsed, changed and serialised back
        // under VALUE.
        String str = sp_cache.getString(VALUE, DEFAULT_STRING);
        ArrayList<Cache> caches;
        if(TextUtils.isEmpty(str)) {
            caches = new ArrayList<>();
        }
        else {
            caches = (ArrayList<Cache>) GsonUtil.fromJson(str, new TypeToken<ArrayList<Cache>>(){}.getType());
            if(caches == null || caches.size() == 0) {
                caches = new ArrayList<>();
            }
            else{
                // The loop breaks right after the removal, so indices are never used after the
                // list shifts, and only the first matching entry is removed.
                for(int i = 0; i < caches.size(); ++i) {
                    Cache cache = caches.get(i);
                    if(key.equals(cache.getKey())) {
                        caches.remove(i);
                        break;
                    }
                }
            }
        }
        Cache cache = new Cache();
        cache.setKey(key);
        cache.setValue(value);
        // New or updated entries go to the front, so the list is ordered from most recently
        // written to oldest.
        caches.add(0, cache);
        sp_cache.edit().putString(VALUE, GsonUtil.toJson(caches)).commit();
    }

    /**
     * get boolean value by key
     */
    public static boolean getBoolean(String key) {
        // A missing key gives false; a stored false looks the same.
        return sp.getBoolean(key, DEFAULT_BOOLEAN);
    }

    /**
     * get long value by key
     */
    public static long getLong(String key) {
        // A missing key gives -1, so a stored -1 cannot be told apart from an absent one.
        return sp.getLong(key, DEFAULT_LONG);
    }

    /**
     * get int value by key
     */
    public static int getInt(String key) {
        return sp.getInt(key, DEFAULT_INT);
    }

    /**
     * get string value by key
     */
    public static String getString(String key) {
        return sp.getString(key, DEFAULT_STRING);
    }

    /**
     * put value
     */
    public static void putValue(String key, String value) {
        sp.edit().putString(key, value).commit();
    }

    /**
     * put value
     */
    public static void putValue(String key, long value) {
        sp.edit().putLong(key, value).commit();
    }

    /**
     * put value
     */
    public static void putValue(String key, int value) {
        sp.edit().putInt(key, value).commit();
    }

    /**
     * put value
     */
    public static void putValue(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }

    /**
     * put values
     */
    public static void putValue(HashMap<String, String> map) {
        // A null map is ignored, and all entries are written in one commit.
        if (map != null) {
            SharedPreferences.Editor e = sp.edit();
            for (Map.Entry<String, String> set : map.entrySet()) {
                e.putString(set.getKey(), set.getValue());
            }
            e.commit();
        }
    }

    /**
     * clear all data
     */
    public static void clear() {
        // This clears only the named preferences file; the "cache" file is left as it is.
        sp.edit().clear().commit();
    }

    /**
     * remove the specified data
     */
    public static void remove(String key) {
        sp.edit().remove(key).commit();
    }

    /**
     * 移除指定的多条数据
     */
    public void remove(ArrayList<String> keys) {
        // This is an instance method, so it needs an SPUtil object, although it acts on the static
        // sp. A null list is ignored.
        if (keys != null) {
            SharedPreferences.Editor e = sp.edit();
            for (String key : keys) {
                e.remove(key);
            }
            e.commit();
        }
    }

}
