package com.peltebex.schedule.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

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
        start(HomePageActivity.class, new Intent(app, HomePageActivity.class));
        assertEquals("1", server.recorded("statistic").get(0).get("is_start"));
        UsageTimeManager.uploadRecords(app);
        settle(500);
        List<Map<String, String>> sent = server.recorded("statistic");
        assertEquals(2, sent.size());
        assertTrue(sent.get(1).get("record"), sent.get(1).get("record").contains("\"live_time\":15"));
    }
}
