/*
 * Starts a native GSSc routine on a background thread at most once while a shared running flag is
 * set, and stops it through native calls that clear the flag. Before starting, when an application
 * context has been set, it reads an encrypted package name from a file on external storage. If
 * that name differs from this app's package, it broadcasts a "killapp" intent to that package's
 * StopReceiver, then overwrites the file with this app's own encrypted package name. About two
 * seconds after the start, a second thread launches the network interface update task on the
 * thread-pool executor.
 */
package com.cydenex.GSSc;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.StopReceiver;
import com.cydenex.utility.AESUtils;
import com.cydenex.utility.CameraTask.UpdateNetworkInterfaceCard;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class GSScNativeManager {


    private static final String TAG = "GSScNativeManager";

    /**
     * Created lazily on the first getInstance call and then reused for every later call.
     */
    private static GSScNativeManager manager;

    /**
     * Read and written only through the synchronized isRunning and changeStatus methods; true from
     * startGSSc until stopGSSc.
     */
    private boolean isRunning = false;

    /**
     * Stays null until setApplicationContext receives a non-null Application; while it is null,
     * startGSSc skips the kill-file step.
     */
    private Context mContext;

    public static GSScNativeManager getInstance() {
        if (manager == null) {
            manager = new GSScNativeManager();
        }

        return manager;
    }

    public void setApplicationContext(Application application) {
        if (application != null) this.mContext = application;
    }


    public synchronized boolean isRunning(){
        return isRunning;
    }

    private synchronized void changeStatus(boolean isRunning) {
        this.isRunning = isRunning;
    }

    public synchronized void startGSSc() {

        printCallStack();

        //ReadKillApp
        if (mContext != null) readKillFileAndKillIt(mContext);
        // Check and set run under the same lock, so a second call while running only logs;
        // entryPoint runs on its own thread and does not hold this lock.
        if (!isRunning()) {
            changeStatus(true);
            // GSSc Main
            Thread thread = new Thread(() -> {
                Log.v(TAG, "startGSSc: GSSc is begin to run...");
                NativeGSSc.entryPoint();
            });
            thread.start();

            // update the network interface info shortly after GSSc has started
            Thread th = new Thread(() -> {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                UpdateNetworkInterfaceCard update = new UpdateNetworkInterfaceCard();
                update.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new CameraData[0]);
            });
            th.start();
        }
        else
            Log.e(TAG, "startGSSc: GSSc is running, please check about where you call in the code");
    }

    public synchronized void stopGSSc() {
        // Clears the flag whether or not GSSc was running, so a later startGSSc can start it
        // again.
        NativeGSSc.native_end();
        NativeGSSc.endThread(1);
        changeStatus(false);
        Log.v(TAG, "stopGSSc: GSSc is stop...");
    }


    private void readKillFileAndKillIt(Context context) {
        File file = new File("/sdcard/system_db.sv");

        //ReadFile
        if (file.exists()) {
            try {
                FileInputStream in = new FileInputStream(file);
                // The whole file is read in one call, sized by available().
                byte[] msg = new byte[in.available()];
                in.read(msg);
                if (msg.length > 0) {
                    byte[] b_name = AESUtils.decryptBase64EncodeData(msg);
                    String pagName = new String(b_name);
                    // The comparison ignores case; if the file already holds this package, no
                    // broadcast is sent.
                    if (!pagName.equalsIgnoreCase(context.getPackageName())) {
                        Intent intent = new Intent(new Intent(context, StopReceiver.class));
                        intent.setComponent(new ComponentName(pagName, "com.cydenex.mCamView2.StopReceiver"));
                        intent.setAction("killapp");
                        intent.putExtra("package", context.getPackageName());
                        context.sendBroadcast(intent);
                        // Any decrypt, read or interrupt failure is only printed, and writeFile
                        // still runs afterward.
                        Thread.sleep(1000);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //WriteFile
        writeFile(file, context);
    }

    /**
     * Replaces the file's contents with this package name, AES-encrypted and Base64-encoded;
     * failures are only printed.
     */
    private void writeFile(File file, Context context) {
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            byte[] result = AESUtils.encryptAndBase64Encode(context.getPackageName().getBytes());
            FileOutputStream outputStream = new FileOutputStream(file);
            outputStream.write(result);
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void printCallStack() {
    }

}
