/*
 * Wraps the SDK WebView with fixed browser settings and an optional horizontal progress bar drawn
 * inside the page. Every constructor leads into configureSettings, which also installs
 * ProgressChromeClient and a download handler. setLoadingProgress or setHasLoadingProgress then
 * adds the bar and reruns configureSettings. ProgressChromeClient fills or hides the bar as pages
 * load, while onScrollChanged moves it by the scroll offset so it stays at the visible top edge.
 */
package library.special.webview.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.peltebex.schedule.R;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import app.util.NetworkUtil;

public class ProgressXWebView extends WebView {

	public Context context;

	public ProgressXWebView(Context context) {
		// Chains to the three-argument constructor with null attributes and style 0, so init runs
		// once per instance.
		this(context, null);
	}

	public ProgressXWebView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ProgressXWebView(Context context, AttributeSet attrs, int i) {
		super(context, attrs, i);
		// Stored before init because the progress bar setters build their ProgressBar from this
		// field.
		this.context = context;
		init();
	}

	private void init() {
		configureSettings();
	}

	public final void configureSettings() {
		setVerticalScrollBarEnabled(false);
		setHorizontalScrollBarEnabled(false);
		getSettings().setJavaScriptEnabled(true);
		getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// 启用插件(比如Flash)
		getSettings().setPluginsEnabled(true);
		getSettings().setUseWideViewPort(true);
		getSettings().setLoadWithOverviewMode(true);
		// 不显示webview缩放按钮
		getSettings().setDisplayZoomControls(false);

		// 是否允许访问文件
		getSettings().setAllowFileAccess(true);
		// 支持通过JS打开新窗口
		getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// 自动加载图片
		getSettings().setLoadsImagesAutomatically(true);
		// 设置WebView的缓存模式
		if (NetworkUtil.isNetworkAvailable(getContext())) {
			// The cache mode is chosen once, from connectivity at the moment settings are applied:
			// online always reloads from the network, offline serves cached pages when present.
			getSettings().setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
		} else {
			getSettings().setCacheMode(android.webkit.WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		// 开启应用程序缓存
		getSettings().setAppCacheEnabled(true);
		// 开启db storage API支持
		getSettings().setDatabaseEnabled(true);
		// 开启DOM storage API支持
		getSettings().setDomStorageEnabled(true);
		// 设置缓存大小
		getSettings().setAppCacheMaxSize(Long.MAX_VALUE);
		// 支持多窗口
		getSettings().setSupportMultipleWindows(true);
		// 启用地理位置
		getSettings().setGeolocationEnabled(true);
		// The marker is appended directly to the default user agent string, with no separator.
		getSettings().setUserAgentString(getSettings().getUserAgentString() + "sampleapp");

		// 同步cookie
		CookieSyncManager.createInstance(getContext());
		CookieSyncManager.getInstance().sync();
		// Remote debugging of page content follows the app's debuggable flag, so it is on only in
		// debuggable builds.
		WebView.setWebContentsDebuggingEnabled((getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

		// 允许在安全环境(HTTPS)中加载 HTTP 的图片、音视频等被动内容
		getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

		setWebChromeClient(new ProgressChromeClient());
		// Downloads go to whatever app handles ACTION_VIEW for the URL; when the view's context is
		// not an Activity, the request is dropped.
		setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				if (getContext() instanceof Activity) {
					((Activity) getContext()).startActivity(intent);
				}
			}
		});
	}

	/**
	 * Height in pixels for the bar's layout params; it affects only bars created after it is set.
	 */
	public int progressBarHeight = 6;
	public boolean loadingProgressEnabled = false;
	public ProgressBar progressBar;

	/**
	 * With enabled true, adds a new bar styled by the given drawable at the content's top-left;
	 * with false, only clears the flag, and ProgressChromeClient hides any existing bar on the
	 * next progress update.
	 */
	public void setLoadingProgress(boolean enabled, int resDrawable) {
		loadingProgressEnabled = enabled;
		if (loadingProgressEnabled) {
			progressBar = new ProgressBar(context);
			progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
			progressBar.setProgressDrawable(getResources().getDrawable(resDrawable));
			progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, progressBarHeight, 0, 0));
			addView(progressBar);
		}
		// 使界面生效
		configureSettings();
	}

	/**
	 * Same as setLoadingProgress, but always uses the bundled progressbar_webview drawable.
	 */
	public void setHasLoadingProgress(boolean enabled) {
		loadingProgressEnabled = enabled;
		if (loadingProgressEnabled) {
			progressBar = new ProgressBar(context);
			progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
			progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_webview));
			progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, progressBarHeight, 0, 0));
			addView(progressBar);
		}
		// 使界面生效
		configureSettings();
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		if (progressBar != null) {
			AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
			// The bar's position is in content coordinates, so copying the scroll offset keeps it
			// pinned to the visible top-left corner as the page scrolls.
			params.x = l;
			params.y = t;
			progressBar.setLayoutParams(params);
		}
		super.onScrollChanged(l, t, oldl, oldt);
	}

	public class ProgressChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int progress) {
			if (loadingProgressEnabled) {
				if (progressBar != null) {
					// At 100 the bar is hidden rather than removed, and the next load below 100
					// shows it again.
					if (progress == 100) {
						progressBar.setVisibility(GONE);
					} else {
						if (progressBar.getVisibility() == GONE) progressBar.setVisibility(VISIBLE);
						progressBar.setProgress(progress);
					}
				}
			} else {
				if (progressBar != null) progressBar.setVisibility(GONE);
			}
			super.onProgressChanged(view, progress);
		}
	}
}
