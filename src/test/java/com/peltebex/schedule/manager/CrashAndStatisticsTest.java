/*
 * Checks the two kinds of report that start when HomePageActivity starts. An uncaught exception on
 * another thread is saved in the errorInfo preferences and uploaded on the next Home start, after
 * which the saved data is left empty. A fresh start sends two statistic reports, one for the
 * startup and one for usage time.
 */
package com.peltebex.schedule.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.peltebex.schedule.manager.UsageTimeManager;

import com.peltebex.schedule.timepage.HomePageActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import testsupport.AppTest;

public class CrashAndStatisticsTest extends AppTest {

    @Test
    public void aCrashIsSavedAndUploadedOnTheNextHomeStart() throws Exception {
        login(STAFF_PHONE);
        agreeToPrivacy();
        Thread crash = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        crash.start();
        // join waits for the thread to end, so the crash has been saved before Home starts and
        // looks for it.
        crash.join();
        start(HomePageActivity.class, new Intent(app, HomePageActivity.class));
        List<Map<String, String>> sent = server.recorded("crash");
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).get("body"), sent.get(0).get("body").contains("boom"));
        assertEquals("", app.getSharedPreferences("errorInfo", 0).getString("data", null));
    }

    @Test
    public void startupAndUsageReportsReachTheStatisticUrl() {
        login(STAFF_PHONE);
        agreeToPrivacy();
        // lastCheckTime is static. With it reset to 0 the usage report carries live_time 15.
        UsageTimeManager.lastCheckTime = 0; // a new process: no usage tick yet
        start(HomePageActivity.class, new Intent(app, HomePageActivity.class));
        settle(500);
        List<Map<String, String>> sent = server.recorded("statistic");
        assertEquals(2, sent.size());
        // The two reports can arrive in either order. The one with is_start is the startup report
        // and the other is the usage report.
        Map<String, String> startup = sent.get(0).containsKey("is_start") ? sent.get(0) : sent.get(1);
        Map<String, String> usage = startup == sent.get(0) ? sent.get(1) : sent.get(0);
        assertEquals("1", startup.get("is_start"));
        assertTrue(usage.get("record"), usage.get("record").contains("\"live_time\":15"));
    }
}
