/*
 * One order shown on a day of the month view, with its display flags, colours, tags, brand and
 * descriptive text. Most flags, such as is_sign or is_risk, are strings, so checks must compare
 * text rather than booleans. id, change_num, travel_order_id and aigc_video_num are ints and stay
 * 0 unless set.
 */
package com.peltebex.schedule.timepage.bean;

import java.io.Serializable;
import java.util.List;

public class OrderMonthDayItem implements Serializable {

    public String date;
    public String type;
    public String city;
    public String start_time;
    public String order_type;
    public String is_customer_proof;
    public String order_status;
    public String is_good_review_intention;
    public String order_title_color;
    public String order_subtitle_color;
    public String is_sign;
    public String pay_status;
    public String is_freeze;
    public String is_show_risk_remark;
    public String is_important;
    public String is_not_dispatched;
    public String is_risk;
    public String is_skip_check_order;
    public int id;
    public int change_num;
    public String color;//="#8DB82A"
    /**
     * Holds several colour strings next to the single color above; nothing here ties the two
     * together.
     */
    public List<String> colors;
    public String hotel_name;
    public String chance_id;
    public String place_name;
    public List<TagBean> tags;
    public String is_auth;
    public String append_desc;
    public String append_desc_1;
    public String append_desc_2;
    public String weather;
    public String city_title;
    public String desc; // 18点前确定餐厅 丨2306棕榈厅
    public String is_moon;
    public String is_aerial;
    public String is_dessert;
    public String is_dual_camera;
    /**
     * Stays 0 unless set, the same default as id.
     */
    public int travel_order_id;
    public String is_band;
    public String is_wedding_dress_second;
    public String is_try_makeup;
    public String planner; // 婚礼顾问
    public String is_second_intention;
    public String is_theme;
    public BrandBean brand;
    public String is_live;
    public String is_destination_service_second;
    public String is_van_entry;
    public int aigc_video_num;

    /**
     * Brand attached to the order. max_service_num and status are text and need parsing before
     * numeric use.
     */
    public static class BrandBean implements Serializable {
        public String id;
        public String name;
        public String color;
        public String max_service_num;
        public String status;
        public String type;
    }

    /**
     * Display style for one tag: its text, font, box and background colours as hex strings, and
     * more tag strings nested in tags.
     */
    public static class TagBean implements Serializable {
        public String tag; // "二三线城市订单",
        public String font_color; // "#ED2C7D",
        public String box_color; // "#ED2C7D",
        public String bg_color; // "#E8EEF9",
        /**
         * Font weight is text too, not a number.
         */
        public String font_weight;
        public List<String> tags;
    }

}
