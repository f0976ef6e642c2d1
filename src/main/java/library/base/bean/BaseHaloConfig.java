package library.base.bean;

import java.io.Serializable;

/**
 * 这是一个基类，用于存储海域基础请求参数
 *
 */

public class BaseHaloConfig implements Serializable {
    /**
     * 1是是  ,0是否
     * 继承者必须实现此字段,如果没有 表示采取默认参数
     * 此次保持默认参数
     */
    public int needLogin;

    /**
     * 默认方式 1post  2get
     */
    public int requestType;

    /**
     * //1 http  2 httpUtils

     */
    public int cache_by;

    /**
     * 标聚  传入的tag
     */
    public int cache_tag;
}
