/*
 * A selectable choice extending BaseSelectBean, with id, value and several label fields;
 * isCanChoice starts false.
 */
package com.peltebex.schedule.timepage.bean;

import com.peltebex.schedule.baserooter.bean.BaseSelectBean;

import java.io.Serializable;

public class ProposalChoiceItem extends BaseSelectBean implements Serializable {
    public String id;
    public String value;
    public String name;
    public String title;
    public String label;
    public String type;
    public String type_name;
    public boolean isCanChoice;

    /**
     * Only constructor, so Java supplies no no-arg one; every instance starts from a value and a
     * title, and all other fields begin null or false.
     */
    public ProposalChoiceItem(String value, String title) {
        this.value = value;
        this.title = title;

    }
}
