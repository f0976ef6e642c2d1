/*
 * Drives the download screen under Robolectric against the test server. The helper grants storage
 * permission, opens the screen with a URL and a name, taps the download button and waits for the
 * button to be enabled again. The tests then check the state text, the button label and the saved
 * file after a success, after a second screen is opened mid-download, and after a failure.
 */
package com.example.weblibrary.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import org.junit.Test;

import java.io.File;

import testsupport.AppTest;

/** The chat's download screen saves file_url as file_name. */
public class KFFileDownloadActivityTest extends AppTest {

    KFFileDownloadActivity download(String url) {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(app, KFFileDownloadActivity.class).putExtra("file_url", url).putExtra("file_name", "合同.png");
        KFFileDownloadActivity screen = start(KFFileDownloadActivity.class, intent).get();
        assertEquals("下载", screen.actionButton.getText().toString());
        screen.actionButton.performClick();
        // The button stays disabled while the download runs. This polls up to 100 times 50 ms,
        // about five seconds, before the caller checks the result.
        for (int i = 0; i < 100 && !screen.actionButton.isEnabled(); i++) settle(50);
        return screen;
    }

    @Test
    public void savesTheFileUnderItsName() {
        KFFileDownloadActivity screen = download(server.baseUrl() + "/static/contract.png");
        assertEquals("已下载", screen.stateView.getText().toString());
        assertEquals("打开", screen.actionButton.getText().toString());
        File saved = new File(screen.localPath);
        assertEquals("合同.png", saved.getName());
        assertTrue(saved.length() > 0);
    }

    @Test
    public void aScreenOpenedAgainDuringTheDownloadIsToldWhenItEnds() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(app, KFFileDownloadActivity.class).putExtra("file_url", server.baseUrl() + "/static/contract.png").putExtra("file_name", "合同.png");
        KFFileDownloadActivity again;
        // the server answers nothing while it is held: the download has begun its file, then the screen is opened again
        synchronized (server) {
            KFFileDownloadActivity first = start(KFFileDownloadActivity.class, intent).get();
            first.actionButton.performClick();
            // An empty file is made at the target path so the download appears to have begun its
            // file when the second screen opens.
            File file = new File(first.localPath);
            file.getParentFile().mkdirs();
            assertTrue(file.createNewFile());
            // The second screen is given a file size and is expected to see the download under
            // way, keeping its button disabled until the first download ends.
            again = start(KFFileDownloadActivity.class, new Intent(intent).putExtra("file_size", 1L << 20)).get();
            assertFalse(again.actionButton.isEnabled());
        }
        waitFor(again.actionButton::isEnabled);
        assertEquals("已下载", again.stateView.getText().toString());
    }

    @Test
    public void aFailedDownloadOffersARetry() {
        // A connection to port 1 on the loopback address is expected to be refused, which sends
        // the screen down the failure path.
        KFFileDownloadActivity screen = download("http://127.0.0.1:1/contract.png");
        assertEquals("文件下载失败，请检查网络", screen.stateView.getText().toString());
        assertEquals("重新下载", screen.actionButton.getText().toString());
    }
}
