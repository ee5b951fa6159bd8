package com.cydenex.mCamView2;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.TLV;
import com.cydenex.GSSc.TLVArray;
import com.cydenex.utility.AESUtils;
import com.cydenex.utility.ZwaveAllInfoData;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.util.Arrays;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import stubs.gssc.GSScPeer;

@RunWith(RobolectricTestRunner.class)
public class ColorPickerActivityTest {
    @AfterClass
    public static void stopPeer() {
        GSScPeer.stop();
    }

    @Test
    public void theColourPickedIsSentToTheNode() throws Exception {
        GSScPeer.start(Paths.get("src/test/resources/gssc/zwave_gateway.txt"));
        CameraData cd = new CameraData();
        cd.camId = "GW0000002";
        cd.save_account = AESUtils.encryptDecryptString("admin");
        cd.save_password = AESUtils.encryptDecryptString("secret");
        ZwaveAllInfoData bulb = new ZwaveAllInfoData();
        bulb.node_id = 9;
        ZwaveAllInfoData.CmdStatus colour = bulb.new CmdStatus(3, 0x33, 3, new byte[25], 0x11, 0x01, -1, -1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ColorPickerActivity.class)
                .putExtra("CameraData", cd).putExtra("ZwaveAllInfoData", bulb).putExtra("CmdStatus", colour);
        ColorPickerActivity picker = Robolectric.buildActivity(ColorPickerActivity.class, intent).setup().get();

        // the user touches the ring's left edge (cyan) and taps the button
        View ring = picker.findViewById(R.id.colorPicker);
        long now = SystemClock.uptimeMillis();
        ring.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, ring.getHeight() / 2f, 0));
        picker.findViewById(R.id.button).performClick();

        // node 9, colour switch (0x33) set: red 0, green 255, blue 255
        byte[] expected = {9, 0x0d, 0x33, 5, 0x0a, 2, 0, 3, (byte) 255, 4, (byte) 255, 0, 0, 1, 1};
        byte[] record = null;
        for (int i = 0; i < 100 && !Arrays.equals(expected, record); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            record = storedRecord("GW0000002", 0xca);
        }
        assertArrayEquals(expected, record);
    }

    /** The gateway's last stored record of the type, read through a Z-Wave get. */
    public static byte[] storedRecord(String camId, int type) throws Exception {
        TLVArray tlvs = new TLVArray();
        tlvs.add(new TLV(1, 6, TLV.VERSION.TWO));
        tlvs.add(new TLV(2, camId, TLV.VERSION.TWO));
        tlvs.add(new TLV(248, new byte[]{0, 0, 0, 0, 0}, TLV.VERSION.TWO));
        tlvs.add(new TLV(249, new byte[]{(byte) (type >> 8), (byte) type, 0, 1, 0}, TLV.VERSION.TWO));
        byte[] request = new GSScMessage((byte) 0xFD, tlvs).toByteArray();
        byte[] buffer = new byte[65535];
        DatagramPacket reply = new DatagramPacket(buffer, buffer.length);
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(5000);
            socket.send(new DatagramPacket(request, request.length, InetAddress.getLocalHost(), 6037));
            socket.receive(reply);
        }
        byte[] found = null;
        for (TLV tlv : new GSScMessage(Arrays.copyOf(buffer, reply.getLength())).getTlvs()) {
            if (tlv.getType() != 0xF9) continue;
            for (TLV record : new TLVArray(tlv.getBuffer(), TLV.VERSION.TWO)) if (record.getType() == type) found = record.getBuffer();
        }
        return found;
    }
}
