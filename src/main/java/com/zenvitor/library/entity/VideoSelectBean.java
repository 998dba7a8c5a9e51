/*
 * A mutable holder for one cell of a video picker: whether it is a local file, its path, its
 * length in milliseconds and its size in bytes. A new bean holds false, null, 0 and 0 until its
 * setters are called.
 */
package com.zenvitor.library.entity;

/**
 * One entry of the video grid. Only location entries are files from the media store; the entry
 * without location is the "拍摄录像" tile.
 */
public class VideoSelectBean {
    //是否本地视频
    private boolean location;
    //路径
    private String path;
    //时长，毫秒
    private int duration;
    //大小，字节
    private long size;

    public VideoSelectBean() {
    }

    public boolean isLocation() {
        return location;
    }

    public void setLocation(boolean location) {
        this.location = location;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getDuration() {
        // As an int of milliseconds it holds at most 2,147,483,647 ms, about 24.8 days.
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
