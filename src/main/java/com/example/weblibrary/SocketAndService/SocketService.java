/*
 * Keeps the socket connection in a started service. On Android 8.0 and later, onCreate moves the
 * service to the foreground with a low-importance notification, creating the "service" channel
 * first when it does not exist. Each onStartCommand starts a new thread that asks the shared
 * SocketManager to connect. Binding is not offered, since onBind returns null.
 */
package com.example.weblibrary.SocketAndService;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import app.core.AppConfig;

import socket.SocketManager;

import util.FileChooserUtil;
import app.log.Logger;

/**
 * 前台Socket长连接服务
 */
public class SocketService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        Logger.info("SocketService onCreate");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel is created only when it is missing, so repeated service creation
                // reuses the existing channel.
                if (notificationManager != null && notificationManager.getNotificationChannel("service") == null) {
                    notificationManager.createNotificationChannel(new NotificationChannel("service",
                            "服务通知", NotificationManager.IMPORTANCE_LOW));
                }
            }
            // The builder is made without a channel id, so the id is set separately below before
            // the notification is built.
            Notification.Builder builder = new Notification.Builder(this);
            builder.setContentTitle("服务正在运行");
            builder.setContentText("连接中...");
            builder.setSmallIcon(FileChooserUtil.getDrawableId(AppConfig.context, "logo"));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setChannelId("service");
            }
            // Notification id 1 is used, so the same foreground notification is reused on every
            // creation.
            startForeground(1, builder.build());
        }
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Logger.info("SocketService onDestroy");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.info("SocketService onStartCommand");
        //连接服务端
        new Thread(new Runnable() {
            @Override
            public void run() {
                SocketManager.Holder.INSTANCE.connect();
            }
        }).start();

        // Returns the default start mode chosen by Service for these arguments.
        return super.onStartCommand(intent, flags, startId);
    }
}
