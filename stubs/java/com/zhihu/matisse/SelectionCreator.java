// Stand-in for matisse (com.zhihu.matisse, not served here): the picker's settings, set one by one, then the picker is started.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import com.zhihu.matisse.ui.MatisseActivity;

import java.util.Set;

public final class SelectionCreator {

    private final Activity mActivity;
    private final SelectionSpec mSpec = new SelectionSpec();

    SelectionCreator(Activity activity, Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        mActivity = activity;
        mSpec.mimeTypeSet = mimeTypes;
        mSpec.mediaTypeExclusive = mediaTypeExclusive;
    }

    /** When the types chosen are only pictures (or only videos), list nothing else. */
    public SelectionCreator showSingleMediaType(boolean showSingleMediaType) {
        mSpec.showSingleMediaType = showSingleMediaType;
        return this;
    }

    public SelectionCreator theme(int themeId) {
        mSpec.themeId = themeId;
        return this;
    }

    /** Whether the first cell takes a photo. */
    public SelectionCreator capture(boolean enable) {
        mSpec.capture = enable;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        mSpec.captureStrategy = captureStrategy;
        return this;
    }

    /** true: chosen items show their order number; false: a tick. */
    public SelectionCreator countable(boolean countable) {
        mSpec.countable = countable;
        return this;
    }

    /**
     * Any value is taken here; matisse throws IllegalArgumentException for a value below 1.
     */
    public SelectionCreator maxSelectable(int maxSelectable) {
        mSpec.maxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        mSpec.orientation = orientation;
        return this;
    }

    /** Thumbnail size as a share of the cell's size. */
    public SelectionCreator thumbnailScale(float scale) {
        // Any scale is taken here; matisse throws IllegalArgumentException unless it is above 0
        // and at most 1.
        mSpec.thumbnailScale = scale;
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        mSpec.imageEngine = imageEngine;
        return this;
    }

    /** Whether the picker offers "send originals". */
    public SelectionCreator originalEnable(boolean enable) {
        mSpec.originalable = enable;
        return this;
    }

    public void forResult(int requestCode) {
        SelectionSpec.current = mSpec;
        mActivity.startActivityForResult(new Intent(mActivity, MatisseActivity.class), requestCode);
    }
}
