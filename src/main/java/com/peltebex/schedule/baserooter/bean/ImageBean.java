/*
 * Serializable image record: several source strings, an id, a description and a type, pixel width
 * and height (0 when unset), an image string list and a record id.
 */
package com.peltebex.schedule.baserooter.bean;

import java.io.Serializable;
import java.util.List;

public class ImageBean implements Serializable {
    public String src;
    public String src_image;
    public String src_small;
    public String src_url;
    public String id;
    public String desc;

    public String type;
    public int width;
    public int height;

    public List<String> imgs;
    public String record_id;

}
