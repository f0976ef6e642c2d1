/*
 * Static wrappers over BaseLoginBean's stored login; the class keeps no state of its own.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import library.base.bean.BaseLoginBean;

import com.peltebex.schedule.baserooter.login.bean.UserLoginData;

/** The logged-in session: the login payload that BaseLoginBean keeps in the user store. */
public class LoginSession {

    public static void saveLoginInfo(Context context, BaseLoginBean bean) {
        bean.saveUserLoginAllInfo(context);
    }

    public static String getToken() {
        UserLoginData data = BaseLoginBean.getUserLoginData();
        // Returns "" rather than null when nobody is logged in or the token is empty, so
        // ScheduleRequestHelper can pass it straight to setToken.
        return data == null || TextUtils.isEmpty(data.token) ? "" : data.token;
    }

    public static boolean isLoggedIn() {
        return BaseLoginBean.isLogin();
    }

    public static void logout(Context context) {
        BaseLoginBean.deleteUserInfo(context);
    }
}
