package com.peltebex.hlokhttp;

import java.io.Serializable;

/**
 * Per-endpoint flags for login, caching and HTTP method; all are ints rather than booleans.
 */
public class BaseHaloConfig implements Serializable {
    /**
     * 接口是否需要登录 0为不需要 1为需要
     */
    public int needLogin;

    /**
     * 是否开启缓存 0:无缓存 1:此接口开启了缓存机制
     */
    public int cache_tag;

    /**
     * 是否已缓存 0:无缓存 1:此接口结果已缓存
     */
    public int cache_by;
    /**
     * 0 GET请求   1 POST请求   2 PUT请求
     */
    public int requestType;
}
