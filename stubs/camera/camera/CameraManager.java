// Stand-in for the camera device behind the app's scanner (camera.CameraManager drives the
// device's camera and its preview frames, which zxing decodes). This machine has no camera: a run
// or test hands the text that a scan would decode to scan(), and it reaches the decode handler
// that the capture screen registered, as a decoded frame would.
package camera;

import android.content.Context;
import android.os.Handler;
import android.view.SurfaceHolder;

public class CameraManager {
    public static CameraManager instance;

    public boolean open;
    public Handler decodeHandler;
    public int decodeMessage;

    public static void init(Context context) {
        if (instance == null) {
            instance = new CameraManager();
        }
    }

    public static CameraManager get() {
        return instance;
    }

    public void openDriver(SurfaceHolder holder) {
        open = true;
    }

    public void closeDriver() {
        open = false;
    }

    /** Where decoded texts go; a null handler stops decoding. */
    public void requestDecode(Handler handler, int message) {
        decodeHandler = handler;
        decodeMessage = message;
    }

    /** A scan of a code holding text; true when a screen was decoding. */
    public boolean scan(String text) {
        if (!open || decodeHandler == null) {
            return false;
        }
        decodeHandler.obtainMessage(decodeMessage, text).sendToTarget();
        return true;
    }
}
