package app.core;

import android.content.Context;

import analytics.SdkFacade;

import com.peltebex.schedule.baserooter.bean.DataEventParams;

/** Reports the app's events, with their parameters, to the analytics tracker while it is enabled. */
public class AnalyticsHelper {

    public static void trackEvent(Context context, String eventName, DataEventParams params) {
        // While SdkFacade reports the tracker disabled, the event is neither sent nor kept here.
        if (SdkFacade.isEnabled(context)) {
            SdkFacade.getDefaultInstance().trackWithName(params, eventName);
        }
    }
}
