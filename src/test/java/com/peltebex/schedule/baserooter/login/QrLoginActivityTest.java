/*
 * Covers logging in to the web by QR code. QrLoginActivity starts MipCaptureActivity for a result,
 * the camera stub is fed a text, and the capture result is passed back by hand because Robolectric
 * does not deliver it. The server's qrStatus for the token reads "1" after the scan and "2" after
 * the confirming tap. A text the server never issued is refused before any qr request is made, and
 * an old token passed in the intent gets an expiry toast.
 */
package com.peltebex.schedule.baserooter.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.view.SurfaceView;

import camera.CameraManager;
import com.peltebex.schedule.R;
import com.peltebex.schedule.zxing.MipCaptureActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppTest;

public class QrLoginActivityTest extends AppTest {

    @Test
    public void scanningAWebCodeConfirmsItsLogIn() {
        login(ADMIN_PHONE);
        QrLoginActivity qr = start(QrLoginActivity.class, new Intent(app, QrLoginActivity.class)).get();
        // With no token yet, the button offers a new scan.
        assertEquals("重新扫描", qr.okButton.getText().toString());
        qr.okButton.performClick();
        ShadowActivity.IntentForResult scan = shadowOf(qr).getNextStartedActivityForResult();
        // The phone is on vibrate: the scanner vibrates instead of beeping.
        app.getSystemService(AudioManager.class).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        MipCaptureActivity capture = start(MipCaptureActivity.class, scan.intent).get();
        // No real preview surface is created here, so surfaceCreated is called by hand. This
        // readies the capture screen before a code is fed to it.
        capture.surfaceCreated(((SurfaceView) capture.findViewById(R.id.preview_view)).getHolder());
        assertTrue(CameraManager.get().scan(server.issueQrCode()));
        settle(1500);
        assertTrue(capture.isFinishing());
        // Hands the capture's result code and intent back to the login screen, as the system would
        // when the scanner finishes.
        shadowOf(qr).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertEquals("1", server.qrStatus(qr.token));
        assertEquals("确认登录", qr.okButton.getText().toString());
        qr.okButton.performClick();
        settle(1500);
        assertEquals("2", server.qrStatus(qr.token));
        assertTrue(qr.isFinishing());
    }

    @Test
    public void aTextTheServerNeverIssuedIsRefused() {
        login(ADMIN_PHONE);
        app.getSystemService(AudioManager.class).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        MipCaptureActivity capture = start(MipCaptureActivity.class, new Intent(app, MipCaptureActivity.class)).get();
        capture.surfaceCreated(((SurfaceView) capture.findViewById(R.id.preview_view)).getHolder());
        assertTrue(CameraManager.get().scan("hello, not a log-in code"));
        settle(1500);
        assertEquals("无效的登录二维码", ShadowToast.getTextOfLatestToast());
        assertTrue(capture.isFinishing());
        // The refused text caused no request to the server.
        assertTrue(server.recorded("qr").isEmpty());
    }

    @Test
    public void anExpiredCodeAsksForANewScan() {
        login(ADMIN_PHONE);
        // Status "1" with a token makes the screen start as if a scan had already been received,
        // so the next tap confirms instead of rescanning.
        Intent intent = new Intent(app, QrLoginActivity.class).putExtra("status", "1").putExtra("token", "qr-old");
        QrLoginActivity qr = start(QrLoginActivity.class, intent).get();
        qr.okButton.performClick();
        settle(1500);
        assertEquals("二维码已失效", ShadowToast.getTextOfLatestToast());
        // After the expiry toast the button goes back to offering a new scan.
        assertEquals("重新扫描", qr.okButton.getText().toString());
    }
}
