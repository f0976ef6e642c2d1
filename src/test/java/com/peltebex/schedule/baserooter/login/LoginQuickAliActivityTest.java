/*
 * Follows a logout from the settings tab. The last page of the home pager is MineSettingFragment,
 * its logout text asks for confirmation, and confirming ends the session and starts
 * LoginQuickAliActivity. That activity then starts the code-login LoginActivity instead of
 * offering a one-tap login.
 */
package com.peltebex.schedule.baserooter.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import app.core.LoginSession;
import com.peltebex.schedule.timepage.HomePageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import schedule.day.MineSettingFragment;
import testsupport.AppTest;

public class LoginQuickAliActivityTest extends AppTest {

    @Test
    public void loggingOutFallsBackFromOneTapToLogInByCode() {
        login(STAFF_PHONE);
        HomePageActivity home = start(HomePageActivity.class, new Intent(app, HomePageActivity.class)).get();
        settle(1500);
        // The settings fragment is the last page. Selecting it and settling makes its views exist
        // before logoutText is clicked.
        home.viewPager.setCurrentItem(home.fragments.size() - 1);
        settle(300);
        MineSettingFragment settings = (MineSettingFragment) home.fragments.get(home.fragments.size() - 1);
        settings.logoutText.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(300);
        assertFalse(LoginSession.isLoggedIn());
        Intent quick = nextStarted();
        assertEquals(LoginQuickAliActivity.class.getName(), quick.getComponent().getClassName());
        // Robolectric only records the started intent, so the quick-login screen is started by
        // hand with that intent.
        start(LoginQuickAliActivity.class, quick);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
