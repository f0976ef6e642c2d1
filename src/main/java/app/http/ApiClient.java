/*
 * Builds, signs and sends HTTP calls to the backend through one shared OkHttpClient. Callers go
 * through sendRequest or one of its variants into execute, which checks connectivity and login,
 * stacks the common headers, and picks a build method by method code. Each build method calls
 * signGetRequest or signRequest to get the final URL and a signature. That signature covers the
 * sorted parameter values plus the request time, which signParams hashes with md5 and passes to
 * encodeSign. The token is static and so shared by every instance, while region and visitor live
 * on the instance that getInstance returns.
 */
package app.http;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import app.core.AppConfig;
import app.core.LoginSession;

import com.peltebex.app.R;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.schedule.manager.ChannelManager;
import com.peltebex.schedule.manager.ConfigManager;
import com.peltebex.schedule.manager.ShopManager;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.http2.HttpCallback;
import app.http2.LoggingInterceptor;
import app.http2.UrlEncoder;

import app.net.ResponseCallback;

import app.log.Logger;
import app.util.NetworkUtil;
import app.util.AppInfo;

import library.encode.PelteBexCodeS;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * ApiClient和后台进行交互
 */
public class ApiClient {

    /**
     * Holds the one client that getInstance creates; it is set lazily on the first call.
     */
    public static ApiClient instance;
    public final static String APP_NAME = "app-schedule";
    public final static String HEADER_SIGN = "Http-Request-Halo-Sign";
    public final static String HEADER_USER_AGENT = "User-Agent";
    public final static String HEADER_REQUEST_TIME = "Http-Request-Halo-Time";
    public final static String HEADER_AUTHORIZATION = "Authorization";
    public final static String HEADER_REGION = "X-Halo-Region";
    public final static String HEADER_APP = "X-Halo-App";
    public final static String HEADER_SOURCE = "X-Halo-Source";
    public final static String HEADER_VISITOR = "X-Halo-Visitor";
    public final static String HEADER_APP_MARKET = "Halo-App-Market";
    public final static String HEADER_SHOP_ID = "X-Halo-Shop-Id";

    public final static String BEARER_PREFIX = "Bearer ";
    /**
     * Sent unchanged as the source header on every request.
     */
    public String source = "GYbK6j";
    /**
     * Starts empty, so requests carry an empty visitor header until setVisitor is called.
     */
    public String visitor = "";// 访客id

    public String userAgent;

    /**
     * Owns the dispatcher that both execute and cancelRequests use, so only calls enqueued here
     * can be cancelled by tag.
     */
    public OkHttpClient okHttpClient;
    public Context context;

    /**
     * Static, so setToken on any instance changes the Authorization header and the callback key of
     * every later request.
     */
    public static String token;// 用户token

    /**
     * Sent as the region header and, for region codes 5001 and 5003, appended to the callback key;
     * setRegion never clears it.
     */
    public String region = ""; // locationCode

    public ApiClient(Context ctx) {
        context = ctx;
        // Connect, write and read each time out after 16 seconds, and every call passes through
        // the logging interceptor.
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(16, TimeUnit.SECONDS)
                .writeTimeout(16, TimeUnit.SECONDS)
                .readTimeout(16, TimeUnit.SECONDS)
                .addInterceptor(new LoggingInterceptor())
                .build();
        // Seeds the shared token from the stored session, so a restored login is used without a
        // setToken call.
        ApiClient.token = LoginSession.getToken();

        // Built once per client from the version name, the system http agent, brand, product and
        // the channel meta-data, ending in client.
        userAgent = "exampleapp/android/" + AppInfo.getVersionName(ctx) + ";" + System.getProperty("http.agent") + ";" + Build.BRAND + "|" + Build.PRODUCT + "|" + AppInfo.getMetaData(ctx, "UMENG_CHANNEL") + "|client";

        // Region comes from stored config at construction; later changes arrive through setRegion.
        region = ConfigManager.getString("hladcode");
    }

    public static ApiClient getInstance(Context ctx) {
        // Checked once without the lock and again inside it, so two threads arriving together
        // still create one client.
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    // Stores the application context, so a passed Activity is not held by the
                    // singleton.
                    instance = new ApiClient(ctx.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 签名前的MD5功能
     */
    public static String md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest
                    .getInstance("MD5");
            // Hashes the UTF-8 bytes, so the same text gives the same digest whatever the device
            // charset.
            digest.update(s.getBytes("UTF-8"));
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder(32);
            for (byte aMessageDigest : messageDigest) {
                // Masks to 0..255 to undo sign extension; without it byte 0xF0 would become a
                // negative int and print as fffffff0.
                int h = 0xFF & aMessageDigest;
                // Pads single-digit values, e.g. 0x0A becomes 0a, so the result is always 32
                // lowercase hex characters.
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
     * The DELETE, PATCH, POST and PUT builders share one shape: the form body is signed and sent
     * as the body, the signature header is set last so it overrides any same-named header already
     * on the builder, and the tag is attached for cancelRequests.
     */
    public final Request buildDeleteRequest(String url, Request.Builder builder, HLRequestParamsEntity paramsEntity, Object tag, String time) {
        Request request;
        RequestBody body = null;
        if (paramsEntity != null) {
            // Null params give a null body, which signRequest skips when collecting parameters.
            body = paramsEntity.transmitParams();
        }
        Map<String, String> infoMap = signRequest(url, paramsEntity, time, body);
        // The url from the sign map already includes the params URL part.
        request = builder.header(HEADER_SIGN, infoMap.get("sign")).url(infoMap.get("url")).tag(tag).delete(body).build();
        return request;
    }

    public final Request buildGetRequest(String url, Request.Builder builder, HLRequestParamsEntity paramsEntity, Object tag, String time) {
        Request request;
        // GET sends no body; signGetRequest moves the form fields into the query string instead.
        Map<String, String> infoMap = signGetRequest(url, paramsEntity, time);
        request = builder.header(HEADER_SIGN, infoMap.get("sign")).url(infoMap.get("url"))
                .tag(tag).get().build();
return request;
    }

    public final Request buildPatchRequest(String url, Request.Builder builder, HLRequestParamsEntity paramsEntity, Object tag, String time) {
        Request request;
        RequestBody body = null;
        if (paramsEntity != null) {
            body = paramsEntity.transmitParams();
        }
        Map<String, String> infoMap = signRequest(url, paramsEntity, time, body);
        request = builder.header(HEADER_SIGN, infoMap.get("sign")).url(infoMap.get("url")).tag(tag).patch(body).build();
return request;
    }

    public final Request buildPostRequest(String url, Request.Builder builder, HLRequestParamsEntity paramsEntity, Object tag, String time) {
        Request request;
        RequestBody body = null;
        if (paramsEntity != null) {
            body = paramsEntity.transmitParams();
        }
        Map<String, String> infoMap = signRequest(url, paramsEntity, time, body);
        request = builder.header(HEADER_SIGN, infoMap.get("sign")).url(infoMap.get("url")).tag(tag).post(body).build();
return request;
    }

    public final Request buildPutRequest(String url, Request.Builder builder, HLRequestParamsEntity paramsEntity, Object tag, String time) {
        Request request;
        RequestBody body = null;
        if (paramsEntity != null) {
            body = paramsEntity.transmitParams();
        }
        Map<String, String> infoMap = signRequest(url, paramsEntity, time, body);
        request = builder.header(HEADER_SIGN, infoMap.get("sign")).url(infoMap.get("url")).tag(tag).put(body).build();
return request;
    }


    /**
     * 取消请求
     */
    public void cancelRequests(Object tag) {
        int count = 0;
        // Both queued and running calls are searched, since calls not yet started and calls in
        // flight are held in different lists.
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            // The tag must be non-null because equals is invoked on it; calls without a tag never
            // match.
            if (tag.equals(call.request().tag())) {
                call.cancel();
                count++;
            }
        }
        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
                count++;
            }
        }
        // Logs the number cancelled across both lists at error level.
        Log.e("cancel request count:", "" + count);
    }

    /**
    * GET请求签名，表单参数拼接到url上
    */
    public final Map<String, String> signGetRequest(String url, HLRequestParamsEntity paramsEntity, String time) {
        RequestBody body = null;
        if (paramsEntity != null) {
            body = paramsEntity.transmitParams();
        }
        // Collects every value that takes part in the signature: the params signing map, each form
        // field and the time.
        List<SignParam> newParams = new ArrayList<SignParam>();
        StringBuffer stringBuffer=new StringBuffer(url);
        stringBuffer.append(paramsEntity.getUrlPart());
        if (paramsEntity.getParamsNeedSignMap() != null) {
            for (String key : paramsEntity.getParamsNeedSignMap().keySet()) {
                newParams.add(new SignParam(key, paramsEntity.getParamsNeedSignMap().get(key)));
            }
        }
        if (body != null) {
            // The body is cast to FormBody, so params whose transmitParams returns another body
            // type cannot be used here.
            FormBody formBody = (FormBody) body;
            for (int i = 0; i < formBody.size(); i++) {
                // The first field opens the query with ? and later ones join with &, which assumes
                // the URL part carries no query of its own.
                if(i==0){
                    stringBuffer.append("?");
                }else{
                    stringBuffer.append("&");
                }
                stringBuffer.append(formBody.encodedName(i));
                stringBuffer.append("=");
                stringBuffer.append(formBody.encodedValue(i));
                // The encoded name and value are signed, matching exactly what goes into the URL.
                newParams.add(new SignParam(formBody.encodedName(i), formBody.encodedValue(i)));
            }
        }
        // The time is the same seconds value sent in the time header, tying the signature to that
        // header.
        newParams.add(new SignParam("time", time));
        Map<String, String> map = new HashMap<>();
        map.put("url", stringBuffer.toString());
        map.put("sign", signParams(newParams));
        Logger.log("http", "\nurl:" + map.get("url") + "\n" + "localSign:" + map.get("sign"));
        return map;
    }

    /**
     * Same collection as signGetRequest, but the form fields stay in the body and the URL gets
     * only the URL part.
     */
    public final Map<String,String> signRequest(String url, HLRequestParamsEntity paramsEntity, String time, RequestBody body) {
        List<SignParam> newParams = new ArrayList<>();
        StringBuffer stringBuffer= new StringBuffer(url).append(paramsEntity.getUrlPart());
        for (String key : paramsEntity.getParamsNeedSignMap().keySet()) {
            newParams.add(new SignParam(key, paramsEntity.getParamsNeedSignMap().get(key)));
        }
        if (body != null) {
            FormBody formBody = (FormBody) body;
            for (int i = 0; i < formBody.size(); i++) {
                // Encoded values are signed, so a value with spaces or non-ASCII text is signed in
                // its percent-encoded form.
                newParams.add(new SignParam(formBody.encodedName(i), formBody.encodedValue(i)));
            }
        }
        newParams.add(new SignParam("time", time));
        Map<String, String> map = new HashMap<>();
        map.put("url", stringBuffer.toString());
        map.put("sign", signParams(newParams));
        Logger.log("http", "\nurl:" + map.get("url") + "\n" + "localSign:" + map.get("sign"));
        return map;
    }

    /**
     * @param params 请求参数键值对
     * @return 返回签名
     */
    public String signParams(List<SignParam> params) {
        // Only values enter the signature, ordered by their keys in natural String order; the keys
        // themselves are not hashed.
        SignParam[] sortedSignParams = new SignParam[params.size()];
        //key字典序排序
        int length = params.size();
        String[] keys = new String[length];
        for (int i = 0; i < params.size(); i++) {
            keys[i] = params.get(i).key;
        }
        Arrays.sort(keys);
        // For each sorted key the inner loop keeps the last param with that key, so duplicate keys
        // fill all their slots with the last duplicate's value.
        for (int i = 0; i < length; i++) {
            for (int j = 0; j < params.size(); j++) {
                if (params.get(j).key.equals(keys[i])) {
                    sortedSignParams[i] = params.get(j);
                }
            }
        }

        // Example: params a=1 and time=100 sort to a, time and join to 1100 before encoding.
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < params.size(); i++) {
            stringBuffer.append(sortedSignParams[i].value);
        }
        String stringToSign = stringBuffer.toString();
        String localSign;
        try {
            // The joined values are URL-encoded before hashing; if UTF-8 is unavailable the raw
            // string is hashed instead.
            stringToSign = UrlEncoder.encode(stringToSign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // An empty input skips md5, and encodeSign receives the empty string.
        localSign = !TextUtils.isEmpty(stringToSign) ? md5(stringToSign) : "";
        return encodeSign(localSign);
    }

    /**
     * Plain key-value pair; it is an inner class, so each instance holds a reference to its
     * ApiClient.
     */
    public class SignParam {
        public String key;
        public String value;

        public SignParam(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    /**
     * 获取程序名称
     */
    public String getAppName() {
        return APP_NAME;
    }

    /**
     * 对签名加密
     */
    public String encodeSign(String sign) {
        // Hands the hex digest to the encoder, whose result becomes the signature header value.
        return PelteBexCodeS.getInstance().encode(sign);
    }

    /**
     * 获取授权token
     */
    public String getToken() {
        return token;
    }

    /**
     * 设置授权token
     */
    public void setToken(String token) {
        ApiClient.token = token;
    }

    /**
     * True once a non-empty region was loaded from config or set.
     */
    public boolean hasRegion() {
        return !TextUtils.isEmpty(region);
    }

    /**
     * 设置区域
     */
    public void setRegion(final String locationCode) {
        // Empty or null codes are logged and ignored, so a region once set is never cleared here.
        if (!TextUtils.isEmpty(locationCode)) {
            region = locationCode;
        } else {
            Logger.log("locationCode", "locationCode为null");
        }
    }

    /**
     * 设置访客码
     */
    public void setVisitor(final String v) {
        // Stores any value without checks, including an empty one.
        visitor = v;
    }

    /**
     * 请求入口
     * otherRequired为3002时不检查网络连接
     *
     * @param method
     * @param loginRequired
     * @param url
     * @param params
     * @param version
     * @param clz
     * @param callback
     * @param region        5001,拼接region
     *                      5002,拼接token
     *                      5003,拼接region和token
     *                      其他值不拼接
     */
    public void sendRequest(int method, int loginRequired, int otherRequired, int region, String url, HLRequestParamsEntity params, String version, Class<?> clz, ResponseCallback callback) {
        // The callback must be non-null here since its tag is read, and cancelRequests with that
        // tag cancels this call.
        execute(method, url, params, version, loginRequired, clz, callback, callback.getTag(), otherRequired, region);
    }

    /**
     * 不拼接region和token
     */
    public void sendRequestWithRetryCode(int method, int loginRequired, int otherRequired, String url, HLRequestParamsEntity params, String version, Class<?> clz, ResponseCallback callback) {
        // 5004 matches none of the key branches in execute, so the callback key is the bare
        // request URL.
        execute(method, url, params, version, loginRequired, clz, callback, callback.getTag(), otherRequired, 5004);
    }

    /**
     * 使用默认code 3003
     *
     * @param method
     * @param loginRequired
     * @param url
     * @param params
     * @param version
     * @param clz
     * @param callback
     */
    public void sendRequestDefault(int method, int loginRequired, String url, HLRequestParamsEntity params, String version, Class<?> clz, ResponseCallback callback) {
        // 3003 as otherRequired keeps the connectivity check, and as region it adds nothing to the
        // key.
        execute(method, url, params, version, loginRequired, clz, callback, callback.getTag(), 3003, 3003);
    }

    /**
     * 后台发请求
     */
    public void sendBackgroundRequest(int method, int loginRequired, String url, HLRequestParamsEntity params, String version, Class<?> clz, ResponseCallback callback) {
        // Tagged with the literal background, so one cancelRequests call with that tag stops every
        // such request.
        execute(method, url, params, version, loginRequired, clz, callback, "background", 3003, 3003);
    }

    // ------------------------ 请求处理 ------------------------
    public final void execute(int method, String url, HLRequestParamsEntity paramsEntity, String version, int loginRequired, Class<?> clz, ResponseCallback callback, Object tag, int otherRequired, int region) {

        // Outside debug mode the host placeholder in version is replaced; version, not url, is
        // what the builders use as the address, while url only goes to logging and callbacks.
        if (!AppConfig.isDebugMode()) {
            version = AppConfig.replaceHostPlaceholder(version);
        }
        // Whole seconds since the epoch, shared by the time header and the signature.
        String time = "" + (System.currentTimeMillis() / 1000);
        // Locks the client so header setup, signing and enqueueing of concurrent requests do not
        // interleave; the network work runs after enqueue, outside the lock.
        synchronized (this) {
            Request request = null;

            // Code 3002 sends even when offline.
            if (otherRequired == 3002 || NetworkUtil.isConnected(context)) {
                // Code 4001 requires a stored session token; without one the callback is cancelled
                // with -1003 and nothing is sent.
                if (loginRequired == 4001 && TextUtils.isEmpty(LoginSession.getToken())) {
                    Logger.log("http", url + "| not login");
                    if (callback != null)
                        callback.onCancelled(url, -1003, context.getString(R.string.no_login_tip));
                    return;
                }

                // Order matters because header replaces by name: the params token and params
                // headers below can override these, and the signature header set in the build
                // methods overrides everything.
                Request.Builder builder = new Request.Builder()
                        .header(HEADER_USER_AGENT, userAgent)
                        .header(HEADER_AUTHORIZATION, BEARER_PREFIX + getToken())
                        .header(HEADER_REQUEST_TIME, time)
                        .header(HEADER_APP, getAppName())
                        .header(HEADER_SOURCE, source)
                        .header(HEADER_VISITOR, visitor)
                        .header(HEADER_APP_MARKET, ChannelManager.getChannel(context))
                        .header(HEADER_REGION, this.region)
                        .header(HEADER_SHOP_ID, ShopManager.getShopId());

                // A per-request token overrides the shared one.
                if (!TextUtils.isEmpty(paramsEntity.getToken())) {
                    builder.header(HEADER_AUTHORIZATION, BEARER_PREFIX + paramsEntity.getToken());
                }

                if (paramsEntity.getParamsHead() != null) {
                    for (String key : paramsEntity.getParamsHead().keySet()) {
                        builder.header(key, paramsEntity.getParamsHead().get(key));
                    }
                }

                // Method codes 2001 to 2005 map to GET, POST, PATCH, PUT and DELETE; any other
                // code leaves request null and the method returns without calling the callback.
                switch (method) {
                    case 2001:
                        request = buildGetRequest(version, builder, paramsEntity, tag, time);
                        break;
                    case 2002:
                        request = buildPostRequest(version, builder, paramsEntity, tag, time);
                        break;
                    case 2003:
                        request = buildPatchRequest(version, builder, paramsEntity, tag, time);
                        break;
                    case 2004:
                        request = buildPutRequest(version, builder, paramsEntity, tag, time);
                        break;
                    case 2005:
                        request = buildDeleteRequest(version, builder, paramsEntity, tag, time);
                        break;
                }
                if (request == null) return;

                // 拼接地区和toke作为唯一请求标识
                StringBuffer sb = new StringBuffer(request.url().toString());
                if (region == 5001) {
                    sb.append(this.region);
                } else if (region == 5002 && !TextUtils.isEmpty(token)) {
                    sb.append(token);
                } else if (region == 5003) {
                    sb.append(this.region);
                    if (!TextUtils.isEmpty(token)) {
                        sb.append(token);
                    }
                }

                Call call = okHttpClient.newCall(request);
                HttpCallback httpCallback = null;
                // Only GET passes the caller's otherRequired to HttpCallback; other methods always
                // pass 3003.
                if (method == 2001) {
                    httpCallback = new HttpCallback(context, url, clz, callback, otherRequired, sb.toString(), paramsEntity);
                } else {
                    httpCallback = new HttpCallback(context, url, clz, callback, 3003, sb.toString(), paramsEntity);
                }
                call.enqueue(httpCallback);
            } else {
                // Offline without the 3002 override, the callback gets -1001 with no response and
                // no error.
                if (callback != null)
                    callback.onFailure(url, -1001, null, null);
            }
        }
    }

}
