package com.cydenex.mCamView2;

import static com.cydenex.mCamView2.LiveVideoActivityZTest.VIDEO_PASSWORD;
import static com.cydenex.mCamView2.LiveVideoActivityZTest.camera;
import static com.cydenex.mCamView2.LiveVideoActivityZTest.click;
import static com.cydenex.mCamView2.LiveVideoActivityZTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.cydenex.GSSc.TLV;
import com.cydenex.GSSc.TLVArray;
import com.cydenex.svplayer.SVideoPlayer2;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.gssc.GSScPeer;

import java.nio.file.Paths;
import java.time.Duration;

/** The live view of a room's camera: the camera's disconnect report, and leaving, hand the gateway back. */
@RunWith(RobolectricTestRunner.class)
public class LiveVideoActivityForRoomCameraTest {
    @Before
    public void startPeer() throws Exception {
        GSScPeer.start(Paths.get("src/test/resources/gssc/live.txt"));
    }

    @AfterClass
    public static void stopPeer() {
        GSScPeer.stop();
    }

    @Test
    public void disconnectReportEndsTheViewWithTheGateway() throws Exception {
        LiveVideoActivityForRoomCamera screen = open(camera("CAM000002", VIDEO_PASSWORD));
        waitFor(() -> screen.resultCode == 1);

        TLVArray report = new TLVArray();
        report.add(new TLV(2, "CAM000002", TLV.VERSION.ONE));
        GSScPeer.sendEvent(6038, LiveVideoActivityForRoomCamera.MSG_DISCONNECTED, TLV.VERSION.ONE, report);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        click(ShadowDialog.getLatestDialog()); // "the camera was disconnected"

        assertTrue(screen.isFinishing());
        assertEquals(1, shadowOf(screen).getResultCode());
        CameraData gateway = (CameraData) shadowOf(screen).getResultIntent().getSerializableExtra("zwave_control_Camera");
        assertEquals("GW0000001", gateway.camId);
    }

    /** A camera that pans and tilts shows the hint for a while; leaving closes its channel, which stops the stream. */
    @Test
    public void panTiltHintAndLeavingClosesTheChannel() throws Exception {
        CameraData cd = camera("CAM000002", VIDEO_PASSWORD);
        cd.model_id = 7;
        LiveVideoActivityForRoomCamera screen = open(cd);
        assertEquals(View.VISIBLE, screen.anim_pan_tilt.getVisibility());
        waitFor(() -> screen.resultCode == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3800));
        assertEquals(View.INVISIBLE, screen.anim_pan_tilt.getVisibility());

        screen.findViewById(R.id.disconnect).performClick();
        waitFor(() -> screen.player.getStatus() == SVideoPlayer2.Status.NONE && screen.isFinishing());
        assertEquals(SVideoPlayer2.Status.NONE, screen.player.getStatus());
        assertEquals(1, screen.closed_channel_number);
        assertEquals(0, screen.channelManager.size());
        assertTrue(screen.isFinishing());
    }

    private static LiveVideoActivityForRoomCamera open(CameraData cd) {
        Intent intent = new Intent().putExtra("CameraData", cd).putExtra("zwave_control_Camera", camera("GW0000001", "secret"));
        return Robolectric.buildActivity(LiveVideoActivityForRoomCamera.class, intent).setup().get();
    }
}
