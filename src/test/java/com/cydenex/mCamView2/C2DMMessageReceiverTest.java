package com.cydenex.mCamView2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.cydenex.GSSc.GSScNativeManager;
import com.cydenex.utility.FcmToken;
import com.cydenex.viewmodel.models.CameraInfo;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** Pushes as Google's push service (or the MQTT service) hands them to the app's receiver. */
@RunWith(RobolectricTestRunner.class)
public class C2DMMessageReceiverTest {
    private static final String DOORBELL = "100000001";
    private static final String CAMERA = "100000002";
    private static final String TOKEN = "phone-fcm-token";
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    private static void save(String camId, int modelId, int pushEvent, int houseMode) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            CameraInfo info = new CameraInfo();
            info.setCamId(camId);
            info.setName("Front door");
            info.setModel_id(modelId);
            info.setPush_event(pushEvent);
            info.setIsEnableDoorbellPush(1);
            info.setHouseModeType(houseMode);
            info.setRegisterId(TOKEN);
            r.copyToRealmOrUpdate(info);
        });
        realm.close();
    }

    private void push(String camId, String msg, int triggerEvents, long when) {
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setClass(app, C2DMMessageReceiver.class)
                .putExtra("camID", camId).putExtra("msg", msg).putExtra("triggerEvents", String.valueOf(triggerEvents))
                .putExtra("camName", "Front door").putExtra("playback", "1").putExtra("token", TOKEN)
                .putExtra("timestamp", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(when))));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void phoneHasItsPushToken() throws Exception {
        FcmToken.give(app, TOKEN);
    }

    @After
    public void clear() {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> r.delete(CameraInfo.class));
        realm.close();
        if (GSScNativeManager.getInstance().isRunning()) GSScNativeManager.getInstance().stopGSSc();
    }

    @Test
    public void aDoorbellPressOpensTheCallPageOrRingsAsANotificationWhenTheAppIsNotRunning() throws Exception {
        save(DOORBELL, 209, 0x02, 1);
        long now = System.currentTimeMillis();
        push(DOORBELL, "alarm_triggered", 2, now);
        Notification call = shadowOf(notifications).getNotification(999);
        assertNotNull(call);
        assertEquals("Incoming call from ID:" + DOORBELL + " (Front door)", shadowOf(call).getContentText());

        notifications.cancelAll();
        GSScNativeManager.getInstance().startGSSc();
        for (int i = 0; i < 100 && !GSScNativeManager.getInstance().isRunning(); i++) Thread.sleep(20);
        push(DOORBELL, "alarm_triggered", 2, now + 2000);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(IncomingCallPage.class.getName(), page.getComponent().getClassName());
        Intent callData = page.getParcelableExtra("comingCallData");
        assertEquals(DOORBELL, callData.getStringExtra("pushCamID"));
        assertEquals("alarm_triggered_di", callData.getStringExtra("msg"));
        assertNull(shadowOf(notifications).getNotification(999));
    }

    /** A second doorbell ringing while the app is not running: the call's Accept answers that doorbell. */
    @Test
    public void acceptOnTheCallNotificationAnswersTheLatestDoorbell() {
        String back = "100000003";
        save(DOORBELL, 209, 0x02, 1);
        save(back, 209, 0x02, 1);
        long now = System.currentTimeMillis();
        push(DOORBELL, "alarm_triggered", 2, now);
        push(back, "alarm_triggered", 2, now + 2000);
        Notification call = shadowOf(notifications).getNotification(999);
        assertEquals("Incoming call from ID:" + back + " (Front door)", shadowOf(call).getContentText());
        Intent accept = shadowOf(call.actions[1].actionIntent).getSavedIntent();
        Intent callData = accept.getParcelableExtra("comingCallData");
        assertEquals(back, callData.getStringExtra("pushCamID"));
    }

    @Test
    public void eachPushTypeGoesWhereTheCameraSettingsSay() {
        save(CAMERA, 1, 0x01 | 0x0100, 1);
        long now = System.currentTimeMillis();
        push(CAMERA, "alarm_triggered", 1, now);                  // motion, which the camera pushes
        push(CAMERA, "alarm_triggered", 4, now + 2000);           // sound, which it does not
        push(CAMERA, "house_mode", 4, now + 4000);                // the gateway went to away
        push(CAMERA, "house_mode", 4, now + 6000);                // and says so again
        push("999999999", "alarm_triggered", 1, now + 8000);      // a camera this phone does not have
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        assertEquals(2, shown.size());
        assertEquals(MessageReceivedActivity.class.getName(),
                shadowOf(shown.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
        Realm realm = Realm.getDefaultInstance();
        assertEquals(4, realm.where(CameraInfo.class).equalTo("camId", CAMERA).findFirst().getHouseModeType());
        realm.close();
    }

    @Test
    public void aRepeatedOrLateDoorbellPushDoesNotRing() {
        save(DOORBELL, 209, 0x02, 1);
        long now = System.currentTimeMillis();
        push(DOORBELL, "alarm_triggered", 2, now - 60000);         // a minute late
        assertNull(shadowOf(notifications).getNotification(999));
        push(DOORBELL, "alarm_triggered", 2, now);
        notifications.cancelAll();
        push(DOORBELL, "alarm_triggered", 2, now);                 // the same press again
        assertNull(shadowOf(notifications).getNotification(999));
    }
}
