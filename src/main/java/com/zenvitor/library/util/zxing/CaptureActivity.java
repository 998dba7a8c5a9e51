/*
 * Opens the camera once the preview surface exists and asks for one preview frame at a time. Each
 * frame goes to a single-thread executor that runs ZXing on it. The outcome is passed back to the
 * UI thread, which either finishes with the result or asks for the next frame. Because only one
 * frame is ever requested at a time, decodes never overlap and the shared reader is used by one
 * thread at a time. The camera is released when the surface goes away or the activity is
 * destroyed, and the executor is stopped on destroy.
 */
package com.zenvitor.library.util.zxing;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.HybridBinarizer;
import com.zenvitor.library.R;
import com.zenvitor.library.activity.BaseActivity;
import com.zenvitor.library.entity.ScanResult;
import com.zenvitor.library.util.TipsUtil;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 扫一扫: decodes QR codes and barcodes from the back camera's preview, one frame at a time on a
 * worker thread, and returns the first hit as the Parcelable extra "ScanResult" with RESULT_OK.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public static final String SCAN_RESULT = "ScanResult";

    Camera mCamera;
    /**
     * Used only from the decoder thread, and reset after every attempt.
     */
    MultiFormatReader mReader = new MultiFormatReader();
    /**
     * A single worker thread, so frames are decoded in the order they arrive and never at the same
     * time.
     */
    ExecutorService mDecoder = Executors.newSingleThreadExecutor();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        ((SurfaceView) findViewById(R.id.sv)).getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // With no argument this opens the first back-facing camera and returns null when there
            // is none; the next line then throws, and the catch below shows a toast and finishes.
            mCamera = Camera.open();
            // The preview is shown upright on a portrait screen.
            mCamera.setDisplayOrientation(90);
            Camera.Parameters parameters = mCamera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous-picture focus is set only where the device lists it; otherwise the camera
            // keeps its default focus mode.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                mCamera.setParameters(parameters);
            }
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
            // A one-shot callback fires once and is then removed, so each later frame has to be
            // requested again after the previous decode.
            mCamera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            TipsUtil.showToast("相机打开失败");
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Releasing here sets mCamera to null, so a decode still in progress sees null afterwards
        // and requests no further frame.
        releaseCamera();
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // The preview size is read on the calling thread, before the hand-off, while the camera is
        // certainly still open.
        final Camera.Size size = camera.getParameters().getPreviewSize();
        mDecoder.execute(new Runnable() {
            @Override
            public void run() {
                final Result result = decode(data, size.width, size.height);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            setResult(RESULT_OK, new Intent().putExtra(SCAN_RESULT, toScanResult(result)));
                            finish();
                        } else if (mCamera != null) {
                            // Nothing found in this frame: ask for the next one.
                            mCamera.setOneShotPreviewCallback(CaptureActivity.this);
                        }
                    }
                });
            }
        });
    }

    /**
     * Tries the frame as the sensor gives it (landscape), then turned a quarter clockwise as the
     * user sees it, so a barcode held level on the portrait screen is read too. Only the Y plane,
     * the first width*height bytes, is used.
     */
    Result decode(byte[] yuv, int width, int height) {
        // With a 640x480 NV21 preview, the default format, this uses 307,200 of the frame's
        // 460,800 bytes; the colour data after them is ignored.
        Result result = decode(new PlanarYUVLuminanceSource(yuv, width, height, 0, 0, width, height, false));
        if (result != null) return result;
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixel (x, y) moves to row x, column height - 1 - y. For width 4 and height 3,
                // the top-left pixel (0, 0) lands at index 0 * 3 + 3 - 0 - 1 = 2, the top-right of
                // the new image, which is a clockwise quarter turn.
                rotated[x * height + height - y - 1] = yuv[y * width + x];
            }
        }
        // Width and height are swapped to match the rotated buffer.
        return decode(new PlanarYUVLuminanceSource(rotated, height, width, 0, 0, height, width, false));
    }

    private Result decode(PlanarYUVLuminanceSource source) {
        try {
            // When nothing is found ZXing throws a ReaderException subclass, which becomes null
            // here so the caller can try again.
            return mReader.decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return null;
        } finally {
            // Runs after both success and failure, so every attempt starts with a clean reader.
            mReader.reset();
        }
    }

    /**
     * Every format other than QR_CODE is reported as "barCode"; the timestamp is the Result's
     * milliseconds as text, and missing metadata becomes null.
     */
    static ScanResult toScanResult(Result result) {
        ParsedResult parsed = ResultParser.parseResult(result);
        return ScanResult.newBuilder()
                .scanType(result.getBarcodeFormat() == BarcodeFormat.QR_CODE ? "qrCode" : "barCode")
                .barcodeFormat(result.getBarcodeFormat().toString())
                .parsedResultType(parsed.getType().toString())
                .timestamp(String.valueOf(result.getTimestamp()))
                .displayContents(result.getText())
                .parsedResult(parsed.getDisplayResult())
                .resultMetadata(result.getResultMetadata() == null ? null : result.getResultMetadata().toString())
                .build();
    }

    private void releaseCamera() {
        if (mCamera != null) {
            // The callback is cleared before the preview stops, so no frame is delivered while the
            // camera is being released.
            mCamera.setOneShotPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            // Null marks the camera as released, which makes a second call here do nothing and
            // stops the UI step in onPreviewFrame from asking for more frames.
            mCamera = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Queued decodes are dropped, but one already running still completes; its UI step then
        // finds mCamera null, so it asks for no more frames.
        mDecoder.shutdownNow();
        releaseCamera();
        super.onDestroy();
    }
}
