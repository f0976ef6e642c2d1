/*
 * Passes request settings on to the client singletons. Cancelling and region changes reach both
 * ApiClient and ApiClientSecondary, while token and visitor go only to ApiClient.
 */
package app.http;

import android.content.Context;

/**
 * 请求管理器
 */
public class RequestManager {
    /**
     * 取消请求
     */
    public static void cancelRequests(Context ctx, Object tag) {
        // Both clients are searched, so calls sharing a tag are cancelled on either one.
        ApiClient.getInstance(ctx).cancelRequests(tag);
        ApiClientSecondary.getInstance(ctx).cancelRequests(tag);
    }

    /**
     * 设置Token
     */
    public static void setToken(Context ctx, String token) {
        // ApiClient's token is static, so this changes it for every later ApiClient request.
        ApiClient.getInstance(ctx).setToken(token);
    }

    /**
     * 设置location code
     */
    public static void setRegion(Context ctx, String locationCode) {
        ApiClient.getInstance(ctx).setRegion(locationCode);
        ApiClientSecondary.getInstance(ctx).setRegion(locationCode);
    }

    /**
     * 设置访客码
     */
    public static void setVisitor(Context ctx, String visitor) {
        ApiClient.getInstance(ctx).setVisitor(visitor);
    }
}
