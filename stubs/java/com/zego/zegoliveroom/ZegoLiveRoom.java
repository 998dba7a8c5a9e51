// Stand-in for the Zego LiveRoom SDK (not served here): rooms and their streams in memory, shared by every instance in
// the process; logging in, publishing and playing change them and fire the callbacks; no camera, nothing is drawn.
package com.zego.zegoliveroom;

import android.content.Context;

import com.zego.zegoliveroom.callback.IZegoInitSDKCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.constants.ZegoAvConfig;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ZegoLiveRoom {

    private static final int STREAM_ADDED = 2001;
    private static final int STREAM_DELETED = 2002;
    private static final int ERROR_NO_SDK_CONTEXT = 1;
    private static final int ERROR_NOT_INITED = 2;
    private static final int ERROR_STREAM_EXISTS = 3;

    /** Every room in the process: its members and its streams by id. */
    private static final Map<String, Room> rooms = new HashMap<>();
    private static Context sdkContext;
    private static String userID;
    private static String userName;

    private static class Room {
        final List<ZegoLiveRoom> members = new ArrayList<>();
        final Map<String, ZegoStreamInfo> streams = new LinkedHashMap<>();
    }

    private boolean inited;
    private String roomID;
    private String publishStreamID;
    private IZegoRoomCallback roomCallback;
    private IZegoLivePublisherCallback publisherCallback;
    private ZegoAvConfig avConfig;
    private Object previewView;
    private boolean previewing;
    private final Map<String, Object> playViews = new HashMap<>();
    private boolean micOn = true;
    private boolean cameraOn = true;
    private boolean speakerOn = true;

    public static void setSDKContext(Context context) {
        sdkContext = context;
    }

    public static void setUser(String userID, String userName) {
        ZegoLiveRoom.userID = userID;
        ZegoLiveRoom.userName = userName;
    }

    /**
     * appID and appSign are ignored here, and init only needs setSDKContext to have been called,
     * while the Zego SDK checks the pair before initialization succeeds.
     */
    public boolean initSDK(long appID, byte[] appSign, IZegoInitSDKCompletionCallback callback) {
        inited = sdkContext != null;
        // This callback runs before initSDK returns, whereas the Zego SDK delivers its result
        // later, asynchronously.
        callback.onInitSDK(inited ? 0 : ERROR_NO_SDK_CONTEXT);
        return inited;
    }

    public void setRoomCallback(IZegoRoomCallback callback) {
        roomCallback = callback;
    }

    public void setZegoLivePublisherCallback(IZegoLivePublisherCallback callback) {
        publisherCallback = callback;
    }

    public boolean setAVConfig(ZegoAvConfig config) {
        avConfig = config;
        return true;
    }

    /** Joins the room (made on first use) and reports the streams already in it. */
    public boolean loginRoom(String roomID, int role, IZegoLoginCompletionCallback callback) {
        if (!inited || userID == null) {
            callback.onLoginCompletion(ERROR_NOT_INITED, new ZegoStreamInfo[0]);
            return false;
        }
        ZegoStreamInfo[] streams;
        synchronized (rooms) {
            Room room = rooms.get(roomID);
            if (room == null) {
                room = new Room();
                rooms.put(roomID, room);
            }
            room.members.add(this);
            this.roomID = roomID;
            streams = room.streams.values().toArray(new ZegoStreamInfo[0]);
        }
        // Login completes at once on the calling thread, while the Zego SDK reports it only after
        // its server answers.
        callback.onLoginCompletion(0, streams);
        return true;
    }

    /** Leaves the room, taking this side's stream out of it. */
    public boolean logoutRoom() {
        stopPublishing();
        synchronized (rooms) {
            Room room = rooms.get(roomID);
            if (room != null) {
                room.members.remove(this);
                if (room.members.isEmpty()) rooms.remove(roomID);
            }
        }
        roomID = null;
        playViews.clear();
        return true;
    }

    public void setPreviewView(Object view) {
        previewView = view;
    }

    public boolean setPreviewViewMode(int mode) {
        // Nothing is drawn, so no mode applies.
        return true;
    }

    public boolean startPreview() {
        previewing = inited && previewView != null;
        return previewing;
    }

    public boolean stopPreview() {
        previewing = false;
        return true;
    }

    /** Adds this side's stream to the room: the other members are told, then this side's publish state. */
    public boolean startPublishing(String streamID, String title, int flag) {
        if (roomID == null) return false;
        ZegoStreamInfo info = new ZegoStreamInfo();
        info.streamID = streamID;
        info.userName = userName;
        info.extraInfo = "";
        List<ZegoLiveRoom> others;
        boolean exists;
        synchronized (rooms) {
            Room room = rooms.get(roomID);
            exists = room.streams.containsKey(streamID);
            if (!exists) {
                room.streams.put(streamID, info);
                publishStreamID = streamID;
            }
            others = new ArrayList<>(room.members);
            others.remove(this);
        }
        if (exists) {
            if (publisherCallback != null) publisherCallback.onPublishStateUpdate(ERROR_STREAM_EXISTS, streamID);
            return true;
        }
        // Each other member's room callback runs right here on the publishing thread, before this
        // side's own publish state; the Zego SDK delivers these as separate asynchronous events.
        for (ZegoLiveRoom other : others) other.onStreamUpdated(STREAM_ADDED, info);
        if (publisherCallback != null) publisherCallback.onPublishStateUpdate(0, streamID);
        return true;
    }

    public boolean stopPublishing() {
        if (publishStreamID == null) return false;
        ZegoStreamInfo info;
        List<ZegoLiveRoom> others;
        synchronized (rooms) {
            Room room = rooms.get(roomID);
            info = room.streams.remove(publishStreamID);
            others = new ArrayList<>(room.members);
            others.remove(this);
        }
        publishStreamID = null;
        for (ZegoLiveRoom other : others) other.onStreamUpdated(STREAM_DELETED, info);
        return true;
    }

    private void onStreamUpdated(int type, ZegoStreamInfo info) {
        if (type == STREAM_DELETED) playViews.remove(info.streamID);
        if (roomCallback != null) roomCallback.onStreamUpdated(type, new ZegoStreamInfo[]{info}, roomID);
    }

    /** Plays a stream of the room into the view; false when the room holds no such stream. */
    public boolean startPlayingStream(String streamID, Object view) {
        synchronized (rooms) {
            Room room = roomID == null ? null : rooms.get(roomID);
            if (room == null || !room.streams.containsKey(streamID)) return false;
        }
        playViews.put(streamID, view);
        return true;
    }

    public boolean stopPlayingStream(String streamID) {
        return playViews.remove(streamID) != null;
    }

    public boolean setViewMode(int viewMode, String streamID) {
        // Nothing is drawn, so the mode only applies to a stream being played.
        return playViews.containsKey(streamID);
    }

    // No device here: the switches only keep their state.
    public boolean enableMic(boolean enable) {
        micOn = enable;
        return true;
    }

    public boolean enableCamera(boolean enable) {
        cameraOn = enable;
        return true;
    }

    public boolean enableSpeaker(boolean enable) {
        speakerOn = enable;
        return true;
    }
}
