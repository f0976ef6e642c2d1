package decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** Closes the capture screen after five minutes without a scan, to spare the camera. */
public class InactivityTimer {
    public static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    public Handler handler = new Handler(Looper.getMainLooper());
    public Runnable finisher;

    public InactivityTimer(final Activity activity) {
        finisher = activity::finish;
        // Counting starts at construction and nothing here restarts it. Call shutdown when the
        // screen goes away, so that finish is not run later.
        handler.postDelayed(finisher, INACTIVITY_DELAY_MS);
    }

    public void shutdown() {
        handler.removeCallbacks(finisher);
    }
}
