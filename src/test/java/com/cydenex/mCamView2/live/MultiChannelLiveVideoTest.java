package com.cydenex.mCamView2.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;

import com.cydenex.mCamView2.MultiChannelLiveVideo;
import com.cydenex.mCamView2.R;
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

import com.cydenex.svplayer.SVideoPlayer2;

/** Job 2: the four-channel live view connects each camera of the group and stops them on leaving. */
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
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            CameraGroupInfo group = r.createObject(CameraGroupInfo.class);
            for (String id : new String[]{"CAM000002", "CAM000099"}) {
                CameraInfo info = new CameraInfo();
                info.setCamId(id);
                info.setName(id);
                info.setPassword("secret");
                info.setFunction_bits(new byte[7]);
                group.getCameraInfos().add(r.copyToRealmOrUpdate(info));
            }
            r.createObject(SelectCameraGroupInfo.class).setSelectCameraGroupInfo(group);
        });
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

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int wait = 0; wait < 300 && !done.getAsBoolean(); wait++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
