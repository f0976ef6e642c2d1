// Stand-in for Huawei's com.huawei.hms.analytics.HiAnalytics (not served by any registry):
// analytics, which reports nothing here.
package com.huawei.hms.analytics;

import android.content.Context;

public class HiAnalytics {

    private static final HiAnalyticsInstance INSTANCE = new HiAnalyticsInstance();

    public static HiAnalyticsInstance getInstance(Context context) {
        return INSTANCE;
    }
}
