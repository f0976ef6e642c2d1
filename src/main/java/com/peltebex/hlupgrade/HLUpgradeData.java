/*
 * Serializable upgrade offer: version, download links, descriptions, forced flag and check status,
 * all held as public fields.
 */
package com.peltebex.hlupgrade;

import java.io.Serializable;

public class HLUpgradeData implements Serializable {
    public String version;
    public String url;
    /* 当手机版本号和此版本号不符时，此版本是否强制升级，有不替换这个版本，放弃本次升级，以提供一个应急的开关*/
    public int is_forced;

    //检测状态 1：更新 2：忽略 3：暂时不更新
    public int check_status;

    public String soft_desc;
    public String optimize_desc;
    public String downurl;
}
