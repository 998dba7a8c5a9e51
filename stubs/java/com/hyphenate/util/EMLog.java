// Stand-in for the Hyphenate IM SDK (not served here): its log, written to the Android log.
package com.hyphenate.util;

import android.util.Log;

public class EMLog {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
