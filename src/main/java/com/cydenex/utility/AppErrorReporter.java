package com.cydenex.utility;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the most recent log lines of this run so that a crash report can carry them.
 */
public class AppErrorReporter {
    private static final String TAG = "AppErrorReporter";
    private static final int MAX_LINES = 200;
    private static final List<String> logLines = new ArrayList<>();

    public static synchronized void reportLog(String msg) {
        Log.i(TAG, msg);
        if (logLines.size() == MAX_LINES) logLines.remove(0);
        logLines.add(System.currentTimeMillis() + " " + msg);
    }

    public static synchronized String getLog() {
        return String.join("\n", logLines);
    }

    /**
     * A log line from a background service, kept with the others and marked as the service's.
     */
    public static void reportServiceLogInCache(String msg) {
        reportLog("[service] " + msg);
    }
}
