/*
 * Response wrapper; its data is the nested UpTokenData, whose only field is qiniu_token.
 */
package com.peltebex.schedule.utils;

import com.peltebex.hlokhttp.BaseHaloBean;

import java.io.Serializable;

/**
 * 图片上传
 */
public class UpTokenBean extends BaseHaloBean {

    public UpTokenData data;

    public static class UpTokenData implements Serializable {

        public String qiniu_token;
    }
}
