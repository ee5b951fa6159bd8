package com.cydenex.mCamView2;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A task run off the main thread: execute hands its parameters to doInBackground on a worker thread
 * (one task after another, as the camera takes one request at a time), then its result to
 * onPostExecute on the main thread.
 */
public abstract class SVAsyncTask<Params, Progress, Result> {
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @SuppressWarnings("unchecked")
    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    @SafeVarargs
    public final SVAsyncTask<Params, Progress, Result> execute(Params... params) {
        onPreExecute();
        worker.execute(() -> {
            Result result = doInBackground(params);
            mainHandler.post(() -> onPostExecute(result));
        });
        return this;
    }
}
