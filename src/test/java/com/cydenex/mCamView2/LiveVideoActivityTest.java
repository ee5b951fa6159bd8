package com.cydenex.mCamView2;

import static com.cydenex.mCamView2.LiveVideoActivityZTest.camera;
import static com.cydenex.mCamView2.LiveVideoActivityZTest.open;
import static com.cydenex.mCamView2.LiveVideoActivityZTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.cydenex.utility.ZwaveShareData;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.gssc.GSScPeer;

import java.nio.file.Paths;

/** Job 1: the single-camera live view connects, a refused video password ends it, leaving returns the camera. */
@RunWith(RobolectricTestRunner.class)
public class LiveVideoActivityTest {
    @Before
    public void startPeer() throws Exception {
        GSScPeer.start(Paths.get("src/test/resources/gssc/live.txt"));
        ZwaveShareData.instance().cd_for_camList_item = null;
    }

    @AfterClass
    public static void stopPeer() {
        GSScPeer.stop();
    }

    @Test
    public void connectsAndReturnsTheCameraOnLeaving() throws Exception {
        LiveVideoActivity screen = open(LiveVideoActivity.class, camera("CAM000002", "secret"));
        waitFor(() -> screen.resultCode == 1);
        assertEquals(1, screen.resultCode);

        screen.findViewById(R.id.disconnect).performClick();
        waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertEquals(1, shadowOf(screen).getResultCode());
        assertEquals("CAM000002", ((CameraData) shadowOf(screen).getResultIntent().getSerializableExtra("CameraData")).camId);
    }

    @Test
    public void refusedVideoPasswordEndsWithItsResult() throws Exception {
        LiveVideoActivity screen = open(LiveVideoActivity.class, camera("CAM000002", "wrong"));
        waitFor(() -> screen.resultCode == -2);
        assertEquals(-2, screen.resultCode);
    }
}
