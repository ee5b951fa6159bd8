// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), which no registry
// here serves: keeps the current screen and the logged events of this run in memory and writes
// them to the log, instead of sending them to Google.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;
    private final List<String> events = new ArrayList<>();
    private String currentScreen;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        currentScreen = screenName;
        Log.i(TAG, "screen " + screenName);
    }

    public void logEvent(String name, Bundle params) {
        events.add(name);
        Log.i(TAG, "event " + name + " " + params);
    }
}
