// Stand-in for matisse (com.zhihu.matisse, not served here): the media types a picker may offer.
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    BMP("image/x-ms-bmp"),
    WEBP("image/webp"),
    MPEG("video/mpeg"),
    MP4("video/mp4"),
    QUICKTIME("video/quicktime"),
    THREEGPP("video/3gpp"),
    THREEGPP2("video/3gpp2"),
    MKV("video/x-matroska"),
    WEBM("video/webm"),
    TS("video/mp2ts"),
    AVI("video/avi");

    private final String mMimeTypeName;

    /**
     * Only the MIME name is kept; matisse's enum also takes each type's file extensions, which it
     * matches files against.
     */
    MimeType(String mimeTypeName) {
        mMimeTypeName = mimeTypeName;
    }

    public static Set<MimeType> ofAll() {
        return EnumSet.allOf(MimeType.class);
    }

    public static Set<MimeType> ofImage() {
        return EnumSet.of(JPEG, PNG, GIF, BMP, WEBP);
    }

    /** Whether a file of the given MIME type is one of the types in the set. */
    public static boolean contains(Set<MimeType> types, String mimeType) {
        for (MimeType type : types) {
            if (type.mMimeTypeName.equalsIgnoreCase(mimeType)) return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return mMimeTypeName;
    }
}
