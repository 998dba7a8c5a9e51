// Stand-in for EaseUI's photo view (not served here): holds the tap listener type of EasePhotoView.
package com.hyphenate.easeui.widget.photoview;

import android.view.View;

/**
 * Holds no zoom logic, unlike EaseUI's.
 */
public class PhotoViewAttacher {

    public interface OnViewTapListener {

        void onViewTap(View view, float x, float y);
    }
}
