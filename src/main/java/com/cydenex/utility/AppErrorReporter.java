package com.cydenex.utility;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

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
     * The file in the app's cache where background services log, one "time =====> message" line
     * each; the push event log review (PushEventLogReviewFragment) shows it.
     */
    public static final String SERVICE_LOG_FILE = "app_test_log.sv";

    /**
     * A log line from a background service: kept with the others and written to the service log
     * in the app's cache (once the app has started and set its context).
     */
    public static void reportServiceLogInCache(String msg) {
        reportLog("[service] " + msg);
        if (AppUtils.mContext1 == null) return;
        String time = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US).format(new Date());
        try (FileWriter out = new FileWriter(new File(AppUtils.mContext1.getCacheDir(), SERVICE_LOG_FILE), true)) {
            out.write(time + " =====> " + msg + "\n");
        } catch (IOException e) {
            Log.e(TAG, "service log not written", e);
        }
    }
}
