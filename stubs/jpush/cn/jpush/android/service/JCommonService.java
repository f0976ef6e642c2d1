// Stand-in for the JPush SDK's cn.jpush.android.service.JCommonService (not served by any
// registry): the service the push core binds to. The push service is a host service that is not
// rebuilt here, so nothing binds to it.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
