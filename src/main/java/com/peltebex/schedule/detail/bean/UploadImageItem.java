/*
 * Records an uploaded image's path together with its height and width as ints.
 */
package com.peltebex.schedule.detail.bean;

import java.io.Serializable;

/**
 * 已经上传的图片
 */

public class UploadImageItem implements Serializable {

    public String path;
    public int height;
    public int width;
}
