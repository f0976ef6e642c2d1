package app.core;

import android.content.Context;

import app.http.ApiClient;
import app.http2.HttpRequest;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import library.encode.PelteBexProposalCode;

/**
 * Sends a schedule request that a screen has built: fills in what every request of the app
 * carries (the headers of ApiClient, the user's token, the signer) and hands it to HttpRequest.
 * The request is tagged with its callback's tag, so a screen can cancel its own requests.
 */
public class ScheduleRequestHelper {

    public static void requestAppSchedule(Context context, HttpRequest.HttpRequestBuilder builder) {
        ApiClient client = ApiClient.getInstance(context);
        // An empty params entity replaces a missing one, so the builder always has params when it
        // is sent.
        if (builder.getParams() == null) {
            builder.setParams(new HLRequestParamsEntity());
        }
        // A tag set by the caller wins. A fragment added without a tag has a null getTag(), which
        // leaves the request untagged.
        if (builder.getRequestTag() == null && builder.getCallback() != null) {
            builder.setRequestTag(builder.getCallback().getTag());
        }
        // The token is read now, at send time, not when the builder was made. A logged-out user
        // sends an empty token.
        builder.setUserAgent(client.userAgent).setAppId(client.getAppName()).setSource(client.source)
                .setVisitor(client.visitor).setRegion(client.region).setToken(LoginSession.getToken())
                .setSigner(PelteBexProposalCode.getInstance());
        HttpRequest.getInstance(context).execute(builder);
    }

    public static void requestAppScheduleAlt(Context context, HttpRequest.HttpRequestBuilder builder) {
        requestAppSchedule(context, builder);
    }

    public static void request(Context context, HttpRequest.HttpRequestBuilder builder) {
        requestAppSchedule(context, builder);
    }
}
