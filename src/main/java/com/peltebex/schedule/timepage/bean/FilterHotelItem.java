/*
 * Three-level tree for hotel filtering: a top item holds HotelBean entries, and each HotelBean
 * holds HallBean entries. The two upper levels each carry two lists of the same element type, list
 * and hotel or list and hall, and nothing here keeps them in step.
 */
package com.peltebex.schedule.timepage.bean;

import java.io.Serializable;
import java.util.List;

public class FilterHotelItem implements Serializable {
    public String id;
    public String type;
    public String name;
    public List<HotelBean> list;
    public List<HotelBean> hotel;

    /**
     * Must stay Serializable, like every class nested under it, because everything reachable from
     * a serialized FilterHotelItem is serialized too.
     */
    public static class HotelBean implements Serializable {

        /**
         * id : 4
         * name : 酒店2
         * pivot : {"area_id":"2","hotel_id":"4"}
         */

        public String id;
        public String type;
        public String name;
        /**
         * Carries area_id and hotel_id together as strings.
         */
        public PivotBean pivot;
        public List<HallBean> list;
        public List<HallBean> hall;

        public static class PivotBean implements Serializable {
            public String area_id;
            public String hotel_id;
        }

        public static class HallBean implements Serializable {
            public String id;
            public String type;
            public String name;
            public String hotel_id;
        }
    }
}
