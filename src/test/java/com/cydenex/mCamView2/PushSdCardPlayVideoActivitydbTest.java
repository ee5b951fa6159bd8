package com.cydenex.mCamView2;

import static com.cydenex.mCamView2.OnScreen.assertShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import com.cydenex.utility.AESUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** A recording opened from a push plays, and its live button opens the camera's live view. */
@RunWith(RobolectricTestRunner.class)
public class PushSdCardPlayVideoActivitydbTest {
    @Test
    public void aPushedRecordingOpensTheLiveView() {
        CameraData cd = new CameraData();
        cd.camId = "CAM000001";
        cd.name = "Porch";
        cd.password = AESUtils.encryptDecryptString("secret");
        cd.function_bits = new byte[]{0, 8, 0, 0, 0, 0, 0, 0};
        Intent intent = new Intent().putExtra("CameraData", cd).putExtra("push_status", "open")
                .putExtra("get_time_to_play", "20231114/120000.crf");
        PushSdCardPlayVideoActivitydb player = Robolectric.buildActivity(PushSdCardPlayVideoActivitydb.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the snapshot button shows its image, as does the landscape bar's
        assertShown(player.findViewById(R.id.snapshot_liveVideo));
        assertNotNull(((ImageView) player.findViewById(R.id.snapshot_liveVideo2)).getDrawable());
        View live = player.findViewById(R.id.LiveView);
        assertEquals(View.VISIBLE, live.getVisibility());
        live.setPressed(true);
        live.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(LiveVideoActivityZ.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
    }
}
