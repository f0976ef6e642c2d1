/*
 * Exercises LoginActivity against the test server. It covers requesting and using a code, the
 * validation toasts in the order the checks run, a wrong code, and the server-switch dialog. The
 * switch tests set AppConfig.debugMode before opening the activity, because the test title and the
 * switch appear only in a debug build. releaseBuild puts the flag back after each test.
 */
package com.peltebex.schedule.baserooter.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import app.core.AppConfig;
import app.core.LoginSession;
import app.core.UserInfoCache;
import app.dratanex.UrlSwitcherPrefs;
import com.peltebex.schedule.R;
import com.peltebex.schedule.timepage.HomePageActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppTest;

public class LoginActivityTest extends AppTest {

    /**
     * debugMode is static, so without this reset one debug test would turn every later test into a
     * debug build.
     */
    @After
    public void releaseBuild() {
        AppConfig.debugMode = false;
    }

    LoginActivity open() {
        return start(LoginActivity.class, new Intent(app, LoginActivity.class)).get();
    }

    @Test
    public void logsInWithTheCodeTheServerSent() {
        LoginActivity login = open();
        // A release build shows no test package title and no server switch.
        assertEquals(View.GONE, login.topBar.getVisibility());
        login.phoneInput.setText(ADMIN_PHONE);
        login.checkboxView.performClick();
        login.versionCodeButton.performClick();
        // After the request the button counts down: its text ends in 秒 and it cannot be tapped
        // again until the countdown ends.
        settle(1500);
        assertTrue(login.versionCodeButton.getText().toString().endsWith("秒"));
        assertFalse(login.versionCodeButton.isClickable());
        // The code is taken from what the server recorded for this phone.
        login.verCodeInput.setText(server.lastCode(ADMIN_PHONE));
        login.submitButton.performClick();
        settle(1500);
        assertTrue(LoginSession.isLoggedIn());
        assertEquals("陆宁", UserInfoCache.getUserInfo(app).name);
        // A successful login starts HomePageActivity and finishes the login screen.
        assertEquals(HomePageActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void checksTheFormBeforeAsking() {
        // Each tap stops at the first failed check: empty phone, bad phone format (seven digits
        // here), terms not agreed, empty code.
        LoginActivity login = open();
        login.versionCodeButton.performClick();
        assertEquals("请输入您的手机号", ShadowToast.getTextOfLatestToast());
        login.phoneInput.setText("1380000");
        login.versionCodeButton.performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        login.phoneInput.setText(ADMIN_PHONE);
        login.submitButton.performClick();
        assertEquals("请同意服务条款和隐私政策", ShadowToast.getTextOfLatestToast());
        login.checkboxView.performClick();
        login.submitButton.performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // No code was recorded, so none of the rejected taps reached the server.
        assertNull(server.lastCode(ADMIN_PHONE));
    }

    @Test
    public void aWrongCodeShowsTheServersMessageAndStays() {
        LoginActivity login = open();
        login.phoneInput.setText(STAFF_PHONE);
        login.checkboxView.performClick();
        login.versionCodeButton.performClick();
        settle(1000);
        // Takes whichever of the two fixed codes differs from the real one, so the entered code is
        // always wrong.
        login.verCodeInput.setText("000000".equals(server.lastCode(STAFF_PHONE)) ? "111111" : "000000");
        login.submitButton.performClick();
        settle(1000);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // The screen stays open and no session is created.
        assertFalse(LoginSession.isLoggedIn() || login.isFinishing());
    }

    /** Double-taps the title and commits the dialog with the given box ticked. */
    Dialog switchServer(LoginActivity login, int box) {
        View title = login.findViewById(R.id.topBarCenterTitle);
        // Two quick taps on the title open the switch dialog. settle then lets the dialog show
        // before it is looked up.
        title.performClick();
        title.performClick();
        settle(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(box).performClick();
        dialog.findViewById(R.id.btn_commit).performClick();
        return dialog;
    }

    @Test
    public void switchingTheServerKeepsItAndClearsTheUser() {
        AppConfig.debugMode = true;
        login(ADMIN_PHONE);
        LoginActivity login = open();
        // A debug build titles the screen with the package and the current server, which is the
        // test server here.
        assertEquals("测试包 - 测试环境", ((android.widget.TextView) login.findViewById(R.id.topBarCenterTitle)).getText().toString());
        switchServer(login, R.id.check_product_url);
        // Choosing the production server stores BASE_URL_TAG as true, logs the user out and closes
        // the login screen.
        assertTrue(UrlSwitcherPrefs.getBoolean(app, "BASE_URL_TAG", false));
        assertFalse(LoginSession.isLoggedIn());
        assertTrue(login.isFinishing());
    }

    @Test
    public void committingTheSameServerChangesNothing() {
        AppConfig.debugMode = true;
        login(ADMIN_PHONE);
        LoginActivity login = open();
        // Committing the server that is already selected closes the dialog with the "no change"
        // toast and keeps the session and the screen.
        assertFalse(switchServer(login, R.id.check_test_url).isShowing());
        assertEquals("未做更改", ShadowToast.getTextOfLatestToast());
        assertTrue(LoginSession.isLoggedIn());
        assertFalse(login.isFinishing());
    }
}
