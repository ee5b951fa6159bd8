package com.cydenex.utility.Dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.TLV;
import com.cydenex.GSSc.TLVArray;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.utility.AESUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import stubs.gssc.GSScPeer;

import java.io.File;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Paths;

/** A clip recorded in the speaker dialog reaches the camera (the stand-in GSSc peer). */
@RunWith(RobolectricTestRunner.class)
public class SpeakerRecordDialogTest {
    private static final File CLIP = new File("/sdcard/1.amr");

    @Before
    public void startPeer() throws IOException {
        GSScPeer.start(Paths.get("src/test/resources/gssc/live.txt"));
        // the recorder writes to the phone's shared storage
        CLIP.getParentFile().mkdirs();
        CLIP.delete();
    }

    @AfterClass
    public static void stopPeer() {
        GSScPeer.stop();
    }

    @Test
    public void recordedClipIsSentToTheCamera() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CameraData camera = new CameraData();
        camera.camId = "CAM000002";
        camera.save_account = AESUtils.encryptDecryptString("admin");
        camera.save_password = AESUtils.encryptDecryptString("secret");
        SpeakerRecordDialog dialog = new SpeakerRecordDialog(activity, camera);
        dialog.create();
        dialog.show();

        // the microphone gives a tone, 0.1 s a read as a real one does
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return 0;
                }
                for (int i = 0; i < sizeInBytes; i++) audioData[offsetInBytes + i] = (byte) (i % 64);
                return sizeInBytes;
            }
        });
        View mic = dialog.recordingBtn;
        long now = SystemClock.uptimeMillis();
        mic.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Thread.sleep(500);
        mic.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, 0, 0, 0));
        for (int wait = 0; wait < 50 && CLIP.length() < 1600; wait++) Thread.sleep(20);
        assertTrue(CLIP.length() >= 1600);

        dialog.okBtn.performClick();
        for (int wait = 0; wait < 500 && CLIP.exists(); wait++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertFalse("the clip is removed once sent", CLIP.exists());
        // the camera holds the last chunk: the end mark for the handle it gave (7)
        assertArrayEquals(new byte[]{0, 0, 0, 7, -1, -1, -1, -1, -1, -1, -1, -1}, storedChunk());
    }

    /** The camera's speaker data record (122), read with a get as the app's transparent requests are made. */
    private static byte[] storedChunk() throws IOException {
        TLVArray names = new TLVArray();
        names.add(new TLV(122, new byte[4], TLV.VERSION.TWO));
        TLVArray tlvs = new TLVArray();
        tlvs.add(new TLV(2, "CAM000002", TLV.VERSION.ONE));
        tlvs.add(new TLV(248, new byte[5], TLV.VERSION.ONE));
        tlvs.add(new TLV(249, names.toByteArray(), TLV.VERSION.ONE));
        byte[] reply = send(new GSScMessage((byte) 0xFD, tlvs, TLV.VERSION.ONE).toByteArray());
        for (TLV tlv : new GSScMessage(reply).getTlvs()) {
            if (tlv.getType() != 249) continue;
            for (TLV record : new TLVArray(tlv.getBuffer(), TLV.VERSION.TWO)) if (record.getType() == 122) return record.getBuffer();
        }
        return null;
    }

    private static byte[] send(byte[] request) throws IOException {
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(5000);
            socket.send(new DatagramPacket(request, request.length, InetAddress.getLocalHost(), GSScPeer.PORT));
            byte[] buffer = new byte[1514];
            socket.receive(new DatagramPacket(buffer, buffer.length));
            return buffer;
        }
    }
}
