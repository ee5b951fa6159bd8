/*
 * Sends three implicit broadcasts carrying Google heartbeat and reconnect actions, then requests
 * the Firebase instance ID. The intents are built once in the constructor and reused on every
 * broadcastIntents call.
 */
package com.cydenex.utility;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;

public class FCMKeepAlive {

    private static final String GMS_PACKAGE_NAME = "com.google.android.gms";
    private static final String TAG = "FCMKeepAlive";
    protected Context mContext;
    private Intent gTalkReconnectBeatIntent;
    private Intent gTalkHeartBeatIntent;
    private Intent mcsHeartBeatIntent;


    public FCMKeepAlive(Context context){
        mContext = context;
        gTalkReconnectBeatIntent = new Intent("com.google.android.intent.action.GTALK_RECONNECT");
        gTalkHeartBeatIntent = new Intent("com.google.android.intent.action.GTALK_HEARTBEAT");
        mcsHeartBeatIntent = new Intent("com.google.android.intent.action.MCS_HEARTBEAT");
    }
    public void broadcastIntents(){
        mContext.sendBroadcast(gTalkReconnectBeatIntent);
        mContext.sendBroadcast(gTalkHeartBeatIntent);
        mContext.sendBroadcast(mcsHeartBeatIntent);
        // The ID request completes asynchronously, so the success listener runs later, after the
        // log line below has already been written.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(instanceIdResult -> {
            String deviceToken = instanceIdResult.getToken();
        });
        Log.e(TAG,"sending heart beat to keep fcm alive");
    }


}
