/*
 * Payload holding the service categories as a list of WeddingCateItem.
 */
package com.peltebex.schedule.homepage.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 婚礼服务cate
 */
public class WeddingCateData implements Serializable {

    public List<WeddingCateItem> list;
}
