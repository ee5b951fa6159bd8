package com.cydenex.mCamView2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StopNotificationReceiverTest {

    @Test
    public void theCancelCommandClearsTheCallNotificationOthersLeaveIt() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(999, new Notification.Builder(context, "liveView_notification").setSmallIcon(R.drawable.ic_launcher).build());

        context.sendBroadcast(new Intent(context, StopNotificationReceiver.class).putExtra("message", "answer"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(manager).size());

        context.sendBroadcast(new Intent(context, StopNotificationReceiver.class).putExtra("message", "cancelNotification"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(manager).size());
    }
}
