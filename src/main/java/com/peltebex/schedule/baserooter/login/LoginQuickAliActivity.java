package com.peltebex.schedule.baserooter.login;

import android.app.Activity;
import android.os.Bundle;

/**
 * One-tap log in with the carrier's number service. That service (the number-auth SDK) is not
 * available on this device, so the screen hands on to log in by SMS code.
 */
public class LoginQuickAliActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginActivity.start(this);
        // Finishing here means back from the SMS screen does not return to this empty screen.
        finish();
    }
}
