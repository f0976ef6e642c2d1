/*
 * Lets one activity close itself when a broadcast's action extra names it or a group it belongs
 * to. The extra holds ALL, BackHome, ToLogin or a pipe-separated list of class names, as built by
 * ActivitiesManagerBroadcaster. A match finishes the activity and notifies the optional listener.
 */
package library.manager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.peltebex.schedule.baserooter.login.LoginActivity;
import com.peltebex.schedule.baserooter.login.LoginQuickAliActivity;
import com.peltebex.schedule.timepage.HomePageActivity;

import app.log.Logger;

public class ActivitiesManagerBroadcastReceiver extends BroadcastReceiver {

    public Activity activity;

    public ActivitiesManagerBroadcastReceiver(Activity activity) {
        this.activity = activity;
    }

    public CloseListener listener;

    public void setListener(CloseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getStringExtra(ActivitiesManagerBroadcaster.ACTION_EXTRA);
        // An empty or absent extra is ignored.
        if (!TextUtils.isEmpty(action)) {
            // ALL finishes the activity before it calls the listener; the other branches call the
            // listener first.
            if ("ALL".equals(action)) {
                activity.finish();
                if (listener != null) {
                    listener.onClose();
                }
            } else if ("BackHome".equals(action)) {
                String name = activity.getClass().getName();
                Logger.l("close_success", name);
                // The home page survives BackHome, and every other activity that receives it
                // finishes.
                if (!HomePageActivity.class.getName().equals(name)) {
                    if (listener != null) {
                        listener.onClose();
                    }
                    activity.finish();
                }
            } else if ("ToLogin".equals(action)) {
                String name = activity.getClass().getName();
                Logger.l("close_success", name);
                // Both login screens survive ToLogin; every other receiving activity finishes.
                if (!LoginActivity.class.getName().equals(name) && !LoginQuickAliActivity.class.getName().equals(name)) {
                    if (listener != null) {
                        listener.onClose();
                    }
                    activity.finish();
                }
            } else {
                // Splits on a literal pipe. For example, "a.B|c.D" finishes an activity whose
                // class name is exactly a.B or c.D, and the break stops the loop after the first
                // match.
                String[] names = action.split("[|]");
                for (int i = 0; i < names.length; i++) {
                    if (activity.getClass().getName().equals(names[i])) {
                        Logger.l("close_success", activity.getClass().getName());
                        if (listener != null) {
                            listener.onClose();
                        }
                        activity.finish();
                        break;
                    }
                }
            }
        }
    }

    public interface CloseListener {
        void onClose();
    }
}
