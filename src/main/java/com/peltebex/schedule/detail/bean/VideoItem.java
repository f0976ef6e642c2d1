/*
 * Holds a video's title, which the constructor sets. Its url and cover start with fixed default
 * values that stay the same for each instance until they are assigned.
 */
package com.peltebex.schedule.detail.bean;

import java.io.Serializable;

/**
 * 详情视频列表
 */

public class VideoItem implements Serializable {
    public String title;
    public String url = "http://9890.vod.myqcloud.com/9890_4e292f9a3dd011e6b4078980237cc3d3.f20.mp4";
    public String cover = "https://cdn.example/wedding/FvW6QhAh3wmB4Jo6Ss2xn6MlE_kJ.png-300x300";

    public VideoItem(String title) {
        this.title = title;
    }
}
