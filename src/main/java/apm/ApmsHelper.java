/*
 * Reporting hook whose report method ignores its value and tag, so calls to it have no effect.
 */
package apm;

import com.huawei.agconnect.apms.onm;

public final class ApmsHelper {

    /**
     * 空实现，不做任何上报。
     */
    public static void report(onm value, String tag) {
    }
}
