package com.peltebex.schedule.splash;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.peltebex.schedule.PelteBexApplication;
import com.peltebex.schedule.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import testsupport.AppTest;

public class SplashActivityTest extends AppTest {

    @Test
    public void firstStartShowsThePrivacyConsent() {
        assertTrue(app instanceof PelteBexApplication);
        SplashActivity splash = start(SplashActivity.class, new Intent(app, SplashActivity.class)).get();
        assertNotNull(splash.reminderDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.tv_ok));
    }
}
