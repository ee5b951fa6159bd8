package com.cydenex.utility;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Knows the app's open activities: from its first use on it follows every activity the process
 * creates and destroys. A doorbell call uses it to close the live video pages before it takes the
 * camera's stream, and to tell whether the app was open at all.
 */
public class ActivityController {
    /**
     * The pages that play a camera's live video.
     */
    private static final List<String> LIVE_PAGES = Arrays.asList(
            "com.cydenex.mCamView2.LiveVideoActivity",
            "com.cydenex.mCamView2.CameraLivePage",
            "com.cydenex.mCamView2.MultiChannelLiveVideo");
    private static ActivityController instance;
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized ActivityController getInstance() {
        if (instance == null) {
            instance = new ActivityController();
            Application application = currentApplication();
            if (application != null) application.registerActivityLifecycleCallbacks(instance.callbacks);
        }
        return instance;
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            synchronized (activities) {
                activities.add(activity);
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            synchronized (activities) {
                activities.remove(activity);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    };

    public int getActivityListSize() {
        synchronized (activities) {
            return activities.size();
        }
    }

    /**
     * Finishes every open live video page.
     */
    public void finishLiveActivity() {
        List<Activity> open;
        synchronized (activities) {
            open = new ArrayList<>(activities);
        }
        for (Activity activity : open) {
            if (LIVE_PAGES.contains(activity.getClass().getName()) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
