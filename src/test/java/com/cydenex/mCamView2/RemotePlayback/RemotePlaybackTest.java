package com.cydenex.mCamView2.RemotePlayback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.RemotePlayback.RemotePlaybackGetter.PlaybackData;
import com.cydenex.mCamView2.RemotePlayback.RemotePlaybackGetter.RECORD_TYPE;
import com.cydenex.utility.AESUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.gssc.GSScPeer;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** A camera's recordings through the app's requests and the stand-in GSSc peer. */
@RunWith(RobolectricTestRunner.class)
public class RemotePlaybackTest {
    private final RemotePlaybackGetter getter = RemotePlaybackGetter.getInstance();

    @Before
    public void startPeer() throws IOException {
        GSScPeer.start(Paths.get("src/test/resources/gssc/playback.txt"));
        getter.setContext(RuntimeEnvironment.getApplication());
    }

    @AfterClass
    public static void stopPeer() {
        GSScPeer.stop();
    }

    private static CameraData camera(String password) {
        CameraData cd = new CameraData();
        cd.camId = "CAM000001";
        cd.password = AESUtils.encryptDecryptString(password);
        return cd;
    }

    /** Asks for the SD card's list and says which callback came. */
    private String load(CameraData cd) throws InterruptedException {
        String[] result = new String[1];
        CountDownLatch done = new CountDownLatch(1);
        getter.sendGetFileDataToGateway(cd, RECORD_TYPE.TYPE_SDCARD, new RemotePlaybackGetter.Callback() {
            private void end(String name) {
                result[0] = name;
                done.countDown();
            }

            @Override public void onComplete() { end("complete"); }
            @Override public void noSDCardOrNasNotMount() { end("no storage"); }
            @Override public void noFile() { end("no file"); }
            @Override public void onPasswordError() { end("password"); }
            @Override public void onFail(int reason) { end("fail " + reason); }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result[0];
    }

    @Test
    public void aWrongPasswordIsToldApart() throws InterruptedException {
        assertEquals("password", load(camera("wrong")));
    }

    @Test
    public void deletingRecordingsReportsEachAndTheEnd() throws InterruptedException {
        ArrayList<PlaybackData> items = new ArrayList<>();
        items.add(new PlaybackData(1700000000));
        items.add(new PlaybackData(1700003600));
        ArrayList<PlaybackData> deleted = new ArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        new RemotePlaybackDeleteUtility(camera("secret"), items, RECORD_TYPE.TYPE_SDCARD, new RemotePlaybackDeleteUtility.Callback() {
            @Override public void onFail(int reason) { }
            @Override public void itemDeleteSuccess(PlaybackData deleteData) { deleted.add(deleteData); }
            @Override public void onComplete() { done.countDown(); }
        });
        assertTrue(done.await(15, TimeUnit.SECONDS));
        assertEquals(items, deleted);
    }
}
