/*
 * Handles incoming push broadcasts for cameras and home-automation devices. For each one, it looks
 * up the pushed camera in Realm, turns the payload into a localized message and posts an Android
 * notification. For doorbell presses, it opens or notifies an incoming-call page instead.
 * onReceive copies the intent extras into static fields, then calls loadCamListFromRealm, which
 * loads the camera's settings and decides whether anything may be shown. onReceive then masks the
 * event bits, builds msg and calls createNotification. createNotification informs the static
 * house-mode listeners, checks the push token and posts on one of three channels. Most state
 * passes between these methods through shared fields rather than parameters.
 */
package com.cydenex.mCamView2;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import androidx.core.app.NotificationCompat;

import com.google.firebase.iid.FirebaseInstanceId;
import com.cydenex.Fragments.EventMessage;
import com.cydenex.GSSc.GSScNativeManager;
import com.cydenex.mCamView2.FermaxHd.GatewayMainPageActivity;
import com.cydenex.utility.ActivityController;
import com.cydenex.utility.AppUtils;
import com.cydenex.utility.AutoUpdatePushTokenHelper;
import com.cydenex.utility.CameraInfoConverter;
import com.cydenex.utility.CameraUtils;
import com.cydenex.utility.HouseMode.HouseModeFactory;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.viewmodel.models.CameraInfo;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * onReceive fills instance fields such as triggerEvents, trigger_for_DB and push_cam_count, and
 * the helper methods read them in the same call. onReceive resets only a few fields at its start,
 * so the others keep whatever value this object held before; for example, a failed triggerEvents
 * parse keeps the earlier number.
 */
public class C2DMMessageReceiver extends BroadcastReceiver {
	static final String _TAG = "C2DMMessageReceiver";

	Context main_context;

	static final String DATABASE_FILE_NAME = "mCamView.db";
	private final int version = 2;
	static final String[] tables = { "camList" };
	/**
	 * Column names for the single table listed in tables, index-aligned with fieldTypes. Both rows
	 * hold 28 entries, and position i of each describes the same column.
	 */
	private final String[][] fieldNames = { { "f_HomeId", "f_camId",
			"f_camName", "f_password", "f_streamingType", "f_updateIcon",
			"f_saveAdmin", "f_savaAccount", "f_savaPassword",
			"f_registrationId", "f_push_trigger", "f_support_sdCard",
			"f_support_speaker", "f_speaker_volume", "f_function_bits_0",
			"f_function_bits_1", "f_function_bits_2", "f_function_bits_3",
			"f_function_bits_4", "f_function_bits_5", "f_function_bits_6",
			"f_temperature_scale", "f_lorex_mute_status",
			"f_jss_live_alarm_status", "f_modelId",
			"f_is_use_gallery", "f_home_alarm_status","f_privacy_mode"/* for privacy mode */

	} };
	/**
	 * SQL type for each column; the second entry makes the camera id column the primary key, so
	 * each camera id can have only one row.
	 */
	private final String[][] fieldTypes = {
			{ "text", "text  PRIMARY KEY", "text", "text",
					"integer default 0","integer default 1",
					"integer default 0", "text", "text", "text", "integer",
					"integer", "integer", "integer", "integer", "integer",
					"integer", "integer", "integer", "integer", "integer",
					"integer", "integer", "integer", "integer", "integer",
					"integer", "integer" } };

	/**
	 * The same 28 column names, public and in the same order, so a position here matches the
	 * position in fieldNames and in a cursor over this table.
	 */
	public static final String[] camEntryFieldsInDB = { "f_HomeId", "f_camId",
			"f_camName", "f_password", "f_streamingType", "f_updateIcon",
			"f_saveAdmin", "f_savaAccount", "f_savaPassword",
			"f_registrationId", "f_push_trigger", "f_support_sdCard",
			"f_support_speaker", "f_speaker_volume", "f_function_bits_0",
			"f_function_bits_1", "f_function_bits_2", "f_function_bits_3",
			"f_function_bits_4", "f_function_bits_5", "f_function_bits_6",
			"f_temperature_scale", "f_lorex_mute_status",
			"f_jss_live_alarm_status", "f_modelId",
			"f_is_use_gallery", "f_home_alarm_status", "f_privacy_mode" };
	/**
	 * Rebuilt in onReceive for each received push and closed again before that branch ends.
	 * Because it is static, it refers to the last helper created.
	 */
	public static MySQLiteOpenHelper dbHelper;

	/**
	 * These static payload fields are overwritten by every received push and stay readable from
	 * other classes afterwards. msg is also rewritten in place into a display key or finished text
	 * before createNotification runs.
	 */
	public static String msg;
	public static String get_playback_time;
	public static String show_msg;
	public static String zwTriggerString;
	public static String NodeName;
	public static String SceneName;
	public static String camName;
	public static String timestamp;
	public static String playback;
	public static String token;
	/**
	 * 0 means no scene. A nonzero value, together with a SceneName, selects the scene branch when
	 * building msg.
	 */
	public static int SceneID = 0;
	public static boolean push_open = false;
	/**
	 * Holds the camera found for the current push, at most one entry from loadCamListFromRealm;
	 * isExitRegisterId scans it for the push token.
	 */
	public static ArrayList<CameraData> push_camDataArray;
	private Realm mRealm;

	public static String push_camID;
	String push_register = null;
	String deviceId;
	/**
	 * Starts at -1. Set to 1 when the pushed camera is found and the event is new, and to 0 when a
	 * house mode repeats or after a push is handled. gotoIncomingCallPage also requires 1.
	 */
	public static int show_notification = -1;
	public static int push_display = -1;

	/**
	 * 1 when the push names a device trigger or a scene. This switches how msg is built and lets a
	 * notification go out even when no camera event bit matched.
	 */
	int zw_trigger;
	/**
	 * The camera's enabled-event bitmask. Its start value of -1 has every bit set, so nothing is
	 * masked out before a camera is loaded.
	 */
	int trigger_for_DB = -1;
	int triggerEvents;
	String trigger_string;
	/**
	 * Set to 1 once the pushed camera is found in Realm. While it is zero, none of the
	 * notification branches in onReceive run.
	 */
	int push_cam_count;
	int FUNCTION_BITS_SIZE = 7;
	int model_id =0;
	
	CameraData push_cd;
	/**
	 * Random int drawn per push. It is used as a PendingIntent request code and added to the
	 * camera id to form the notification id, so several pushes from one camera do not replace each
	 * other.
	 */
	int current_time;
	/**
	 * Passed to the opened activity: 1 for camera alarms, and 0 for house mode, privacy mode, the
	 * 8192 and 16384 events and gateway models.
	 */
	int showVideo =-1;
	ZwaveShareData shareData = ZwaveShareData.instance();

	/**
	 * createNotification picks one of these three channels from the playback value: alarm when it
	 * is absent, playback when it is "0", live view for anything else.
	 */
	private String CHANNEL_ID = "alarm_notification";
	private String LIVEVIEW_CHANNEL_ID = "liveView_notification";
	private String PLAYBACK_CHANNEL_ID = "playback_notification";
	// Doorbell incoming call push setting of the camera
	private int incomingCallPushValue = -1;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Kept for transformPushNametoString and the msg-building branches, which read string
		// resources through it.
		main_context = context;
		String action = intent.getAction();
		// Cleared before parsing so that trigger text or a scene from an earlier push cannot set
		// zw_trigger to 1 or select the wrong branch.
		zwTriggerString = null;
		NodeName = null;
		SceneName = null;
		zw_trigger = 0;
		SceneID = 0;
		showVideo = -1;
		// This instance is closed at the end of loadCamListFromRealm.
		mRealm = Realm.getDefaultInstance();
		Log.w("C2DM", "Message Receiver called === " + action);
		// The payload is read only for this action. Any other action goes straight to the branch
		// logic below, working on the static fields left by the previous push.
		if ("com.google.android.c2dm.intent.RECEIVE".equals(action)) {
			push_camID = intent.getStringExtra("camID");

			deviceId = android.provider.Settings.Secure.getString(context
                    .getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
			msg = intent.getStringExtra("msg");

			// A missing or non-numeric triggerEvents extra leaves the field at its earlier value
			// rather than zero; the exception is only logged.
			try{
				if(intent.getStringExtra("triggerEvents") != null){
					triggerEvents = Integer.valueOf(intent.getStringExtra("triggerEvents"));
				}
			}catch (NumberFormatException e) {
				Log.i(_TAG,e.toString());
			}catch (NullPointerException e) {
				Log.i(_TAG,e.toString());
			}
			camName = intent.getStringExtra("camName");
			timestamp = intent.getStringExtra("timestamp");
			playback = intent.getStringExtra("playback");
			get_playback_time = playback;
			zwTriggerString = intent.getStringExtra("zwTriggerString");
			Log.e(_TAG,"zwTriggerString ="+zwTriggerString);
			NodeName = intent.getStringExtra("NodeName");
			SceneName = intent.getStringExtra("SceneName");
			token = intent.getStringExtra("token");
			// Unlike triggerEvents, this parse is not wrapped, so a non-numeric SceneID extra
			// throws here.
			if(intent.getStringExtra("SceneID") != null){
				SceneID = Integer.valueOf(intent.getStringExtra("SceneID"));
			}

			// Either device trigger text or a scene name marks a home-automation push. zw_trigger
			// then selects the message branches below and allows a notification without matching
			// camera bits.
			if(zwTriggerString == null && SceneName == null ){
				zw_trigger = 0;
			}else{
				zw_trigger = 1;
			}
			push_open = true;

			Log.d("C2DM", "dmControl: camID = " + push_camID);
			Log.d("C2DM", "dmControl: msg = " + msg);
			Log.d("C2DM", "dmControl: triggerEvents = " + triggerEvents);
			Log.d("C2DM", "dmControl: camName = " + camName);
			Log.d("C2DM", "dmControl: timestamp = " + timestamp);
			Log.d("C2DM", "dmControl: playback = " + playback);
			Log.d("C2DM", "dmControl: zw_trigger = " + zw_trigger);
			Log.d("C2DM", "dmControl: zwTriggerString = " + zwTriggerString);
			Log.d("C2DM", "dmControl: NodeName = " + NodeName);
			Log.d("C2DM", "dmControl: SceneName = " + SceneName);
			Log.d("C2DM", "dmControl: SceneID = " + SceneID);
			Log.d("C2DM", "dmControl: Token = " + token);
			boolean isFromMqtt = intent.getBooleanExtra("isFromMqtt", false);
			Log.e("C2DM", "dmControl: isFromMqtt = " + isFromMqtt);
			// The SQLite helper is built with the table layout declared above and closed again a
			// few lines down; the camera lookup itself goes through Realm.
			dbHelper = new MySQLiteOpenHelper(
					main_context, DATABASE_FILE_NAME, null, version, tables,
					fieldNames, fieldTypes);
			// Must run before the branches below, because it sets push_cam_count,
			// show_notification, trigger_for_DB, camName, model_id and incomingCallPushValue for
			// the pushed camera.
			loadCamListFromRealm(push_camID);
			Log.w("AlexTest", "goto read realm");
			Random generator = new Random();
			// Drawn once per push; createNotification uses it for request codes and notification
			// ids.
			current_time = generator.nextInt();
			
			dbHelper.close();
            AppUtils.updateHouseModeWidgets(context.getApplicationContext());
		}// if ("com.google.android.c2dm.intent.RECEIVE".equals(action))
		// House mode and privacy mode are matched by exact msg before the general camera alarm
		// path. All three paths need the camera to have been found, that is, push_cam_count
		// nonzero.
		if (push_cam_count != 0 && msg.equals("house_mode")) {//house mode
			if (1 == show_notification) {
				// House mode changes open without video. loadCamListFromRealm has already cleared
				// show_notification if the mode did not actually change.
				showVideo = 0;

				createNotification(context, push_camID, msg, triggerEvents, camName,timestamp,get_playback_time, zw_trigger,token);
			}// if(1 == show_notification)
		 }else if(push_cam_count != 0 && msg.equals("privacy_mode")){//privacy mode
			 if (1 == show_notification) {
					showVideo = 0;

					createNotification(context, push_camID, msg, triggerEvents, camName,timestamp,get_playback_time, zw_trigger,token);
			}	
		} else if (push_cam_count != 0) { //alarm
			
			// Camera alarms open video by default; the 8192 and 16384 checks below turn it back
			// off.
			showVideo = 1;
			// Keeps only the listed bits that are set both in the push and in the camera's enabled
			// events. For example, triggerEvents 3 with push_event 2 gives trigger 2. Bits such as
			// 128 or 256 are never copied, even when set in both.
			int trigger = 0;
			if ((triggerEvents & 1 & trigger_for_DB) > 0)
				trigger += 1;
			if ((triggerEvents & 2 & trigger_for_DB) > 0)
				trigger += 2;
			if ((triggerEvents & 4 & trigger_for_DB) > 0)
				trigger += 4;
			if ((triggerEvents & 8 & trigger_for_DB) > 0)
				trigger += 8;
			if ((triggerEvents & 16 & trigger_for_DB) > 0)
				trigger += 16;
			if ((triggerEvents & 32 & trigger_for_DB) > 0)
				trigger += 32;
			if ((triggerEvents & 64 & trigger_for_DB) > 0)
				trigger += 64;
			if ((triggerEvents & 512 & trigger_for_DB) > 0)
				trigger += 512;
			if ((triggerEvents & 1024 & trigger_for_DB) > 0)
				trigger += 1024;
			if ((triggerEvents & 8192 & trigger_for_DB) > 0){
				showVideo =0;
				trigger += 8192;
			}
			if ((triggerEvents & 16384 & trigger_for_DB) > 0){
				showVideo =0;
				trigger += 16384;
			}
			Log.i(_TAG,"trigger ===="+trigger);	 		
 		// For a plain camera alarm, suffixes are appended in fixed bit order. For example, trigger
 		// 5 gives alarm_triggered_mo_so, the exact key createNotification looks up to choose a
 		// localized string.
 		if(zw_trigger == 0){
 			msg = "alarm_triggered";
 			if ((1 & trigger & trigger_for_DB) > 0)
 					msg += "_mo";
 			if ((2 & trigger & trigger_for_DB) > 0)
 					msg += "_di";
 			if ((4 & trigger & trigger_for_DB) > 0)
 					msg += "_so";
 			if ((8 & trigger & trigger_for_DB) > 0)
 					msg += "_pi";
 			if ((16 & trigger & trigger_for_DB) > 0)
 					msg += "_te";
 			if ((32 & trigger & trigger_for_DB) > 0)
 					msg += "_ss";
 			if ((64 & trigger & trigger_for_DB) > 0)
 					msg += "_sr";
 			if ((512 & trigger & trigger_for_DB) > 0)
 					msg += "_ns";
 			if ((1024 & trigger & trigger_for_DB) > 0)
 					msg += "_nr";
 			if ((8192 & trigger & trigger_for_DB) > 0)
 					msg += "_on";	
 			if ((16384 & trigger & trigger_for_DB) > 0)
 					msg += "_of";	
 		}else if(zwTriggerString != null && SceneID == 0){
 			// For a device trigger without a scene: the device text is localized, prefixed with
 			// the node name, and the word triggered is removed. For example, NodeName Kitchen with
 			// Water_on becomes Kitchen : then the water label, a space and on; the result is then
 			// wrapped in quotes and followed by the triggered word.
 			zwTriggerString = transformPushNametoString(zwTriggerString);
 			Log.i("BrunoDebug", "onReceive: zwTriggerString = " + zwTriggerString);

 			msg = NodeName+" : "+zwTriggerString;
 			msg = msg.replace("triggered", "");
			if(msg.equals(R.string.zwave_device_water)){ 			
				msg += main_context.getResources().getString(R.string.push_detection);
			}else if(zwTriggerString.equals(main_context.getResources().getString(R.string.zwave_device_door_window))){
				// door/window messages are shown as they are
			}else{
				// Devices other than door/window get the whole text quoted, with underscores
				// turned into spaces, followed by the localized triggered word.
				msg = "\""+msg.replace("_", " ")+"\" "+main_context.getResources().getString(R.string.push_triggered);
			}			
 			
        }else if(zwTriggerString == null && SceneName != null && SceneID != 0){
        	// Expects msg shaped like scene, id and name joined by underscores. The third part
        	// becomes the shown scene name, so scene_3_Evening gives the scene label, " : Evening"
        	// and the triggered word. A msg with fewer than three parts throws here, and msg stays
        	// unchanged when the first part is not scene.
        	String scenes_name[] = msg.split("_");
        	if(scenes_name[0].equals("scene")){
        		msg = main_context.getResources().getString(R.string.log_mask_scene) + " : " + scenes_name[2] +" "+ main_context.getResources().getString(R.string.push_triggered);
        	}
        }else if(zwTriggerString != null){
     			// Device trigger text that also carries a scene id: msg from the push is used as
     			// the base, without the node name prefix.
     			zwTriggerString = transformPushNametoString(zwTriggerString);
     			Log.i("BrunoDebug", "onReceive2: zwTriggerString = " + zwTriggerString);

     			msg = msg.replace("triggered", "");
     			msg = msg.replace("_", " ");
     			if(!zwTriggerString.equals(main_context.getResources().getString(R.string.zwave_device_motion))
     					|| !zwTriggerString.equals(main_context.getResources().getString(R.string.zwave_device_door_window))
     					|| !zwTriggerString.equals(main_context.getResources().getString(R.string.zwave_device_intrusion))
     					|| !zwTriggerString.equals(main_context.getResources().getString(R.string.motion_detector))){
 	    			// Plain substring replacement, off first and then on, so these letters are
 	    			// replaced wherever they occur in the text, not only as whole words.
 	    			zwTriggerString = zwTriggerString.replace("off", main_context.getResources().getString(R.string.push_off));
 	    			zwTriggerString = zwTriggerString.replace("on", main_context.getResources().getString(R.string.push_on));
    			}
     			if(msg.equals(R.string.zwave_device_water)){ 			
					msg += main_context.getResources().getString(R.string.push_detection);
				} else if(zwTriggerString.equals(main_context.getResources().getString(R.string.zwave_device_door_window))){
					// door/window messages are shown as they are
				}else{
					msg = "\""+msg.replace("_", " ")+"\"" +main_context.getResources().getString(R.string.push_triggered);
				}
 		}
 			Log.i(_TAG,"msg ===="+msg);
 			// Notifications go out only when this push found a displayable camera. The flag is
 			// reset to 0 afterwards, so a later push must set it again through
 			// loadCamListFromRealm.
 			if (1 == show_notification) {
				// trigger is already masked by the camera's enabled events, so a nonzero result
				// means a camera event the user enabled; otherwise only home-automation pushes get
				// through.
				if ((trigger & triggerEvents) > 0) {
				
				/*
				 * For doorbell push receiver:
				 * trigger event with value 2 on a doorbell model
				 * shows the incoming call page.
				 */
				if(2 == trigger && 2 == triggerEvents && CameraUtils.isSupportDoorBell(model_id)) {
					// A doorbell press, meaning event 2 alone on a doorbell model, starts the
					// incoming-call flow instead of a normal notification. timestamp must match
					// yyyy/MM/dd HH:mm:ss; a parse failure only prints the stack trace and nothing
					// is shown.
					try {
						SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
						Date date = format.parse(timestamp);
						// The last push time is stored at the end of onReceive for every push, not
						// only doorbell ones, so any push that arrived just before this one
						// counts.
						if(!AppUtils.getDoorbellReciveLastTime(context).equals("")) {
							// Last receiver message is exist.
							Log.e(_TAG, "有上次push時間 需判斷時間差");
							Date lastDate = format.parse(AppUtils.getDoorbellReciveLastTime(context));
							long differentTime = date.getTime() - lastDate.getTime();
							// Pushes 1000 ms apart or less are dropped as repeats. Stamps one
							// second apart differ by exactly 1000 and are dropped; stamps two
							// seconds apart are kept.
							if(differentTime <= 1000L) {
								//重複push 時間需間隔至少1秒
								Log.e(_TAG, "與push時間相隔太近了 doorbell 88 , 差 -> " + differentTime + " 豪秒");
							} else {
								// 距離當前時間不超過30秒才顯示來電
								Date nowDate = new Date(System.currentTimeMillis());
								long realDiff = nowDate.getTime() - date.getTime();
								// SECONDS.convert truncates, so a push up to 30999 ms old still
								// counts as 30 s and is shown. A timestamp ahead of the device
								// clock gives a negative difference and also passes.
								if(TimeUnit.SECONDS.convert(realDiff, TimeUnit.MILLISECONDS) <= 30) {
									/*
									 * Goto Incoming call page for doorbell.
									 */
									gotoIncomingCallPage(context, intent);
								} else {
									Log.e(_TAG, "與現實時間超過30秒 doorbell 88");
								}
							}
						} else {
							Log.e(_TAG, "沒有上次push時間 沒辦法判斷時間差 -> 馬上存一個");
							// With no earlier push time stored, only the 30-second freshness check
							// applies.
							Date nowDate = new Date(System.currentTimeMillis());
							long realDiff = nowDate.getTime() - date.getTime();
							if(TimeUnit.SECONDS.convert(realDiff, TimeUnit.MILLISECONDS) <= 30) {
								/*
								 * Goto Incoming call page for doorbell.
								 */
								gotoIncomingCallPage(context, intent);
							} else {
								Log.e(_TAG, "與現實時間超過30秒 doorbell 88");
							}
						}
						
					} catch (ParseException e) {
						e.printStackTrace();
					}
				} else {

 		      // Any other matched camera event becomes a regular notification.
 		      createNotification(context, push_camID, msg, triggerEvents,
                      camName,timestamp, get_playback_time,
 		    		  zw_trigger,token);
				}
				} else if (zw_trigger > 0) {
					// Home-automation pushes are notified even when no camera event bit matched.
					createNotification(context, push_camID, msg, triggerEvents,
							camName, timestamp, get_playback_time, zw_trigger, token);
				} else {
					Log.e(_TAG, "settings not match! do nothing!!!");
				}

				show_notification = 0;
			} else if (push_camID.equals("000000000")) {
				createNotification(context, push_camID, msg, triggerEvents,
                        camName,timestamp,get_playback_time, zw_trigger,
						token);
			} else {
				Log.e(_TAG, "error.Trigger cam is null");
			}
		}
    // 記錄當次的push時間
    AppUtils.setDoorbellReciveLastTime(context, timestamp);
	}

	/**
	 * Looks up the pushed camera id in Realm inside a write transaction, because a house-mode
	 * change is written back through the managed object. When nothing matches, no field is
	 * touched, so push_cam_count and show_notification keep their earlier values. When found, it
	 * copies the camera's enabled events, name, model and doorbell setting into the fields
	 * onReceive reads, and marks the push as displayable.
	 */
	private void loadCamListFromRealm(String id) {
		mRealm.executeTransaction(new Realm.Transaction() {
			@Override
			public void execute(Realm mrealm) {
				RealmResults<CameraInfo> cameraInfos= mrealm.where(CameraInfo.class)
							.equalTo("camId", id)
							.findAll();
				// Only the first match is used.
				if (!cameraInfos.isEmpty() && cameraInfos.size() > 0 ) {
					push_camDataArray = new ArrayList<CameraData>();
					CameraInfo cameraInfo = cameraInfos.first();
					CameraData cameraData = CameraInfoConverter.convertToCameraData(cameraInfo);
					push_camDataArray.add(cameraData);
					show_notification = 1;
					// House mode pushes are handled only for cameras whose push_event reaches 256.
					// For example, stored type 2 with triggerEvents 2 suppresses the notification
					// as a repeat, while triggerEvents 4 stores 4 and notifies. A differing value
					// other than 1, 2 or 4 is not stored but is still notified.
					if(msg.equals("house_mode") && cameraData.push_event >= 256 ) {
						if(cameraData.houseModeType == triggerEvents) {
							show_notification = 0;
						} else {
							// The setter on the managed Realm object persists the new mode, which
							// is why this code runs inside executeTransaction.
							if (triggerEvents == 1 || triggerEvents == 2 || triggerEvents ==4 ) {
								//change houseMode to the db
								cameraInfos.first().setHouseModeType(triggerEvents);
								//change houseModeTypeBar to live page
								if (NewHomeMainPage.houseModeBackgroundRelativeLayout !=null
										&& NewHomeMainPage.cd != null
										&& NewHomeMainPage.cd.camId.equals(id)) {
									// The live page is touched only while it shows this camera.
									// When its bar is visible, only the mode object changes; when
									// invisible, the collapsed button icon and label are refreshed
									// too; when gone, nothing changes.
									if (NewHomeMainPage.houseModeBackgroundRelativeLayout.getVisibility() == View.VISIBLE) {
										try {
											NewHomeMainPage.houseMode = HouseModeFactory.createHouseMode(triggerEvents);
										} catch (Exception e) {
											e.printStackTrace();
										}
									} else {
										if (NewHomeMainPage.houseModeBackgroundRelativeLayout.getVisibility() ==  View.INVISIBLE) {
											try {
												NewHomeMainPage.houseMode = HouseModeFactory.createHouseMode(triggerEvents);
												NewHomeMainPage.houseModeInitialButton.setBackgroundResource(NewHomeMainPage.houseMode.getIconResIDWithState(true));
												NewHomeMainPage.houseModeInitialTextView.setText(NewHomeMainPage.houseMode.getTextResID());
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									}
								}
								show_notification = 1;
							}
						}
					}
					// These copies drive the bit masking, the notification title, the doorbell and
					// gateway checks, and the incoming-call gate.
					trigger_for_DB = cameraData.push_event;
					camName = cameraData.name;
					model_id = cameraData.model_id;
					push_cam_count = 1;
					incomingCallPushValue = cameraInfo.getIsEnableDoorbellPush();
				}

			}
		});
		// Closes the instance opened in onReceive; executeTransaction ran the block above
		// synchronously before this line.
		mRealm.close();
	}

	
	private void loadCamListFromDB2Array() {

		if ((dbHelper != null)
		) {
			String[][] selectedFields = { { "*" } };
			Cursor cursor = dbHelper.select(tables[0], selectedFields[0], null,
					null, null, null, null);
			push_cam_count = cursor.getCount();

			Log.i(_TAG,
					"sibo-initCamList db count =" + cursor.getCount());
			if (0 != cursor.getCount()) {

				push_camDataArray = new ArrayList<CameraData>();
				for (; cursor.moveToNext();) {
					push_cd = new CameraData();
					push_cd.homeId = cursor.getString(0);
					push_cd.camId = cursor.getString(1);
					push_cd.name = cursor.getString(2);
					push_cd.password = cursor.getString(3);
					push_cd.streamingType = cursor.getInt(4);
					push_cd.updateIcon = cursor.getInt(5);
					push_cd.save_admin = cursor.getInt(6);
					push_cd.save_account = cursor.getString(7);
					push_cd.save_password = cursor.getString(8);
					push_cd.registerId = cursor.getString(9);
					push_cd.push_event = cursor.getInt(10);
					push_cd.support_sdCard = cursor.getInt(11);
					push_cd.support_speaker = cursor.getInt(12);
					push_cd.speaker_volume = cursor.getInt(13);
					push_cd.function_bits = new byte[FUNCTION_BITS_SIZE];
					push_cd.function_bits[0] = (byte) cursor.getInt(14);
					push_cd.function_bits[1] = (byte) cursor.getInt(15);
					push_cd.function_bits[2] = (byte) cursor.getInt(16);
					push_cd.function_bits[3] = (byte) cursor.getInt(17);
					push_cd.function_bits[4] = (byte) cursor.getInt(18);
					push_cd.function_bits[5] = (byte) cursor.getInt(19);
					push_cd.function_bits[6] = (byte) cursor.getInt(20);
					push_cd.temperature_scale_is_Celsius = cursor.getInt(21);
					push_cd.mute_status = cursor.getInt(22);
					push_cd.live_on_off_status = cursor.getInt(23);
					push_cd.model_id = cursor.getInt(24);
					push_cd.is_use_gallery = cursor.getInt(25);
					push_cd.home_alarm_status = cursor.getInt(26);
					push_cd.houseModeType = cursor.getInt(27);
					
					push_camDataArray.add(push_cd);
					push_cd.path = main_context.getFileStreamPath(
							push_cd.camId).toString();
					
					//notification privacy mode
					if(push_cd.camId.equals(push_camID)){
						if(msg.equals("privacy_mode")){
							
							int m_camcount = shareData.camDataArrayList.size();
							if ( m_camcount > 0 ){

								for(int j=0;j<m_camcount;j++){
									if (shareData.camDataArrayList.get(j).camId.equalsIgnoreCase(push_camID)) {
										if(shareData.camDataArrayList.get(j).isPrivacy == triggerEvents ){
											show_notification = 0;
											Log.i(_TAG,"Privacy value is equal ,triggerEvents = "+ triggerEvents);
										}else{
											show_notification = 1;
											shareData.camDataArrayList.get(j).isPrivacy = triggerEvents;
											Log.i(_TAG,"Privacy value show, triggerEvents = "+ triggerEvents);
											shareData.updatePrivacyBtnState(shareData.camDataArrayList.get(j));
										}						
									}
								}
							}else{
								show_notification = 1;
							}
						}else{
							show_notification = 1;
						}
						trigger_for_DB = push_cd.push_event;
						camName = push_cd.name;
						model_id =  push_cd.model_id;
						Log.i(_TAG,"Trigger cam exist!");
					}
					if(push_cd.camId.equals(push_camID)){
						// for home mode
						if (msg.equals("house_mode") && push_cd.push_event >= 256) {
							if (push_cd.houseModeType == triggerEvents){
								show_notification = 0;
								Log.i("ED167",push_camID + " house mode type is equal , house mode : " + triggerEvents);
                            }else if( triggerEvents == 1 || triggerEvents == 2 || triggerEvents == 4 ){
								//change houseModeType to db
								push_cd.houseModeType = triggerEvents;
								shareData.updateCamera2DB(push_cd.camId, push_cd);
								
								//change houseModeTypeBar to live page
								if (NewHomeMainPage.houseModeBackgroundRelativeLayout != null && NewHomeMainPage.cd != null && NewHomeMainPage.cd.camId.equals(push_camID)) {
									if (NewHomeMainPage.houseModeBackgroundRelativeLayout.getVisibility() == View.VISIBLE) {
										
										try {
											NewHomeMainPage.houseMode = HouseModeFactory.createHouseMode(triggerEvents);
										} catch (Exception e) {
											e.printStackTrace();
										}
									} else {
										if (NewHomeMainPage.houseModeBackgroundRelativeLayout.getVisibility() ==  View.INVISIBLE) {
											try {
												NewHomeMainPage.houseMode = HouseModeFactory.createHouseMode(triggerEvents);
												NewHomeMainPage.houseModeInitialButton.setBackgroundResource(NewHomeMainPage.houseMode.getIconResIDWithState(true));
												NewHomeMainPage.houseModeInitialTextView.setText(NewHomeMainPage.houseMode.getTextResID());
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									}
								}
								show_notification = 1;
								Log.i("ED167",push_camID + " house mode type is change, change to : " + triggerEvents);
							}
						}
						trigger_for_DB = push_cd.push_event;
						camName = push_cd.name;
						model_id =  push_cd.model_id;
					}
				}// for loop
			}
			if (cursor != null) {
				cursor.close();
			}
		}// if (dbHelper != null)
		else {
			Log.e(_TAG,
					"initCamList, error. either dbHelper or camDataArray is null");
		}

	}

	/**
	 * Localizes device trigger text through a fixed series of substring replacements, each applied
	 * to the previous result, so text inserted early can be matched by a later pattern. For
	 * example, Water_on becomes the water label, a space and on, and Leak detected is removed
	 * entirely. Text matching no pattern is returned unchanged. main_context must already be set.
	 */
	public String transformPushNametoString(String zwTriggerString) {
		zwTriggerString = zwTriggerString.replace("multiSwitch_=", main_context.getResources().getString(R.string.push_multilevel_switch)+" ");
		zwTriggerString = zwTriggerString.replace("switch_", main_context.getResources().getString(R.string.zwave_device_switch)+" ");
		zwTriggerString = zwTriggerString.replace("Water_", main_context.getResources().getString(R.string.zwave_device_water)+" ");
		zwTriggerString = zwTriggerString.replace("Motion_on", main_context.getResources().getString(R.string.zwave_device_motion));
		zwTriggerString = zwTriggerString.replace("Door_", main_context.getResources().getString(R.string.zwave_device_door_window)+" ");
		zwTriggerString = zwTriggerString.replace("Motion_Detection", main_context.getResources().getString(R.string.motion_detector));
		zwTriggerString = zwTriggerString.replace("Tampering", main_context.getResources().getString(R.string.zwave_device_tamper));
		zwTriggerString = zwTriggerString.replace("Door Secured", main_context.getResources().getString(R.string.zwave_specific_door_lock));
		zwTriggerString = zwTriggerString.replace("Smoke triggered", main_context.getResources().getString(R.string.zwave_device_smoke));
		zwTriggerString = zwTriggerString.replace("Intrusion", main_context.getResources().getString(R.string.zwave_device_intrusion));
		zwTriggerString = zwTriggerString.replace("Temperature", main_context.getResources().getString(R.string.zwave_device_temperature));
		zwTriggerString = zwTriggerString.replace("Luminance", main_context.getResources().getString(R.string.zwave_device_luminance));
		zwTriggerString = zwTriggerString.replace("Contact_is_open", main_context.getResources().getString(R.string.zwave_device_door_window));
		zwTriggerString = zwTriggerString.replace("Humidity", main_context.getResources().getString(R.string.zwave_device_humidity));
		zwTriggerString = zwTriggerString.replace("Contact_Medical_Service", main_context.getResources().getString(R.string.zwave_device_panic));
		zwTriggerString = zwTriggerString.replace("Contact Police", main_context.getResources().getString(R.string.zwave_device_panic));
		zwTriggerString = zwTriggerString.replace("Leak detected", "");
		zwTriggerString = zwTriggerString.replace("inactive_on", main_context.getResources().getString(R.string.zwave_ness_inactive));
		return zwTriggerString;
	}
	/**
	 * Replaces on and off inside the string with localized words only when the whole string equals
	 * one of the listed device labels; any other string is returned unchanged.
	 */
	public String parseSwithSeriesString(String tempString) {
		if(tempString.equals(main_context.getResources().getString(R.string.zwave_device_curtain))
				|| tempString.equals(main_context.getResources().getString(R.string.zwave_device_switch))
				|| tempString.equals(main_context.getResources().getString(R.string.zwave_device_water))
				|| tempString.equals(main_context.getResources().getString(R.string.zwave_device_tamper))
				|| tempString.equals(main_context.getResources().getString(R.string.zwave_specific_door_lock))
				|| tempString.equals(main_context.getResources().getString(R.string.zwave_device_smoke))
				|| tempString.equals(main_context.getResources().getString(R.string.zwave_device_temperature))
				|| tempString.equals(main_context.getResources().getString(R.string.zwave_device_luminance))
				|| tempString.equals(main_context.getResources().getString(R.string.zwave_device_door_window))
				|| tempString.equals(main_context.getResources().getString(R.string.zwave_device_humidity))
				|| tempString.equals(main_context.getResources().getString(R.string.zwave_device_panic))){
			
			tempString = tempString.replace("off", main_context.getResources().getString(R.string.push_off));
			tempString = tempString.replace("on", main_context.getResources().getString(R.string.push_on));
		}
		return tempString;
	}
	
	/**
	 * Posts the visible notification for a push. It first informs house-mode listeners, then
	 * checks that the push token belongs to a cached camera; if not, it starts a token update and
	 * returns without showing anything. It maps msg to show_msg, builds the intent for the message
	 * screen and picks a channel from get_playback_time. push_camID must parse as an int, because
	 * it forms the notification id.
	 */
	public void createNotification(Context context, String push_camID,
                                   String msg, int triggerEvents, String camName, String timestamp, String
                                           get_playback_time, int zw_trigger, String token) {

		// notify house mode change
		checkHouseMode(msg, push_camID);
		// If the token is not registered on the camera, update it
		if (isExitRegisterId(token) == false) {
			// The token is unknown to the cached camera, so the camera's registration is updated
			// and this push is not displayed.
			Log.w("Alex", "postUnregisterPush isExitRegisterId");
            new AutoUpdatePushTokenHelper(
            		   context,
                       push_camID,
                       token,
                  () -> {
                      Log.d("AlexTest", "Auto update push token finish!!!");
                  });
			return;
		}
		else if(FirebaseInstanceId.getInstance().getToken() != null){
			// The token is known but differs from this device's current Firebase token; the update
			// starts and the notification still goes ahead.
			if(!FirebaseInstanceId.getInstance().getToken().equals(token)){
			    Log.w("Alex", "postUnregisterPush FirebaseInstanceId not match!!!");
	            new AutoUpdatePushTokenHelper(
	            		   context,
	                       push_camID,
	                       token,
	                  () -> {
	                      Log.d("AlexTest", "Auto update push token finish!!!");
	                  });
            }
		}
		//重複偵測完成
		if (zw_trigger == 0 ){
			// The camera alarm keys built in onReceive are matched exactly; a key with no entry
			// here leaves show_msg unchanged.
			if (msg.equals("alarm_triggered_mo"))
				show_msg = context.getResources().getString(
						R.string.alarm_triggered_mo);

			if (msg.equals("alarm_triggered_mo_di"))
				show_msg = context.getResources().getString(
						R.string.alarm_triggered_mo_di);

			if (msg.equals("alarm_triggered_mo_so"))
				show_msg = context.getResources().getString(
						R.string.alarm_triggered_mo_so);

			if (msg.equals("alarm_triggered_mo_pi"))
				show_msg = context.getResources().getString(
						R.string.alarm_triggered_mo_pi);

			if (msg.equals("alarm_triggered_mo_te"))
				show_msg = context.getResources().getString(
						R.string.alarm_triggered_mo_te);

			if (msg.equals("alarm_triggered_mo_di_so"))
				show_msg = context.getResources().getString(
						R.string.alarm_triggered_mo_di_so);

			if (msg.equals("alarm_triggered_mo_di_pi"))
				show_msg = context.getResources().getString(
						R.string.alarm_triggered_mo_di_pi);

			if (msg.equals("alarm_triggered_mo_di_te"))
				show_msg = context.getResources().getString(
						R.string.alarm_triggered_mo_di_te);

			if (msg.equals("alarm_triggered_mo_so_pi"))
				show_msg = context.getResources().getString(
						R.string.alarm_triggered_mo_so_pi);

			if (msg.equals("alarm_triggered_mo_so_te"))
				show_msg = context.getResources().getString(
						R.string.alarm_triggered_mo_so_te);

			if (msg.equals("alarm_triggered_mo_pi_te"))
				show_msg = context.getResources().getString(
						R.string.alarm_triggered_mo_pi_te);

			if (msg.equals("alarm_triggered_mo_di_so_pi"))
				show_msg = context.getResources().getString(
						R.string.alarm_triggered_mo_di_so_pi);

			if (msg.equals("alarm_triggered_mo_so_pi_te"))
				show_msg = context.getResources().getString(
						R.string.alarm_triggered_mo_so_pi_te);

			if (msg.equals("alarm_triggered_mo_di_so_pi_te"))
				show_msg = context.getResources().getString(
						R.string.alarm_triggered_mo_di_so_pi_te);

			if (msg.equals("alarm_triggered_di"))
				show_msg = context.getResources().getString(
						R.string.alarm_triggered_di);

			if (msg.equals("alarm_triggered_di_so"))
				show_msg = context.getResources().getString(
						R.string.alarm_triggered_di_so);

			if (msg.equals("alarm_triggered_di_pi"))
				show_msg = context.getResources().getString(
						R.string.alarm_triggered_di_pi);

			if (msg.equals("alarm_triggered_di_te"))
				show_msg = context.getResources().getString(
						R.string.alarm_triggered_di_te);

			if (msg.equals("alarm_triggered_di_so_pi"))
				show_msg = context.getResources().getString(
						R.string.alarm_triggered_di_so_pi);

			if (msg.equals("alarm_triggered_di_so_te"))
				show_msg = context.getResources().getString(
						R.string.alarm_triggered_di_so_te);

			if (msg.equals("alarm_triggered_di_pi_te"))
				show_msg = context.getResources().getString(
						R.string.alarm_triggered_di_pi_te);

			if (msg.equals("alarm_triggered_di_so_pi_te"))
				show_msg = context.getResources().getString(
						R.string.alarm_triggered_di_so_pi_te);

			if (msg.equals("alarm_triggered_so"))
				show_msg = context.getResources().getString(
						R.string.alarm_triggered_so);

			if (msg.equals("alarm_triggered_so_pi"))
				show_msg = context.getResources().getString(
						R.string.alarm_triggered_so_pi);

			if (msg.equals("alarm_triggered_so_te"))
				show_msg = context.getResources().getString(
						R.string.alarm_triggered_so_te);

			if (msg.equals("alarm_triggered_so_pi_te"))
				show_msg = context.getResources().getString(
						R.string.alarm_triggered_so_pi_te);

			if (msg.equals("alarm_triggered_pi"))
				show_msg = context.getResources().getString(
						R.string.alarm_triggered_pi);

			if (msg.equals("alarm_triggered_pi_te"))
				show_msg = context.getResources().getString(
						R.string.alarm_triggered_pi_te);

			if (msg.equals("alarm_triggered_te"))
				show_msg = context.getResources().getString(
						R.string.alarm_triggered_te);

			if (msg.equals("alarm_triggered_ss"))
				show_msg = context.getResources().getString(
						R.string.alarm_triggered_ss);

			if (msg.equals("alarm_triggered_sr"))
				show_msg = context.getResources().getString(
						R.string.alarm_triggered_sr);

			if (msg.equals("alarm_triggered_ns"))
				show_msg = context.getResources().getString(
						R.string.alarm_triggered_ns);

			if (msg.equals("alarm_triggered_nr"))
				show_msg = context.getResources().getString(
						R.string.alarm_triggered_nr);

			if (msg.equals("alarm_triggered_on"))
				show_msg = context.getResources().getString(
						R.string.alarm_triggered_on);

			if (msg.equals("alarm_triggered_of"))
				show_msg = context.getResources().getString(
						R.string.alarm_triggered_of);

			// triggerEvents 0 means privacy mode was disabled; any other value means enabled.
			if (msg.equals("privacy_mode")){
				if(triggerEvents == 0){
					show_msg = context.getResources().getString(R.string.privacy_mode_has_been_disable);
				}else{
					show_msg = context.getResources().getString(R.string.privacy_mode_has_been_enable);
				}
				
			}
			// Only house modes 1, 2 and 4 have texts; other values leave show_msg unchanged.
			if (msg.equals("house_mode")){
				if(1 ==  triggerEvents ){
					show_msg = context.getResources().getString(R.string.push_change_house_mode_home);
				}else if(2 == triggerEvents){
					show_msg = context.getResources().getString( R.string.push_change_house_mode_sleep);
				}else if(4 ==  triggerEvents){
					show_msg = context.getResources().getString( R.string.push_change_house_mode_away);
				}
			}
		}else{
			// Home-automation pushes already carry their finished text in msg.
			show_msg = msg;
			Log.i("BrunoDebug", "createNotification: show_msg = " + show_msg);
		}

		// The message screen receives the raw msg key rather than show_msg, along with the camera
		// id, name, timestamp and playback value.
		Intent notificationIntent = new Intent(context,MessageReceivedActivity.class);
		notificationIntent.putExtra("pushCamID", push_camID);
		notificationIntent.putExtra("camName", camName);
		notificationIntent.putExtra("msg", msg);
		notificationIntent.putExtra("timestamp", timestamp);
		// Gateway models open without video, whatever onReceive chose.
		if(CameraUtils.isSupportGateway(model_id)){
			showVideo = 0;
		}
		notificationIntent.putExtra("showVideo", showVideo);
		notificationIntent.putExtra("get_playback_time", get_playback_time);

		// CLEAR_TOP with SINGLE_TOP reuses a message screen already on top of the stack instead of
		// stacking another copy.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);

		Log.i(_TAG,"get_playback_time"+get_playback_time);

		String notification_msg_string = "";
        notification_msg_string = show_msg;
        notification_msg_string.replace("_", " ");

        // An absent playback value goes to the alarm channel, "0" to the playback channel at
        // maximum priority, and any other value to the live-view channel.
        if(get_playback_time!=null){
        	if(get_playback_time.equals("0")){
        		// Using current_time as the request code gives each push its own PendingIntent.
        		// With flags 0, an existing PendingIntent with an equal request code and intent
        		// would be reused with its old extras.
        		PendingIntent contentIntent = PendingIntent.getActivity(
						context, current_time, notificationIntent, 0);
				NotificationManager mNotificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				NotificationCompat.Builder mBuilder =
						new NotificationCompat.Builder(context, PLAYBACK_CHANNEL_ID);
    			if (android.os.Build.VERSION.SDK_INT >= 21)
					mBuilder.setSmallIcon(R.drawable.push_icon_zwave);
    			else
    				mBuilder.setSmallIcon(R.drawable.ic_launcher);

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
					mBuilder.setColor(context.getResources().getColor(R.color.temperature_chart_gray));
				}
                mBuilder.setTicker(context.getString(R.string.conmenu_get_alarm_notification));
				mBuilder.setContentTitle(camName);
				mBuilder.setContentText(show_msg);
				mBuilder.setContentIntent(contentIntent);
				mBuilder.setWhen(System.currentTimeMillis());
				mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
				mBuilder.setCategory(NotificationCompat.CATEGORY_ALARM);
                createNotificationChannel(context, PLAYBACK_CHANNEL_ID, "Playback Channel");
				Notification notification = mBuilder.build();
				// Auto-cancel removes the notification when tapped; DEFAULT_ALL applies the
				// default sound, vibration and lights.
				notification.flags |= notification.FLAG_AUTO_CANCEL;
				notification.defaults = android.app.Notification.DEFAULT_ALL;
				// The id is the camera id plus the random value; for example, camera 000000123
				// with current_time 10 gives 133. The sum wraps on int overflow.
				mNotificationManager.notify(Integer.valueOf(push_camID) + current_time, notification);

			}else{
				if(push_camID.equals("000000000")){
					show_msg = timestamp;
				}
        		// Here the request code is the playback value, which must be numeric. Two pushes
        		// with the same value share one PendingIntent, which keeps the first push's
        		// extras.
        		PendingIntent pendingIntent = PendingIntent.getActivity(
						context, Integer.valueOf(get_playback_time), notificationIntent, 0);
				NotificationManager mNotificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);

				NotificationCompat.Builder mBuilder =
						new NotificationCompat.Builder(context, LIVEVIEW_CHANNEL_ID);
    			if (android.os.Build.VERSION.SDK_INT >= 21)
					mBuilder.setSmallIcon(R.drawable.push_icon_zwave);
    			else
    				mBuilder.setSmallIcon(R.drawable.ic_launcher);

    			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    mBuilder.setColor(context.getResources().getColor(R.color.temperature_chart_gray));
                }
                mBuilder.setTicker(context.getString(R.string.conmenu_get_alarm_notification));
				mBuilder.setContentTitle(camName);
				mBuilder.setContentText(show_msg);
				mBuilder.setContentIntent(pendingIntent);
				mBuilder.setWhen(System.currentTimeMillis());
				mBuilder.setCategory(NotificationCompat.CATEGORY_ALARM);
                createNotificationChannel(context, LIVEVIEW_CHANNEL_ID, "LiveView Channel");
				Notification notification = mBuilder.build();
				notification.flags |= notification.FLAG_AUTO_CANCEL;
				notification.defaults = android.app.Notification.DEFAULT_ALL;
				mNotificationManager.notify(Integer.valueOf(push_camID) + current_time, notification);
			}
        }else{
        	PendingIntent contentIntent = PendingIntent.getActivity(
					context, current_time, notificationIntent, 0);
			NotificationManager mNotificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);

			NotificationCompat.Builder mBuilder =
					new NotificationCompat.Builder(context, CHANNEL_ID);
			if (android.os.Build.VERSION.SDK_INT >= 21)
				mBuilder.setSmallIcon(R.drawable.push_icon_zwave);
			else
				mBuilder.setSmallIcon(R.drawable.ic_launcher);

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            	mBuilder.setColor(context.getResources().getColor(R.color.temperature_chart_gray));
			}
            mBuilder.setTicker(context.getString(R.string.conmenu_get_alarm_notification));
			mBuilder.setContentTitle(camName);
			mBuilder.setContentText(show_msg);
			mBuilder.setContentIntent(contentIntent);
			mBuilder.setWhen(System.currentTimeMillis());
			mBuilder.setCategory(NotificationCompat.CATEGORY_ALARM);
            createNotificationChannel(context, CHANNEL_ID, "Alarm Channel");
			Notification notification = mBuilder.build();
			notification.flags |= notification.FLAG_AUTO_CANCEL;
			notification.defaults = android.app.Notification.DEFAULT_ALL;
			mNotificationManager.notify(Integer.valueOf(push_camID) + current_time, notification);
		}
        Log.w("AlexTest","current_time:" + current_time);

	}

	/*
	 * Creates the notification channel
	 */
	private void createNotificationChannel(Context context, String channelId, String channelName) {
		// Create the NotificationChannel, but only on API 26+ because
		// the NotificationChannel class is new and not in the support library
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			// High importance allows heads-up display, and the settings below ask for lights,
			// vibration, public lock-screen content and passing through Do Not Disturb. This runs
			// before every notify, but only the first creation of an id sets these values.
			int importance = NotificationManager.IMPORTANCE_HIGH;

			NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);

			channel.enableLights(true);
			channel.enableVibration(true);
			channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
			channel.setBypassDnd(true);
			// Register the channel with the system; you can't change the importance
			// or other notification behaviors after this

			NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
			notificationManager.createNotificationChannel(channel);
		}
	}

	/**
	 * Calls each registered listener in insertion order on the caller's thread. Listeners must not
	 * register or unregister inside onChange, because the list is being iterated.
	 */
	private static void notifyHouseModeChange(String camId, int trigger) {
		for (OnHouseModeChangeListener listener : listenerArray) {
			listener.onChange(camId, trigger);
		}
	}

	/**
	 * Only house_mode pushes reach listeners. triggerEvents 1, 2 and 4 pass through, and any other
	 * value is reported as 1, so 8 becomes 1. It reads the triggerEvents field of the current
	 * push, not a parameter.
	 */
	private void checkHouseMode(String msg, String camId) {
		if (msg.equals("house_mode")) {
            int trigger = 1;
			if (1 == triggerEvents) {
				trigger = 1;
			} else if (2 == triggerEvents) {
				trigger = 2;
			} else if (4 == triggerEvents) {
				trigger = 4;
			}
			if (listenerArray.size() != 0) {
				notifyHouseModeChange(camId, trigger);
			}

		}
	}

	/**
	 * True when any cached camera's registerId equals the push token. Null registerIds are skipped
	 * and a null token matches nothing. push_camDataArray must be non-null, which
	 * loadCamListFromRealm ensures once a camera is found.
	 */
	private boolean isExitRegisterId(String token) {
		boolean isExitRegisterId = false;
		for (CameraData cd : push_camDataArray) {
			if (cd.registerId != null) {
				if (cd.registerId.equals(token)) {
					isExitRegisterId = true;
				}
			}

		}
		return isExitRegisterId;
	}
	
	// To send push to incoming call page with doorbell
	private void gotoIncomingCallPage(Context context, Intent intent) {
        // Requires a displayable push and the camera's doorbell push setting equal to 1.
        if(1 == show_notification && 1 == incomingCallPushValue) {
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            if(activityManager != null) {
                // Android 10 restricts starting activities from the background, so while
                // GSScNativeManager is not running, a notification with accept and decline actions
                // is posted instead.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !GSScNativeManager.getInstance().isRunning()) {
                    createIncomingCallNotification(context, intent);
                } else {
                    // Closes any live view first; on tablets an EventBus message also asks the
                    // gateway page to close its live video pages.
                    ActivityController.getInstance().finishLiveActivity();
                    if(SplashScreen.isTablet) {
                        EventMessage eventMessage = new EventMessage(C2DMMessageReceiver.class.getName(),
                                GatewayMainPageActivity.class.getName());
                        eventMessage.putBoolean("closeLiveVideoPages", true);
                        EventBus.getDefault().post(eventMessage);
                    }
                    Intent incomingCallIntent = new Intent(context, IncomingCallPage.class);
                    Bundle bundle = new Bundle();
                    // The extras are added to the received push intent itself, which is then
                    // packed whole into the bundle as comingCallData; startFrom 111 tells the page
                    // how it was started.
                    intent.putExtra("pushCamID", push_camID);
                    intent.putExtra("camName", camName);
                    intent.putExtra("msg", msg);
                    intent.putExtra("timestamp", timestamp);
                    intent.putExtra("showVideo", showVideo);
                    intent.putExtra("get_playback_time", get_playback_time);
                    intent.putExtra("startFrom", 111);
                    bundle.putParcelable("comingCallData", intent);
                    incomingCallIntent.putExtras(bundle);
                    // NEW_TASK is needed because a receiver context is not an Activity; NO_HISTORY
                    // keeps the page off the back stack once the user leaves it.
                    incomingCallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP
                            | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    context.startActivity(incomingCallIntent);
                }
            }
        }
	}

	/**
	 * Posts a ringing notification with accept and decline actions. Accept opens IncomingCallPage
	 * with the same comingCallData bundle that gotoIncomingCallPage builds; decline broadcasts a
	 * cancel action to StopNotificationReceiver. The channel is created only when absent, and the
	 * fixed id 999 makes each new call replace the previous call notification.
	 */
	private void createIncomingCallNotification(Context context, Intent intent) {
		final String CHANNEL_ID = "IncomingCall";
		NotificationManager notificationManager = (NotificationManager)context.getSystemService(
				Context.NOTIFICATION_SERVICE);
		if(notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
			NotificationChannel notificationChannel = new NotificationChannel(
					CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_HIGH);
			//Set channel description
			notificationChannel.setDescription("For doorbell incoming call used.");
			//Enable vibration and lights
			notificationChannel.enableVibration(true);
			notificationChannel.enableLights(true);
			//Set the led color
			notificationChannel.setLightColor(context.getResources().getColor(R.color.red));
			notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
			//Set the vibration pattern
			notificationChannel.setVibrationPattern(new long[] {100, 200, 300, 400, 500, 400,
					300, 200, 400});
			notificationManager.createNotificationChannel(notificationChannel);
		}
		Intent incomingCallIntent = new Intent(context, IncomingCallPage.class);
		Bundle bundle = new Bundle();
		intent.putExtra("pushCamID", push_camID);
		intent.putExtra("camName", camName);
		intent.putExtra("msg", msg);
		intent.putExtra("timestamp", timestamp);
		intent.putExtra("showVideo", showVideo);
		intent.putExtra("get_playback_time", get_playback_time);
		intent.putExtra("startFrom", 111);
		bundle.putParcelable("comingCallData", intent);
		incomingCallIntent.putExtras(bundle);
		incomingCallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
		// Request code 0 with FLAG_UPDATE_CURRENT keeps one PendingIntent for all calls and
		// replaces its extras, so accept opens the newest call's data.
		PendingIntent contentIntent = PendingIntent.getActivity(
				context, 0, incomingCallIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		// Create cancel action
		Intent cancelCallIntent = new Intent(context,StopNotificationReceiver.class);
		cancelCallIntent.setAction("cancel");
		cancelCallIntent.putExtra("message", "cancelNotification");
		// The explicit component names the same receiver as the class-based constructor above.
		cancelCallIntent.setComponent(
				new ComponentName(context.getPackageName(),
						"com.cydenex.mCamView2.StopNotificationReceiver"));
		PendingIntent cancelActionIntent = PendingIntent.getBroadcast(
				context, 0, cancelCallIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		String homeDevicesForNotification = "Incoming call from ID:" + push_camID + " (" + camName + ")";
		NotificationCompat.Builder builder =
				new NotificationCompat.Builder(context, CHANNEL_ID)
						.setSmallIcon(android.R.drawable.ic_popup_reminder)
						.setColor(context.getResources().getColor(R.color.zwave_eu_red))
						.setContentTitle(context.getResources().getString(R.string.doorbell_push))
						.setContentText(homeDevicesForNotification)
						.setPriority(Notification.PRIORITY_HIGH)
						.setAutoCancel(false)
						.setVibrate(new long[] {100, 200, 300, 400, 500, 400, 300, 200, 400})
						.setLights(Color.RED, 5000, 1000)
						.setSound(Settings.System.DEFAULT_RINGTONE_URI)
						.setWhen(System.currentTimeMillis())
						.addAction(android.R.drawable.ic_menu_close_clear_cancel,
								context.getResources().getString(R.string.incoming_call_decline),
								cancelActionIntent)
						.addAction(android.R.drawable.ic_media_play,
								context.getResources().getString(R.string.incoming_call_accept),
								contentIntent);
		Notification notification = builder.build();
        // Assigning flags replaces whatever the builder set: INSISTENT repeats the sound until the
        // notification is handled, and NO_CLEAR keeps it through clear-all.
        notification.flags = Notification.FLAG_INSISTENT | Notification.FLAG_NO_CLEAR;
        notificationManager.notify(999, notification);
		// Passes a missed-call text built from the same camera id and name as the notification.
		AppUtils.cancelIncomingCallTimerNotification(context,
				"Missing Incoming call from ID:" + push_camID + " (" + camName + ")");
		Log.d("AlexTest", "createIncomingCallNotification: called");
	}

	/**
	 * Static, so listeners outlive any receiver instance and stay registered until removed with
	 * the same object.
	 */
	public static ArrayList<OnHouseModeChangeListener> listenerArray = new ArrayList<OnHouseModeChangeListener>();

	/**
	 * onChange receives the camera id and the house mode value, 1, 2 or 4, computed by
	 * checkHouseMode.
	 */
	public interface OnHouseModeChangeListener {
		public void onChange(String camID, int trigger);
	}

	/**
	 * Appends without a duplicate check, so adding the same listener twice makes it run twice per
	 * change.
	 */
	public static void setOnHouseModeChangeListener(
			OnHouseModeChangeListener listener) {
		listenerArray.add(listener);
	}

	/**
	 * ArrayList.remove drops only the first equal entry, so a listener added twice needs two
	 * removals.
	 */
	public static void removeOnHouseModeChangeListener(
			OnHouseModeChangeListener listener) {
		listenerArray.remove(listener);
	}
}
