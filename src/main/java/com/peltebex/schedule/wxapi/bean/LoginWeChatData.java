/*
 * Serializable login payload that pairs the app's user record with WeChat profile fields.
 */
package com.peltebex.schedule.wxapi.bean;

import com.peltebex.schedule.baserooter.login.bean.UserLoginData;

import java.io.Serializable;

public class LoginWeChatData implements Serializable {
    public UserLoginData user_info;
    public WeChatData wechat_info;
}
