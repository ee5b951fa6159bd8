package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.common.primitives.Ints;
import com.cydenex.utility.AppUtils;
import com.cydenex.utility.ByteArrayList;
import com.cydenex.utility.CameraUtils;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.OtherSettingsScheduleSdCardData;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveShareData;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class OtherSettingsscheduleSD extends Activity {


	//Common item
	Bundle bundle;
	/**
	 * Camera record taken from the intent extras under the key CameraData's simple class name. It
	 * supplies camId, support_zwave, function_bits and the saved account and password used by
	 * every request.
	 */
	CameraData cd;
	private final static String _TAG = "OtherSettingsSDCard";
	CustomProgressDialog formatDialog;
	CustomProgressDialog dialog;
	Button format_sdcard;
	Button update_bt;
	//Data item
	OtherSettingsScheduleSdCardData ossscd_set = new OtherSettingsScheduleSdCardData();
	/**
	 * Settings currently shown on screen and sent to the camera. It is null until the first reply
	 * is parsed, and after setSettings it refers to the same object as ossscd_set.
	 */
	OtherSettingsScheduleSdCardData ossscd;
	String admin_account;
	/**
	 * Account at index 0 and password at index 1. They are filled only in
	 * GetOtherSettingsSDTask.doInBackground, so the set and format requests read whatever the get
	 * task stored there.
	 */
	String Admin_data[] = new String[2];
	
	//ZWAVE item
	ZwaveShareData shareData =  ZwaveShareData.instance();
	Bundle bundle_return ;
	
	// Intial parameter
	boolean is_init_finish = false;

	//UI item
	TextView status_ui;
	TextView sd_record_ui;
	TextView recording_ui;
	TextView sd_recording_ui;
	TextView capacity_ui;
	TextView used_ui;
	TextView space_full_ui;
	TextView sd_info_ui;

	/**
	 * Message codes: 10 shows the shared progress dialog, and 20 hides it and takes a serialized
	 * OtherSettingsScheduleSdCardData under the key "ScheduleSD". 30 hides it and reports the
	 * error code in arg1, and 40 only hides it.
	 */
	private Handler msgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 10:
				showDialog();
				break;
			case 20:
				dimissDialog();
				OtherSettingsScheduleSdCardData data = (OtherSettingsScheduleSdCardData) msg.getData().getSerializable("ScheduleSD");
				// A missing payload is reported as reason 5, which getSDInfoError maps to
				// get_settings_failed.
				if (data == null) {
					getSDInfoError(5);
				} else {
					ossscd = data;
					is_init_finish = true;
					showSettings();
				}
				break;
			case 30:
				dimissDialog();
				getSDInfoError(msg.arg1);
				break;
			case 40:
				dimissDialog();
				break;
			}
		}
	};
	
	//---------------------------------------Main Flow function----------------------------------------//
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getIntent().getExtras();

        if (bundle != null) {
            // The extras must hold the camera under CameraData's simple class name; otherwise cd
            // is null and the screen closes below.
            cd = ((CameraData) bundle.getSerializable(CameraData.class.getSimpleName()));
            setContentView(R.layout.other_settings_schedule_sd_card);
            Typeface typeFace=Typeface.createFromAsset(getAssets(),"fonts/HELVETICANEUELTPRO-TH.ttf");
            ViewGroup rl_root = (ViewGroup)findViewById(R.id.relayout);  
			// Applies the custom typeface to every view under the root layout.
			shareData.setFont(rl_root,AppUtils.getTypefaceByCustom(getAssets()));
			
			// Installs CrashHandler as the default uncaught-exception handler unless
			// SplashScreen.disable_chash_handle is set.
			if(!SplashScreen.disable_chash_handle){		
				Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(OtherSettingsscheduleSD.this));
			}
			dialog = CustomProgressDialog.createDialog(this);   		
        	int is_support_zwave = (cd != null) ? cd.support_zwave : 0;
        	
			if (cd != null ) {         	
                // Loading starts right away. The form stays unpopulated until onPostExecute parses
                // the reply and calls showSettings.
                new GetOtherSettingsSDTask().execute(cd.camId);
				
        		// formatDialog is created only when cd exists. The format confirmation and the
        		// format task's success path both call it, so they depend on this line having run.
        		formatDialog = CustomProgressDialog.createDialog(this); 
        	} else {
            	Log.e(_TAG, "Error - CameraData is NULL");
            	// Without camera data there is nothing to load, so the activity closes at once.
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
	 * Maps the form to the wire codes. With support_zwave == 1, the toggle on gives sd_recording 2
	 * and off gives 1. Otherwise, on gives 1 if the schedule radio is checked and 2 if not, and
	 * off gives 0. Example: no Z-Wave, toggle on, schedule radio checked gives 1. sd_full_option
	 * is 1 when the circular-record radio is checked, else 0. It is called from the set and format
	 * tasks' doInBackground before their packets are built.
	 */
	public void setSettings() {
		
		ToggleButton sd_recording_TB = (ToggleButton) findViewById(R.id.recordingTB);
    	RadioButton schedule_recording_rb= (RadioButton) findViewById(R.id.sd_scheduel_recording);
		RadioButton circularRecordRb = (RadioButton) findViewById(R.id.other_schedule_circular_record_radioButton);
		RadioButton recording_rb= (RadioButton) findViewById(R.id.schedule_recording1);

		
    	if(sd_recording_TB.isChecked()){
    		if(1==cd.support_zwave){
    		    ossscd_set.sd_recording = 2;
    			// Re-points ossscd at ossscd_set so the packet builder, which reads ossscd, sees
    			// these values. Fields of ossscd_set not touched here keep their last parsed
    			// values.
    			ossscd = ossscd_set;
    		}else{
    			if(schedule_recording_rb.isChecked()){
    		    ossscd_set.sd_recording = 1;
    			ossscd = ossscd_set;
    	    	}else{
    	    		ossscd_set.sd_recording = 2;
    	    		ossscd = ossscd_set;
    	    	}
    		}
    		
    	}else{
    		if(1==cd.support_zwave){
    		    ossscd_set.sd_recording = 1;
    			ossscd = ossscd_set;
    		}else{
    		    ossscd_set.sd_recording = 0;
    			ossscd = ossscd_set;	
    		}   		
    	}
    		   	 
    	if(circularRecordRb.isChecked()){
    		ossscd_set.sd_full_option = 1;
			ossscd = ossscd_set;
    	}else{
    		ossscd_set.sd_full_option = 0;
			ossscd = ossscd_set;
    	}
    	
	}
	
    /**
     * Same mapping as setSettings, but it writes straight into the current ossscd without
     * re-pointing it, so ossscd must already be non-null.
     */
    public void setSettings1() {
		
		ToggleButton sd_recording_TB = (ToggleButton) findViewById(R.id.recordingTB);
    	RadioButton schedule_recording_rb= (RadioButton) findViewById(R.id.sd_scheduel_recording);
		RadioButton circularRecordRb = (RadioButton) findViewById(R.id.other_schedule_circular_record_radioButton);
		RadioButton recording_rb= (RadioButton) findViewById(R.id.schedule_recording1);

		
    	if(sd_recording_TB.isChecked()){
    		if(1==cd.support_zwave){
    		    ossscd.sd_recording = 2;
    		}else{
    			if(schedule_recording_rb.isChecked()){
    		    ossscd.sd_recording = 1;
    	    	}else{
    	    		ossscd.sd_recording = 2;
    	    	}
    		}
    		
    	}else{
    		if(1==cd.support_zwave){
    		    ossscd.sd_recording = 1;
    		}else{
    		    ossscd.sd_recording = 0;
    		}   		
    	}
    		   	 
    	if(circularRecordRb.isChecked()){
    		ossscd.sd_full_option = 1;
    	}else{
    		ossscd.sd_full_option = 0;
			
    	}
    	
	}
	

	/**
	 * Builds the whole form from ossscd. It looks up the views, registers every listener, then
	 * fills the toggle, radios, status texts and sizes from the parsed codes, and finally makes
	 * the scroll view visible. If ossscd is null it logs and closes the screen, but only after the
	 * listeners have been registered.
	 */
	public void showSettings() {
		ScrollView sv = (ScrollView) findViewById(R.id.scrollView1);
    	ToggleButton sd_recording_TB = (ToggleButton) findViewById(R.id.recordingTB);
		TextView sd_status_tx = (TextView) findViewById(R.id.sd_status);
        sd_status_tx.setSelected(true);
		
    	TextView sd_recording_tx = (TextView) findViewById(R.id.sd_recording_tx);
    	sd_recording_tx.setSelected(true);
		
    	
		TextView sd_capacity_tx = (TextView) findViewById(R.id.sd_capacity);
		sd_capacity_tx.setSelected(true);
		
		TextView sd_used_tx = (TextView) findViewById(R.id.sd_used);
		sd_used_tx.setSelected(true);
		
		TextView sd_available_tx = (TextView) findViewById(R.id.sd_available);
		
		
		
		RadioButton schedule_recording_rb= (RadioButton) findViewById(R.id.sd_scheduel_recording);
		schedule_recording_rb.setSelected(true);
		
		RadioButton recording_rb= (RadioButton) findViewById(R.id.sd_recording);
		recording_rb.setSelected(true);
		
		RadioButton circularRecordRb = (RadioButton) findViewById(R.id.other_schedule_circular_record_radioButton);
		circularRecordRb.setSelected(true);
		
		RadioButton stopRecordRb = (RadioButton) findViewById(R.id.other_schedule_stop_record_radioButton);
		stopRecordRb.setSelected(true);
		RelativeLayout setting_layout = (RelativeLayout) findViewById(R.id.control_setting_layout);
		RadioButton schedule_recording1_rb= (RadioButton) findViewById(R.id.schedule_recording1);
		schedule_recording1_rb.setSelected(true);
		RadioButton always_recording_rb= (RadioButton) findViewById(R.id.always_recording1);
		always_recording_rb.setSelected(true);

		
		format_sdcard = (Button) findViewById(R.id.format_sdcard);
		
		// Formatting needs a yes/no confirmation. Yes shows formatDialog and sends the format
		// request for cd.camId.
		format_sdcard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertCustomDialog(OtherSettingsscheduleSD.this)
				.setMessage(R.string.sdcard_format_req)
				.setPositiveButton(R.string.yes, (d, w) ->
                {
						formatDialog.show();
						SetOtherSdFormatTask sdformatTask = new SetOtherSdFormatTask();
						sdformatTask.execute(cd.camId);
						
                }).setNegativeButton(R.string.no, (d, w) -> {
                    // NOP
				}).setCancelable(false).create().show();
			
		}});
		// Each radio listener reveals update_bt only once is_init_finish is true, so the
		// setChecked calls made while the form is filled do not count as user changes. update_bt
		// is assigned further down, but it is read only when a listener fires.
		schedule_recording_rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(is_init_finish) update_bt.setVisibility(View.VISIBLE);
			}																		
		});
		recording_rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(is_init_finish) update_bt.setVisibility(View.VISIBLE);
			}																		
		});			
		circularRecordRb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(is_init_finish) update_bt.setVisibility(View.VISIBLE);
			}																		
		});
		stopRecordRb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(is_init_finish) update_bt.setVisibility(View.VISIBLE);
			}																		
		});
		schedule_recording1_rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(is_init_finish) update_bt.setVisibility(View.VISIBLE);
			}																		
		});
		always_recording_rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(is_init_finish) update_bt.setVisibility(View.VISIBLE);
			}																		
		});
		// These labels are kept in fields; setSelected(true) is applied to them as to the other
		// texts above.
		sd_record_ui=  (TextView) findViewById(R.id.other_shcedule_sd_record);
		sd_record_ui.setSelected(true);
		recording_ui=  (TextView) findViewById(R.id.sd_record);
		recording_ui.setSelected(true);
		space_full_ui=  (TextView) findViewById(R.id.other_scheudle_when_space_full);
		space_full_ui.setSelected(true);
		sd_info_ui =  (TextView) findViewById(R.id.other_schedule_sd_card_status);
		sd_info_ui.setSelected(true);
		status_ui =  (TextView) findViewById(R.id.status_txt);
		status_ui.setSelected(true);
		sd_recording_ui =  (TextView) findViewById(R.id.recording_txt);
		sd_recording_ui.setSelected(true);
		capacity_ui =  (TextView) findViewById(R.id.capacity_txt);
		capacity_ui.setSelected(true);
		used_ui =  (TextView) findViewById(R.id.used_txt);
		used_ui.setSelected(true);
		// recordtxt refers to the same view as recording_ui. The Z-Wave branches below overwrite
		// its text.
		TextView recordtxt = (TextView) findViewById(R.id.sd_record);

		Button back_bt = (Button) findViewById(R.id.other_settings_back);
		back_bt.setSelected(true);
		back_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

		        // A visible update_bt is the only marker of unsaved changes. With changes, the
		        // user chooses between saving, which stays on screen until the reply arrives, and
		        // discarding, which closes at once.
		        if (update_bt.getVisibility() == View.VISIBLE) {
					new AlertCustomDialog(OtherSettingsscheduleSD.this)
						.setMessage(R.string.do_you_want_save)
						.setPositiveButton(R.string.yes, (d, w) ->
						{
								if (cd != null ) {
									SetOtherSettingsScheduleSDCardTask task = new SetOtherSettingsScheduleSDCardTask();
									task.execute(cd.camId);
								} else {
									Log.e(_TAG, "Error - CameraData is NULL");
								}
						}).setNegativeButton(R.string.no, (d, w) ->
						{
								finish();
						}).setCancelable(false).create().show();
		        } else {
		        	finish();
		        }
		

	}});
		
    	// Starts hidden and is revealed only by the change listeners after initial loading.
    	update_bt = (Button) findViewById(R.id.sd_card_update_button);
    	update_bt.setSelected(true);
    	update_bt.setVisibility(View.INVISIBLE);
    	update_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cd != null ) { 
            SetOtherSettingsScheduleSDCardTask task = new SetOtherSettingsScheduleSDCardTask();
            task.execute(cd.camId);
				} else {
					Log.e(_TAG, "Error - CameraData is NULL");
				}
        }
   		});
    	// Manual toggle clicks also mark the form as changed. With Z-Wave the mode radios and
    	// setting_layout stay hidden. Without it, turning the toggle on shows both radios and
    	// preselects schedule mode if the saved code was 0, while turning it off hides them.
    	sd_recording_TB.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					if(is_init_finish) update_bt.setVisibility(View.VISIBLE);
					if(sd_recording_TB.isChecked()){
						if(1==cd.support_zwave){
						setting_layout.setVisibility(View.GONE);
						schedule_recording_rb.setVisibility(View.GONE);
						recording_rb.setVisibility(View.GONE);
						}else{
							schedule_recording_rb.setVisibility(View.VISIBLE);
							recording_rb.setVisibility(View.VISIBLE);
							if(ossscd.sd_recording == 0){
								schedule_recording_rb.setChecked(true);
							}
						}
					}else{
						if(1==cd.support_zwave){
						setting_layout.setVisibility(View.GONE);
						
						}
						schedule_recording_rb.setVisibility(View.GONE);
						recording_rb.setVisibility(View.GONE);
					}
				}
				});	
		
		// Reverse of setSettings. For code 0 the toggle is off, and Z-Wave also hides the layout
		// and sets the label. For code 1, Z-Wave shows the toggle off and others show it on with
		// schedule mode. For code 2 the toggle is on, with the Z-Wave label or the recording radio
		// checked. Other codes leave the toggle and radios untouched.
		if(ossscd != null){
			switch(ossscd.sd_recording){
			case 0:
				if(1==cd.support_zwave){
					setting_layout.setVisibility(View.GONE);
		    		recordtxt.setText(getResources().getString(R.string.schedule_alway_record));
				}
				sd_recording_TB.setChecked(false);
				break;
			case 1:
				if(1==cd.support_zwave){
					sd_recording_TB.setChecked(false);
					setting_layout.setVisibility(View.GONE);
		    		recordtxt.setText(getResources().getString(R.string.schedule_alway_record));
				}else{
					sd_recording_TB.setChecked(true);
					schedule_recording_rb.setChecked(true);
					schedule_recording_rb.setVisibility(View.VISIBLE);
					recording_rb.setVisibility(View.VISIBLE);
				}
				break;
			case 2:
				sd_recording_TB.setChecked(true);
				if(1==cd.support_zwave){
					recordtxt.setText(getResources().getString(R.string.schedule_alway_record));
					setting_layout.setVisibility(View.GONE);
				}else{
					recording_rb.setChecked(true);
					schedule_recording_rb.setVisibility(View.VISIBLE);
					recording_rb.setVisibility(View.VISIBLE);
				}
				
				break;        
			}
		    // 0 selects stop-when-full and 1 selects circular recording; any other value leaves
		    // both radios as they were.
		    switch(ossscd.sd_full_option){
		    case 0:
		    	stopRecordRb.setChecked(true);
		    	break;
		    case 1:
		    	circularRecordRb.setChecked(true);
		    	break; 
		    }
		    // Status 0 shows card removed and 1 shows inserted with the format button. Status 2
		    // counts as inserted only when available space is non-zero; otherwise it is shown as
		    // removed.
		    switch(ossscd.sd_status){
		    case 0:
		    	sd_status_tx.setText(R.string.schedule_sd_card_removed);
		    	sd_recording_tx.setText(R.string.not_recording);
		    	break;
		    case 1:
		    	sd_status_tx.setText(R.string.schedule_sd_card_inserted);
		    	sd_recording_tx.setText(R.string.not_recording);
		    	format_sdcard.setVisibility(View.VISIBLE);
		    	break;
		    case 2:
		    	if(ossscd.sd_size_avaialble != 0){
		    		sd_status_tx.setText(R.string.schedule_sd_card_inserted);
			    	format_sdcard.setVisibility(View.VISIBLE);
		    		// Any non-zero recording code selects schedule_disable_record; 0 selects
		    		// schedule_sd_card_not_recording.
		    		if(ossscd.sd_recording != 0){
		    			sd_recording_tx.setText(R.string.schedule_disable_record);
		    		}else{
		    			sd_recording_tx.setText(R.string.schedule_sd_card_not_recording);
		    		}
		    	}else{
		    		sd_status_tx.setText(R.string.schedule_sd_card_removed);
		    		sd_recording_tx.setText(R.string.not_recording);
		    	}
		    	
		    	break;
		    }
		    // Used space is capacity minus available, e.g. capacity 30000 and available 12000 show
		    // "18000MB".
		    sd_used_tx.setText(String.valueOf(ossscd.sd_capacity - ossscd.sd_size_avaialble) + "MB");
		    sd_capacity_tx.setText(String.valueOf(ossscd.sd_capacity)+"MB");
		    sd_available_tx.setText(String.valueOf(ossscd.sd_size_avaialble+"MB"));
		    // Whatever the status switch decided, the format button is hidden when the camera's
		    // function bits report no format support.
		    if(!CameraUtils.isSupportSDCardFormat(cd.function_bits)) {
		    	format_sdcard.setVisibility(View.GONE);
		    }
		    sv.setVisibility(View.VISIBLE);
		} else {
			Log.e(_TAG, "Error - osd is NULL");
			finish();
		}
	}
	@Override
	public void onBackPressed(){
		
		// update_bt is null until showSettings runs, so back pressed during loading falls through
		// to a normal close.
		if(update_bt != null && update_bt.getVisibility() == View.VISIBLE) {
			new AlertCustomDialog(OtherSettingsscheduleSD.this)
			.setMessage(R.string.do_you_want_save)
			.setPositiveButton(R.string.yes, (d, w) ->
            {
					if (cd != null ) {
							SetOtherSettingsScheduleSDCardTask task = new SetOtherSettingsScheduleSDCardTask();
							task.execute(cd.camId);
					} else {
							Log.e(_TAG, "Error - CameraData is NULL");
					}
            }).setNegativeButton(R.string.no, (d, w) -> {
                    finish();
            }).setCancelable(false).create().show();
		} else {
			super.onBackPressed();
			finish();
		}
	}
	
	//----------------------------------------UI function--------------------------------------------//

	private void showDialog()
	{
		// Show and dismiss swallow the listed exceptions and only log them, so a dialog call on a
		// window that is gone does not crash the screen.
		try {
			if (dialog != null && !dialog.isShowing()) dialog.show();
		} catch (NullPointerException e) {
			Log.i(_TAG, e.toString());
		} catch (IllegalArgumentException e) {
			Log.i(_TAG, e.toString());
		} catch (WindowManager.BadTokenException e) {
			Log.i(_TAG, e.toString());
		}
		

	}

	private void dimissDialog()
	{
		try {
			if (dialog != null && dialog.isShowing()) dialog.dismiss();
		} catch (NullPointerException e) {
			Log.i(_TAG, e.toString());
		} catch (IllegalArgumentException e) {
			Log.i(_TAG, e.toString());
		} catch (WindowManager.BadTokenException e) {
			Log.i(_TAG, e.toString());
		}
	}


	
	/**
	 * Maps a reply's failure reason to a message: 5 gives get_settings_failed, 4 gives
	 * settings_updated_failed, and anything else gives the generic other-settings message. OK on
	 * the dialog closes the screen.
	 */
	private void getSDInfoError(int reason)
	{
		int errId;
		switch(reason) {
		case 5:
			errId = R.string.get_settings_failed;			
			break;
		case 4:
			errId = R.string.settings_updated_failed;
			break;
		default:
			errId = R.string.getsettings_get_Other_settings_failed;
			break;
		}
		
		Log.e(_TAG, "Faield reason = " + reason + ". errId = " + errId);
		
		new MsgDialog(OtherSettingsscheduleSD.this, R.string.error,
				errId, false, R.string.ok,  (d, w) ->
				{
						finish();
				}
		).Show();
	}

	
	//----------------------------------------Thread function--------------------------------------------//
    private class GetOtherSettingsSDTask extends AsyncTask<String, Void, byte[]> {
        /**
         * Each task owns its own progress dialog, separate from the activity's dialog and
         * formatDialog fields.
         */
        private final CustomProgressDialog dialog = CustomProgressDialog.createDialog(OtherSettingsscheduleSD.this);
		/**
		 * Set when the user backs out of the progress dialog. onPostExecute then drops the reply;
		 * the request itself still runs until it gets a reply or times out.
		 */
		boolean cancelled = false;
		class MyOnKeyListener implements DialogInterface.OnKeyListener{
		    @Override
		    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		        // Only the first back press counts (repeat count 0); it marks the task cancelled
		        // and closes the screen. Other keys return false so the dialog handles them
		        // normally.
		        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){ 
		        	cancelled = true;
		        	dialog.dismiss(); 
		        	finish();
		        	return true; 
		        } 
		        return false; 
		    }

		}
		
        @Override
        protected void onPreExecute() {
        	dialog.setCanceledOnTouchOutside(false);
        	dialog.setOnKeyListener(new  MyOnKeyListener());
        	dialog.show();
        }

        @Override
        protected void onPostExecute(final byte[] result) {
				if (cancelled ) return;
				// A reply is also dropped if this dialog is no longer showing.
				if (dialog.isShowing()) {
                dialog.dismiss();
		        // Null means a socket error or no reply within the 10-second timeout.
		        if (result == null) {
		        	new MsgDialog(OtherSettingsscheduleSD.this, R.string.error,
		    				R.string.get_settings_failed, false, R.string.ok,  (d, w) ->
		    				{
		    						finish();
		    				}
		    		).Show();
		        } else {
		        	int reason = parseReply(result);
					int errId;
					
					if (reason == 0) {
						ossscd_set = new OtherSettingsScheduleSdCardData();
						ossscd_set.Parse(result);
						ossscd = ossscd_set;
						showSettings();
						// Set only after showSettings, so the programmatic checks made while
						// filling the form do not reveal update_bt.
						is_init_finish = true;
					} else {
						// Same reason-to-message mapping as getSDInfoError.
						switch(reason) {
						case 5:
							errId = R.string.get_settings_failed;			
							break;
						case 4:
							errId = R.string.settings_updated_failed;
							break;
						default:
							errId = R.string.getsettings_get_Other_settings_failed;
							break;
						}
						
						Log.e(_TAG, "Faield reason = " + reason + ". errId = " + errId);
						
						new MsgDialog(OtherSettingsscheduleSD.this, R.string.error,
								errId, false, R.string.ok, (d, w) -> finish()
						).Show();
						// After queueing the error dialog, whose OK closes the screen, the reply
						// is still parsed and the form shown behind it.
						ossscd_set = new OtherSettingsScheduleSdCardData();
						ossscd_set.Parse(result);
						ossscd = ossscd_set;
						showSettings();
						is_init_finish = true;
					}					
		        }
            }
        }
        
        @Override
        protected byte[] doInBackground(final String... params){
        	byte[] pkt_recv = null;
        	Byte value_1 = 1;
            Byte value_0 = 0;
            Byte value_116 = 0x74;
    		String uid = params[0];
    		// These values are stored for later use by the set and format tasks as well as this
    		// request.
    		Admin_data[0] = cd.save_account;
    		Admin_data[1] = cd.save_password;
    		
			DatagramSocket sock = null;
		    try {
		    	sock = new DatagramSocket();
	            // 10-second timeout; a missing reply surfaces as InterruptedIOException below.
	            sock.setSoTimeout(1000 * 10);
	            
	            // ByteArrayList.list is a static buffer shared by all three tasks. It is reset
	            // here, so only one request may be built at a time.
	            ByteArrayList.list = new ArrayList<Byte>();
	            ByteArrayList.list.add((byte) 0xAB);
	            ByteArrayList.list.add((byte) 0xCD);
	            ByteArrayList.list.add(value_0);//packetsize,set size to first ByteArrayList
	            ByteArrayList.list.add(value_0);
	            ByteArrayList.list.add(value_1);//piVersion
   		        ByteArrayList.list.add(value_116);//Message Type
   		        ByteArrayList.list.add(value_1);//transactionId
   		        ByteArrayList.list.add(value_1);//transactionId
   		        ByteArrayList.list.add(value_1);//transactionId
	            ByteArrayList.add(2, uid);   		                      
	            ByteArrayList.add(14, Admin_data[0]);
	            ByteArrayList.add(15, Admin_data[1]);
	            ByteArrayList.add(149, 0);//bSDcardRecord 
	            ByteArrayList.add(150, 0);//bSDcardFullFlag
	            ByteArrayList.add(151, 0);//iSDcardSize
	            ByteArrayList.add(152, 0);//iSDcardAvailable
	            ByteArrayList.add(153, 0);//SDcardStatus
	            
	            ByteArrayList.list.add((byte)0xFE);
				int pktLen = ByteArrayList.list.size();
	            // Only the low size byte at index 2+1 is written, holding pktLen − 4; e.g. 60
	            // bytes total gives 56. Index 2 stays 0, so the length is exact only while pktLen
	            // − 4 is below 256.
	            ByteArrayList.list.set(3, (byte)((pktLen) - 4)); //set real size to byteArray list. pkt size= total byte -4
				byte[] pkt = ByteArrayList.getByteArray();
				Log.i(_TAG, "info pkt Len =" + pktLen);

                InetAddress addr = InetAddress.getByName("127.0.0.1");
                DatagramPacket SendPacket = new DatagramPacket(pkt, pktLen, addr, 6037);
				sock.send(SendPacket);

                // Receive buffer of 1514 bytes; DatagramPacket drops any larger reply past that
                // length.
                pkt_recv = new byte[1500 + 14];
                DatagramPacket recvPacket = new DatagramPacket(pkt_recv, pkt_recv.length);
                sock.receive(recvPacket);
            } catch (SocketException se) {
                Log.e(_TAG, "SocketException = " + se.toString());
				pkt_recv = null;
            } catch(InterruptedIOException iioe) {
                Log.i(_TAG, "sock.receive timeout!!!");
				pkt_recv = null;
            } catch (UnknownHostException uhe) {
                Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
				pkt_recv = null;
            } catch (IOException ie) {
                Log.e(_TAG, "IOException, ie = " + ie.toString());
				pkt_recv = null;
            } finally {
                // The socket is closed on every path, including timeouts.
                if (sock != null) sock.close();
            }     
			return pkt_recv;
        }
        
        /**
         * Returns −1 for wrong magic, −2 if byte 4 is not version 1, and −3 if byte 5 is not reply
         * type 117. Otherwise it walks the id-length-value fields from index 6 up to the
         * big-endian size in bytes 2–3. It returns 0 when field 9 holds 0, else the field-10
         * reason.
         */
        int parseReply(byte[] pkt_recv)
        {
        	if (pkt_recv[0] != (byte)0xAB || pkt_recv[1] != (byte)0xCD) {
        		Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt_recv[0], pkt_recv[1]));
        		
        		return -1;
        	}
        	
        	// have only one message format version
        	final int valid_pi_version = 1;
        	if (valid_pi_version != pkt_recv[4]) {
        		Log.e(_TAG, String.format("message format version %d incorrect", pkt_recv[4]));
        		return -2;
        	}
        	if(117 != pkt_recv[5]){
        		Log.e(_TAG, String.format("message type %d isn't GSS_MSG_GET_SDCARD_ALL_INFO_REP(%d)", pkt_recv[5], 117));
        		return -3;
        	}
        	// packet size, high byte then low byte
        	int pkt_size = ((pkt_recv[2] & 0xFF) << 8) + (pkt_recv[3] & 0xFF);       	
        	
        	// Both default to 1, so a reply without field 9 counts as a failure with reason 1.
        	byte response_code = 1;
        	byte failed_reason = 1;
        	byte model_id = 0;
        	for (int idx = 6; idx <  pkt_size; )
            {
        		// Each field's value starts two bytes after its id. Fields 9, 10 and 40 read only
        		// the first value byte. Example: 09 01 00 at index 6 sets response_code to 0, and
        		// the walk moves on to index 9.
        		switch (pkt_recv[idx]) {
        		case 1:
        			// ignored
        			break;
        		case 9:
					response_code = pkt_recv[idx + 2];
        		    break;
        		case 10:
					failed_reason = pkt_recv[idx + 2];
        		    break;
        		case 40:
					model_id = pkt_recv[idx + 2];
        		    break;
        		default:
        			break;
        		}
				// Advances past the id byte, the length byte and the value. The length byte goes
				// through Utility.toUnsigned before the add.
				idx = idx + Utility.toUnsigned(pkt_recv[idx + 1]) + 2;
            }
        	Log.d(_TAG, "Parse done!");
        	
        	if (0 == response_code) {

				Log.i(_TAG, String.format("Play success! modelID = %d", model_id));
			
				return 0;
        	} else {
				Log.e(_TAG, String.format("responseCode = %d, failedReason = %d", response_code, failed_reason));
				
				// Callers map 4 and 5 to specific messages and any other value, including the
				// defaulted 1, to a generic one.
				return failed_reason;
			}
        }

    }
    
    /**
     * Sends the edited recording mode and full-disk option to the camera. On success it closes the
     * screen; on failure it shows an error whose OK also closes it.
     */
    private class SetOtherSettingsScheduleSDCardTask extends AsyncTask<String, Void, byte[]> {
    	private final CustomProgressDialog dialog= CustomProgressDialog.createDialog(OtherSettingsscheduleSD.this);
        boolean cancelled = false; 
        
        class MyOnKeyListener implements DialogInterface.OnKeyListener{
		    @Override
		    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){ 
		        	Log.d("xxxx", "recvd keycode_back, ignore it!");
		        	cancelled = true;
		        	dialog.dismiss(); 
		        	finish();
		        	return true; 
		        } 
		        return false; 
		    }

		}
		
        @Override
        protected void onPreExecute() {
        	dialog.setCanceledOnTouchOutside(false);
        	dialog.setOnKeyListener(new  MyOnKeyListener());
        	dialog.show();
        }

		@Override
        protected void onPostExecute(byte[] result) {
			// Same cancellation and dismissed-dialog checks as the get task.
			if (cancelled ) return;
			if (dialog.isShowing()) {
                dialog.dismiss();
		        // Null means a socket error or no reply within 20 seconds.
		        if (result == null) {
		        	new MsgDialog(OtherSettingsscheduleSD.this, R.string.error,
		    				R.string.settings_updated_failed, false, R.string.ok, (d, w) ->
					        {
							        finish();
					        }
		    		).Show();
		        } else {
		        	int reason = parseReply(result);
					int errId;
		        	
					// The screen closes only after the camera confirms the change.
					if (reason == 0) {
						finish();	
					} else {
						switch(reason) {
						case 5:
							errId = R.string.get_settings_failed;			
							break;
						case 4:
							errId = R.string.settings_updated_failed;
							break;
						// Unlike the get task, unknown reasons share the update-failed message
						// with reason 4.
						default:
							errId = R.string.settings_updated_failed;
							break;
						}
	
						Log.e(_TAG, "Faield reason = " + reason + ". errId = " + errId);
						
						new MsgDialog(OtherSettingsscheduleSD.this, R.string.error,
								errId, false, R.string.ok,  (d, w) ->
								{
										finish();
								}
						).Show();
					}
		        }
            }
			
        }
        
        @Override
        protected byte[] doInBackground(final String... params){
        	byte[] pkt_recv = null;
    		Byte value_1 = 1;
            Byte value_0 = 0;
            Byte value_118 = 0x76;
            
    		String uid = params[0];
    		
    		// Copies the form into ossscd first; the packet below reads sd_recording and
    		// sd_full_option from it.
    		setSettings();
    		
			DatagramSocket sock = null;
            try {
            		sock = new DatagramSocket();
		            // This request allows 20 seconds for a reply, twice the get request's wait.
		            sock.setSoTimeout(1000 * 20);
		            Log.i("Dana","ossscd,record:"+ossscd.sd_recording+",fullop:"+ossscd.sd_full_option+",record:"+ossscd.sd_recording);
		            
		            ByteArrayList.list = new ArrayList<Byte>();
		            ByteArrayList.list.add((byte) 0xAB);
		            ByteArrayList.list.add((byte) 0xCD);
		            ByteArrayList.list.add(value_0);//packetsize,set size to first ByteArrayList
		            ByteArrayList.list.add(value_0);
		            ByteArrayList.list.add(value_1);//piVersion
	   		        // Same header layout as the get request but with message type 0x76; parseReply
	   		        // expects reply type 119.
	   		        ByteArrayList.list.add(value_118);//Message Type
	   		        ByteArrayList.list.add(value_1);//transactionId
	   		        ByteArrayList.list.add(value_1);//transactionId
	   		        ByteArrayList.list.add(value_1);//transactionId
		            ByteArrayList.add(2, uid);   		                      
		            // Reuses the credentials stored by the get task rather than reading cd again.
		            ByteArrayList.add(14, Admin_data[0]);
		            ByteArrayList.add(15, Admin_data[1]);
		            // Fields 149 and 150 now carry the mapped codes instead of the zero
		            // placeholders used in the get request.
		            ByteArrayList.add(149,ossscd.sd_recording);//bSDcardRecord
		            ByteArrayList.add(150, ossscd.sd_full_option);//bSDcardFullFlag
		            ByteArrayList.add(149,ossscd.sd_recording);
		            ByteArrayList.list.add((byte)0xFE);
		            int pktLen = ByteArrayList.list.size();
		            // Same single-byte size field as the get request, so pktLen − 4 must stay
		            // below 256.
		            ByteArrayList.list.set(3, (byte)((pktLen) - 4)); //set real size to byteArray list. pkt size= total byte -4
					byte[] pkt = ByteArrayList.getByteArray();
					Log.i("OtherSettingsSDCard", "info pkt Len =" + pktLen);

                    InetAddress addr = InetAddress.getByName("127.0.0.1");
                    DatagramPacket SendPacket = new DatagramPacket(pkt, pktLen, addr, 6037);
					sock.send(SendPacket);
					
                    pkt_recv = new byte[1500 + 14];
                    DatagramPacket RecvPacket = new DatagramPacket(pkt_recv, pkt_recv.length);
                    sock.receive(RecvPacket);
                } catch (SocketException se) {
                    Log.e("OtherSettingsSDCard", "SocketException = " + se.toString());
					pkt_recv = null;
                } catch(InterruptedIOException iioe) {
                    Log.i("OtherSettingsSDCard", "sock.receive timeout!!!");
					pkt_recv = null;
                } catch (UnknownHostException uhe) {
                    Log.e("OtherSettingsSDCard", "UnknownHostException, uhe = " + uhe.toString());
					pkt_recv = null;
                } catch (IOException ie) {
                    Log.e("OtherSettingsSDCard", "IOException, ie = " + ie.toString());
					pkt_recv = null;
                } finally {
                    if (sock != null) sock.close();
            }     
			return pkt_recv;
        }
        
        /**
         * Same checks and field walk as the get task's parser, but it requires reply type 119 and
         * logs unknown field ids.
         */
        int parseReply(byte[] pkt_recv)
        {
        	if (pkt_recv[0] != (byte)0xAB || pkt_recv[1] != (byte)0xCD) {
        		Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt_recv[0], pkt_recv[1]));
        		
        		return -1;
        	}
        	
        	// have only one message format version
        	final int valid_pi_version = 1;
        	if (valid_pi_version != pkt_recv[4]) {
        		Log.e(_TAG, String.format("message format version %d incorrect", pkt_recv[4]));
        		return -2;
        	}
        	if(119 != pkt_recv[5]){
        		Log.e(_TAG, String.format("message type %d isn't GSS_MSG_SET_SDCARD_ALL_INFO_REP(%d)", pkt_recv[5], 119));
        		return -3;
        	}
        	// packet size, high byte then low byte
        	int pkt_size = ((pkt_recv[2] & 0xFF) << 8) + (pkt_recv[3] & 0xFF);       	
        	
        	byte response_code = 1;
        	byte failed_reason = 1;
        	byte model_id = 0;
        	
            for (int idx = 6; idx <  pkt_size;)
            {
            	// Same rule: a field's value starts two bytes after its id.
            	switch (pkt_recv[idx]) {
            	case 1:
            		// ignored
            		break;
            	case 9:
					response_code = pkt_recv[idx + 2];
            	    break;
            	case 10:
					failed_reason = pkt_recv[idx + 2];
            	    break;
            	case 40:
					model_id = pkt_recv[idx + 2];
            	    break;
            	default:
            		Log.e(_TAG, String.format("unknown variable 0x%x", pkt_recv[idx]));
            	}
				
				// Field step: value length plus the id and length bytes.
				idx = idx + Utility.toUnsigned(pkt_recv[idx + 1]) + 2;
            }
        	Log.d(_TAG, "Parse done!");
        	
        	if (0 == response_code) {
				Log.i(_TAG, String.format("Play success! modelID = %d", model_id));
				return 0;
        	} else {
				Log.e(_TAG, String.format("responseCode = %d, failedReason = %d", response_code, failed_reason));
				return failed_reason;
			}
        }
        
        
    }
    
    /**
     * Sends the SD-card format request. On success it waits five seconds, then closes formatDialog
     * and the screen; on failure it shows an error dialog.
     */
    private class SetOtherSdFormatTask extends AsyncTask<String, Void, byte[]> {
    	private final CustomProgressDialog dialog= CustomProgressDialog.createDialog(OtherSettingsscheduleSD.this);
        boolean cancelled = false; 
        
        /**
         * Integer list built by addMsg and sent as field 249.
         */
        ArrayList<Integer> send_cmd_data_array;
		
        private SetOtherSdFormatTask(){
        	send_cmd_data_array = new ArrayList<Integer>();
        }

		class MyOnKeyListener implements DialogInterface.OnKeyListener{
		    @Override
		    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){ 
		        	Log.d("xxxx", "recvd keycode_back, ignore it!");
		        	cancelled = true;
		        	dialog.dismiss(); 
		        	finish();
		        	return true; 
		        } 
		        return false; 
		    }

		}
		
        @Override
        protected void onPreExecute() {
        	dialog.setCanceledOnTouchOutside(false);
        	dialog.setOnKeyListener(new  MyOnKeyListener());
        	dialog.show();
        }

		@Override
        protected void onPostExecute(byte[] result) {
			if (cancelled ) return;
			if (dialog.isShowing()) {
                dialog.dismiss();
		        if (result == null) {
		        	new MsgDialog(OtherSettingsscheduleSD.this, R.string.error,
		    				R.string.settings_updated_failed, false, R.string.ok,  (d, w) ->
					        {
							        finish();
					        }
		    		).Show();
		        } else {
		        	int reason = parseReply(result);
					int errId;
		        	
					if (reason == 0) {
						// Success closes formatDialog and the screen only after five seconds;
						// formatDialog was shown by the click handler before the task started.
						new Handler().postDelayed(new Runnable() {
				              @Override
				              public void run() {
				            	  	formatDialog.dismiss();
				            	  	finish();
				              }
				          }, 5000);	
					} else {
						switch(reason) {
						case 5:
							errId = R.string.get_settings_failed;			
							break;
						case 4:
							errId = R.string.settings_updated_failed;
							break;
						default:
							errId = R.string.settings_updated_failed;
							break;
						}
	
						Log.e(_TAG, "Faield reason = " + reason + ". errId = " + errId);
						
						new MsgDialog(OtherSettingsscheduleSD.this, R.string.error,
								errId, false, R.string.ok,  (d, w) ->
								{
										finish();
								}
						).Show();
					}
		        }
            }
			
        }
        
        @Override
        protected byte[] doInBackground(final String... params){
        	byte[] pkt_recv = null;
            Byte value_0 = 0;

    		String uid = params[0];
    		
    		// Also copies the form into ossscd, although this packet reads none of its fields.
    		setSettings();
    		// Sent unchanged as field 248, with its full length of five.
    		int sd_recovery[] ={1,0,0,0,0};
    		int sd_recovery_id[] ={0,0};
    		
			DatagramSocket sock = null;
            try {
                    
		                sock = new DatagramSocket();
		            sock.setSoTimeout(1000 * 20);

		            ByteArrayList.list = new ArrayList<Byte>();
		            ByteArrayList.list.add((byte) 0xAB);
		            ByteArrayList.list.add((byte) 0xCD);
		            ByteArrayList.list.add(value_0);//packetsize,set size to first ByteArrayList
		            ByteArrayList.list.add(value_0);
		            ByteArrayList.list.add((byte) 0x02);//piVersion
	   		        ByteArrayList.add2(253);//Message Type
	   		        ByteArrayList.add2(1, sd_recovery_id, 1);
		            ByteArrayList.add2(2, uid);   		                      
		            ByteArrayList.add2(14, Admin_data[0]);
		            ByteArrayList.add2(15, Admin_data[1]);
		            ByteArrayList.add2(248, sd_recovery,sd_recovery.length);
		            // Appends [0, 116, 0, 1, 0] to send_cmd_data_array: one value byte, no
		            // trailing zero.
		            addMsg(116, new byte[]{0}, false);
		            // Guava's Ints.toArray turns the Integer list into the int[] that add2 takes,
		            // along with its length.
		            ByteArrayList.add2(249, Ints.toArray(send_cmd_data_array),Ints.toArray(send_cmd_data_array).length);
		            ByteArrayList.list.add((byte)0xFE);
		            int pktLen = ByteArrayList.list.size();
		            // Unlike the other two requests, both size bytes are written big-endian; e.g.
		            // pktLen 300 gives 296, which becomes 0x01 then 0x28.
		            ByteArrayList.list.set(2, (byte)((pktLen - 4) >> 8));
		            ByteArrayList.list.set(3, (byte)((pktLen - 4) & 0xFF)); //set real size to byteArray list. pkt size= total byte -4
					byte[] pkt = ByteArrayList.getByteArray();
					Log.i("OtherSettingsSDCard", "info pkt Len =" + pktLen);

                    InetAddress addr = InetAddress.getByName("127.0.0.1");
                    DatagramPacket SendPacket = new DatagramPacket(pkt, pktLen, addr, 6037);
					sock.send(SendPacket);
					
                    pkt_recv = new byte[1500 + 14];
                    DatagramPacket RecvPacket = new DatagramPacket(pkt_recv, pkt_recv.length);
                    sock.receive(RecvPacket);

                } catch (SocketException se) {
                    Log.e("OtherSettingsSDCard", "SocketException = " + se.toString());
					pkt_recv = null;
                } catch(InterruptedIOException iioe) {
                    Log.i("OtherSettingsSDCard", "sock.receive timeout!!!");
					pkt_recv = null;
                } catch (UnknownHostException uhe) {
                    Log.e("OtherSettingsSDCard", "UnknownHostException, uhe = " + uhe.toString());
					pkt_recv = null;
                } catch (IOException ie) {
                    Log.e("OtherSettingsSDCard", "IOException, ie = " + ie.toString());
					pkt_recv = null;
                } finally {
                    if (sock != null) sock.close();
            }     
			return pkt_recv;
        }
        
        /**
         * Checks magic and version 1 but not the message type, then walks the fields as the other
         * parsers do.
         */
        int parseReply(byte[] pkt_recv)
        {
        	if (pkt_recv[0] != (byte)0xAB || pkt_recv[1] != (byte)0xCD) {
        		Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt_recv[0], pkt_recv[1]));
        		
        		return -1;
        	}
        	
        	// have only one message format version
        	final int valid_pi_version = 1;
        	if (valid_pi_version != pkt_recv[4]) {
        		Log.e(_TAG, String.format("message format version %d incorrect", pkt_recv[4]));
        		return -2;
        	}
        	// packet size, high byte then low byte
        	int pkt_size = ((pkt_recv[2] & 0xFF) << 8) + (pkt_recv[3] & 0xFF);       	
        	
        	byte response_code = 1;
        	byte failed_reason = 1;
        	byte model_id = 0;
        	
            for (int idx = 6; idx <  pkt_size;)
            {
            	switch (pkt_recv[idx]) {
            	case 1:
            		// ignored
            		break;
            	case 9:
					response_code = pkt_recv[idx + 2];
            	    break;
            	case 10:
					failed_reason = pkt_recv[idx + 2];
            	    break;
            	case 40:
					model_id = pkt_recv[idx + 2];
            	    break;
            	default:
            		Log.e(_TAG, String.format("unknown variable 0x%x", pkt_recv[idx]));
            	}
				
				idx = idx + Utility.toUnsigned(pkt_recv[idx + 1]) + 2;
            }
        	Log.d(_TAG, "Parse done!");
        	
        	if (0 == response_code) {
				Log.i(_TAG, String.format("Play success! modelID = %d", model_id));
				return 0;
        	} else {
				Log.e(_TAG, String.format("responseCode = %d, failedReason = %d", response_code, failed_reason));
				return failed_reason;
			}
        }
    	
    	
    	/**
    	 * Appends 0, value, 0, then a length-prefixed run of bytes. An empty array gives 1, 0.
    	 * With no_next_line true the length counts an added trailing 0, e.g. {5, 6} gives 0, v, 0,
    	 * 3, 5, 6, 0. Otherwise just the length and the bytes follow. The byte-to-int cast keeps
    	 * the sign, so 0xFF is stored as −1.
    	 */
    	public void addMsg(int value, byte[] values, boolean no_next_line) {
    		send_cmd_data_array.add(0);
    		send_cmd_data_array.add(value);
    		send_cmd_data_array.add(0);
    	    if(values.length == 0){
    	    	send_cmd_data_array.add(1);
    	    	send_cmd_data_array.add(0);
    	    }else if(no_next_line==true){
    	    	send_cmd_data_array.add(values.length+1);
    	    	for (int i = 0; i < values.length; i++) {
    			send_cmd_data_array.add((int) values[i]);
    		    }
    	    	send_cmd_data_array.add(0);
    	    }else{
    	    	send_cmd_data_array.add(values.length);
    	    	for (int i = 0; i < values.length; i++) {
    			send_cmd_data_array.add((int) values[i]);
    		}}}
    }  
	
	/**
	 * Same format path as the format button, but with the reminder text and no "no" option; the
	 * dialog can only be left by confirming.
	 */
	public void showRemindDialog(){
		new AlertCustomDialog(OtherSettingsscheduleSD.this)
		.setMessage(R.string.format_sd_remind)
		.setPositiveButton(R.string.yes, (d, w) ->
        {
				formatDialog.show();
				
				SetOtherSdFormatTask sdformatTask = new SetOtherSdFormatTask();
				sdformatTask.execute(cd.camId);
        }).setCancelable(false)
		.create().show();
	}
}
