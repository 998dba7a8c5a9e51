// Stand-in for EaseUI (not served here): press-to-talk recording with MediaRecorder; on release it hands the file path
// and the length in seconds to its callback, and sliding up before release cancels.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

public class EaseVoiceRecorderView extends FrameLayout {

    public interface EaseVoiceRecorderCallback {

        void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength);
    }

    private TextView hint;
    private MediaRecorder recorder;
    private File voiceFile;
    private long startTime;

    public EaseVoiceRecorderView(Context context) {
        super(context);
        init(context);
    }

    public EaseVoiceRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EaseVoiceRecorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        setBackgroundColor(0x99000000);
        hint = new TextView(context);
        hint.setGravity(Gravity.CENTER);
        hint.setTextColor(0xFFFFFFFF);
        hint.setPadding(padding, padding, padding, padding);
        // Only a text hint is shown here, unlike EaseUI's view, which shows a microphone image
        // that follows the recording volume.
        addView(hint, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public boolean onPressToSpeakBtnTouch(View v, MotionEvent event, EaseVoiceRecorderCallback recorderCallback) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setPressed(true);
                startRecording();
                return true;
            case MotionEvent.ACTION_MOVE:
                hint.setText(event.getY() < 0 ? "松开手指，取消发送" : "手指上滑，取消发送");
                return true;
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                if (event.getY() < 0) {
                    discardRecording();
                } else {
                    int length = stopRecording();
                    if (length > 0) {
                        recorderCallback.onVoiceRecordComplete(voiceFile.getAbsolutePath(), length);
                    } else if (length == 0) {
                        Toast.makeText(getContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            default:
                discardRecording();
                return false;
        }
    }

    /**
     * Takes no wake lock while recording, unlike EaseUI's view.
     */
    private void startRecording() {
        File dir = new File(getContext().getExternalFilesDir(null), "voice");
        dir.mkdirs();
        voiceFile = new File(dir, System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(voiceFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            recorder.release();
            recorder = null;
            Toast.makeText(getContext(), "录音失败，请重试", Toast.LENGTH_SHORT).show();
            return;
        }
        startTime = System.currentTimeMillis();
        hint.setText("手指上滑，取消发送");
        setVisibility(VISIBLE);
    }

    /** Stops and keeps the recording; its length in whole seconds, or -1 when nothing was recording. */
    private int stopRecording() {
        setVisibility(INVISIBLE);
        if (recorder == null) return -1;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // Stopped before any audio arrived: nothing usable was written.
            startTime = System.currentTimeMillis();
        }
        recorder.release();
        recorder = null;
        int seconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
        if (seconds == 0) voiceFile.delete();
        return seconds;
    }

    private void discardRecording() {
        if (stopRecording() > 0) voiceFile.delete();
    }
}
