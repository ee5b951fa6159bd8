package com.cydenex.utility;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Gives the phone under test a Firebase app and an FCM token, as a phone that registered with
 * Google's push service holds one (Firebase keeps it in its own store).
 */
public class FcmToken {
    public static void give(Context context, String token) throws Exception {
        if (FirebaseApp.getApps(context).isEmpty()) {
            FirebaseApp.initializeApp(context, new FirebaseOptions.Builder().setApplicationId("1:123:android:0")
                    .setApiKey("AIza" + "0".repeat(35)).setProjectId("test").setGcmSenderId("123").build());
        }
        Constructor<?> create = Class.forName("com.google.firebase.iid.Store").getDeclaredConstructor(Context.class);
        create.setAccessible(true);
        Object store = create.newInstance(context);
        Method save = store.getClass().getDeclaredMethod("saveToken", String.class, String.class, String.class, String.class, String.class);
        save.setAccessible(true);
        save.invoke(store, "", "123", "*", token, "1");
    }
}
