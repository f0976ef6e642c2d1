/*
 * Upgrade-check response: shared base response fields plus the upgrade payload.
 */
package com.peltebex.hlupgrade;

import com.peltebex.hlokhttp.BaseHaloBean;

public class HLUpgradeBean extends BaseHaloBean {
    public HLUpgradeData data;
}
