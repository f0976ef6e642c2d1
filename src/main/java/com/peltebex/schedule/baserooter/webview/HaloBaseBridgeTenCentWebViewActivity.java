/*
 * Base activity that hosts a BridgeWebView from its layout, configures it, and loads the URL
 * passed in the intent. initView sets up the WebView, initData reads the URL and title extras, and
 * onLoadData loads webSite when autoLoad is true. loadWebPage either shows a no-network state with
 * retry or hands the URL to openUrl. openUrl loads web and file URLs in the WebView and sends
 * other schemes to an ACTION_VIEW intent. A Handler lets code post a load or a re-init, and
 * onDestroy cancels those before destroying the WebView.
 */
package com.peltebex.schedule.baserooter.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.toast.ToastUtils;

import app.util.AppInstallUtils;
import app.text.StringUtils;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.peltebex.schedule.R;
import com.peltebex.schedule.baserooter.HaloBaseShareActivity;
import com.peltebex.schedule.baserooter.layoutview.StateLayout;
import com.peltebex.schedule.baserooter.login.LoginActivity;
import com.peltebex.schedule.utils.AppUtils;
import com.tencent.smtt.sdk.WebSettings;

import app.log.Logger;

import app.util.NetworkUtil;

import viewutil.ViewFinder;

public class HaloBaseBridgeTenCentWebViewActivity extends HaloBaseShareActivity {

    public static final String EXTRA_WEB_SITE = "web_site";
    public static final String EXTRA_WEBSITE_TITLE = "website_title";

    public ViewGroup contentContainer;
    public BridgeWebView webView;//响应的webview
    public String webSite;//进入的url
    /**
     * Subclasses set this to false to stop onLoadData from loading webSite, so they can load a
     * page themselves.
     */
    public boolean autoLoad = true;
    public FrameLayout titleFrame;

    /**
     * Message codes for handler: MSG_LOAD_PAGE reloads webSite, and MSG_INIT_WEB_VIEW reruns
     * initWebView.
     */
    public static final int MSG_LOAD_PAGE = 0;
    public static final int MSG_INIT_WEB_VIEW = 1;
    @Override
    public void onLoadData() {
        super.onLoadData();
        if(autoLoad)
            loadWebPage(webSite);
    }

    public static void startTenCentWebView(Context context, String web_site, String website_title) {
        Intent intent = new Intent(context, HaloBaseBridgeTenCentWebViewActivity.class);
        intent.putExtra(EXTRA_WEB_SITE, web_site);
        intent.putExtra(EXTRA_WEBSITE_TITLE, website_title);
        context.startActivity(intent);
    }

    /**
     * Test builds use the webview_tenxun view and others use webview. The user-agent suffix lets
     * pages detect the app, and both file-URL settings keep file pages from reading other files or
     * other origins.
     */
    public final void initWebView() {
        titleFrame = (FrameLayout) findViewById(R.id.frameTitle);
        if(AppUtils.isTestVersion()) {
            webView = (BridgeWebView) ViewFinder.findView(rootView, R.id.webview_tenxun);
        } else {
            webView = (BridgeWebView) ViewFinder.findView(rootView, R.id.webview);
        }
        webView.setVisibility(View.VISIBLE);

        WebSettings webSettings = webView.getSettings();
        String ua = webSettings.getUserAgentString();
        webSettings.setUserAgentString(ua + "; haloquickWedding|Android");



        //设置不允许file页面通过脚本读取其他文件
        webSettings.setAllowFileAccessFromFileURLs(false);
        //设置不允许file页面跨源访问
        webSettings.setAllowUniversalAccessFromFileURLs(false);

    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_base_tencent_bridge_webview);
    }

    /**
     * When offline, it shows a toast and the no-network layout and installs a retry that calls
     * loadWebPage again with the same URL, ignoring taps that isFastClick(800) flags. When online,
     * the URL opens only if stateLayout exists and the URL is not empty; an empty URL just shows
     * the content view.
     */
    public void loadWebPage(final String url) {

        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.show(this, this.getResources().getString(R.string.no_network_please_check));
            showErrorLayout();
            showNoNetworkLayout();
            stateLayout.setRefreshListener(new StateLayout.RefreshListener() {
                @Override
                public void onRetry() {
                    if (AppInstallUtils.isFastClick(800)) return;
                    if (!TextUtils.isEmpty(url))
                        loadWebPage(url);
                }

                @Override
                public void onLoginClick() {
                    LoginActivity.startForResult(HaloBaseBridgeTenCentWebViewActivity.this);
                }
            });
            return;
        }

        if (stateLayout != null) {
            stateLayout.showContentView();
            if (!TextUtils.isEmpty(url))
                openUrl(url);
        }
    }

    @Override
    public void initView() {
        initWebView();
    }

    @Override
    public void initData() {
        webSite = getIntent().getStringExtra(EXTRA_WEB_SITE);
        String webTitle = getIntent().getStringExtra(EXTRA_WEBSITE_TITLE);
        if(titleView != null) {
            StringUtils.setTextOrHideWithFlag(titleView, webTitle, false);
        }
    }

    public void openUrl(String url) {
            if (url.startsWith("http:") ||
                url.startsWith("https:") ||
                url.startsWith("file:")) {
                webView.loadUrl(url);
            } else {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Logger.log("preview_url","preview_url:" + url);
    }

    /**
     * new Handler() binds to the looper of the thread that creates the activity, so messages are
     * handled there.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            switch (what) {
                case MSG_LOAD_PAGE:
                    loadWebPage(webSite);
                    break;
                case MSG_INIT_WEB_VIEW:
                    runInitWebView(HaloBaseBridgeTenCentWebViewActivity.this);
                    break;
            }
        }

    };

    @Override
    public void onDestroy() {
        // Pending messages are removed first so none can run against the destroyed WebView, which
        // is then nulled.
        if(handler != null)
            handler.removeCallbacksAndMessages(null);
        if (webView != null) {
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history before leaving the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public static void runInitWebView(HaloBaseBridgeTenCentWebViewActivity context) {
        context.initWebView();
    }
}
