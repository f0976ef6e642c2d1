package testsupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.config2.ServerUrls;
import app.core.AppConfig;
import app.core.LoginGate;
import app.core.LoginSession;
import app.core.ScheduleRequestHelper;
import app.dratanex.UrlSwitcherPrefs;
import app.http2.HttpRequest;
import app.net.ResponseCallback;
import backend.BackendServer;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.schedule.R;
import com.peltebex.schedule.baserooter.login.bean.UserLoginBean;
import com.peltebex.schedule.baserooter.login.bean.VerCodeBean;
import com.peltebex.schedule.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Base of the tests that run the app against the back-end stand-in: the app's manifest
 * Application, the test environment pointed at a fresh server, and the waits the app's
 * asynchronous requests need.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static final String ADMIN_PHONE = "13800000001";
    public static final String STAFF_PHONE = "13800000002";

    protected BackendServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        // The base URL is read back from the server below rather than assumed from the port
        // passed.
        server = BackendServer.start(0);
        System.setProperty(ServerUrls.TEST_HOST_PROPERTY, server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        UrlSwitcherPrefs.putValue(app, "BASE_URL_TAG", false);
        AppConfig.applyFlags();
        // A new start of the app: no log-in screen is open yet.
        LoginGate.getInstance().resetLoginState();
    }

    /** The screens a test started, taken down after it so they leave no EventBus subscribers behind. */
    protected final java.util.List<ActivityController<?>> started = new java.util.ArrayList<>();

    @After
    public void stopServer() {
        // A controller the test already finished or destroyed throws here; that is caught so the
        // others are still taken down.
        for (ActivityController<?> controller : started) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished or destroyed by the test
            }
        }
        server.stop();
        // Cleared so a later test never points at this stopped server.
        System.clearProperty(ServerUrls.TEST_HOST_PROPERTY);
    }

    /** Runs the main looper for a while, so that requests come back and timers fire. */
    public static void settle(long millis) {
        // Runs on the wall clock: each pass moves the looper 50 ms ahead, and the 10 ms sleep
        // gives background threads real time to answer. settle(1500) makes at most 150 passes, so
        // the looper can move up to 7.5 s while 1.5 s pass.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Rethrown unchecked so callers need no throws clause.
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the main looper until done holds, for five seconds at most, and fails if it still doesn't. */
    public static void waitFor(java.util.function.BooleanSupplier done) {
        // At most 100 × settle(50), about 5 s; the check after the loop fails the test if done
        // still doesn't hold.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) settle(50);
        assertTrue(done.getAsBoolean());
    }

    /** Logs phone in through the app's own requests, as the log-in screen does, and keeps the session. */
    public UserLoginBean login(String phone) {
        // First the code is asked for, then the log-in is sent with the code the server recorded
        // for that phone.
        BaseHaloBean code = request(2002, AppConfig.phoneCodeUrl, VerCodeBean.class, new HLRequestParamsEntity().add("phone", phone).add("type", "login"));
        if (!(code instanceof VerCodeBean)) {
            throw new AssertionError("no log-in code for " + phone);
        }
        UserLoginBean bean = (UserLoginBean) request(2002, AppConfig.scheduleAuthUrl, UserLoginBean.class,
                new HLRequestParamsEntity().add("phone", phone).add("code", server.lastCode(phone)));
        LoginSession.saveLoginInfo(app, bean);
        return bean;
    }

    /** One request through ScheduleRequestHelper; the bean it came back as, or null. */
    public BaseHaloBean request(int method, String url, Class<?> beanClass, HLRequestParamsEntity params) {
        // One-element arrays, because the anonymous callback can only write through final locals.
        final BaseHaloBean[] result = new BaseHaloBean[1];
        final boolean[] done = new boolean[1];
        ResponseCallback callback = new ResponseCallback() {
            // Failure and cancel end the wait but leave the result null.
            public void onFailure(String tag, int code, String msg, BaseHaloBean bean) {
                done[0] = true;
            }

            public Object getTag() {
                return this;
            }

            public void onResponse(String tag, int code, String msg, BaseHaloBean bean) {
                result[0] = bean;
                done[0] = true;
            }

            public void onCancelled(String tag, int type, String msg) {
                done[0] = true;
            }
        };
        ScheduleRequestHelper.requestAppSchedule(app, new HttpRequest.HttpRequestBuilder().setCallback(callback)
                .setMethod(method).setUrl(url).setTag("test").setResponseClass(beanClass).setParams(params));
        // Waits at most 300 × 20 ms, about 6 s; a request that never calls back returns null
        // without failing here.
        for (int i = 0; i < 300 && !done[0]; i++) {
            settle(20);
        }
        return result[0];
    }

    /** Starts an activity as Android would and lets its first requests come back. */
    public <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Recorded so stopServer takes the screen down after the test.
        started.add(controller);
        settle(800);
        return controller;
    }

    /** Agrees to the first start's privacy consent, as a person would (the SDKs and push start); forgets the screens it opened. */
    public void agreeToPrivacy() {
        start(SplashActivity.class, new Intent());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        settle(300);
        // Empties the queue of started activities, so a test's nextStarted sees only screens it
        // opened itself.
        while (nextStarted() != null) {
        }
    }

    /** The next activity the app started, from any of its screens. */
    public Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }
}
