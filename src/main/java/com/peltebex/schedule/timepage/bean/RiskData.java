/*
 * Payload holding the risk notes.
 */
package com.peltebex.schedule.timepage.bean;

import java.io.Serializable;
import java.util.List;

public class RiskData implements Serializable {

    public List<RiskItem> list;
}
