/*
 * Serializable share payload: an image, an enabling flag kept as a string, and separate title,
 * description, link and image fields for an H5 page and a mini-program.
 */
package com.peltebex.schedule.baserooter.bean;

import java.io.Serializable;

public class ShareData implements Serializable {
    public String share_image;
    public String share_is_able; // 用来判断单独分享是否允许通过

    public String h5_title;
    public String h5_desc;
    public String h5_url;
    public String h5_img;
    public String miniapp_title;
    public String miniapp_user_name;
    public String miniapp_path;
    public String miniapp_hd_image_data;
    public String miniapp_webpage_url;

}
