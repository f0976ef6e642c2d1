package screen;

import android.content.Context;
import android.util.TypedValue;
import android.view.WindowManager;

/** Sizes of the screen and unit conversions between dp, sp and pixels. */
public class ScreenUtils {
    /** The top inset that a display cutout leaves free, in pixels; set by SplashActivity. */
    public static int safeInsetTop;

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The height of the window's display, in pixels. */
    public static int getWindowHeight(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The default display's height, which can differ from the display metrics when system bars
        // are excluded.
        return manager.getDefaultDisplay().getHeight();
    }

    /** The screen height below the status bar, in pixels. */
    public static int getContentHeight(Context context) {
        // For example, a 2340 px screen with an 80 px status bar gives 2260.
        return getScreenHeight(context) - getStatusBarHeight(context);
    }

    public static int getStatusBarHeight(Context context) {
        return StatusBarUtil.getStatusBarHeight(context);
    }

    public static int dp2px(Context context, float dp) {
        // The cast truncates: 1.5 dp at density 3 gives 4.5, so 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int px2dp(Context context, float px) {
        // Rounds to the nearest value: 46 px at density 3 gives 15, and 47 px gives 16.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int pxToSp(Context context, float px) {
        // The same rounding, but with scaledDensity, which also follows the user's font size
        // setting.
        return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
