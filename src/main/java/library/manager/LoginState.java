/*
 * Turns BaseLoginBean.isLogin into an int constant. getLoginState returns only LOGGED_IN or
 * LOGGED_OUT, and UNKNOWN comes only from getUnknownState.
 */
package library.manager;

import library.base.bean.BaseLoginBean;

public class LoginState {
    public static final int UNKNOWN = -1, LOGGED_IN = 1, LOGGED_OUT = 0;

    public static int getLoginState() {
        if (BaseLoginBean.isLogin()) {
            return LOGGED_IN;
        } else {
            return LOGGED_OUT;
        }
    }

    public static int getUnknownState(){
        return UNKNOWN;
    }
}
