/*
 * One category entry, with a string id and name, on top of BaseSelectBean.
 */
package com.peltebex.schedule.homepage.bean;

import com.peltebex.schedule.baserooter.bean.BaseSelectBean;

public class CateTypeItem extends BaseSelectBean {

    public String id;
    public String name;

}
