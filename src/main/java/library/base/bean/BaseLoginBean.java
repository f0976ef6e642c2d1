/*
 * Keeps the logged-in user as JSON in the user MMKV store and hands its token to RequestManager.
 * Static helpers read that JSON back to tell whether someone is logged in, and clear it together
 * with the token on logout.
 */
package library.base.bean;

import android.content.Context;
import android.text.TextUtils;

import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.schedule.baserooter.login.bean.UserLoginData;

import app.http.RequestManager;

import app.storage.MmkvHelper;

import library.util.JsonUtil;

/**
 * 用户登录基类
 *
 */

public abstract class BaseLoginBean extends BaseHaloBean {

    public static final String SHARED_PF_USER_INFO = "user_login_info";//登录实体
    public static final String SHARED_PF_USER_TOKEN = "user_login_token";//登录token

    public UserLoginData data;

    /**
     * 保存用户登录信息
     */
    public void saveUserLoginAllInfo(Context context) {
        MmkvHelper.getUserMmkv().putString(SHARED_PF_USER_INFO, JsonUtil.toJson(data));
        // data must be set before this call, because its token is read here as well as serialized
        // above.
        RequestManager.setToken(context, data.token);
    }

    /**
     * 判断当前用户是否登录
     */
    public static boolean isLogin() {
        // Logged in means the stored record parses and has a non-empty token.
        return getUserLoginData() != null && !TextUtils.isEmpty(getUserLoginData().token);
    }


    /**
     * 获取用户登录数据
     */
    public static UserLoginData getUserLoginData() {
        Object obj = JsonUtil.fromJson(MmkvHelper.getUserMmkv().getString(BaseLoginBean.SHARED_PF_USER_INFO, ""), UserLoginData.class);
        if (obj != null) {
            return (UserLoginData) obj;
        }
        return null;
    }


    /**
     * 清空登录信息与token
     */

    public static void deleteUserInfo(Context context) {
        MmkvHelper.getUserMmkv().putString(BaseLoginBean.SHARED_PF_USER_INFO, null);
        RequestManager.setToken(context, "");
    }
}
