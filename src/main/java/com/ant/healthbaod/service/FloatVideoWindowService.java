/*
 * Shows a draggable floating video window over other apps and plays a stream into its TextureView.
 * onCreate builds the overlay layout parameters and inflates the layout, then wires click and
 * touch listeners, but nothing is attached until a bound client calls showFloatingWindow. The
 * touch listener moves the window by rewriting wmParams and calling updateViewLayout, and it
 * suppresses the click after a drag. onDestroy detaches the view if it is attached.
 */
package com.ant.healthbaod.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.ant.healthbaod.R;
import com.ant.healthbaod.activity.AppTempActivity;
import com.ant.healthbaod.util.zego.ZGVideoCommunicationHelper;
import com.zenvitor.library.util.AppUtil;

public class FloatVideoWindowService extends Service {

    private FrameLayout smallSizePreviewLayout;

    private LayoutInflater inflater;

    /**
     * Set true on ACTION_UP when the finger ended somewhere other than where it went down; it is
     * returned from onTouch so a drag consumes the up event and no click fires.
     */
    private boolean isMove;

    /**
     * Raw screen position of the previous touch event; moves are applied as deltas from it, and it
     * is updated after each move.
     */
    private int mTouchStartX;
    private int mTouchStartY;
    private int mTouchCurrentX;
    private int mTouchCurrentY;

    private WindowManager.LayoutParams wmParams;

    private WindowManager mWindowManager;


    /**
     * Raw screen position at ACTION_DOWN, kept unchanged through the gesture so ACTION_UP can tell
     * a tap from a drag.
     */
    private int mStartX, mStartY;

    private int mStopX, mStopY;

    private boolean clickflag;

    private View mFloatingLayout;

    private String mPlayStreamid;

    @BindView(R.id.tuv_vedio)
    TextureView tuv_vedio;

    /**
     * Clients reach the service instance through MyBinder.getService, which is how they call
     * showFloatingWindow.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return new MyBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();


        // initWindow must run first, because initFloating looks up views inside the
        // mFloatingLayout that initWindow inflates.
        initWindow();
        initFloating();

    }

    public class MyBinder extends Binder {
        public FloatVideoWindowService getService() {
            return FloatVideoWindowService.this;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {

        if (mWindowManager != null && mFloatingLayout != null && mFloatingLayout.getParent() != null) {
            // removeView is called only when the view has been added to the window manager.
            mWindowManager.removeView(mFloatingLayout);
        }

        super.onDestroy();
    }

    private void initWindow() {
        mWindowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        wmParams = getWindowParams();
        // With TOP|LEFT gravity, x and y are pixel offsets from the screen's top-left corner, so
        // the window starts 70 px right and 210 px down.
        wmParams.gravity = Gravity.TOP | Gravity.LEFT;
        wmParams.x = 70;
        wmParams.y = 210;

        inflater = LayoutInflater.from(getApplicationContext());
        mFloatingLayout = inflater.inflate(R.layout.service_folat_video_window, null);

    }

    private WindowManager.LayoutParams getWindowParams() {
        wmParams = new WindowManager.LayoutParams();
        // TYPE_APPLICATION_OVERLAY is the overlay type for apps from Android O on; older versions
        // use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        // NOT_FOCUSABLE keeps key input with the window below, and NOT_TOUCH_MODAL lets touches
        // outside the small window reach the windows behind it.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;


        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        return wmParams;
    }

    private void initFloating() {

        smallSizePreviewLayout = (FrameLayout) mFloatingLayout.findViewById(R.id.small_size_preview);
        tuv_vedio = (TextureView) mFloatingLayout.findViewById(R.id.tuv_vedio);

        smallSizePreviewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a
                // non-activity context.
                Intent intent = new Intent(AppUtil.getContext(), AppTempActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppUtil.getContext().startActivity(intent);

            }
        });


        smallSizePreviewLayout.setOnTouchListener(new FloatingListener());

    }

    /**
     * Uses raw screen coordinates because the view itself moves with the window, so view-relative
     * coordinates would not track the finger.
     */
    private class FloatingListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    isMove = false;

                    mTouchStartX = (int) event.getRawX();
                    mTouchStartY = (int) event.getRawY();

                    mStartX = (int) event.getRawX();
                    mStartY = (int) event.getRawY();
                    break;

                case MotionEvent.ACTION_MOVE:
                    mTouchCurrentX = (int) event.getRawX();
                    mTouchCurrentY = (int) event.getRawY();

                    // Example: a down at raw x 100 and a move to 130 shift wmParams.x by 30; the
                    // start is then reset to 130, so the next move only adds its own step.
                    wmParams.x += mTouchCurrentX - mTouchStartX;
                    wmParams.y += mTouchCurrentY - mTouchStartY;

                    mWindowManager.updateViewLayout(mFloatingLayout, wmParams);

                    mTouchStartX = mTouchCurrentX;
                    mTouchStartY = mTouchCurrentY;

                    break;

                case MotionEvent.ACTION_UP:

                    mStopX = (int) event.getRawX();
                    mStopY = (int) event.getRawY();

                    // Any change of at least 1 px in screen coordinates between down and up counts
                    // as a drag and suppresses the click.
                    if ((Math.abs(mStartX - mStopX) < 1) && (Math.abs(mStartY - mStopY) < 1)) {

                    } else {
                        isMove = true;
                    }

                    break;
            }

            // DOWN and MOVE return false, because isMove is reset on DOWN and only set on UP, so
            // the view still gets those events. An UP after a drag returns true and blocks the
            // click.
            return isMove;
        }
    }

    public void showFloatingWindow() {
        showFloatingWindow(mPlayStreamid);
    }

    /**
     * On Android M and later, nothing is added and nothing plays unless the overlay permission is
     * granted. Otherwise the layout is attached first, and then the stream is played into
     * tuv_vedio.
     */
    public void showFloatingWindow(String playStreamId) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                mWindowManager.addView(mFloatingLayout, wmParams);

                ZGVideoCommunicationHelper.sharedInstance().startPlaying(playStreamId, tuv_vedio);

            }
        } else {
            //SDK在23以下，不用管.
            mWindowManager.addView(mFloatingLayout, wmParams);

            ZGVideoCommunicationHelper.sharedInstance().startPlaying(playStreamId, tuv_vedio);

        }



    }
}
