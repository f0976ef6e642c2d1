/*
 * The static helpers page, call, loaded and open are also used by ShareFunHandlerTest. open starts
 * BridgeWebViewActivity and then fires onPageFinished, after which the bridge script appears among
 * the evaluated JavaScript. call sends a commonActionV2 message through the native send method,
 * the same way the page's script would. An answer comes back as JavaScript evaluated in the
 * WebView, tagged with responseId cb_<action>. An action with no handler gets no answer at all.
 */
package com.peltebex.schedule.baserooter.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import app.core.LoginSession;

import com.peltebex.schedule.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

import testsupport.AppTest;

/** Web pages: the page's bridge calls (commonActionV2) reach the handlers through JsRouter and are answered. */
public class BridgeWebViewActivityTest extends AppTest {

    /** The X5 WebView runs on the system WebView here (no X5 core): the page behind it. */
    public static ShadowWebView page(HaloBaseBridgeTenCentWebViewActivity activity) {
        return shadowOf((android.webkit.WebView) activity.webView.getView());
    }

    /** What the page's half of the bridge sends: WebViewJavascriptBridge.callHandler("commonActionV2", data, callback). */
    static void call(ShadowWebView page, String action, String data) throws Exception {
        Object bridge = page.getJavascriptInterface("WebViewJavascriptBridgeNative");
        // The method is found by reflection because the bridge's type is not known here.
        // setAccessible lets the call go through even if that type is not public.
        Method send = bridge.getClass().getMethod("send", String.class);
        send.setAccessible(true);
        JSONObject call = new JSONObject().put("action", action).put("data", data);
        // The action and its data are packed into a JSON string inside the outer data field. For
        // halo_fun_page the callbackId is cb_halo_fun_page, and the answer must echo it as its
        // responseId.
        send.invoke(bridge, new JSONObject().put("handlerName", "commonActionV2").put("data", call.toString()).put("callbackId", "cb_" + action).toString());
        // Handlers answer in posted work, so settle runs it before the caller reads the page.
        settle(100);
    }

    /** The page has loaded: the WebView tells its client, as it does when a page finishes. */
    public static void loaded(HaloBaseBridgeTenCentWebViewActivity activity) {
        android.webkit.WebView view = (android.webkit.WebView) activity.webView.getView();
        // The shadow WebView never really loads a page, so the client's onPageFinished is called
        // directly with the last loaded URL.
        page(activity).getWebViewClient().onPageFinished(view, page(activity).getLastLoadedUrl());
    }

    public static BridgeWebViewActivity open(AppTest test, String url) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), BridgeWebViewActivity.class).putExtra("web_site", url).putExtra("website_title", "活动");
        BridgeWebViewActivity activity = test.start(BridgeWebViewActivity.class, intent).get();
        loaded(activity);
        return activity;
    }

    @Test
    public void pageLoadsAndItsBridgeCallsReachTheHandlers() throws Exception {
        login(STAFF_PHONE);
        BridgeWebViewActivity activity = open(this, server.baseUrl() + "/h5/activity");
        ShadowWebView page = page(activity);
        assertEquals(server.baseUrl() + "/h5/activity", page.getLastLoadedUrl());
        assertTrue(page.getLastEvaluatedJavascript().contains("window.WebViewJavascriptBridge="));
        assertEquals(View.VISIBLE, activity.titleFrame.getVisibility());

        // visible "0" hides the title frame.
        call(page, "halo_ui_topbar", "{\"visible\":\"0\"}");
        assertEquals(View.GONE, activity.findViewById(R.id.frameTitle).getVisibility());

        // get_token_region answers with the session token under the caller's responseId.
        call(page, "halo_fun_page", "{\"get_token_region\":\"1\"}");
        String answer = page.getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("\"responseId\":\"cb_halo_fun_page\"") && answer.contains(LoginSession.getToken()));

        call(page, "halo_ui_statusbar", "{\"get_height\":\"1\",\"text_color\":\"white\"}");
        assertTrue(page.getLastEvaluatedJavascript().contains("cb_halo_ui_statusbar"));

        // close_page finishes the activity.
        call(page, "halo_fun_page", "{\"close_page\":\"1\"}");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anUnknownActionIsDroppedUnanswered() throws Exception {
        login(STAFF_PHONE);
        BridgeWebViewActivity activity = open(this, "file:///android_asset/none.html");
        ShadowWebView page = page(activity);
        String before = page.getLastEvaluatedJavascript();
        call(page, "halo_fun_unknown", "{}");
        // An unknown action changes nothing: the last evaluated script is still the one from
        // before the call.
        assertEquals(before, page.getLastEvaluatedJavascript());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void plainWebPageLoadsInItsWebView() {
        Intent intent = new Intent(app, WebViewActivity.class).putExtra("web_site", server.baseUrl() + "/h5/terms?is_full=true").putExtra("website_title", "用户协议");
        WebViewActivity activity = start(WebViewActivity.class, intent).get();
        // WebViewActivity loads the given URL with is_full=true turned into is_full=false.
        assertEquals(server.baseUrl() + "/h5/terms?is_full=false", shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals("用户协议", activity.titleView.getText().toString());
    }
}
