/*
 * Share payload with text, ids, type and cover as strings, and images held twice: as ImageBean
 * entries and as plain strings in images_real. check_wechat_version starts at "1" unless it is
 * set.
 */
package com.peltebex.schedule.utils.bean;

import com.peltebex.schedule.baserooter.bean.ImageBean;

import java.io.Serializable;
import java.util.List;

/**
 * 转发share base
 */
public class BaseShareForWardBean implements Serializable {

    public String text;
    public String init_images;
    public String record_id;
    public String type;
    public String cover;
    public String id;

    public List<ImageBean> images;
    public List<String> images_real;
    public String check_wechat_version="1";
}
