/*
 * Runs WeChat log-in against the test server. tapWeChat starts LoginActivity and taps its WeChat
 * button, and answer plays WeChat's reply by starting WXEntryActivity with a SendAuth response
 * that carries a code. The code decides which account the server finds. One bound to the admin
 * logs straight in. An unbound one leads to a bind screen where a staff phone and the code the
 * server sent are entered, after which the same WeChat code logs in as that phone.
 */
package com.peltebex.schedule.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import app.core.LoginSession;
import app.core.UserInfoCache;
import com.peltebex.schedule.baserooter.login.LoginActivity;
import com.peltebex.schedule.timepage.HomePageActivity;
import com.tencent.mm.opensdk.channel.a.b;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import testsupport.AppTest;

public class WXEntryActivityTest extends AppTest {

    /** Taps the WeChat button of a log-in screen: the app sends WeChat its SendAuth request. */
    LoginActivity tapWeChat() {
        LoginActivity login = start(LoginActivity.class, new Intent(app, LoginActivity.class)).get();
        // The checkbox is ticked before the WeChat button is tapped, the same order the bind flow
        // below uses before it asks for a code.
        login.checkboxView.performClick();
        login.wechatAuthView.performClick();
        return login;
    }

    /** WeChat's answer: it starts WXEntryActivity with the SendAuth response, which ends on resume. */
    void answer(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        Bundle extras = new Bundle();
        // toBundle writes the response fields as extras, and the message extras added below travel
        // alongside them.
        resp.toBundle(extras);
        String content = "weixin://sendresp", wechat = "com.tencent.mm";
        // The content, SDK version 1 and package go into the extras and also into b.a, whose
        // result fills the _mmessage_checksum extra.
        Intent intent = new Intent(app, WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 1).putExtra("_mmessage_appPackage", wechat)
                .putExtra("_mmessage_checksum", b.a(content, 1, wechat));
        // setup runs create, start and resume, and the activity is expected to be finishing once
        // that returns. It is destroyed here so the next answer starts a fresh one.
        ActivityController<WXEntryActivity> entry = Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
        assertTrue(entry.get().isFinishing());
        entry.destroy();
        // The wait lets the log-in request triggered by the response come back.
        settle(1500);
    }

    @Test
    public void boundAccountLogsIn() {
        LoginActivity login = tapWeChat();
        answer("wx-code-admin");
        assertEquals(ADMIN_PHONE, UserInfoCache.getUserInfo(app).phone);
        assertEquals(HomePageActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void unboundAccountBindsAPhoneAndLogsIn() {
        LoginActivity login = tapWeChat();
        answer("wx-code-new");
        Intent bind = nextStarted();
        // An unknown code makes the first screen ask for LoginActivity again in bind mode.
        assertEquals(LoginActivity.STATUS_BIND_WECHAT, bind.getStringExtra(LoginActivity.LOGIN_STATUS_KEY));
        LoginActivity binding = start(LoginActivity.class, bind).get();
        assertEquals("绑定手机号", binding.submitButton.getText().toString());
        binding.phoneInput.setText(STAFF_PHONE);
        binding.checkboxView.performClick();
        binding.versionCodeButton.performClick();
        settle(1500);
        // The code is read from the server's record of what it sent to that phone.
        binding.verCodeInput.setText(server.lastCode(STAFF_PHONE));
        binding.submitButton.performClick();
        settle(1500);
        assertTrue(LoginSession.isLoggedIn());
        assertEquals(STAFF_PHONE, UserInfoCache.getUserInfo(app).phone);
        assertTrue(login.isFinishing() && binding.isFinishing());
        // The same WeChat code now logs in as the staff phone, which shows the bind was kept.
        answer("wx-code-new");
        assertEquals(STAFF_PHONE, UserInfoCache.getUserInfo(app).phone);
    }
}
