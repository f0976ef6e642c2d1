/*
 * Finishes an upgrade request builder and sends it. It sets a fixed app id, the pass-through
 * signer, a region key, and the login and append codes. It swaps the host through
 * ServerUrls.replaceHost, blanks the token, source and visitor, and adds a user agent, then runs
 * the request on the shared HttpRequest.
 */
package app.config2;

import android.content.Context;
import android.os.Build;

import app.util.AppInfo;
import app.http2.HttpRequest;
import app.util.AppInfo;

public class UpgradeRequestHelper {

    public static void applyUpgradeParams(Context context, HttpRequest.HttpRequestBuilder builder) {
        if (builder == null) {
            return;
        }
        String namespace = "hlupgrade";
        String upgradeKeyConfig = "location_code";

        // The user agent joins the app version and the system http.agent with ';', then the device
        // brand, product, channel meta-data and namespace with '|'.
        builder.setAppId(namespace).setSigner(PassThroughHelper.getInstance()).setRegion(upgradeKeyConfig).setLoginStatus(4002).setAppendMode(5003)
                .setUrl(ServerUrls.replaceHost(builder.getUrl()))
                .setToken("").setSource("").setVisitor("")
                .setUserAgent("sampleapp/android/" + AppInfo.getVersionName(context) + ";" + System.getProperty("http.agent") + ";" + Build.BRAND + "|"
                        + Build.PRODUCT + "|" + AppInfo.getMetaData(context, "UMENG_CHANNEL") + "|" + namespace);
        HttpRequest job = HttpRequest.getInstance(context);
        job.execute(builder);
    }
}
