package com.cydenex.mCamView2;

import android.content.Context;
import android.util.Log;

import com.cydenex.utility.AppErrorReporter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Writes an uncaught exception and the recent log lines to crash.log in the app's files, then
 * hands the exception on to the handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final Context mContext;
    private final Thread.UncaughtExceptionHandler previous;

    public CrashHandler(Context context) {
        mContext = context.getApplicationContext();
        previous = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try (PrintWriter out = new PrintWriter(new FileWriter(new File(mContext.getFilesDir(), "crash.log"), true))) {
            out.println(AppErrorReporter.getLog());
            ex.printStackTrace(out);
        } catch (IOException e) {
            Log.e("CrashHandler", e.toString());
        }
        if (previous != null) previous.uncaughtException(thread, ex);
    }
}
