// Stand-in for matisse (com.zhihu.matisse, not served here): where a photo taken from the picker is stored, and the FileProvider authority that shares it with the camera.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {

    /** true: the public Pictures folder, false: the app's own Pictures folder. */
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
