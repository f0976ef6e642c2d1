package app.config2;

import android.content.Context;
import android.text.TextUtils;

import analytics.NoopTracker;
import app.log.Logger;

/**
 * LiveLinkManager - Manager for live streaming service links
 */
public class LiveLinkManager {
    public static final String MODULE_TAG = "picture_live";

    /**
     * Check if live service is ready
     */
    public static boolean isReady() {
        if (UpgradeManager.getLiveService() != null) {
            return true;
        }
        Logger.log(MODULE_TAG, "LinkManager : HLPictureLive is not init ！");
        return false;
    }

    /**
     * Get context from live service
     */
    public static Context getContext() {
        return isReady() ? UpgradeManager.getLiveService().getContext() : null;
    }

    /**
     * Get live ID from live service
     */
    public static String getLiveId() {
        return isReady() ? UpgradeManager.getLiveService().getLiveId() : null;
    }

    /**
     * Get video player from live service
     */
    public static NoopTracker getPlayer(Context appCompatActivity) {
        return isReady() ? UpgradeManager.getLiveService().getPlayer(appCompatActivity) : null;
    }

    /**
     * Get token from live service
     */
    public static String getToken() {
        return isReady() ? UpgradeManager.getLiveService().getToken() : null;
    }

    /**
     * Check if token exists
     */
    public static boolean hasToken() {
        // False when the service is not set or its token is null or empty.
        return isReady() && !TextUtils.isEmpty(UpgradeManager.getLiveService().getToken());
    }

    /**
     * Start live streaming
     */
    public static void startLive(Context context) {
        if (isReady()) {
            UpgradeManager.getLiveService().startLive(context);
        }
    }
}
