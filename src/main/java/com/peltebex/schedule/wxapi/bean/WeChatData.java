/*
 * Serializable WeChat profile: openid, unionid, nickname and avatar.
 */
package com.peltebex.schedule.wxapi.bean;

import java.io.Serializable;

public class WeChatData implements Serializable {

    public String openid;
    public String nickname;
    public String unionid;
    public String avatar;
}
