/*
 * Response wrapper whose data field carries the WeChat login payload.
 */
package com.peltebex.schedule.wxapi.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class LoginWeChatBean extends BaseHaloBean {
    public LoginWeChatData data;
}
