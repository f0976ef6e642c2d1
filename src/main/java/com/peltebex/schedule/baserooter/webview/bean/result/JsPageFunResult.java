/*
 * Data handed to H5 pages for page functions: a token and a region code, both set by the
 * constructor.
 */
package com.peltebex.schedule.baserooter.webview.bean.result;

import java.io.Serializable;

/**
 * 页面功能相关
 */
public class JsPageFunResult implements Serializable {
    public String token;//H5需要的token
    public String region_code;//城市编码

    public JsPageFunResult(String token, String region_code) {
        this.token = token;
        this.region_code = region_code;
    }
}
