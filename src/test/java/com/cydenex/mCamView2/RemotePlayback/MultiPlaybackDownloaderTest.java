package com.cydenex.mCamView2.RemotePlayback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.SeleteForePlaybackFunction;
import com.cydenex.utility.Dialog.MultiPlaybackDownloader;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.gssc.GSScPeer;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MultiPlaybackDownloaderTest {

    @AfterClass
    public static void stopPeer() {
        GSScPeer.stop();
    }

    @Test
    public void aRefusedDownloadOffersRetryAndSkip() throws Exception {
        GSScPeer.start(Paths.get("src/test/resources/gssc/playback.txt"));
        Activity host = Robolectric.buildActivity(SeleteForePlaybackFunction.class).setup().get();
        CameraData cd = new CameraData();
        cd.camId = "CAM000001";
        cd.password = "wrong";
        ArrayList<String> files = new ArrayList<>(Collections.singletonList("20231114/221320.crf"));

        new MultiPlaybackDownloader(host, cd, files, 0).startDownload();

        Dialog failed = null;
        for (int wait = 0; wait < 250 && failed == null; wait++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            Dialog latest = ShadowDialog.getLatestDialog();
            if (latest != null && latest.findViewById(R.id.retry_btn) != null) failed = latest;
        }
        assertNotNull(failed);
        assertEquals("Download failed: 22:13:20", ((TextView) failed.findViewById(R.id.filename)).getText().toString());
    }
}
