// Stand-in for the Hyphenate IM SDK (not served here): turns a path or uri string into the Uri a message body takes.
package com.hyphenate.util;

import android.net.Uri;

import java.io.File;

public class UriUtils {

    public static Uri getLocalUriFromString(String path) {
        if (path.startsWith("content://") || path.startsWith("file://")) {
            return Uri.parse(path);
        }
        return Uri.fromFile(new File(path));
    }
}
