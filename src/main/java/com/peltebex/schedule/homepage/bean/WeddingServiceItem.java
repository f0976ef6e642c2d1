/*
 * One service record under a category; every field, min_price and the ids included, is kept as a
 * string.
 */
package com.peltebex.schedule.homepage.bean;

import java.io.Serializable;

public class WeddingServiceItem implements Serializable {

    public String cover;
    public String hall_id;
    public String hotel_id;
    public String hotel_name;
    public String id;
    public String min_price;
    public String name;
    public String profile;

}
