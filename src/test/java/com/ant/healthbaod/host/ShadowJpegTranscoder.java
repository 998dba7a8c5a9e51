/*
 * Robolectric shadow that replaces Fresco's native JPEG transcoder with Android Bitmap calls. Both
 * entry points build a Matrix for the requested orientation and hand it to transcode. transcode
 * decodes the input, appends the scale by scaleNumerator/8 after the orientation, draws into a new
 * bitmap and writes it as JPEG at the given quality.
 */
package com.ant.healthbaod.host;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.facebook.imagepipeline.nativecode.JpegTranscoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Fresco's native JPEG turner and scaler, on the JVM host: the picture is decoded, turned (and
 * mirrored for an EXIF orientation), scaled by scaleNumerator/8 and written back as a JPEG.
 */
@Implements(JpegTranscoder.class)
public class ShadowJpegTranscoder {

    /**
     * rotationAngle is in degrees, as the caller passes it; it becomes a plain rotation about the
     * origin.
     */
    @Implementation
    protected static void nativeTranscodeJpeg(InputStream in, OutputStream out, int rotationAngle, int scaleNumerator, int quality) {
        Matrix matrix = new Matrix();
        matrix.setRotate(rotationAngle);
        transcode(in, out, matrix, scaleNumerator, quality);
    }

    @Implementation
    protected static void nativeTranscodeJpegWithExifOrientation(InputStream in, OutputStream out, int exifOrientation, int scaleNumerator, int quality) {
        Matrix matrix = new Matrix();
        // EXIF orientations 2 to 8 (1 is upright): 2, 4, 5 and 7 are mirrored
        switch (exifOrientation) {
            case 2: matrix.setScale(-1, 1); break;
            case 3: matrix.setRotate(180); break;
            case 4: matrix.setScale(1, -1); break;
            // Orientation 5: rotate 90 then mirror left to right.
            case 5: matrix.setRotate(90); matrix.postScale(-1, 1); break;
            case 6: matrix.setRotate(90); break;
            // Orientation 7: rotate 270 then mirror left to right.
            case 7: matrix.setRotate(270); matrix.postScale(-1, 1); break;
            // Orientation 1 and any value outside 2 to 8 keep the identity matrix, so the picture
            // is only scaled.
            case 8: matrix.setRotate(270); break;
        }
        transcode(in, out, matrix, scaleNumerator, quality);
    }

    private static void transcode(InputStream in, OutputStream out, Matrix matrix, int scaleNumerator, int quality) {
        // The input must hold an image BitmapFactory can decode; otherwise decodeStream returns
        // null and the size reads below throw.
        Bitmap picture = BitmapFactory.decodeStream(in);
        // The scale is applied after the orientation. For example, an 800x600 picture rotated 90
        // with scaleNumerator 4 becomes 600x800, then 300x400.
        matrix.postScale(scaleNumerator / 8f, scaleNumerator / 8f);
        // createBitmap with a matrix moves the transformed picture back to the origin, so rotated
        // or mirrored output is not cut off; filter true smooths the scaling.
        Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), matrix, true).compress(Bitmap.CompressFormat.JPEG, quality, out);
    }
}
