// Stand-in for Huawei's com.huawei.agconnect.apms.instrument.TraceManager (not served by any
// registry): activity traces of app performance monitoring, which reports nothing here.
package com.huawei.agconnect.apms.instrument;

public class TraceManager {

    public static void startActivityTrace(String activityName) {
    }
}
