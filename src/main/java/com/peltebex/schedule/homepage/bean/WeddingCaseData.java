/*
 * Case payload: the entries in list, three topic counts kept as strings, and total as an int.
 */
package com.peltebex.schedule.homepage.bean;

import java.io.Serializable;
import java.util.List;

public class WeddingCaseData implements Serializable {
    public List<WeddingCaseItem> list;
    public String topic_comment_num;
    public String topic_favorite_num;
    public String topic_num;

    public int total;
}
