/*
 * Encodes bytes to Base64 with no line breaks; every three bytes become four characters.
 */
package com.zenvitor.library.util.encrypt;

import android.util.Base64;

/**
 * Base64 on one line, without line breaks.
 */
public class Base64Utils {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
