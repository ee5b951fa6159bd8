package com.cydenex.mCamView2.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.SettingsFragmentActivity;
import com.cydenex.mCamView2.SplashScreen;
import com.cydenex.utility.AppUtils;
import com.cydenex.viewmodel.models.CameraInfo;

import io.realm.Realm;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.gssc.GSScPeer;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;

/** Which events a doorbell pushes, saved to the camera (through the peer) and to Realm. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    private static final int REGISTER_PUSH_REQ = 0x87;
    private static final int MOTION = 0x01;
    private static final int SOUND = 0x01 << 2;

    @Before
    public void startPeer() throws Exception {
        GSScPeer.start(Paths.get("src/test/resources/gssc/settings.txt"));
    }

    @After
    public void forgetCameras() {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> r.where(CameraInfo.class).findAll().deleteAllFromRealm());
        realm.close();
    }

    @AfterClass
    public static void stopPeer() {
        GSScPeer.stop();
    }

    @Test
    public void chosenEventsArePushed() throws Exception {
        CameraInfo doorbell = new CameraInfo();
        doorbell.setCamId(Peer.CAMERA);
        doorbell.setModel_id(209);
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(doorbell));
        SplashScreen.registrationId = "phone-token";
        CameraData cd = CameraInformationTest.camera("123456");
        cd.save_admin = 1;
        cd.name = "Front door";
        cd.push_event = MOTION;
        cd.registerId = "phone-token";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsFragmentActivity.class)
                .putExtra("fragment", "PushNotificationFragment").putExtra("CameraData", cd);
        SettingsFragmentActivity activity = Robolectric.buildActivity(SettingsFragmentActivity.class, intent).setup().get();
        EditText name = activity.findViewById(R.id.push_camera_name);
        Peer.waitFor(() -> name.length() > 0);
        assertEquals("Front door", name.getText().toString());

        activity.findViewById(R.id.push_sound_tb).performClick();
        activity.findViewById(R.id.push_doorbell_tb).performClick();
        activity.findViewById(R.id.push_update).performClick();
        Peer.waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        CameraData saved = (CameraData) shadowOf(activity).getResultIntent().getSerializableExtra("CameraData");
        assertEquals(MOTION | SOUND, saved.push_event);
        assertEquals(MOTION | SOUND, ByteBuffer.wrap(Peer.value(Peer.get(REGISTER_PUSH_REQ), 166)).getInt());
        assertEquals(1, realm.where(CameraInfo.class).equalTo("camId", Peer.CAMERA).findFirst().getIsEnableDoorbellPush());
        realm.close();
    }

    @Test
    public void aPhonesFullLengthTokenIsRegistered() throws Exception {
        // an FCM registration token is about 163 characters long
        String token = "dGVzdC1waG9uZQ:APA91b" + "x".repeat(142);
        CameraInfo doorbell = new CameraInfo();
        doorbell.setCamId(Peer.CAMERA);
        doorbell.setModel_id(209);
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(doorbell));
        realm.close();
        SplashScreen.registrationId = token;
        SplashScreen.deviceId = AppUtils.getAppMixDeviceUdid(RuntimeEnvironment.getApplication());
        CameraData cd = CameraInformationTest.camera("123456");
        cd.save_admin = 1;
        cd.name = "Front door";
        cd.push_event = MOTION;
        cd.registerId = token;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsFragmentActivity.class)
                .putExtra("fragment", "PushNotificationFragment").putExtra("CameraData", cd);
        SettingsFragmentActivity activity = Robolectric.buildActivity(SettingsFragmentActivity.class, intent).setup().get();
        EditText name = activity.findViewById(R.id.push_camera_name);
        Peer.waitFor(() -> name.length() > 0);

        activity.findViewById(R.id.push_sound_tb).performClick();
        activity.findViewById(R.id.push_update).performClick();
        Peer.waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(token + "\0", new String(Peer.value(Peer.get(REGISTER_PUSH_REQ), 165), StandardCharsets.UTF_8));
        assertEquals(MOTION | SOUND, ByteBuffer.wrap(Peer.value(Peer.get(REGISTER_PUSH_REQ), 166)).getInt());
    }
}
