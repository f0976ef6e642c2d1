/*
 * Response wrapper for two supplier text blocks.
 */
package com.peltebex.schedule.timepage.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class SupplierBean extends BaseHaloBean {

    public SupplierData data;
}
