/*
 * Checks what happens when a push notification is opened, in the two states of the app. When a
 * task is reported with HomePageActivity on top, a link push opens BridgeWebViewActivity at once
 * and an app push moves the home pager. When no task is reported, the push type is stored in user
 * MMKV and SplashActivity is launched. HomePageActivity then opens the link and removes the stored
 * type.
 */
package com.peltebex.schedule.baserooter.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import app.storage.MmkvHelper;
import cn.jpush.android.api.JPushInterface;
import com.peltebex.schedule.baserooter.webview.BridgeWebViewActivity;
import com.peltebex.schedule.splash.SplashActivity;
import com.peltebex.schedule.timepage.HomePageActivity;

import java.util.List;

import org.junit.Test;

import testsupport.AppTest;

public class JPushReceiverTest extends AppTest {
    static final String LINK = "{\"type\":\"link\",\"value\":\"https://m.schedule-app.example/news.html\"}";

    HomePageActivity startHome() {
        login(STAFF_PHONE);
        agreeToPrivacy();
        return start(HomePageActivity.class, new Intent(app, HomePageActivity.class)).get();
    }

    void assertWebPageOpened() {
        Intent web = nextStarted();
        assertEquals(BridgeWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The opened URL is the pushed link with from=app and the logged-in phone appended.
        assertEquals("https://m.schedule-app.example/news.html?from=app&phone=" + STAFF_PHONE, web.getStringExtra(BridgeWebViewActivity.EXTRA_WEB_SITE));
    }

    @Test
    public void openedWhileRunningBringsTheAppForwardAndOpensItsBanner() {
        HomePageActivity home = startHome();
        // Robolectric reports no running tasks by default, so listing one with HomePageActivity as
        // both base and top marks the app as running.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = task.topActivity = new ComponentName(app, HomePageActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
        JPushInterface.deliverNotification(app, 1, LINK, true);
        settle(100);
        assertWebPageOpened();
        // Starting on page 0 means that landing on page 1 can only come from the month_1 push.
        home.viewPager.setCurrentItem(0);
        // The value field is itself a JSON string, which is why its quotes are escaped twice.
        JPushInterface.deliverNotification(app, 2, "{\"type\":\"app\",\"value\":\"{\\\"page\\\":\\\"month_1\\\",\\\"id\\\":\\\"2026-05-20\\\"}\"}", true);
        settle(100);
        assertEquals(1, home.viewPager.getCurrentItem());
    }

    @Test
    public void openedWhileNotRunningLaunchesTheAppAndHomeOpensItsBanner() {
        login(STAFF_PHONE);
        agreeToPrivacy();
        JPushInterface.deliverNotification(app, 1, LINK, true);
        settle(100);
        assertEquals("link", MmkvHelper.getUserMmkv().getString("jpush_type", null));
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
        start(HomePageActivity.class, new Intent(app, HomePageActivity.class));
        assertWebPageOpened();
        // The stored type is removed once it is handled, so a later Home start does not open the
        // page again.
        assertNull(MmkvHelper.getUserMmkv().getString("jpush_type", null));
    }
}
