/*
 * One service category with its cover, title texts and position, and the WeddingServiceItem
 * records listed under it; first is its only boolean.
 */
package com.peltebex.schedule.homepage.bean;

import java.io.Serializable;
import java.util.List;

public class WeddingCateItem implements Serializable {
    public String cover;
    public String id;
    public boolean first;
    public String position;
    public String title;
    public String subtitle;
    public List<WeddingServiceItem> record;
}
