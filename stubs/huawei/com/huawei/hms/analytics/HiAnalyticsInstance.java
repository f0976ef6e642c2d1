// Stand-in for Huawei's com.huawei.hms.analytics.HiAnalyticsInstance (not served by any
// registry): analytics, which reports nothing here.
package com.huawei.hms.analytics;

public class HiAnalyticsInstance {

    HiAnalyticsInstance() {
    }

    public void setChannel(String channel) {
    }

    /**
     * Ignored here; the real call keeps a user attribute that later events carry.
     */
    public void setUserProfile(String name, String value) {
    }
}
