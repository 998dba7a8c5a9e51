/*
 * Records a video of at most 30 seconds from one of the device's cameras into a timestamped MP4
 * and returns it to the caller as an activity result. When the surface is created, the camera
 * opens, preview starts, and a frame rate and size are chosen. The record button then toggles
 * between startRecord, which builds and prepares a MediaRecorder only when needed, and stopRecord,
 * which releases both the recorder and the camera. After a stop, whether from the button or the
 * 30-second limit, a confirm dialog either deletes the file or sends it to the media scanner, and
 * finish reports resultCode with the intent.
 */
package com.zenvitor.library.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.zenvitor.library.R;
import com.zenvitor.library.util.AppUtil;
import com.zenvitor.library.util.TipsUtil;
import com.zenvitor.library.widget.CustomDialog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 视频录制
 */
public class AppVideoRecordActivity extends BaseActivity implements View.OnClickListener, SurfaceHolder.Callback, MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener {

    /**
     * Result codes for setResult in finish. The value 10 is also the code AppVideoSelectActivity
     * returns for a picked video, so a caller sees the same code for both.
     */
    final public static int VIDEO_RECORD_SAVE = 10;
    final public static int VIDEO_RECORD_CANCEL = 20;

    VideoView vv;
    TextView tvDuration;
    ImageView ivSwitch;
    ImageView ivRecord;
    //设置MediaRecorder摄录的最大时长为30秒。
    final int TIME = 30 * 1000;
    //设置摄录的视频的分辨率
    int width, height;
    //路径
    String path;
    //录制时长
    int duration;
    //MediaRecorder
    MediaRecorder mMediaRecorder;
    //相机
    Camera mCamera;
    //相机的holder
    SurfaceHolder mSurfaceHolder;
    //唤醒锁
    PowerManager.WakeLock mWakeLock;
    Handler handler;
    Runnable runnable;
    /**
     * Frame rate chosen in handleSurfaceChanged and applied in initRecorder unless it is -1.
     */
    int rate;
    /**
     * Media scanner connection. It is created on the first scanVideo call and reused on later
     * calls.
     */
    MediaScannerConnection msc;
    /**
     * This class has its own TipsUtil, separate from the one BaseActivity creates. Code here uses
     * this instance for the confirm dialog and toasts, while BaseActivity's finish and loading
     * helpers still use the base field.
     */
    TipsUtil mTipsUtil = new TipsUtil();
    /**
     * Result intent passed to setResult in finish. scanVideo adds the path extra to it before
     * saving.
     */
    Intent intent = new Intent();
    /**
     * Starts at 0, so leaving without a dialog choice reports Activity.RESULT_CANCELED. The dialog
     * and scanner paths set it to VIDEO_RECORD_SAVE or VIDEO_RECORD_CANCEL.
     */
    int resultCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Builds the confirm dialog on this class's TipsUtil. initView then sets its title,
        // buttons and click handling.
        mTipsUtil.initCustomDialog(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_video_record);
        // Screen-bright wake lock keeps the display on while preview runs. onDestroy releases it
        // and clears the field.
        mWakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "mWakeLock");
        mWakeLock.acquire();
        initView();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check avoids acquiring a second lock on top of the one already held from
        // onCreate.
        if (mWakeLock == null) {
            //获取唤醒锁,保持屏幕长亮
            mWakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "mWakeLock");
            mWakeLock.acquire();
        }
    }

    private void initView() {
        vv = (VideoView) findViewById(R.id.vv);
        tvDuration = (TextView) findViewById(R.id.tvDuration);
        ivSwitch = (ImageView) findViewById(R.id.ivSwitch);
        ivRecord = (ImageView) findViewById(R.id.ivRecord);
        ivSwitch.setOnClickListener(this);
        ivRecord.setOnClickListener(this);
        // Registering this activity as the surface callback is what leads to surfaceCreated, where
        // the camera is opened and preview begins.
        mSurfaceHolder = vv.getHolder();
        //添加相关事件监听
        mSurfaceHolder.addCallback(this);

        mTipsUtil.setTitle2CustomDialog("是否使用当前视频？");
        mTipsUtil.showBtns(new int[]{R.string.ok, R.string.cancel});
        // The handler tells the buttons apart by comparing the clicked view's id with the string
        // resource ids passed to showBtns.
        mTipsUtil.setBtnsListener(new CustomDialog.BtnsListener() {
            @Override
            public void onClick(View view) {
                mTipsUtil.dismissCustomDialog();
                int i = view.getId();
                if (i == R.string.ok) {
                    // Confirming does not finish here. scanVideo finishes once the media scanner
                    // reports back, unless the file is over 10 MB.
                    scanVideo();
                } else if (i == R.string.cancel) {
                    // Cancelling deletes the recorded file and marks the result as cancelled, but
                    // the activity stays open for another take.
                    File file = new File(path);
                    if (file.exists())
                        file.delete();
                    resultCode = VIDEO_RECORD_CANCEL;
                }
            }
        });
    }

    private void loadData() {
        WindowManager wm = (WindowManager) this.getSystemService(this.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // The default recording size is half the screen in pixels; for example, 1080x1920 gives
        // 540x960. handleSurfaceChanged replaces it with a camera-supported preview size.
        width = metrics.widthPixels / 2;
        height = metrics.heightPixels / 2;
        // The name uses the second at which loadData ran, and path is set only here, so every take
        // in one activity instance writes to the same file.
        path = String.format("/sdcard/AppVideoRecord%1$s.mp4", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        handler = new Handler();
        // One-second tick that adds 1000 ms to duration, shows it, and reposts itself. It runs
        // until removeCallbacks is called on stop, error, max duration or finish.
        runnable = new Runnable() {
            @Override
            public void run() {
                duration += 1000;
                tvDuration.setText(AppUtil.toTime(duration));
                handler.postDelayed(runnable, 1000);
            }
        };
    }

    /**
     * 处理点击事件
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.ivSwitch) {
            //切换摄像头
            switchCamera();
        } else if (viewId == R.id.ivRecord) {
            // The button's selected state marks a recording in progress: selected before the click
            // means stop, unselected means start.
            boolean isSelected = ivRecord.isSelected();
            ivRecord.setSelected(!isSelected);
            if (isSelected) {
                //停止录制
                handler.removeCallbacks(runnable);
                // Stopping also releases the camera, so the next start reopens it through
                // initRecorder. duration is reset to 0 after the dialog is shown.
                stopRecord();
                mTipsUtil.showCustomDialog();
                duration = 0;
            } else {
                //开始录制
                if (!startRecord()) {
                    // On failure, any half-built recorder is released and the button reverts, so
                    // the next click tries a fresh start.
                    releaseRecorder();
                    ivRecord.setSelected(false);
                }
            }
        }
    }

    /***************************
     * mediaRecorder相关
     **********************************************/

    /**
     * 初始化MediaRecorder
     */
    private boolean initRecorder() {
        // The camera is released after every stop, so this reopens it before any recording after
        // the first.
        if (mCamera == null) {
            if (!initCamera()) {
                return false;
            }
        }
        mMediaRecorder = new MediaRecorder();
        // The camera must be unlocked before setCamera so MediaRecorder can take it over. The
        // setters that follow keep MediaRecorder's required order: sources, output format,
        // encoders, size, rate and file, all before prepare.
        mCamera.unlock();
        //把相机的使用权交给 mMediaRecorder
        mMediaRecorder.setCamera(mCamera);
        //设置音频来源 以及摄像头的角度
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        //默认是横屏录像,需要同过setOrientationHint方法倒转90度
        if (ivSwitch.isSelected()) {
            mMediaRecorder.setOrientationHint(270);
        } else {
            mMediaRecorder.setOrientationHint(90);
        }
        //设置输出的格式
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        //设置音频编码格式
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        //设置视频编码格式
        mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        //设置视频录像大小
        mMediaRecorder.setVideoSize(width, height);
        //设置视频比特率
        mMediaRecorder.setVideoEncodingBitRate(1 * 1024 * 1024);
        //设置视频录像速率
        if (rate != -1) {
            // rate comes from handleSurfaceChanged; for example, it is 15 when the camera lists
            // 15.
            mMediaRecorder.setVideoFrameRate(rate);
        }

        //存储路径
        mMediaRecorder.setOutputFile(path);
        //最大时长
        mMediaRecorder.setMaxDuration(TIME);
        //绑定SurfaceHolder
        mMediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
        // Any prepare failure returns false. onClick then releases the recorder and resets the
        // button.
        try {
            //准备录像
            mMediaRecorder.prepare();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 初始化默认相机
     */
    private boolean initCamera() {
        // Catching Exception covers Camera.open failing, for example when the camera is busy. The
        // caller sees false.
        try {
            // ivSwitch's selected state records which camera is in use: selected opens index 1,
            // otherwise index 0.
            if (ivSwitch.isSelected()) {
                mCamera = Camera.open(1);
            } else {
                mCamera = Camera.open(0);
            }
            //手动将Camera锁住
            mCamera.lock();
            mSurfaceHolder = vv.getHolder();
            mSurfaceHolder.addCallback(this);
            mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            // Rotates only the on-screen preview by 90 degrees. The recorded file's rotation comes
            // from setOrientationHint.
            mCamera.setDisplayOrientation(90);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 切换相机
     */
    private void switchCamera() {
        // Switching is not done while recording and needs at least two cameras on the device.
        if (mMediaRecorder != null) {
            return;
        }
        if (Camera.getNumberOfCameras() < 2) {
            return;
        }
        // The current camera is stopped and released before the other index is opened.
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        // Opens the index opposite to the current selected state, then flips the state at the end
        // so it matches the camera now open.
        if (ivSwitch.isSelected()) {
            mCamera = Camera.open(0);
        } else {
            mCamera = Camera.open(1);
        }
        try {
            mCamera.lock();
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(vv.getHolder());
            // handleSurfaceChanged is not run here, so rate, width and height keep the values
            // chosen for the camera that was open when the surface was created.
            mCamera.startPreview();
        } catch (IOException e) {
            // If preview setup fails the camera is dropped, but ivSwitch still flips. The next
            // record start reopens the camera from that flipped state.
            mCamera.release();
            mCamera = null;
        }
        ivSwitch.setSelected(!ivSwitch.isSelected());
    }

    /**
     * 开始录像
     */
    private boolean startRecord() {
        // Shows the current duration, which is 0 after any stop, before the first tick arrives one
        // second after start.
        tvDuration.setText(AppUtil.toTime(duration));
        if (mMediaRecorder == null) {
            if (!initRecorder()) {
                return false;
            }
        }
        //正式录制
        mMediaRecorder.setOnInfoListener(this);
        mMediaRecorder.setOnErrorListener(this);
        mMediaRecorder.start();
        handler.postDelayed(runnable, 1000);
        mTipsUtil.showToast("录像开始");
        return true;
    }

    /**
     * 停止录像
     */
    private void stopRecord() {
        if (mMediaRecorder != null) {
            // Detaching the listeners first means stop and release raise no further onInfo or
            // onError calls into this activity.
            mMediaRecorder.setOnErrorListener(null);
            mMediaRecorder.setOnInfoListener(null);
            // MediaRecorder.stop throws a RuntimeException when no valid data was recorded, for
            // example when stopping right after start. The exception is swallowed so the release
            // below still runs.
            try {
                //停止录制
                mMediaRecorder.stop();
            } catch (Exception e) {
            }
            //释放资源
            releaseRecorder();
        }
        if (mCamera != null) {
            mCamera.stopPreview();
            //释放相机资源
            releaseCamera();
        }
    }

    /**
     * 释放资源
     **/
    private void releaseRecorder() {
        // The null check makes repeat calls harmless; onDestroy calls this even when stopRecord
        // has already released.
        if (mMediaRecorder != null) {
            // release the recorder object
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    /**
     * 释放资源
     */
    protected void releaseCamera() {
        // Null-guarded like releaseRecorder, and any exception from stopPreview or release is
        // ignored.
        try {
            if (mCamera != null) {
                // stop preview
                mCamera.stopPreview();
                // release the camera for other applications
                mCamera.release();
                mCamera = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * 处理画面变化
     */
    private void handleSurfaceChanged() {
        if (mCamera == null) {
            finish();
            return;
        }
        boolean hasSupportRate = false;
        //获取设备所支持的录制视频的帧率
        List<Integer> supportedPreviewFrameRates = mCamera.getParameters().getSupportedPreviewFrameRates();
        // Example: rates [30, 24, 15] sort to [15, 24, 30], and 15 is found, so rate is 15. Rates
        // [30, 24] give the smallest, 24. A null or empty list leaves rate unchanged.
        if (supportedPreviewFrameRates != null && supportedPreviewFrameRates.size() > 0) {
            //对帧率进行从小到大排序
            Collections.sort(supportedPreviewFrameRates);
            //判断是否支持15 如果支持就设置为15 否则就设置为所支持的帧率中最小的帧率
            for (int i = 0; i < supportedPreviewFrameRates.size(); i++) {
                Integer integer = supportedPreviewFrameRates.get(i);
                if (integer == 15) {
                    hasSupportRate = true;
                    break;
                }
            }
            if (hasSupportRate) {
                rate = 15;
            } else {
                rate = supportedPreviewFrameRates.get(0);
            }
        }
        //设置分辨率
        List<Camera.Size> resolutionList = getResolutionList(mCamera);
        //根据分辨率进行从小到大排序
        if (resolutionList != null && resolutionList.size() > 0) {
            // ResolutionComparator orders sizes by height, then width, smallest first.
            Collections.sort(resolutionList, new ResolutionComparator());
            Camera.Size size = null;
            //如果存在分辨率为720*480的则使用此种分辨率
            boolean hasSize = false;
            for (int i = 0; i < resolutionList.size(); i++) {
                size = resolutionList.get(i);
                if (size != null && size.width == 720 && size.height == 480) {
                    hasSize = true;
                    break;
                }
            }
            // Example: from 320x240, 640x480, 720x480 and 1280x720, the 720x480 entry is found and
            // used. Without 720x480, the middle of the sorted list is taken: both 5 sizes and 4
            // sizes give index 2.
            if (hasSize) {
                // size holds the matching entry because the loop breaks on it.
                width = size.width;
                height = size.height;
            } else {
                int pos = resolutionList.size() / 2;
                if (pos >= resolutionList.size())
                    pos = resolutionList.size() - 1;
                size = resolutionList.get(pos);
                width = size.width;
                height = size.height;
            }
        }
    }

    /**
     * The camera's supported preview sizes serve as the candidate recording sizes.
     */
    private List<Camera.Size> getResolutionList(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        return parameters.getSupportedPreviewSizes();
    }

    // ////////////分割线 实现SurfaceHolder.Callback三个方法///////////////
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The camera may already be open, for example from switchCamera, in which case only
        // preview is restarted.
        if (mCamera == null) {
            if (!initCamera()) {
                return;
            }
        }
        // Any failure while starting preview or reading parameters is ignored, leaving the default
        // half-screen size and the current rate.
        try {
            //实时预览
            mCamera.setPreviewDisplay(mSurfaceHolder);
            mCamera.startPreview();
            handleSurfaceChanged();
        } catch (Exception e) {
        }
    }

    //SurfaceHolder变化时更新holder
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Only the holder is stored. The width and height parameters shadow the fields of the same
        // names, and this method leaves those fields unchanged.
        this.mSurfaceHolder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // While recording, the camera belongs to the recorder, so it is left for stopRecord to
        // release.
        if (mMediaRecorder == null) {
            releaseCamera();
        }
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        // 发生错误，释放资源
        handler.removeCallbacks(runnable);
        // Handles a recorder error like a stop, but without the confirm dialog. The partial file
        // stays at path, and resultCode is unchanged.
        stopRecord();
        duration = 0;
        mTipsUtil.showToast("录像失败");
        // Flips rather than clears the selected state. During a recording the button is selected,
        // so this returns it to start.
        ivRecord.setSelected(!ivRecord.isSelected());
    }

    @Override
    public void finish() {
        // Whatever resultCode holds at this moment (0 if nothing set it) goes to the caller
        // together with intent.
        setResult(resultCode, intent);
        // Removes any pending tick so the runnable does not keep posting after the activity
        // finishes.
        handler.removeCallbacks(runnable);
        super.finish();
    }

    /**
     * Ordering used by handleSurfaceChanged, by height then width, smallest first. For example,
     * 640x480 comes before 720x480, which comes before 1280x720.
     */
    public class ResolutionComparator implements Comparator<Camera.Size> {
        @Override
        public int compare(Camera.Size lhs, Camera.Size rhs) {
            if (lhs.height != rhs.height)
                return lhs.height - rhs.height;
            else
                return lhs.width - rhs.width;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases whatever is still held if the activity ends mid-recording or with preview
        // running. Each release is null-guarded.
        releaseRecorder();
        releaseCamera();
        if (mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
        }
        super.onDestroy();
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        // Fires when the 30-second TIME limit set in initRecorder is reached. It is handled like a
        // manual stop, including the confirm dialog, but the button is set unselected directly
        // because no click toggled it.
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            handler.removeCallbacks(runnable);
            stopRecord();
            ivRecord.setSelected(false);
            mTipsUtil.showCustomDialog();
            duration = 0;
        }
    }

    /**
     * 通知相册刷新
     */
    private void scanVideo() {
        // Registers the recorded file with the media store, then uses the store's reported size to
        // accept or reject it.
        if (msc == null) {
            msc = new MediaScannerConnection(getApplicationContext(), new MediaScannerConnection.MediaScannerConnectionClient() {
                @Override
                public void onMediaScannerConnected() {
                    // Scanning starts only after the connection is up; connect below triggers this
                    // callback.
                    msc.scanFile(path, "video/*");
                }

                @Override
                public void onScanCompleted(String path, Uri uri) {
                    // Inside this callback, path is the parameter, not the field. The DATA column
                    // overwrites the parameter and becomes the path extra, while
                    // AppVideoRecordActivity.this.path still names the recorded file.
                    msc.disconnect();
                    String[] proj = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.SIZE};
                    // A null uri skips the size check and still saves, using the path the scanner
                    // passed in.
                    Cursor cursor = uri == null ? null : getContentResolver().query(uri, proj, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                        path = cursor.getString(columnIndex);
                        columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
                        long size = cursor.getLong(columnIndex);
                        // 10 * 1024 * 1024 is 10,485,760 bytes. A larger file is deleted and the
                        // result set to cancelled, and the activity stays open without finishing.
                        if (size > 10 * 1024 * 1024) {
                            File file = new File(AppVideoRecordActivity.this.path);
                            if (file.exists())
                                file.delete();
                            resultCode = VIDEO_RECORD_CANCEL;
                            mTipsUtil.showToast("视频大小超过10MB!");
                            if (cursor != null) {
                                cursor.close();
                            }
                            return;
                        }
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    // Reached when the file is within the limit or could not be queried. The
                    // result is set to saved, and finish sends it.
                    intent.putExtra("path", path);
                    resultCode = VIDEO_RECORD_SAVE;
                    AppVideoRecordActivity.this.finish();
                }
            });
        }
        // Each call connects again. The client is created once, so its callbacks read the current
        // field values.
        msc.connect();
    }
}
