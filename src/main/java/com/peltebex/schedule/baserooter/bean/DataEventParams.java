/*
 * Chainable event-parameter map built on Properties; both setters return the same instance, so
 * calls can be strung together.
 */
package com.peltebex.schedule.baserooter.bean;

import android.text.TextUtils;

import java.util.Properties;

import library.bean.BannerItem;

public class DataEventParams extends Properties {
    /**
     * 添加属性值
     *
     * @param key   名称
     * @param value 数值
     */
    public DataEventParams putParams(String key, String value) {
        // Null values are dropped, because Properties rejects a null value.
        if (value != null) {
            setProperty(key, value);
        }
        return this;
    }

    /**
     * 设置广告条参数
     */
    public DataEventParams setBannerParams(BannerItem item) {
        // The tag comes from the text after the first colon, split on '|'. For example,
        // "a:12|Shoes" gives tag 12 and tag_name Shoes, while "a:12" gives only tag.
        if (item != null && !TextUtils.isEmpty(item.value) && item.value.split(":").length >= 2) {
            setProperty("tag", item.value.split(":")[1].split("\\|")[0]);
            if (item.value.split(":")[1].split("\\|").length >= 2) {
                setProperty("tag_name", item.value.split(":")[1].split("\\|")[1]);
            }
        }
        return this;
    }
}
