// Stand-in for relex photodraweeview (me.relex.photodraweeview, not served here): a Fresco SimpleDraweeView whose picture zooms by pinch and double tap and pans while zoomed.
package me.relex.photodraweeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class PhotoDraweeView extends SimpleDraweeView {

    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 1.75f;
    private static final float MAX_SCALE = 3f;

    private final Matrix mMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    private int mImageWidth;
    private int mImageHeight;

    public PhotoDraweeView(Context context) {
        this(context, null);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The whole picture shows at scale 1.
        getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scaleBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        // Only drags and double taps act here: a fling doesn't carry the picture on, and there are
        // no photo or view tap listeners as photodraweeview offers.
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // While zoomed, the drag is ours first; see onScroll.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mScaleDetector.isInProgress()) return true;
                float[] before = new float[9];
                mMatrix.getValues(before);
                mMatrix.postTranslate(-distanceX, -distanceY);
                keepInside();
                float[] after = new float[9];
                mMatrix.getValues(after);
                // At an edge the picture can't follow, so a pager around it may take the drag.
                boolean moved = before[Matrix.MTRANS_X] != after[Matrix.MTRANS_X];
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(moved);
                invalidate();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Steps through 1, 1.75 and 3 times, then back to 1.
                float scale = getScale();
                float target = scale < MID_SCALE ? MID_SCALE : scale < MAX_SCALE ? MAX_SCALE : MIN_SCALE;
                // The new scale is set at once; photodraweeview animates the zoom.
                scaleBy(target / scale, e.getX(), e.getY());
                return true;
            }
        });
    }

    /** Takes the size of the picture just loaded and shows it whole again. */
    public void update(int imageInfoWidth, int imageInfoHeight) {
        mImageWidth = imageInfoWidth;
        mImageHeight = imageInfoHeight;
        mMatrix.reset();
        invalidate();
    }

    private float getScale() {
        float[] values = new float[9];
        mMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void scaleBy(float factor, float focusX, float focusY) {
        float scale = getScale();
        factor = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor)) / scale;
        mMatrix.postScale(factor, factor, focusX, focusY);
        keepInside();
        invalidate();
    }

    /** Where the picture lies at scale 1: fitted and centred in the view. */
    private RectF baseImageRect() {
        float width = getWidth();
        float height = getHeight();
        if (mImageWidth <= 0 || mImageHeight <= 0) return new RectF(0, 0, width, height);
        float fit = Math.min(width / mImageWidth, height / mImageHeight);
        float w = mImageWidth * fit;
        float h = mImageHeight * fit;
        return new RectF((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2);
    }

    /** Centres the picture on an axis where it is smaller than the view, else leaves no gap at its edges. */
    private void keepInside() {
        RectF rect = baseImageRect();
        mMatrix.mapRect(rect);
        float dx = 0;
        float dy = 0;
        if (rect.width() <= getWidth()) dx = (getWidth() - rect.width()) / 2 - rect.left;
        else if (rect.left > 0) dx = -rect.left;
        else if (rect.right < getWidth()) dx = getWidth() - rect.right;
        if (rect.height() <= getHeight()) dy = (getHeight() - rect.height()) / 2 - rect.top;
        else if (rect.top > 0) dy = -rect.top;
        else if (rect.bottom < getHeight()) dy = getHeight() - rect.bottom;
        mMatrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saveCount = canvas.save();
        canvas.concat(mMatrix);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
