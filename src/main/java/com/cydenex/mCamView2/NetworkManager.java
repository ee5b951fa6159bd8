package com.cydenex.mCamView2;

import android.util.Log;

import com.cydenex.GSSc.NativeGSSc;

/**
 * Waits, off the main thread, until libGSSc reports whether the phone is on a network, and hands
 * the answer to the caller on that thread (callers may send at once; they post what changes views).
 */
public class NetworkManager {
    private static final String TAG = "NetworkManager";
    /** How often and how long libGSSc is asked: every 120 ms for up to 10 s. */
    private static final long POLL_MS = 120;
    private static final long WAIT_MS = 10000;

    public interface OnNetworkCallBack {
        void checkNetWorkFinish(boolean haveNetwork);
    }

    private final OnNetworkCallBack callBack;

    public NetworkManager(OnNetworkCallBack callBack) {
        this.callBack = callBack;
    }

    /** 1 from libGSSc is a network; no answer in time counts as none. */
    public void checkNetwork() {
        new Thread(() -> {
            int connection = 0;
            for (long waited = 0; connection == 0 && waited < WAIT_MS; waited += POLL_MS) {
                connection = NativeGSSc.native_get_network_connection();
                if (connection == 0) {
                    try {
                        Thread.sleep(POLL_MS);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
            boolean haveNetwork = connection == 1;
            Log.i(TAG, "network connection = " + connection);
            callBack.checkNetWorkFinish(haveNetwork);
        }, TAG).start();
    }
}
