/*
 * Creates the app's notification channel group and two high-importance channels. Both steps run
 * only on Android O and later, where channels exist. Each channel is put in the group and has
 * lights and vibration turned on before it is registered.
 */
package com.peltebex.schedule.manager;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import app.notification.ChannelGroupFactory;
import app.notification.ChannelFactory;

/**
 * 全局管理推送channel
 */

public class NotificationChannelManager {

    /**
     * 添加一个channel
     */
    public static void addChannel(NotificationManager manager, NotificationChannel channel, String groupId) {
        // On versions before Android O this does nothing, because channels do not exist there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The group id must match a group already registered with the manager.
            channel.setGroup(groupId);
            channel.enableLights(true); //开启指示灯
            channel.enableVibration(true); //允许震动
            manager.createNotificationChannel(channel);
        }
    }

    /**
     * 创建通知渠道
     */
    public static void createNotificationChannels(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Both channels use the group created below, so the group is registered before the
            // channels that refer to it.
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            //======通知分组======
            NotificationChannelGroup group1 = ChannelGroupFactory.create("group_1", "订单");
            notificationManager.createNotificationChannelGroup(group1);
            //======通知channel======
            NotificationChannel mChannel1 = ChannelFactory.create("102964", "订单信息", NotificationManager.IMPORTANCE_HIGH);
            addChannel(notificationManager, mChannel1, "group_1");
            NotificationChannel mChannel2 = ChannelFactory.create("102965", "订单外拍信息", NotificationManager.IMPORTANCE_HIGH);
            addChannel(notificationManager, mChannel2, "group_1");
        }
    }
}
