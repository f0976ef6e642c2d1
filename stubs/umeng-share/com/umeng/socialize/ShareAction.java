// Stand-in for the UMeng share SDK's com.umeng.socialize.ShareAction (not served by any
// registry): collects a share and hands it to the platform; the platform's answer (the hook
// UMShareAPI.outcome) comes back through the UMShareListener: onStart, then onResult, onError or
// onCancel.
package com.umeng.socialize;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private String text;
    private BaseMediaObject media;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public void share() {
        Log.i("UMShare", "share to " + platform + ": " + text + " " + media);
        if (callback == null) {
            return;
        }
        final UMShareListener listener = callback;
        final SHARE_MEDIA target = platform;
        final UMShareAPI.Outcome answer = UMShareAPI.outcome;
        listener.onStart(target);
        UMShareAPI.get(activity).handler.post(new Runnable() {
            @Override
            public void run() {
                if (answer == UMShareAPI.Outcome.RESULT) {
                    listener.onResult(target);
                } else if (answer == UMShareAPI.Outcome.CANCEL) {
                    listener.onCancel(target);
                } else {
                    listener.onError(target, UMShareAPI.notInstalled(target));
                }
            }
        });
    }
}
