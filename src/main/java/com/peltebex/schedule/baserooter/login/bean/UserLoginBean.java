/*
 * Empty subclass giving the login module its own BaseLoginBean type.
 */
package com.peltebex.schedule.baserooter.login.bean;

import library.base.bean.BaseLoginBean;

public class UserLoginBean extends BaseLoginBean {
}
