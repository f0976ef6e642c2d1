/*
 * Turns OkHttp callbacks into Handler messages that reach a ResponseCallback on the thread that
 * built this object, parsing each JSON body with Gson into the given response class, which must
 * extend BaseHaloBean to be delivered. The cache mode picks the cache path: 3004 replays the
 * cached body from the constructor, 3002 falls back to the cached body when the call fails, and
 * 3002, 3001 and 3004 store each successful body under cacheKey. Every path checks iRet for the
 * login-expired and no-permission codes first; a match posts that message instead of success and
 * calls SessionManager.onLoginExpired. Failures go through handleException, which splits timeouts,
 * cancellations and other errors into different outcomes.
 */
package app.http2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import app.log.Logger;
import app.net.ResponseCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class HttpCallback implements Callback {

    public Context context;
    public String requestTag;
    public Gson gson;
    public Class<?> responseClass;
    public ResponseCallback listenerRef;
    /**
     * The constructor always assigns this and cacheKey, so these initial values only hold before
     * it runs.
     */
    public int cacheMode = 3003;
    public HLRequestParamsEntity requestParams;
    public String cacheKey = "5004";
    public Object extra;

    /**
     * These are the what codes posted to handler, and handleMessage switches on them.
     */
    public static final int MSG_SUCCESS = 1;//请求成功
    public static final int MSG_LOGIN_EXPIRED = 2;//登录过期
    public static final int MSG_REQUEST_FAILED = 3;//请求失败
    public static final int MSG_TIMEOUT = 4;//请求超时message
    public static final int MSG_NO_PERMISSION = 5; //没有权限进入
    public static final int MSG_NETWORK_ERROR = 7;

    /**
     * Compared with BaseHaloBean.iRet by exact string equality, so "-1" matches but " -1" or "-01"
     * does not.
     */
    public static final String RET_LOGIN_EXPIRED = "-1";// 登录过期、登录超时
    public static final String RET_NO_PERMISSION = "-2"; // 没有权限进入此接口

    public HttpCallback(Context context, String tag, Class<?> responseClass, ResponseCallback listener, int
            cacheMode, String cachekey, HLRequestParamsEntity requestParams) {

        this.context = context;
        this.requestTag = tag;
        // One instance parses both the cached text and the network text, so dates in either must
        // follow this pattern.
        this.gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        // responseClass为相应返回体的子类
        this.responseClass = responseClass;
        this.listenerRef = listener;
        this.cacheKey = cachekey;
        this.cacheMode = cacheMode;
        this.requestParams = requestParams;

        // Runs last because it reads gson, responseClass, cacheKey, cacheMode and requestParams.
        // handler is already set, since instance field initializers run before the constructor
        // body. In mode 3004 a cached result can be posted during construction.
        loadFromCache();
    }

    /**
     * 处理登录过期
     *
     * @param bean
     * @return true为登录过期，并发送登录过期信息
     */
    public final boolean handleLoginExpired(BaseHaloBean bean) {
        // A null bean returns false so the caller moves on. On a match exactly one
        // MSG_LOGIN_EXPIRED message is posted and true is returned.
        if (null != bean) {
            String ret = bean.iRet;
            if (!TextUtils.isEmpty(ret) && RET_LOGIN_EXPIRED.equals(ret)) {
                Message msg = handler.obtainMessage();
                msg.what = MSG_LOGIN_EXPIRED;
                msg.obj = "登录过期，请重新登录";
                handler.sendMessage(msg);
                return true;
            }
        }
        return false;
    }

    /**
     * 处理无权限，iRet为－2
     *
     * @param bean
     * @return true为无权限，并发送无权限信息
     */
    public final boolean handleNoPermission(BaseHaloBean bean) {
        if (null != bean) {
            String ret = bean.iRet;
            if (!TextUtils.isEmpty(ret) && RET_NO_PERMISSION.equals(ret)) {
                Message msg = handler.obtainMessage();
                msg.what = MSG_NO_PERMISSION;
                msg.obj = "无权限";
                handler.sendMessage(msg);
                return true;
            }
        }
        return false;
    }

    public final void loadFromCache() {
        // 缓存模式为3004时先读取缓存
        if (cacheMode == 3004) {

            // An empty or null entry posts nothing, and the listener waits for the network result.
            String cacheJson = CacheManager.getInstance(context).getString(cacheKey);
            // 缓存数据不为空
            if (!TextUtils.isEmpty(cacheJson)) {
                Object jsonObj;
                try {
                    // Class.forName resolves responseClass by its name, which is why
                    // ClassNotFoundException is caught on its own below.
                    jsonObj = gson.fromJson(cacheJson, Class.forName(responseClass.getName()));

                    if (null != jsonObj) {
                        // A parsed type outside BaseHaloBean is only logged, and the listener gets
                        // nothing from the cache for it.
                        if (!(jsonObj instanceof BaseHaloBean)) {
                            Logger.log("http", "请求返回体不是BaseHaloBean的子类");
                            return;
                        }

                        // 若返回结果处理登录超时或无权限，则进行响应处理
                        if (handleLoginExpired((BaseHaloBean) jsonObj) || handleNoPermission((BaseHaloBean) jsonObj)) {
                            SessionManager.getInstance(context).onLoginExpired(context);
                            return;
                        }
                        ((BaseHaloBean) jsonObj).data_from = 5006; //请求来源来自缓存
                        ((BaseHaloBean) jsonObj).requestParamsEntity = requestParams;
                        ((BaseHaloBean) jsonObj).cache_tag = cacheMode;
                        // The result is posted rather than passed to the listener directly, so
                        // onResponse runs on the handler's thread. The data_from value 5006 lets
                        // the listener tell it apart from a network result marked 5005.
                        Message msg = handler.obtainMessage();
                        msg.what = MSG_SUCCESS;
                        msg.obj = jsonObj;
                        handler.sendMessage(msg);
                    }
                } catch (ClassNotFoundException e) {
                    // Cache errors are only logged, and the constructor still completes.
                    e.printStackTrace();
                    Logger.log("http", requestTag + ":ClassNotFoundException(" + e.getMessage() + ")");
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.log("http", requestTag + ":Exception(" + e.getMessage() + ")");
                }
            }

        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates this object, so that
     * thread needs a Looper. Every listener call happens there, not on OkHttp's worker thread.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SUCCESS://请求成功
                    if (null != listenerRef) {
                        // Success always reports code 200 and casts obj, so only BaseHaloBean
                        // results may be posted with MSG_SUCCESS.
                        listenerRef.onResponse(requestTag, 200, "请求成功", (BaseHaloBean) msg.obj);
                    }
                    break;
                case MSG_LOGIN_EXPIRED://登录过期
                    if (null != listenerRef) {
                        Logger.log("http", "登录过期、登录超时" + msg.obj);
                        // Login expiry and no permission go to onCancelled, not onFailure, with
                        // the fixed codes -1003 and -1004 and the text carried in obj.
                        listenerRef.onCancelled(requestTag, -1003, "" + msg.obj.toString());
                    }
                    break;
                case MSG_REQUEST_FAILED://请求失败
                    if (null != listenerRef) {
                        Logger.log("http", "请求失败:" + (String) msg.obj);
                        // The code is the arg1 set by sendFailure, for example -6404 when the
                        // exception has no cause.
                        listenerRef.onFailure(requestTag, msg.arg1, (String) msg.obj, null);
                    }
                    break;
                case MSG_TIMEOUT: // 请求超时
                    if (null != listenerRef) {
                        Logger.log("http", "连接超时，请重试" + msg.obj);
                        // Timeouts are posted with sendEmptyMessage, so obj is null in the log.
                        // The listener gets the fixed code -1002 with its own text.
                        listenerRef.onFailure(requestTag, -1002, "连接超时，请重试", null);
                    }
                    break;
                case MSG_NO_PERMISSION: // 无权限进入
                    if (null != listenerRef) {
                        Logger.log("http", "无权限" + msg.obj);
                        listenerRef.onCancelled(requestTag, -1004, "" + msg.obj.toString());
                    }
                    break;
            }
        }
    };


    /**
     * 处理异常
     *
     * @param exception
     */
    public final void handleException(Exception exception) {
        // Null is ignored. A SocketTimeoutException becomes MSG_TIMEOUT. The three cancellation
        // messages are only logged, so a cancelled call reaches no listener method. Anything else
        // goes to sendFailure.
        if (exception == null) return;
        if (exception instanceof SocketTimeoutException) {
            Logger.log("http", "\n链接超时错误信息:" + exception.getMessage() + "\n链接异常类型：" + exception.getCause());
            handler.sendEmptyMessage(MSG_TIMEOUT);
        } else {
            if ("Socket closed".equals(exception.getMessage()) ||
                    "Canceled".equals(exception.getMessage()) || "stream was reset: CANCEL".equals(exception.getMessage())) {
                Logger.log("http", "\n链接错误信息:" + exception.getMessage() + "\n链接异常类型：" + exception.getCause());
            } else {
                sendFailure(exception);
            }
        }
    }

    /**
     * 处理失败
     *
     * @param exception
     */
    public final void sendFailure(Exception exception) {
        if (exception == null) return;
        Message message = handler.obtainMessage();
        message.what = MSG_REQUEST_FAILED;
        // If the cause is null or has no message, arg1 is -6404. A cause message "abc" gives
        // "abc".hashCode(), which is 96354, so codes repeat only for equal cause texts.
        message.arg1 = exception.getCause() == null ? -6404 : exception.getCause().getMessage() == null ? -6404 :
                exception.getCause().getMessage().hashCode();
        // An UnknownHostException or JsonSyntaxException gets fixed text whatever its cause. Other
        // exceptions get the cause's message, or "-6404" when there is none.
        if (exception instanceof UnknownHostException) {
            message.obj = "暂无网络，检查网络!";
        } else if (exception instanceof JsonSyntaxException) {
            message.obj = "数据异常!";
        } else {
            message.obj = String.valueOf(exception.getCause() == null ? (Object) (-6404) : exception.getCause().getMessage() == null ? (Object) (-6404) :
                    (Object) exception.getCause().getMessage());
        }
        handler.sendMessage(message);
    }

    @Override
    public void onFailure(Call call, IOException exception) {
        Logger.log("http", "请求错误信息：" + exception.getMessage() + "\n缓存类型：" + cacheMode + "\n错误异常类型：" + exception.toString());
        // 缓存模式为3002时，失败后读取缓存
        if (cacheMode == 3002) {

            // In mode 3002 a non-empty entry ends this method with either the cached success or,
            // if parsing fails, the network error, never both.
            String cacheJson = CacheManager.getInstance(context).getString(cacheKey);
            // 如果存在缓存
            if (!TextUtils.isEmpty(cacheJson)) {
                Object jsonObj;
                try {
                    jsonObj = gson.fromJson(cacheJson, Class.forName(responseClass.getName()));

                    if (null != jsonObj) {
                        if (!(jsonObj instanceof BaseHaloBean)) {
                            Logger.log("http", "请求返回体不是BaseHaloBean的子类");
                            return;
                        }

                        // 若返回结果处理登录超时或无权限，则进行响应处理
                        if (handleLoginExpired((BaseHaloBean) jsonObj) || handleNoPermission((BaseHaloBean) jsonObj)) {
                            SessionManager.getInstance(context).onLoginExpired(context);
                            return;
                        }
                        ((BaseHaloBean) jsonObj).data_from = 5006; //请求来源来自缓存
                        ((BaseHaloBean) jsonObj).requestParamsEntity = requestParams;
                        ((BaseHaloBean) jsonObj).cache_tag = cacheMode;
                        Message msg = handler.obtainMessage();
                        msg.what = MSG_SUCCESS;
                        msg.obj = jsonObj;
                        handler.sendMessage(msg);
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    Logger.log("http", requestTag + ":ClassNotFoundException(" + e.getMessage() + ")");
                    // The handler is passed the original network exception, not the parse error e,
                    // so the listener sees why the request failed.
                    handleException(exception);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.log("http", requestTag + ":Exception(" + e.getMessage() + ")");
                    handleException(exception);
                }
                // 返回
                return;
            }
        }
        // 处理该异常，发送消息
        handleException(exception);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        Object jsonObj;
        try {
            // The body can be read only once, so its text is kept for both parsing and caching.
            String dataFromNet = response.body().string();
            jsonObj = gson.fromJson(dataFromNet, Class.forName(responseClass.getName()));

            try {
                // 缓存模式为3002、3001、3004时存入缓存，有效时间为1周
                if ((cacheMode == 3002 ||
                        cacheMode == 3001 ||
                        cacheMode == 3004) && !(jsonObj instanceof BaseHaloBean
                        && (RET_LOGIN_EXPIRED.equals(((BaseHaloBean) jsonObj).iRet)
                        || RET_NO_PERMISSION.equals(((BaseHaloBean) jsonObj).iRet)))) {
                    // Stores the raw body text, not the parsed object, for 604800 seconds (7 × 24
                    // × 3600, one week); expired-login and no-permission replies are not cached.
                    CacheManager.getInstance(context).put(cacheKey, dataFromNet, 604800);
                }
            } catch (Exception e) {
                // A cache write error is only logged, and the parsed result is still delivered.
                Logger.log("http", requestTag + ":Exception(" + e.getMessage() + ")");
                e.printStackTrace();
            }

            // A null result, which Gson returns for an empty body, posts nothing.
            if (null != jsonObj) {
                // jsonObj与responseClass对应
                if (!(jsonObj instanceof BaseHaloBean)) { //返回结果不为BaseHaloBean
                    Logger.log("http", "请求返回体不是BaseHaloBean的子类");
                    return;
                }

                // 若返回结果处理登录超时或无权限，则进行响应处理
                if (handleLoginExpired((BaseHaloBean) jsonObj) || handleNoPermission((BaseHaloBean) jsonObj)) {
                    // This call runs on the OkHttp callback thread, while the posted expired or
                    // no-permission message reaches the listener later on the handler's thread.
                    SessionManager.getInstance(context).onLoginExpired(context);
                    return;
                }

                ((BaseHaloBean) jsonObj).data_from = 5005; //请求来源来自网络
                ((BaseHaloBean) jsonObj).requestParamsEntity = requestParams;
                ((BaseHaloBean) jsonObj).cache_tag = cacheMode;
                Message msg = handler.obtainMessage();
                msg.what = MSG_SUCCESS;
                msg.obj = jsonObj;
                handler.sendMessage(msg);
            }

        } catch (JsonSyntaxException e) {
            // A malformed body reaches sendFailure through handleException and shows the text
            // 数据异常! with arg1 taken from its cause.
            handleException(e);
            Logger.log("http", requestTag + ":JsonSyntaxException(" + e.getMessage() + ")");
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Logger.log("http", requestTag + ":ClassNotFoundException(" + e.getMessage() + ")");
            handleException(e);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("http", requestTag + ":Exception(" + e.getMessage() + ")");
            // Any other error, including an IOException while reading the body, is handled here,
            // so this method does not propagate the IOException its signature allows.
            handleException(e);
        }
    }
}
