/*
 * Builds, signs and sends HTTP requests through one shared OkHttp client. execute is the entry
 * point: it checks the network and login state and sets the common headers. It then calls one
 * per-method builder, which gets the final URL and a signature from buildSignedGetParams or
 * buildSignedBodyParams, and enqueues the call with an HttpCallback. For signing, key/value pairs
 * are taken from the params' sign map, the form fields and the request time; computeSign sorts
 * them by key, joins their values, URL-encodes, MD5-hashes and maps the result through the
 * KeyMapper. HttpRequestBuilder is a mutable holder of the per-request settings that execute
 * reads.
 */
package app.http2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.peltebex.hlokhttp.HLRequestParamsEntity;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.log.Logger;
import app.net.KeyMapper;
import app.net.ResponseCallback;
import app.util.NetworkUtil;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpRequest {
    /**
     * Lazily created by getInstance; every caller then shares this one client and its dispatcher,
     * which is what lets cancelRequests reach calls started from anywhere.
     */
    public static HttpRequest instance;

    /**
     * Shared by all requests, so queued and running calls can be found through
     * client.dispatcher().
     */
    public OkHttpClient client;
    public static final String userAgentHeader = "User-Agent";
    public static final String authorizationHeader = "Authorization";
    /**
     * Carries the same seconds timestamp that execute also feeds into the signature as the "time"
     * pair, so the header and the signed value always match.
     */
    public static final String timeHeader = "X-Http-Request-Halo-Time";
    public static final String regionHeader = "X-Halo-Region";
    /**
     * Holds the value returned by computeSign; each build*Request method sets it on the request
     * builder.
     */
    public static final String signHeader = "X-Http-Request-Halo-Sign";
    public static final String appHeader = "X-Halo-App";
    public static final String sourceHeader = "X-Halo-Source";
    public static final String visitorHeader = "X-Halo-Visitor";

    public static final String bearerPrefix = "Bearer ";
    public Context context;

    /**
     * All three timeouts are 30 seconds, and every call passes through LoggingInterceptor.
     */
    public HttpRequest(Context context) {
        this.context = context;
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS);
        client = builder.addInterceptor(new LoggingInterceptor()).build();
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from creating two clients. Only the
     * application context is stored, so the singleton does not keep the caller's context alive;
     * the context passed on later calls is ignored.
     */
    public static HttpRequest getInstance(Context context) {
        if (instance == null) {
            synchronized (HttpRequest.class) {
                if (instance == null) {
                    instance = new HttpRequest(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Returns the digest as lowercase hex, always 32 characters for MD5's 16 bytes.
     */
    public static String md5(final String s) {
        final String MD5 = "MD5";
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance(MD5);
            digest.update(s.getBytes("UTF-8"));
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder(messageDigest.length * 2);
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF turns a negative byte into 0..255; for example, byte -1
                // becomes 255, which is "ff".
                int h = aMessageDigest & 0xFF;
                // Integer.toHexString gives a single digit below 16, so a zero is added first;
                // byte 0x0A becomes "0a", which keeps each byte at exactly two characters.
                if (h < 16) {
                    hexString.append("0");
                }
                hexString.append(Integer.toHexString(h));
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }
    }

    /**
     * The form fields are signed but stay in the body, so the URL gets no query string here. The
     * request must be non-null, because buildSignedBodyParams dereferences it.
     */
    public final Request buildDeleteRequest(String url, Request.Builder builder, HLRequestParamsEntity request, Object requestTag, String timestamp, KeyMapper signer) {
        Map<String, String> urlSignMaps;
        RequestBody body = null;
        if (request != null) {
            body = request.transmitParams();
        }
        urlSignMaps = buildSignedBodyParams(url, request, timestamp, body, signer);
        builder.header(signHeader, urlSignMaps.get("sign")).url(urlSignMaps.get("url")).tag(requestTag).delete(body);
        return builder.build();
    }

    /**
     * The params' form fields go into the URL query string instead of a body, and the method is
     * set to GET.
     */
    public final Request buildGetRequest(String url, Request.Builder builder, HLRequestParamsEntity request, Object requestTag, String timestamp, KeyMapper signer) {
        Map<String, String> urlSignMaps;
        urlSignMaps = buildSignedGetParams(url, request, timestamp, signer);
        builder.header(signHeader, urlSignMaps.get("sign")).url(urlSignMaps.get("url")).tag(requestTag).get();
        return builder.build();
    }

    public final Request buildPatchRequest(String url, Request.Builder builder, HLRequestParamsEntity request, Object requestTag, String timestamp, KeyMapper signer) {
        Map<String, String> urlSignMaps;
        RequestBody body = null;
        if (request != null) {
            body = request.transmitParams();
        }
        urlSignMaps = buildSignedBodyParams(url, request, timestamp, body, signer);
        builder.header(signHeader, urlSignMaps.get("sign")).url(urlSignMaps.get("url")).tag(requestTag).patch(body);
        return builder.build();
    }

    public final Request buildPostRequest(String url, Request.Builder builder, HLRequestParamsEntity request, Object requestTag, String timestamp, KeyMapper signer) {
        Map<String, String> urlSignMaps;
        RequestBody body = null;
        if (request != null) {
            body = request.transmitParams();
        }
        urlSignMaps = buildSignedBodyParams(url, request, timestamp, body, signer);
        builder.header(signHeader, urlSignMaps.get("sign")).url(urlSignMaps.get("url")).tag(requestTag).post(body);
        return builder.build();
    }

    public final Request buildPutRequest(String url, Request.Builder builder, HLRequestParamsEntity request, Object requestTag, String timestamp, KeyMapper signer) {
        Map<String, String> urlSignMaps;
        RequestBody body = null;
        if (request != null) {
            body = request.transmitParams();
        }
        urlSignMaps = buildSignedBodyParams(url, request, timestamp, body, signer);
        builder.header(signHeader, urlSignMaps.get("sign")).url(urlSignMaps.get("url")).tag(requestTag).put(body);
        return builder.build();
    }

    /**
     * Cancels every queued or running call whose request tag equals the given tag, which must be
     * non-null. It matches the requestTag set by the build*Request methods, not the String tag
     * passed to HttpCallback.
     */
    public void cancelRequests(Object tag) {
        int live = 0;
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
                live++;
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
                live++;
            }
        }
        Log.e("cancel request count:", live + "");
    }

    public final Map<String, String> buildSignedGetParams(String url, HLRequestParamsEntity params, String timeVersion, KeyMapper signer) {
        RequestBody body = null;
        if (params != null) {
            body = params.transmitParams();
        }
        Map<String, String> result = new HashMap<>();
        List<SignPair> signPairs = new ArrayList<>();
        StringBuffer buffer = new StringBuffer(url);
        // The url part is appended before the query, so it extends the path, not the parameters.
        buffer.append(params.getUrlPart());
        if (params.getParamsNeedSignMap() != null) {
            for (String key : params.getParamsNeedSignMap().keySet()) {
                signPairs.add(new SignPair(key, params.getParamsNeedSignMap().get(key)));
            }
        }
        if (body != null) {
            FormBody formBody = (FormBody) body;
            for (int i = 0; i < formBody.size(); i++) {
                // The first field opens the query with "?" and each later one is joined with "&".
                if (i == 0) {
                    buffer.append("?");
                } else {
                    buffer.append("&");
                }
                buffer.append(formBody.encodedName(i));
                buffer.append("=");
                buffer.append(formBody.encodedValue(i));
                // The already-encoded name and value are signed, so the signature covers exactly
                // what appears in the URL.
                signPairs.add(new SignPair(formBody.encodedName(i), formBody.encodedValue(i)));
            }
        }
        // The timestamp is always included, so the signed string is never built from the form
        // fields alone.
        signPairs.add(new SignPair("time", timeVersion));
        result.put("url", buffer.toString());
        result.put("sign", computeSign(signPairs, signer));

        Logger.log("http", "\n" + "url:" + result.get("url") + "\n" + "localSign:" + result.get("sign"));

        return result;
    }

    /**
     * Unlike the GET variant, this requires params and its sign map to be non-null. The body is
     * passed in rather than rebuilt, so the signed fields are the same instance that the caller
     * attaches to the request.
     */
    public final Map<String, String> buildSignedBodyParams(String url, HLRequestParamsEntity params, String timeVersion, RequestBody body, KeyMapper signer) {
        Map<String, String> result = new HashMap<>();
        List<SignPair> signPairs = new ArrayList<>();
        StringBuffer buffer = new StringBuffer(url);
        buffer.append(params.getUrlPart());
        for (String key : params.getParamsNeedSignMap().keySet()) {
            signPairs.add(new SignPair(key, params.getParamsNeedSignMap().get(key)));
        }
        if (body != null) {
            FormBody formBody = (FormBody) body;
            for (int i = 0; i < formBody.size(); i++) {
                signPairs.add(new SignPair(formBody.encodedName(i), formBody.encodedValue(i)));
            }
        }
        signPairs.add(new SignPair("time", timeVersion));
        // The URL is only url plus the url part; the body fields are not added to it.
        result.put("url", buffer.toString());
        result.put("sign", computeSign(signPairs, signer));
        Logger.log("http", "\n" + "url:" + result.get("url") + "\n" + "localSign:" + result.get("sign"));
        return result;
    }

    /**
     * A plain key/value holder for one signed parameter. Order does not matter when pairs are
     * collected, because computeSign sorts them by key.
     */
    public class SignPair {
        public String key;
        public String value;

        public SignPair(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    /**
     * Sorts the pairs by key and joins only their values, with no keys or separators. The string
     * is then URL-encoded, MD5-hashed and passed through signer.mapKey. Example: (b,"2"), (a,"1"),
     * (time,"100") sort to a, b, time and join to "12100" before encoding. Arrays.sort uses
     * case-sensitive String order, so "Z" sorts before "a".
     */
    public String computeSign(List<SignPair> signParams, KeyMapper signer) {
        // 对参数内容首字母排序
        SignPair[] paramSigns = new SignPair[signParams.size()];
        int j = 0;
        String[] signStr = new String[signParams.size()];
        for (int i = 0; i < signParams.size(); i++) {
            signStr[i] = signParams.get(i).key;
        }
        Arrays.sort(signStr);
        for (int i = 0; i < signStr.length; i++) {
            // There is no break, so the last pair with a matching key fills the slot. With
            // duplicate keys, each sorted occurrence gets that same last pair, its value is joined
            // twice, and the earlier value is dropped.
            for (j = 0; j < signParams.size(); j++) {
                if (signParams.get(j).key.equals(signStr[i])) {
                    paramSigns[i] = signParams.get(j);
                }
            }
        }

        StringBuffer sign = new StringBuffer();
        for (int i = 0; i < signParams.size(); i++) {
            sign.append(paramSigns[i].value);
        }
        String localSignParams = sign.toString();
        // If encoding throws, the unencoded string goes on to be hashed instead.
        try {
            localSignParams = UrlEncoder.encode(localSignParams, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // An empty string skips MD5 and stays empty, so the signer receives "".
        if (!TextUtils.isEmpty(localSignParams)) {
            localSignParams = md5(localSignParams);
        } else {
            localSignParams = "";
        }
        localSignParams = signer.mapKey(localSignParams);

        return localSignParams;
    }

    /**
     * The timestamp is taken once, in whole seconds, and used for both the time header and the
     * signature. Building and enqueueing are serialized on this instance, but the network call
     * itself runs asynchronously through enqueue.
     */
    public void execute(HttpRequestBuilder builder) {
        String timestamp = (System.currentTimeMillis() / 1000) + "";
        synchronized (HttpRequest.this) {
            // request code 3002 is sent even without a network check
            if (builder.getRequestCode() == 3002
                    || NetworkUtil.isNetworkAvailable(context)) {
                // login status 4001 requires a token
                if (builder.getLoginStatus() != 4001
                        || !TextUtils.isEmpty(builder.getToken())) {
                    Request request = null;
                    Request.Builder builder1;
                    // OkHttp's header() replaces any earlier value with the same name and rejects
                    // null values. The user agent, app id, source, visitor and region must
                    // therefore all be set.
                    builder1 = new Request.Builder().header(userAgentHeader, builder.getUserAgent())
                                    .header(authorizationHeader, bearerPrefix + builder.getToken())
                                    .header(timeHeader, timestamp)
                                    .header(appHeader, builder.getAppId())
                                    .header(sourceHeader, builder.getSource())
                                    .header(visitorHeader, builder.getVisitor())
                                    .header(regionHeader, builder.getRegion());
                    // A token in the params overrides the builder's token in the Authorization
                    // header, because header() replaces the earlier value.
                    if (!TextUtils.isEmpty(builder.getParams().getToken())) {
                        builder1.header(authorizationHeader, bearerPrefix + builder.getParams().getToken());
                    }
                    // Builder headers are applied after the defaults, and headers from the params
                    // after those. A later source wins on a shared name, so params headers can
                    // override anything set above.
                    if (builder.getHeaders() != null) {
                        for (String key : builder.getHeaders().keySet()) {
                            builder1.header(key, builder.getHeaders().get(key));
                        }
                    }
                    if (builder.getParams().getParamsHead() != null) {
                        for (String key : builder.getParams().getParamsHead().keySet()) {
                            builder1.header(key, builder.getParams().getParamsHead().get(key));
                        }
                    }
                    // 2001 GET, 2002 POST, 2003 PATCH, 2004 PUT, 2005 DELETE
                    switch (builder.getMethod()) {
                        case 2001:
                            request = buildGetRequest(builder.getUrl(), builder1, builder.getParams(), builder.getRequestTag(), timestamp, builder.getSigner());
                            break;
                        case 2002:
                            request = buildPostRequest(builder.getUrl(), builder1, builder.getParams(), builder.getRequestTag(), timestamp, builder.getSigner());
                            break;
                        case 2003:
                            request = buildPatchRequest(builder.getUrl(), builder1, builder.getParams(), builder.getRequestTag(), timestamp, builder.getSigner());
                            break;
                        case 2004:
                            request = buildPutRequest(builder.getUrl(), builder1, builder.getParams(), builder.getRequestTag(), timestamp, builder.getSigner());
                            break;
                        case 2005:
                            request = buildDeleteRequest(builder.getUrl(), builder1, builder.getParams(), builder.getRequestTag(), timestamp, builder.getSigner());
                            break;
                    }
                    // An unknown method code leaves request null; the method then only logs and
                    // returns, without calling the callback.
                    if (request == null) {
                        Log.e("HLOKHttpRequest", "please set RequestType!");
                        return;
                    }
                    // 5001 appends the region, 5002 the token, 5003 both
                    StringBuffer buffer = new StringBuffer(request.url().toString());
                    if (builder.getAppendMode() == 5001) {
                        if (!TextUtils.isEmpty(builder.getRegion())) {
                            buffer.append(builder.getRegion());
                        }
                    } else if (builder.getAppendMode() == 5002) {
                        if (!TextUtils.isEmpty(builder.getToken())) {
                            buffer.append(builder.getToken());
                        }
                    } else if (builder.getAppendMode() == 5003) {
                        if (!TextUtils.isEmpty(builder.getRegion())) {
                            buffer.append(builder.getRegion());
                        }
                        if (!TextUtils.isEmpty(builder.getToken())) {
                            buffer.append(builder.getToken());
                        }
                    }

                    // GET calls pass the caller's request code to the callback, while every other
                    // method passes 3003.
                    client.newCall(request).enqueue(new HttpCallback(context, builder.getTag(), builder.getResponseClass(), builder.getCallback(), (builder.getMethod() == 2001 ? builder.getRequestCode() : 3003), buffer.toString(), builder.getParams()));
                } else {
                    if (builder.getCallback() != null) {
                        // This branch runs only when login status is 4001 and the token is empty;
                        // the callback receives -1003 through onCancelled.
                        builder.getCallback().onCancelled(builder.getTag(), -1003, "尚未登录");
                    }
                }
            } else {
                if (builder.getCallback() != null) {
                    // Without a network, and unless the request code is 3002, the call fails at
                    // once with -1001 and null details.
                    builder.getCallback().onFailure(builder.getTag(), -1001, null, null);
                }
            }
        }
    }

    /**
     * Mutable per-request settings, filled through chained setters that each return this and read
     * back by execute. Nothing is checked when a value is set, so a missing method, params or
     * header value shows up only when execute runs.
     */
    public static class HttpRequestBuilder {
        public int loginStatus;
        public String region;
        /**
         * 5001, 5002 and 5003 choose what execute appends to the URL string given to the callback;
         * any other value appends nothing.
         */
        public int appendMode;
        public KeyMapper signer;
        /**
         * 2001 to 2005 select GET, POST, PATCH, PUT or DELETE in execute.
         */
        public int method;
        public String token;
        public ResponseCallback callback;
        /**
         * Set as the OkHttp request tag, which is what cancelRequests compares against.
         */
        public Object requestTag;
        public HLRequestParamsEntity params;
        public Class<?> responseClass;
        /**
         * 3002 skips the network check in execute; for GET requests the code is also passed
         * through to the callback.
         */
        public int requestCode;
        public Map<String, String> headers;
        public String userAgent;
        public String visitor;
        public String source;
        public String appId;
        public String url;
        public String tag;

        public HttpRequestBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public HttpRequestBuilder setRegion(String region) {
            this.region = region;
            return this;
        }

        public HttpRequestBuilder setAppendMode(int appendMode) {
            this.appendMode = appendMode;
            return this;
        }

        public HttpRequestBuilder setResponseClass(Class<?> responseClass) {
            this.responseClass = responseClass;
            return this;
        }

        public HttpRequestBuilder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public HttpRequestBuilder setSigner(KeyMapper signer) {
            this.signer = signer;
            return this;
        }

        public HttpRequestBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public HttpRequestBuilder setLoginStatus(int loginStatus) {
            this.loginStatus = loginStatus;
            return this;
        }

        public HttpRequestBuilder setMethod(int method) {
            this.method = method;
            return this;
        }

        public HttpRequestBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public HttpRequestBuilder setSource(String source) {
            this.source = source;
            return this;
        }

        public HttpRequestBuilder setParams(HLRequestParamsEntity params) {
            this.params = params;
            return this;
        }

        public HttpRequestBuilder setRequestTag(Object requestTag) {
            this.requestTag = requestTag;
            return this;
        }

        public HttpRequestBuilder setToken(String token) {
            this.token = token;
            return this;
        }

        public HttpRequestBuilder setCallback(ResponseCallback callback) {
            this.callback = callback;
            return this;
        }

        public HttpRequestBuilder setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public HttpRequestBuilder setVisitor(String visitor) {
            this.visitor = visitor;
            return this;
        }

        /**
         * Creates the map on first use; a repeated key replaces its earlier value. These headers
         * are applied after the defaults in execute, so they can override them.
         */
        public HttpRequestBuilder addHeader(String key, String value) {
            if (headers == null) {
                headers = new HashMap<>();
            }
            headers.put(key, value);
            return this;
        }

        public String getAppId() {
            return appId;
        }

        public String getRegion() {
            return region;
        }

        public int getAppendMode() {
            return appendMode;
        }

        public KeyMapper getSigner() {
            return signer;
        }

        public int getRequestCode() {
            return requestCode;
        }

        public Class<?> getResponseClass() {
            return responseClass;
        }

        public int getLoginStatus() {
            return loginStatus;
        }

        public String getTag() {
            return tag;
        }

        public int getMethod() {
            return method;
        }

        public String getUrl() {
            return url;
        }

        public String getSource() {
            return source;
        }

        public HLRequestParamsEntity getParams() {
            return params;
        }

        public Object getRequestTag() {
            return requestTag;
        }

        public String getToken() {
            return token;
        }

        public String getUserAgent() {
            return userAgent;
        }

        public ResponseCallback getCallback() {
            return callback;
        }

        public String getVisitor() {
            return visitor;
        }

        public Map<String, String> getHeaders() {
            return headers;
        }
    }
}
