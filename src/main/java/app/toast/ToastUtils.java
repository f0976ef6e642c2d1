package app.toast;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

public class ToastUtils {
    public static Toast toast;
    /** Set by init: the context of the toasts that come without one. */
    public static Application application;
    /** Where the toasts show, as set by setGravity; 0 leaves Toast's own place. */
    public static int gravity;
    public static int xOffset;
    public static int yOffset;
    public static Handler handler = new Handler();
    /**
     * This is shared by all calls, which is why it can be removed by reference before each new
     * show.
     */
    public static Runnable hide = new Runnable() {
        @Override
        public void run() {
            getToast().cancel();
        }
    };

    /**
     * 返回一个 Toast 对象。
     *
     * @return 返回一个 Toast 对象。
     */
    public static Toast getToast() {
        return toast;
    }

    /**
     * 初始化 Toast 工具类。
     *
     * @param app 该参数表示要初始化的应用程序。
     */
    public static void init(Application app) {
        application = app;
    }

    public static void setGravity(int gravity, int xOffset, int yOffset) {
        ToastUtils.gravity = gravity;
        ToastUtils.xOffset = xOffset;
        ToastUtils.yOffset = yOffset;
    }


    /**
     * 显示一个 Toast 提示框，提示内容是一个资源字符串，并指定提示框的显示时间。
     *
     * @param context 上下文对象。
     * @param res 要显示的资源 ID。
     * @param duration 提示框的显示时间。
     */
    public static void showResource(Context context, int res, int duration) {
        showWithDuration(context, context.getResources().getString(res), duration);
    }

    /**
     * 显示一个默认时长的 Toast 提示框。
     *
     * @param context 上下文对象。
     * @param message 要显示的消息。
     */
    public static void show(Context context, String message) {
        showWithDuration(context, message, 2500);
    }

    /**
     * 显示带有指定时长的Toast提示信息。
     *
     * @param context 上下文对象。
     * @param message 要显示的消息。
     * @param duration 提示信息的显示时间，单位为毫秒。
     */
    public static void showWithDuration(Context context, String message, int duration) {
        // Once init has run, a message without a context is shown with the application. A null
        // context before init shows nothing.
        if (context == null) {
            context = application;
        }
        if (context != null) {
            try {
                // Drop any pending hide first, so an older timer cannot cancel the toast that is
                // about to be shown.
                handler.removeCallbacks(hide);
                // One Toast is reused and only its text is swapped, so repeated calls replace the
                // visible message instead of queuing new toasts.
                if (toast != null) {
                    toast.setText(message);
                } else {
                    // The application context is used so the cached static toast does not hold an
                    // Activity. Passing 0 asks for the short length, and the posted hide sets the
                    // real cut-off.
                    toast = Toast.makeText(context.getApplicationContext(), message, 0);
                    if (gravity != 0) {
                        toast.setGravity(gravity, xOffset, yOffset);
                    }
                }
                // The duration is in milliseconds, and the runnable cancels the toast when it
                // elapses. For example, show uses 2500, so the toast is hidden after 2.5 s.
                handler.postDelayed(hide, duration);
                toast.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示一个没有上下文的短暂提示消息。
     *
     * @param message 要显示的消息。
     */
    public static void showWithoutContext(String message) {
        showWithDuration(null, message, 2500);
    }

}
