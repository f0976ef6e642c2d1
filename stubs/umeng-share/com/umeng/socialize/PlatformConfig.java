// Stand-in for the UMeng share SDK's com.umeng.socialize.PlatformConfig (not served by any
// registry): the app's keys for each platform. They go to the platforms' SDKs, which are not
// rebuilt here, so nothing keeps them.
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }
}
