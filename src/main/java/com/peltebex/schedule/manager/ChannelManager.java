/*
 * Returns the channel that ChannelReaderUtil reads for the application context, or "app_default"
 * when it finds none.
 */
package com.peltebex.schedule.manager;

import android.content.Context;

import com.tencent.vasdolly.helper.ChannelReaderUtil;

/**
 * 获取APP渠道
 */
public class ChannelManager {
    public static String getChannel(Context context) {
        String channel = ChannelReaderUtil.getChannel(context.getApplicationContext()) == null
                ? "app_default"
                : ChannelReaderUtil.getChannel(context.getApplicationContext());
        return channel;
    }
}
