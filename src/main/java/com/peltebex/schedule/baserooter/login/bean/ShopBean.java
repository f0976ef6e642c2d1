/*
 * Public-field record of one shop: name, id, numeric region codes, role and sub-domain, extending
 * BaseSelectBean.
 */
package com.peltebex.schedule.baserooter.login.bean;

import com.peltebex.schedule.baserooter.bean.BaseSelectBean;

public class ShopBean extends BaseSelectBean {
    public String name;
    public String id;
    public int province;
    public int city;
    public int district;
    public String role;
    public String sub_domain;    // 子域名
}
