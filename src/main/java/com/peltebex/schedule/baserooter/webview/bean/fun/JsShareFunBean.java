/*
 * Share request with two field groups: h5_ fields for a web link share and miniapp_ fields for a
 * mini-program share. type is a free string, and the groups do not reference each other.
 */
package com.peltebex.schedule.baserooter.webview.bean.fun;

import java.io.Serializable;

//共享事件的类型

public class JsShareFunBean implements Serializable {

    public String type;
    public String h5_url;
    public String h5_title;
    public String h5_desc;
    public String h5_img;


    public String miniapp_user_name;
    public String miniapp_path;
    public String miniapp_desc;
    public String miniapp_webpage_url;
    public String miniapp_hd_image_data;
    public String miniapp_title;


}
