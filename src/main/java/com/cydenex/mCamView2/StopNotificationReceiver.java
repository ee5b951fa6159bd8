/*
 * Broadcast receiver that clears a notification and its matching alarm when its "message" extra
 * names one of two commands. Both commands currently do the same thing: they cancel notification
 * 999 and cancel the alarm whose PendingIntent targets this receiver. Any other or missing command
 * is ignored.
 */
package com.cydenex.mCamView2;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class StopNotificationReceiver extends BroadcastReceiver {
	private final static String _TAG = "StopNotification";
	private static final String LIVEVIEW_CHANNEL_ID = "Missing Channel";
	@Override
	public void onReceive(Context context, Intent intent) {
		String command = intent.getStringExtra("message");
		Log.i(_TAG, "receive command:"+command);
		// A null or unknown command does nothing.
		if(command != null && command.equals("cancelNotification")) {
			stopNotification(context);
		}else if(command != null && command.equals("cancelNotificationAndShowMissing")) {
			stopNotification(context);
		}
	}

	private void stopNotification(Context context) {
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		if (manager != null) {
			// Removes only the notification posted under id 999.
			manager.cancel(999);
		}

		AlarmManager alarm_service = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent i = new Intent(context, StopNotificationReceiver.class);
		// The component names this app's package, so the PendingIntent matches the alarm the app set.
		i.setComponent(new ComponentName(context.getPackageName(), "com.cydenex.mCamView2.StopNotificationReceiver"));

		// AlarmManager cancels alarms whose intent matches on component and other filter fields,
		// but not on extras. Request code 0 and this receiver's component must therefore match the
		// ones used when the alarm was set.
		PendingIntent p_intent = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		if (alarm_service != null) {
			alarm_service.cancel(p_intent);
		}
	}
}
