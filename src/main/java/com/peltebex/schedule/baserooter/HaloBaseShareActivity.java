/*
 * Gives activities a set of share sheets built on the Umeng social SDK. Each sheet is a
 * ShareDialog whose callbacks build a UMWeb link, a UMMin mini-program card or a UMImage, send it
 * with a ShareAction to one platform, and then dismiss the sheet. showShareDialog takes explicit
 * values. showShareWechatDialog and showShareCollectDialog read their values from ShareData and
 * keep the sheet in the shareDialog field, which onDestroy dismisses. The QQ button of
 * showShareDialog goes through shareStatic and shareWebPage, which first ask for a permission. The
 * lifecycle overrides hand activity results and saved state to UMShareAPI and release it on
 * destroy.
 */
package com.peltebex.schedule.baserooter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;

import app.dialog.BaseDialog;
import share.ShareDialog;
import app.log.Logger;
import permission.PermissionCallback;
import permission.PermissionRequest;
import rationale.PermissionRationale;
import app.util.AppInstallUtils;

import com.gyf.immersionbar.ImmersionBar;
import com.peltebex.schedule.R;
import com.peltebex.schedule.baserooter.bean.ShareData;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import java.util.List;

/**
 * Abstract base between the HTTP activity layer and concrete screens. Subclasses call one of the
 * show methods and may override onShareFinished or createImmersionBar.
 */
public abstract class HaloBaseShareActivity extends HaloBaseHttpAppActivity {
    /**
     * Holds the sheet from the latest showShareWechatDialog or showShareCollectDialog call; each
     * call replaces it, and onDestroy dismisses whatever it holds. The sheet from showShareDialog
     * is kept only in a local variable and is never stored here.
     */
    public BaseDialog shareDialog;

    /**
     * Of these values, appendShareCode reads shareCode, the QQ zone, SMS and Sina buttons of
     * showShareDialog read shareContent, and its Sina button reads imageUrlOverride. In every
     * share method, title, description, imageUrl and webUrl are shadowed by same-named parameters
     * or locals.
     */
    public String title;
    public String description;
    public String imageUrl;
    public String imageUrlOverride;
    public String miniAppImageUrl;
    public String webUrl;
    public String shareCode;
    public String shareContent;
    public String shareTextExtra;
    public String shareSubtitle;

    /**
     * Returns a new ImmersionBar bound to this activity. The method is public and not final, so a
     * subclass can override it to set up the status bar differently.
     */
    public ImmersionBar createImmersionBar() {
        return ImmersionBar.with(this);
    }

    /**
     * Default listener, used wherever a caller passes this field on. It only logs. Start and
     * result write fixed messages, and cancel does nothing. Errors log the throwable's message
     * through String.valueOf, so a null message becomes the text null rather than a null argument.
     */
    public UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.e("hahahhahah", "分享结束");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Log.e("hahahhahah", String.valueOf(t.getMessage()));
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
            Log.e("hahahhahah", "开始分享");
        }
    };

    /**
     * Empty hook that subclasses may override. In the shown code it is called only after a
     * mini-program card is sent from showShareWechatDialog; the web-link fallback there and every
     * other button skip it.
     */
    public void onShareFinished() {

    }


    /**
     * Builds and shows a bottom sheet from the collect layout using the given values. The
     * shareListener parameter shadows the field, so most buttons report to the caller's listener.
     * The QQ zone and SMS buttons name the field explicitly and report to the activity's own
     * listener instead. The sheet is never stored in shareDialog, so onDestroy will not dismiss
     * it.
     */
    public void showShareDialog(final String title, final String description, final String imageUrl, final String webUrl, final UMShareListener shareListener, boolean isHasWeixinQrcode) {
        BaseDialog dialog = new ShareDialog(this, null, R.layout.dialog_share_collect, new ShareDialog.ShareDialogCallback() {
            @Override
            public void shareToWeixin(final ShareDialog dialog) {
                // WeChat chat gets a web card with a thumbnail, a title and a description, plus
                // the description as text. Prepending an empty string to title and description
                // turns a null into the text null instead of passing null to the setter.
                UMWeb web = new UMWeb(webUrl);
                web.setThumb(new UMImage(HaloBaseShareActivity.this, imageUrl));  //缩略图
                web.setTitle("" + title);//标题
                web.setDescription("" + description);//描述
                new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(shareListener)
                        .withText(description)
                        .withMedia(web)
                        .share();
                dialog.dismissDialog();
            }

            @Override
            public void onWeixinCircle(final ShareDialog dialog) {
                // Moments and favorites send the same web card but without a withText part.
                UMWeb web = new UMWeb(webUrl);
                web.setTitle("" + title);//标题
                web.setThumb(new UMImage(HaloBaseShareActivity.this, imageUrl));  //缩略图
                web.setDescription("" + description);//描述
                new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).withMedia(web).share();
                dialog.dismissDialog();
            }

            @Override
            public void shareToWeixinFavorite(final ShareDialog dialog) {
                UMWeb web = new UMWeb(webUrl);
                web.setTitle("" + title);//标题
                web.setThumb(new UMImage(HaloBaseShareActivity.this, imageUrl));  //缩略图
                web.setDescription("" + description);//描述
                new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_FAVORITE).setCallback(shareListener).withMedia(web).share();
                dialog.dismissDialog();
            }

            @Override
            public void shareToQzone(final ShareDialog dialog) {
                UMWeb web = new UMWeb(webUrl);
                web.setThumb(new UMImage(HaloBaseShareActivity.this, imageUrl));  //缩略图
                web.setTitle("" + title);//标题
                // QQ zone uses the shareContent field, not the description parameter, both as the
                // card description and as the text.
                web.setDescription("" + shareContent);//描述
                new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.QZONE).setCallback(HaloBaseShareActivity.this.shareListener).withText(shareContent).withMedia(web).share();
                dialog.dismissDialog();
            }

            @Override
            public void shareToQq(final ShareDialog dialog) {
                // QQ is the only button here that does not share directly. It goes through
                // shareStatic to shareWebPage, which waits for a permission result and only then
                // sends and dismisses the sheet.
                shareStatic(HaloBaseShareActivity.this, HaloBaseShareActivity.this, title, description, imageUrl, webUrl, shareListener, dialog);
            }

            @Override
            public void shareToSms(final ShareDialog dialog) {
                UMWeb web = new UMWeb(webUrl);
                web.setThumb(new UMImage(HaloBaseShareActivity.this, imageUrl));  //缩略图
                web.setTitle("" + title);//标题
                web.setDescription("" + shareContent);//描述
                new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.SMS).setCallback(HaloBaseShareActivity.this.shareListener).withText(shareContent).withMedia(web).share();
                dialog.dismissDialog();
            }

            @Override
            public void shareToSina(final ShareDialog dialog) {
                if (!TextUtils.isEmpty(imageUrlOverride)) {
                    UMImage image = new UMImage(HaloBaseShareActivity.this, imageUrl);
                    // The Sina post is plain text made of title, a dash, shareContent and webUrl,
                    // with no separator between the last two. For example, title A, shareContent B
                    // and link u give A-Bu.
                    new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.SINA).setCallback(HaloBaseShareActivity.this.shareListener).withText(title + "-" + shareContent + webUrl).withMedia(image).share();
                } else {
                    new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.SINA).setCallback(HaloBaseShareActivity.this.shareListener).withText(title + "-" + shareContent + webUrl).share();
                }
                dialog.dismissDialog();
            }

        });

        // Shows the sheet at the bottom with the slide-in style. The dismiss listener set
        // afterwards has an empty body, so closing the sheet runs no extra code here.
        dialog.showBottomSheet(true, true, true, R.style.dialog_slide_in_from_bottom, true, Gravity.BOTTOM, true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    /**
     * Static bridge that runs shareWebPage on the given base activity. The callback in
     * showShareDialog passes the same activity twice: once as the owner, and once as the Activity
     * used for the permission request and the share.
     */
    public static void shareStatic(HaloBaseShareActivity haloBaseShareActivity, Activity activity, String title, String description, String imageUrl, String webUrl, UMShareListener shareListener, ShareDialog dialog) {
        haloBaseShareActivity.shareWebPage(activity, title, description, imageUrl, webUrl, shareListener, dialog);

    }

    //申请存储权限后分享到 QQ
    public final void shareWebPage(final Activity activity, final String title, final String description, final String imageUrl, final String webUrl, final UMShareListener shareListener, final ShareDialog dialog) {
        // When AppInstallUtils.isFastClick(1000) returns true, the method returns at once: no
        // permission is asked for, nothing is shared, and the sheet stays open.
        if (AppInstallUtils.isFastClick(1000)) return;
        // The share is built only inside onGranted, so on denial nothing is sent and the sheet is
        // left open. onGranted does not look at its list or its all flag; any call of it shares.
        PermissionRequest.with(activity)
                .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                .interceptor(new PermissionRationale())
                .request(new PermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        Logger.log("permission", "camera:授权拍照权限");
                        UMWeb web = new UMWeb(webUrl);//连接地址
                        web.setThumb(new UMImage(activity, imageUrl));  //缩略图
                        web.setTitle("" + title);//标题
                        web.setDescription("" + description);//描述
                        // Sends the QQ web card through the given activity and listener, then
                        // dismisses the sheet the caller passed in.
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener).withText(description).withMedia(web).share();
                        dialog.dismissDialog();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        Logger.log("permission", "camera:拒绝拍照权限");
                    }
                });

    }

    /**
     * Reads title, description, thumbnail and link from the h5 fields of data, builds a sheet on
     * the WeChat layout, stores it in shareDialog and returns it. The description is also handed
     * to the ShareDialog constructor, where showShareDialog passes null. The WeChat callback
     * captures data itself, so its mini-program fields are read at tap time, not when the sheet is
     * built.
     */
    public BaseDialog showShareWechatDialog(final ShareData data) {
        final String title = data.h5_title;
        final String description = data.h5_desc;
        final String imageUrl = data.h5_img;
        final String webUrl = data.h5_url;

        shareDialog = new ShareDialog(this, description, R.layout.dialog_share_wechat, new ShareDialog.ShareDialogCallback() {
            @Override
            public void shareToWeixin(final ShareDialog dialog) {
                // A mini-program card is sent only when all five mini-program fields are
                // non-empty. If any one of them, say miniapp_path, is empty or null, the button
                // falls back to the plain web card built from the h5 fields.
                if (!TextUtils.isEmpty(data.miniapp_webpage_url) && !TextUtils.isEmpty(data.miniapp_user_name) && !TextUtils.isEmpty(data.miniapp_path) && !TextUtils.isEmpty(data.miniapp_hd_image_data) && !TextUtils.isEmpty(data.miniapp_title)) {
                    UMMin umMinM = new UMMin(data.miniapp_webpage_url);
                    umMinM.setThumb(new UMImage(HaloBaseShareActivity.this, data.miniapp_hd_image_data));  //缩略图
                    umMinM.setTitle(data.miniapp_title);//标题
                    umMinM.setDescription("" + description);//描述
                    umMinM.setPath(data.miniapp_path);//小程序页面路径
                    umMinM.setUserName(data.miniapp_user_name);  //小程序原始id
                    new ShareAction(HaloBaseShareActivity.this)
                            .withMedia(umMinM)
                            .setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(shareListener)
                            .share();
                    dialog.dismissDialog();
                    // Called right after share() and dismissDialog, not from any callback of
                    // shareListener.
                    onShareFinished();
                } else {
                    UMWeb web = new UMWeb(webUrl);
                    web.setThumb(new UMImage(HaloBaseShareActivity.this, imageUrl));  //缩略图
                    web.setTitle("" + title);//标题
                    web.setDescription("" + description);//描述
                    new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).withText(description).withMedia(web).share();
                    dialog.dismissDialog();

                }

            }

            @Override
            public void onWeixinCircle(final ShareDialog dialog) {
                UMWeb web = new UMWeb(webUrl);
                web.setThumb(new UMImage(HaloBaseShareActivity.this, imageUrl));  //缩略图
                web.setTitle("" + title);//标题
                web.setDescription("" + description);//描述
                new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).withText(description).withMedia(web).share();
                dialog.dismissDialog();
            }

            @Override
            public void shareToWeixinFavorite(final ShareDialog dialog) {
                UMWeb web = new UMWeb(webUrl);
                web.setThumb(new UMImage(HaloBaseShareActivity.this, imageUrl));  //缩略图
                web.setTitle("" + title);//标题
                web.setDescription("" + description);//描述
                new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_FAVORITE).setCallback(shareListener).withText(description).withMedia(web).share();
                shareDialog.dismissDialog();
            }

            @Override
            public void shareToQzone(final ShareDialog dialog) {
                UMWeb web = new UMWeb(webUrl);
                web.setThumb(new UMImage(HaloBaseShareActivity.this, imageUrl));  //缩略图
                web.setTitle("" + title);//标题
                web.setDescription("" + description);//描述
                // QQ zone, QQ and SMS each send the same h5 web card with the description as text;
                // they differ only in platform.
                new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.QZONE).setCallback(shareListener).withText(description).withMedia(web).share();
                dialog.dismissDialog();
            }

            @Override
            public void shareToQq(final ShareDialog dialog) {
                UMWeb web = new UMWeb(webUrl);
                web.setThumb(new UMImage(HaloBaseShareActivity.this, imageUrl));  //缩略图
                web.setTitle("" + title);//标题
                web.setDescription("" + description);//描述
                new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener).withText(description).withMedia(web).share();
                dialog.dismissDialog();
            }

            @Override
            public void shareToSms(final ShareDialog dialog) {
                UMWeb web = new UMWeb(webUrl);
                web.setThumb(new UMImage(HaloBaseShareActivity.this, imageUrl));  //缩略图
                web.setTitle("" + title);//标题
                web.setDescription("" + description);//描述
                new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.SMS).setCallback(shareListener).withText(description).withMedia(web).share();
                dialog.dismissDialog();
            }

            @Override
            public void shareToSina(final ShareDialog dialog) {
                // The Sina post is title, a dash, description and link, for example A-Bu for title
                // A, description B and link u. The thumbnail is attached as an image only when
                // imageUrl is non-empty.
                if (!TextUtils.isEmpty(imageUrl)) {
                    UMImage image = new UMImage(HaloBaseShareActivity.this, imageUrl);
                    new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener).withText(title + "-" + description + webUrl).withMedia(image).share();
                } else {
                    new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener).withText(title + "-" + description + webUrl).share();
                }
                dialog.dismissDialog();
            }
        });

        shareDialog.showBottomSheet(true, true, true, R.style.dialog_slide_in_from_bottom, true, Gravity.BOTTOM, true);
        shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        // Returned so the caller can keep a handle on the open sheet and dismiss it itself.
        return shareDialog;
    }


    /**
     * Same flow as showShareWechatDialog, but on the collect layout, and its mini-program branch
     * does not call onShareFinished. It also overwrites shareDialog, so after both methods are
     * called, onDestroy dismisses only the later sheet.
     */
    public BaseDialog showShareCollectDialog(final ShareData data) {
        final String title = data.h5_title;
        final String description = data.h5_desc;
        final String imageUrl = data.h5_img;
        final String webUrl = data.h5_url;

        shareDialog = new ShareDialog(this, description, R.layout.dialog_share_collect, new ShareDialog.ShareDialogCallback() {
            @Override
            public void shareToWeixin(final ShareDialog dialog) {
                // The same five-field test as in the WeChat sheet decides between the mini-program
                // card and the web card.
                if (!TextUtils.isEmpty(data.miniapp_webpage_url) && !TextUtils.isEmpty(data.miniapp_user_name) && !TextUtils.isEmpty(data.miniapp_path) && !TextUtils.isEmpty(data.miniapp_hd_image_data) && !TextUtils.isEmpty(data.miniapp_title)) {
                    UMMin umMinM = new UMMin(data.miniapp_webpage_url);
                    umMinM.setThumb(new UMImage(HaloBaseShareActivity.this, data.miniapp_hd_image_data));  //缩略图
                    umMinM.setTitle(data.miniapp_title);//标题
                    umMinM.setDescription("" + description);//描述
                    umMinM.setPath(data.miniapp_path);//小程序页面路径
                    umMinM.setUserName(data.miniapp_user_name);  //小程序原始id
                    new ShareAction(HaloBaseShareActivity.this)
                            .withMedia(umMinM)
                            .setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(shareListener)
                            .share();
                    dialog.dismissDialog();

                } else {
                    UMWeb web = new UMWeb(webUrl);
                    web.setThumb(new UMImage(HaloBaseShareActivity.this, imageUrl));  //缩略图
                    web.setTitle("" + title);//标题
                    web.setDescription("" + description);//描述
                    new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).withText(description).withMedia(web).share();
                    dialog.dismissDialog();
                }
            }

            @Override
            public void onWeixinCircle(final ShareDialog dialog) {
                UMWeb web = new UMWeb(webUrl);
                web.setThumb(new UMImage(HaloBaseShareActivity.this, imageUrl));  //缩略图
                web.setTitle("" + title);//标题
                web.setDescription("" + description);//描述
                new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).withText(description).withMedia(web).share();
                dialog.dismissDialog();
            }

            @Override
            public void shareToWeixinFavorite(final ShareDialog dialog) {
                UMWeb web = new UMWeb(webUrl);
                web.setThumb(new UMImage(HaloBaseShareActivity.this, imageUrl));  //缩略图
                web.setTitle("" + title);//标题
                web.setDescription("" + description);//描述
                new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_FAVORITE).setCallback(shareListener).withText(description).withMedia(web).share();
                shareDialog.dismissDialog();
            }

            @Override
            public void shareToQzone(final ShareDialog dialog) {
                UMWeb web = new UMWeb(webUrl);
                web.setThumb(new UMImage(HaloBaseShareActivity.this, imageUrl));  //缩略图
                web.setTitle("" + title);//标题
                web.setDescription("" + description);//描述
                new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.QZONE).setCallback(shareListener).withText(description).withMedia(web).share();
                dialog.dismissDialog();
            }

            @Override
            public void shareToQq(final ShareDialog dialog) {
                UMWeb web = new UMWeb(webUrl);
                web.setThumb(new UMImage(HaloBaseShareActivity.this, imageUrl));  //缩略图
                web.setTitle("" + title);//标题
                web.setDescription("" + description);//描述
                new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener).withText(description).withMedia(web).share();
                dialog.dismissDialog();
            }

            @Override
            public void shareToSms(final ShareDialog dialog) {
                UMWeb web = new UMWeb(webUrl);
                web.setThumb(new UMImage(HaloBaseShareActivity.this, imageUrl));  //缩略图
                web.setTitle("" + title);//标题
                web.setDescription("" + description);//描述
                new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.SMS).setCallback(shareListener).withText(description).withMedia(web).share();
                dialog.dismissDialog();
            }

            @Override
            public void shareToSina(final ShareDialog dialog) {
                // As in the WeChat sheet, an empty imageUrl leaves the Sina post as text only.
                if (!TextUtils.isEmpty(imageUrl)) {
                    UMImage image = new UMImage(HaloBaseShareActivity.this, imageUrl);
                    new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener).withText(title + "-" + description + webUrl).withMedia(image).share();
                } else {
                    new ShareAction(HaloBaseShareActivity.this).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener).withText(title + "-" + description + webUrl).share();
                }
                dialog.dismissDialog();
            }

        });

        shareDialog.showBottomSheet(true, true, true, R.style.dialog_slide_in_from_bottom, true, Gravity.BOTTOM, true);
        shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        return shareDialog;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result on to UMShareAPI after the superclass has handled it, so
        // the share SDK can finish flows that come back through an activity result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the SDK's hold on this activity, then dismisses any sheet still held in
        // shareDialog. The null check covers screens that never opened one of the two ShareData
        // sheets.
        UMShareAPI.get(this).release();
        if (shareDialog != null) {
            shareDialog.dismissDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets UMShareAPI write its own state into the same bundle, so that state is saved along
        // with the activity's.
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }

    public boolean sharing = false;

    public final String appendShareCode(String url) {
        // Adds the share code as a query parameter, choosing the separator by whether url already
        // contains a question mark. For shareCode C, a?x=1 becomes a?x=1&share_code=C and a
        // becomes a?share_code=C. url must not be null, and a null shareCode is written as the
        // text null.
        return url.contains("?") ? url + "&share_code=" + shareCode : url + "?share_code=" + shareCode;
    }
}
