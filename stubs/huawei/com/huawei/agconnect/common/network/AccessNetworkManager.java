// Stand-in for Huawei's com.huawei.agconnect.common.network.AccessNetworkManager (not served by
// any registry): lets the AppGallery Connect services use the network; they send nothing here.
package com.huawei.agconnect.common.network;

public class AccessNetworkManager {

    private static final AccessNetworkManager INSTANCE = new AccessNetworkManager();

    public static AccessNetworkManager getInstance() {
        return INSTANCE;
    }

    public void setAccessNetwork(boolean access) {
    }
}
