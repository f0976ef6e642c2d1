/*
 * One case entry. Only the cover size is numeric: cover_width and cover_height are ints, while the
 * count, ids and the is_favorite flag stay strings.
 */
package com.peltebex.schedule.homepage.bean;

import java.io.Serializable;

public class WeddingCaseItem implements Serializable {

    public String cover;

    public int cover_height;
    public int cover_width;

    public String favorite_count;
    public String id;
    public String is_favorite;
    public String region_name;
    public String title;
    public String user_name;
    public String avatar;

}
