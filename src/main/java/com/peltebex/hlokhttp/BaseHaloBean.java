/*
 * Serializable base for response beans, holding server result fields, cache-origin and cache
 * flags, and slots for request parameters and per-interface configuration.
 */
package com.peltebex.hlokhttp;

import java.io.Serializable;

/**
 * 描述：基础类
 */
public class BaseHaloBean implements Serializable {
    public String info;
    public String iRet;
    public String time;
    /**
     * 用于标识是否来自缓存数据 判断是否是缓存数据 1:缓存返回 0:网络返回
     */
    public int data_from;
    /**
     * 缓存标识 0:无缓存 1:此接口开启了缓存机制
     */
    public int cache_tag;
    public HLRequestParamsEntity requestParamsEntity;
    public BaseHaloConfig baseHaloConfig;
}
