package com.cydenex.mCamView2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.cydenex.utility.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class IncomingCallTimeoutTest {

    private static void ring(Context context, NotificationManager manager) {
        manager.notify(999, new Notification.Builder(context, "IncomingCall").setSmallIcon(R.drawable.ic_launcher).build());
        AppUtils.cancelIncomingCallTimerNotification(context, "Missing Incoming call from ID:1001 (Door)");
    }

    @Test
    public void anUnansweredCallIsClearedWhenItsTimeIsUpAnAnsweredOneLeavesNoTimer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

        ring(context, manager);
        ShadowAlarmManager.ScheduledAlarm timer = alarms.getNextScheduledAlarm();
        long delay = timer.getTriggerAtMs() - System.currentTimeMillis();
        assertEquals(AppUtils.INCOMING_CALL_RING_MILLIS, delay, 1000);
        timer.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(manager).size());

        // declining (the notification's cancel action) clears the call and its timer
        ring(context, manager);
        context.sendBroadcast(new Intent(context, StopNotificationReceiver.class).putExtra("message", "cancelNotification"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(manager).size());
        assertNull(alarms.getNextScheduledAlarm());
    }
}
