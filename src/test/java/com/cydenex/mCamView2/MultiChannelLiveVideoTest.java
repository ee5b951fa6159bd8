package com.cydenex.mCamView2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;

import com.cydenex.viewmodel.MultiChannelLiveVideoViewModel;
import com.cydenex.viewmodel.models.CameraGroupInfo;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.SelectCameraGroupInfo;

import androidx.lifecycle.ViewModelProvider;

import io.realm.Realm;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.gssc.GSScPeer;

import java.nio.file.Paths;
import java.time.Duration;

import com.cydenex.GSSc.TLV;
import com.cydenex.GSSc.TLVArray;
import com.cydenex.svplayer.SVideoPlayer2;

/** The four-channel live view connects each camera of the group and stops them on leaving. */
@RunWith(RobolectricTestRunner.class)
public class MultiChannelLiveVideoTest {
    @Before
    public void startPeer() throws Exception {
        GSScPeer.start(Paths.get("src/test/resources/gssc/live.txt"));
    }

    @After
    public void forgetGroup() {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            r.delete(SelectCameraGroupInfo.class);
            r.delete(CameraGroupInfo.class);
            r.delete(CameraInfo.class);
        });
    }

    @AfterClass
    public static void stopPeer() {
        GSScPeer.stop();
    }

    @Test
    public void eachCameraOfTheGroupIsConnectedAndStoppedOnLeaving() throws Exception {
        // the second camera is unknown to the peer
        saveGroup(0, "CAM000002", "CAM000099");
        MultiChannelLiveVideo screen = Robolectric.buildActivity(MultiChannelLiveVideo.class).setup().get();
        MultiChannelLiveVideoViewModel viewModel = new ViewModelProvider(screen).get(MultiChannelLiveVideoViewModel.class);
        waitFor(() -> viewModel.getPlayerStatusByChannel(1) == SVideoPlayer2.Status.FAIL);

        // connected, waiting for frames (the libGSSc stand-in sends none)
        assertEquals(SVideoPlayer2.Status.CONNECTING, viewModel.getPlayerStatusByChannel(0));
        assertEquals(SVideoPlayer2.Status.FAIL, viewModel.getPlayerStatusByChannel(1));

        ((Button) screen.findViewById(R.id.disconnect)).performClick();
        waitFor(() -> viewModel.getPlayerStatusByChannel(0) == SVideoPlayer2.Status.NONE);
        assertEquals(SVideoPlayer2.Status.NONE, viewModel.getPlayerStatusByChannel(0));
    }

    /** Retrying a dropped tile the camera refuses again marks that tile's channel failed, not the first one. */
    @Test
    public void aRefusedRetryFailsItsOwnChannel() throws Exception {
        saveGroup(0, "CAM000002", "CAM000099");
        MultiChannelLiveVideo screen = Robolectric.buildActivity(MultiChannelLiveVideo.class).setup().get();
        MultiChannelLiveVideoViewModel viewModel = new ViewModelProvider(screen).get(MultiChannelLiveVideoViewModel.class);
        waitFor(() -> viewModel.getPlayerStatusByChannel(1) == SVideoPlayer2.Status.FAIL);

        screen.onViewTap(screen.findViewById(R.id.liveVideoView2), 0, 0);
        waitFor(() -> viewModel.getPlayerStatusByChannel(1) == SVideoPlayer2.Status.FAIL);
        assertEquals(SVideoPlayer2.Status.FAIL, viewModel.getPlayerStatusByChannel(1));
        assertEquals(SVideoPlayer2.Status.CONNECTING, viewModel.getPlayerStatusByChannel(0));
    }

    /** The 6038 motor report of a channel's camera sets that channel's PTZ level from the camera's model, which the view reads out. */
    @Test
    public void motorReportSetsTheChannelsPtzLevel() throws Exception {
        saveGroup(7, "CAM000002");
        MultiChannelLiveVideo screen = Robolectric.buildActivity(MultiChannelLiveVideo.class).setup().get();

        TLVArray report = new TLVArray();
        report.add(new TLV(1, new byte[]{0}, TLV.VERSION.ONE));
        report.add(new TLV(0x28, new byte[]{7}, TLV.VERSION.ONE));
        report.add(new TLV(0x2B, new byte[]{1}, TLV.VERSION.ONE));
        GSScPeer.sendEvent(6038, 0x1F, TLV.VERSION.ONE, report);
        waitFor(() -> screen.ptz_supported_level[0] != MultiChannelLiveVideo.PTZ_NONE);

        // model 7 pans, tilts and zooms; the reported degree makes it controllable
        assertEquals(MultiChannelLiveVideo.PTZ_ALL, screen.ptz_supported_level[0]);
        assertEquals(1, screen.ptz_controllable[0]);
        waitFor(() -> screen.pan_tilt_control_status.getText().toString().startsWith("Pan/tilt/zoom"));
        assertEquals("Pan/tilt/zoom : enabled", screen.pan_tilt_control_status.getText().toString());
    }

    private static void saveGroup(int modelId, String... camIds) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            CameraGroupInfo group = r.createObject(CameraGroupInfo.class);
            for (String id : camIds) {
                CameraInfo info = new CameraInfo();
                info.setCamId(id);
                info.setName(id);
                info.setPassword(LiveVideoActivityZTest.VIDEO_PASSWORD);
                info.setModel_id(modelId);
                info.setFunction_bits(new byte[7]);
                group.getCameraInfos().add(r.copyToRealmOrUpdate(info));
            }
            r.createObject(SelectCameraGroupInfo.class).setSelectCameraGroupInfo(group);
        });
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int wait = 0; wait < 300 && !done.getAsBoolean(); wait++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
