package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.peltebex.schedule.R;

/** Starts the app's screens, with the sideways slide when asked for and started from a screen. */
public class ActivityLauncher {

    public static void startActivity(Context context, Intent intent, boolean animate) {
        // From a non-Activity context the intent must carry FLAG_ACTIVITY_NEW_TASK; nothing here
        // adds it.
        context.startActivity(intent);
        slideIn(context, animate);
    }

    public static void start(Activity activity, Intent intent, boolean animate) {
        startActivity(activity, intent, animate);
    }

    /** Starts the screen for a result, with request code 0. */
    public static void startForResult(Activity activity, Intent intent, boolean animate) {
        // Every screen started here comes back with request code 0, so onActivityResult cannot
        // tell them apart by code.
        activity.startActivityForResult(intent, 0);
        slideIn(activity, animate);
    }

    private static void slideIn(Context context, boolean animate) {
        // overridePendingTransition has to follow the start call at once, and only an Activity has
        // it; any other Context gets the default transition.
        if (animate && context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }
}
