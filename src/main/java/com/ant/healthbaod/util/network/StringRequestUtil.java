/*
 * Two public entry points that differ only in the map's value type both delegate to join, which
 * walks the entries in the map's iteration order.
 */
package com.ant.healthbaod.util.network;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds "k=v&k2=v2" from a params map, values URL-encoded as UTF-8. It is used both as a query
 * string and as the form body. A null map gives "" and a null value gives "k=".
 */
public class StringRequestUtil {

    public static String HashMap2String(HashMap<String, String> params) {
        return join(params);
    }

    public static String HashMapObject2String(HashMap<String, Object> params) {
        return join(params);
    }

    private static String join(Map<String, ?> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) return sb.toString();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            // The separator goes before every entry except the first; for example {a=1, b=x y}
            // gives a=1&b=x+y, in HashMap order.
            if (sb.length() > 0) sb.append("&");
            // Keys are appended unencoded; only values are escaped.
            sb.append(entry.getKey()).append("=");
            // continue skips only the value, since the key and "=" are already appended.
            if (entry.getValue() == null) continue;
            try {
                sb.append(URLEncoder.encode(String.valueOf(entry.getValue()), "utf-8"));
            } catch (Exception e) {
                // If encoding throws, the raw value is appended instead.
                sb.append(entry.getValue());
            }
        }
        return sb.toString();
    }
}
