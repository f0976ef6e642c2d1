/*
 * Sends requests through the app's request layer to a BackendServer and checks which callback
 * answers. Before each test a new server starts, the test-host property points at it, the
 * non-release environment is chosen and MMKV is set up. After each test the server stops and the
 * property is cleared. Result records the callback that ran, and await polls it while running the
 * main looper. The tests cover a code then login that is saved as the session, a wrong code, a
 * request sent with no session, an unreachable server, and a signature that the server accepts or
 * refuses.
 */
package app.http2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import app.config2.ServerUrls;
import app.core.AppConfig;
import app.core.LoginSession;
import app.core.ScheduleRequestHelper;
import app.http.ApiClient;
import app.net.ResponseCallback;
import app.storage.MmkvHelper;
import backend.BackendServer;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.schedule.baserooter.login.bean.UserLoginBean;
import com.peltebex.schedule.baserooter.login.bean.VerCodeBean;
import com.peltebex.schedule.timepage.bean.OrderMonthBeanV2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Requests built as the screens build them, through the app's request layer to the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpRequestTest {
    BackendServer server;
    Context context;

    /**
     * Holds the last callback: kind is failure, response or cancelled. code is the status on
     * failure or the type on cancel. bean is set only on response, and getTag returns the Result
     * itself.
     */
    static class Result implements ResponseCallback {
        String kind;
        int code;
        BaseHaloBean bean;

        public void onFailure(String tag, int status_code, String msg, BaseHaloBean bean) {
            kind = "failure";
            code = status_code;
        }

        public Object getTag() {
            return this;
        }

        public void onResponse(String tag, int status_code, String msg, BaseHaloBean bean) {
            kind = "response";
            this.bean = bean;
        }

        public void onCancelled(String tag, int type, String msg) {
            kind = "cancelled";
            code = type;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server choose a free port, and baseUrl carries that port into the
        // property.
        server = BackendServer.start(0);
        System.setProperty(ServerUrls.TEST_HOST_PROPERTY, server.baseUrl());
        AppConfig.setReleaseEnv(false);
        context = RuntimeEnvironment.getApplication();
        MmkvHelper.initMmkv(context);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(ServerUrls.TEST_HOST_PROPERTY);
    }

    /**
     * Polls up to 500 times with 10 ms waits, about five seconds, and idles the main looper each
     * time so callbacks posted there run. If nothing answered, it returns with kind still null.
     */
    static Result await(Result result) throws InterruptedException {
        for (int i = 0; i < 500 && result.kind == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result;
    }

    /**
     * Goes through requestAppScheduleAlt with method 2002 and tag "t", then waits with await.
     */
    Result post(String url, Class<?> bean, HLRequestParamsEntity params) throws InterruptedException {
        Result result = new Result();
        ScheduleRequestHelper.requestAppScheduleAlt(context, new HttpRequest.HttpRequestBuilder().setCallback(result)
                .setMethod(2002).setUrl(url).setTag("t").setResponseClass(bean).setParams(params));
        return await(result);
    }

    UserLoginBean login(String phone) throws Exception {
        // Asks for a code for the phone, then sends the server's last code for it to the auth URL.
        // A bean with iRet "1" is saved as the login session.
        Result code = post(AppConfig.phoneCodeUrl, VerCodeBean.class, new HLRequestParamsEntity().add("phone", phone).build());
        assertEquals("response", code.kind);
        assertTrue(code.bean instanceof VerCodeBean);

        Result login = post(AppConfig.scheduleAuthUrl, UserLoginBean.class,
                new HLRequestParamsEntity().add("phone", phone).add("code", server.lastCode(phone)).build());
        assertEquals("1", login.bean.iRet);
        UserLoginBean bean = (UserLoginBean) login.bean;
        LoginSession.saveLoginInfo(context, bean);
        return bean;
    }

    @Test
    public void phoneCodeThenLoginComesBackAsTheBeans() throws Exception {
        UserLoginBean bean = login("13800000001");
        assertNotNull(bean.data.token);
        // saveLoginInfo must have stored the token that came back in the bean.
        assertEquals(bean.data.token, LoginSession.getToken());
        assertEquals("13800000001", bean.data.user.phone);
    }

    @Test
    public void wrongCodeIsAnsweredWithTheServersMessage() throws Exception {
        // With a wrong code the answer still arrives through onResponse, with iRet "0" and a
        // non-empty info.
        Result login = post(AppConfig.scheduleAuthUrl, UserLoginBean.class,
                new HLRequestParamsEntity().add("phone", "13800000001").add("code", "000000").build());
        assertEquals("response", login.kind);
        assertEquals("0", login.bean.iRet);
        assertTrue(login.bean.info.length() > 0);
    }

    @Test
    public void aRequestWithoutSessionEndsInTheLoginExpiredPath() throws Exception {
        Result result = new Result();
        // No login has run in this test, so there is no session. The test expects onCancelled with
        // type -1003.
        ScheduleRequestHelper.requestAppSchedule(context, new HttpRequest.HttpRequestBuilder().setCallback(result)
                .setMethod(2001).setUrl(AppConfig.scheduleAllOrderMonthV3Url).setTag("month")
                .setResponseClass(OrderMonthBeanV2.class).setParams(new HLRequestParamsEntity().add("year", "2026")));
        await(result);
        assertEquals("cancelled", result.kind);
        assertEquals(-1003, result.code);
    }

    @Test
    public void anUnreachableServerReachesTheFailurePath() throws Exception {
        // With the server stopped the connection fails, and that must reach onFailure.
        server.stop();
        Result result = post(AppConfig.phoneCodeUrl, VerCodeBean.class, new HLRequestParamsEntity().add("phone", "1"));
        assertEquals("failure", result.kind);
    }

    @Test
    public void apiClientSignIsAcceptedAndAWrongSignRefused() throws Exception {
        login("13800000002");
        Result shared = new Result();
        // Goes through ApiClient's default path. The title mixes non-ASCII text and a percent
        // sign, yet the request must come back with iRet "1" and be recorded once under "share".
        ApiClient.getInstance(context).sendRequestDefault(2002, 0, "share",
                new HLRequestParamsEntity().add("page", "home").add("title", "婚礼 50%"), AppConfig.MERCHANT_SHARE_URL,
                BaseHaloBean.class, shared);
        assertEquals("1", await(shared).bean.iRet);
        assertEquals(1, server.recorded("share").size());

        Result forged = new Result();
        // Uses the same layer, but the signer appends "0" to the computed signature, so the server
        // must answer with iRet "0".
        HttpRequest.getInstance(context).execute(new HttpRequest.HttpRequestBuilder().setCallback(forged)
                .setMethod(2002).setUrl(AppConfig.phoneCodeUrl).setTag("t").setResponseClass(VerCodeBean.class)
                .setParams(new HLRequestParamsEntity().add("phone", "13800000001")).setUserAgent("ua").setAppId("app")
                .setSource("").setVisitor("").setRegion("").setToken("").setSigner(sign -> sign + "0"));
        assertEquals("0", await(forged).bean.iRet);
    }
}
