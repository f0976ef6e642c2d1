/*
 * Holds a position for the page as latitude, longitude and region code, all kept as strings.
 */
package com.peltebex.schedule.baserooter.webview.bean;

import java.io.Serializable;

//data数据返回样式

public class LocationBean implements Serializable {

    public String lat;
    public String lng;
    public String region_code;

    public LocationBean(String lat, String lng, String region_code) {
        this.lat = lat;
        this.lng = lng;
        this.region_code = region_code;
    }

}
