package com.cydenex.utility;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.provider.Settings;

import com.cydenex.mCamView2.KeepAliveService;
import com.cydenex.mCamView2.StopNotificationReceiver;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import android.app.ActivityManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * App-wide helpers: the markers kept in shared preferences, device facts and JSON lists.
 */
public class AppUtils {
    /** The application context, set when the app starts (SplashScreen). */
    public static Context mContext1;
    private static final String PREFS = "AppUtils";
    private static final String KEY_FIRST_INSTALL = "first_install";
    private static final String KEY_APP_VERSION = "app_version";
    private static final String KEY_FIRST_RUN_TIME = "first_run_time";
    private static final String KEY_RATE_LATER_TIME = "rate_app_later_time";
    private static final String KEY_APPLY_DOORBELL_PUSH = "apply_doorbell_push";
    private static final String KEY_DEVICE_UUID = "device_uuid";
    private static final String ACTION_KEEP_FCM = "com.cydenex.mCamView2.KEEP_FCM";
    private static final String GMS_PACKAGE_NAME = "com.google.android.gms";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isFistInstall(Context context) {
        return !prefs(context).getBoolean(KEY_FIRST_INSTALL, false);
    }

    public static void saveFirstInstall(Context context) {
        prefs(context).edit().putBoolean(KEY_FIRST_INSTALL, true).apply();
    }

    /**
     * True when the saved version differs from the installed one; a first run has none saved.
     */
    public static boolean isAppUpdate(Context context) {
        return prefs(context).getLong(KEY_APP_VERSION, -1) != getVersionCode(context);
    }

    public static void saveAppVison(Context context) {
        prefs(context).edit().putLong(KEY_APP_VERSION, getVersionCode(context)).apply();
    }

    private static long getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Keeps the time of the first run only.
     */
    public static void saveAppFirstRunTime(Context context) {
        if (!prefs(context).contains(KEY_FIRST_RUN_TIME)) {
            prefs(context).edit().putLong(KEY_FIRST_RUN_TIME, System.currentTimeMillis()).apply();
        }
    }

    /**
     * Starts the rate-the-app wait on the first run; a later "rate later" moves it on.
     */
    public static void saveRateAppLaterTime(Context context) {
        if (!prefs(context).contains(KEY_RATE_LATER_TIME)) {
            prefs(context).edit().putLong(KEY_RATE_LATER_TIME, System.currentTimeMillis()).apply();
        }
    }

    public static boolean isApplyDoorbellPush(Context context) {
        return prefs(context).getBoolean(KEY_APPLY_DOORBELL_PUSH, false);
    }

    public static void saveApplyDoorbellPush(Context context) {
        prefs(context).edit().putBoolean(KEY_APPLY_DOORBELL_PUSH, true).apply();
    }

    public static boolean checkIsInDarkMode(Context context) {
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * The text of /proc/cpuinfo, or an empty string when it cannot be read.
     */
    public static String ReadCPUInfo() {
        StringBuilder text = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) text.append(line).append('\n');
        } catch (IOException e) {
            e.printStackTrace();
        }
        return text.toString();
    }

    public static boolean checkHasGoogleService(Context context) {
        try {
            context.getPackageManager().getPackageInfo(GMS_PACKAGE_NAME, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The Android id mixed with a UUID made once for this install, so the id stays the same
     * between runs.
     */
    public static String getAppMixDeviceUdid(Context context) {
        String uuid = prefs(context).getString(KEY_DEVICE_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs(context).edit().putString(KEY_DEVICE_UUID, uuid).apply();
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return UUID.nameUUIDFromBytes((androidId + uuid).getBytes()).toString();
    }

    public static <T> List<T> toList(String json, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        Gson gson = new Gson();
        for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
            list.add(gson.fromJson(element, clazz));
        }
        return list;
    }

    /**
     * The address of a file on the servers the app fetches from. The "server.url" system property
     * (e.g. http://127.0.0.1:18089) points the app at another server, the stand-in in runs and
     * tests; the path stays.
     */
    public static String serverUrl(String url) {
        String base = System.getProperty("server.url");
        return base == null || base.isEmpty() ? url : base + URI.create(url).getRawPath();
    }

    /**
     * OkHttp 3.12 runs from API 9 on.
     */
    public static boolean isSupportOKHttp() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    private static PendingIntent keepFCMIntent(Context context) {
        Intent intent = new Intent(ACTION_KEEP_FCM).setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Repeats the FCM keep-alive broadcast every 15 minutes.
     */
    public static void setTimerForKeepFCM(Context context) {
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarm.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_FIFTEEN_MINUTES,
                AlarmManager.INTERVAL_FIFTEEN_MINUTES, keepFCMIntent(context));
    }

    public static void cancelTimerForKeepFCM(Context context) {
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarm.cancel(keepFCMIntent(context));
    }

    private static final String KEY_IMPROVE_PUSH = "improve_push";

    /**
     * The app's own font: it ships none, so the system's default one.
     */
    public static Typeface getTypefaceByCustom(AssetManager assets) {
        return Typeface.DEFAULT;
    }

    /**
     * The "improve push" setting: keep a background service alive so pushes keep arriving.
     */
    public static boolean isImprovePush(Context context) {
        return prefs(context).getBoolean(KEY_IMPROVE_PUSH, false);
    }

    /**
     * Starts the keep-alive service, as a foreground service from Android O on.
     */
    public static void startBackgroundService(Context context) {
        Intent intent = new Intent(context, KeepAliveService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * From Android P on the channel of a running foreground service cannot be deleted (it throws),
     * so its notification is hidden by leaving the foreground instead.
     */
    public static boolean isNotSupportForegroundService() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    /** True once the activity is finishing or gone, when no dialog may be shown on it. */
    public static boolean isActivityDestroy(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    private static final String KEY_DOORBELL_RECEIVE_LAST_TIME = "doorbell_receive_last_time";
    /**
     * How long a doorbell call rings before it counts as missed.
     */
    public static final long INCOMING_CALL_RING_MILLIS = 30 * 1000L;

    /**
     * The time ("yyyy/MM/dd HH:mm:ss", as the push carries it) of the last push received, or "".
     */
    public static String getDoorbellReciveLastTime(Context context) {
        return prefs(context).getString(KEY_DOORBELL_RECEIVE_LAST_TIME, "");
    }

    public static void setDoorbellReciveLastTime(Context context, String time) {
        prefs(context).edit().putString(KEY_DOORBELL_RECEIVE_LAST_TIME, time == null ? "" : time).apply();
    }

    /**
     * Once the call has rung its time, StopNotificationReceiver clears the call notification; the
     * alarm is the one that receiver cancels when the call is answered or declined first.
     */
    public static void cancelIncomingCallTimerNotification(Context context, String missingText) {
        Intent intent = new Intent(context, StopNotificationReceiver.class)
                .putExtra("message", "cancelNotificationAndShowMissing")
                .putExtra("missingText", missingText);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarm.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + INCOMING_CALL_RING_MILLIS, pendingIntent);
    }

    /**
     * Asks the app's home-screen widgets to redraw, so they show a pushed house mode.
     */
    public static void updateHouseModeWidgets(Context context) {
        context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(context.getPackageName()));
    }

    /**
     * The MQTT broker's address: the "mqtt.url" system property (e.g. ssl://127.0.0.1:8883) points
     * the app at another broker, the local one in runs and tests.
     */
    public static String mqttUrl(String url) {
        String broker = System.getProperty("mqtt.url");
        return broker == null || broker.isEmpty() ? url : broker;
    }


    private static final String KEY_NO_SHOW_LOCAL_VIDEO_DIALOG = "no_show_local_video_dialog";

    /** Whether to tell where a recording was saved: until the user ticks "do not show again". */
    public static boolean showDialog(Context context) {
        return !prefs(context).getBoolean(KEY_NO_SHOW_LOCAL_VIDEO_DIALOG, false);
    }

    public static void noShowDialog(Context context) {
        prefs(context).edit().putBoolean(KEY_NO_SHOW_LOCAL_VIDEO_DIALOG, true).apply();
    }


    /** The phone's memory now: what is free, the total, and the low-memory threshold. */
    public static ActivityManager.MemoryInfo getAvailableMemory(Context context) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        return memoryInfo;
    }


    /**
     * Closes the soft keyboard of the activity's focused view, if it shows.
     */
    public static void hideSoftKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    /** True when a Bluetooth headset is connected: the call's sound then stays with it. */
    @SuppressWarnings("MissingPermission")
    public static boolean isBluetoothHeadsetConnected() {
        android.bluetooth.BluetoothAdapter adapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        try {
            return adapter != null && adapter.isEnabled()
                    && adapter.getProfileConnectionState(android.bluetooth.BluetoothProfile.HEADSET) == android.bluetooth.BluetoothProfile.STATE_CONNECTED;
        } catch (SecurityException e) {
            return false;
        }
    }

    /** The user asked not to be warned again before changing a sleeping device's wake-up interval. */
    public static void saveNotShowWakeupWarning(Context context) {
        prefs(context).edit().putBoolean("not_show_wakeup_warning", true).apply();
    }

    /** Draws the text cursor of the field in the colour (a 2-pixel bar). */
    public static void setCursorDrawableColor(android.widget.EditText editText, int color) {
        android.graphics.drawable.GradientDrawable cursor = new android.graphics.drawable.GradientDrawable();
        cursor.setColor(color);
        cursor.setSize(2, (int) editText.getTextSize());
        editText.setTextCursorDrawable(cursor);
    }

    /** The app's name as the phone shows it: the folder its snapshots and converted videos go to. */
    public static String getAppLable(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    private static final ArrayList<String> savedDownloadList = new ArrayList<>();

    /** The names of the recordings downloaded from the cameras in this run of the app. */
    public static ArrayList<String> getSavedDownloadList() {
        return savedDownloadList;
    }
}
