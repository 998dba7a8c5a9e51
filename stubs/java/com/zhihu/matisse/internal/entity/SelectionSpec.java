// Stand-in for matisse (com.zhihu.matisse, not served here): the settings of the picker being opened.
package com.zhihu.matisse.internal.entity;

import android.content.pm.ActivityInfo;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.engine.impl.GlideEngine;

import java.util.Set;

public class SelectionSpec {

    /** The settings of the last picker started; MatisseActivity reads them. */
    public static SelectionSpec current = new SelectionSpec();

    public Set<MimeType> mimeTypeSet = MimeType.ofAll();
    /** Whether images and videos may not be picked together. */
    public boolean mediaTypeExclusive = true;
    public boolean showSingleMediaType;
    /**
     * 0 keeps the app's own theme; matisse defaults to its Zhihu theme.
     */
    public int themeId;
    public int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    public boolean countable;
    public int maxSelectable = 1;
    public boolean capture;
    public CaptureStrategy captureStrategy;
    public float thumbnailScale = 0.5f;
    public ImageEngine imageEngine = new GlideEngine();
    public boolean originalable;
}
