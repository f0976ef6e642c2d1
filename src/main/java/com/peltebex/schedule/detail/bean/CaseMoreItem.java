/*
 * Wraps a list of WeddingCaseItem entries so that several cases travel together.
 */
package com.peltebex.schedule.detail.bean;

import com.peltebex.schedule.homepage.bean.WeddingCaseItem;

import java.io.Serializable;
import java.util.List;

/**
 * 案例数据
 */

public class CaseMoreItem implements Serializable {
    public List<WeddingCaseItem> list;
}
