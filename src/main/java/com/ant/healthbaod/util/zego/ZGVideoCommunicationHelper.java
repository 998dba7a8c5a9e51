/*
 * Wraps one ZegoLiveRoom behind a lazily created shared instance. initZGVideoCommunicationHelper
 * must run first, because every other method uses zegoLiveRoom, which is null until then. After
 * init, the room and publisher callbacks forward events to whichever
 * ZGVideoCommunicationHelperCallback is set at the time, and for login and stream changes they
 * start or stop playback themselves before reporting. Without a callback, login results and stream
 * changes are dropped and no remote stream is played. quitVideoCommunication stops playback,
 * preview and publishing, then leaves the room.
 */
package com.ant.healthbaod.util.zego;

import android.view.TextureView;

import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoInitSDKCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.constants.ZegoAvConfig;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.ArrayList;

/**
 * One shared ZegoLiveRoom for video calls: room login, local preview and publishing, and playing
 * the remote streams, each of which is played into the view the callback hands out for it.
 */
public class ZGVideoCommunicationHelper {

    /**
     * Room events for the screen showing the call. addRenderViewByStreamAdd supplies the view a new
     * remote stream is played into.
     */
    public interface ZGVideoCommunicationHelperCallback {

        void onLoginRoomSuccess(int errorCode, ZegoStreamInfo[] zegoStreamInfos);

        void onLoginRoomFailed(int errorCode);

        TextureView addRenderViewByStreamAdd(ZegoStreamInfo zegoStreamInfo);

        void removeRenderViewByStreamDelete(ZegoStreamInfo zegoStreamInfo);

        /**
         * updateType 2001 for added streams, 2002 for deleted ones.
         */
        void onStreamUpdated(int updateType, ZegoStreamInfo[] zegoStreamInfos, String roomID);

        void onPublishStreamFailed(int errorCode);

        void onStreamExtraInfoUpdated(ZegoStreamInfo[] zegoStreamInfos, String roomID);
    }

    /**
     * Created on the first sharedInstance call; the synchronized method keeps two threads from
     * each creating an instance.
     */
    private static ZGVideoCommunicationHelper zgVideoCommunicationHelper;

    /**
     * Null until initZGVideoCommunicationHelper runs; calling any other method before that throws
     * a NullPointerException.
     */
    private ZegoLiveRoom zegoLiveRoom;
    /**
     * Read inside the SDK callbacks and swapped by setZGVideoCommunicationHelperCallback, so each
     * event goes to whichever callback is set when it arrives.
     */
    private ZGVideoCommunicationHelperCallback callback;

    public static synchronized ZGVideoCommunicationHelper sharedInstance() {
        if (zgVideoCommunicationHelper == null) {
            zgVideoCommunicationHelper = new ZGVideoCommunicationHelper();
        }
        return zgVideoCommunicationHelper;
    }

    public ZegoLiveRoom getZegoLiveRoom() {
        return zegoLiveRoom;
    }

    /**
     * The room instance is made once and set up with the app id and sign; the result goes to
     * initCallback.
     */
    public void initZGVideoCommunicationHelper(IZegoInitSDKCompletionCallback initCallback) {
        // The instance and its callbacks are set up only once, but initSDK below runs on every
        // call.
        if (zegoLiveRoom == null) {
            zegoLiveRoom = new ZegoLiveRoom();
            zegoLiveRoom.setRoomCallback(new IZegoRoomCallback() {
                @Override
                public void onStreamUpdated(int type, ZegoStreamInfo[] zegoStreamInfos, String roomID) {
                    // With no callback, nothing is played, because the render views come from the
                    // callback.
                    if (callback == null) return;
                    for (ZegoStreamInfo info : zegoStreamInfos) {
                        // 2001 adds streams: each is played into the view the callback returns, so
                        // two new streams get two views; 2002 removes them.
                        if (type == 2001) {
                            startPlaying(info.streamID, callback.addRenderViewByStreamAdd(info));
                        } else if (type == 2002) {
                            // Playback is stopped before the callback removes the view.
                            stopPlaying(info.streamID);
                            callback.removeRenderViewByStreamDelete(info);
                        }
                    }
                    // Reported after all streams are handled, so the screen sees the views already
                    // in place.
                    callback.onStreamUpdated(type, zegoStreamInfos, roomID);
                }
            });
            zegoLiveRoom.setZegoLivePublisherCallback(new IZegoLivePublisherCallback() {
                @Override
                public void onPublishStateUpdate(int stateCode, String streamID) {
                    // Any nonzero state code is reported as a failure; 0 is passed over.
                    if (stateCode != 0 && callback != null) callback.onPublishStreamFailed(stateCode);
                }
            });
        }
        // The result arrives through initCallback, not as a return value.
        zegoLiveRoom.initSDK(ZegoUtil.APP_ID, ZegoUtil.APP_SIGN, initCallback);
    }

    /**
     * Null removes the callback, after which room events are no longer passed on.
     */
    public void setZGVideoCommunicationHelperCallback(ZGVideoCommunicationHelperCallback callback) {
        this.callback = callback;
    }

    /**
     * The streams already in the room are played, each into the view the callback supplies, before
     * the login is reported.
     */
    public void loginLiveRoom(String roomID, int role) {
        zegoLiveRoom.loginRoom(roomID, role, new IZegoLoginCompletionCallback() {
            @Override
            public void onLoginCompletion(int errorCode, ZegoStreamInfo[] zegoStreamInfos) {
                // With no callback, the login result is dropped and no streams are played.
                if (callback == null) return;
                // errorCode 0 means success, and only then are the streams already in the room
                // played.
                if (errorCode == 0) {
                    for (ZegoStreamInfo info : zegoStreamInfos) {
                        startPlaying(info.streamID, callback.addRenderViewByStreamAdd(info));
                    }
                    // Reported only after every existing stream has been started.
                    callback.onLoginRoomSuccess(errorCode, zegoStreamInfos);
                } else {
                    callback.onLoginRoomFailed(errorCode);
                }
            }
        });
    }

    /**
     * level is the quality preset of the config; the size and fps override its capture and encode
     * settings.
     */
    public void setVideoQuality(int width, int height, int fps, int level) {
        // The preset comes first, then width, height and fps replace its values; for example, 640,
        // 360 and 15 give a 640x360 encode at 15 fps.
        ZegoAvConfig config = new ZegoAvConfig(level);
        config.setVideoEncodeResolution(width, height);
        config.setVideoFPS(fps);
        zegoLiveRoom.setAVConfig(config);
    }

    public void setPreviewViewMode(int viewMode) {
        zegoLiveRoom.setPreviewViewMode(viewMode);
    }

    public void startPreview(TextureView view) {
        // The view is attached before startPreview so the first frames have a target.
        zegoLiveRoom.setPreviewView(view);
        zegoLiveRoom.startPreview();
    }

    public void stopPreview() {
        zegoLiveRoom.stopPreview();
        // Detached after stopping, so the room no longer refers to the view.
        zegoLiveRoom.setPreviewView(null);
    }

    public boolean startPublishing(String streamID, String title, int flag) {
        // Returns the SDK's immediate result; later failures arrive through onPublishStreamFailed.
        return zegoLiveRoom.startPublishing(streamID, title, flag);
    }

    public boolean startPlaying(String streamID, TextureView view) {
        // A null view from the callback is passed through unchanged.
        return zegoLiveRoom.startPlayingStream(streamID, view);
    }

    public void stopPlaying(String streamID) {
        zegoLiveRoom.stopPlayingStream(streamID);
    }

    /**
     * Ends the call: the given streams stop playing, preview and publishing stop and the room is
     * left.
     */
    public void quitVideoCommunication(ArrayList<String> playStreamIDs) {
        // playStreamIDs must not be null; an empty list goes straight to stopping the preview.
        for (String streamID : playStreamIDs) {
            stopPlaying(streamID);
        }
        stopPreview();
        zegoLiveRoom.stopPublishing();
        // Leaving the room is the last step; the callback stays set until
        // setZGVideoCommunicationHelperCallback(null) is called separately.
        zegoLiveRoom.logoutRoom();
    }
}
