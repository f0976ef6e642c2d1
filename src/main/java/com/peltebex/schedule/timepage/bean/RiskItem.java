/*
 * One risk note extending BaseSelectBean, with its source and text, the author's uuid, a nested
 * user record and a creation time.
 */
package com.peltebex.schedule.timepage.bean;

import com.peltebex.schedule.baserooter.bean.BaseSelectBean;

import java.io.Serializable;

public class RiskItem extends BaseSelectBean implements Serializable {
    public String id;
    public String source;
    public String risk_remark; // "测试风险信息备注2"
    public String user_uuid;
    /**
     * Separate from user_uuid; nothing here keeps user.uuid equal to it.
     */
    public UserItem user;
    public String created_at;

    public static class UserItem implements Serializable {
        public String uuid;
        public String name;
        public String avatar;
        public String alias_name;
    }
}
