package app.config2;

/**
 * Utility class for managing server URL configuration
 * Supports switching between release and dev servers
 */
public class ServerUrls {

    // Server hosts
    public static final String HOST_CRM_DEV = "https://main-dev.example";
    public static final String HOST_PLATFORM_DEV = "https://main-dev.example";
    public static final String HOST_RELEASE = "https://main.example";
    public static final String HOST_SERVICE = "https://aux-dev.example:8005";
    public static final String HOST_RELEASE_SECONDARY = "https://aux.example";

    // Setting (a system property) that points the test hosts at another server, e.g. one on this machine
    public static final String TEST_HOST_PROPERTY = "peltebex.test.host";

    // Key names
    public static final String SERVICE_PHONE_KEY = "service_phone";
    public static final String TIM_PAGE_KEY = "tim_page";
    public static final String JPUSH_TYPE_KEY = "jpush_type";
    public static final String JPUSH_VALUE_KEY = "jpush_value";
    public static final String JPUSH_HAS_BUSINESS_KEY = "jpush_is_has_business";
    public static final String JPUSH_HAS_BUSINESS_NUM_KEY = "jpush_is_has_business_num";
    public static final String JPUSH_HAS_RETURN_KEY = "jpush_is_has_return";
    public static final String JPUSH_HAS_RETURN_NUM_KEY = "jpush_is_has_return_num";

    // URLs
    public static final String DINGTALK_ROBOT_URL = "https://oapi.dingtalk.com/robot/send?access_token=YOUR_ACCESS_TOKEN";
    public static final String BUGLY_CRASH_URL = "https://bugly.qq.com/v2/crash-reporting/crashes/YOUR_APP_ID?pid=1";

    // Switch management
    public static boolean logEnabled = true;
    public static boolean pushEnabled = true;
    public static boolean uploadEnabled = false;
    public static boolean hostSwitch = true;
    public static boolean releaseServer = true;  // true = release hosts, false = dev hosts

    // Hosts captured at class initialization (determined by releaseServer)
    public static String primaryHost = getHostByIndex(0);
    public static String secondaryHost = getHostByIndex(1);

    // API endpoints
    public static final String QINIU_TOKEN_URL = getHostByIndex(0) + "/api/app-live/v1/qiniu/token";
    public static final String TRAVEL_ORDER_URL = getHostByIndex(0) + "/api/app-live/v1/travel/order";
    public static final String TRAVEL_ORDER_LIVE_URL = getHostByIndex(0) + "/api/app-live/v1/travel/order/live";

    /**
     * Get host URL by index
     * @param index 0 for primary host, 1 for secondary host
     * @return the corresponding server URL
     */
    public static String getHostByIndex(int index) {
        if (index == 0) {
            // Primary host: release or dev based on releaseServer
            return releaseServer ? HOST_RELEASE : System.getProperty(TEST_HOST_PROPERTY, HOST_CRM_DEV);
        } else if (index == 1) {
            // Secondary host: release or dev based on releaseServer
            return releaseServer ? HOST_RELEASE_SECONDARY : System.getProperty(TEST_HOST_PROPERTY, HOST_SERVICE);
        }
        return "";
    }

    /**
     * An outside service's URL (the crash robot and console, the usage statistic): on the test
     * hosts with the setting given, the same path on the setting's host; else the URL as given.
     */
    public static String outsideUrl(String url) {
        String host = releaseServer ? null : System.getProperty(TEST_HOST_PROPERTY);
        return host == null ? url : host + url.substring(url.indexOf('/', url.indexOf("//") + 2));
    }

    /**
     * Replace the host captured at class initialization with the current host
     * @param url the original URL
     * @return the modified URL with new host
     */
    public static String replaceHost(String url) {
        String newHost;

        if (url.contains(primaryHost)) {
            newHost = getHostByIndex(0);
            return url.replace(primaryHost, newHost);
        } else if (url.contains(secondaryHost)) {
            newHost = getHostByIndex(1);
            return url.replace(secondaryHost, newHost);
        }

        return url;
    }

    /**
     * Toggle host switch
     * @param enabled new value of the host switch
     */
    public static void setHostSwitch(boolean enabled) {
        hostSwitch = enabled;
    }

    /**
     * Set releaseServer flag (controls which set of servers to use)
     * @param release true = release servers, false = dev servers
     */
    public static void setReleaseServer(boolean release) {
        releaseServer = release;
    }

    /**
     * Toggle logging
     * @param enabled whether to enable logging
     */
    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    /**
     * Toggle push notifications
     * @param enabled whether to enable push
     */
    public static void setPushEnabled(boolean enabled) {
        pushEnabled = enabled;
    }

    /**
     * Check if host switch is enabled
     * @return the host switch value
     */
    public static boolean isHostSwitchOn() {
        return hostSwitch;
    }

    /**
     * Check if uploading is enabled
     * @return true if upload is enabled
     */
    public static boolean isUploadEnabled() {
        return uploadEnabled;
    }

    /**
     * Check if using release server
     * @return true if using release servers
     */
    public static boolean isReleaseServer() {
        return releaseServer;
    }
}
