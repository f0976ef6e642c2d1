/*
 * The slide field carries the BannerItem entries; nothing else is stored here.
 */
package com.peltebex.schedule.homepage.bean;

import java.io.Serializable;
import java.util.List;

import library.bean.BannerItem;

/**
 * 首页banner data
 */
public class HomeBannerData implements Serializable {

    public List<BannerItem> slide;

}
