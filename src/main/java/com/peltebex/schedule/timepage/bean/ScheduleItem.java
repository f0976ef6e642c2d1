/*
 * One schedule entry for a date, with hotel, hall, times and people, plus ItemBean rows, each
 * shown as a title and value with optional choices and tags. Nearly all fields are strings;
 * isHight and ItemBean.isOneLine are booleans that start false.
 */
package com.peltebex.schedule.timepage.bean;

import java.io.Serializable;
import java.util.List;

public class ScheduleItem implements Serializable {
    public String id;
    public String chance_id;
    public String step;
    public String date;//2017-08-14
    public String hotel_name;
    public String hall_name;
    public String start_time;
    public String end_time;
    public String order_type; //1婚礼2快闪
    public String is_customer_proof;
    public String is_system_assign;
    public List<ItemBean> list;
    public String service_name;
    public String customer_name;
    public String create_name;
    public String person_num;
    public String isLast;
    public String auth_tag;
    /**
     * Starts false; not part of the data set by the constructor-free defaults of the other fields.
     */
    public boolean isHight = false;


    /**
     * One displayed row of an entry. is_edit and is_only_read are text flags, not booleans.
     */
    public static class ItemBean implements Serializable {

        /**
         * is_edit : 0
         * title : 状态
         * value : 待更新
         * max_num : 2
         */

        public String is_edit;
        public String title;
        public String value;
        /**
         * An int, so it reads 0 unless set.
         */
        public int max_num;
        public String type;
        /**
         * Options for this row, each a record id and name pair as text.
         */
        public List<SelectBean> select;
        public TagBean tag;
        /**
         * tag holds one style and tags several, both of the TagBean type below.
         */
        public List<TagBean> tags;
        public boolean isOneLine = false;//是否将文字显示在 一行
        public String bg_color;
        public String dispatch_type;
        public String is_only_read;//是否是只读（0-不只读，1-只读
    }

    /**
     * One option: record_id and record_name, both kept as strings.
     */
    public static class SelectBean implements Serializable {

        /**
         * record_id : 1
         * record_name :
         */

        public String record_id; // "1"
        public String record_name; // ""
    }

    /**
     * Style for a row label: the text, with font and background colours as hex strings.
     */
    public static class TagBean implements Serializable {
        /**
         * {
         * "value": "待邀约",
         * "font_color": "#D27932",
         * "background_color": "#FDF6EC"
         * },
         */
        public String value;
        public String font_color;
        public String background_color;
    }
}
