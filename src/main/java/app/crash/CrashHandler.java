/*
 * Builds a text crash report from device, app and user details selected by a CrashBody, stores it
 * locally when an uncaught exception ends the app, and posts reports as JSON to a webhook URL with
 * OkHttp. init must run first, because it stores the Context and config that the other methods
 * read; when enabled, it also installs the shared INSTANCE as the default uncaught-exception
 * handler and remembers the previous one. On a crash, uncaughtException saves the report to the
 * "errorInfo" preferences and then hands off. reportSavedCrash later sends that stored text and
 * clears it on success, while reportCrash sends a fresh header plus a given string without storing
 * it.
 */
package app.crash;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.peltebex.hlcrash.CrashBody;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 捕捉错误信息，发送异常报告
 */

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static final String TAG = "CrashHandlerRobot";

    /**
     * Created at class load. The field is public and not final, so getInstance returns whatever it
     * holds at the moment of the call.
     */
    public static CrashHandler INSTANCE = new CrashHandler();

    public CrashBody crashBody;// 异常捕获配置

    /**
     * Handler that was the default before init installed this one; null also marks that
     * installation has not happened yet.
     */
    public Thread.UncaughtExceptionHandler defaultExceptionHandler;

    /**
     * Set by init. The methods below guard only on crashBody, which init sets in the same call.
     */
    public Context context;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public CrashBody getCrashBody() {
        return crashBody;
    }

    /**
     * 初始化，注册Context对象， 开启时获取系统默认的UncaughtException处理器， 设置该CrashHandler为程序的默认处理器
     *
     * @param ctx 上下文
     * @param crashBody 异常捕获配置
     */
    public void init(Context ctx, CrashBody crashBody) {
        this.context = ctx;
        this.crashBody = crashBody;
        // The null check keeps a second init from capturing this handler as its own predecessor,
        // which would make uncaughtException call itself endlessly. When enabled is false nothing
        // is installed, but context and config are still stored, so direct calls to saveCrashInfo
        // still write reports.
        if (crashBody.enabled && defaultExceptionHandler == null) {
            defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    /**
     * 保存错误信息到本地 SharedPreferences 中
     */
    public final void saveCrashInfo(Throwable ex) {
        // Before init there is no config, so the method returns before it dereferences the
        // still-null context.
        if (crashBody==null){
            return;
        }
        StringBuffer sb = new StringBuffer();
        PackageManager pm = context.getPackageManager();
        try {
            // An exception in any of the four optional app fields, such as a missing label
            // resource, abandons the rest of this block, but the report continues with the fields
            // below.
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            if (crashBody.showSystem) {
                sb.append("系统环境：");
                sb.append("Android");
                sb.append("\n");
            }
            if (crashBody.showAppName) {
                int labelRes = pi.applicationInfo.labelRes;
                sb.append("应用名：");
                sb.append(context.getResources().getString(labelRes));
                sb.append("\n");
            }
            if (crashBody.showPackageName) {
                sb.append("应用包名：");
                sb.append(pi.packageName);
                sb.append("\n");
            }
            if (crashBody.showVersion) {
                sb.append("应用版本：");
                sb.append(pi.versionName);
                sb.append("\n");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The API and build environment lines are always written, each choosing one of two labels
        // from the apiRelease or buildRelease flag.
        sb.append("接口环境：");
        sb.append(crashBody.apiRelease ? "正式" : "测试");
        sb.append("\n");
        sb.append("打包环境：");
        sb.append(crashBody.buildRelease ? "正式" : "测试");
        sb.append("\n");
        if (crashBody.showTime) {
            sb.append("发生时间：");
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String date = sDateFormat.format(new Date());
            sb.append(date);
            sb.append("\n");
        }
        if (crashBody.showSystemVersion) {
            sb.append("系统版本：");
            sb.append(Build.VERSION.RELEASE);
            sb.append("_");
            sb.append(Build.VERSION.SDK_INT);
            sb.append("\n");
        }
        if (crashBody.showModel) {
            sb.append("系统型号：");
            sb.append(Build.MODEL);
            sb.append("\n");
        }
        // Text fields are added only when non-empty, because TextUtils.isEmpty skips both null and
        // "".
        if (!TextUtils.isEmpty(crashBody.channel)) {
            sb.append("分发渠道 ：");
            sb.append(crashBody.channel);
            sb.append("\n");
        }
        if (!TextUtils.isEmpty(crashBody.userId)) {
            sb.append("用户ID ：");
            sb.append(crashBody.userId);
            sb.append("\n");
        }
        if (!TextUtils.isEmpty(crashBody.userAccount)) {
            sb.append("用户账号：");
            sb.append(crashBody.userAccount);
            sb.append("\n");
        }
        if (!TextUtils.isEmpty(crashBody.nickname)) {
            sb.append("账号昵称：");
            sb.append(crashBody.nickname);
            sb.append("\n");
        }
        if (crashBody.showErrorMessage) {
            sb.append("异常信息：");
            // A throwable with no message contributes the text "null", since StringBuffer appends
            // a null String as that word.
            sb.append(ex.getMessage());
            sb.append("\n");
        }
        if (!TextUtils.isEmpty(crashBody.buglyUrl)) {
            sb.append("bugly地址：");
            sb.append(crashBody.buglyUrl);
            sb.append("\n");
        }
        Log.e(TAG, sb.toString());
        // The single "data" key is overwritten, so only the latest crash survives until it is
        // reported. commit writes synchronously, which matters because uncaughtException ends the
        // process right after this returns.
        context.getSharedPreferences("errorInfo", Context.MODE_PRIVATE).edit().putString("data", sb.toString()).commit();
    }
    /**
     * 上报本地保存的崩溃信息，成功后清空
     */
    public void reportSavedCrash() {
        // Unlike saveCrashInfo, sending also requires enabled to be true.
        if (crashBody != null&&crashBody.enabled) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("errorInfo", Context.MODE_PRIVATE);
        String content = sharedPreferences.getString("data","");
        // The "" default means nothing is stored, and it is also the value written back after a
        // successful send.
        if (!content.equals("")){
        JSONObject DD = new JSONObject();
        try {
        DD.put("msgtype", "text");
    JSONObject jsonText = new JSONObject();
    jsonText.put("content", content);
    // The text entry holds the inner object serialized as a string, not as a nested object. For
    // example, content "a" yields {"msgtype":"text","text":"{\"content\":\"a\"}"}.
    DD.put("text",jsonText.toString());
    OkHttpClient ohc = new OkHttpClient();
    MediaType contentType = MediaType.parse("application/json; charset=utf-8");
    RequestBody requestBody = RequestBody.create(contentType, DD.toString());
    // An empty robotUrl ends the method before any network call and leaves the stored report in
    // place.
    if (TextUtils.isEmpty(crashBody.robotUrl)){
    return;
}
    Request request = new Request.Builder()
            .url(crashBody.robotUrl)
            .post(requestBody)
            .build();
    // execute runs the request synchronously, so this method blocks until a response or an
    // IOException arrives and belongs off the main thread.
    Response response = ohc.newCall(request).execute();
    if(response.isSuccessful()){
    Log.i(TAG, "success:" + response.body().toString());
        // Clearing only after a successful status keeps a failed report for the next call. IO and
        // JSON errors are printed and also leave the report stored.
        sharedPreferences.edit().putString("data", "").commit();
}else {
    Log.i(TAG, "failed:" + response.body().toString());
}

} catch (JSONException e) {
    e.printStackTrace();
} catch (IOException e) {
    e.printStackTrace();
}
}
}
}
    /**
     * 上报异常信息
     */
    public void reportCrash(String string) {

        if (crashBody != null&&crashBody.enabled) {
            // string must not be null, since equals is called on it, and an empty string sends
            // nothing.
            if (string.equals("")) return;
            StringBuffer sb = new StringBuffer();
            PackageManager pm = context.getPackageManager();
            // Builds the same header as saveCrashInfo, without the error message and bugly lines.
            try {
                PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
                if (crashBody.showSystem) {
                    sb.append("系统环境：");
                    sb.append("Android");
                    sb.append("\n");
                }
                if (crashBody.showAppName) {
                    int labelRes = pi.applicationInfo.labelRes;
                    sb.append("应用名：");
                    sb.append(context.getResources().getString(labelRes));
                    sb.append("\n");
                }
                if (crashBody.showPackageName) {
                    sb.append("应用包名：");
                    sb.append(pi.packageName);
                    sb.append("\n");
                }
                if (crashBody.showVersion) {
                    sb.append("应用版本：");
                    sb.append(pi.versionName);
                    sb.append("\n");
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            sb.append("接口环境：");
            sb.append(crashBody.apiRelease ? "正式" : "测试");
            sb.append("\n");
            sb.append("打包环境：");
            sb.append(crashBody.buildRelease ? "正式" : "测试");
            sb.append("\n");
            if (crashBody.showTime) {
                sb.append("发生时间：");
                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String date = sDateFormat.format(new Date());
                sb.append(date);
                sb.append("\n");
            }
            if (crashBody.showSystemVersion) {
                sb.append("系统版本：");
                sb.append(Build.VERSION.RELEASE);
                sb.append("_");
                sb.append(Build.VERSION.SDK_INT);
                sb.append("\n");
            }
            if (crashBody.showModel) {
                sb.append("系统型号：");
                sb.append(Build.MODEL);
                sb.append("\n");
            }
            if (!TextUtils.isEmpty(crashBody.channel)) {
                sb.append("分发渠道 ：");
                sb.append(crashBody.channel);
                sb.append("\n");
            }
            if (!TextUtils.isEmpty(crashBody.userId)) {
                sb.append("用户ID ：");
                sb.append(crashBody.userId);
                sb.append("\n");
            }
            if (!TextUtils.isEmpty(crashBody.userAccount)) {
                sb.append("用户账号：");
                sb.append(crashBody.userAccount);
                sb.append("\n");
            }
            if (!TextUtils.isEmpty(crashBody.nickname)) {
                sb.append("账号昵称：");
                sb.append(crashBody.nickname);
                sb.append("\n");
            }
            JSONObject DD = new JSONObject();
            try {
                DD.put("msgtype", "text");
                JSONObject jsonText = new JSONObject();
                // The caller's string follows the header directly, after the newline that ends the
                // last written field.
                jsonText.put("content", (sb.toString() + string));
                DD.put("text", jsonText.toString());
                OkHttpClient ohc = new OkHttpClient();
                MediaType contentType = MediaType.parse("application/json; charset=utf-8");
                RequestBody requestBody = RequestBody.create(contentType, DD.toString());
                if (TextUtils.isEmpty(crashBody.robotUrl)) {
                    return;
                }
                Request request = new Request.Builder()
                        .url(crashBody.robotUrl)
                        .post(requestBody)
                        .build();
                // The report is sent once and no local copy is kept, so a failed or unreachable
                // request loses it.
                Response response = ohc.newCall(request).execute();
                if (response.isSuccessful()) {
                    Log.i(TAG, "success:" + response.body().toString());
                } else {
                    Log.i(TAG, "failed:" + response.body().toString());
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 当UncaughtException发生时会转入该方法，进行错误信息的保存
     *
     * @param thread 线程
     * @param ex 异常
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Saving runs first, before the previous handler or the kill below can end the process.
        saveCrashInfo(ex);
        if (defaultExceptionHandler != null) {
            defaultExceptionHandler.uncaughtException(thread, ex);
        } else {
            // 如果系统提供了默认的异常处理器，则交给系统去结束我们的程序，否则就由我们自己结束自己
            android.os.Process.killProcess(android.os.Process.myPid());
            // Reached only when no previous handler existed; exit(0) runs only if the process is
            // still alive after killProcess.
            System.exit(0);
        }
    }

}
