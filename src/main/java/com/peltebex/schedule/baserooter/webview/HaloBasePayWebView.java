/*
 * Routes each page navigation and feeds payment results back to the page. The BridgeWebViewClient
 * installed in initView handles bridge messages itself and passes every other URL to handleUrl.
 * handleUrl opens "alipays" links in the installed app, sends Alipay download links to the app
 * market, loads all other URLs in the web view, and records in isPayRetry which path it took. When
 * a load fails, showErrorAndRetry reads that flag to choose what a refresh tap does. Results
 * posted on EventBus reach onPayResult, which passes them to JavaScript.
 */
package com.peltebex.schedule.baserooter.webview;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.peltebex.schedule.PelteBexApplication;
import com.peltebex.schedule.R;
import com.peltebex.schedule.baserooter.layoutview.StateLayout;
import com.peltebex.schedule.baserooter.webview.bean.PayResultBean;
import com.tencent.smtt.sdk.WebView;

import java.util.List;

import library.util.JsonUtil;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util.NetworkUtil;
import app.toast.ToastUtils;
import app.util.AppInstallUtils;

//支付
public class HaloBasePayWebView extends HaloBaseBridgeTenCentWebViewActivity {

    /**
     * Matched as a URL prefix in handleUrl, so "alipays:..." links leave the web view.
     */
    public String alipayScheme = "alipays";
    /**
     * Matched with contains, so the host may appear anywhere in the URL, even in a query
     * parameter.
     */
    public String ALIPAY_HOST = "https://t.alipayobjects.com";
    /**
     * Used both to check that the app is installed and as the market details id.
     */
    public String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";
    /**
     * Rewritten by handleUrl on every navigation; true only after an alipays link, and then a
     * refresh does not reload webSite.
     */
    public boolean isPayRetry = false;


    @Override
    public void initView() {
        super.initView();
        // Needed so that onPayResult receives the PayResultBean posted on EventBus.
        setEventBusEnabled(true);// 等待微信支付结果（PayManager）
        // 设置WebViewClient
        webView.setWebViewClient(new BridgeWebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The error state is shown before the client's default handling runs.
                showErrorAndRetry();
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Bridge messages are handled by the bridge client; every other navigation,
                // including plain H5 pages, goes through handleUrl.
                if (super.shouldOverrideUrlLoading(view, url)) {
                    return true;
                }
                handleUrl(view, url);
                // Returning true even after handleUrl has loaded the page stops the WebView from
                // loading the same URL a second time.
                return true;
            }

        });
    }

    /** WeChat Pay's result (WXPayEntryActivity -> PayManager), handed on to the page. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResult(PayResultBean result) {
        // Builds {"action":"payResult","data":<result as JSON>} for the "commonNotify" handler;
        // the null callback means no reply is expected.
        webView.callHandler("commonNotify", "{\"action\":\"payResult\",\"data\":" + JsonUtil.toJson(result) + "}", null);
    }

    /**
     * 展示缺省页，并重试
     */
    public final void showErrorAndRetry() {
        ToastUtils.show(HaloBasePayWebView.this, PelteBexApplication.getApplicationInstance().getString(R.string.no_network_please_check));

        // 加载空页面
        webView.loadData("", "text/html", "UTF-8");

        if (stateLayout != null) {
            stateLayout.showErrorState();
        }

        // The pay branch only restores the content once the network is back, so the page is not
        // reloaded; the other branch reloads webSite.
        if (isPayRetry) {
            stateLayout.setRefreshListener(new StateLayout.RefreshListener() {
                @Override
                public void onRetry() {
                }

                @Override
                public void onRefresh() {
                    // Taps within 600 ms of the previous one are ignored.
                    if (AppInstallUtils.isFastDoubleClick(600)) return;
                    if (NetworkUtil.isNetworkAvailable(HaloBasePayWebView.this)) {
                        stateLayout.showContent();
                    } else {
                        stateLayout.showErrorState();
                        ToastUtils.show(HaloBasePayWebView.this, PelteBexApplication.getApplicationInstance().getString(R.string.no_network_please_check));
                    }
                }
            });
        } else {
            stateLayout.setRefreshListener(new StateLayout.RefreshListener() {
                @Override
                public void onRetry() {
                }

                @Override
                public void onRefresh() {
                    if (AppInstallUtils.isFastDoubleClick(600)) return;
                    // 加载异常的时候，重新加载指定的页面
                    if (!TextUtils.isEmpty(webSite)) {
                        if (NetworkUtil.isNetworkAvailable(HaloBasePayWebView.this)) {
                            stateLayout.showContent();
                            openUrl(webSite);
                        } else {
                            stateLayout.showErrorState();
                            ToastUtils.show(HaloBasePayWebView.this, PelteBexApplication.getApplicationInstance().getString(R.string.no_network_please_check));
                        }
                    }
                }
            });
        }

    }

    public final void handleUrl(WebView view, String url) {
        // The scheme is tested before the host, so an alipays link that also contains ALIPAY_HOST
        // still goes to the app.
        if (url.startsWith(alipayScheme)) {
            isPayRetry = true;
            //预防没有安装app，闪退问题
            openAppIfInstalled(ALIPAY_PACKAGE, url);
        } else if (url.contains(ALIPAY_HOST)) {
            isPayRetry = false;
            // 支付宝下载页，跳转应用市场
            openMarket(ALIPAY_PACKAGE);
        } else {
            isPayRetry = false;
            //继续使用WebView 加载H5页面
            view.loadUrl(url);
        }
    }


    //预防没有安装app，闪退问题
    public final void openAppIfInstalled(String packgeName, String url) {
        try {
            // Throws NameNotFoundException when the app is not installed; the catch below then
            // drops the URL and the page stays as it was.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(packgeName, 0);
            Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
            resolveIntent.setPackage(packageInfo.packageName);
            // Lists launchable activities limited to the package, which confirms the app can be
            // started.
            List<ResolveInfo> resolveinfoList = getPackageManager().queryIntentActivities(resolveIntent, 0);
            ResolveInfo resolveinfo = resolveinfoList.iterator().next();
            Log.e("startActivity", resolveinfo + "");
            if (resolveinfo != null) {
                // 用户已经安装了支付宝
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // 用户未安装支付宝
        }
    }

    /**
     * 跳转应用市场
     *
     * @param packgeName
     */
    public void openMarket(String packgeName) {
        try {
            Uri uri = Uri.parse("market://details?id=" + packgeName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show(HaloBasePayWebView.this, "您没有安装应用市场,请先安装应用市场");
        }
    }
}
