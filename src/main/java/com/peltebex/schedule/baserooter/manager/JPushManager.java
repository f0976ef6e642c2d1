/*
 * Static helpers around JPushInterface that stop, resume and query push delivery and register this
 * device's tags and alias. setTag builds one tag set from up to three sources: test markers in
 * offline mode, the logged-in user's push_tag, which is also set as the alias, and any caller
 * tags. It then submits the set after filterValidTags.
 */
package com.peltebex.schedule.baserooter.manager;

import android.content.Context;

import app.core.AppConfig;
import app.core.LoginSession;

import cn.jpush.android.api.JPushInterface;

import com.peltebex.schedule.baserooter.login.bean.UserBean;
import com.peltebex.schedule.utils.AppUtils;
import com.huawei.hms.framework.common.PackageUtils;

import app.log.Logger;

import java.util.HashSet;
import java.util.Set;

import library.base.bean.BaseLoginBean;

public class JPushManager {

    /**
     * Incremented before every alias or tag call, so each call gets a new number; the first call
     * uses 2.
     */
    public static int sequence = 1;
    public static boolean need_im = true;

    public static boolean isPushStopped(Context context) {
        return JPushInterface.isPushStopped(context);
    }

    public static void resumePush(Context context) {
        JPushInterface.resumePush(context);
    }

    public static void stopPush(Context context) {
        JPushInterface.stopPush(context);
    }

    public static void setTag(Context context, String... tags) {
        Set<String> set = new HashSet<String>();
        if (AppConfig.isOfflineMode()) {
            set.add("peltebex_testpush");
            set.add(PackageUtils.getVersionName(context));
        }
        if (LoginSession.isLoggedIn()) {
            UserBean user = BaseLoginBean.getUserLoginData().user;
            set.add(user.push_tag);
            Logger.log("push_tag", user.push_tag);
            JPushInterface.setAlias(context, ++sequence, user.push_tag);
        }
        if (tags != null) {
            for (int i = 0; i < tags.length; i++) {
                set.add(tags[i]);
            }
        }
        JPushInterface.setTags(context, ++sequence, JPushInterface.filterValidTags(set));
    }

    /**
     * Does nothing unless AppUtils.isTestVersion(); otherwise registers the default sources plus
     * an empty string as a caller tag.
     */
    public static void setTag(Context context) {
        if (AppUtils.isTestVersion())
            setTag(context, "");
    }
}
