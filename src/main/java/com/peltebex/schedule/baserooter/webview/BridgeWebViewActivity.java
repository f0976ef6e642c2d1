/*
 * Web page activity on the X5 WebView base that adds a JS bridge, image upload for page file
 * inputs, Umeng account binding and a share-record request. Pages post messages through the
 * "commonActionV2" handler; handleJsMessage parses each into a JsBaseBean and hands it to
 * JsRouter. Results go back to the page through sendCommonNotify on "commonNotify", as the Umeng
 * listener does after binding. A page file input reaches the image choosers, which store the
 * WebView callback; onActivityResult later delivers the picked Uri and clears it.
 */
package com.peltebex.schedule.baserooter.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import app.core.LoginSession;

import app.http.ApiClient;

import app.toast.ToastUtils;

import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.schedule.R;
import com.peltebex.schedule.baserooter.webview.bean.JsParams;
import com.peltebex.schedule.baserooter.webview.bean.base.JsBaseBean;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.log.Logger;

import app.jsbridge.JsRouter;

import java.util.Map;

import webbridge.JsBridgeInterface;
import webbridge.JsCallback;
import webbridge.JsMessageHandler;

import library.util.JsonUtil;

import app.core.AppConfig;

public class BridgeWebViewActivity extends HaloBaseBridgeTenCentWebViewActivity implements JsMessageHandler{

    public static final String TAG = "BridgeWebViewActivity";

    /**
     * Request codes that tell onActivityResult whether to answer the single-Uri or the Uri-array
     * callback.
     */
    public static final int REQUEST_PICK_IMAGE = 1;
    public static final int REQUEST_PICK_IMAGES = 2;

    /**
     * Int extra read in initView: 1, the default when absent, shows titleFrame, and any other
     * value hides it.
     */
    public static final String WEB_PAGE_HAS_ACTION_BAR = "has_action_bar";

    public static final String WEB_VIEW_SHARE_MINI_APP = "share_mini_app";

    /**
     * Pending WebView callbacks, set when a chooser opens and nulled after one value is delivered,
     * so each is answered at most once.
     */
    public ValueCallback<Uri> fileUploadCallback;
    public ValueCallback<Uri[]> fileUploadCallbackArray;

    /**
     * The base class sees every response first; this override only singles out the share-record
     * response by its tag.
     */
    @Override
    public void onRequestSuccess(String tag, int id, String msg, BaseHaloBean bean) {
        super.onRequestSuccess(tag, id, msg, bean);
        if (requestRecordTag.equals(tag)) {
            if ("1".equals(bean.iRet)) {
            }
        }
    }

    /**
     * Starting an activity from a non-activity context without FLAG_ACTIVITY_NEW_TASK fails, hence
     * the flag; the slide transition needs an activity, so it runs only then.
     */
    public static void startTenCentWebView(Context context, String web_site, String website_title) {
        Intent intent = new Intent(context, BridgeWebViewActivity.class);
        intent.putExtra(EXTRA_WEB_SITE, web_site);
        intent.putExtra(EXTRA_WEBSITE_TITLE, website_title);
        // A push opened while the app runs starts the page from the receiver's context.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        if (context instanceof Activity)
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    public static void relayCommonNotify(BridgeWebViewActivity activity, String data) {
        activity.sendCommonNotify(data);
    }

    public static void openFileChooserSingle(BridgeWebViewActivity activity, ValueCallback callback) {
        activity.openImageChooser(callback);
    }

    public static void openFileChooserArray(BridgeWebViewActivity activity, ValueCallback callback) {
        activity.openImageChooserArray(callback);
    }

    public int actionBarMode = 1;

    /**
     * Tag sent with requestRecord so onRequestSuccess can recognise its response.
     */
    public final String requestRecordTag = "request_record";

    /**
     * Sends the share record in the background to AppConfig.MERCHANT_SHARE_URL, and the result
     * comes back to onRequestSuccess under requestRecordTag. Values come from share fields of the
     * base class, isRefresh is sent as "1" or "0", the given id goes in record_id, and the id
     * parameter is always empty.
     */
    public final void requestRecord(boolean isRefresh, String id) {

        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("isRefresh", isRefresh ? "1" : "0")
                .add("code", shareCode)
                .add("channel", title)
                .add("share_type", description)
                .add("share_title", imageUrl)
                .add("share_link", webUrl)
                .add("share_icon", miniAppImageUrl)
                .add("record_id", id)
                .add("id", "")
                .build();

        ApiClient.getInstance(BridgeWebViewActivity.this).sendBackgroundRequest(2002, 4001, requestRecordTag, entity, AppConfig.MERCHANT_SHARE_URL, BaseHaloBean.class, BridgeWebViewActivity.this);
    }

    /**
     * Passes 0 for WEB_PAGE_HAS_ACTION_BAR so initView hides titleFrame; unlike
     * startTenCentWebView it adds no FLAG_ACTIVITY_NEW_TASK, so it expects an activity context.
     */
    public static void startWebViewWithoutActionBar(Context context, String website, String webTitle) {
        Intent intent = new Intent(context, BridgeWebViewActivity.class);
        intent.putExtra(EXTRA_WEB_SITE, website);
        intent.putExtra(EXTRA_WEBSITE_TITLE, webTitle);
        intent.putExtra(WEB_PAGE_HAS_ACTION_BAR, 0);
        context.startActivity(intent);
        if(context instanceof Activity)
            ((Activity)context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * onResume clears this before calling refreshWebPage, so one request gives one refresh.
     */
    public boolean needRefresh = false;

    /**
     * super.initView() runs initWebView, which assigns webView and titleFrame, so it must come
     * before every line below that uses them.
     */
    @Override
    public void initView() {
        super.initView();
        setTitleBarVisible(false);
        actionBarMode = getIntent().getIntExtra(WEB_PAGE_HAS_ACTION_BAR, 1);

        if (actionBarMode == 1) {
            titleFrame.setVisibility(View.VISIBLE);
        } else {
            titleFrame.setVisibility(View.GONE);
        }

        final String webTitle = getIntent().getStringExtra(EXTRA_WEBSITE_TITLE);

        // Older engines call openFileChooser with a single-Uri callback, and newer ones call
        // onShowFileChooser with an array callback; each lands in the matching image chooser.
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        String acceptType, String capture) {
                openFileChooserSingle(BridgeWebViewActivity.this, uploadMsg);
            }
            public void openChooser(ValueCallback<Uri> valueCallback) {
                openFileChooserSingle(BridgeWebViewActivity.this, valueCallback);
            }
            public void openChooserWithAccept(ValueCallback<Uri> valueCallback, String str) {
                openChooser(valueCallback);
            }
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                Logger.log("webTitle","webTitle:" + title + "|url:" + view.getUrl());
                // An empty or null page title falls back to the title from the intent.
                if (!TextUtils.isEmpty(title))
                    titleView.setText(title);
                else  titleView.setText(webTitle);
                onPageUrlChanged(view.getUrl());

            }
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePath, WebChromeClient.FileChooserParams fileChooserParams) {
                openFileChooserArray(BridgeWebViewActivity.this, filePath);
                // Returning true means the activity owns filePath and must call onReceiveValue,
                // which onActivityResult does even on cancel.
                return true;
            }
        });
        // Exposes JsBridgeInterface to page scripts under the name android.
        webView.addJavascriptInterface(new JsBridgeInterface(webView), "android");

        // Messages the page sends to "commonActionV2" arrive in handleJsMessage.
        webView.registerHandler("commonActionV2", this);
    }

   /**
    * Empty hook for subclasses, called with the current URL whenever a page title arrives.
    */
   public void onPageUrlChanged(String url){}

    /**
     * Stores the callback before launching because the result arrives later in onActivityResult;
     * no multi-select extra is set, so the array holds at most one image.
     */
    public final void openImageChooserArray(ValueCallback<Uri[]> uploadMsg) {
        this.fileUploadCallbackArray = uploadMsg;

        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");

        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INTENT, i);
        chooser.putExtra(Intent.EXTRA_TITLE, "Image Chooser");

        startActivityForResult(chooser, REQUEST_PICK_IMAGES);
    }

    public final void openImageChooser(ValueCallback<Uri> uploadMsg) {
        this.fileUploadCallback = uploadMsg;

        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");

        startActivityForResult(Intent.createChooser(i, "File Chooser"), REQUEST_PICK_IMAGE);
    }

    /**
     * A cancelled pick or a missing result intent yields null, so if the user backs out of the
     * chooser, the single callback receives null and the array callback an empty array. Each
     * callback is cleared after use so a later result cannot reach a stale one.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_PICK_IMAGE) {
            if(null == this.fileUploadCallback) return;
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();

            fileUploadCallback.onReceiveValue(result);
            fileUploadCallback = null;
        } else if (requestCode == REQUEST_PICK_IMAGES){
            if(null == this.fileUploadCallbackArray) return;
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();

            if(result != null){
                fileUploadCallbackArray.onReceiveValue(new Uri[]{result});
            }else{
                fileUploadCallbackArray.onReceiveValue(new Uri[]{});
             }
            fileUploadCallbackArray = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(needRefresh){
            needRefresh = false;
            refreshWebPage();
        }
    }

    public JsBaseBean currentJsBean;

    /**
     * Replaces the base initData without calling it, so the intent title is not applied here; the
     * chrome client sets the title once the page reports one.
     */
    @Override
    public void initData() {
        webSite = getIntent().getStringExtra(EXTRA_WEB_SITE);
        IX5WebViewExtension ix5 = webView.getX5WebViewExtension();
        Logger.log(TAG,"x5内核webview-"+ix5);
        // 没有X5扩展时，不使用全屏参数
        if(ix5 == null){
            // For example, "...?is_full=true" becomes "...?is_full=false"; replaceAll rewrites
            // every occurrence.
            if(null != webSite && webSite.contains("is_full=true")){
                webSite = webSite.replaceAll("is_full=true", "is_full=false");
            }
        }
    }

    /**
     * Reloads the current URL as a POST whose body is token=<session token>, encoded by getBytes()
     * with the platform default charset.
     */
    public void reloadWithToken() {
        webView.postUrl(webView.getUrl(), ("token=" + LoginSession.getToken()).getBytes());
    }

    public final void refreshWebPage() {
        webView.evaluateJavascript("javascript:refreshWebPage()", new com.tencent.smtt.sdk.ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
            }
        });
    }

    /**
     * Shows the loading indicator when authorisation starts and dismisses it on every outcome;
     * only success notifies the page.
     */
    public UMAuthListener umengAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            showLoading();
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            String type = "";
            switch (platform) {
                case WEIXIN:
                    type = "bindWechatSuccess";
                    break;
                case QQ:
                    type = "bindQQSuccess";
                    break;
                case SINA:
                    type = "bindSinaSuccess";
                    break;
            }

            // For example, WEIXIN with data {uid=42} gives
            // {"action":"bindWechatSuccess","data":{"uid":"42"}}; platforms other than WeChat, QQ
            // and Sina leave action empty.
            String resultValue = "{\"action\":\"" + type + "\",\"data\":" + JsonUtil.toJson(data) + "}";
            dismissLoading();
            Logger.log("successData", "successData" + "\t" + platform + resultValue);
            relayCommonNotify(BridgeWebViewActivity.this, resultValue);
            ToastUtils.show(BridgeWebViewActivity.this, "成功了");
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            dismissLoading();
            Logger.log("successData", "errorData:" + t.getMessage());
            ToastUtils.show(BridgeWebViewActivity.this, "失败：" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            dismissLoading();
            ToastUtils.show(BridgeWebViewActivity.this, "取消了");
        }
    };

    public final void sendCommonNotify(String data) {
        webView.callHandler("commonNotify", data, new JsCallback() {
            @Override
            public void onCallBack(String data) {
            }
        });
    }

    public final void startUmengAuth(SHARE_MEDIA media) {
        UMShareAPI.get(this).getPlatformInfo(this, media, umengAuthListener);
    }

    /**
     * Empty data, or data for which JsonUtil.fromJson returns null, is dropped without answering
     * the callback; otherwise the routed action is responsible for replying.
     */
    @Override
    public void handleJsMessage(String data, JsCallback callback) {
        Logger.log("webdata","webdata:" + data);
        if (!TextUtils.isEmpty(data)) {
            currentJsBean = JsonUtil.fromJson(data, JsBaseBean.class);

            if(null != currentJsBean){
                String action = currentJsBean.action;//js调用时所带的标记
                // Bundles the activity, bean, root view and callback so the handler JsRouter picks
                // can act on the page and reply.
                JsParams params = new JsParams(BridgeWebViewActivity.this,currentJsBean,rootView,callback);
                JsRouter.create().dispatch(params);
            }
        }
    }


}
