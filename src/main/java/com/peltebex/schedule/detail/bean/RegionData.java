/*
 * Holds the list of RegionItem entries that RegionBean carries.
 */
package com.peltebex.schedule.detail.bean;

import java.io.Serializable;
import java.util.List;

public class RegionData implements Serializable {
    public List<RegionItem> list;
}
