package com.cydenex.mCamView2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cydenex.dropbox.AccountData;
import com.cydenex.dropbox.TokenTask;
import com.cydenex.utility.AppUtils;
import com.cydenex.utility.ByteArrayList;
import com.cydenex.utility.CameraTask.OtherSettingRebootTask;
import com.cydenex.utility.CameraUtils;
import com.cydenex.utility.ClearableEditText;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.LoadingDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.OtherSettingsScheduleDropBoxAndNasData;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveShareData;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class OtherSettingsscheduleNasCloud extends Activity {

	/**
	 * Replaced by a freshly parsed object on each successful get, and ossdropnas is then pointed
	 * at that same object, so later edits through either name change one shared instance.
	 */
	OtherSettingsScheduleDropBoxAndNasData ossdropnas_set = new OtherSettingsScheduleDropBoxAndNasData();

	TextView dropboxId;
	ClearableEditText nas_ip_et;
	ClearableEditText nas_folder_name_et;
	ClearableEditText nas_account_et;
	ClearableEditText nas_password_et;
	ClearableEditText nas_disk_et;
	ClearableEditText nas_day_et;
	ToggleButton enableBtn;
	ToggleButton stop_TB;

	/**
	 * Octets parsed from the NAS address in doUpdate and sent together as one field. They start at
	 * 0 and keep their last values when the address text does not split into exactly four parts.
	 */
	int ip1, ip2, ip3, ip4;

	String admin_account;
	String showDropboxName;
	/**
	 * Index 0 holds the admin account and index 1 the password. Both are copied from CameraData in
	 * the get task's background step, and both are sent again in every set request.
	 */
	String[] Admin_data = new String[2];
	RadioButton selete_nas;
	RadioButton selete_dropbox;

	CameraData cd;
	/**
	 * Stays null until a get reply parses. showSettings, every listener and doUpdate dereference
	 * it, so none of them may run before the first successful get.
	 */
	OtherSettingsScheduleDropBoxAndNasData ossdropnas;
	/**
	 * Mirrors the cloud selection and recording option as the enable toggle, the stop toggle and
	 * checkRecordingOption change them.
	 */
	OtherSettingsScheduleDropBoxAndNasData updateSettingData = new OtherSettingsScheduleDropBoxAndNasData();
	Button update_bt;
	private LoadingDialog dialog;
	static CustomProgressDialog progressBar1;

	private static final String _TAG = "scheduleNasCloud";

	Bundle bundle;
	Bundle bundle_return;

	/**
	 * doUpdate sets this when a field is out of range and leaves it false otherwise. While true,
	 * the set request is not started.
	 */
	boolean update_do_not;

	/**
	 * Record which backend the loaded settings selected, so each tab's status text is shown only
	 * for the backend that status belongs to.
	 */
	boolean isDropbox;
	boolean isNas;
	/**
	 * Remember whether each backend had recording on, so switching tabs can put the enable toggle
	 * back to that backend's state.
	 */
	boolean dropBoxEnable;
	boolean nasEnable;
	

	LinearLayout nas_storage_layout;

	TextView nas_total_show;
	TextView nas_ava_show;
	TextView nas_used_show;

	/**
	 * True while the NAS tab is active. It decides the units label, which status strings are used,
	 * and whether a second set request follows a successful one.
	 */
	boolean nas_selete = false;
	boolean cloud_selete = false;
	boolean token_set_and_finish = false;
	boolean log_out = false;
	/**
	 * Allows exactly one automatic second set request after the first one succeeds with the
	 * Dropbox tab active.
	 */
	boolean send_twice_settings = false;

	// Dropbox App Key and Secret
	public static final String APP_KEY = "YOUR_DROPBOX_APP_KEY";
	public static final String APP_SECRET = "YOUR_DROPBOX_APP_SECRET";
	/**
	 * These values match the cloud_select field that is read from and written to the camera.
	 */
	private static final int CLOUD_SELECT_NAS = 0;
	private static final int CLOUD_SELECT_DROPBOX = 1;

	private static final String ACCOUNT_PREFS_NAME = "prefs";
	private static final String ACCESS_KEY_NAME = "ACCESS_KEY";
	private static final String ACCESS_SECRET_NAME = "ACCESS_SECRET";
	
	/**
	 * Created only after a successful set reply, so every use before that goes through a null
	 * check.
	 */
	Handler handler;


	ScrollView mainScrollView;

	Button log_in_out_bt;
	ZwaveShareData shareData = ZwaveShareData.instance();
	static Boolean create_account_click = false;

	/**
	 * Becomes true only after showSettings has finished on first load. Listeners that check it
	 * mark unsaved changes only for user actions made after the screen is built.
	 */
	boolean is_init_finish = false;
	TextView recording_ui;
	TextView sd_info_ui;
	TextView sd_recording_ui;
	TextView status_ui;
	TextView used_ui;
	TextView space_full_ui;
	TextView sd_record_ui;
	TextView capacity_ui;
	TextView enableText;
	/**
	 * Lets the set task show the loading dialog on its first run only, so the automatic second
	 * Dropbox send does not show it again.
	 */
	boolean first_show = false;
	boolean isSupportV2 = false;
	/**
	 * Set when the user accepts the reboot prompt. After a successful save it is checked to decide
	 * whether OtherSettingRebootTask runs.
	 */
	boolean isNeedtoReboot = false;

	int tempRecordingOption;
	int tmep_ossdropnas_cloud_status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		dialog = new LoadingDialog(OtherSettingsscheduleNasCloud.this, Gravity.CENTER);

		// penaltyLog only logs disk and network access on the main thread, so such access is
		// reported but never stops the app.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build());

		bundle = getIntent().getExtras();

		if (bundle != null) {
			// The CameraData extra supplies the camera id and the function bits that the rest of
			// the screen relies on.
			cd = (CameraData) bundle.getSerializable("CameraData");
			if (cd != null) {
				isSupportV2 = CameraUtils.isSupportDropboxV2(cd.function_bits);

				// The task's onPostExecute runs on the main thread after onCreate returns, so
				// setContentView below has already inflated the layout when showSettings looks up
				// views.
				new GetOtherSettingsDropboxAndNasTask()
						.execute(cd.camId);
				setContentView(R.layout.other_settings_schedule_nas_cloud);
			} else {
				// With no camera data there is no camera id to query, so the screen closes at
				// once.
				Log.e(_TAG, "Error - CameraData is NULL");
				if (handler != null) {
					handler.removeCallbacksAndMessages(null);
				}
				finish();
			}
		} else {
			Log.e(_TAG, "Error - bundle is NULL");
			if (handler != null) {
				handler.removeCallbacksAndMessages(null);
			}
			finish();
		}
	}

	@Override
	protected void onResume() {
		isSupportV2 = isSupportV2;
		super.onResume();
		Log.d(_TAG, "onResume");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Builds the whole screen from ossdropnas and is called once, from the get task after a
	 * successful parse. It binds views and attaches listeners, then applies the initial state in
	 * this order: backend selection, recording option, full-disk option, status text, field
	 * values, NAS sizes, and finally the enable toggle.
	 */
	public void showSettings() {

		ViewGroup layout = (ViewGroup) findViewById(R.id.relayout);
		// Applies the custom typeface loaded from the assets to the views under the root layout.
		shareData.setFont(layout, AppUtils.getTypefaceByCustom(getAssets()));

		// The crash handler is installed unless the splash screen's disable flag is set.
		if (!SplashScreen.disable_chash_handle) {
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(
					OtherSettingsscheduleNasCloud.this));
		}

		nas_storage_layout = (LinearLayout) findViewById(R.id.nas_storage_layout);
		nas_total_show = (TextView) findViewById(R.id.nas_total_show);
		nas_ava_show = (TextView) findViewById(R.id.nas_ava_show);
		nas_used_show = (TextView) findViewById(R.id.nas_used_show);
		TextView mGbMb = (TextView) findViewById(R.id.gb_or_mb_txt);
		TextView nas_cloud_title = (TextView) findViewById(R.id.nas_cloud_title);
		nas_cloud_title.setSelected(true);
		TextView nas_ip_txt = (TextView) findViewById(R.id.nas_ip_txt);
		nas_ip_txt.setSelected(true);
		TextView nas_share_folder = (TextView) findViewById(R.id.nas_share_folder);
		nas_share_folder.setSelected(true);
		TextView mAccountEditTxt = (TextView) findViewById(R.id.nas_account_edit_txt);
		mAccountEditTxt.setSelected(true);
		TextView mPsdTxt = (TextView) findViewById(R.id.nas_password_txt);
		mPsdTxt.setSelected(true);
		TextView when_space_full = (TextView) findViewById(R.id.other_scheudle_when_space_full);
		when_space_full.setSelected(true);
		TextView keep_day = (TextView) findViewById(R.id.keep_day_txt);
		keep_day.setSelected(true);
		TextView stop_title = (TextView) findViewById(R.id.stop_title);

		dropboxId = (TextView) findViewById(R.id.dropboxId);
		stop_TB = (ToggleButton) findViewById(R.id.stop_toggleButton);
		selete_nas = (RadioButton) findViewById(R.id.nas_radiobutton);
		selete_nas.setSelected(true);
		selete_dropbox = (RadioButton) findViewById(R.id.dropbox_radiobutton);
		selete_dropbox.setSelected(true);
		RadioButton scheduel_recording = (RadioButton) findViewById(R.id.scheduel_recording);
		scheduel_recording.setSelected(true);

		RadioButton always_recording = (RadioButton) findViewById(R.id.always_recording);
		always_recording.setSelected(true);
		
		RadioButton schedule_recording1 = (RadioButton) findViewById(R.id.schedule_recording1);
		schedule_recording1.setSelected(true);
		
		RadioButton always_recording1 = (RadioButton) findViewById(R.id.always_recording1);
		always_recording1.setSelected(true);

		RadioButton by_disk_radiobutton;//disk is 1 & day is 2
		final RadioButton by_day_radiobutton;
		RadioButton circular_record_radioButton;
		RadioButton stop_record_radioButton;
		by_day_radiobutton = (RadioButton)findViewById(R.id.by_day_radiobutton);
		by_day_radiobutton.setSelected(true);
		by_disk_radiobutton = (RadioButton)findViewById(R.id.by_disk_radiobutton);
		by_disk_radiobutton.setSelected(true);
		circular_record_radioButton= (RadioButton) findViewById(R.id.other_schedule_circular_record_radioButton);
		circular_record_radioButton.setSelected(true);
		stop_record_radioButton=(RadioButton) findViewById(R.id.other_schedule_stop_record_radioButton);
		stop_record_radioButton.setSelected(true);

		final RelativeLayout stop_layout = (RelativeLayout) findViewById(R.id.stop_RelativeLayout);
		final LinearLayout nas_account_settings_layout = (LinearLayout) findViewById(R.id.nas_info_relativeLayout);
		final RelativeLayout disk_layout = (RelativeLayout) findViewById(R.id.disk_relativeLayout);
		final RelativeLayout day_layout = (RelativeLayout) findViewById(R.id.day_relativeLayout);

		RelativeLayout control_setting_layout = (RelativeLayout) findViewById(R.id.control_setting_layout);

		nas_ip_et = (ClearableEditText) findViewById(R.id.nas_ip_edit);
		nas_folder_name_et = (ClearableEditText) findViewById(R.id.nas_folder_edit);
		nas_account_et = (ClearableEditText) findViewById(R.id.nas_account_edit);
		nas_password_et = (ClearableEditText) findViewById(R.id.nas_password_edit);
		nas_disk_et = (ClearableEditText) findViewById(R.id.disck_less_editText);
		nas_day_et = (ClearableEditText) findViewById(R.id.days_EditText);

		// The numeric keyboard and these widget filters go with the ranges that doUpdate checks.
		// Free space up to 9999 has four digits, and keep days up to 255 has three.
		nas_disk_et.setInputType(InputType.TYPE_CLASS_NUMBER);
		nas_day_et.setInputType(InputType.TYPE_CLASS_NUMBER);
		nas_disk_et.setFilters(4);
		nas_day_et.setFilters(3);

		enableBtn = (ToggleButton) findViewById(R.id.enable_toggleButton);
		mainScrollView = (ScrollView) findViewById(R.id.scrollView1);
		enableText = (TextView) findViewById(R.id.disable_title);
		SegmentedRadioGroup segment_text = (SegmentedRadioGroup) findViewById(R.id.segment_text);

		// Maps the toggle to cloud_select. With the Dropbox tab checked, on gives 1 and off gives
		// 0. With the NAS tab checked, on gives 0 and off gives 1. The other backend's enable flag
		// is cleared, so at most one is remembered as on. Then the recording option is recomputed,
		// the change is marked unsaved, and the settings area is shown or hidden.
		enableBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (selete_dropbox.isChecked()){
					updateSettingData.cloud_select  = enableBtn.isChecked()?1:0;
					dropBoxEnable = enableBtn.isChecked();
					nasEnable = false;
				}
				if (selete_nas.isChecked()){
					updateSettingData.cloud_select  = enableBtn.isChecked()?0:1;
					nasEnable = enableBtn.isChecked();
					dropBoxEnable = false;
				}
				checkRecordingOption();
				update_bt.setVisibility(View.VISIBLE);
				if (enableBtn.isChecked()){
					mainScrollView.setVisibility(View.VISIBLE);
				}else{
					mainScrollView.setVisibility(View.GONE);
				}			
				Log.i("MorganDebug","enableBtn: dropBoxEnable ="+dropBoxEnable +", nasEnable = "+nasEnable);
				Log.i("MorganDebug","enableBtn: cloud select = "+ossdropnas.cloud_select+", set select = "+ossdropnas_set.cloud_select);
			}
		});

		// A recording option of 0 means recording is off. For example, select 1 with option 2
		// marks Dropbox as enabled, while select 0 with option 0 leaves both flags false.
		if (ossdropnas.cloud_select == CLOUD_SELECT_NAS && ossdropnas.cloud_recording_option != 0) {
			nasEnable  = true;
		}else if (ossdropnas.cloud_select == CLOUD_SELECT_DROPBOX && ossdropnas.cloud_recording_option != 0){
			dropBoxEnable = true;
		}
		updateSettingData.cloud_recording_option = ossdropnas.cloud_recording_option;
		updateSettingData.cloud_select =  ossdropnas.cloud_select;
			
		enableBtn.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
			}
		});
		
		
		// Touching any NAS field counts as an edit and reveals the update button, so leaving the
		// screen prompts to save. Returning false lets the edit text still handle the touch for
		// focus and cursor placement.
		nas_ip_et.editText.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				update_bt.setVisibility(View.VISIBLE);
				return false;
			}
		});
		
		nas_folder_name_et.editText.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				update_bt.setVisibility(View.VISIBLE);
				return false;
			}
		});
		nas_account_et.editText.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				update_bt.setVisibility(View.VISIBLE);
				return false;
			}
		});
		nas_password_et.editText.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				update_bt.setVisibility(View.VISIBLE);
				return false;
			}
		});
		nas_disk_et.editText.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				update_bt.setVisibility(View.VISIBLE);
				return false;
			}
		});
		
		// Back or escape on the free-space field hides the keyboard and clears focus. Returning
		// true consumes the key, so that press never reaches the activity's save prompt. Other
		// keys return false and go through unchanged.
		nas_disk_et.editText.setOnKeyListener(new OnKeyListener() {
				public boolean onKey(View v, int keyCode, KeyEvent event) {
									
					Log.i(_TAG, event.toString());   
				    if ((keyCode == KeyEvent.KEYCODE_BACK)||
				    	(keyCode == KeyEvent.KEYCODE_ESCAPE)) {

				        InputMethodManager inputManager = 
				            (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				        
				        if (inputManager.isActive())
				        {
				            inputManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				            nas_disk_et.clearFocus();
				            Log.i(_TAG, "clearFocus");
				        }
				        
				        return true;
				    }
				    return false;
				}
			});
		
		nas_day_et.editText.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				update_bt.setVisibility(View.VISIBLE);
				return false;
			}
		});		
		
		// Declared final because the tab listeners below update this status line.
		final TextView statusForNasDropbox = (TextView) findViewById(R.id.nas_dropbox_status_txt);
		setupBackBtn();
		setupUpdateBtn();
		log_in_out_bt = (Button) findViewById(R.id.log_in_or_out_button);
		log_in_out_bt.setSelected(true);

		// Decides between logging out and logging in from cloud_status. Status 2 logs out unless
		// the loaded backend is NAS, status 3 or 4 always logs out, and any other status starts a
		// login. Clearing have_dropbox_token first makes the set task send either the logout flag
		// or the token fields instead of the full settings.
		log_in_out_bt.setOnClickListener(new OnClickListener() {
		    @SuppressLint("NewApi")
			@Override
		    public void onClick(View v) {
		    	if (is_init_finish){
		    		update_bt.setVisibility(View.VISIBLE);
		    	}
		    	token_set_and_finish = true;
				ossdropnas.have_dropbox_token = false;
				Log.i(_TAG, "debug cloud statusForNasDropbox = "+  ossdropnas.cloud_status);
				if (ossdropnas.cloud_status == 2) {
					log_out = true;
					if (isNas) {
						log_out = false;
					}
				} else if ((ossdropnas.cloud_status == 4) ||
						(ossdropnas.cloud_status == 3)) {
					log_out = true;
				} else {
					log_out = false;
				}


		        if(log_out)
		        {
		        	// Logout sends its request immediately. Because log_out is true and the token
		        	// flag is cleared, the packet carries only the logout flag.
		        	new SetOtherSettingsDropboxAndNasTask().execute(cd.camId);
		        }
		        else
		        {
		        	create_account_click = true;
					// Login opens DropBoxLogin for a result only when the camera supports Dropbox
					// V2. The request code is the login string id, which onActivityResult matches
					// to pick up the returned key.
					if (isSupportV2) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						intent.setClass(OtherSettingsscheduleNasCloud.this, DropBoxLogin.class);
						startActivityForResult(intent, R.string.login);
					}
					
					Log.i(_TAG, "get and set account info");
				}
			}
		});

		// Switches to Dropbox and makes only the other tab clickable. If the loaded backend was
		// NAS, the status shown belongs to NAS, so a plain not-logged-in text is used. Otherwise
		// the text follows cloud_status, for example 2 gives login success with the account name.
		// If the enable toggle is on, it is turned off and the settings hidden; otherwise it is
		// restored from dropBoxEnable.
		selete_dropbox.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			public void onClick(View v) {
				enableText.setText(R.string.dropbox_enable);
				ossdropnas.cloud_select = CLOUD_SELECT_DROPBOX;
				selete_dropbox.setClickable(false);
				selete_nas.setClickable(true);
				nas_storage_layout.setVisibility(View.GONE);
				if (isNas){
					statusForNasDropbox.setText(getResources().getString(R.string.not_login));
					log_in_out_bt.setText(getResources().getString(R.string.login));
				}else{
					dropboxId.setText("");
					switch(ossdropnas.cloud_status) {
						case 0: // not logged in
							statusForNasDropbox.setText(getResources().getString(R.string.not_login));
							break;
						case 2: // logged in
							statusForNasDropbox.setText(getResources().getString(R.string.login_success));
							log_in_out_bt.setText(getResources().getString(R.string.logout));
							dropboxId.setText(showDropboxName);
							break;
						case 4: // recording disabled
							statusForNasDropbox.setText(getResources().getString(R.string.schedule_disable_record));
							log_in_out_bt.setText(getResources().getString(R.string.logout));;
							dropboxId.setText(showDropboxName);
							break;
						case 1: // internet failed
							statusForNasDropbox.setText(getResources().getString(R.string.internet_failed));
							break;
						case 3: // storage full
							statusForNasDropbox.setText(getResources().getString(R.string.cloud_full));
							log_in_out_bt.setText(getResources().getString(R.string.logout));;
							dropboxId.setText(showDropboxName);
							break;
						}					
				}			
				nas_selete = false;
				mGbMb.setText("MB");
				nas_account_settings_layout.setVisibility(View.GONE);
				log_in_out_bt.setVisibility(View.VISIBLE);
				if (selete_dropbox.isChecked() == true
						&& enableBtn.isChecked() == true) {
					enableBtn.setChecked(false);
					mainScrollView.setVisibility(View.GONE);
				}else if (dropBoxEnable){
						Log.i("MorganDebug", "dropBoxEnable: "+"true");
						enableBtn.setChecked(true);
						mainScrollView.setVisibility(View.VISIBLE);
				}
				
			}
		});



		// Mirror of the Dropbox tab for NAS. When the loaded backend was Dropbox, the NAS status
		// is shown as not mounted. Otherwise it follows cloud_status, and statuses 2, 3 and 4
		// reveal the storage sizes. The login button is then hidden and the toggle is reset or
		// restored from nasEnable.
		selete_nas.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			public void onClick(View v) {
				ossdropnas.cloud_select = CLOUD_SELECT_NAS;
				enableText.setText(R.string.nas_enable);
				dropboxId.setText("");
				selete_dropbox.setClickable(true);
				selete_nas.setClickable(false);
				
				if (isDropbox){
					statusForNasDropbox.setText(getResources().getString(R.string.not_mount));
				}else{
					switch(ossdropnas.cloud_status) {
					case 0: // not mounted
						statusForNasDropbox.setText(getResources().getString(R.string.not_mount));
						log_in_out_bt.setVisibility(View.GONE);
						break;
					case 2: // mounted
						statusForNasDropbox.setText(getResources().getString(R.string.mount_success));
						log_in_out_bt.setVisibility(View.GONE);
						nas_storage_layout.setVisibility(View.VISIBLE);
						break;
					case 4: // recording disabled
						statusForNasDropbox.setText(getResources().getString(R.string.schedule_disable_record));
						log_in_out_bt.setText(getResources().getString(R.string.logout));
						nas_storage_layout.setVisibility(View.VISIBLE);
						break;
					case 1: // internet failed
						statusForNasDropbox.setText(getResources().getString(R.string.internet_failed));
						break;
					case 3: // storage full
						statusForNasDropbox.setText(getResources().getString(R.string.nas_full));
						log_in_out_bt.setText(getResources().getString(R.string.logout));
						nas_storage_layout.setVisibility(View.VISIBLE);
						break;
					}				
				}
				nas_selete = true;
				mGbMb.setText("GB");
				nas_account_settings_layout.setVisibility(View.VISIBLE);
				log_in_out_bt.setVisibility(View.GONE);
				if (selete_nas.isChecked() == true && enableBtn.isChecked() == true) {
					enableBtn.setChecked(false);
					mainScrollView.setVisibility(View.GONE);
				}else if (nasEnable){
						Log.i("MorganDebug", "nasEnable: "+"true");
						enableBtn.setChecked(true);
						mainScrollView.setVisibility(View.VISIBLE);
				}
			}
		});

		// Checked sets recording option 2 and unchecked sets 1. Both branches hide the stop and
		// control layouts, and the result is copied into updateSettingData.
		stop_TB.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (is_init_finish){
		    		update_bt.setVisibility(View.VISIBLE);
		    	}
				if (stop_TB.isChecked() == true) {
					stop_layout.setVisibility(View.GONE);
					control_setting_layout.setVisibility(View.GONE);
					ossdropnas.cloud_recording_option=2;
					
				} else {
					control_setting_layout.setVisibility(View.GONE);
					stop_layout.setVisibility(View.GONE);
					ossdropnas.cloud_recording_option=1;
				}
				Log.i("MorganDebug","ossdropnas.cloud_recording_option: "+ossdropnas.cloud_recording_option);
				updateSettingData.cloud_recording_option = ossdropnas.cloud_recording_option;
			}
		});
		


		// Option 2 is "always" and option 1 is "schedule". Each of the two radio pairs below
		// writes the same values.
		always_recording.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (is_init_finish){
		    		update_bt.setVisibility(View.VISIBLE);
		    	}
				ossdropnas.cloud_recording_option=2;
			}
		});

		scheduel_recording.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (is_init_finish){
		    		update_bt.setVisibility(View.VISIBLE);
		    	}
				ossdropnas.cloud_recording_option=1;
			}
		});
		
		always_recording1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (is_init_finish){
		    		update_bt.setVisibility(View.VISIBLE);
		    	}

				ossdropnas.cloud_recording_option = 2;
			}
		});
		
		
		schedule_recording1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (is_init_finish){
		    		update_bt.setVisibility(View.VISIBLE);
		    	}

				ossdropnas.cloud_recording_option = 1;
			}
		});


		// Full option 2 keeps recordings by day and shows the days field. by_disk sets 1 and shows
		// the free-space field instead.
		by_day_radiobutton.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				if (is_init_finish){
		    		update_bt.setVisibility(View.VISIBLE);
		    	}
				ossdropnas.cloud_full_option = 2;
				disk_layout.setVisibility(View.GONE);
				day_layout.setVisibility(View.VISIBLE);
			}
		});	

		by_disk_radiobutton.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				if (is_init_finish){
		    		update_bt.setVisibility(View.VISIBLE);
		    	}
				ossdropnas.cloud_full_option = 1;
				disk_layout.setVisibility(View.VISIBLE);
				day_layout.setVisibility(View.GONE);
			}
		});	
		
		
		// Full option 1 overwrites the oldest recordings when space is low, and the stop-record
		// choice below sets 0.
		circular_record_radioButton.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				if (is_init_finish){
		    		update_bt.setVisibility(View.VISIBLE);
		    	}
				ossdropnas.cloud_full_option = 1;
			}
		});
		
		stop_record_radioButton.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				if (is_init_finish){
		    		update_bt.setVisibility(View.VISIBLE);
		    	}
				ossdropnas.cloud_full_option = 0;
			}
		});
		
		Log.i("MorganDebug","showSettings: cloud_select = "+ossdropnas.cloud_select);
		// When only NAS is offered but the loaded data selects Dropbox, the state is reset to NAS
		// with recording off and status 0. Full option 0 becomes 1.
		if (isJustSupportNas() && ossdropnas.cloud_select == CLOUD_SELECT_DROPBOX){
			ossdropnas.cloud_select = CLOUD_SELECT_NAS;
			ossdropnas.cloud_recording_option = 0;
			ossdropnas.cloud_status = 0;
			if(ossdropnas.cloud_full_option == 0){
				ossdropnas.cloud_full_option = 1;
			}
		}

		if (ossdropnas == null) {
			Log.e(_TAG, "Error - osd is NULL");
			if (handler != null) {
				handler.removeCallbacksAndMessages(null);
			}
			finish();
			return;
		}

		if (isJustSupportNas()) {
			findViewById(R.id.nas_cloud_disable).setVisibility(View.GONE);
			ossdropnas.cloud_select = CLOUD_SELECT_NAS;
			mainScrollView.setVisibility(View.VISIBLE);
		}
			
		// Selects the tab from the loaded backend. Values other than 0 or 1 match neither case,
		// which leaves both tabs unchecked. For Dropbox, free space below 201 is raised to 200 MB,
		// which passes doUpdate's Dropbox check (values below 199 are rejected).
		switch (ossdropnas.cloud_select) {
		case CLOUD_SELECT_NAS: // nas
			isNas = true;
			isDropbox = false;
			nas_selete = true;
			mGbMb.setText("GB");
			selete_nas.setChecked(true);
			selete_nas.setClickable(false);
			nas_account_settings_layout.setVisibility(View.VISIBLE);
			log_in_out_bt.setVisibility(View.GONE);
			enableText.setText(R.string.nas_enable);
			break;
		case CLOUD_SELECT_DROPBOX: // dropbox
			isNas = false;
			isDropbox = true;
			nas_selete = false;

			mGbMb.setText("MB");
			if (ossdropnas.cloud_left_free_space < 201) {
				ossdropnas.cloud_left_free_space = 200;
			}
			selete_dropbox.setChecked(true);
			selete_dropbox.setClickable(false);
			enableText.setText(R.string.dropbox_enable);
			nas_account_settings_layout.setVisibility(View.GONE);
		}

		 // Outside NAS-only mode the stop toggle starts unchecked for option 1 and checked for
		 // option 2, the same mapping its click listener uses. Option 0 leaves it unchecked.
		 switch (ossdropnas.cloud_recording_option) {
		 case 0: // disable record
		 	 if (1 == cd.support_zwave)
             {
                   stop_title.setText(getResources().getString(R.string.sd_card_setting_recycle_title));
             }   
			 stop_layout.setVisibility(View.GONE);
			 stop_TB.setChecked(false);
		 	break;
		 case 1: // schedule record
		 
			 if (isJustSupportNas()){
				
				stop_title.setText(getResources().getString(R.string.sd_card_setting_recycle_title));
				stop_layout.setVisibility(View.VISIBLE);
				stop_TB.setChecked(true);
				scheduel_recording.setChecked(true);
			}else{
				stop_title.setText(getResources().getString(R.string.sd_card_setting_recycle_title));
				stop_layout.setVisibility(View.GONE);
				control_setting_layout.setVisibility(View.GONE);
				stop_TB.setChecked(false);
			}
		 	break;
		 case 2: // always record
			if (isJustSupportNas()){
				stop_title.setText(getResources().getString(R.string.sd_card_setting_recycle_title));
				stop_layout.setVisibility(View.VISIBLE);
				stop_TB.setChecked(true);
				always_recording.setChecked(true);
			}else{
				stop_title.setText(getResources().getString(R.string.sd_card_setting_recycle_title));
				stop_layout.setVisibility(View.GONE);
				control_setting_layout.setVisibility(View.GONE);
				stop_TB.setChecked(true);
			}
		 	break;
		 }

		// Options 0 and 1 both show the free-space field and differ only in which full-disk action
		// is checked. Option 2 shows the days field.
		switch(ossdropnas.cloud_full_option)  //disk is 1 & day is 2
		{	
			case 0:{
				by_disk_radiobutton.setChecked(true);
				day_layout.setVisibility(View.GONE);
				disk_layout.setVisibility(View.VISIBLE);
				stop_record_radioButton.setChecked(true);
				break;
			}

			case 1:{
				by_disk_radiobutton.setChecked(true);
				day_layout.setVisibility(View.GONE);
				disk_layout.setVisibility(View.VISIBLE);
				circular_record_radioButton.setChecked(true);
				break;
			}
			
			case 2:{
				by_day_radiobutton.setChecked(true);
				day_layout.setVisibility(View.VISIBLE);
				disk_layout.setVisibility(View.GONE);
				break;
			}
		}

		dropboxId.setText("");
		// With recording off and status 0, only the not-logged-in or not-mounted text is shown.
		// Otherwise each status code picks its text, and the Dropbox account name is shown for
		// statuses 2, 3 and 4.
		if (ossdropnas.cloud_recording_option == 0 && ossdropnas.cloud_status == 0) {

			statusForNasDropbox.setText(getResources().getString(R.string.not_login));
			if (nas_selete) {
				log_in_out_bt.setVisibility(View.GONE);	
				statusForNasDropbox.setText(getResources().getString(R.string.not_mount));
			}
			ossdropnas.have_dropbox_token = false;
			
		} else {

			switch (ossdropnas.cloud_status) {
			case 0: // not logged in / not mounted
				if (nas_selete) {
					statusForNasDropbox.setText(getResources().getString(R.string.not_mount));
					log_in_out_bt.setVisibility(View.GONE);
				} else {
					statusForNasDropbox.setText(getResources().getString(R.string.not_login));
					ossdropnas.have_dropbox_token = false;
				}
				break;
			case 2: // logged in / mounted
					if (nas_selete) {
						statusForNasDropbox.setText(getResources().getString(R.string.mount_success));
						log_in_out_bt.setVisibility(View.GONE);					
					} else {
						statusForNasDropbox.setText(getResources().getString(R.string.login_success));
						log_in_out_bt.setText(getResources().getString(R.string.logout));
						dropboxId.setText(showDropboxName);
					}		
				break;

			case 4: // recording disabled
				statusForNasDropbox.setText(getResources().getString(R.string.schedule_disable_record));
				log_in_out_bt.setText(getResources().getString(R.string.logout));
				if (!nas_selete) {
					dropboxId.setText(showDropboxName);
				}
				break;
			case 1: // internet failed
				log_in_out_bt.setVisibility(View.GONE);
				statusForNasDropbox.setText(getResources().getString(R.string.internet_failed));
				break;
			case 3: // storage full
				if (nas_selete) {
					statusForNasDropbox.setText(getResources().getString(R.string.nas_full));
				} else {
					statusForNasDropbox.setText(getResources().getString(R.string.cloud_full));
					dropboxId.setText(showDropboxName);
				}		
				log_in_out_bt.setText(getResources().getString(R.string.logout));
				break;
			}
		}

		// Numbers go through String.valueOf, so a stored 0 shows as "0" rather than an empty
		// field.
		nas_ip_et.setText(ossdropnas.nas_ip_addr);
		nas_folder_name_et.setText(ossdropnas.nas_shared_folder);
		nas_account_et.setText(ossdropnas.nas_access_account);
		nas_password_et.setText(ossdropnas.nas_access_password);
		nas_disk_et.setText(String.valueOf(ossdropnas.cloud_left_free_space));
		nas_day_et.setText(String.valueOf(ossdropnas.cloud_keep_days));
		
		// NAS sizes appear only for NAS with a non-zero status and when Utility.byteToBit reports
		// index 2 of function byte 3 as set. Sizes are in MB and switch to GB with one decimal
		// only above 1024. For example 2048 shows "2.0 GB", while 1024 stays "1024 MB". Used space
		// is total minus available.
		if(ossdropnas.cloud_select == 0) //nas
		{
			if(ossdropnas.cloud_status != 0)
			{
				if (Utility.byteToBit(cd.function_bits[3]).get(2)) //nas
				{
					nas_storage_layout.setVisibility(View.VISIBLE);
					if (ossdropnas.nas_total_size > 1024) {
						nas_total_show.setText(String.format("%.1f",ossdropnas.nas_total_size / 1024.0)+ " GB");
					}else {
						nas_total_show.setText(ossdropnas.nas_total_size + " MB");
					}
					if (ossdropnas.nas_available_size > 1024) {
						nas_ava_show.setText(String.format("%.1f", ossdropnas.nas_available_size / 1024.0) + " GB");
					}else {
						nas_ava_show.setText(ossdropnas.nas_available_size + " MB");
					}
						if ((ossdropnas.nas_total_size - ossdropnas.nas_available_size) > 1024) {
							nas_used_show.setText(String.format("%.1f",	(ossdropnas.nas_total_size - ossdropnas.nas_available_size)/ 1024.0) + " GB");
						}else {
							nas_used_show.setText((ossdropnas.nas_total_size - ossdropnas.nas_available_size)+ " MB");
						}
				}	
			}		
		}

		nas_cloud_title.setVisibility(View.VISIBLE);
		// When Utility.byteToBit reports index 1 of function byte 1 as clear, the segment control
		// is hidden. performClick then runs the NAS tab listener so the screen shows NAS only.
		if (!Utility.byteToBit(cd.function_bits[1]).get(1) || isJustSupportNas())
		{
			selete_nas.setSelected(true);
			selete_nas.performClick();
			segment_text.setVisibility(View.GONE);
			nas_cloud_title.setText(R.string.nas);
		}

		// The main layout is revealed only now, after every control has its loaded state.
		findViewById(R.id.main_layout).setVisibility(View.VISIBLE);

		// Any non-zero recording option means the active backend is enabled, so the toggle is
		// checked and the settings area is shown.
		if (ossdropnas.cloud_recording_option != 0) {
			enableBtn.setChecked(true);
			mainScrollView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A visible update button marks unsaved edits. Back then asks whether to save: yes takes the
	 * same path as the update button, and no closes without sending.
	 */
	private void setupBackBtn() {
		Button back = (Button) findViewById(R.id.other_settings_back);
		back.setSelected(true);
		back.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {

				if ((update_bt.getVisibility() == View.VISIBLE)) {
					AlertCustomDialog mAlertDialog = new AlertCustomDialog(OtherSettingsscheduleNasCloud.this)
							.setMessage(R.string.do_you_want_save)
							.setPositiveButton(R.string.yes,
									new DialogInterface.OnClickListener() {
								            @Override
								            public void onClick(DialogInterface dialog, int which) {
								            	// In NAS-only mode, a changed NAS address goes
								            	// through the reboot prompt before saving. The check
								            	// compares the stored address with the field's text.
								            	if (isJustSupportNas() && !ossdropnas.nas_ip_addr.equals(nas_ip_et.getText())) {
								            		showRebootDialog();
								            	}else{
								            		doUpdate();
								            	}
								            }
								        })
							.setNegativeButton(R.string.no,
									new DialogInterface.OnClickListener() {
								            @Override
								            public void onClick(DialogInterface dialog, int whichButton) {
								            	if (handler != null) {
											    	handler.removeCallbacksAndMessages(null);
											    }
								            	finish();
								            }
								        }).setCancelable(false)
							.create();
					mAlertDialog.show();
				} else {
					if (handler != null) {
				    	handler.removeCallbacksAndMessages(null);
				    }
					finish();
				}
			}
		});
	}
	
	
	/**
	 * Starts invisible, and the edit listeners reveal it. Its visibility is what the back handlers
	 * use to detect unsaved changes.
	 */
	private void setupUpdateBtn() {
		update_bt = (Button) findViewById(R.id.db_update_byutton);
		update_bt.setSelected(true);
		update_bt.setVisibility(View.INVISIBLE);
		update_bt.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				if (isJustSupportNas() && !ossdropnas.nas_ip_addr.equals(nas_ip_et.getText())) {
            		showRebootDialog();
            	}else{
            		doUpdate();
            	}
			}
		});
	}

	/**
	 * Yes records that a reboot is wanted and saves. No closes the screen without saving.
	 */
	public void showRebootDialog(){
		AlertCustomDialog mAlertDialog = new AlertCustomDialog(OtherSettingsscheduleNasCloud.this)
			.setMessage(R.string.reboot_for_setting)
			.setPositiveButton(R.string.yes,
					new DialogInterface.OnClickListener() {
				            @Override
				            public void onClick(DialogInterface dialog, int which) {
				            	isNeedtoReboot = true;
				            	doUpdate();
				            }
				        })
			.setNegativeButton(R.string.no,
					new DialogInterface.OnClickListener() {
				            @Override
				            public void onClick(DialogInterface dialog, int whichButton) {
				            	if (handler != null) {
							    	handler.removeCallbacksAndMessages(null);
							    }
				            	finish();
				            }
				        }).setCancelable(false)
			.create();
		mAlertDialog.show();
	}
	

	public void doUpdate() {
	
		update_do_not = false;
		try{
			ossdropnas.nas_ip_addr = nas_ip_et.getText();
			String[] ip_answer = ossdropnas.nas_ip_addr.split("[\\.-]+");
			if(4==ip_answer.length)
			{
				ip1 = Integer.valueOf(ip_answer[0]);
				ip2 = Integer.valueOf(ip_answer[1]);
				ip3 = Integer.valueOf(ip_answer[2]);
				ip4 = Integer.valueOf(ip_answer[3]);		
			}
			ossdropnas.nas_shared_folder = nas_folder_name_et.getText();
			ossdropnas.nas_access_account = nas_account_et.getText();
			ossdropnas.nas_access_password = nas_password_et.getText();

			// Non-digits are removed before parsing, so "12a" becomes 12. An empty result throws
			// NumberFormatException, which the catch below turns into a range message.
			ossdropnas.cloud_keep_days = Integer.valueOf(nas_day_et.getText().replaceAll("[\\D]", ""));
			String temp_capacity = nas_disk_et.getText().replaceAll("[\\D]", "");
			ossdropnas.cloud_left_free_space = Integer.valueOf(nas_disk_et.getText().replaceAll("[\\D]", ""));
			
			Log.e(_TAG, "case = " + ossdropnas.cloud_select + ", recoding = " + ossdropnas.cloud_recording_option + 
		    		", full option = " + ossdropnas.cloud_full_option + ", free space = "+ ossdropnas.cloud_left_free_space + ", free space ="+ temp_capacity+".");

		
			switch (ossdropnas.cloud_select) {
			case CLOUD_SELECT_NAS: // nas
	
				// NAS rules: option 0 needs no check, option 1 needs free space from 0 to 9999,
				// and option 2 needs 1 to 255 days. A failed check shows a dialog and blocks the
				// send.
				switch (ossdropnas.cloud_full_option) {
				case 0: // stop recording
					break;
	
				case 1: // circular recording by free space
					if ((ossdropnas.cloud_left_free_space < 0) || (ossdropnas.cloud_left_free_space > 9999)) {
						AlertCustomDialog dialog = new AlertCustomDialog(OtherSettingsscheduleNasCloud.this);
						dialog.setMessage(getText(R.string.email_range_nas));
						dialog.setCancelable(false);
						dialog.setPositiveButton(R.string.ok, null);
						dialog.create().show();
						update_do_not = true;
					}
					break;
	
				case 2: // keep by days
					
					if ((ossdropnas.cloud_keep_days > 255) || (ossdropnas.cloud_keep_days < 1)) {
						AlertCustomDialog dialog = new AlertCustomDialog(OtherSettingsscheduleNasCloud.this);
						dialog.setMessage(getText(R.string.day_range));
						dialog.setCancelable(false);
						dialog.setPositiveButton(R.string.ok, null);
						dialog.create().show();
						update_do_not = true;
					}
					
					break;
			}			
		
				break;
			case CLOUD_SELECT_DROPBOX: // dropbox 
				// Dropbox rules: free space below 199 is rejected for option 1, and more than 255
				// days for option 2. For example 150 is refused while 199 is accepted.
				switch(ossdropnas.cloud_full_option)
				{
				case 0: // stop recording
				break;
				
				case 1: // circular recording by free space
					if (ossdropnas.cloud_left_free_space < 199) {
						AlertCustomDialog dialog = new AlertCustomDialog(OtherSettingsscheduleNasCloud.this);
						dialog.setMessage(getText(R.string.minimun_200mb));
						dialog.setCancelable(false);
						dialog.setPositiveButton(R.string.ok, null);
						dialog.create().show();
						update_do_not = true;
					}
					break;
					
				case 2: // keep by days
						if ((ossdropnas.cloud_keep_days > 255)) {
							AlertCustomDialog dialog = new AlertCustomDialog(OtherSettingsscheduleNasCloud.this);
							dialog.setMessage(getText(R.string.day_range));
							dialog.setCancelable(false);
							dialog.setPositiveButton(R.string.ok, null);
							dialog.create().show();
							update_do_not = true;
						}
					break;
				}
				break;
			}


			// Setting the token flag makes the set task send the full settings fields instead of
			// token or logout data.
			if (!update_do_not) {
				ossdropnas.have_dropbox_token = true;
				new SetOtherSettingsDropboxAndNasTask().execute(cd.camId);
			}
		}catch(NumberFormatException ne)
        {	
			Log.i(_TAG,ne.toString());
        	// Full option 1 shows the free-space range message and anything else shows the days
        	// message. In both cases nothing is sent.
        	if(ossdropnas.cloud_full_option == 1){
        		new MsgDialog(OtherSettingsscheduleNasCloud.this, R.string.email_range).Show();
        	}else
        		new MsgDialog(OtherSettingsscheduleNasCloud.this, R.string.day_range).Show();
			return;
        }	
	}

	/**
	 * Enable off gives option 0. Enable on gives 1, except that a checked stop toggle in NAS-only
	 * mode gives 2. Outside NAS-only mode both stop states therefore give 1. The result is copied
	 * into updateSettingData.
	 */
	private void checkRecordingOption(){
		if (!enableBtn.isChecked()) {
			ossdropnas.cloud_recording_option =  0; //disable record
		}else{
			if (stop_TB.isChecked()==true) {
				ossdropnas.cloud_recording_option = 2;
				if (isJustSupportNas()) {
					ossdropnas.cloud_recording_option = 2;
				}else{
					ossdropnas.cloud_recording_option = 1;
				}
			}else{
				ossdropnas.cloud_recording_option = 1;
			}
		}
		Log.i("MorganDebug","ossdropnas.cloud_recording_option: "+ossdropnas.cloud_recording_option);
		updateSettingData.cloud_recording_option = ossdropnas.cloud_recording_option;
	}

	/**
	 * Uses the same save prompt as the back button. If update_bt is null because the settings were
	 * never shown, the normal back behaviour runs.
	 */
	@Override
	public void onBackPressed() {
		if (update_bt != null){
			if((update_bt.getVisibility() == View.VISIBLE)) {
				AlertCustomDialog mAlertDialog = new AlertCustomDialog(OtherSettingsscheduleNasCloud.this)
						.setMessage(R.string.do_you_want_save)
						.setPositiveButton(R.string.yes,
								new DialogInterface.OnClickListener() {
							            @Override
							            public void onClick(DialogInterface dialog, int which) {
							            	if (isJustSupportNas() && !ossdropnas.nas_ip_addr.equals(nas_ip_et.getText())) {
							            		showRebootDialog();
							            	}else{
							            		doUpdate();
							            	}
							            }
							        })
						.setNegativeButton(R.string.no,
								new DialogInterface.OnClickListener() {
							            @Override
							            public void onClick(DialogInterface dialog, int whichButton) {
							            	if (handler != null) {
										    	handler.removeCallbacksAndMessages(null);
										    }
							            	finish();
							            }
							        }).setCancelable(false)
						.create();
				mAlertDialog.show();
			} else{
				if (handler != null) {
			    	handler.removeCallbacksAndMessages(null);
			    }
				super.onBackPressed();
				finish();
			}
		} else{
			if (handler != null) {
		    	handler.removeCallbacksAndMessages(null);
		    }
			super.onBackPressed();
			finish();
		}
	}

	/**
	 * On a successful login result, the "tempKey" extra is exchanged by TokenTask, and its
	 * onComplete passes the account to get_token. Errors are only logged. Every request is also
	 * passed to the superclass.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == R.string.login && RESULT_OK == resultCode) {
			final String value = (String) data.getExtras().getSerializable("tempKey");
            Log.e("quinn", "tempKey received");

            TokenTask tokenTask = new TokenTask(value, new TokenTask.Callback() {
                @Override
                public void onComplete(AccountData acounData) {

                    get_token(acounData);
                }
    
                @Override
                public void onError(Exception error) {
                	Log.e(_TAG, "onError: tokenTask");
                }
            });

            tokenTask.excute();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Acts only when the token is present. It stores the token with the class's secret constant
	 * and selects Dropbox, then sends. have_dropbox_token is still false from the login click, so
	 * the set task writes the token fields and then sets the flag to true.
	 */
	private void get_token(AccountData accountData) {
	
		if(accountData.getAccessToken() != null) {
			if (ossdropnas != null) {
		        token_set_and_finish = true;

		        ossdropnas.dropbox_token = accountData.getAccessToken();
		        ossdropnas.dropbox_token_secret = APP_SECRET;

		        update_do_not = true;
		        ossdropnas.cloud_select = CLOUD_SELECT_DROPBOX;
		        new SetOtherSettingsDropboxAndNasTask().execute(cd.camId);
			}
		}
	}

	/**
	 * Builds a dialog that opens the app's store page through ACTION_VIEW. Cancel only closes the
	 * dialog, and a failing startActivity is logged.
	 */
	private AlertCustomDialog onCreateInstallDialog() {
		String msg = getResources().getString(R.string.install_dropbox_app);
		AlertCustomDialog mAlertDialog = new AlertCustomDialog(this).setMessage(msg).setPositiveButton(R.string.install,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							Intent marketIntent = new Intent(Intent.ACTION_VIEW);
							marketIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dropbox.android"));
							startActivity(marketIntent);
						} catch (Exception e) {
							Log.e(_TAG, e.toString());
						}
					}
				}).setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
							}
						}).create();
		return mAlertDialog;
	}
	 /**
	  * getApplicationInfo throws NameNotFoundException for an unknown package, which yields false.
	  * GET_UNINSTALLED_PACKAGES also finds packages that were removed but kept their data.
	  */
	 private boolean isAppInstalled(Context context, String appName){
	        boolean ret = false;
	        try{
	            ApplicationInfo appinfo = context.getPackageManager().getApplicationInfo(appName,
	                    PackageManager.GET_UNINSTALLED_PACKAGES);
	            if (appinfo != null){
	                ret = true;
	            }
	        }catch (NameNotFoundException e){
	            e.printStackTrace();
	        }
	        return ret;
	    }
	 /**
	  * The unit index is floor(log base 1024 of size). For example 1536 gives 1.058, which
	  * truncates to 1, so the result is "1.5 KB". Zero or negative sizes return "0".
	  */
	 public 
	 String readableFileSize(long size) {
	    if(size <= 0) return "0";
	    final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
	    int digitGroups = (int) (Math.log10(size)/Math.log10(1024));
	    return new DecimalFormat("#,##0.#").format(size/Math.pow(1024, digitGroups)) + " " + units[digitGroups];
	    }
	 private boolean isJustSupportNas(){
    	return false;
    }
	/**
	 * Sends one set request and waits for a single reply. The payload depends on
	 * have_dropbox_token and log_out: settings, logout flag, or token.
	 */
	private class SetOtherSettingsDropboxAndNasTask extends AsyncTask<String, Void, byte[]> {
		boolean cancelled = false;
		@Override
		protected void onPreExecute() {
			// Only the first run shows the loading dialog, because the dialog stays up across the
			// automatic second send.
			if (!first_show) {
				Runnable runableFirstShow = new Runnable() {
	
					@Override
					public void run() {
						dialog.show();
					}
				};
	
				runOnUiThread(runableFirstShow);
	
				first_show = true;
			}
	
		}

		@Override
		protected byte[] doInBackground(String... params) {
			String camId = params[0];

			DatagramSocket sock = null;
			try {
				
				sock = new DatagramSocket();
				// A reply that takes longer than 20 seconds ends in the timeout branch, returns
				// null, and a failure message is shown.
				sock.setSoTimeout(20000);
		
			
				// Resets the shared static buffer for this request. Bytes 2 and 3 are placeholders
				// that are filled with the length once the packet is complete.
				ByteArrayList.list = new ArrayList<Byte>();
				ByteArrayList.list.add((byte)0xAB);//unsinged 171	    	    
				ByteArrayList.list.add((byte)0xCD); //unsinged 205 fixed
					
				ByteArrayList.list.add(Byte.valueOf((byte)0x0));//zero Len 2B
				ByteArrayList.list.add(Byte.valueOf((byte)0x0));//zero
			
				ByteArrayList.list.add(Byte.valueOf((byte)0x1));//unsinged 1
				ByteArrayList.list.add(Byte.valueOf((byte)0xA2));//unsinged 162
				ByteArrayList.list.add(Byte.valueOf((byte)0x1));// 0x01
				ByteArrayList.list.add(Byte.valueOf((byte)0x1));
				ByteArrayList.list.add(Byte.valueOf((byte)0x1));
						
				ByteArrayList.add(2,camId);
			
				ByteArrayList.add(14,Admin_data[0]);
				ByteArrayList.add(15,Admin_data[1]);

				
				// A true flag sends every settings field. A false flag sends either the logout
				// flag or the token pair. After the token pair the flag is set to true, so the
				// automatic second send carries the settings.
				if (ossdropnas.have_dropbox_token){				
					ByteArrayList.add(229,ossdropnas.cloud_select);
					ByteArrayList.add(230,ossdropnas.cloud_recording_option);
					Log.i(_TAG,String.format("ossdropnas.cloud_recording_option = %d ", ossdropnas.cloud_recording_option));
					ByteArrayList.add(231,ossdropnas.cloud_keep_days);
					ByteArrayList.add(232,ossdropnas.cloud_left_free_space);
					ByteArrayList.add(233,ossdropnas.cloud_full_option);
					ByteArrayList.add(235,ip1,ip2,ip3,ip4);
					Log.i(_TAG,String.format("ip 1 = %d , ip2 = %d , ip3 = %d , ip4 = %d", ip1, ip2, ip3, ip4));
					ByteArrayList.add(237,ossdropnas.nas_shared_folder);
					ByteArrayList.add(238,ossdropnas.nas_access_account);
					ByteArrayList.add(239,ossdropnas.nas_access_password);
				}else{
					if (log_out) {				
						int logout_flag = 1;
						ByteArrayList.add(242,logout_flag);
					}else{
							ByteArrayList.add(240,ossdropnas.dropbox_token);
							ByteArrayList.add(241,ossdropnas.dropbox_token_secret);
							ossdropnas.have_dropbox_token = true;
					}		
				}
	 
				// The length is computed after this end byte is added, so the end byte counts
				// toward it.
				ByteArrayList.list.add(Byte.valueOf((byte)0xFE));//end
		
				//Important end - set Len
				int SettingsLen = ByteArrayList.list.size();
				// Length excludes the four header bytes and is split big-endian. Total size 150
				// gives a stored length of 146.
				ByteArrayList.list.set(2,(byte)(SettingsLen-4 >> 8));//Msb
				ByteArrayList.list.set(3,(byte)(SettingsLen-4 & 0xFF));//LSB
				
				byte[] pkt = ByteArrayList.getByteArray();
				Log.i(_TAG,"info pkt Len ="+SettingsLen);
				
				InetAddress addr;
				try {
					
					addr = InetAddress.getByName("127.0.0.1");
					DatagramPacket req_pkt = new DatagramPacket(pkt, SettingsLen, addr, 6037);
				
					try {
						sock.send(req_pkt);
						// Only one reply datagram is read into a 1514-byte buffer. Any longer
						// datagram is truncated to the buffer size.
						byte[] recvBuf = new byte[1514];
						DatagramPacket rsp_pkt = new DatagramPacket(recvBuf, 1514);
						sock.receive(rsp_pkt);
					
						sock.close();
					
			        	return recvBuf;							
											
					}catch (InterruptedIOException ioe) {
						
						Log.i(_TAG, "sock.receive timeout!!!");
					}catch(IOException ie) {
						Log.e(_TAG,"IOException, ie = "+ie.toString());
					}
				}catch(UnknownHostException uhe) {
					Log.e(_TAG,"UnknownHostException, uhe = "+uhe.toString());
				}
			}catch(SocketException se) {
				Log.e(_TAG, "SocketException = "+se.toString());
							
			}finally {
			
				if(sock!=null) {
					sock.close();
				}
			}
			
		return null;

		}

		@Override
		protected void onPostExecute(byte[] recvBuf) {
			// Once the activity is finishing, late replies are ignored, including a second send
			// that completes after the delayed finish.
			if(isFinishing()) {
				return;
			}
			// Null means a timeout or socket error. A failure message is shown and the screen
			// stays open so the user can retry.
			if(recvBuf == null) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				if (handler != null) {
			    	handler.removeCallbacksAndMessages(null);
			    }
				new MsgDialog(OtherSettingsscheduleNasCloud.this, R.string.failed, R.string.setsettings_set_video_settings_failed, false, R.string.ok,
						new AlertCustomDialog.positiveClick() {
							
							@Override
							public void onClick(android.content.DialogInterface dialog, int which) {
							}
						}).Show();
				return;
			}
			
			int ret = parseReply(recvBuf);
			if(ret == 0) {

				// After success the dialog stays up for 2000 ms. The screen then closes, after
				// starting a reboot when NAS-only mode, the reboot flag and the NAS tab all apply.
				handler = new Handler();
				handler.postDelayed(new Runnable() {
		        @Override
			        public void run() {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						if (handler != null) {
				        	handler.removeCallbacksAndMessages(null);
				        }
						if (isJustSupportNas() && isNeedtoReboot && nas_selete) {
		        			Log.e(_TAG,"need to reboot");
		        			new OtherSettingRebootTask(cd,
		                              new OtherSettingRebootTask.Callback() {
									@Override
									public void onPreExecute() {
										Log.e(_TAG,"OtherSettingRebootTask go");
									}

									@Override
									public void onPostExecute(byte[] result) {
										Log.e(_TAG,"OtherSettingRebootTask end");

									}

								}).execute();	
		        		}	                                        
						
						finish();
			        }
		        }, 2000);
				// With the Dropbox tab active, one more set request goes out at once. After a
				// token send, have_dropbox_token is now true, so this second request carries the
				// settings.
				if (!send_twice_settings && !nas_selete) {
					new SetOtherSettingsDropboxAndNasTask().execute(cd.camId);
					Log.e("quinn", "send_twice_settings gogogo");
					send_twice_settings = true;
				}


		    }else{
		    	// error

				int errId = 0;
		    	// Reason codes 4 and 5 have their own messages. Anything else, including the
		    	// negative codes from parseReply, gets the generic failure text, and OK closes the
		    	// screen.
		    	switch(ret) {
		    	case 4:
		    		errId = R.string.settings_updated_failed;
		    		break;
		    	case 5:
		    		errId = R.string.get_settings_failed;
		    		break;
		    	default:
		    		errId = R.string.setsettings_set_video_settings_failed;
		    		break;

		    	}
		    	Log.e(_TAG, "Faield reason = "+ret+". errId = "+errId);
				new MsgDialog(OtherSettingsscheduleNasCloud.this, R.string.failed, errId, false, R.string.ok,
						new AlertCustomDialog.positiveClick() {
							
							@Override
							public void onClick(android.content.DialogInterface dialog, int which) {
								if (handler != null) {
							    	handler.removeCallbacksAndMessages(null);
							    }
								finish();
							}
						}).Show();
		    }
		}

		/**
		 * Checks the two leading bytes against the request's fixed pair, then the version byte 1
		 * at offset 4 and the message type 0xa3 at offset 5. Entries from offset 6 are type,
		 * length and value, and only the first value byte is read. For example, bytes 09 01 00 at
		 * offset 6 set responseCode to 0 and move pos to 9. It returns 0 on a zero response code,
		 * otherwise failedReason, which defaults to 1.
		 */
		int parseReply(byte[] pkt) {

		byte responseCode = 1;
		byte failedReason = 1;
		byte modelID = 0;
      	//check magic
      	if(pkt[0] != (byte)0xAB || pkt[1] != (byte)0xCD) {
     		Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x",pkt[0], pkt[1]));
      		return -1;
      	}
      	//check message format version
      	if(1 != pkt[4]) {
      		Log.e(_TAG, String.format("message format version %d incorrect", pkt[4]));
      		return -2;
      	}
      	if(0xa3 != (pkt[5]&0xFF)) {
      		Log.e(_TAG, String.format("message type %d isn't GSS_MSG_SET_DROPBOX_REP(%d)",(pkt[5]&0xFF), 0xa3));
      		return -3;
      	}
      	// The length comes from header bytes 2 and 3 and is compared with the absolute offset pos.
      	int msgLen = ((pkt[2]&0xFF) << 8) + (pkt[3]&0xFF);
      	int pos = 6;
       	for(; pos < msgLen;) {
            switch(pkt[pos]) {
            case 0x09:
            	responseCode = pkt[pos + 2];
            	break;
            case 0x28:
            	modelID = pkt[pos + 2];
            	break;
            case 0x0A:
            	failedReason = pkt[pos + 2];
            	break;
            case 0x01:
                break;
            default :
            	Log.e(_TAG, String.format("unknown variable 0x%x", pkt[pos]));
            }
            pos += (pkt[pos + 1]&0xFF) + 2;
      	}
        Log.d(_TAG, "Parse done!");
        if(0 == responseCode) {
            Log.i(_TAG, String.format("Play success! modelID = %d",modelID));
            return 0;
        }else {
        	Log.e(_TAG, String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
        	return failedReason;
        }
	}
    /**
     * Writes the value big-endian into four bytes. For example 0x01020304 gives {1, 2, 3, 4}, and
     * -1 gives four 0xFF bytes because the shift keeps the sign.
     */
    public byte[] toByteArray(int value) {
        byte[] ret = new byte[4];
        for (int i = 3; i > -1; i--) {
            ret[i] = new Integer(value & 0xff).byteValue();
            value = value >> 8;
        }
        return ret;
    }
}

	/**
	 * Requests the settings with a 10-second receive timeout. On success it parses the whole reply
	 * into a new data object and builds the screen. Any failure shows an error and closes.
	 */
	private class GetOtherSettingsDropboxAndNasTask extends AsyncTask<String, Void, byte[]>{
		boolean cancelled = false;

		@Override
		protected void onPreExecute() {
			// A start delay of zero shows the dialog at once, because the screen has nothing to
			// display until the reply arrives.
			dialog.setAnimatorStartDelay(0);
			dialog.show();
		}

		@Override
		protected byte[] doInBackground(String... params) {

			int testBits[] = new int[] { 0x00, 0x00 };
			int[] testBits6 = new int[] { 0x00, 0x00, 0x00, 0x00, 0x00};
			// The credentials are stored here so that every later set request can send them again.
			Admin_data[0] = cd.save_account;
			Admin_data[1] = cd.save_password;
			String camId = params[0];
			DatagramSocket sock = null;

			try
			{
				sock = new DatagramSocket();
				sock.setSoTimeout(10000);

				// Types 229 to 241 are converted by TlvGss2TlvType and joined by 114 and 113.
				// createSendMsg packs this list, which is then sent under type 249.
				int[] listForGetTlv = new int[] {
						ByteArrayList.TlvGss2TlvType(229),
						ByteArrayList.TlvGss2TlvType(230),
						ByteArrayList.TlvGss2TlvType(231),
						ByteArrayList.TlvGss2TlvType(232),
						ByteArrayList.TlvGss2TlvType(233),
						ByteArrayList.TlvGss2TlvType(234),
						ByteArrayList.TlvGss2TlvType(235),
						ByteArrayList.TlvGss2TlvType(236),
						ByteArrayList.TlvGss2TlvType(237),
						ByteArrayList.TlvGss2TlvType(238),
						ByteArrayList.TlvGss2TlvType(239),
						ByteArrayList.TlvGss2TlvType(240),
						ByteArrayList.TlvGss2TlvType(241),
						114,
						113 };


				int[] info = ByteArrayList.createSendMsg(listForGetTlv);
				ByteArrayList.list = new ArrayList<Byte>();
				ByteArrayList.list.add((byte)0xAB);
				ByteArrayList.list.add((byte)0xCD);
				ByteArrayList.list.add(Byte.valueOf((byte)0x0));//zero Len 2B
				ByteArrayList.list.add(Byte.valueOf((byte)0x0));//zero

				// This request's byte at offset 4 is 2, while the set request uses 1. Both replies
				// are expected to carry version 1.
				ByteArrayList.list.add(Byte.valueOf((byte)0x2));

				ByteArrayList.add2(253);

				//Type  - GSS2_VERSION;
				ByteArrayList.add2(1, testBits, 1);

				 //Type  - camera_id;
				 ByteArrayList.add2(2, camId);

				 //Type  - GSS2_ADMIN_ACCOUNT;
				 ByteArrayList.add2(14, Admin_data[0]);

				 //Type  - GSS2_ADMIN_PWD;
				 ByteArrayList.add2(15, Admin_data[1]);

				ByteArrayList.add2(248, testBits6, testBits6.length);

				// requested TLV types
				ByteArrayList.add2(249, info, info.length);  											

				ByteArrayList.list.add((byte)0xFE);//end

				//Important end - set Len
				int SettingsLen = ByteArrayList.list.size();
				ByteArrayList.list.set(2,(byte)(SettingsLen-4 >> 8));//Msb
				ByteArrayList.list.set(3,(byte)(SettingsLen-4 & 0xFF));//LSB

				byte[] pkt = ByteArrayList.getByteArray();
				Log.i(_TAG,"info pkt Len ="+SettingsLen);


				InetAddress addr;
				try
				{
					addr = InetAddress.getByName("127.0.0.1");
					DatagramPacket req_pkt = new DatagramPacket(pkt, SettingsLen, addr, 6037);

					try
					{
					    sock.send(req_pkt);
					    byte[] recvBuf = new byte[1514];
						DatagramPacket rsp_pkt = new DatagramPacket(recvBuf, 1514);
						sock.receive(rsp_pkt);
					    sock.close();
					    return recvBuf;


					}
					catch (InterruptedIOException ioe)
					{

					    Log.i(_TAG, "sock.receive timeout!!!");
					}
					catch(IOException ie)
					{
					    Log.e(_TAG, "IOException, ie = "+ie.toString());
					}
				}
				catch(UnknownHostException uhe)
				{
					Log.e(_TAG, "UnknownHostException, uhe = "+uhe.toString());
				}
			}
			catch(SocketException se)
			{
				Log.e(_TAG, "SocketException = "+se.toString());

			}
			finally
			{
				if(sock!=null)
			        sock.close();
			}

			return null;

		}

		@Override
		protected void onPostExecute(byte[] recvBuf) {
			if(cancelled) {
				return;
			}
			
			// All reply handling is nested in this check, so it runs only while the loading dialog
			// is still showing.
			if (dialog.isShowing()) {
				dialog.dismiss();
		
			if(recvBuf == null) {
				new MsgDialog(OtherSettingsscheduleNasCloud.this, R.string.error, R.string.get_settings_failed, false, R.string.ok,
						new AlertCustomDialog.positiveClick() {
							
							@Override
							public void onClick(android.content.DialogInterface dialog, int which) {
								if (handler != null) {
							    	handler.removeCallbacksAndMessages(null);
							    }
								finish();
							}
						}).Show();
				return;
		    }
		 			
			// Parse reads the full reply into the new object that both fields then share.
			// is_init_finish turns true only after showSettings returns, so the setup work inside
			// it never marks unsaved changes.
			int ret = parseReply(recvBuf);
			if(ret == 0) {
		    	ossdropnas_set=new OtherSettingsScheduleDropBoxAndNasData();				
		    	ossdropnas_set.Parse(recvBuf);
		    	ossdropnas= ossdropnas_set;	
		    	showSettings();
				is_init_finish = true;
		    }else{
		    	// error

				int errId = 0;
		    	switch(ret) {
		    	case 4:
		    		errId = R.string.settings_updated_failed;
		    		break;
		    	case 5:
		    		errId = R.string.get_settings_failed;
		    		break;
		    	default:
		    		errId = R.string.getsettings_get_Other_settings_failed;
		    		break;

		    	}
		    	Log.e(_TAG, "Faield reason = "+ret+". errId = "+errId);
				new MsgDialog(OtherSettingsscheduleNasCloud.this, R.string.error, errId, false, R.string.ok,
						new AlertCustomDialog.positiveClick() {
							
							@Override
							public void onClick(android.content.DialogInterface dialog, int which) {
								if (handler != null) {
							    	handler.removeCallbacksAndMessages(null);
							    }
								finish();
							}
						}).Show();
		    }
		}
		}

		/**
		 * Same entry walk as the set task's parser, but without the message-type check. Unknown
		 * types are skipped without logging, and the version byte is compared unsigned.
		 */
		int parseReply(byte[] pkt) {

			byte responseCode = 1;
			byte failedReason = 1;
			byte modelID = 0;
	      	//check magic
	      	if(pkt[0] != (byte)0xAB || pkt[1] != (byte)0xCD) {
	      		Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x",pkt[0], pkt[1]));
	      		return -1;
	      	}
	      	//check message format version
	      	if(1 != (pkt[4]&0xFF)) {
	      		Log.e(_TAG, String.format("message format version %d incorrect",(pkt[4]&0xFF)));
	      		return -2;
	      	}

	      	int msgLen = ((pkt[2]&0xFF) << 8) + (pkt[3]&0xFF);
	      	int pos = 6;
	       	for(; pos < msgLen;) {
				switch (pkt[pos]) {
				case 0x09:
					responseCode = pkt[pos + 2];
		            	break;
				case 0x28:
					modelID = pkt[pos + 2];
		            	break;
				case 0x0A:
					failedReason = pkt[pos + 2];
		            	break;
				case 0x01:
		                break;
				default:
				}
				pos += (pkt[pos + 1] & 0xFF) + 2;
			}
	        Log.d(_TAG, "Parse done!");
	        if(0 == responseCode) {
	            Log.i(_TAG, String.format("Play success! modelID = %d",modelID));
	            return 0;
	        }else {
	        	Log.e(_TAG, String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
	        	return failedReason;
	        }
		}

	}


}
