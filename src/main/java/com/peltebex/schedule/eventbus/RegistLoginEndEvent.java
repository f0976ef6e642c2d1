/*
 * Event marking the end of registration or login, with is_success carrying whether it succeeded.
 */
package com.peltebex.schedule.eventbus;

import java.io.Serializable;

/**
 * 注册或登录结束的eventbus
 */
public class RegistLoginEndEvent implements Serializable {
    public boolean is_success;//是否登录成功

    public RegistLoginEndEvent(boolean is_success) {
        this.is_success = is_success;
    }
}
