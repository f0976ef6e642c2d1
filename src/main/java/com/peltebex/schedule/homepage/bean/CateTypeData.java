/*
 * Payload of CateTypeBean: just the list of CateTypeItem entries.
 */
package com.peltebex.schedule.homepage.bean;

import java.io.Serializable;
import java.util.List;

public class CateTypeData implements Serializable {

    public List<CateTypeItem> list;
}
