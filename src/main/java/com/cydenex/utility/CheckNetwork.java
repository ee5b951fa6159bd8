/*
 * Probes internet reachability by sending an HTTP GET to one of a fixed list of URLs on a
 * background thread and reporting the outcome on the UI thread. Callers use IsAvailable or
 * IsAvailableFollowUp, and both run goCheck, which picks the URL and starts a CheckNetworkTask.
 * The URL index and the failure flag are static, so every instance shares them, and a failure in
 * one instance moves the next check in any instance on to the following URL. On failure the task
 * shows an error dialog. On success it sends the caller's message, if a handler was registered.
 */
package com.cydenex.utility;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cydenex.mCamView2.NewHomeListPage;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.Dialog.AlertCustomDialog;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class CheckNetwork{
    final static String _TAG = "CheckNetwork";
    /**
     * Probe targets tried in turn; the index wraps to the start after the sixth entry.
     */
    final static String [] URL = {"http://example.com/", "http://google.com", "http://google.jp","http://google.co.uk","http://apple.com","http://yahoo.com"};
    static int url_index = 0;
    /**
     * Set by onPostExecute and read by the next goCheck to decide whether to move on to another
     * URL.
     */
    static boolean last_try_failed = false;
    final int CONNECTION_TIMEOUT = 3 * 1000;
    final int SOCKET_TIMEOUT = 5 * 1000;
    boolean check_end = false;
    Context ctx = null;
    ProgressDialog dialog;
    Handler caller_handler = null;
    int what = 0;
    int check_port = 1300;
    int network_connection = 0;
    /**
     * Gates the error dialog: it is cleared when the dialog is shown and set again when the OK
     * button is pressed, so failures before then do not show the dialog again.
     */
    boolean checkNetWorkFaild = true;
    AlertCustomDialog ad ;



    public CheckNetwork(Context ctx)
    {
        this.ctx = ctx;
    }
    /**
     * Example: with url_index at 5 and the last try failed, the index becomes 6, which equals the
     * list length, so it wraps to 0.
     */
    void goCheck() {
        if(last_try_failed)
        {
            // Use another URL for next try
            url_index += 1;
            if(URL.length <= url_index)
                url_index = 0;
        }

        Log.i(_TAG, "Try connecting to " + URL[url_index]);

        CheckNetworkTask task;
        task = new CheckNetworkTask();
        // The thread-pool executor lets this probe run alongside other AsyncTasks instead of
        // queuing behind them on the serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, AppUtils.serverUrl(URL[url_index]));
    }
    private class  CheckNetworkTask extends AsyncTask<String, Void, Boolean> {

        protected void onPreExecute() {
        }
        @Override
        protected Boolean doInBackground(String... url) {
            boolean result = true;
            String url1 = url[0];

            HttpGet h = new HttpGet(url1);

            Log.e("CheckNetwork", "do in background, url = "+url1);
            HttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, CONNECTION_TIMEOUT);
            HttpConnectionParams.setSoTimeout(httpParameters, SOCKET_TIMEOUT);
            HttpClient httpclient = new DefaultHttpClient(httpParameters);
            try {
                // Any response counts as reachable; the status code is not examined.
                httpclient.execute(h);

            } catch (ClientProtocolException e) {
                Log.e(_TAG,"ClientProtocolException!");
                result = false;
            } catch (IOException e) {
                // Retry once before reporting failure
                try {
                    // The retry reuses the same request and client with the same 3 s connect and 5
                    // s read limits, and a second IOException marks the check failed.
                    httpclient.execute(h);
                } catch (IOException e1) {
                    Log.e(_TAG,"IOException!");
                    result = false;
                }
            }

            Log.i(_TAG, "result = " + result);

            return result;
        }

        protected void onPostExecute(Boolean result) {
            // Runs on the UI thread and publishes the result to the static field before either
            // branch runs.
            NewHomeListPage.last_network_check_success = result;
            if (!result) {
                last_try_failed = true;

                Log.i(_TAG,"checkNetWorkFaild ="+checkNetWorkFaild);

                ad = new AlertCustomDialog(ctx)
                        .setTitle(R.string.error)
                        .setMessage(R.string.internet_unavailable_please_enable_data_connection)
                        .setPositiveButton(R.string.ok, (dialog, which) ->{
                            dialog.cancel();
                            checkNetWorkFaild = true;
                        })
                        .create();


                if (checkNetWorkFaild) {
                    ad.show();
                    checkNetWorkFaild = false;
                }

            } else {
                last_try_failed = false;

                // A handler stored by an earlier IsAvailableFollowUp call stays registered, so
                // later IsAvailable checks notify it as well.
                if (caller_handler != null) {
                    Message m = caller_handler.obtainMessage();
                    m.what = what;
                    m.sendToTarget();
                }
            }
        }
    }
    public void IsAvailable() {
            goCheck();
    }

    /**
     * Stores the handler and the code before goCheck, so they are in place when the task finishes.
     */
    public void IsAvailableFollowUp(Handler caller_handler,int what) {
        this.caller_handler = caller_handler;
        this.what = what;
        goCheck();
    }

}
