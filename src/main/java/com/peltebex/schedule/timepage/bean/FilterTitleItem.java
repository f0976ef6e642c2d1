/*
 * One filter group: a title, the field it filters on, its choices, and a flag that starts false.
 */
package com.peltebex.schedule.timepage.bean;

import java.io.Serializable;
import java.util.List;

public class FilterTitleItem implements Serializable {
    public String title;
    public String field;
    public List<ProposalChoiceItem> list;
    public boolean is_selected = false;//是否展开
}
