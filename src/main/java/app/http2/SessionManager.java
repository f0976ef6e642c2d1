package app.http2;

import android.content.Context;
import android.content.Intent;

import app.core.LoginGate;
import app.core.LoginSession;
import com.peltebex.schedule.baserooter.login.LoginActivity;
import library.manager.ActivitiesManagerBroadcaster;

/** What happens when the server says the session has expired: log out and go back to log in. */
public class SessionManager {
    public static SessionManager instance;

    public static synchronized SessionManager getInstance(Context context) {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    public void onLoginExpired(Context context) {
        // Logout and the broadcast run on every call; only opening the screen goes through the
        // gate.
        LoginSession.logout(context);
        ActivitiesManagerBroadcaster.getInstance().sendToLogin(context);
        // Through the gate: however many answers say the session expired, one log-in screen opens.
        if (LoginGate.getInstance().claim()) {
            // The context here need not be an Activity, and starting an Activity from any other
            // context requires FLAG_ACTIVITY_NEW_TASK.
            context.startActivity(new Intent(context, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
