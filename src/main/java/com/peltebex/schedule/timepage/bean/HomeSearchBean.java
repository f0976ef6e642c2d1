/*
 * Response wrapper for search results grouped by category.
 */
package com.peltebex.schedule.timepage.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class HomeSearchBean extends BaseHaloBean {
    public HomeSearchData data;
}
