/*
 * Shows one web page named by intent extras. start packs the URL and title; initData reads them
 * back and rewrites "is_full=true" to "is_full=false"; initView configures the CustomWebView; and
 * initNetData loads the URL when loadOnStart is set. loadPage reads the url field that initData
 * sets, so initData must run first. Without a network, loadPage shows the error layout with a
 * refresh listener; otherwise openUrl loads web and file URLs in place and gives any other scheme
 * to an external activity. The Back key walks the web history, and onDestroy cancels pending
 * messages and destroys the view.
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
import android.webkit.WebSettings;
import android.widget.FrameLayout;

import com.peltebex.schedule.R;
import com.peltebex.schedule.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.schedule.baserooter.layoutview.StateLayout;
import com.peltebex.schedule.baserooter.login.LoginActivity;
import com.peltebex.schedule.view.CustomWebView;

import app.log.Logger;
import app.util.NetworkUtil;
import app.toast.ToastUtils;
import viewutil.ViewFinder;
import app.util.AppInstallUtils;
import app.text.StringUtils;

/**
 * 活动 - 一般网页Activity
 */
public class WebViewActivity extends HaloBaseHttpAppActivity {

    public static final String TAG = "WebViewActivity";

    /**
     * Extra keys that start writes and initData reads back.
     */
    public static final String EXTRA_WEB_SITE = "web_site";
    public static final String EXTRA_WEBSITE_TITLE = "website_title";
    /**
     * Set in initData; read by initNetData and by MSG_LOAD_PAGE.
     */
    public String url;

    public FrameLayout titleFrame;
    public CustomWebView webView;

    /**
     * When false, initNetData loads nothing, and the page must come from loadPage or
     * MSG_LOAD_PAGE.
     */
    public boolean loadOnStart = true;

    public static void start(Context context, String webSite, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_WEB_SITE, webSite);
        intent.putExtra(EXTRA_WEBSITE_TITLE, title);
        context.startActivity(intent);
    }

    public static final int MSG_LOAD_PAGE = 0;// 加载H5页面
    public static final int MSG_INIT_WEB_VIEW = 1;// 初始化webview
    /**
     * Created during field initialization, so it runs on the looper of the thread that builds the
     * activity; onDestroy removes its messages.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_LOAD_PAGE:// 加载指定链接地址
                    loadPage(url);
                    break;
                case MSG_INIT_WEB_VIEW:// 初始化WebView
                    setupWebView(WebViewActivity.this);
                    break;
            }
        }
    };


    /**
     * Static entry that lets the handler reach the private initWebView.
     */
    public static void setupWebView(WebViewActivity activity) {
        activity.initWebView();
    }

    private void initWebView() {
        titleFrame = (FrameLayout) findViewById(R.id.frameTitle);

        webView = (CustomWebView) ViewFinder.findView(rootView, R.id.webview);
        webView.setVisibility(View.VISIBLE);
        WebSettings webSettings = webView.getSettings();
        String ua = webSettings.getUserAgentString();
        // Appends "; haloquickWedding|Android" to the default user agent so pages can recognise
        // the app.
        webSettings.setUserAgentString(ua + "; haloquickWedding" + "|" + "Android");// 修改ua
        // Stops file: pages from reading other files or other origins.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
    }

    public void openUrl(String url) {
        // The prefix test is case-sensitive, so "HTTP:" or "tel:123" go to an ACTION_VIEW intent
        // instead.
        if (url.startsWith("http:") || url.startsWith("https:") || url.startsWith("file:")) {
            webView.loadUrl(url);
        } else {
            try {
                Uri webUrl = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, webUrl);
                startActivity(intent);
            } catch (Exception e) {
                // A URL that no activity can handle is logged and otherwise ignored.
                e.printStackTrace();
            }
        }
        // Logged for both branches, including the intent path.
        Logger.log("preview_url", "preview_url:" + url);
    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_webview);
    }

    @Override
    public void initNetData() {
        super.initNetData();
        // 网络
        if (loadOnStart) {
            loadPage(url);
        }
    }


    @Override
    public void initView() {
        // 初始化Webview
        initWebView();
    }


    @Override
    public void onDestroy() {
        // 删除消息通知
        if (messageHandler != null) {
            // A null token removes every pending message, so loadPage or setupWebView cannot run
            // after destruction.
            messageHandler.removeCallbacksAndMessages(null);
        }
        // 清理WebView
        if (webView != null) {
            webView.clearHistory();
            webView.destroy();
            // Cleared so the later checks see the view as gone.
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the web history first and closes the activity only when there is none.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initData() {
        url = getIntent().getStringExtra(EXTRA_WEB_SITE);
        // replaceAll changes every occurrence, for example "p?is_full=true" becomes
        // "p?is_full=false".
        if(url.contains("is_full=true")){
            url = url.replaceAll("is_full=true", "is_full=false");
        }
        String title = getIntent().getStringExtra(EXTRA_WEBSITE_TITLE);
        if (null != titleView) {
            StringUtils.setTextOrHideWithFlag(titleView, title, false);
        }
    }


    /**
     * 加载页面
     */
    public void loadPage(String url) {
        // 判断网络是否可用
        if (!NetworkUtil.isNetworkAvailable(this)) {
            // 网络未连接
            ToastUtils.show(this, getResources().getString(R.string.no_network_please_check));
            // Error layout and loading indicator are set before the listener, which lets the user
            // try again.
            showErrorLayout();
            hideLoading();//关闭网页加载
            // 设置刷新
            stateLayout.setRefreshListener(new StateLayout.RefreshListener() {
                @Override
                public void onRefresh() {

                    // Taps within 800 ms are ignored; a retry calls loadPage again with the same
                    // url, so it repeats until the network returns.
                    if (AppInstallUtils.isFastDoubleClick(800)) return;
                    if (!TextUtils.isEmpty(url)) {
                        loadPage(url);
                    }
                }

                @Override
                public void onRetry() {
                    // 重新填写信息
                    LoginActivity.startForResult(WebViewActivity.this);
                }
            });
        } else {
            // When stateLayout is null, nothing is loaded even with a working network.
            if (null != stateLayout) {
                stateLayout.showContent();
                if (!TextUtils.isEmpty(url)) {
                    openUrl(url);
                }

            }
        }
    }
}
