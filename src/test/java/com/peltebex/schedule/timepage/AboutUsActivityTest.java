/*
 * Opens AboutUsActivity after privacy consent and checks the title, version, record number and
 * JPush registration id it shows. It then taps the three page rows and checks that each one starts
 * WebViewActivity with its page URL.
 */
package com.peltebex.schedule.timepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import com.peltebex.schedule.baserooter.webview.WebViewActivity;

import org.junit.Test;

import testsupport.AppTest;

public class AboutUsActivityTest extends AppTest {

    @Test
    public void showsVersionRecordPushIdAndOpensThePages() {
        agreeToPrivacy();
        AboutUsActivity about = start(AboutUsActivity.class, new Intent(app, AboutUsActivity.class)).get();
        assertEquals("关于我们", about.titleView.getText().toString());
        assertTrue(about.versionText.getText().toString().startsWith("Version 1.0.0"));
        assertTrue(about.recordInfoText.getText().toString().contains("备案号"));
        String id = JPushInterface.getRegistrationID(app);
        // The id must not be empty, so the equality below proves the row shows a real id.
        assertFalse(id.isEmpty());
        assertEquals(id, about.registrationIdText.getText().toString());
        assertTrue(about.registrationIdLayout.isShown());
        about.userAgreementLayout.performClick();
        about.privacyLayout.performClick();
        about.shareInfoLayout.performClick();
        // One started intent is taken per tap, and the expected pages are listed in the order the
        // three taps produce them.
        for (String page : new String[]{"sdk", "privacy", "terms"}) {
            Intent web = nextStarted();
            assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
            assertEquals("https://m.schedule-app.example/" + page + ".html", web.getStringExtra(WebViewActivity.EXTRA_WEB_SITE));
        }
    }
}
