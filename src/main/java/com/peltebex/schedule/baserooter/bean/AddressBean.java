/*
 * Serializable holder for one location: coordinates, address text, and province, city and district
 * names with their ids, all as public fields.
 */
package com.peltebex.schedule.baserooter.bean;

import java.io.Serializable;

public class AddressBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String citycode;
    public String adCode;
    public String address;
    public String country;
    /**
     * Coordinates default to 0.0 when never set.
     */
    public double lat;
    public double lng;
    public String desc;//省市区全地址

    public String province_name;
    public String district_name;
    public String city_name;
    public String province_id;
    public String district_id;
    public String city_id;


}
