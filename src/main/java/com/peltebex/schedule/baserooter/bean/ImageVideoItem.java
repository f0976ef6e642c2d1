/*
 * Holds one chosen picture or video: its type, local path and size, its network and uploaded
 * addresses, the picker's LocalMedia and whether it came from the network.
 */
package com.peltebex.schedule.baserooter.bean;

import com.luck.picture.lib.entity.LocalMedia;

public class ImageVideoItem extends BaseSelectBean {
    /** 图片/视频 */
    public String pic_type;
    /** 文件路径【原始路径】 */
    public String path;
    /** 文件宽度 */
    public int width;
    /** 文件高度 */
    public int height;
    /** 文件网络地址 */
    public String path_url;
    /** 上传到服务器后返回的地址 */
    public String up_path;

    public LocalMedia localMedia;
    public boolean isFromNet;
}
