// Stand-in for Huawei's com.huawei.hms.analytics.HiAnalyticsTools (not served by any registry):
// the analytics log switch; the analytics stand-in has nothing to log.
package com.huawei.hms.analytics;

public class HiAnalyticsTools {

    public static void enableLog() {
    }
}
