/*
 * Runs halo_fun_share through BridgeWebViewActivityTest.call. Without a type the share sheet opens
 * and the chosen platform is shared; with type "qq" the share starts at once. UMShareAPI.outcome
 * decides whether the stubbed platform answers with a result or an error. The listener's log lines
 * under tag "hahahhahah" show which path ran.
 */
package com.peltebex.schedule.baserooter.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.peltebex.schedule.R;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import testsupport.AppTest;

/** Share: the page's halo_fun_share opens the share sheet or shares at once; the platform's answer comes back through the listener. */
public class ShareFunHandlerTest extends AppTest {

    /**
     * outcome is static, so a RESULT set by one test would carry into later tests without this
     * reset.
     */
    @After
    public void noPlatformAppsAgain() {
        UMShareAPI.outcome = UMShareAPI.Outcome.ERROR;
    }

    static List<String> shareLog() {
        List<String> out = new ArrayList<>();
        // Keeps only the message text of each log item, in the order they were logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("hahahhahah")) out.add(item.msg);
        return out;
    }

    @Test
    public void theSheetHandsTheChosenPlatformToTheShareService() throws Exception {
        UMShareAPI.outcome = UMShareAPI.Outcome.RESULT;
        BridgeWebViewActivity activity = BridgeWebViewActivityTest.open(this, server.baseUrl() + "/h5/activity");
        BridgeWebViewActivityTest.call(BridgeWebViewActivityTest.page(activity), "halo_fun_share",
                "{\"h5_url\":\"https://m.example/a\",\"h5_title\":\"年会\",\"h5_desc\":\"一起来\",\"h5_img\":\"\"}");
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.tv_share_wechat).performClick();
        settle(100);
        // Choosing a platform closes the sheet before the share runs.
        assertFalse(sheet.isShowing());
        assertEquals(List.of("开始分享", "分享结束"), shareLog());
    }

    @Test
    public void aFailedShareRunsTheErrorPath() throws Exception {
        UMShareAPI.outcome = UMShareAPI.Outcome.ERROR;
        BridgeWebViewActivity activity = BridgeWebViewActivityTest.open(this, server.baseUrl() + "/h5/activity");
        BridgeWebViewActivityTest.call(BridgeWebViewActivityTest.page(activity), "halo_fun_share",
                "{\"type\":\"qq\",\"h5_url\":\"https://m.example/a\",\"h5_title\":\"年会\",\"h5_desc\":\"一起来\",\"h5_img\":\"\"}");
        // With ERROR the platform's error text is logged right after the start line.
        assertEquals(List.of("开始分享", "The QQ app is not installed"), shareLog());
    }
}
