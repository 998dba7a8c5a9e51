// Stand-in for the Zego LiveRoom SDK (not served here): a stream published in a room.
package com.zego.zegoliveroom.entity;

public class ZegoStreamInfo {

    public String streamID;
    public String userName;
    public String extraInfo;
}
