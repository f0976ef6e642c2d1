/*
 * Variant of the bridge web page with immersion switched off, a light status-bar font and, when a
 * navigation bar exists, a black navigation bar. Its start methods launch this class with the
 * extras the parent reads.
 */
package com.peltebex.schedule.baserooter.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.gyf.immersionbar.ImmersionBar;
import com.peltebex.schedule.R;

public class BridgeWebViewHallActivity extends BridgeWebViewActivity {

    /**
     * The context must be an activity: the transition call casts it without a check, and no
     * FLAG_ACTIVITY_NEW_TASK is added.
     */
    public static void startTenCentWebView(Context context, String web_site, String website_title) {
        Intent intent = new Intent(context, BridgeWebViewHallActivity.class);
        intent.putExtra(EXTRA_WEB_SITE, web_site);
        intent.putExtra(EXTRA_WEBSITE_TITLE, website_title);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }
    public static void startWebViewWithoutActionBar(Context context, String website, String webTitle) {
        Intent intent = new Intent(context, BridgeWebViewHallActivity.class);
        intent.putExtra(EXTRA_WEB_SITE, website);
        intent.putExtra(EXTRA_WEBSITE_TITLE, webTitle);
        intent.putExtra(EXTRA_WEBSITE_TITLE, webTitle);
        intent.putExtra(WEB_PAGE_HAS_ACTION_BAR, 0);
        context.startActivity(intent);
        if(context instanceof Activity)
            ((Activity)context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }
    @Override
    public boolean isImmersionEnabled() {
        return false;
    }

    @Override
    public void initStatusBarColor() {
        // Colours the navigation bar black only on devices that have one, and does nothing while
        // immersionBar is null.
        if (immersionBar != null && ImmersionBar.hasNavigationBar(this))
            immersionBar.navigationBarColor(R.color.black).init();
    }

    @Override
    public void initStatusBar() {
        if (immersionBar != null)
            immersionBar.statusBarDarkFont(false).fitsSystemWindows(true).keyboardEnable(false).init();
    }
}
