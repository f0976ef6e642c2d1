/*
 * Has no fields, so an instance carries meaning only through its type.
 */
package com.peltebex.schedule.eventbus;

import java.io.Serializable;

/**
 * 首页刷新EVENTBUS
 *
 */
public class RefreshHomeEvent implements Serializable {
    public RefreshHomeEvent() {
    }
}
