package com.cydenex.mCamView2;

import static com.cydenex.mCamView2.LiveVideoActivityZTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.cydenex.CameraApi.CameraRequestDataFactory;
import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.TLV;
import com.cydenex.GSSc.TLVArray;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.viewmodel.models.CameraInfo;

import io.realm.Realm;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.gssc.GSScPeer;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;

/** The camera live page connects, its function panel works the camera, a network change reconnects. */
@RunWith(RobolectricTestRunner.class)
public class CameraLivePageTest {
    @Before
    public void startPeer() throws Exception {
        GSScPeer.start(Paths.get("src/test/resources/gssc/live.txt"));
        Realm.getDefaultInstance().executeTransaction(r -> {
            CameraInfo info = new CameraInfo();
            info.setCamId("CAM000002");
            info.setName("Porch");
            info.setPassword(LiveVideoActivityZTest.VIDEO_PASSWORD);
            info.setFunction_bits(new byte[7]);
            r.copyToRealmOrUpdate(info);
        });
        ZwaveShareData.instance().playingLiveCamId = "CAM000002";
    }

    @After
    public void forgetCamera() {
        Realm.getDefaultInstance().executeTransaction(r -> r.delete(CameraInfo.class));
    }

    @AfterClass
    public static void stopPeer() {
        GSScPeer.stop();
    }

    @Test
    public void connectsSoundsTheSirenAndReconnectsWhenTheNetworkComesBack() throws Exception {
        CheckInternet.getInstance().startCheck(RuntimeEnvironment.getApplication());
        CameraLivePage page = Robolectric.buildActivity(CameraLivePage.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // the panel comes 10 ms later
        LiveFunctionFragment panel = (LiveFunctionFragment) page.getSupportFragmentManager().findFragmentByTag(LiveFunctionFragment.class.getName());
        TextView status = panel.videoInfoBinding.connectionStatus;
        String waiting = page.getString(R.string.lvideo_waiting_video);
        waitFor(() -> waiting.contentEquals(status.getText()));
        // connected: waiting for frames, which the libGSSc stand-in does not send
        assertEquals(waiting, status.getText().toString());

        panel.videoControlBinding.alarm.performClick();
        waitFor(() -> sirenOf("CAM000002") == 1);
        assertEquals(1, sirenOf("CAM000002"));

        ConnectivityManager cm = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) callback.onLost(cm.getActiveNetwork());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page.getString(R.string.lvideo_network_lost), status.getText().toString());
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) callback.onAvailable(cm.getActiveNetwork());
        waitFor(() -> waiting.contentEquals(status.getText()));
        assertEquals(waiting, status.getText().toString());
    }

    /** The siren state the camera holds (what the panel's siren button last set), read back from the peer. */
    private static int sirenOf(String camId) {
        TLVArray tlvs = new TLVArray();
        tlvs.add(new TLV(1, new byte[]{0}, TLV.VERSION.ONE));
        tlvs.add(new TLV(2, camId, TLV.VERSION.ONE));
        byte[] get = new GSScMessage((byte) 0x94, tlvs, TLV.VERSION.ONE).toByteArray();
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(2000);
            socket.send(new DatagramPacket(get, get.length, InetAddress.getLocalHost(), GSScPeer.PORT));
            byte[] buffer = new byte[1514];
            DatagramPacket reply = new DatagramPacket(buffer, buffer.length);
            socket.receive(reply);
            for (TLV tlv : new GSScMessage(Arrays.copyOf(buffer, reply.getLength())).getTlvs()) {
                if (tlv.getType() == 0xB7) return tlv.getBuffer()[3];
            }
        } catch (java.io.IOException e) {
            return -1;
        }
        return 0;
    }
}
