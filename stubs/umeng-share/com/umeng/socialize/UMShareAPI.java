// Stand-in for the UMeng share SDK's com.umeng.socialize.UMShareAPI (not served by any registry).
// Sharing and signing in go through the platforms' apps, a host service that is not rebuilt: the
// answer they give is decided by the static hook `outcome` (a test sets it; by default none of
// the platform apps is installed here, as on this host, so the answer is an error).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    public enum Outcome { RESULT, ERROR, CANCEL }

    /** What the platform app answers to the next share or sign-in. */
    public static Outcome outcome = Outcome.ERROR;
    /** The profile a successful sign-in returns. */
    public static Map<String, String> authData = new HashMap<>();

    private static UMShareAPI instance;
    final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        final Outcome answer = outcome;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (answer == Outcome.RESULT) {
                    listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, new HashMap<>(authData));
                } else if (answer == Outcome.CANCEL) {
                    listener.onCancel(platform, UMAuthListener.ACTION_GET_PROFILE);
                } else {
                    listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE, notInstalled(platform));
                }
            }
        });
    }

    /** No platform activity returns a result here: the answers come through the hook. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Nothing pending needs saving: answers are posted at once. */
    public void onSaveInstanceState(Bundle outState) {
    }

    /** Drops the answers not yet delivered, as the activity that waits for them goes. */
    public void release() {
        handler.removeCallbacksAndMessages(null);
    }

    static Throwable notInstalled(SHARE_MEDIA platform) {
        return new Throwable("The " + platform + " app is not installed");
    }
}
