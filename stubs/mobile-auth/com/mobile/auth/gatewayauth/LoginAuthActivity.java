// Stand-in for the number-auth SDK's com.mobile.auth.gatewayauth.LoginAuthActivity (not served by
// any registry): the one-tap sign-in page of the carrier's number service, a sign-in service
// that is not rebuilt. It says that one-tap log in is not available here.
package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class LoginAuthActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the SDK's page, no sign-in is offered.
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("One-tap log in with this phone's number is not available here.");
        setContentView(text);
    }
}
