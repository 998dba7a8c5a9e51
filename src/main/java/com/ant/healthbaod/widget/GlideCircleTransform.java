/*
 * Glide transformation that crops the centre square of a bitmap and draws it as an anti-aliased
 * circle, taking the output bitmap from Glide's bitmap pool when one is free.
 */
package com.ant.healthbaod.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

/**
 * Desc::glide 圆形transform
 */
public class GlideCircleTransform implements Transformation<Bitmap> {

    private BitmapPool mBitmapPool;

    public GlideCircleTransform(Context context) {
        // Uses the pool of the app-wide Glide instance.
        this(Glide.get(context).getBitmapPool());
    }

    public GlideCircleTransform(BitmapPool pool) {
        this.mBitmapPool = pool;
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        // For a 200x100 source: size 100, x 50, y 0, so the shader is shifted 50 pixels left and
        // the middle square is drawn.
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        // The pool may have no bitmap of this size, in which case a new one is allocated.
        Bitmap squared = mBitmapPool.get(size, size, Bitmap.Config.ARGB_8888);
        if (squared == null) {
            squared = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(squared);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        // The shader needs an offset only when the source is not already square.
        if (x != 0 || y != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);
        float r = size / 2f;
        // A circle of radius size/2 centred in the square; only pixels inside it are painted.
        canvas.drawCircle(r, r, r, paint);
        // Wrapping with the pool lets Glide put the bitmap back in the pool once it is released.
        return BitmapResource.obtain(squared, mBitmapPool);
    }

    @Override
    public String getId() {
        // Glide uses this id as part of the cache key; because it is a constant, every instance
        // shares cached results.
        return "GlideCircleTransform()";
    }
}
