// Stand-in for the UMeng share SDK's com.umeng.socialize.bean.SHARE_MEDIA (not served by any
// registry): the platforms the app shares to or signs in with.
package com.umeng.socialize.bean;

/**
 * Only seven of UMeng's platforms here.
 */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, WEIXIN_FAVORITE, QQ, QZONE, SINA, SMS
}
