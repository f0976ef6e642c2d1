/*
 * Checks the splash screen's start-up paths. On first start it shows the privacy consent dialog,
 * and the agreed privacy version is stored so later starts skip it. Refusing shows the quit
 * dialog. For a logged-in user it shows a banner with a skip countdown that leads to home. open
 * starts the screen and next reads the class of the activity it launched; the banner tests share
 * openLoggedIn.
 */
package com.peltebex.schedule.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import app.storage.MmkvHelper;
import com.peltebex.schedule.PelteBexApplication;
import com.peltebex.schedule.R;
import com.peltebex.schedule.baserooter.login.LoginActivity;
import com.peltebex.schedule.baserooter.webview.BridgeWebViewActivity;
import com.peltebex.schedule.timepage.HomePageActivity;
import com.peltebex.schedule.utils.AppUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import testsupport.AppTest;

public class SplashActivityTest extends AppTest {

    SplashActivity open() {
        return start(SplashActivity.class, new Intent(app, SplashActivity.class)).get();
    }

    String next() {
        return nextStarted().getComponent().getClassName();
    }

    @Test
    public void firstStartShowsThePrivacyConsent() {
        assertTrue(app instanceof PelteBexApplication);
        SplashActivity splash = open();
        assertNotNull(splash.reminderDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.tv_ok));
    }

    @Test
    public void agreeingIsKeptSoTheNextStartGoesStraightToLogIn() {
        SplashActivity splash = open();
        // Agreeing stores privacy_version 1 and moves on to log-in. The 300 ms settle lets the
        // screen act on the click before the checks.
        splash.reminderDialog.dialog.findViewById(R.id.tv_ok).performClick();
        settle(300);
        assertEquals(1, MmkvHelper.getAppMmkv().getInt("privacy_version", 0));
        assertEquals(LoginActivity.class.getName(), next());
        assertTrue(splash.isFinishing());
        start(LoginActivity.class, new Intent(app, LoginActivity.class)).get().finish();
        SplashActivity again = open();
        // With the version already stored, the second start shows no consent dialog and goes
        // straight to log-in.
        assertNull(again.reminderDialog);
        assertEquals(LoginActivity.class.getName(), next());
    }

    @Test
    public void disagreeingAsksAgainOrEndsTheApp() {
        SplashActivity splash = open();
        ReminderDialog consent = splash.reminderDialog;
        // Refusing opens the quit dialog. Its OK button brings back a fresh consent dialog, while
        // its cancel button, after a second refusal, finishes the screen without storing any
        // version.
        consent.dialog.findViewById(R.id.tv_cancel).performClick();
        assertTrue(splash.quitDialog.dialog.isShowing());
        splash.quitDialog.dialog.findViewById(R.id.tv_ok).performClick();
        assertTrue(splash.reminderDialog != consent && splash.reminderDialog.dialog.isShowing());
        splash.reminderDialog.dialog.findViewById(R.id.tv_cancel).performClick();
        splash.quitDialog.dialog.findViewById(R.id.tv_cancel).performClick();
        assertTrue(splash.isFinishing());
        assertEquals(0, MmkvHelper.getAppMmkv().getInt("privacy_version", 0));
    }

    SplashActivity openLoggedIn() {
        login(ADMIN_PHONE);
        // A stored session plus privacy version 1 skips consent, so after 1.5 s the banner image
        // is shown and the countdown text ends in the skip label.
        AppUtils.savePrivacyVersion(1);
        SplashActivity splash = open();
        settle(1500);
        assertEquals(View.VISIBLE, splash.adImage.getVisibility());
        assertTrue(splash.countdownText.getText().toString().endsWith("跳过"));
        return splash;
    }

    @Test
    public void aStoredSessionShowsTheBannerThenHome() {
        SplashActivity splash = openLoggedIn();
        // Six more seconds outlast the countdown, which then opens home and finishes the splash.
        settle(6000);
        assertEquals(HomePageActivity.class.getName(), next());
        assertTrue(splash.isFinishing());
        // a banner answer that fails after the countdown has moved on opens no second page
        splash.onRequestFailed(SplashActivity.REQUEST_EVENT_BANNER, 0, "", null);
        assertNull(nextStarted());
    }

    @Test
    public void backDuringTheCountdownOpensNothingLater() {
        SplashActivity splash = openLoggedIn();
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
        // Once back has finished the screen, the running countdown must not open home when it
        // would have ended.
        settle(6000);
        assertNull(nextStarted());
    }

    @Test
    public void tappingTheBannerOpensItOverHome() {
        SplashActivity splash = openLoggedIn();
        splash.adImage.performClick();
        Intent banner = nextStarted();
        assertEquals(BridgeWebViewActivity.class.getName(), banner.getComponent().getClassName());
        assertTrue(banner.getExtras().toString().contains("m.app.example/activity.html"));
        assertEquals(HomePageActivity.class.getName(), next());
    }
}
