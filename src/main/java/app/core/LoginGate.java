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

    /**
     * One gate for the whole app, so a claim from any screen blocks log-in screens from all
     * others.
     */
    public static synchronized LoginGate getInstance() {
        if (instance == null) {
            instance = new LoginGate();
        }
        return instance;
    }

    /** True for the one caller that may open a log-in screen now; it closes the gate in the same step. */
    public synchronized boolean claim() {
        // Check and set happen under one lock, so two threads racing here get one true between
        // them.
        if (opening) {
            return false;
        }
        opening = true;
        return true;
    }

    public void openLogin(Activity activity) {
        if (claim()) {
            LoginActivity.start(activity);
        }
    }

    public void openQuickLogin(Activity activity) {
        if (claim()) {
            activity.startActivity(new Intent(activity, LoginQuickAliActivity.class));
        }
    }

    /**
     * Until this or release runs, every claim returns false and no log-in screen opens, however
     * often log-in is asked for.
     */
    public synchronized void resetLoginState() {
        opening = false;
    }

    /**
     * Same effect as resetLoginState.
     */
    public synchronized void release() {
        opening = false;
    }
}
