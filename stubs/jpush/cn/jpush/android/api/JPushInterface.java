// Stand-in for the JPush SDK's cn.jpush.android.api.JPushInterface (not served by any registry).
// The push service is a host service that is not rebuilt: this keeps its state in memory, makes
// a registration id on this device at init, and deliverNotification lets a test or a run hand
// the app a notification the way the push service does, as broadcasts to the app's receiver.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.data.JPushCollectControl;

public class JPushInterface {

    private static final String TAG = "JPush";
    private static final Pattern TAG_CHARS = Pattern.compile("[\\w@!#$&*+=.|\\u4e00-\\u9fa5]+");
    private static boolean debug;
    private static String registrationId = "";
    private static boolean stopped;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    /** Smart push is a server-side feature of the push service, which is not rebuilt here. */
    public static void setSmartPushEnable(Context context, boolean enable) {
    }

    /** This stand-in collects no device data, so there is nothing to restrict. */
    public static void setCollectControl(Context context, JPushCollectControl control) {
    }

    /** Registers this device, unless the user withheld consent (JCollectionAuth.setAuth false). */
    public static void init(Context context) {
        if (!JCollectionAuth.isAuth() || !registrationId.isEmpty()) {
            return;
        }
        registrationId = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
        log("registered " + registrationId);
        Intent intent = new Intent("cn.jpush.android.intent.REGISTRATION");
        intent.putExtra("cn.jpush.android.REGISTRATION_ID", registrationId);
        send(context, intent);
    }

    public static void setChannel(Context context, String channel) {
        log("channel " + channel);
    }

    /** Empty until init has registered the device. */
    public static String getRegistrationID(Context context) {
        return registrationId;
    }

    /** The push service targets devices by alias and tags on its own servers; here they are logged. */
    public static void setAlias(Context context, int sequence, String alias) {
        log("alias #" + sequence + " " + alias);
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        log("tags #" + sequence + " " + tags);
    }

    /** Keeps the tags the push service accepts: 1 to 40 bytes of letters, digits, _@!#$&*+=.| or CJK. */
    public static Set<String> filterValidTags(Set<String> tags) {
        Set<String> valid = new LinkedHashSet<>();
        for (String tag : tags) {
            if (tag != null && TAG_CHARS.matcher(tag).matches() && tag.getBytes(StandardCharsets.UTF_8).length <= 40) {
                valid.add(tag);
            }
        }
        return valid;
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    /** Styles the system notifications the push service draws; deliverNotification draws none. */
    public static void setPushNotificationBuilder(Integer builderId, BasicPushNotificationBuilder builder) {
    }

    /**
     * Hands the app a notification as the push service does: NOTIFICATION_RECEIVED with its id
     * and the extras JSON, then, when the user opens it, NOTIFICATION_OPENED. Nothing arrives
     * before init or while push is stopped.
     */
    public static void deliverNotification(Context context, int notificationId, String extraJson, boolean opened) {
        if (registrationId.isEmpty() || stopped) {
            log("not delivered: " + (stopped ? "push stopped" : "not registered"));
            return;
        }
        for (String action : opened ? new String[]{"NOTIFICATION_RECEIVED", "NOTIFICATION_OPENED"}
                : new String[]{"NOTIFICATION_RECEIVED"}) {
            Intent intent = new Intent("cn.jpush.android.intent." + action);
            intent.putExtra("cn.jpush.android.NOTIFICATION_ID", notificationId);
            intent.putExtra("cn.jpush.android.EXTRA", extraJson);
            send(context, intent);
        }
    }

    private static void send(Context context, Intent intent) {
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    private static void log(String message) {
        if (debug) {
            Log.d(TAG, message);
        }
    }
}
