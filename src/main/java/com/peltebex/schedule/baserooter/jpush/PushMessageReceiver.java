/*
 * Empty JPushMessageReceiver subclass; all callbacks keep the library defaults.
 */
package com.peltebex.schedule.baserooter.jpush;

import cn.jpush.android.service.JPushMessageReceiver;

public class PushMessageReceiver extends JPushMessageReceiver {
}
