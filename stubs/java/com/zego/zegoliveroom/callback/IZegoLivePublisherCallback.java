// Stand-in for the Zego LiveRoom SDK (not served here): the state of a publish, 0 once the stream is in the room.
package com.zego.zegoliveroom.callback;

public interface IZegoLivePublisherCallback {

    void onPublishStateUpdate(int stateCode, String streamID);
}
