/*
 * Starts and stops the native GSSc routine, and tracks whether it is running in a volatile flag
 * that the caller's thread and a worker thread share. runNativeGSSc runs NativeGSSc.entryPoint()
 * on a new thread. stopNativeGSSc calls native_end and then endThread(1), and clears the flag.
 */
package com.cydenex.utility;

import android.util.Log;

import com.cydenex.GSSc.NativeGSSc;

public class NativeManager {
    private final String _TAG = NativeManager.class.getSimpleName();
    private volatile boolean isNativeGSScRunning = false;
    private static NativeManager manager;

    public NativeManager() {
    }

    public NativeManager getInstance() {
        if (null == manager) {
            manager = new NativeManager();
        }
        return manager;
    }

    public boolean isIsNativeGSScRunning() {
        return isNativeGSScRunning;
    }

    public void runNativeGSSc() {
        // The flag is checked and set on the new thread, so isIsNativeGSScRunning can still read
        // false just after this method returns.
        new Thread(() -> {
            if (!isNativeGSScRunning) {
                Log.d(_TAG, "runNativeGSSc");
                isNativeGSScRunning = true;
                NativeGSSc.entryPoint();
            }
        }).start();
    }

    public void stopNativeGSSc() {
        if (isNativeGSScRunning) {
            Log.d(_TAG, "stopNativeGSSc");
            NativeGSSc.native_end();
            NativeGSSc.endThread(1);
            isNativeGSScRunning = false;
        }
    }
}
