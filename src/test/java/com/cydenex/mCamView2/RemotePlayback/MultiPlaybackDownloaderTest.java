package com.cydenex.mCamView2.RemotePlayback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.cydenex.GSSc.NativeGSSc;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.LocalPlayback.LocalPlaybackGetter;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.SeleteForePlaybackFunction;
import com.cydenex.utility.AESUtils;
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
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MultiPlaybackDownloaderTest {

    @AfterClass
    public static void stopPeer() {
        GSScPeer.stop();
    }

    /** Runs the main looper until the latest dialog's view of that id shows a text starting so. */
    private static Dialog waitForDialog(int viewId, String textStart, int tries) throws InterruptedException {
        for (int wait = 0; wait < tries; wait++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            Dialog latest = ShadowDialog.getLatestDialog();
            if (latest != null && latest.findViewById(viewId) instanceof TextView
                    && ((TextView) latest.findViewById(viewId)).getText().toString().startsWith(textStart)) return latest;
        }
        return null;
    }

    @Test
    public void aDownloadedRecordingJoinsTheLocalRecordings() throws Exception {
        GSScPeer.start(Paths.get("src/test/resources/gssc/playback.txt"));
        Activity host = Robolectric.buildActivity(SeleteForePlaybackFunction.class).setup().get();
        CameraData cd = new CameraData();
        cd.camId = "CAM000001";
        cd.password = AESUtils.encryptDecryptString("secret");
        ArrayList<String> files = new ArrayList<>(Collections.singletonList("20231114/221320.crf"));

        new MultiPlaybackDownloader(host, cd, files, 0).startDownload();
        // Once the camera has agreed, the relay streams the recording and tells it has ended
        // (told again until the downloader, started on the camera's answer, takes it).
        Dialog finished = null;
        for (int wait = 0; wait < 100 && finished == null; wait++) {
            NativeGSSc.callbackVideoData(new byte[]{0, 0, 0, 1, 0x65}, 5, 1);
            NativeGSSc.callbackFilefinish(1);
            finished = waitForDialog(R.id.filename, "Download finished", 5);
        }
        assertNotNull(finished);

        LocalPlaybackGetter getter = LocalPlaybackGetter.getInstance();
        getter.initDbHelper(host);
        CountDownLatch loaded = new CountDownLatch(1);
        getter.getLocalPlaybackFileByCamId("CAM000001", new LocalPlaybackGetter.Callback() {
            @Override public void loadSuccess() { loaded.countDown(); }
            @Override public void noFile() { }
        });
        assertTrue(loaded.await(5, TimeUnit.SECONDS));
        assertEquals(1700000000, getter.getAllPlayFileList().get(0).time);
        getter.closeDbHelper();
    }

    @Test
    public void aRefusedDownloadOffersRetryAndSkip() throws Exception {
        GSScPeer.start(Paths.get("src/test/resources/gssc/playback.txt"));
        Activity host = Robolectric.buildActivity(SeleteForePlaybackFunction.class).setup().get();
        CameraData cd = new CameraData();
        cd.camId = "CAM000001";
        cd.password = AESUtils.encryptDecryptString("wrong");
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
