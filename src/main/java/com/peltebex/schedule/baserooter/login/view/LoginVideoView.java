/*
 * VideoView that fills whatever space its parent grants instead of keeping the video's aspect
 * ratio; its other overrides only delegate to VideoView.
 */
package com.peltebex.schedule.baserooter.login.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.VideoView;

/**
 * VideoView自适应屏幕（不论全屏/正常，还是横/竖屏）
 */

public class LoginVideoView extends VideoView {

    public LoginVideoView(Context context) {
        super(context);
    }

    public LoginVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * getDefaultSize(0, spec) yields the spec size for EXACTLY and AT_MOST and 0 for UNSPECIFIED,
     * so a 1080x1920 exact parent measures 1080x1920 and a 16:9 video is stretched to fill it.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
         setMeasuredDimension(width, height);
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        super.setOnPreparedListener(l);
    }
}
