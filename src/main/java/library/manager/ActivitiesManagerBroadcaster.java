/*
 * Sends close requests as broadcasts. Each method builds an intent whose action is this class's
 * name and whose action extra holds a command string that ActivitiesManagerBroadcastReceiver
 * checks. It then sends the intent through the given context.
 */
package library.manager;

import android.content.Context;
import android.content.Intent;

public class ActivitiesManagerBroadcaster {

    public static ActivitiesManagerBroadcaster instance;

    public static synchronized ActivitiesManagerBroadcaster getInstance() {
        if (instance == null) {
            synchronized (ActivitiesManagerBroadcaster.class) {
                if (instance == null) {
                    instance = new ActivitiesManagerBroadcaster();
                }
            }
        }
        return instance;
    }

    /**
     * Key of the extra the receiver reads. Its values must match the command strings the receiver
     * compares against.
     */
    public static final String ACTION_EXTRA = "action";

    public void sendBackHome(Context context) {
        Intent intent = new Intent();
        intent.setAction(getClass().getName());
        intent.putExtra(ACTION_EXTRA, "BackHome");
        context.sendBroadcast(intent);
    }

    /**
     * Joins the class names with a pipe and no trailing separator, so ("a.B", "c.D") gives
     * "a.B|c.D". The listed activities are the ones that finish. With no names the extra is empty
     * and the receiver does nothing.
     */
    public void sendCloseExcept(Context context, String... indexs) {
        Intent intent = new Intent();
        intent.setAction(getClass().getName());
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < indexs.length; i++) {
            buffer.append(indexs[i]);
            if (indexs.length - 1 != i) {
                buffer.append("|");
            }
        }
        intent.putExtra(ACTION_EXTRA, buffer.toString());
        context.sendBroadcast(intent);
    }

    public void sendCloseAll(Context context) {
        Intent intent = new Intent();
        intent.setAction(getClass().getName());
        intent.putExtra(ACTION_EXTRA, "ALL");
        context.sendBroadcast(intent);
    }

    public void sendToLogin(Context context){
        Intent intent = new Intent();
        intent.setAction(getClass().getName());
        intent.putExtra(ACTION_EXTRA, "ToLogin");
        context.sendBroadcast(intent);
    }
}
