// Stand-in for matisse (com.zhihu.matisse, not served here): loads the picker's thumbnails.
package com.zhihu.matisse.engine;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

/**
 * Matisse's also passes a placeholder Drawable.
 */
public interface ImageEngine {
    /** Loads the picture at uri into imageView, decoded at about resize by resize px and cropped to fill. */
    void loadThumbnail(Context context, int resize, ImageView imageView, Uri uri);
}
