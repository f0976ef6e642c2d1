package app.core;

import android.content.Context;
import android.webkit.WebView;

import app.config2.ServerUrls;
import app.dratanex.UrlSwitcherPrefs;

import service.LoginService;

/**
 * The app's environment flags and the URLs of its back-end. The URLs are built from the host of
 * the environment in use (ServerUrls), so they are fields that applyFlags and setReleaseEnv
 * rebuild, not constants.
 */
public class AppConfig {

    /** Set by AppInitializer before applyFlags runs. */
    public static Context context;
    public static String packageName;
    public static String fileProviderAuthority;
    public static String authority;

    /**
     * The customer-service chat (com.example.weblibrary): its page, made by LoginService when the
     * chat starts and shown by KFChatActivity; what LoginService logs in with; and whether the
     * chat is logged in (from LoginService.login until its socket is closed).
     */
    public static WebView webView;
    public static LoginService.Config loginConfig;
    public static boolean loggedIn;

    /**
     * True in a debug build: the log-in screens then show the test package title and the server
     * switch. False in this build.
     */
    public static boolean debugMode = false;

    /** true: the release hosts, false: the test hosts. BaseUrlDialog stores it as BASE_URL_TAG. */
    public static boolean releaseEnv = true;

    public static String MERCHANT_SHARE_URL;
    public static String marketBannerStartUrl;
    public static String marketSearchUrl;
    public static String marketSoftUrl;
    public static String phoneCodeUrl;
    public static String wechatLoginUrl;
    public static String wechatBindUrl;
    public static String qrLoginUrl;
    public static String travelCrmTrackUrl;
    public static String scheduleAuthUrl;
    public static String scheduleAllOrderYearUrl;
    public static String scheduleAllOrderMonthV3Url;
    public static String scheduleAllOrderDayV3Url;
    public static String scheduleHotelOrderYearUrl;
    public static String scheduleOrderV2Url;
    public static String scheduleOrderV3Url;
    public static String scheduleServiceOrderUrl;
    public static String scheduleOrderDayUrl;
    public static String scheduleTravelOrderMonthUrl;
    public static String scheduleOrderRiskUrl;
    public static String scheduleOrderRecordsUrl;
    public static String scheduleSecondJobUrl;
    public static String scheduleOrderTypesUrl;
    public static String scheduleCityV2Url;
    public static String scheduleBrandUrl;
    public static String scheduleHotelAreaUrl;
    public static String scheduleHotelAreaAltUrl;
    public static String scheduleHotelUrl;
    public static String scheduleDestinationServiceUrl;
    public static String scheduleDestinationSupplierUrl;
    public static String scheduleSupplierStatisticsUrl;
    public static String schedulePointRankUrl;
    public static String schedulePointLogUrl;
    public static String schedulePointConditionUrl;

    static {
        // Runs at class load, before applyFlags, so the URL fields are never null. Until then they
        // use whatever host ServerUrls starts with.
        buildUrls();
    }

    /** Reads the stored environment (BASE_URL_TAG) and builds the URLs for it. */
    public static void applyFlags() {
        // With no context or no stored choice, releaseEnv keeps its current value. ServerUrls is
        // still set to match it below.
        if (context != null && UrlSwitcherPrefs.hasKey(context, "BASE_URL_TAG")) {
            releaseEnv = UrlSwitcherPrefs.getBoolean(context, "BASE_URL_TAG", releaseEnv);
        }
        setReleaseEnv(releaseEnv);
    }

    public static void setReleaseEnv(boolean release) {
        releaseEnv = release;
        // ServerUrls must switch before buildUrls, which reads the host from it.
        ServerUrls.setReleaseServer(release);
        buildUrls();
    }

    /**
     * Every URL is host index 0 plus a fixed path: with host H, marketSearchUrl is H +
     * "/api/market/v1/search". A new URL field needs its line here, or it stays null. A URL copied
     * out before a switch keeps the old host.
     */
    public static void buildUrls() {
        String host = ServerUrls.getHostByIndex(0);
        MERCHANT_SHARE_URL = host + "/api/app/v1/merchant/share";
        marketBannerStartUrl = host + "/api/market/v1/banner/start";
        marketSearchUrl = host + "/api/market/v1/search";
        marketSoftUrl = host + "/api/market/v1/soft";
        phoneCodeUrl = host + "/api/app/v1/phone/code";
        wechatLoginUrl = host + "/api/app/v1/wechat/login";
        wechatBindUrl = host + "/api/app/v1/wechat/bind";
        qrLoginUrl = host + "/api/app/v1/qr/login";
        travelCrmTrackUrl = host + "/api/crm/v1/track";
        scheduleAuthUrl = host + "/api/schedule/v1/auth";
        scheduleAllOrderYearUrl = host + "/api/schedule/v1/orders/year";
        scheduleAllOrderMonthV3Url = host + "/api/schedule/v3/orders/month";
        scheduleAllOrderDayV3Url = host + "/api/schedule/v3/orders/day";
        scheduleHotelOrderYearUrl = host + "/api/schedule/v1/hotel-orders/year";
        scheduleOrderV2Url = host + "/api/schedule/v2/orders";
        scheduleOrderV3Url = host + "/api/schedule/v3/orders";
        scheduleServiceOrderUrl = host + "/api/schedule/v1/service-orders";
        scheduleOrderDayUrl = host + "/api/schedule/v1/orders/day";
        scheduleTravelOrderMonthUrl = host + "/api/schedule/v1/travel-orders/month";
        scheduleOrderRiskUrl = host + "/api/schedule/v1/orders/risk";
        scheduleOrderRecordsUrl = host + "/api/schedule/v1/order-records";
        scheduleSecondJobUrl = host + "/api/schedule/v1/second-jobs";
        scheduleOrderTypesUrl = host + "/api/schedule/v1/order-types";
        scheduleCityV2Url = host + "/api/schedule/v2/cities";
        scheduleBrandUrl = host + "/api/schedule/v1/brands";
        scheduleHotelAreaUrl = host + "/api/schedule/v1/hotel-areas";
        scheduleHotelAreaAltUrl = host + "/api/schedule/v2/hotel-areas";
        scheduleHotelUrl = host + "/api/schedule/v1/hotels";
        scheduleDestinationServiceUrl = host + "/api/schedule/v1/destination/services";
        scheduleDestinationSupplierUrl = host + "/api/schedule/v1/destination/suppliers";
        scheduleSupplierStatisticsUrl = host + "/api/schedule/v1/suppliers/statistics";
        schedulePointRankUrl = host + "/api/schedule/v1/points/rank";
        schedulePointLogUrl = host + "/api/schedule/v1/points/log";
        schedulePointConditionUrl = host + "/api/schedule/v1/points/condition";
    }

    /** Puts the current environment's host in place of the release or test host a URL names. */
    public static String replaceHostPlaceholder(String url) {
        if (url == null) {
            return null;
        }
        // The trailing "/" keeps a longer host that merely starts with one of these from matching.
        // A URL equal to a bare host with no path falls through to ServerUrls.replaceHost.
        for (String host : new String[]{ServerUrls.HOST_RELEASE, ServerUrls.HOST_CRM_DEV}) {
            if (url.startsWith(host + "/")) {
                // Only the host is swapped and path and query stay: HOST_RELEASE + "/a?b=1"
                // becomes the current host + "/a?b=1".
                return ServerUrls.getHostByIndex(0) + url.substring(host.length());
            }
        }
        return ServerUrls.replaceHost(url);
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static boolean isReleaseEnv() {
        return releaseEnv;
    }

    /**
     * This follows debugMode; the checks below follow releaseEnv, the host choice, instead.
     */
    public static boolean isReleaseBuild() {
        return !debugMode;
    }

    public static boolean isOnlineServer() {
        return releaseEnv;
    }

    public static boolean isOfflineMode() {
        return !releaseEnv;
    }

    public static boolean isTestMode() {
        return !releaseEnv;
    }

    /**
     * Logging is on whenever the test hosts are in use, in any build.
     */
    public static boolean isLogEnabled() {
        return !releaseEnv;
    }
}
