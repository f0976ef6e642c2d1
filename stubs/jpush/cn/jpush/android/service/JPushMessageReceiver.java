// Stand-in for the JPush SDK's cn.jpush.android.service.JPushMessageReceiver (not served by any
// registry): the receiver whose callbacks report push operations. The app's subclass overrides
// none of them, so a message it receives has nothing to go to.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class JPushMessageReceiver extends BroadcastReceiver {

    /**
     * Empty here; the real receiver turns the push service's broadcasts into calls of its callback
     * methods.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
