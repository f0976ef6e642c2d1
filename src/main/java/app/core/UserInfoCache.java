package app.core;

import android.content.Context;

import library.base.bean.BaseLoginBean;

import com.peltebex.schedule.baserooter.login.bean.UserBean;
import com.peltebex.schedule.baserooter.login.bean.UserLoginData;

/** The logged-in user, as the stored login payload holds it; null when nobody is logged in. */
public class UserInfoCache {

    public static UserBean getUserInfo(Context context) {
        UserLoginData data = BaseLoginBean.getUserLoginData();
        // A stored payload whose user is null also gives null.
        return data == null ? null : data.user;
    }
}
