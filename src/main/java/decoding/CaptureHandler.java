package decoding;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.peltebex.schedule.zxing.MipCaptureActivity;

import java.util.Vector;

import camera.CameraManager;
import scan.DecodeResult;

/**
 * Runs the scan of the capture screen: asks the camera for decoded frames and hands each decoded
 * text to the screen on the main thread.
 */
public class CaptureHandler extends Handler {
    public static final int DECODE_SUCCEEDED = 1;

    public MipCaptureActivity activity;
    public boolean running = true;

    public CaptureHandler(MipCaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        // The main looper makes handleDecode run on the UI thread, whichever thread posts the
        // result.
        super(Looper.getMainLooper());
        this.activity = activity;
        CameraManager.get().requestDecode(this, DECODE_SUCCEEDED);
    }

    @Override
    public void handleMessage(Message message) {
        // The running check drops results that were queued before quit.
        if (running && message.what == DECODE_SUCCEEDED) {
            activity.handleDecode(new DecodeResult((String) message.obj), null);
        }
    }

    public void quit() {
        running = false;
        // The handler is unregistered from the camera before the queue is cleared, so no new
        // result arrives after the removal.
        CameraManager.get().requestDecode(null, 0);
        removeMessages(DECODE_SUCCEEDED);
    }
}
