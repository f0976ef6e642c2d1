package app.config2;

import android.content.Context;
import android.os.Build;

import app.common.UserAgentUtils;
import app.http2.HttpRequest;
import app.meta.AppInfoUtils;

public class UpgradeRequestHelper {

    /**
     * Does nothing when builder is null. Otherwise it sets up the upgrade namespace and headers,
     * maps the URL to the current host, and enqueues the request.
     */
    public static void applyUpgradeParams(Context context, HttpRequest.HttpRequestBuilder builder) {
        if (builder == null) {
            return;
        }
        String namespace = "hlupgrade";
        String upgradeKeyConfig = "location_code";

        // The host replacement depends on the URL the caller has already set on the builder.
        builder.setNamespace(namespace).setKeyMapper(PassThroughHelper.getInstance()).setLocationKey(upgradeKeyConfig).setCacheMode(4002).setResponseMode(5003)
                .setUrl(ServerUrls.replaceHost(builder.getUrl()))
                .setAuthToken("").setCookie("").setSessionId("")
                .setUserAgent("sampleapp/android/" + UserAgentUtils.getAppVersion(context) + ";" + System.getProperty("http.agent") + ";" + Build.BRAND + "|"
                        + Build.PRODUCT + "|" + AppInfoUtils.getMetaData(context, "UMENG_CHANNEL") + "|" + namespace);
        HttpRequest job = HttpRequest.getInstance(context);
        job.enqueue(builder);
    }
}
