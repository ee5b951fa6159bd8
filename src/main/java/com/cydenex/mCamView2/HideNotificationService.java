package com.cydenex.mCamView2;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

/**
 * Started by KeepAliveService right after it went to the foreground before Android O: takes the
 * foreground with the same notification id (146), then leaves it and removes the notification,
 * so the service's own notification no longer shows; then stops.
 */
public class HideNotificationService extends Service {
    private static final int NOTIFICATION_ID = 146;
    private static final String CHANNEL_ID = "PushService";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher).build();
        startForeground(NOTIFICATION_ID, notification);
        stopForeground(true);
        stopSelf();
        return START_NOT_STICKY;
    }
}
