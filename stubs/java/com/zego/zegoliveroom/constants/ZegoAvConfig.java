// Stand-in for the Zego LiveRoom SDK (not served here): the capture and encode settings of the published video.
package com.zego.zegoliveroom.constants;

public class ZegoAvConfig {

    private final int level;
    private int width;
    private int height;
    private int fps;

    /**
     * Here level is only stored, while the SDK presets resolution and frame rate from it.
     */
    public ZegoAvConfig(int level) {
        this.level = level;
    }

    public void setVideoEncodeResolution(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setVideoFPS(int fps) {
        this.fps = fps;
    }
}
