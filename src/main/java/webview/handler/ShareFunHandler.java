/*
 * Starts a share from the web page's request. parseBean fills shareBean, and execute either picks
 * a platform by shareBean.type and shares through a ShareAction on the activity, or, for an empty
 * or unknown type, hands the fields to the activity's share dialog. Every ShareAction reports to
 * the activity's shareListener. This handler puts nothing into results, so the base class's
 * sendResults sends no reply by itself.
 */
package webview.handler;

import android.text.TextUtils;

import com.peltebex.schedule.baserooter.bean.ImageBean;
import com.peltebex.schedule.baserooter.bean.ShareData;
import com.peltebex.schedule.baserooter.webview.bean.JsParams;
import com.peltebex.schedule.baserooter.webview.bean.fun.JsShareFunBean;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

import library.util.JsonUtil;

public class ShareFunHandler extends BaseJsHandler {
    //struct
    public JsShareFunBean shareBean;

    @Override
    public void parseBean(JsParams params) {
        // Parses the JSON string in params.jsBaseBean.data. execute reads shareBean, so handle
        // must call this first, as the base class order does.
        shareBean = JsonUtil.fromJson(params.jsBaseBean.data, JsShareFunBean.class);
    }

    @Override
    public void prepare(JsParams params) {
    }

    @Override
    public void execute(JsParams params) {
        // Nothing is shared when the activity is missing or destroyed, since every path below
        // needs it to build media or show the dialog.
        if (null == params.activity) {
            return;
        }
        if (params.activity.isDestroyed()) {
            return;
        }

        // An empty or null type skips the switch and goes to the dialog, the same as an unknown
        // type in the default branch.
        if (!TextUtils.isEmpty(this.shareBean.type)) {
            // These four h5 fields feed the web-style shares; the miniapp branch reads its own
            // miniapp_ fields instead.
            String url = shareBean.h5_url;
            String img = shareBean.h5_img;
            String title = shareBean.h5_title;
            String desc = shareBean.h5_desc;
            switch (this.shareBean.type) {
                case "weixin":
                    // Web card: the thumbnail is loaded from h5_img, and the description is also
                    // sent as the share text.
                    UMWeb weixinWeb = new UMWeb(url);
                    weixinWeb.setThumb(new UMImage(params.activity, img));
                    weixinWeb.setTitle("" + title);
                    weixinWeb.setDescription("" + desc);
                    new ShareAction(params.activity)
                            .setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(params.activity.shareListener)
                            .withText(desc)
                            .withMedia(weixinWeb).share();
                    break;
                // Same card as the weixin branch, sent to SHARE_MEDIA.QQ.
                case "qq":
                    UMWeb qqweb = new UMWeb(url);
                    qqweb.setThumb(new UMImage(params.activity, img));
                    qqweb.setTitle("" + title);
                    qqweb.setDescription("" + desc);
                    new ShareAction(params.activity)
                            .setPlatform(SHARE_MEDIA.QQ)
                            .setCallback(params.activity.shareListener)
                            .withText(desc)
                            .withMedia(qqweb).share();
                    break;
                case "sina":
                    // An image is attached only when h5_img is non-empty. Either way the text is
                    // title, a dash, then desc and url joined with no space, so title A, desc B
                    // and url U give A-BU.
                    if (!TextUtils.isEmpty(img)) {
                        UMImage sinaImg = new UMImage(params.activity, img);
                        new ShareAction(params.activity)
                                .setPlatform(SHARE_MEDIA.SINA)
                                .setCallback(params.activity.shareListener)
                                .withText(title + "-" + desc + url)
                                .withMedia(sinaImg).share();
                    } else {
                        new ShareAction(params.activity)
                                .setPlatform(SHARE_MEDIA.SINA)
                                .setCallback(params.activity.shareListener)
                                .withText(title + "-" + desc + url).share();
                    }
                    break;
                // Same card as the weixin branch, sent to SHARE_MEDIA.WEIXIN_CIRCLE.
                case "weixin_circle":
                    UMWeb weixinCircleWeb = new UMWeb(url);
                    weixinCircleWeb.setThumb(new UMImage(params.activity, img));
                    weixinCircleWeb.setTitle("" + title);
                    weixinCircleWeb.setDescription("" + desc);
                    new ShareAction(params.activity)
                            .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .setCallback(params.activity.shareListener)
                            .withText(desc)
                            .withMedia(weixinCircleWeb).share();
                    break;
                // qq_circle is sent to SHARE_MEDIA.QZONE, not QQ.
                case "qq_circle":
                    UMWeb qqCircleWeb = new UMWeb(url);
                    qqCircleWeb.setThumb(new UMImage(params.activity, img));
                    qqCircleWeb.setTitle("" + title);
                    qqCircleWeb.setDescription("" + desc);
                    new ShareAction(params.activity)
                            .setPlatform(SHARE_MEDIA.QZONE)
                            .setCallback(params.activity.shareListener)
                            .withText(desc)
                            .withMedia(qqCircleWeb).share();
                    break;
                case "download_image":
                    List<ImageBean> list = new ArrayList<>();
                    ImageBean item = new ImageBean();
                    item.src = shareBean.h5_img;
                    list.add(item);
                    break;
                case "miniapp":
                    UMMin umMin = new UMMin(shareBean.miniapp_webpage_url);//兼容低版本的网页链接
                    umMin.setThumb(new UMImage(params.activity, shareBean.miniapp_hd_image_data));// 小程序消息封面图片
                    umMin.setTitle(shareBean.miniapp_title);// 小程序消息title
                    umMin.setDescription(shareBean.miniapp_desc);// 小程序消息描述
                    umMin.setPath(shareBean.miniapp_path);//小程序页面路径
                    umMin.setUserName(shareBean.miniapp_user_name);// 小程序原始id,在微信平台查询
                    // The mini-program card goes through SHARE_MEDIA.WEIXIN with no share text,
                    // only the UMMin media.
                    new ShareAction(params.activity)
                            .withMedia(umMin)
                            .setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(params.activity.shareListener).share();
                    break;
                default:
                    // Copies the nine share fields into a ShareData and lets the activity's dialog
                    // choose the target; the else branch below builds the same object.
                    ShareData data = new ShareData();
                    data.h5_title = shareBean.h5_title;
                    data.h5_desc = shareBean.h5_desc;
                    data.h5_img = shareBean.h5_img;
                    data.h5_url = shareBean.h5_url;
                    data.miniapp_webpage_url = shareBean.miniapp_webpage_url;
                    data.miniapp_user_name = shareBean.miniapp_user_name;
                    data.miniapp_path = shareBean.miniapp_path;
                    data.miniapp_hd_image_data = shareBean.miniapp_hd_image_data;
                    data.miniapp_title = shareBean.miniapp_title;
                    params.activity.showShareWechatDialog(data);
                    break;
            }
        } else {
            // Same nine-field copy as the default case, used when type is empty.
            ShareData data = new ShareData();
            data.h5_title = shareBean.h5_title;
            data.h5_desc = shareBean.h5_desc;
            data.h5_img = shareBean.h5_img;
            data.h5_url = shareBean.h5_url;
            data.miniapp_webpage_url = shareBean.miniapp_webpage_url;
            data.miniapp_user_name = shareBean.miniapp_user_name;
            data.miniapp_path = shareBean.miniapp_path;
            data.miniapp_hd_image_data = shareBean.miniapp_hd_image_data;
            data.miniapp_title = shareBean.miniapp_title;
            params.activity.showShareWechatDialog(data);
        }

    }
}
