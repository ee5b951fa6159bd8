/*
 * Runs a foreground keep-alive service that fires FCMKeepAlive's broadcast intents once, at the
 * first 15-minute mark at which a network is connected, and then leaves the foreground. Below
 * Android O the setup happens in onCreate. From O on it happens in onStartCommand, which also
 * posts a one-second task that hides the notification by stopping foreground or by deleting its
 * channel. Both paths call init, whose background thread polls every SLEEP_TIME seconds while
 * isProcess is true. isProcess and the static instance are shared between the main thread and that
 * thread, and the loop and onDestroy clear both to end the work.
 */
package com.cydenex.mCamView2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.cydenex.utility.AppUtils;
import com.cydenex.utility.FCMKeepAlive;
import com.cydenex.utility.LogUtils;
import com.cydenex.viewmodel.models.CameraInfo;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.concurrent.TimeUnit;

    public class KeepAliveService extends Service {
        public static final String TAG = KeepAliveService.class.getSimpleName();
        private static final int NOTIFICATION_ID = 146;
        private static final String GROUP_ID = "PushServiceGroup";
        private static final String CHANNEL_ID = "PushService";
        /**
         * Seconds per loop pass, converted with TimeUnit.SECONDS in init; with the check every 60
         * passes this gives 15-minute steps.
         */
        private static final long SLEEP_TIME = 15;
        /**
         * Set before init is called and checked in onStartCommand, so repeated start commands do
         * not call init again while it is true; clearing it ends the polling loop.
         */
        private boolean isProcess = false;
        private Handler mHandler;

        /**
         * Holds the running service; it is set when setup runs and cleared when the loop finishes
         * or the service is destroyed.
         */
        public static KeepAliveService instance;

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public void onCreate() {
            super.onCreate();
            // Below API 26 the foreground setup is done here; from API 26 on, onStartCommand does
            // it instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                instance = this;
                mHandler = new Handler();
                // Returns null below O, so the result is not used on this path.
                createNotificationChannel();
                Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID).setContentTitle("Push notification service")
                        .setGroup(GROUP_ID).setSmallIcon(R.drawable.ic_launcher)
                        .setVisibility(NotificationCompat.VISIBILITY_SECRET)
                        .build();
                startForeground(NOTIFICATION_ID, notification);
                isProcess = true;
                init();
                startService(new Intent(this, HideNotificationService.class));
            }
            LogUtils.d(TAG, "onCreate: called");
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            // On API 26+ each start command repeats the channel registration and startForeground
            // call and replaces mHandler.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                instance = this;
                mHandler = new Handler();
                NotificationChannel channel = createNotificationChannel();
                Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID).setContentTitle("Push notification service")
                        .setGroup(GROUP_ID).setSmallIcon(R.drawable.ic_launcher)
                        .setVisibility(NotificationCompat.VISIBILITY_SECRET)
                        .build();
                NotificationManager manager = getSystemService(NotificationManager.class);
                // The channel must be registered before startForeground because the notification
                // is built for CHANNEL_ID.
                manager.createNotificationChannel(channel);
                startForeground(NOTIFICATION_ID, notification);
                NotificationChannel ch = manager.getNotificationChannel(CHANNEL_ID);
                if (ch != null) {
                    // Hide the foreground notification shortly after it was posted
                    mHandler.postDelayed(() -> {
                        // Either leaves foreground, which removes the notification, or deletes the
                        // channel; if deletion throws, it falls back to stopForeground.
                        if (AppUtils.isNotSupportForegroundService()) {
                            stopForeground(true);
                        } else {
                            try {
                                manager.deleteNotificationChannel(CHANNEL_ID);
                            } catch (Exception ex) {
                                stopForeground(true);
                            }
                        }
                    }, 1000L);
                }
            }
            // On API 26+ this is the only place init is started; below it, onCreate has already
            // set isProcess, so this is skipped.
            if (!isProcess) {
                isProcess = true;
                init();
            }
            LogUtils.d(TAG, "onStartCommand: called");
            // START_STICKY asks the system to recreate the service if its process is killed.
            return START_STICKY;
        }

        private void init() {
            new Thread(() -> {
                long SleepCount = 0;
                while (isProcess) {
                    // Checks happen at pass counts 60, 120, and so on; with 15-second sleeps the
                    // first comes after 60 × 15 s = 900 s (15 minutes), and without network then,
                    // the next is at count 120, 30 minutes in.
                    if (SleepCount > 0 && SleepCount % 60 == 0 && checkHasNetwork()) {
                        FCMKeepAlive fcm = new FCMKeepAlive(this);
                        fcm.broadcastIntents();
                        // Clearing instance and isProcess ends the loop and lets a later
                        // onStartCommand call init again.
                        instance = null;
                        isProcess = false;
                        stopForeground(true);
                        break;
                    } else {
                        try {
                            Thread.sleep(TimeUnit.SECONDS.toMillis(SLEEP_TIME));
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    SleepCount++;
                }
            }).start();
        }

        /**
         * Opens the default Realm and queries CameraInfo rows, matching model_id against 210, 209
         * and 214 and isEnableDoorbellPush against 1. It returns true if any row is found and
         * closes the Realm before returning.
         */
        private boolean checkNeedMqttServiceStatus() {
            boolean r = false;
            Realm database = Realm.getDefaultInstance();
            RealmQuery<CameraInfo> query = database.where(CameraInfo.class)
                    .equalTo("model_id", 210)
                    .or().equalTo("model_id", 209)
                    .or().equalTo("model_id", 214);
            if (query.equalTo("isEnableDoorbellPush", 1).findAll().size() > 0)
                r = true;
            database.close();
            Log.e(TAG, "checkNeedMqttServiceStatus " + r);
            return r;
        }

        /**
         * Returns true only when an active network exists and reports connected; a missing
         * ConnectivityManager or no active network gives false.
         */
        private boolean checkHasNetwork() {
            ConnectivityManager connManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connManager != null) {
                NetworkInfo net = connManager.getActiveNetworkInfo();
                if (net != null && net.isConnected() && net.isConnectedOrConnecting()) {
                    String curNetType = net.getTypeName();
                    LogUtils.i(TAG, "checkHasNetwork network type:" + curNetType);
                    return true;
                } else {
                    LogUtils.i(TAG, "checkHasNetwork: not have network");
                }
            }
            return false;
        }

        /**
         * Builds the channel but does not register it, and returns null below API 26;
         * IMPORTANCE_NONE keeps its notifications out of the shade.
         */
        private NotificationChannel createNotificationChannel() {
            NotificationChannel serviceChannel = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                serviceChannel = new NotificationChannel(
                        CHANNEL_ID,
                        "Foreground Service Channel",
                        NotificationManager.IMPORTANCE_NONE
                );
            }
            return serviceChannel;
        }

        @Override
        public void onDestroy() {
            // The polling thread sees isProcess false only after its current sleep of up to 15
            // seconds ends.
            instance = null;
            isProcess = false;
            // Restarts the background service through AppUtils when isImprovePush reports true for
            // the application context.
            if (AppUtils.isImprovePush(getApplicationContext())) {
                AppUtils.startBackgroundService(getApplicationContext());
            }
            // Drops the pending one-second hide task so it cannot run after destruction.
            if (mHandler != null) mHandler.removeCallbacksAndMessages(null);
            LogUtils.d(TAG, "onDestroy: called");
            super.onDestroy();
        }
    }
