/*
 * Holds one case's full editable details. These are its image and video list and its categories,
 * its cover and video addresses with the cover size, and its location and date strings. It also
 * holds its ordering and status numbers, and the author's id, name and avatar.
 */
package com.peltebex.schedule.detail.bean;

import com.peltebex.schedule.baserooter.bean.ImageVideoItem;
import com.peltebex.schedule.homepage.bean.CateTypeItem;

import java.io.Serializable;
import java.util.List;

public class CaseEditData implements Serializable {

    public List<ImageVideoItem> images;
    public List<CateTypeItem> cate;

    public String video_url;
    public String cover_url;
    public int status;
    /**
     * Cover width and height are ints, so they stay 0 when no value is set.
     */
    public int cover_width;
    public int cover_height;
    public String city;
    public String title;
    public String desc;
    public String hold_date;
    public String province;
    public String cover;
    public String video;
    public int sort;
    public int user_id;
    public int id;
    public String region_name;
    public String created_at;
    public String updated_at;

    public String avatar;
    public String avatar_url;
    public int service_id;
    public String user_name;

}
