// Stand-in for the Zego LiveRoom SDK (not served here): streams added to (2001) or deleted from (2002) the room.
package com.zego.zegoliveroom.callback;

import com.zego.zegoliveroom.entity.ZegoStreamInfo;

public interface IZegoRoomCallback {

    void onStreamUpdated(int type, ZegoStreamInfo[] zegoStreamInfos, String roomID);
}
