package com.cydenex.utility;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.TLV;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Waits on TCP port 6038 for the camera that joined the Wi-Fi of the setup QR code. The camera
 * connects and sends one GSSc message (type 155) holding its id (TLV 2), password (TLV 15), model
 * (TLV 40), feature bits (TLV 41) and the first character of the Wi-Fi text it read (TLV 16), so a
 * report about another setup is ignored. The report goes to the handler as message 155 with the
 * QRCodePackage under "qrCodeRead".
 */
public class TCPThread extends Thread {
    private static final String _TAG = "TCPThread";
    public static final int PORT = 6038;
    public static final int MSG_CAMERA_REPORT = 155;
    private static final int TLV_CAMERA_ID = 2;
    private static final int TLV_KEY = 16;
    private static final int TLV_PASSWORD = 15;
    private static final int TLV_MODEL = 40;
    private static final int TLV_FUNCTION_BITS = 41;

    private final Handler handler;
    private final String key;
    private ServerSocket serverSocket;
    private volatile boolean end = false;

    public TCPThread(Handler handler, String key) {
        this.handler = handler;
        this.key = key;
    }

    @Override
    public void run() {
        try {
            synchronized (this) {
                if (end) return;
                serverSocket = new ServerSocket();
                serverSocket.setReuseAddress(true);
                serverSocket.bind(new InetSocketAddress(PORT));
            }
            Log.i(_TAG, "Thread listen on 6038 start!");
            while (!end) {
                try (Socket camera = serverSocket.accept()) {
                    QRCodePackage report = read(camera.getInputStream());
                    if (report != null) {
                        Bundle data = new Bundle();
                        data.putSerializable("qrCodeRead", report);
                        Message msg = handler.obtainMessage(MSG_CAMERA_REPORT);
                        msg.setData(data);
                        handler.sendMessage(msg);
                    }
                } catch (IOException | RuntimeException e) {
                    if (!end) Log.e(_TAG, "bad camera report", e);
                }
            }
        } catch (IOException e) {
            Log.e(_TAG, "listen on 6038 failed", e);
        }
        Log.i(_TAG, "Thread listen on 6038 ended!");
    }

    private QRCodePackage read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[1514];
        int n;
        // the length field (bytes 2-3) counts the bytes after magic and length
        while ((bytes.size() < 4 || bytes.size() < 4 + lengthOf(bytes.toByteArray())) && (n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        GSScMessage message = new GSScMessage(bytes.toByteArray());
        if (message.getMsgType() != MSG_CAMERA_REPORT) return null;
        String camId = null, password = null, reportKey = null;
        int model = 0;
        byte[] functionBits = null;
        for (TLV tlv : message.getTlvs()) {
            switch (tlv.getType()) {
                case TLV_CAMERA_ID: camId = text(tlv.getBuffer()); break;
                case TLV_PASSWORD: password = text(tlv.getBuffer()); break;
                case TLV_KEY: reportKey = text(tlv.getBuffer()); break;
                case TLV_MODEL: model = tlv.getBuffer()[0] & 0xFF; break;
                case TLV_FUNCTION_BITS: functionBits = tlv.getBuffer(); break;
            }
        }
        if (camId == null || password == null || !key.equals(reportKey)) return null;
        return new QRCodePackage(camId, password, model, functionBits);
    }

    private static int lengthOf(byte[] header) {
        return ((header[2] & 0xFF) << 8) | (header[3] & 0xFF);
    }

    private static String text(byte[] value) {
        int end = 0;
        while (end < value.length && value[end] != 0) end++;
        return new String(Arrays.copyOf(value, end), StandardCharsets.UTF_8);
    }

    /**
     * Stops listening: closes the socket, which ends a waiting accept.
     */
    public synchronized void closeListening() throws IOException {
        end = true;
        if (serverSocket != null) serverSocket.close();
    }
}
