package com.cydenex.svplayer.CorePlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The pacing of played-back frames: the wait between two frames follows the speed. */
@RunWith(RobolectricTestRunner.class)
public class SpeedManagerTest {

    private static long timed(Runnable frame) {
        long start = System.currentTimeMillis();
        frame.run();
        return System.currentTimeMillis() - start;
    }

    @Test
    public void aFasterSpeedShortensTheWaitAndAJumpWaitsAFixedStep() {
        SpeedManager speedManager = new SpeedManager();
        speedManager.reset();
        speedManager.preRender(0, 1, 0.25f);
        // Frames 2 s apart at a quarter of the time: about half a second.
        long quarter = timed(() -> speedManager.preRender(2000, 1, 0.25f));
        assertTrue("waited " + quarter, quarter >= 400 && quarter < 1500);
        assertEquals(SpeedManager.PlayMode.SPEED_UP, speedManager.getPlayMode());

        speedManager.reset();
        speedManager.preRenderForFastForward(0, false);
        // A jump of 5 s in fast forward waits the fixed 200 ms, not the gap.
        long jump = timed(() -> speedManager.preRenderForFastForward(5000, false));
        assertTrue("waited " + jump, jump >= 150 && jump < 1500);
        assertEquals(SpeedManager.PlayMode.FAST_FORWARD, speedManager.getPlayMode());
    }
}
