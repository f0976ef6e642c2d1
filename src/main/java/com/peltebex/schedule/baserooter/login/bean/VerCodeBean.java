/*
 * Response bean that adds a data block with the send result code to the fields BaseHaloBean
 * supplies.
 */
package com.peltebex.schedule.baserooter.login.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

import java.io.Serializable;

public class VerCodeBean extends BaseHaloBean {
    public VerCodeData data;

    public class VerCodeData implements Serializable {
        public String code;//1 验证码发送成功 0：失败
    }


}
