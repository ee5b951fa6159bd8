package com.cydenex.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SVCameraOnlineStatusListenerTest {

    @Test
    public void anOnlineStatusEventOn6039ReachesTheRegisteredListener() throws Exception {
        ArrayBlockingQueue<byte[]> received = new ArrayBlockingQueue<>(10);
        SVCameraOnlineStatusListener.UpdateListener listener = data -> received.add(data.clone());
        SVCameraOnlineStatusListener status = SVCameraOnlineStatusListener.instance();
        status.registerReceiveState(listener);
        status.startListener();
        try (DatagramSocket sender = new DatagramSocket()) {
            byte[] event = {1, 0, 0, 0, 1, 0x2A, 7};
            byte[] got = null;
            // the listener thread binds 6039 shortly after starting
            for (int i = 0; i < 50 && got == null; i++) {
                sender.send(new DatagramPacket(event, event.length, InetAddress.getLoopbackAddress(), 6039));
                got = received.poll(100, TimeUnit.MILLISECONDS);
            }
            assertTrue(got != null);
            assertEquals(0x2A, got[5]);
            assertEquals(7, got[6]);
        } finally {
            status.unRegisterReceiveState(listener);
            status.stopListener();
        }
    }
}
