/*
 * Turns a tapped banner item into an action and styles the banner's page indicator. The item's
 * type string is first mapped to a small code, and that code picks one path: open a web page with
 * extra query parameters, read a JSON value and post a refresh event, launch a WeChat mini
 * program, or do nothing. The two open methods differ only in the share data they pass to the
 * dispatcher. The indicator helpers change padding, background and bottom margin of the
 * ConvenientBanner's indicator view. Every method is static, and no state is kept between calls.
 */
package com.peltebex.schedule.manager;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.peltebex.convenientbanner.ConvenientBanner;
import com.peltebex.schedule.PelteBexApplication;
import com.peltebex.schedule.R;
import com.peltebex.schedule.baserooter.bean.ShareData;
import com.peltebex.schedule.baserooter.webview.BridgeWebViewActivity;
import com.peltebex.schedule.baserooter.webview.WebViewActivity;
import com.peltebex.schedule.utils.AppUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import app.core.UserInfoCache;
import event.DataRefreshEvent;
import screen.ScreenUtils;
import library.base.bean.BaseLoginBean;
import library.bean.BannerItem;
import library.util.JsonUtil;

/**
 * banner点击事件管理类
 */
public class BannerManager {

    /**
     * Holds two string ids as public fields, with no behaviour of its own.
     */
    public class IMBean implements Serializable {
        public String agent_id;
        public String group_id;
    }

    /**
     * Converts 20dp to pixels through the application instance, so the value depends on the
     * device's screen density.
     */
    public static int getDefaultPadding() {
        return ScreenUtils.dp2px(PelteBexApplication.getApplicationInstance(), 20f);
    }

    /**
     * 打开banner
     */
    public static void openBanner(BannerItem item, Context mContext) {
        // Passes null as the share data; the dispatch that follows is the same as for
        // openBannerWithShare.
        dispatchBannerClick(item, mContext, null);
    }

    public static void openBannerWithShare(BannerItem item, Context mContext, ShareData shareData) {
        // Passes shareData through to the dispatcher in place of the null used by openBanner.
        dispatchBannerClick(item, mContext, shareData);
    }

    /**
     * 分发banner点击事件处理
     */
    public static void dispatchBannerClick(BannerItem item, Context mContext, ShareData shareData) {
        // A null item or a null type is ignored, so getBannerTypeEnum never gets a null string to
        // switch on.
        if (item != null && item.type != null) {
            // Unknown type strings map to -1, which matches no case below, so such banners do
            // nothing when tapped.
            int type = getBannerTypeEnum(item.type);
            switch (type) {
                case 0:
                    // 外链
                    if (!TextUtils.isEmpty(item.value)) {
                        String link = item.value;
                        // Picks the separator from whether a query already exists: "page?a=1"
                        // becomes "page?a=1&from=app", while "page" becomes "page?from=app".
                        link += link.contains("?") ? "&" : "?";
                        link += "from=app";
                        // The phone parameter is appended only for a logged-in user, so guests get
                        // a link that ends at from=app.
                        link += BaseLoginBean.isLogin() ? "&phone=" + UserInfoCache.getUserInfo(mContext).phone : "";
                        // The same link and title go to one of two web view screens, chosen by a
                        // flag in AppUtils.
                        if (AppUtils.isBridgeWebViewEnabled()) {
                            BridgeWebViewActivity.startTenCentWebView(mContext, link, item.title);
                        } else {
                            WebViewActivity.start(mContext, link, item.title);
                        }
                    }
                    break;
                case 1:
                    // app
                    if (!TextUtils.isEmpty(item.value)) {
                        Map<String, String> params;
                        try {
                            // The value must be a flat JSON object of string pairs, such as keys
                            // "page" and "id".
                            params = JsonUtil.fromJsonMap(item.value, new TypeToken<Map<String, String>>() {
                            }.getType());
                        } catch (JsonParseException e) {
                            // A parse failure becomes null, and the check below then ends this
                            // case with no action.
                            params = null;
                        }
                        if (params == null) {
                            break;
                        }
                        String page = params.get("page");
                        String id = params.get("id");
                        // A value without a "page" key, like an unknown page, does nothing.
                        switch (page == null ? "" : page) {
                            case "month_1":
                                // Posts the id from the value to EventBus subscribers; the id is
                                // null when the JSON has no "id" key.
                                EventBus.getDefault().post(new DataRefreshEvent(id));
                                break;
                        }
                    }
                    break;
                case 2:
                    //小程序
                    if (!TextUtils.isEmpty(item.value)) {
                        // The value must be a JSON object whose "user_name" and "path" keys name
                        // the mini program and the page inside it.
                        Map<String, String> params = JsonUtil.fromJsonMap(item.value, new TypeToken<Map<String, String>>() {
                        }.getType());
                        String id = params.get("user_name");
                        String path = params.get("path");
                        IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = id;
                        req.path = path;
                        // Asks WeChat to open the release build of the mini program.
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                        api.sendReq(req);
                    }
                    break;
                // The blank type is recognised but does nothing on tap.
                case 3:
                    // 空白附件
                    break;
            }
        }
    }

    /**
     * banner类型枚举
     */
    private static int getBannerTypeEnum(String type) {
        // Stays -1 when no case below matches, and the dispatcher treats that as "no action".
        int result = -1;
        switch (type) {
            case "link":
                result = 0;
                break;
            case "app":
                result = 1;
                break;
            case "miniapp":
                result = 2;
                break;
            case "blank":
                result = 3;
                break;
        }
        return result;
    }

    /**
     * 美化指示器的和banner的间距和颜色效果
     *
     * @param banner
     */
    public static void stylePageIndicator(ConvenientBanner banner) {
        View loPageTurningPoint = banner.getLoPageTurningPoint();
        // Converts 24dp to pixels and applies it to all four sides of the indicator container.
        loPageTurningPoint.setPadding(ScreenUtils.dp2px(PelteBexApplication.getApplicationInstance(), 24f), ScreenUtils.dp2px(PelteBexApplication.getApplicationInstance(), 24f), ScreenUtils.dp2px(PelteBexApplication.getApplicationInstance(), 24f), ScreenUtils.dp2px(PelteBexApplication.getApplicationInstance(), 24f));
        // Paints the indicator's background with the app's red colour resource.
        loPageTurningPoint.setBackgroundResource(R.color.red);
    }

    /**
     * 设置指示器底部距离
     *
     * @param banner     banner
     * @param bottomDiff 指示器底部距离
     */
    public static void setIndicatorBottomMargin(ConvenientBanner banner, int bottomDiff) {
        View loPageTurningPoint = banner.getLoPageTurningPoint();
        // The cast requires the indicator's parent to be a RelativeLayout; any other layout type
        // throws ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loPageTurningPoint.getLayoutParams();
        // bottomDiff is taken as pixels, because layout margins are pixel values.
        layoutParams.bottomMargin = bottomDiff;
        // Setting the params back onto the view makes it lay out again with the new margin.
        loPageTurningPoint.setLayoutParams(layoutParams);
    }
}
