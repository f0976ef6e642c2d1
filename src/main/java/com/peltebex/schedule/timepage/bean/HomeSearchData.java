/*
 * Payload holding the list of search categories.
 */
package com.peltebex.schedule.timepage.bean;

import java.io.Serializable;
import java.util.List;

public class HomeSearchData implements Serializable {
    public List<HomeSearchCateItem> list;
}
