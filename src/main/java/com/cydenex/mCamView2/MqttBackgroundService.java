/*
 * Runs a foreground service that keeps an MQTT subscription open and turns each incoming message
 * into a broadcast to C2DMMessageReceiver. Startup happens once per service life, guarded by
 * isProcess: onCreate handles it below API 26 and onStartCommand from API 26. Both paths show a
 * hidden foreground notification and call init. init holds a Wi-Fi lock, fetches the Firebase
 * instance token, builds the client and connects. A successful connect subscribes to the token
 * topic, while failures, lost connections and missing networks retry through mHandler. Each
 * payload is parsed by doParse into shared fields that messageArrived reads right afterwards.
 * onDestroy disconnects, cancels pending retries and releases the lock.
 */
package com.cydenex.mCamView2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.iid.FirebaseInstanceId;
import com.cydenex.utility.AppErrorReporter;
import com.cydenex.utility.AppUtils;
import com.cydenex.utility.LogUtils;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONException;
import org.json.JSONObject;

public class MqttBackgroundService extends Service {

    public static final String TAG = MqttBackgroundService.class.getSimpleName();

    /**
     * Points to the running service from startup until onDestroy sets it back to null.
     */
    public static MqttBackgroundService instance;

    /**
     * Created at startup and used for every delayed retry and for the channel deletion; onDestroy
     * clears all of its pending callbacks.
     */
    private Handler mHandler;

    private MqttAndroidClient mqttAndroidClient;
    private MqttConnectOptions mMqttConnectOptions;

    /**
     * Ensures init runs only once per service life: both start paths set it before calling init,
     * and onDestroy resets it.
     */
    private boolean isProcess = false;

    /**
     * Broker URI passed to MqttAndroidClient in init; the ssl scheme is used with the socket
     * factory built from R.raw.ca.
     */
    public String HOST = AppUtils.mqttUrl("ssl://203.0.113.10:8883");//服务器地址（协议+地址+端口号）
    public String USERNAME = "YOUR_MQTT_USERNAME";//用户名
    public String PASSWORD = "YOUR_MQTT_PASSWORD";//密码
    /**
     * Despite its name, this is the topic the service subscribes to; a successful token fetch in
     * init appends the token, giving "svPush/android/<token>".
     */
    public String PUBLISH_TOPIC = "svPush/android/";//发布主题
    private static final long SLEEP_TIME = 30;// 休眠时间
    private static final String GROUP_ID = "MQttPushServiceGroup"; // 通知分组id
    private static final int NOTIFICATION_ID = 147;
    private static final String CHANNEL_ID = "MqttPushService";

    /**
     * Filled from JSON integers by doParse and sent as strings in the broadcast.
     */
    int playback, triggerEvents;

    /**
     * Created lazily in init, kept across init retries, and released in onDestroy.
     */
    WifiManager.WifiLock wifiLock;


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and can only be started.
        return null;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // Below API 26 all startup happens here. From API 26 the same steps run in onStartCommand,
        // where a channel can be registered first.
        if (android.os.Build.VERSION.SDK_INT < 26) {
            instance = this;
            mHandler = new Handler();
            createNotificationChannel();
            Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setContentTitle("Push notification service").setGroup(GROUP_ID)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setVisibility(Notification.VISIBILITY_SECRET)
                    .build();
            startForeground(NOTIFICATION_ID, notification);
            // Set before init so that onStartCommand, which the system calls after onCreate, skips
            // a second init.
            isProcess = true;
            init();
            startService(new Intent(this, HideMqttNotificationService.class));
        }
        LogUtils.d(TAG, "onCreate: called");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // From API 26 the channel must be registered with NotificationManager before
        // startForeground can use CHANNEL_ID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            instance = this;
            mHandler = new Handler();
            NotificationChannel notificationChannel = createNotificationChannel();
            Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setContentTitle("Push notification service").setGroup(GROUP_ID)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setVisibility(Notification.VISIBILITY_SECRET)
                    .build();
            NotificationManager manager = this.getSystemService(NotificationManager.class);
            manager.createNotificationChannel(notificationChannel);
            startForeground(NOTIFICATION_ID, notification);
            // Once the service is in the foreground, the channel is deleted one second later. If
            // deleting it throws, the service leaves the foreground state and removes its
            // notification.
            NotificationChannel deleteChannel = manager.getNotificationChannel(CHANNEL_ID);
            if (null != deleteChannel) {
                mHandler.postDelayed(() -> {
                    try {
                        manager.deleteNotificationChannel(CHANNEL_ID);
                    } catch (Exception e) {
                        stopForeground(true);
                    }
                }, 1000);
            }
        }
        // Below API 26, onCreate has already set isProcess, so this branch only runs init from API
        // 26 or after a restart.
        if (!this.isProcess) {
            isProcess = true;
            init();
        }
        LogUtils.d(TAG, "onStartCommand: called");
        // START_STICKY has the system recreate the service after it is killed. The intent may then
        // be null, but this method never reads it.
        return START_STICKY;
    }


    private void init() {
        WifiManager wifiManager = (WifiManager) getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifiLock == null) {
            wifiLock = wifiManager.createWifiLock(
                    WifiManager.WIFI_MODE_FULL_HIGH_PERF, "MyWifiLock");
        }
        // The lock is reference counted, so it is acquired only when it is not already held. A
        // single release in onDestroy then frees it.
        if (!wifiLock.isHeld()) {
            wifiLock.acquire();
        }

        // The token fetch is asynchronous, so the whole client setup runs in the success listener.
        // On failure, init runs again after 3 seconds, reusing the existing lock.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(instanceIdResult -> {
                    String FCMToken = instanceIdResult.getToken();
                    PUBLISH_TOPIC = PUBLISH_TOPIC + FCMToken;

                    String serverUri = HOST;

                    // The client id is a fixed prefix plus the token, which gives each token its
                    // own id.
                    mqttAndroidClient = new MqttAndroidClient(this, serverUri, "daikin_" + FCMToken);
                    mqttAndroidClient.setCallback(mqttCallback); //设置监听订阅消息的回调
                    mMqttConnectOptions = new MqttConnectOptions();
                    // With a clean session the broker keeps no subscription between connections,
                    // so onSuccess subscribes again after every connect.
                    mMqttConnectOptions.setCleanSession(true); //设置是否清除缓存
                    mMqttConnectOptions.setConnectionTimeout(10); //设置超时时间，单位：秒
                    mMqttConnectOptions.setKeepAliveInterval(60); //设置心跳包发送间隔，单位：秒
                    mMqttConnectOptions.setUserName(USERNAME); //设置用户名
                    mMqttConnectOptions.setPassword(PASSWORD.toCharArray()); //设置密码
                    // If the CA or socket factory setup throws, the error is only printed and the
                    // connection still goes ahead without the custom factory.
                    try {
                        MySocketFactory.SocketFactoryOptions factoryOptions = new MySocketFactory.SocketFactoryOptions();
                        factoryOptions.withCaInputStream(getResources().openRawResource(R.raw.ca));
                        mMqttConnectOptions.setSocketFactory(new MySocketFactory(factoryOptions));
                    } catch (IOException | NoSuchAlgorithmException | KeyStoreException | CertificateException | KeyManagementException | UnrecoverableKeyException e) {
                        e.printStackTrace();
                    }
                    doClientConnection();//连接
                })
                .addOnFailureListener(e -> mHandler.postDelayed(this::init, 3000));


    }

    /**
     * 连接MQTT服务器
     */
    private void doClientConnection() {
        // Connects only when the client is not already connected and a network is present. If no
        // network is available, isConnectIsNomarl has already scheduled another attempt 3 seconds
        // later, so attempts repeat until a network appears.
        if (!mqttAndroidClient.isConnected() && isConnectIsNomarl()) {
            try {
                // The connect call is asynchronous; its result is delivered to
                // iMqttActionListener.
                mqttAndroidClient.connect(mMqttConnectOptions, null, iMqttActionListener);
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 判断网络是否连接
     */
    private boolean isConnectIsNomarl() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null && info.isAvailable()) {
            String name = info.getTypeName();
            Log.i(TAG, "当前网络名称：" + name);
            return true;
        } else {
            Log.i(TAG, "没有可用网络");
            // As a side effect, a false result schedules doClientConnection again 3 seconds later;
            // callers rely on this for the no-network retry.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    doClientConnection();
                }
            }, 3000);

            return false;
        }
    }

    /**
     * 订阅主题回调
     */
    private MqttCallback mqttCallback = new MqttCallback() {

        @Override
        public void messageArrived(String topic, final MqttMessage message) throws Exception { //订阅消息回调
            String msg = new String(message.getPayload());
            Log.i(TAG, "收到消息： " + msg);
            // doParse overwrites the shared fields read below. If it fails partway, fields set
            // before the failing key hold new values and the rest keep the previous message's
            // values, or "" at first.
            doParse(msg);

            // This app's package and the class are named explicitly, so the broadcast goes to that receiver only.
            Intent intent = new Intent(new Intent(getApplicationContext(), C2DMMessageReceiver.class));
            intent.setComponent(new ComponentName(getPackageName(), "com.cydenex.mCamView2.C2DMMessageReceiver"));
            intent.setAction("com.google.android.c2dm.intent.RECEIVE");
            intent.putExtra("camID", camID);
            // The field is named with MqttBackgroundService.this because the local msg, the raw
            // payload, hides the parsed field.
            intent.putExtra("msg", MqttBackgroundService.this.msg);
            intent.putExtra("timestamp", timestamp);
            intent.putExtra("camName", camName);
            intent.putExtra("token", token);
            // The int fields are sent as strings by concatenating them with "".
            intent.putExtra("triggerEvents", triggerEvents + "");
            intent.putExtra("playback", playback + "");
            intent.putExtra("isFromMqtt", true);
            sendBroadcast(intent);

        }

        @Override
        public void connectionLost(Throwable cause) { //连接断开回调
            Log.i(TAG, "连接断开 ");
            // Reconnects at once, with no delay. If the network is down, isConnectIsNomarl
            // schedules the retry.
            doClientConnection();//连接断开，重连

        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {

        }
    };

    /**
     * Written by doParse and read by messageArrived immediately afterwards, on the same callback.
     */
    String camID = "";
    String msg = "";
    String timestamp = "";
    String camName = "";
    String token = "";

    /**
     * getString and getInt throw JSONException when a key is missing. For example, a payload
     * without "camName" updates camID, msg and timestamp, then stops and leaves camName, token and
     * the ints unchanged.
     */
    private void doParse(String payload) {
        try {
            JSONObject jsonObject = new JSONObject(payload);

            camID = jsonObject.getString("camID");
            msg = jsonObject.getString("msg");
            timestamp = jsonObject.getString("timestamp");
            camName = jsonObject.getString("camName");
            token = jsonObject.getString("token");
            triggerEvents = jsonObject.getInt("triggerEvents");
            playback = jsonObject.getInt("playback");

            // Splits on "-" and joins the first two parts with a space, so "A-B" becomes "A B". A
            // value with no "-" throws ArrayIndexOutOfBoundsException, caught below, so the
            // timestamp is kept as sent.
            timestamp = timestamp.split("-")[0] + " " + timestamp.split("-")[1];

            Log.e(TAG, "camID =" + camID);
            Log.e(TAG, "msg =" + msg);
            Log.e(TAG, "timestamp =" + timestamp);
            Log.e(TAG, "camName =" + camName);
            Log.e(TAG, "triggerEvents =" + triggerEvents);
            Log.e(TAG, "playback =" + playback);
            Log.e(TAG, "token =" + token);

        } catch (JSONException | ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }

    }

    /***
     * 连接MQTT服务器回调
     */
    private IMqttActionListener iMqttActionListener = new IMqttActionListener() {
        @Override
        public void onSuccess(IMqttToken asyncActionToken) {
            Log.i(TAG, "连接成功 ");
            try {
                // Subscribes with QoS 2, exactly-once delivery, after every successful connect.
                mqttAndroidClient.subscribe(PUBLISH_TOPIC, 2);//订阅主题，参数：主题、服务质量

            } catch (MqttException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
            exception.printStackTrace();
            Log.i(TAG, "连接失败 ");
            // Retries after 3 seconds, like the no-network retry.
            mHandler.postDelayed(() -> doClientConnection(), 3000);//连接失败，重连
        }
    };

    /**
     * Builds a channel with IMPORTANCE_NONE from API 26 and returns null on older versions, where
     * the onCreate path ignores the result.
     */
    private NotificationChannel createNotificationChannel() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            return new NotificationChannel(CHANNEL_ID, "Foreground Service Channel",
                    NotificationManager.IMPORTANCE_NONE);
        }
        return null;
    }


    @Override
    public void onDestroy() {

        AppErrorReporter.reportServiceLogInCache("mqtt onDestroy...");

        try {
            if (mqttAndroidClient != null) {
                // Disconnect, unregisterResources and close run in this order. Either caught
                // exception is only printed, so the handler, flag and lock cleanup below still
                // runs.
                mqttAndroidClient.disconnect();//断开连接
                mqttAndroidClient.unregisterResources();
                mqttAndroidClient.close();
            }

        } catch (MqttException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        if (mHandler != null) {
            // Passing null removes every pending callback, so no queued reconnect or init retry
            // fires after destruction.
            mHandler.removeCallbacksAndMessages(null);
        }
        instance = null;
        isProcess = false;

        LogUtils.d(TAG, "onDestroy: called");

        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }

        super.onDestroy();
    }
}
