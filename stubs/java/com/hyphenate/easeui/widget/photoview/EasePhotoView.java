// Stand-in for EaseUI's photo view (not served here): an ImageView that reports a single tap to its listener.
package com.hyphenate.easeui.widget.photoview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class EasePhotoView extends ImageView {

    private PhotoViewAttacher.OnViewTapListener onViewTapListener;
    private final GestureDetector gestureDetector;

    public EasePhotoView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onViewTapListener != null) onViewTapListener.onViewTap(EasePhotoView.this, e.getX(), e.getY());
                return true;
            }
        });
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        onViewTapListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only single taps are handled here; EaseUI's photo view also zooms by pinch and double
        // tap.
        return gestureDetector.onTouchEvent(event);
    }
}
