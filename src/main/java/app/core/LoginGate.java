package app.core;

import android.app.Activity;
import android.content.Intent;

import com.peltebex.schedule.baserooter.login.LoginActivity;
import com.peltebex.schedule.baserooter.login.LoginQuickAliActivity;

/**
 * The way into log in: opens the log-in screen (by code, or one-tap) once, until that screen
 * ends and resets the gate, so repeated triggers don't stack log-in screens.
 */
public class LoginGate {
    public static LoginGate instance;

    public boolean opening;

    public static synchronized LoginGate getInstance() {
        if (instance == null) {
            instance = new LoginGate();
        }
        return instance;
    }

    public void openLogin(Activity activity) {
        if (!opening) {
            opening = true;
            LoginActivity.start(activity);
        }
    }

    public void openQuickLogin(Activity activity) {
        if (!opening) {
            opening = true;
            activity.startActivity(new Intent(activity, LoginQuickAliActivity.class));
        }
    }

    public void resetLoginState() {
        opening = false;
    }

    public void release() {
        opening = false;
    }
}
