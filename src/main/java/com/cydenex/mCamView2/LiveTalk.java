package com.cydenex.mCamView2;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Talking through a camera: the microphone's 8 kHz sound in 100 ms frames, u-law, sent to the
 * local port 6037 (GSSc relays it to the camera being watched).
 */
public class LiveTalk {
    private static final String TAG = "LiveTalk";
    private static final int SAMPLE_RATE = 8000;
    /** 800 16-bit samples: 100 ms. */
    private static final int FRAME_BYTES = 1600;

    private volatile boolean talking = false;
    private AudioRecord recorder;

    public boolean isTalking() {
        return talking;
    }

    /** Starts sending the microphone's sound; false when the microphone cannot be opened. */
    public boolean start() {
        try {
            int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), FRAME_BYTES);
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            recorder.startRecording();
            talking = true;
            new Thread(this::send, "AudioRecorder Thread").start();
        } catch (RuntimeException e) {
            Log.e(TAG, "start: " + e);
            talking = false;
        }
        return talking;
    }

    public void stop() {
        talking = false;
        if (recorder != null) {
            try {
                recorder.stop();
                recorder.release();
            } catch (IllegalStateException e) {
                Log.e(TAG, "stop: " + e);
            }
            recorder = null;
        }
    }

    private void send() {
        byte[] pcm = new byte[FRAME_BYTES];
        // voice packet: 11 byte header, 800 bytes of u-law, 3 byte trailer
        byte[] packet = new byte[814];
        byte[] header = {(byte) 0xAB, (byte) 0xCD, 3, 42, 1, (byte) 0x90, 1, 1, 0, (byte) 0xB2, 32};
        System.arraycopy(header, 0, packet, 0, header.length);
        packet[811] = (byte) 0xFE;
        try (DatagramSocket socket = new DatagramSocket()) {
            while (talking) {
                AudioRecord source = recorder;
                if (source == null || source.read(pcm, 0, pcm.length) <= 0) continue;
                UlawEncoderInputStream.encode(pcm, 0, packet, 11, pcm.length, 0);
                socket.send(new DatagramPacket(packet, packet.length, InetAddress.getLocalHost(), 6037));
            }
        } catch (IOException e) {
            Log.e(TAG, "send: " + e);
        }
    }
}
