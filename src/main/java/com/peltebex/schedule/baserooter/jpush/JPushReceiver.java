/*
 * Handles JPush broadcasts by logging each one and, when a notification is tapped, routing its
 * type and value into the app. onReceive dumps all extras through bundleToString, parses the EXTRA
 * JSON into a ReceiveBean, then branches on the intent action; only the opened-notification branch
 * does more than log. There the app is either brought forward with the banner opened directly, or
 * type and value are saved to the user MMKV store and the app is launched. Any exception inside
 * the branching is caught and logged.
 */
package com.peltebex.schedule.baserooter.jpush;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.peltebex.schedule.manager.BannerManager;

import app.log.Logger;

import app.storage.MmkvHelper;

import java.util.Iterator;
import java.util.List;

import library.bean.BannerItem;
import library.util.JsonUtil;

import app.util.AppInfo;

/**
 * 自定义接收器
 *
 */
public class JPushReceiver extends BroadcastReceiver {
    public static final String LOG_TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Logger.log(LOG_TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));
        final String extra = bundle.getString("cn.jpush.android.EXTRA");
        try {
            // The extra is parsed for every action, though only the notification branches use it;
            // a parse that throws skips all the branches and lands in the catch.
            final ReceiveBean bean = JsonUtil.fromJson(extra, ReceiveBean.class);

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Logger.log(LOG_TAG, "[MyReceiver] 接收Registration Id : " + regId);
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Logger.log(LOG_TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Logger.log(LOG_TAG, "[MyReceiver] 接收到推送下来的通知");
                int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Logger.log(LOG_TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);
                if (bean != null) {
                    Logger.log(LOG_TAG, "[MyReceiver] 接收到推送下来的通知的信息: " + JsonUtil.toJson(bean));
                }
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Logger.log(LOG_TAG, "[MyReceiver] 用户点击打开了通知");
                Logger.log("ACTION_NOTIFICATION_OPENED", AppInfo.getRunningInfo(context));
                //判断app进程是否存活
                boolean isRunning = AppInfo.isAppRunning(context);

                // With no parsable extra, tapping the notification does nothing further here.
                if (bean != null) {
                    String push_type = bean.type;
                    String pust_value = bean.value;
                    // There are three outcomes. A found task with a type opens the banner at once.
                    // A type without a found task, or a stopped app, saves type and value and then
                    // launches. No type just launches.
                    if (isRunning) {
                        // 遍历所有Task
                        //如果找到本应用的task，就把它移到前台
                        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
                        // Only the first 100 tasks are checked, and the first whose top activity
                        // belongs to this package is moved to the front.
                        List<ActivityManager.RunningTaskInfo> mRunningTaskInfos = mActivityManager.getRunningTasks(100);
                        boolean isValued = false;
                        for (ActivityManager.RunningTaskInfo mRunningTaskInfo1 : mRunningTaskInfos) {
                            if (mRunningTaskInfo1.topActivity.getPackageName().equals(context.getPackageName())) {
                                mActivityManager.moveTaskToFront(mRunningTaskInfo1.id, 0);
                                isValued = true;
                                break;
                            }
                        }
                        Logger.log(LOG_TAG, "[MyReceiver] type-" + push_type + "value-" + pust_value);
                        if (!TextUtils.isEmpty(push_type)) {
                            if (isValued) {
                                BannerManager.openBanner(new BannerItem(push_type, pust_value), context);
                            } else {
                                // The values are kept under jpush_type and jpush_value instead of
                                // being opened here, and then the app is launched.
                                MmkvHelper.getUserMmkv().putString("jpush_type", push_type);
                                MmkvHelper.getUserMmkv().putString("jpush_value", pust_value);
                                AppInfo.launch(context, AppInfo.getLaunchTarget(context));
                            }
                        } else {
                            // Without a type the app is still launched, even if a task was already
                            // brought forward.
                            AppInfo.launch(context, AppInfo.getLaunchTarget(context));
                        }
                    } else {
                        MmkvHelper.getUserMmkv().putString("jpush_type", push_type);
                        MmkvHelper.getUserMmkv().putString("jpush_value", pust_value);
                        AppInfo.launch(context, AppInfo.getLaunchTarget(context));
                    }
                }

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Logger.log(LOG_TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Connection state arrives as a boolean extra; a missing one reads as false.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Logger.log(LOG_TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Logger.log(LOG_TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            // Any exception ends handling with only its message logged.
            Logger.log(LOG_TAG, e.getMessage());
        }
    }

    // 拼接所有的 intent extra 数据
    public static String bundleToString(Bundle bundle) {
        // Builds one line per extra, each starting with a newline; for example, a notification id
        // of 7 gives "\nkey:cn.jpush.android.NOTIFICATION_ID, value:7".
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // These two keys hold an int and a boolean, so they are read with typed getters rather
            // than getString.
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or absent extra adds no line, only a warning.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Logger.warn(LOG_TAG, "This message has no Extra data");
                    continue;
                }
                try {
                    // Each top-level JSON key becomes its own line; for example, {"type":"a"}
                    // gives "value: [type - a]". Invalid JSON adds nothing for this key.
                    org.json.JSONObject json = new org.json.JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (org.json.JSONException e) {
                    Logger.log(LOG_TAG, "Get message extra JSON error!");
                }
            } else {
                // Other keys are read as strings; Bundle.getString returns null for a value of
                // another type.
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }
}
