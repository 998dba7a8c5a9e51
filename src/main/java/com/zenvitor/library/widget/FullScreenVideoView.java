/*
 * Video view that fills whatever size its parent grants rather than keeping the video's aspect
 * ratio.
 */
package com.zenvitor.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class FullScreenVideoView extends VideoView {

    private int mVideoWidth;
    private int mVideoHeight;

    public FullScreenVideoView(Context context) {
        super(context);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // mVideoWidth and mVideoHeight are never assigned, so they stay 0. getDefaultSize then
        // returns the spec size for AT_MOST or EXACTLY and 0 for UNSPECIFIED.
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
