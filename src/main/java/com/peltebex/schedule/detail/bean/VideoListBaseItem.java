/*
 * Tracks a list item's player state as one of four string constants, starting at IDEA. Each of
 * onPause, onResume and onDestory overwrites the state with its own constant, whatever the state
 * was before.
 */
package com.peltebex.schedule.detail.bean;

import java.io.Serializable;

/**
 * 视频基础的item
 */

public class VideoListBaseItem implements Serializable {
    public static final String IDEA = "IDEA";
    public static final String STATUS_PAUSE = "STATUS_PAUSE";
    public static final String STATUS_RESUME = "STATUS_RESUME";
    public static final String STATUS_DESTORY = "STATUS_DESTORY";

    // idea 空闲状态 初始化
    // pause 暂停
    // resume 唤醒播放
    // destory 销毁
    public String player_status = IDEA;

    public void onPause() {
        player_status = STATUS_PAUSE;
    }

    public void onResume() {
        player_status = STATUS_RESUME;
    }

    public void onDestory() {
        player_status = STATUS_DESTORY;
    }

    /**
     * Puts the state back to IDEA, the value a new instance starts with, so later checks see the
     * item as idle again.
     */
    public void reset() {
        player_status = IDEA;
    }
}
