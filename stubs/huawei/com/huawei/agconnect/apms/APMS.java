// Stand-in for Huawei's com.huawei.agconnect.apms.APMS (not served by any registry): app
// performance monitoring, an analytics service that reports nothing here.
package com.huawei.agconnect.apms;

public class APMS {

    private static final APMS INSTANCE = new APMS();

    public static APMS getInstance() {
        return INSTANCE;
    }

    public void setUserPrivacyAgreed(boolean agreed) {
    }
}
