// Stand-in for Huawei's com.huawei.agconnect.crash.AGConnectCrash (not served by any registry):
// crash reporting, which reports nothing here.
package com.huawei.agconnect.crash;

public class AGConnectCrash {

    private static final AGConnectCrash INSTANCE = new AGConnectCrash();

    public static AGConnectCrash getInstance() {
        return INSTANCE;
    }

    /**
     * Ignored here; the real call tags later crash reports with this user id.
     */
    public void setUserId(String userId) {
    }

    public void setCustomKey(String key, String value) {
    }
}
