/*
 * Empty JCommonService subclass; it adds nothing to the library service.
 */
package com.peltebex.schedule.baserooter.jpush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {

}
