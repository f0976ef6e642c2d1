/*
 * Starts HaloBasePayWebView on the server's /h5/pay page, then delivers two WeChat pay responses
 * through MMessageActV2.send and reads the JavaScript the page last evaluated. errCode 0 must
 * reach the page as a commonNotify payResult with iRet "1", and -2 as iRet "0".
 */
package com.peltebex.schedule.wxapi;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.peltebex.schedule.baserooter.webview.BridgeWebViewActivityTest;
import com.peltebex.schedule.baserooter.webview.HaloBasePayWebView;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import testsupport.AppTest;

/** Pay callback: WeChat's pay response Intent reaches PayManager, which tells the waiting pay page. */
public class WXPayEntryActivityTest extends AppTest {

    /** What WeChat does when a pay ends: it starts the app's .wxapi.WXPayEntryActivity with the response. */
    Intent payResponse(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // args.bundle carries both the response fields and this token key.
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = bundle;
        // Under Robolectric the started activity is recorded, not run, so nextStarted returns that
        // Intent for the test to build itself.
        MMessageActV2.send(app, args);
        return nextStarted();
    }

    @Test
    public void thePayResultReachesTheWaitingPage() {
        Intent intent = new Intent(app, HaloBasePayWebView.class).putExtra("web_site", server.baseUrl() + "/h5/pay");
        HaloBasePayWebView page = start(HaloBasePayWebView.class, intent).get();
        BridgeWebViewActivityTest.loaded(page);
        ShadowWebView view = BridgeWebViewActivityTest.page(page);

        // Each Intent is built into a real WXPayEntryActivity, which must be finishing right after
        // it hands on the response.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, payResponse(0)).setup().get();
        settle(100);
        assertTrue(entry.isFinishing());
        String told = view.getLastEvaluatedJavascript();
        // The script holds a JSON string inside a JavaScript string, so the quotes around iRet's
        // value appear escaped.
        assertTrue(told, told.contains("commonNotify") && told.contains("payResult") && told.contains("iRet\\\":\\\"1"));

        // A cancelled pay, errCode -2, reaches the same page as iRet 0.
        Robolectric.buildActivity(WXPayEntryActivity.class, payResponse(-2)).setup();
        settle(100);
        assertTrue(view.getLastEvaluatedJavascript().contains("iRet\\\":\\\"0"));
    }
}
