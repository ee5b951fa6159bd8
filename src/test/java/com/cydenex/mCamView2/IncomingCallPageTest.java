package com.cydenex.mCamView2;

import static com.cydenex.mCamView2.OnScreen.assertShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cydenex.Fragments.IncomingCallRinging;
import com.cydenex.utility.AESUtils;
import com.cydenex.viewmodel.models.CameraInfo;

import io.realm.Realm;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Paths;
import java.time.Duration;

import stubs.gssc.GSScPeer;

/** The call page as a doorbell push opens it: it rings until the call is answered or declined. */
@RunWith(RobolectricTestRunner.class)
public class IncomingCallPageTest {
    private static final String DOORBELL = "100000001";

    @BeforeClass
    public static void startPeer() throws Exception {
        GSScPeer.start(Paths.get("src/test/resources/gssc/doorbell.txt"));
    }

    @AfterClass
    public static void stopPeer() {
        GSScPeer.stop();
    }

    @Before
    public void saveDoorbell() {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            CameraInfo info = new CameraInfo();
            info.setCamId(DOORBELL);
            info.setName("Front door");
            info.setModel_id(209);
            info.setHomeId(DOORBELL);
            info.setSave_account(AESUtils.encryptDecryptString("admin"));
            info.setSave_password(AESUtils.encryptDecryptString("secret"));
            r.copyToRealmOrUpdate(info);
        });
        realm.close();
    }

    @After
    public void clear() {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> r.delete(CameraInfo.class));
        realm.close();
    }

    /** The page as C2DMMessageReceiver starts it for a doorbell press. */
    private static IncomingCallPage ring() {
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("pushCamID", DOORBELL)
                .putExtra("camName", "Front door").putExtra("msg", "alarm_triggered_di");
        Bundle bundle = new Bundle();
        bundle.putParcelable("comingCallData", push);
        ActivityController<IncomingCallPage> controller = Robolectric.buildActivity(IncomingCallPage.class,
                new Intent().putExtras(bundle)).setup();
        IncomingCallPage page = controller.get();
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.fargment_page) instanceof IncomingCallRinging);
        assertEquals(View.INVISIBLE, page.findViewById(R.id.callLeave).getVisibility());
        return page;
    }

    /** A finger's press on the middle of the button, as the screen hands it to the view there. */
    private static void tap(IncomingCallPage page, int buttonId) {
        View button = page.findViewById(buttonId);
        int[] at = new int[2];
        button.getLocationInWindow(at);
        float x = at[0] + button.getWidth() / 2f, y = at[1] + button.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View screen = page.getWindow().getDecorView();
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The ringing screen names the calling camera and the app in words that read on the call page's black. */
    @Test
    public void theRingingScreenShowsTheCallersNamesReadably() {
        IncomingCallPage page = ring();
        TextView camName = page.findViewById(R.id.camNameText), appName = page.findViewById(R.id.appNameText);
        assertShown(camName, appName);
        assertEquals("Front door", camName.getText().toString());
        for (TextView name : new TextView[]{camName, appName}) {
            assertTrue(Color.luminance(name.getCurrentTextColor()) - Color.luminance(page.getColor(R.color.black)) > 0.5f);
        }
    }

    @Test
    public void aRingingCallIsAnsweredIntoTheLiveViewOrDeclined() throws Exception {
        IncomingCallPage answered = ring();
        // the picture's surface comes up: the page connects the call's channel to the doorbell
        answered.onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 480);
        tap(answered, R.id.accept);
        assertNull(answered.getSupportFragmentManager().findFragmentById(R.id.fargment_page));
        assertEquals(View.VISIBLE, answered.findViewById(R.id.callLeave).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(!answered.isFinishing());
        // the call's buttons show their images; a press on hang-up ends the call and hands the camera back
        assertShown(answered.findViewById(R.id.callLeave), answered.findViewById(R.id.callMic), answered.findViewById(R.id.callRecording));
        tap(answered, R.id.callLeave);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(answered.isFinishing());
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(answered).getResultCode());

        IncomingCallPage declined = ring();
        tap(declined, R.id.cancel);
        assertTrue(declined.isFinishing());
    }
}
