/*
 * Loads a camera's network and recording details and shows them as a read-only screen. onCreate
 * checks the "CameraData" extra, hides the scroll view and starts OtherSettingInfoTask, which
 * reports back through msgHandler. The calls are chained: when message 55 brings a non-null
 * osd_get, the handler starts OtherSettingVideoInfoTask. Message 88 then brings vsd_get, and
 * showSettings fills the views with both results. Messages 66 and 99 open an error dialog whose OK
 * button finishes the activity. The handler's osd_get field holds the first result until the
 * second arrives.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cydenex.utility.AppUtils;
import com.cydenex.utility.CameraTask.OtherSettingInfoTask;
import com.cydenex.utility.CameraTask.OtherSettingVideoInfoTask;
import com.cydenex.utility.CameraUtils;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.OtherSettingsData;
import com.cydenex.utility.SupportModelData;
import com.cydenex.utility.VideoSettingsData;
import com.cydenex.utility.ZwaveShareData;

public class OtherSettingsinformation extends Activity {
	private static final String _TAG = "Information";
	CameraData cd;
	Bundle bundle, bundle_return;
	ZwaveShareData shareData = ZwaveShareData.instance();

	/**
	 * Stays null when the caller passes no "modleData" extra, and then showSettings hides the
	 * Wi-Fi address row.
	 */
	SupportModelData smd = null;

	TextView registration, currentIpAddr, network_type, macAddr, network_ui,
	registration_ui, current_ui, macaddr_ui,wifiAddr,wifiaddr_ui,
	model_ui, connection_ui, nas_ui, sd_card_ui, time_lapse_ui, firmware_ui,
	modelIndex_tv,connectedUser_tv,nasRecording_tv,sdCardRecording_tv,timelapseRecording_tv,fwVersion_tv;
	
	RelativeLayout RelativeLayout_nas_recording,RelativeLayout_sd_card_recording,RelativeLayout_time_lapse_recording
	,wifi_addr_layout,mac_addr_layout,RelativeLayout_connected_user;
	String admin_account;
	ScrollView parnentLayout; 
    CustomProgressDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bundle = getIntent().getExtras();
		if (bundle != null) {
			// With no CameraData there is nothing to query, so the else branch logs and finishes
			// before any view or task is created.
			cd = (CameraData) bundle.getSerializable("CameraData");
			if (cd != null) {
				
				setContentView(R.layout.other_settings_information);
				Typeface myTypefaceCustom=Typeface.createFromAsset(getAssets(),"fonts/HELVETICANEUELTPRO-TH.ttf");
				ViewGroup viewgroup = (ViewGroup) findViewById(R.id.relayout);
				shareData.setFont(viewgroup, AppUtils.getTypefaceByCustom(getAssets()));
				// Installs the app's crash handler for every thread unless the splash screen's
				// flag turns it off.
				if (!SplashScreen.disable_chash_handle)	
					Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
				if(bundle.getSerializable("modleData")!=null){
					smd = (SupportModelData) bundle.getSerializable("modleData");
				}
				parnentLayout = (ScrollView)findViewById(R.id.scrollView1);
		        // Kept invisible until showSettings runs, so the empty placeholder layout is never
		        // shown while the tasks are loading.
		        parnentLayout.setVisibility(View.INVISIBLE);
		        // 創建显示等待的框框
		        dialog = CustomProgressDialog.createDialog(OtherSettingsinformation.this);
		        
				// The handler must be set before execute so the task's result messages reach
				// msgHandler.
				OtherSettingInfoTask osit = new OtherSettingInfoTask();
				osit.setHandler(msgHandler);
				osit.execute(cd);
			} else {
				Log.e(_TAG, "Error - CameraData is NULL");
				finish();
			}
		} else {
			Log.e(_TAG, "Error - bundle is NULL");
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Created while the activity is being constructed, so it is bound to that thread's looper and
	 * handles every view and dialog update there.
	 */
	private Handler msgHandler = new Handler() {
		// Kept between messages: it is set by message 55 and read again when message 88 arrives.
		private OtherSettingsData osd_get = new OtherSettingsData();
		private VideoSettingsData vsd_get = new VideoSettingsData();
		@Override
		public void handleMessage(Message msg) {		
			super.handleMessage(msg);
			switch (msg.what) {
			case 44:
				showDialog();
				break;
			case 55:
				// A null result is handled as reason 5, which shows get_settings_failed, and the
				// video query is skipped.
				osd_get = (OtherSettingsData) msg.getData().getSerializable("osd_get");
				if (osd_get == null) {
					getOtherSettingError(5);
				}else{
					// The video query starts only after the first query has succeeded, so message
					// 88 always comes after a non-null osd_get.
					OtherSettingVideoInfoTask ovsi = new OtherSettingVideoInfoTask();
					ovsi.setHandler(msgHandler);
					ovsi.execute(cd);
				}				
				break;
			case 66:
				dimissDialog();
				// arg1 carries the failure reason, which getOtherSettingError maps to a message
				// id.
				getOtherSettingError(msg.arg1);
				break;
			case 88:
				dimissDialog();
				// This may be null; showSettings then leaves every video row unfilled.
				vsd_get = (VideoSettingsData) msg.getData().getSerializable("vsd_get");
				showSettings(osd_get,vsd_get);
				break;
			case 99:
				dimissDialog();
				getVideoSettingError(msg.arg1);
				break;
			}
		}
	};
	
	/**
	 * Looks up all views each time it is called, fills them from osd and vsd, and hides rows the
	 * model lacks. A null osd logs and finishes the activity.
	 */
	public void showSettings(final OtherSettingsData osd,final VideoSettingsData vsd) {
        parnentLayout.setVisibility(View.VISIBLE);
		registration = (TextView) findViewById(R.id.registration_tv);
		currentIpAddr = (TextView) findViewById(R.id.currentIP_tv);
		network_type = (TextView) findViewById(R.id.networkType_tv);
		macAddr = (TextView) findViewById(R.id.macAdd_tv);
		registration_ui = (TextView) findViewById(R.id.regis_lable);
		registration_ui.setSelected(true);
		current_ui = (TextView) findViewById(R.id.current_ip_lable);
		current_ui.setSelected(true);
		network_ui = (TextView) findViewById(R.id.network_type_lable);
		network_ui.setSelected(true);
		macaddr_ui = (TextView) findViewById(R.id.mac_addr_lable);
		macaddr_ui.setSelected(true);
		wifiaddr_ui = (TextView) findViewById(R.id.wifi_addr_lable);
		wifiaddr_ui.setSelected(true);
		wifiAddr = (TextView) findViewById(R.id.wifimacAdd_tv);
		model_ui=(TextView)findViewById(R.id.modelindex_label_videoSettingsCameraInfo);
		model_ui.setSelected(true);
		connection_ui=(TextView)findViewById(R.id.connected_user_label_videoSettingsCameraInfo);
		connection_ui.setSelected(true);
		nas_ui=(TextView)findViewById(R.id.nas_recording_label_videoSettingsCameraInfo);
		nas_ui.setSelected(true);
		sd_card_ui=(TextView)findViewById(R.id.sd_card_recording_label_videoSettingsCameraInfo);
		sd_card_ui.setSelected(true);
		time_lapse_ui=(TextView)findViewById(R.id.time_lapse_recording_videoSettingsCameraInfo);
		time_lapse_ui.setSelected(true);
		firmware_ui=(TextView)findViewById(R.id.firmwareversion_label_videoSettingsCameraInfo);
		firmware_ui.setSelected(true);
		modelIndex_tv=(TextView)findViewById(R.id.modelindex_videoSettingsCameraInfo);
		connectedUser_tv=(TextView)findViewById(R.id.connected_user_videoSettingsCameraInfo);
		nasRecording_tv=(TextView)findViewById(R.id.nas_recording_videoSettingsCameraInfo);
		sdCardRecording_tv=(TextView)findViewById(R.id.sd_card_recording_videoSettingsCameraInfo);
		timelapseRecording_tv=(TextView)findViewById(R.id.time_lapse_recording_videoSettingsCameraInfo);
		fwVersion_tv=(TextView)findViewById(R.id.firmwareversion_videoSettingsCameraInfo);
		RelativeLayout_nas_recording =(RelativeLayout)findViewById(R.id.RelativeLayout_nas_recording);
		RelativeLayout_sd_card_recording =(RelativeLayout)findViewById(R.id.RelativeLayout_sd_card_recording);
		RelativeLayout_time_lapse_recording =(RelativeLayout)findViewById(R.id.RelativeLayout_time_lapse_recording);
		wifi_addr_layout = (RelativeLayout)findViewById(R.id.wifi_addr_layout);
		mac_addr_layout = (RelativeLayout)findViewById(R.id.mac_addr_layout);
		RelativeLayout_connected_user = (RelativeLayout)findViewById(R.id.RelativeLayout_connected_user);
		Button back = (Button) findViewById(R.id.other_settings_back);

		back.setSelected(true);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		if (osd != null) {
			// Only the value 1 counts as registered; any other value shows info_regis_no.
			if (1 == osd.registrationStatus) {
				registration.setText(R.string.info_regis);
			} else {
				registration.setText(R.string.info_regis_no);
			}
			currentIpAddr.setText(osd.currentIpAddr);
			Log.i(_TAG,"NETWORK Type = "+osd.currentNetworkType);
			// networkTypeStringParse throws when the text has no "(" (index 1 is out of bounds) or
			// is null, so the label falls back to a fixed string.
			try {
				network_type.setText(networkTypeStringParse(osd.currentNetworkType));
			} catch (Exception e) {
				network_type.setText("Wird(DHCP)");
			}
			macAddr.setText(osd.macAddr);
			// The Wi-Fi MAC address is shown only when model data was passed in and has
			// support_WIFI set to 1.
			if(smd!=null && smd.support_WIFI==1){
				wifiAddr.setText(osd.wifiMacAddr);			
			}else{
				View view = findViewById(R.id.wifi_addr_layout);
				view.setVisibility(View.GONE);
			}
			if(vsd!=null){
				modelIndex_tv.setText(String.valueOf(vsd.modelId));
				connectedUser_tv.setText(String.valueOf(vsd.connected_user));
				// 0 shows not_recording; any other value shows schedule_disable_record.
				if(vsd.nas_recording == 0)
					nasRecording_tv.setText(R.string.not_recording);
				else 
					nasRecording_tv.setText(R.string.schedule_disable_record);
				// Three cases: 0 means not recording, 2 shows lvideo_not_supported, and any other
				// value shows schedule_disable_record.
				if(vsd.sd_card_recording == 0)
					sdCardRecording_tv.setText(R.string.not_recording);
				else if(2==vsd.sd_card_recording)
					sdCardRecording_tv.setText(R.string.lvideo_not_supported);
				else
					sdCardRecording_tv.setText(R.string.schedule_disable_record);
				// Unless the value is 2, the time-lapse row is made visible. If it is 2, the row
				// keeps whatever visibility the layout gives it.
				if(vsd.timeLapseRecording != 2){// 2 means time lapse is not supported
					RelativeLayout time_lapse_recording = (RelativeLayout)findViewById(R.id.RelativeLayout_time_lapse_recording);
					time_lapse_recording.setVisibility(View.VISIBLE);
					time_lapse_ui.setText(getTimeLapseText(vsd));
				}

				fwVersion_tv.setText(vsd.firmwareVersion);					
			}
			// For gateway models this hides six rows after they were filled, including the
			// time-lapse row made visible above.
			if(CameraUtils.isSupportGateway(cd.model_id)){
				RelativeLayout_nas_recording.setVisibility(View.GONE);
				RelativeLayout_sd_card_recording.setVisibility(View.GONE);
				RelativeLayout_time_lapse_recording.setVisibility(View.GONE);		
				wifi_addr_layout.setVisibility(View.GONE);
				mac_addr_layout.setVisibility(View.GONE);		
				RelativeLayout_connected_user.setVisibility(View.GONE);	
							
			}
			
		} else {
			Log.e(_TAG, "Error - osd is NULL");
			finish();
		}		
	}
	
	/**
	 * Only called when the value is not 2. Here 0 gives not_recording and any other value gives
	 * schedule_disable_record.
	 */
	private int getTimeLapseText(VideoSettingsData vsd) {
		return vsd.timeLapseRecording == 0 ? R.string.not_recording : R.string.schedule_disable_record;
	}

	/**
	 * Splits on "(" and builds the label from both halves. With "Wired(DHCP)" the halves are
	 * "Wired" and "DHCP)". The second matches, so the DHCP string is used, and the first half has
	 * 5 characters, fewer than 8, which gives wired(DHCP). A first half longer than 8 gives
	 * wireless, and exactly 8 returns the input unchanged.
	 */
	private String networkTypeStringParse(String networkType) {
		Log.i(_TAG,"NETWORK Type = "+networkType);
		String strReturn = "";
		String[] networkTypeSplit = networkType.split("\\(");
	
		String useDHCPorStatic = "";
		if(networkTypeSplit[1].equals("DHCP)"))  useDHCPorStatic = getResources().getString(R.string.network_DHCP);
		else useDHCPorStatic = getResources().getString(R.string.network_Static);
		
		if(networkTypeSplit[0].length() > 8) strReturn = getResources().getString(R.string.network_wireless) +"(" + useDHCPorStatic +")";
		else
		if(networkTypeSplit[0].length() < 8) strReturn = getResources().getString(R.string.network_wired) +"(" + useDHCPorStatic +")";
		else strReturn = networkType;
		return strReturn;
	}
	/**
	 * Makes the dialog impossible to cancel so the user cannot dismiss it while the tasks run. It
	 * is shown only if it is not already showing, so repeated 44 messages do not stack. Exceptions
	 * such as BadTokenException, thrown when the window is gone, are logged instead of crashing.
	 */
	private void showDialog(){
		try {
			if (dialog != null) {
				dialog.setCanceledOnTouchOutside(false);
				dialog.setCancelable(false);
				if(!dialog.isShowing()){
					dialog.show();
				}
			}
		} catch (NullPointerException e) {
			Log.i(_TAG, e.toString());
		} catch (IllegalArgumentException e) {
			Log.i(_TAG, e.toString());
		} catch (WindowManager.BadTokenException e) {
			Log.i(_TAG, e.toString());
		}
	}
	/**
	 * Dismisses only a dialog that is showing, so the several paths that call this can each do so
	 * without error.
	 */
	private void dimissDialog(){
		try {
			if (dialog != null) {
				if(!dialog.isShowing()){
					return;
				}
				dialog.dismiss();
			}
		} catch (NullPointerException e) {
			Log.i(_TAG, e.toString());
		} catch (IllegalArgumentException e) {
			Log.i(_TAG, e.toString());
		} catch (WindowManager.BadTokenException e) {
			Log.i(_TAG, e.toString());
		}
	}
	
	/**
	 * Maps the reason to a message id: 4 gives settings_updated_failed, 5 gives
	 * get_settings_failed, and any other value gives the general other-settings failure. The
	 * dialog's OK button finishes the activity.
	 */
	private void getOtherSettingError(int reason) {
		int errorMsg = 0;
		switch (reason) {
			case 4:
				errorMsg = R.string.settings_updated_failed;
				break;
			case 5:
				errorMsg = R.string.get_settings_failed;
				break;
			default:
				errorMsg = R.string.getsettings_get_Other_settings_failed;
				break;
		}
		Log.e(_TAG, "Faield reason = " + reason + ". errId = " + errorMsg);
        MsgDialog msgdlg = new MsgDialog(OtherSettingsinformation.this,
                R.string.error,
                errorMsg,
                false,
                R.string.ok,
                (d,w) -> { OtherSettingsinformation.this.finish(); });
        msgdlg.Show();
	}
	
	/**
	 * Reason 4 and all other values map to different ids, which are written to the log. The
	 * dialog's OK button finishes the activity.
	 */
	private void getVideoSettingError(int reason) {
		int errorMsg = 0;
		switch (reason) {
			case 4:
				errorMsg = R.string.setsettings_set_video_settings_failed;
				break;
			default:
				errorMsg = R.string.getsettings_get_video_settings_failed;
				break;
		}
		Log.e(_TAG, "Faield reason = " + reason + ". errId = " + errorMsg);
        MsgDialog msgdlg = new MsgDialog(OtherSettingsinformation.this,
                R.string.error,
                R.string.get_settings_failed,
                false,
                R.string.ok,
                (d,w) -> { OtherSettingsinformation.this.finish(); });
        msgdlg.Show();

	}	
}
