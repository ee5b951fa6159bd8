package com.cydenex.mCamView2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.cydenex.utility.FcmToken;

import org.eclipse.paho.android.service.MqttService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The push service's MQTT side, against Debian's mosquitto over TLS on this machine. */
@RunWith(RobolectricTestRunner.class)
public class MqttBackgroundServiceTest {

    private static Intent pushFromMqtt(Application app) {
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if (sent.getBooleanExtra("isFromMqtt", false)) return sent;
        }
        return null;
    }

    /** The push the service broadcasts for a message on the phone's topic carrying the timestamp. */
    private static Intent pushFor(String timestamp) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FcmToken.give(app, "phone-token");
        try (MqttBroker broker = new MqttBroker()) {
            System.setProperty("mqtt.url", broker.url());
            // paho's own service, bound as the system binds it for MqttAndroidClient
            MqttService paho = Robolectric.setupService(MqttService.class);
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class), paho.onBind(new Intent()));
            ServiceController<MqttBackgroundService> service = Robolectric.buildService(MqttBackgroundService.class).create().startCommand(0, 1);

            Intent push = null;
            // the service subscribes once connected: the server sends until the phone has it
            for (int i = 0; i < 40 && push == null; i++) {
                broker.publish("svPush/android/phone-token", "{\"camID\":\"100000001\",\"msg\":\"alarm_triggered\","
                        + "\"timestamp\":\"" + timestamp + "\",\"camName\":\"Front door\",\"token\":\"phone-token\","
                        + "\"triggerEvents\":\"2\",\"playback\":\"0\"}");
                for (int j = 0; j < 5 && push == null; j++) {
                    Thread.sleep(50);
                    shadowOf(Looper.getMainLooper()).idle();
                    push = pushFromMqtt(app);
                }
            }
            service.destroy();
            return push;
        } finally {
            System.clearProperty("mqtt.url");
        }
    }

    @Test
    public void aMessageOnThePhonesTopicReachesThePushReceiver() throws Exception {
        Intent push = pushFor("2026/12/13-16:00:00");
        assertNotNull(push);
        assertEquals(C2DMMessageReceiver.class.getName(), push.getComponent().getClassName());
        assertEquals("com.google.android.c2dm.intent.RECEIVE", push.getAction());
        assertEquals("100000001", push.getStringExtra("camID"));
        assertEquals("2026/12/13 16:00:00", push.getStringExtra("timestamp"));
        assertEquals("2", push.getStringExtra("triggerEvents"));
    }

    /** A timestamp without a dash still reaches the push receiver, as sent. */
    @Test
    public void aMessageWhoseTimestampHasNoDashStillReachesThePushReceiver() throws Exception {
        Intent push = pushFor("2026/12/13 16:00:00");
        assertNotNull(push);
        assertEquals("2026/12/13 16:00:00", push.getStringExtra("timestamp"));
    }
}
