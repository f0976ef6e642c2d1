/*
 * Keeps hot search terms as plain strings rather than HotSearchItem objects.
 */
package com.peltebex.schedule.detail.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 热门搜索列表
 */
public class HotSearchData implements Serializable {
    public List<String> list;
}
