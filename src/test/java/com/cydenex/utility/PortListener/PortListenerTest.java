package com.cydenex.utility.PortListener;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class PortListenerTest {

    @Test
    public void onlyACloudDisconnectMessageTellsTheObservers() throws Exception {
        int port;
        try (DatagramSocket free = new DatagramSocket(0)) {
            port = free.getLocalPort();
        }
        AtomicInteger disconnects = new AtomicInteger();
        PortListener listener = new PortListener(port);
        listener.registerPlaybackObserver(disconnects::incrementAndGet);
        listener.start();
        try (DatagramSocket sender = new DatagramSocket()) {
            byte[] other = {0, 0, 0, 0, 1, 0x28};
            byte[] disconnect = {0, 0, 0, 0, 1, (byte) 0xF2};
            for (int i = 0; i < 50 && disconnects.get() == 0; i++) {
                sender.send(new DatagramPacket(disconnect, disconnect.length, InetAddress.getLoopbackAddress(), port));
                Thread.sleep(100);
            }
            Thread.sleep(200);
            int seen = disconnects.get();
            assertEquals(true, seen > 0);
            // another message type on the port tells nobody
            sender.send(new DatagramPacket(other, other.length, InetAddress.getLoopbackAddress(), port));
            Thread.sleep(200);
            assertEquals(seen, disconnects.get());
            listener.stopListening();
            listener.join(2000);
            sender.send(new DatagramPacket(disconnect, disconnect.length, InetAddress.getLoopbackAddress(), port));
            Thread.sleep(200);
            assertEquals(seen, disconnects.get());
        }
    }
}
