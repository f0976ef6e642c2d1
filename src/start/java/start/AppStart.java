package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.config2.ServerUrls;
import app.core.AppConfig;
import app.dratanex.UrlSwitcherPrefs;
import backend.BackendServer;
import com.peltebex.schedule.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start on this machine, with Robolectric as the host: starts the back-end stand-in,
 * points the app's test environment at it (the peltebex.test.host setting and the stored
 * BASE_URL_TAG), launches the manifest's launcher activity as Android would, and follows every
 * activity the app starts. For each screen it prints the class and the visible texts and saves a
 * PNG under target/screens/. Where a screen waits for a person (the privacy consent, the log-in
 * form), it does what a person would: agrees, and logs in with the phone given as start.phone
 * (default 13800000001) and the code the server sends.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AppStart {
    public static final File SCREENS = new File("target/screens");

    public BackendServer server;
    public int shot;
    public List<Activity> activities = new ArrayList<>();

    @Test
    public void run() throws Exception {
        // The server is started and its URL put in place before AppConfig.applyFlags, which reads
        // the host setting and the stored BASE_URL_TAG.
        server = BackendServer.start(0);
        System.setProperty(ServerUrls.TEST_HOST_PROPERTY, server.baseUrl());
        UrlSwitcherPrefs.putValue(RuntimeEnvironment.getApplication(), "BASE_URL_TAG", false);
        AppConfig.applyFlags();
        // Made before any screen is saved.
        SCREENS.mkdirs();
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // Twelve screenshots unless -Dstart.screens gives another count.
            follow(launch, Integer.getInteger("start.screens", 12));
        } finally {
            // The server stops even when a screen throws.
            server.stop();
        }
    }

    /** Starts intent and every activity started after it, up to max screens. */
    public void follow(Intent intent, int max) throws Exception {
        // shot counts screenshots, and act also takes them, so max limits screenshots rather than
        // activities.
        while (intent != null && shot < max) {
            // Every intent followed must name its component; one without a component fails here.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup takes the activity through create, start, resume and visible, as a launch
            // would.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            activities.add(controller.get());
            // Gives the screen's first requests time to answer before the screenshot.
            settle(1500);
            show(controller.get());
            act(controller.get());
            settle(3000);
            // Starts from the application context are recorded on the application, those from an
            // activity on that activity; the first one found is taken.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent == null) {
                for (Activity activity : activities) {
                    Intent next = shadowOf(activity).getNextStartedActivity();
                    if (next != null) {
                        intent = next;
                        break;
                    }
                }
            }
            // Only finishing activities are torn down; the others stay in activities and are still
            // searched for the starts they make.
            if (intent != null && controller.get().isFinishing()) {
                controller.pause().stop().destroy();
            }
        }
    }

    /** Runs the main looper while the app's requests and timers go on. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // idleFor advances the looper clock by 100 ms and runs what is due; the sleep lets
            // network threads run. In 1500 ms of real time that is up to 75 rounds, so the looper
            // clock can move as far as 7.5 s.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** What a person does on the screens that wait for one. */
    public void act(Activity activity) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Finds the consent dialog's agree button by its text, then shows the screen again without
        // the dialog.
        if (dialog != null && dialog.isShowing() && click(dialog.getWindow().getDecorView(), "同意")) {
            settle(1500);
            show(activity);
        }
        if (activity instanceof com.peltebex.schedule.baserooter.login.LoginActivity) {
            // Set with -Dstart.phone.
            String phone = System.getProperty("start.phone", "13800000001");
            ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
            // The checkbox is ticked before the code is requested and the form is submitted.
            activity.findViewById(R.id.checkbox_login).performClick();
            activity.findViewById(R.id.tv_btn_version_code).performClick();
            settle(1500);
            ((EditText) activity.findViewById(R.id.et_ver_code)).setText(server.lastCode(phone));
            show(activity);
            activity.findViewById(R.id.tv_submit).performClick();
            settle(1500);
        }
    }

    /** Clicks the first visible view whose text is text. */
    public static boolean click(View root, String text) {
        List<TextView> texts = new ArrayList<>();
        collect(root, TextView.class, texts);
        for (TextView view : texts) {
            // Takes the first match in depth-first order, among shown views only, with the text
            // trimmed.
            if (view.isShown() && text.equals(view.getText().toString().trim())) {
                view.performClick();
                return true;
            }
        }
        return false;
    }

    /**
     * Depth-first, parent before children; the root itself is included.
     */
    public static <T> void collect(View view, Class<T> type, List<T> into) {
        if (type.isInstance(view)) {
            into.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, into);
            }
        }
    }

    /** Prints the screen's class and visible texts and saves it, with its dialog, as PNGs. */
    public void show(Activity activity) throws Exception {
        // shot is raised before the files are named, so screenshots are numbered from 1.
        System.out.println("== screen " + (++shot) + ": " + activity.getClass().getName());
        print(activity.getWindow().getDecorView());
        save(activity.getWindow().getDecorView(), shot + "-" + activity.getClass().getSimpleName());
        // The latest dialog may come from an earlier screen; only one still showing is printed and
        // saved.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("   dialog:");
            print(dialog.getWindow().getDecorView());
            save(dialog.getWindow().getDecorView(), shot + "-" + activity.getClass().getSimpleName() + "-dialog");
        }
    }

    public static void print(View root) {
        List<TextView> texts = new ArrayList<>();
        collect(root, TextView.class, texts);
        for (TextView view : texts) {
            String text = view.getText().toString().trim();
            if (view.isShown() && !text.isEmpty()) {
                System.out.println("   " + text.replace('\n', ' '));
            }
        }
    }

    public static void save(View view, String name) throws Exception {
        // A view that is not yet measured is skipped, since createBitmap rejects a width or height
        // of 0.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(SCREENS, name + ".png"))) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
