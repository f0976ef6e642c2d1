// Stand-in for the UMeng share SDK's com.umeng.socialize.Config (not served by any registry):
// whether a share to a platform whose app is missing opens the app store.
package com.umeng.socialize;

public class Config {

    public static boolean isJumptoAppStore;
}
