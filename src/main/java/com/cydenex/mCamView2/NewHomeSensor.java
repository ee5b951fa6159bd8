package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.cydenex.utility.AESUtils;
import com.cydenex.utility.AppUtils;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.PushSettingsInfo;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveShareData;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.apache.http.util.EncodingUtils;

/**
 * Activity that holds the loaded settings, the values picked on screen and the admin credentials
 * as fields, so the UI callbacks and both background tasks read and write the same state.
 */
public class NewHomeSensor extends Activity{
    private static final String UTF8 = "UTF-8";
    static final String _TAG = "NewHomeSensor";
    Bundle bundle;
    Bundle bundle_return;
    /**
     * Values as loaded from the device; showSupportType copies them from psi, and the temperature
     * fields are later overwritten by the validated text of the bound fields before a save.
     */
    int sound_alarm;
    int motion_alarm;
    int current_temperature;
    int high_temperature;
    int low_temperature;
    /**
     * 0 means Celsius and any other value Fahrenheit; it selects the radio button, the hints, the
     * valid range and the value sent on save.
     */
    int temperature_type;
    /**
     * A value of -1 hides the whole temperature block in showSupportType; any other value shows
     * it.
     */
    int temperature_alarm;
    /**
     * Written as 1 only when the user agrees to set up a Google account, and returned to the
     * caller under "set_gmail_account".
     */
    public static int set_account;
    EditText higher;
    EditText lower;
    TextView montion_ui;
    TextView sound_ui;
    TextView temp_ui;
    TextView unit_ui;
    TextView high_ui;
    TextView low_ui;
    TextView current_temp_ui;
    TextView sound_sen_ui;
    TextView hight_scale;
    TextView low_scale;
    /**
     * Sensitivities chosen in the spinners, 1 to 10; they are set only by the spinner callbacks
     * and are what SetPushSettingsTask sends, not sound_alarm or motion_alarm.
     */
    int new_motion_alarm;
    int new_sound_alarm;
    RadioButton p_temp_unit_c;
    RadioButton p_temp_unit_f;
    /**
     * Starts invisible and is made visible by any edit, so its visibility doubles as the
     * unsaved-changes flag checked by the back button and onBackPressed.
     */
    Button sensor_update_bt;
    private static final int Authentication_dialog      = 0;
    /**
     * Index 0 holds the account and index 1 the password; both are sent in every request packet by
     * the two tasks.
     */
    String Admin_data[] = new String[2];
    /**
     * Filled only from a non-null reply of GetPushSettingsinfoTask, so showSupportType must not
     * run before that.
     */
    PushSettingsInfo psi;
    /**
     * Camera record passed in under "CameraData"; it supplies the camera id and saved credentials
     * and carries push_event and push_resend_status back in the result intent.
     */
    CameraData cd;
    ZwaveShareData shareData = ZwaveShareData.instance();
    /**
     * These flags let the first onItemSelected call of each spinner, caused by setting the loaded
     * selection, pass without marking the screen as changed.
     */
    boolean is_first_motion_for_spinner = false;
    boolean is_first_sound_for_spinner = false;
    /**
     * Set only after showSupportType has run, so the unit radio buttons do not reveal the save
     * button while the screen is being filled.
     */
    boolean is_init_finish = false;
    /**
     * Copied into cd.push_event before each save; showSupportType sets it from sensor_event.
     */
    int sensor_trigger;
    int sensor_event ;
    int push_resend_status;
    /**
     * False switches the title to the gateway text; a missing extra counts as true.
     */
    boolean isFromSubCam = false;

    /**
     * Picks one of three starts: a warning when no push registration id is known, the credential
     * dialog when no account is saved, or a direct fetch of the settings. The settings screen
     * itself is built later, in GetPushSettingsinfoTask.onPostExecute.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_home_sensor);
        NewHomeListPage.skip_check_network = true;
        // Assumes the intent carries extras with a CameraData; without them the next lines throw.
        bundle = this.getIntent().getExtras();
        sensor_trigger = 0;
        cd = (CameraData)bundle.getSerializable("CameraData");
        isFromSubCam = bundle.getBoolean("isFromSubcam", true);
        String deviceToken = SplashScreen.registrationId;
        // Goes ahead if the camera already has a registration id or the app-wide one from
        // SplashScreen exists; an empty string on cd does not count.
        if ( (cd.registerId != null && !cd.registerId.equals("")) ||(deviceToken != null)) {
        	Admin_data[0] = cd.save_account;
    		Admin_data[1] = cd.save_password;
            // An empty id on the camera is replaced by the app-wide token, so later code sees a
            // usable id.
            if(cd.registerId == null || cd.registerId.equals(""))cd.registerId = deviceToken;          //   update device token
            if(NewHomeListPage.Debug_only){
    		    Log.i(_TAG, "save admin account === " + Admin_data[0]);
    		    Log.i(_TAG, "sensor_event === " + sensor_event);
    		    Log.i(_TAG, "sensor_registerID === " + cd.registerId);
            }
            // Asks for credentials whenever the saved account is null or empty; the save_admin
            // clause adds no case beyond the plain null check.
            if((Admin_data[0] == null&&cd.save_admin==1)|| Admin_data[0] == null || cd.save_account.equals("")){							//   check if saving admin account is null           
            	InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                // Forces the soft keyboard up so the user can type into the credential dialog at
                // once.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
                createDialog(Authentication_dialog).show();
            }else{
            	// The camera id is the only parameter; the task reads the credentials from
            	// Admin_data.
            	GetPushSettingsinfoTask getSen = new GetPushSettingsinfoTask();
                getSen.execute(cd.camId);
                Log.i(_TAG, "Admin_data[0] not null ");
            }
        }else{  // Google account warning window                                                                
    		// Shown when no registration id is available anywhere; it cannot be dismissed without
    		// choosing a button.
    		AlertCustomDialog alertDlg = new AlertCustomDialog(this);
            alertDlg.setTitle(R.string.warning);
	        alertDlg.setMessage(R.string.notification_false);
	        alertDlg.setCancelable(false);
	        alertDlg.setPositiveButton(R.string.ok, (dialog, which) -> {			//   set Google account
			    try{
					// The caller receives RESULT_OK with set_gmail_account = 1 and this activity
					// closes; choosing No closes it without setting a result here.
					set_account=1;
			    	bundle=new Bundle();
					bundle.putInt("set_gmail_account", set_account);
					Intent intent=new Intent();
					intent.putExtras(bundle);
					setResult(Activity.RESULT_OK, intent);
					finish();
					Log.i(_TAG,"set google account!!!");
			        }
			        catch (Exception ex)
					{
			        	Log.e(_TAG, ex.toString());
			        }
			    });
	        alertDlg.setNegativeButton(R.string.no, (dialog, which) -> finish());
	        alertDlg.create().show();
        }
    }   
   
    protected void onDestroy() {
        super.onDestroy();    
    }

    /**
     * Builds and fills the settings screen from psi and wires every control. It must run on the UI
     * thread after psi is set, which GetPushSettingsinfoTask.onPostExecute does.
     */
    public void showSupportType(){
        ViewGroup viewGroup=(ViewGroup)findViewById(R.id.linearLayout1);
        Typeface typeface=AppUtils.getTypefaceByCustom(getAssets());
        // Applies the custom font to every view under the root layout before the texts are set.
        shareData.setFont(viewGroup, typeface);

        montion_ui = (TextView)findViewById(R.id.montion_txt);
        // Selected state on these labels is set, likely for marquee scrolling of long texts.
        montion_ui.setSelected(true);
        sound_sen_ui = (TextView)findViewById(R.id.sound_sen_txt);
        sound_sen_ui.setSelected(true);
        current_temp_ui = (TextView)findViewById(R.id.current_txt);
        current_temp_ui.setSelected(true);
        unit_ui = (TextView)findViewById(R.id.unit_txt);
        unit_ui.setSelected(true);
        high_ui = (TextView)findViewById(R.id.high_txt);
        high_ui.setSelected(true);
        low_ui = (TextView)findViewById(R.id.low_txt);
        low_ui.setSelected(true);
        hight_scale = (TextView)findViewById(R.id.hight_scale);
        low_scale = (TextView)findViewById(R.id.low_scale);
        if(!isFromSubCam){
        	TextView sensor_title = (TextView)findViewById(R.id.sensor_title);
        	sensor_title.setText(R.string.gateway_sensor);
        }
        // Copies the parsed reply into the activity fields, which the controls below are then set
        // from.
        sound_alarm = psi.sound_alarm;
        motion_alarm = psi.motion_alarm;
        current_temperature = psi.current_temperature;
        high_temperature = psi.high_temperature;
        low_temperature = psi.low_temperature;
        temperature_type = psi.temperature_type;
        temperature_alarm = psi.temperature_alarm;
        Log.i(_TAG, "motion_alarm = " + motion_alarm);
        Log.i(_TAG, "sound_alarm = " + sound_alarm);
        Log.i(_TAG, "current_temperature = " + current_temperature);
        Button back_bt = (Button)findViewById(R.id.back_bt);     
        back_bt.setSelected(true);
        // The listener refers to sensor_update_bt, which is assigned further down; this works
        // because the click can only happen after this method returns.
        back_bt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
            	// A visible save button means something was edited, so the user is asked whether
            	// to save; otherwise the screen just closes.
            	if(sensor_update_bt.getVisibility()==View.VISIBLE)
            	{
	            	AlertCustomDialog alertDlg = new AlertCustomDialog(NewHomeSensor.this);
		            alertDlg.setMessage(R.string.do_you_want_save);
	    	        alertDlg.setPositiveButton(R.string.yes,(dialog, which) ->
	    	        {
	    	        	if (null != cd) {														//  check if cd null
	    	        		// The event value is copied before validation, so it lands in cd even
	    	        		// when validation then stops the save.
	    	        		cd.push_event = sensor_trigger;
	    	        		// Same checks as the save button and onBackPressed: empty fields,
	    	        		// range for the unit, then high not below low. A change to a rule must
	    	        		// be made in all three places.
	    	        		if(temperature_type == 0)	{											//  check  C or F
	    	        			// An empty field shows the range message and returns, leaving the
	    	        			// screen open with the dialog closed.
	    	        			if(higher.getText().toString().equals(""))							//  check higher/lower text
	    	        			{
	    	        				new MsgDialog(NewHomeSensor.this, R.string.C_higherandLowerBoundValueRange).Show();
	    							return;
	    	        			}else
								high_temperature = Utility.parseBound(higher.getText().toString());
	    						if(lower.getText().toString().equals(""))
	    						{
	    							new MsgDialog(NewHomeSensor.this, R.string.C_higherandLowerBoundValueRange).Show();
	    							return;
	    						}else
								low_temperature = Utility.parseBound(lower.getText().toString());
								// Celsius bounds must lie in -40 to 115 inclusive; for example 120
								// fails here, while -40 passes.
								if(high_temperature < -40 || high_temperature > 115 || low_temperature < -40 || low_temperature > 115) {//check temperture range
									new MsgDialog(NewHomeSensor.this, R.string.C_higherandLowerBoundValueRange).Show();
									return;
								}
	    	        		} else									// F
	    					 {
	    						 if(higher.getText().toString().equals(""))
		    						{
		    							new MsgDialog(NewHomeSensor.this, R.string.F_higherandLowerBoundValueRange).Show();
		    							return;
		    						}else
		    							high_temperature = Utility.parseBound(higher.getText().toString());
		    						if(lower.getText().toString().equals(""))
		    						{
		    							new MsgDialog(NewHomeSensor.this, R.string.F_higherandLowerBoundValueRange).Show();
		    							return;
		    						}else
		    							low_temperature = Utility.parseBound(lower.getText().toString());
		    							// Fahrenheit bounds must lie in -40 to 239 inclusive; for
		    							// example 250 fails.
		    							if(high_temperature < -40 || high_temperature > 239 || low_temperature < -40 || low_temperature > 239)//   check temperture range 
		    							{
		    								new MsgDialog(NewHomeSensor.this, R.string.F_higherandLowerBoundValueRange).Show();
		    							return;
		    							}
	    	        		}
	    	        		// Equal bounds are allowed; for example high 30 and low 35 pass the
	    	        		// range check but stop here.
	    	        		if(high_temperature<low_temperature)
	    	        		{
	    	        			new MsgDialog(NewHomeSensor.this, R.string.higherBoundValueCannotLessThanLowerBoundValue).Show();
		    					return;
	    	        		}
	    		        	// Only reached when every check passes; the task then closes the
	    		        	// activity when it finishes.
	    		        	SetPushSettingsTask setSen = new SetPushSettingsTask();
			        		setSen.execute(cd.camId);
				            Log.i(_TAG, "push save trigger == "+cd.push_event );
	    	        	}else{
			            Log.e(_TAG, "Error - CameraData is NULL");
			        }
	    	        
	    	        });
    	        // No discards the edits and closes without saving.
    	        alertDlg.setNegativeButton(R.string.no,(dialog, which) ->
    				finish());
    	        alertDlg.setCancelable(false)
    	        .create().show();
            	}
            	else finish();
            }
        });
        // Save button; hidden until the first edit.
        sensor_update_bt= (Button)findViewById(R.id.update_bt);				//save button
        sensor_update_bt.setSelected(true);
        sensor_update_bt.setVisibility(View.INVISIBLE);
        sensor_update_bt.setOnClickListener(new OnClickListener() {			//  set listener
            @Override
            public void onClick(View arg0) {
            	if (null != cd) {												//  check  cd null 
        			cd.push_event = sensor_trigger;
        			// Reads both bound fields as text, so the values typed by the user replace the
        			// loaded ones only when they pass validation.
        			if(temperature_type == 0)									//  check C or F
        			 {
        				if(higher.getText().toString().equals(""))				//  check higher/lower text 
						{
							new MsgDialog(NewHomeSensor.this, R.string.C_higherandLowerBoundValueRange).Show();
							return;
						}else
						high_temperature = Utility.parseBound(higher.getText().toString());
						if(lower.getText().toString().equals(""))
						{
							new MsgDialog(NewHomeSensor.this, R.string.C_higherandLowerBoundValueRange).Show();
							return;
						}else
						low_temperature = Utility.parseBound(lower.getText().toString());
						// Same Celsius range as on the back path, -40 to 115.
						if(high_temperature < -40 || high_temperature > 115 || low_temperature < -40 || low_temperature > 115)//    check temperature range
						{
							new MsgDialog(NewHomeSensor.this, R.string.C_higherandLowerBoundValueRange).Show();
						return;
						}
        			 }
        			else										// F
					 {
						if(higher.getText().toString().equals(""))
						{
							new MsgDialog(NewHomeSensor.this, R.string.F_higherandLowerBoundValueRange).Show();
							return;
						}else
						high_temperature = Utility.parseBound(higher.getText().toString());
						if(lower.getText().toString().equals(""))
						{
							new MsgDialog(NewHomeSensor.this, R.string.F_higherandLowerBoundValueRange).Show();
							return;
						}else
						low_temperature = Utility.parseBound(lower.getText().toString());
						// Same Fahrenheit range as on the back path, -40 to 239.
						if(high_temperature < -40 || high_temperature > 239 || low_temperature < -40 || low_temperature > 239)
						{
							new MsgDialog(NewHomeSensor.this, R.string.F_higherandLowerBoundValueRange).Show();
						return;
						}
					}
        			// Rejects a high bound below the low bound, for example high 10 and low 20.
        			if(high_temperature < low_temperature) 
        			{ 
        				new MsgDialog(NewHomeSensor.this, R.string.higherBoundValueCannotLessThanLowerBoundValue).Show();
        				return;
        			}
        			// Each valid press starts a new task; the task's progress dialog blocks
        			// further input while it runs.
        			SetPushSettingsTask setSen = new SetPushSettingsTask();
	        		setSen.execute(cd.camId);
		            Log.i(_TAG, "push save trigger == "+cd.push_event );
    	        }else{
			        Log.e(_TAG, "Error - CameraData is NULL");
			    }
            }
        });
        // Choosing Celsius changes only the unit and hints; the typed numbers are not converted.
        p_temp_unit_c = (RadioButton)findViewById(R.id.p_c);					//  select C
        p_temp_unit_c.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
            	// Clicks during setup do not count as edits; after setup they show the save
            	// button.
            	if(is_init_finish){
            		sensor_update_bt.setVisibility(View.VISIBLE);  
            	}	
            	// This value decides both which range is checked on save and the unit value sent
            	// to the device.
            	temperature_type = 0;
            	higher.setHint("-40 ~ 115");
    			lower.setHint("-40 ~ 115");
    			hight_scale.setText(getResources().getString(R.string.c));
    			low_scale.setText(getResources().getString(R.string.c));
    			
            }
        });
        // Choosing Fahrenheit widens the accepted range to -40 to 239 without converting the typed
        // numbers.
        p_temp_unit_f = (RadioButton)findViewById(R.id.p_f);				// select F
        p_temp_unit_f.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
            	if(is_init_finish)
            	{
            		sensor_update_bt.setVisibility(View.VISIBLE); 
            	}
            	temperature_type = 1;
            	higher.setHint("-40 ~ 239");
    			lower.setHint("-40 ~ 239");
    			hight_scale.setText(getResources().getString(R.string.f));
    			low_scale.setText(getResources().getString(R.string.f));
            }
        });
        // Both spinners use the same sensitivity list of ten entries.
        Spinner sound_sp = (Spinner)findViewById(R.id.sound_sp);
    	ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.sensitivity, R.layout.room_spinner_item);
		adapter.setDropDownViewResource(R.layout.spinner_layout);
		sound_sp.setAdapter(adapter);
		// Spinner positions are zero-based while sensitivities start at 1, so a loaded value of 3
		// selects position 2.
		sound_sp.setSelection(sound_alarm - 1);							// set Spinner showing 
		sound_sp.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				
				// The first callback comes from the loaded selection, so only later ones mark the
				// screen as changed.
				if(is_first_sound_for_spinner) sensor_update_bt.setVisibility(View.VISIBLE);
				is_first_sound_for_spinner = true;
				// Each position maps to position + 1, for example position 4 gives sensitivity 5;
				// any other position leaves the value as it was.
				switch (position) {
				case 0:
					new_sound_alarm = 1;
					break;
				case 1:
					new_sound_alarm = 2;
					break;
				case 2:
					new_sound_alarm = 3;
					break;
				case 3:
					new_sound_alarm = 4;
					break;
				case 4:
					new_sound_alarm = 5;
					break;
				case 5:
					new_sound_alarm = 6;
					break;
				case 6:
					new_sound_alarm = 7;
					break;
				case 7:
					new_sound_alarm = 8;
					break;
				case 8:
					new_sound_alarm = 9;
					break;
				case 9:
					new_sound_alarm = 10;
					break;
				default:
					break;
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
				
			}
		});  
		
        Spinner montion_sp = (Spinner)findViewById(R.id.motion_sp);
    	ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(
				this, R.array.sensitivity, R.layout.room_spinner_item);
		adapter2.setDropDownViewResource(R.layout.spinner_layout);
		montion_sp.setAdapter(adapter2);
		// Same one-off shift as the sound spinner: motion_alarm 1 to 10 selects positions 0 to 9.
		montion_sp.setSelection(motion_alarm - 1);				//  set spinner showing
		montion_sp.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Skips the callback from the initial selection, as for the sound spinner.
				if(is_first_motion_for_spinner)
					sensor_update_bt.setVisibility(View.VISIBLE);
				is_first_motion_for_spinner = true;
				switch (position) {
				case 0:
					new_motion_alarm = 1;
					break;
				case 1:
					new_motion_alarm = 2;
					break;
				case 2:
					new_motion_alarm = 3;
					break;
				case 3:
					new_motion_alarm = 4;
					break;
				case 4:
					new_motion_alarm = 5;
					break;
				case 5:
					new_motion_alarm = 6;
					break;
				case 6:
					new_motion_alarm = 7;
					break;
				case 7:
					new_motion_alarm = 8;
					break;
				case 8:
					new_motion_alarm = 9;
					break;
				case 9:
					new_motion_alarm = 10;
					break;
				default:
					break;
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
				
			}
		}); 
		TextView current_temp = (TextView)findViewById(R.id.sensor_current_temp);
		higher = (EditText)findViewById(R.id.sensor_higher_bound);
		// The bounds are shown as plain integers in the unit given by temperature_type.
		higher.setText(String.valueOf(high_temperature));
		lower = (EditText)findViewById(R.id.sensor_lower_bound);
		lower.setText(String.valueOf(low_temperature));
		// Touching a bound field counts as an edit even if nothing is typed; returning false lets
		// normal focus and typing go on.
		higher.setOnTouchListener(new OnTouchListener() {							// edit higher  bar listener
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				sensor_update_bt.setVisibility(View.VISIBLE);
				return false;
			}
		});
		lower.setOnTouchListener(new OnTouchListener() {										// edit lower  bar listener 
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				sensor_update_bt.setVisibility(View.VISIBLE);
				return false;
			}
		});
		LinearLayout temp_rl=(LinearLayout)findViewById(R.id.temp_rl);
		// Hides the temperature block when temperature_alarm is -1.
		if (temperature_alarm == -1) {
			temp_rl.setVisibility(View.GONE);
		} else {
			temp_rl.setVisibility(View.VISIBLE);
		}
		// Puts the radio buttons, the current reading's unit and the scale labels into line with
		// the loaded unit.
		if(temperature_type == 0)
		{
			p_temp_unit_c.setChecked(true);
			current_temp.setText(String.valueOf(current_temperature) + getResources().getString(R.string.c));
			hight_scale.setText(getResources().getString(R.string.c));
			low_scale.setText(getResources().getString(R.string.c));
		}else
		{
			p_temp_unit_f.setChecked(true);
			current_temp.setText(String.valueOf(current_temperature) + getResources().getString(R.string.f));
			hight_scale.setText(getResources().getString(R.string.f));
			low_scale.setText(getResources().getString(R.string.f));
		}
		// The trigger starts from sensor_event; it is copied into cd.push_event when a save
		// begins.
		sensor_trigger = sensor_event;
		Log.i(_TAG, "newmontionsen = "+new_sound_alarm);
    }
    /**
     * Builds the credential dialog for Authentication_dialog and returns null for any other id.
     * Callers call show() on the result at once.
     */
    private AlertCustomDialog createDialog(int id) {
		switch (id)
		{
		case Authentication_dialog:
			View authentication_View = LayoutInflater.from(this).inflate(R.layout.authentication_dialog, null);
		    final EditText username_edit = ( EditText )authentication_View.findViewById(R.id.username_edit);
		    final EditText password_edit = ( EditText )authentication_View.findViewById(R.id.password_edit);
		   
		    AlertCustomDialog  amend_dialog =new AlertCustomDialog(this)
        	    .setTitle(R.string.authentication)
             	.setView(authentication_View)
             	.setCancelable(false)
        		.setPositiveButton(R.string.ok, (dialog, which) ->
        		{
        			// Both typed values are passed through AESUtils.encryptDecryptString, and what
        			// it returns is what the request packets carry.
        			Admin_data[0] = AESUtils.encryptDecryptString(username_edit.getText().toString().getBytes());
        			Admin_data[1] = AESUtils.encryptDecryptString(password_edit.getText().toString().getBytes());
        			if (null != cd) {
        				// A null or empty result shows an error whose OK button opens a new
        				// credential dialog, so the user is asked again.
        				if(null != Admin_data[0] && (!Admin_data[0].equals(""))) {
						    GetPushSettingsinfoTask getSen = new GetPushSettingsinfoTask();
					        getSen.execute(cd.camId);
        				} else
        					new MsgDialog (
								NewHomeSensor.this, R.string.error, R.string.authnotnull, false, R.string.ok, (dialog_, which_) -> 	
								createDialog(Authentication_dialog).show()
							).Show();
						} else 
					        Log.e(_TAG, "Error - CameraData is NULL");
                    // The keyboard forced up in onCreate is hidden after OK, whatever the outcome.
                    InputMethodManager mImputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    mImputManager.hideSoftInputFromWindow(username_edit.getWindowToken(), 0);
                    }).setNegativeButton(R.string.cancel, (dialog, whichButton) ->
    					{
		        	    InputMethodManager mImputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		                mImputManager.hideSoftInputFromWindow(username_edit.getWindowToken(), 0);
		                // Cancel hides the keyboard and closes the screen, since nothing can be
		                // loaded without credentials.
		                finish();
    					})
    	            .setCancelButtonGone()
    	            .create()
    	            ;
			return amend_dialog;
	    default: break;
    	}
		    return null;
	}
    
    /**
     * Back key handler, with the same save-or-discard choice and validation as the on-screen back
     * button.
     */
    @Override
    public void onBackPressed() {									// ask to save pending sensor changes on back
        Log.e(_TAG, "PushNotification-onBackPressed, get BACK key!!!");
        // The null check covers a back press before showSupportType has created the save button.
        if (null != sensor_update_bt &&  sensor_update_bt.getVisibility()==View.VISIBLE)
         {
        	AlertCustomDialog alertDlg = new AlertCustomDialog(this);
            alertDlg.setMessage(R.string.do_you_want_save);
	        alertDlg.setPositiveButton(R.string.yes, (dialog, which) -> {
    	        if (null != cd) {
    	        	// The trigger is stored before validation, as on the other save paths.
    	        	cd.push_event = sensor_trigger;
    	        	if(temperature_type == 0)
    	        	{
    	        			if(higher.getText().toString().equals(""))
    	        			{
    	        				new MsgDialog(NewHomeSensor.this, R.string.C_higherandLowerBoundValueRange).Show();
    							return;
    	        			}else
							high_temperature = Utility.parseBound(higher.getText().toString());
    						if(lower.getText().toString().equals(""))
    						{
    							new MsgDialog(NewHomeSensor.this, R.string.C_higherandLowerBoundValueRange).Show();
    							return;
    						}else
							low_temperature = Utility.parseBound(lower.getText().toString());
							// Celsius range -40 to 115, the same as the other two save paths.
							if(high_temperature < -40 || high_temperature > 115 || low_temperature < -40 || low_temperature > 115)
							{
								new MsgDialog(NewHomeSensor.this, R.string.C_higherandLowerBoundValueRange).Show();
							return;
							}
    	        	 } else
					 {
						 if(higher.getText().toString().equals(""))
	    						{
	    							new MsgDialog(NewHomeSensor.this, R.string.F_higherandLowerBoundValueRange).Show();
	    							return;
	    						}else
								high_temperature = Utility.parseBound(higher.getText().toString());
	    						if(lower.getText().toString().equals(""))
	    						{
	    							new MsgDialog(NewHomeSensor.this, R.string.F_higherandLowerBoundValueRange).Show();
	    							return;
	    						}else
								low_temperature = Utility.parseBound(lower.getText().toString());
								if(high_temperature < -40 || high_temperature > 239 || low_temperature < -40 || low_temperature > 239)
								{
									new MsgDialog(NewHomeSensor.this, R.string.F_higherandLowerBoundValueRange).Show();
								return;
								}
					  }
    	        		// High must not be below low, for example 25 and 20 pass while 20 and 25
    	        		// stop here.
    	        		if(high_temperature<low_temperature)
    	        		{
    	        			new MsgDialog(NewHomeSensor.this, R.string.higherBoundValueCannotLessThanLowerBoundValue).Show();
	    					return;
    	        		}
    	        	SetPushSettingsTask setSen = new SetPushSettingsTask();
		        	setSen.execute(cd.camId);
			        Log.i(_TAG, "push save trigger == "+cd.push_event );
	        	}else{
		            Log.e(_TAG, "Error - CameraData is NULL");
		        }
	        });
	        // No discards the edits and closes.
	        alertDlg.setNegativeButton(R.string.no,(dialog, which) -> finish());
	        alertDlg.setCancelable(false)
	        .create().show();
        } else {
          // Without pending edits the normal back behaviour runs, followed by an explicit finish.
          super.onBackPressed();
          finish();
        }
    }
    /**
     * Writes an int as four big-endian bytes, for example 115 gives 00 00 00 73 and -40 gives FF
     * FF FF D8.
     */
    public byte[] toByteArray(int value) {
        byte[]  ret = new byte[4];

        // Fills from the last byte backwards, taking the low 8 bits each time; the signed shift
        // keeps negative values in two's complement.
        for (int i=3; i>-1; i--) {
            ret[i] = new Integer(value & 0xff).byteValue();
            value = value>>8;
        } return ret;
    }
    /**
     * Sends the chosen sensitivities, bounds and unit in one UDP request and waits for one reply,
     * then closes the activity and shows an error if the save failed.
     */
    private class SetPushSettingsTask extends AsyncTask<String, Void, byte []>
    {
        /**
         * A progress dialog that is shown while the request is in flight.
         */
        private final CustomProgressDialog dialog = CustomProgressDialog.createDialog(NewHomeSensor.this);									
	    boolean cancelled = false;
	    @Override
	    protected void onPreExecute() {
	        //dialog setting
	        dialog.setCanceledOnTouchOutside(false);	
	        // Back on the progress dialog marks the task cancelled and closes the activity;
	        // onPostExecute then does nothing.
	        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {	
	            @Override
	            public boolean onKey(DialogInterface v, int keyCode, KeyEvent event) {
	                if (keyCode == KeyEvent.KEYCODE_BACK 
	                    && event.getRepeatCount() == 0) 
	                {
	                    Log.d("xxxx", "recvd keycode_back, ignore it!");
	                    cancelled = true;
	                    dialog.dismiss();
	                    finish();
	                    return true;
	                } else 
	                    return false;
	             }
	         });
	         dialog.show();	 
	    }
	    
	    /**
	     * Builds the set request, sends it and returns the raw reply buffer, or null on any socket
	     * error or timeout.
	     */
	    @Override
	    protected byte [] doInBackground(String... params) {
	    	
            
            byte[] buf;
            // 1514 bytes is the largest reply that is read; a longer datagram is cut to this size.
            byte[] rbuf = new byte[1514];
	    	DatagramSocket sock = null;
            
    	    String camId = params[0];
            /*
        	 *  send the set request to the local service
        	 *  and wait for at most one response
             */

    	    /* create Datagram Socket */
    	    try {
    	        sock = new DatagramSocket();
    	    } catch (SocketException se) {
    	    	Log.e(_TAG, "SocketException = " + se.toString());
    	    	return null;
    	    }
    	    /* socket timeout 30 seconds */
    	    final int TIMEOUT = 30;
    	    try {
    	        // Waits at most 30 seconds for the reply before receive throws.
    	        sock.setSoTimeout(TIMEOUT*1000);
    	    } catch (SocketException se) {
    	    	Log.e(_TAG, "SocketException = " + se.toString());
    	    	sock.close();
    	    	return null;
    	    }

	        /* get CameraId and 'userpwd' string */
	        byte[] bCamId = EncodingUtils.getAsciiBytes(camId);

	        byte[] bAdmin = EncodingUtils.getAsciiBytes(Admin_data[0]);
	        byte[] bAdmin_pwd = EncodingUtils.getAsciiBytes(Admin_data[1]);
	        // The packet is 58 fixed bytes plus both credential strings, for example 71 bytes when
	        // they are 5 and 8 bytes long.
	        int userpwd_length = bAdmin.length + bAdmin_pwd.length;

	        // whole packet - 58 bytes + userpwd_length
	        final int PACKET_LENGTH = 58 + userpwd_length;
	             
	        final int MAGIC_ID_LENGTH = 2;
	        final int MESSAGE_LENGTH = 2;
	        final int MESSAGE_FORMAT_VERSION = 1;
       
	        int off = 0;
	        buf = new byte[PACKET_LENGTH];
           
	        // MsgHead - 6 bytes
	        byte[] bMagicId = {(byte)0xab, (byte)0xcd};
	        // The length field excludes the magic id and the length field itself, so 71 bytes give
	        // 67.
	        int length = PACKET_LENGTH - MAGIC_ID_LENGTH - MESSAGE_LENGTH;
	        // Only the low byte of the length is filled in; the high byte is sent as zero.
	        byte[] bMessageLen = { (byte)0x00, (byte)(length & 0xff)};
	        byte[] bMessageFormatVer = {(byte)MESSAGE_FORMAT_VERSION};
	        byte[] bMessageType = {(byte)0x8c};
	           
	        // The header is written as magic id AB CD, length, format version 1 and message type,
	        // each step moving off forward by the bytes written.
	        System.arraycopy(bMagicId, 0, buf, 0, bMagicId.length);
	        off += bMagicId.length;
	        System.arraycopy(bMessageLen, 0, buf, off, bMessageLen.length);
	        off += bMessageLen.length;
	        System.arraycopy(bMessageFormatVer, 0, buf, off, bMessageFormatVer.length);
	        off += bMessageFormatVer.length;
	        System.arraycopy(bMessageType, 0, buf, off, bMessageType.length);
	        off += bMessageType.length;
	           
	        // TLV 0x01 - length 1, value 1
	        byte[] bSystemId = {(byte)0x01, (byte)0x01, (byte)0x01};
	           
	        // TLV 0x02 - camera id, 9 bytes plus a terminating zero
	        byte[] bCamIdTag = {(byte)0x02};
	        byte[] bSystemIdLength = { (byte)10};

	        // After the header come the tag 0x01 record with one byte of value 1, then tag 0x02
	        // with length 10.
	        System.arraycopy(bSystemId, 0, buf, off, bSystemId.length);
	        off += bSystemId.length;
	        System.arraycopy(bCamIdTag, 0, buf, off, bCamIdTag.length);
	        off += bCamIdTag.length;
	        System.arraycopy(bSystemIdLength, 0, buf, off, bSystemIdLength.length);
	        off += bSystemIdLength.length;
	        // Copies exactly nine bytes of the camera id, so the id must have at least nine ASCII
	        // characters or arraycopy throws; a NUL byte follows, making up the ten bytes of the
	        // record.
	        System.arraycopy(bCamId, 0, buf, off, 9);
	        off += 9;
	        byte[] bCamIdEnd = {(byte)0x00};
	        System.arraycopy(bCamIdEnd, 0, buf, off, bCamIdEnd.length);
	        off += bCamIdEnd.length;
            //add username and pwd 
	        byte[] UserNameTlvLength = {(byte)(bAdmin.length+1)};					// 1 = byte
	        byte[] userName = {(byte)0x0e};
	        System.arraycopy(userName, 0, buf, off, userName.length);
	        off += userName.length;
	        System.arraycopy(UserNameTlvLength, 0, buf, off, UserNameTlvLength.length);
	        off += UserNameTlvLength.length;
	        System.arraycopy(bAdmin, 0, buf, off, bAdmin.length);
	        off += bAdmin.length;
	        byte[] wh = {(byte)0x00};
	        System.arraycopy(wh, 0, buf, off, wh.length);
	        off += wh.length;
	        
	        // Password record in the same shape with tag 0x0f; the length byte is truncated past
	        // 255 bytes.
	        UserNameTlvLength = new byte[]{(byte)(bAdmin_pwd.length+1)};			// 1 = byte
	        userName = new byte[]{(byte)0x0f};
	        System.arraycopy(userName, 0, buf, off, userName.length);
	        off += userName.length;
	        System.arraycopy(UserNameTlvLength, 0, buf, off, UserNameTlvLength.length);
	        off += UserNameTlvLength.length;
	        System.arraycopy(bAdmin_pwd, 0, buf, off, bAdmin_pwd.length);
	        off += bAdmin_pwd.length;
	        wh = new byte[]{(byte)0x00};
	        System.arraycopy(wh, 0, buf, off, wh.length);
	        off += wh.length;

	        /* Set Push Settings Request */
	        
	        //set sound sen
	        byte[] bNewconfigProc2 = {(byte)0xa8};
	        // Each setting is a tag, a length of 4 and a four-byte big-endian value from
	        // toByteArray; sound sensitivity comes first.
	        byte[] newconfigLength2 = {(byte)0x04};
	        // Sends the spinner choice, not the loaded sound_alarm.
	        byte[] newconfigValue2 = toByteArray(new_sound_alarm);
	        System.arraycopy(bNewconfigProc2, 0, buf, off, bNewconfigProc2.length);
	        off += bNewconfigProc2.length;
	        System.arraycopy(newconfigLength2, 0, buf, off, newconfigLength2.length);
	        off += newconfigLength2.length;
	        System.arraycopy(newconfigValue2, 0, buf, off, newconfigValue2.length);
	        off += newconfigValue2.length;
	        //set high temp trigger	
	        byte[] bNewconfigProc3 = {(byte)0xab};
	        // High bound in the chosen unit, for example 30 becomes 00 00 00 1E.
	        byte[] newconfigLength3 = {(byte)0x04};
	        byte[] newconfigValue3 = toByteArray(high_temperature);
	        System.arraycopy(bNewconfigProc3, 0, buf, off, bNewconfigProc3.length);
	        off += bNewconfigProc3.length;
	        System.arraycopy(newconfigLength3, 0, buf, off, newconfigLength3.length);
	        off += newconfigLength3.length;
	        System.arraycopy(newconfigValue3, 0, buf, off, newconfigValue3.length);
	        off += newconfigValue3.length;
	        //set lower temp trigger
	        byte[] bNewconfigProc4 = {(byte)0xac};
	        // Low bound; a negative value such as -10 becomes FF FF FF F6.
	        byte[] newconfigLength4 = {(byte)0x04};
	        byte[] newconfigValue4 = toByteArray(low_temperature);
	        System.arraycopy(bNewconfigProc4, 0, buf, off, bNewconfigProc4.length);
	        off += bNewconfigProc4.length;
	        System.arraycopy(newconfigLength4, 0, buf, off, newconfigLength4.length);
	        off += newconfigLength4.length;
	        System.arraycopy(newconfigValue4, 0, buf, off, newconfigValue4.length);
	        off += newconfigValue4.length;
	        
	        //set temperature type
	        byte[] bNewconfigProc5 = {(byte)0xad};
	        // Temperature unit as 0 or 1.
	        byte[] newconfigLength5 = {(byte)0x04};
	        byte[] newconfigValue5 = toByteArray(temperature_type);
	        System.arraycopy(bNewconfigProc5, 0, buf, off, bNewconfigProc5.length);
	        off += bNewconfigProc5.length;
	        System.arraycopy(newconfigLength5, 0, buf, off, newconfigLength5.length);
	        off += newconfigLength5.length;
	        System.arraycopy(newconfigValue5, 0, buf, off, newconfigValue5.length);
	        off += newconfigValue5.length;
	        //set motion sen
	        byte[] bNewconfigProc6 = {(byte)0x86};
	        // Motion sensitivity from the spinner, last of the five settings.
	        byte[] newconfigLength6 = {(byte)0x04};
	        byte[] newconfigValue6 = toByteArray(new_motion_alarm);
	        System.arraycopy(bNewconfigProc6, 0, buf, off, bNewconfigProc6.length);
	        off += bNewconfigProc6.length;
	        System.arraycopy(newconfigLength6, 0, buf, off, newconfigLength6.length);
	        off += newconfigLength6.length;
	        System.arraycopy(newconfigValue6, 0, buf, off, newconfigValue6.length);
	        off += newconfigValue6.length;
	        // GSS_TLV_STD_MESSAGE_END_MARK, end PKT
	        byte[] mm = { (byte) 0xfe };
	        // The end mark fills the last byte, so off reaches PACKET_LENGTH exactly when the
	        // sizes add up.
	        System.arraycopy(mm, 0, buf, off, mm.length);
	        off += mm.length;
	        
	        InetAddress addr = null;
	        try {
	    	    // The request goes to the loopback address, to a service on the same device.
	    	    addr = InetAddress.getByName("127.0.0.1");
	        } catch (UnknownHostException uhe) {
	            Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
	            if (sock != null)
			sock.close();
		    return null;
	        }		
   	        // Sends exactly PACKET_LENGTH bytes to port 6037.
   	        DatagramPacket sendPkt = new DatagramPacket(buf,
                   			                            PACKET_LENGTH,
                                                        addr, 
                                                        6037);
	        DatagramPacket recvPkt = new DatagramPacket(rbuf,
	    		                                        rbuf.length);
	        try {
	            sock.send(sendPkt);				
		    // Blocks until one datagram arrives or the 30 second timeout fires.
		    sock.receive(recvPkt);
	        } catch (InterruptedIOException se) {
        		// A timeout also marks cd for resending and sets RESULT_OK with the updated
        		// CameraData before returning null.
        		cd.push_resend_status = 1;
				bundle = new Bundle();
        		bundle.putSerializable("CameraData", cd);
        		Intent intent=new Intent();
				intent.putExtras(bundle);
				setResult(Activity.RESULT_OK, intent);
	            Log.i(_TAG, "a sock.receive timeout!!!");
	            if (sock != null)
			sock.close();
		    return null;
	        } catch (IOException e) {
	            Log.e(_TAG, "IOException, ie = " + e.toString());
	            if (sock != null)
			sock.close();
		    return null;
	        } finally {	
	        	// The finally block closes the socket on every path, including success; closing an
	        	// already closed DatagramSocket has no further effect.
	        	if (sock != null)
	        		sock.close();
	        }
	        // Returns the whole buffer; the reply length is read from its header in parseReply.
	        return rbuf;
	    }
	    
	    /**
	     * Runs on the UI thread; it acts only if the task was not cancelled and its progress
	     * dialog is still up.
	     */
	    @Override
	    protected void onPostExecute(byte [] rbuf) {
	    	if (!cancelled){
	            if(dialog.isShowing()) {
	                            	
	                dialog.dismiss();
	                // The activity is told to finish before the reply is examined, so any error
	                // dialog below appears while it is closing.
	                finish();
	            
	                // A null buffer means a socket error or timeout; the message's OK button marks
	                // cd for resending and returns it with RESULT_OK.
	                if(rbuf == null){ 
	                	new MsgDialog (NewHomeSensor.this, R.string.error, R.string.settings_updated_failed,
	                		false, R.string.ok, (dialog, which) ->{
	                		cd.push_resend_status = 1;
	                		bundle = new Bundle();
			        		bundle.putSerializable("CameraData", cd);
			        		Intent intent=new Intent();
							intent.putExtras(bundle);
							setResult(Activity.RESULT_OK, intent);
			                finish();
	            	}).Show();
	                }
	                /* parse ACK msg */
	                else {
	                    int errorId = -1;
	                    // 0 means success, and then nothing more is shown.
	                    int reason = parseReply(rbuf);
	                    if(reason != 0){
	                        // Reason 5 and 4 have their own messages; anything else, including the
	                        // parse codes -1 to -3, gets the general video settings message.
	                        switch (reason) {                   	   
							case 5:
								errorId = R.string.get_settings_failed; 
							    break;
							case 4:
								errorId = R.string.settings_updated_failed;
							    break;
							default:
								errorId =  R.string.setsettings_set_video_settings_failed;
								break;
	                        }
	                        Log.e(_TAG, "Faield reason = " + reason + ". errId = " + errorId);             
	                        // Every failure marks cd.push_resend_status = 1 and returns the camera
	                        // with RESULT_OK.
	                        new MsgDialog (NewHomeSensor.this, R.string.error, errorId,false, R.string.ok, (dialog, which) ->{
	                        		cd.push_resend_status = 1;
			        				bundle = new Bundle();
					        		bundle.putSerializable("CameraData", cd);
					        		Intent intent=new Intent();
									intent.putExtras(bundle);
									setResult(Activity.RESULT_OK, intent);
					                finish();
			                }).Show();
	                    }
	                }
	            }     
	        }
	    }
	    
	    /* parse Set sensor alarm settings reply packet */
	    int parseReply(byte[] pkt) {

	    	// Checks the header, walks the records and returns -1 for a wrong magic id, -2 for a
	    	// wrong format version, -3 for a wrong message type, 0 when the response code is 0,
	    	// and otherwise the failure reason.
	    	final int GSS_MSG_MAGIC_ID = 0xABCD;
	        if ((pkt[0] != (byte)((GSS_MSG_MAGIC_ID >> 8) & 0xFF)) ||
	        	(pkt[1] != (byte)((GSS_MSG_MAGIC_ID & 0xFF)))) {
	        	Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x",
	    			                      pkt[0],
	    			                      pkt[1]));
	        	return -1;
	        }
	        /*
	         * typedef struct GssMsgHead
	         * {
	         *    UINT16 magic_id;
	         *    UINT16 message_length;
	         *    UINT8 message_format_version;
	         *    UINT8 message_type;
	         * } GssMsgHead;
	         * 
	         */

	        if (1 != pkt[4]) {
	        	// Byte 4 must be format version 1.
	        	Log.e(_TAG, String.format("message format version %d incorrect",
	    			                      pkt[4]));
	        	return -2;
	        }
	        
	        final int GSS_MSG_SET_sensor_ALARM_SETTINGS_REP = 0x8D;
	        // The first operand is a constant comparison that is always true, so only the message
	        // type in byte 5 is tested against 0x8D.
	        if (GSS_MSG_SET_sensor_ALARM_SETTINGS_REP != 0xFF &
	            GSS_MSG_SET_sensor_ALARM_SETTINGS_REP != Utility.toUnsigned(pkt[5])) {
	        	Log.e(_TAG, String.format("message type %d isn't "
                          + "GSS_MSG_SET_sensor_ALARM_SETTINGS_REP(%d)",
	    			                      pkt[5],
	    			                      GSS_MSG_SET_sensor_ALARM_SETTINGS_REP));
	        	return -3;
	        }
    
	        /*
	         *  skip MsgHeader. Now, pkt[6] is the 1st TLV
	         */
	        int totalLength = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]);
	        // Without a response code record the result counts as failure, and without a reason
	        // record the reason is 1.
	        byte responseCode = 1;
	        byte failedReason = 1;
	        byte modelId = 0;
	        int i = 6;

	        // Each record is tag, length, value; the loop takes only the first value byte and
	        // jumps by 2 plus the length, for example from 6 to 9 over 09 01 00.
	        while(i < totalLength) {

	            switch(pkt[i]) {          
	            case 0x01://GSS_TLV_STD_SYSTEM_ID:
	        	break;
	            case 0x28:
	        	modelId = pkt[i + 2];
	        	break;
	            case 0x09:
	               responseCode = pkt[i + 2];
	        	break;
	            case 0x0a:
	        	failedReason = pkt[i + 2];
	               break;
	            default:
	        	Log.e(_TAG,
                String.format("unknown variable 0x%x", pkt[i]));
	        	break;
	            }
	            // Reads the length byte unsigned, so a length of 0xFF skips 257 bytes instead of
	            // going backwards.
	            i += 2 + Utility.toUnsigned(pkt[i + 1]);
	        }	

	        Log.d(_TAG, "Parse done!");

	        // Success hands back 0; otherwise the failure reason byte is returned and may be
	        // negative if its top bit is set.
	        if (0 == responseCode) {
	        	Log.i(_TAG, String.format(
	                "Play success! modelID = %d", 
	                modelId
	            ));
	            return 0; /* success */
	        } else {
	        	Log.e(_TAG, String.format(
	                "responseCode = %d, failedReason = %d", 
	                responseCode,
	                failedReason
	            ));
	            return failedReason;    	
	        }
	    }
    }
    /**
     * Requests the current alarm settings with the stored credentials, then parses the reply and
     * builds the screen. An authentication failure leads back to the credential dialog.
     */
    private class GetPushSettingsinfoTask extends AsyncTask<String, Void, byte []>
    {
        /**
         * Progress dialog shown while the settings are being fetched.
         */
        private final CustomProgressDialog dialog = CustomProgressDialog.createDialog(NewHomeSensor.this);								
	    boolean cancelled = false;

	    @Override
	    protected void onPreExecute() {
	        //dialog setting
	        dialog.setCanceledOnTouchOutside(false);	
	        // Back on the progress dialog cancels the task's result handling and closes the
	        // activity.
	        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {	
	            @Override
	            public boolean onKey(DialogInterface v, int keyCode, KeyEvent event) {
	                if (keyCode == KeyEvent.KEYCODE_BACK 
	                    && event.getRepeatCount() == 0) 
	                {
	                    cancelled = true;
	                    dialog.dismiss();
		        		finish();
	                    return true;
	                } else 
	                    return false;
	             }
	        });
	        dialog.show();	 
	    }

	    /**
	     * Builds the get request, sends it and returns the raw reply, or null on a socket error or
	     * timeout.
	     */
	    @Override
	    protected byte [] doInBackground(String... params) { 
	    	
            byte[] buf;
            byte[] rbuf = new byte[1514];
            
	    	DatagramSocket sock = null;
            
    	    String camId = params[0];
            /*
        	 *  send the get request to the local service
        	 *  and wait for at most one response
             */

    	    /* create Datagram Socket */
    	    try {
    	        sock = new DatagramSocket();
    	    } catch (SocketException se) {
    	    	Log.e(_TAG, "SocketException = " + se.toString());
    	    	return null;
    	    }
    	    /* socket timeout 30 seconds */
    	    final int TIMEOUT = 30;
    	    try {
    	        // Waits up to 30 seconds for the single reply.
    	        sock.setSoTimeout(TIMEOUT*1000);
    	    } catch (SocketException se) {
    	    	Log.e(_TAG, "SocketException = " + se.toString());
    	    	sock.close();
    	    	return null;
    	    }
	        /* get CameraId and 'userpwd' string */
	        byte[] bCamId = EncodingUtils.getAsciiBytes(camId);

	        byte[] bAdmin = EncodingUtils.getAsciiBytes(Admin_data[0]);
	        byte[] bAdmin_pwd = EncodingUtils.getAsciiBytes(Admin_data[1]);
	        // The fixed part again totals 58 bytes: ten 3-byte query records take the place of the
	        // five 6-byte settings of the set request.
	        int userpwd_length = bAdmin.length + bAdmin_pwd.length;


	        // whole packet - 58 bytes + userpwd_length
	        final int PACKET_LENGTH = 58 + userpwd_length;
	           
	        final int MAGIC_ID_LENGTH = 2;
	        final int MESSAGE_LENGTH = 2;
	        final int MESSAGE_FORMAT_VERSION = 1;
	          
	        int off = 0;
	        buf = new byte[PACKET_LENGTH];
	           
	        // MsgHead - 6 bytes
	        byte[] bMagicId = new byte[]{(byte)0xab, (byte)0xcd};
	        // Length excludes the four bytes of magic id and length field, as in the set request.
	        int length = PACKET_LENGTH - MAGIC_ID_LENGTH - MESSAGE_LENGTH;
	        byte[] bMessageLen = new byte[]{ (byte)0x00, (byte)(length & 0xff)};
	        byte[] bMessageFormatVer = new byte[]{(byte)MESSAGE_FORMAT_VERSION};
	        // A different message type from the set request marks this as the get request.
	        byte[] bMessageType = new byte[]{(byte)0x8a};

	        System.arraycopy(bMagicId, 0, buf, 0, bMagicId.length);
	        off += bMagicId.length;
	        System.arraycopy(bMessageLen, 0, buf, off, bMessageLen.length);
	        off += bMessageLen.length;
	        System.arraycopy(bMessageFormatVer, 0, buf, off, bMessageFormatVer.length);
	        off += bMessageFormatVer.length;
	        System.arraycopy(bMessageType, 0, buf, off, bMessageType.length);
	        off += bMessageType.length;
	           
	        // TLV 0x01 - length 1, value 1
	        byte[] bSystemId = new byte[]{(byte)0x01, (byte)0x01, (byte)0x01};
	           
	        // TLV 0x02 - camera id, 9 bytes plus a terminating zero
	        byte[] bCamIdTag = new byte[]{(byte)0x02};
	        byte[] bSystemIdLength = new byte[]{ (byte)10};
	           
	           
	        // System id and camera id records are the same as in the set request, nine id bytes
	        // plus a NUL.
	        System.arraycopy(bSystemId, 0, buf, off, bSystemId.length);
	        off += bSystemId.length;
	        System.arraycopy(bCamIdTag, 0, buf, off, bCamIdTag.length);
	        off += bCamIdTag.length;
	        System.arraycopy(bSystemIdLength, 0, buf, off, bSystemIdLength.length);
	        off += bSystemIdLength.length;
	        System.arraycopy(bCamId, 0, buf, off, 9);
	        off += 9;
	        byte[] bCamIdEnd = new byte[]{(byte)0x00};
	        System.arraycopy(bCamIdEnd, 0, buf, off, bCamIdEnd.length);
	        off += bCamIdEnd.length;
	        // Credential records as in the set request: tag, string length plus one, bytes and a
	        // NUL terminator.
	        byte[] UserNameTlvLength = new byte[]{(byte)(bAdmin.length+1)};
	        byte[] userName = new byte[]{(byte)0x0e};
	        System.arraycopy(userName, 0, buf, off, userName.length);
	        off += userName.length;
	        System.arraycopy(UserNameTlvLength, 0, buf, off, UserNameTlvLength.length);
	        off += UserNameTlvLength.length;
	        System.arraycopy(bAdmin, 0, buf, off, bAdmin.length);
	        off += bAdmin.length;
	        byte[] wh = new byte[]{(byte)0x00};
	        System.arraycopy(wh, 0, buf, off, wh.length);
	        off += wh.length;
	        
	        UserNameTlvLength = new byte[]{(byte)(bAdmin_pwd.length+1)};
	        userName = new byte[]{(byte)0x0f};
	        System.arraycopy(userName, 0, buf, off, userName.length);
	        off += userName.length;
	        System.arraycopy(UserNameTlvLength, 0, buf, off, UserNameTlvLength.length);
	        off += UserNameTlvLength.length;
	        System.arraycopy(bAdmin_pwd, 0, buf, off, bAdmin_pwd.length);
	        off += bAdmin_pwd.length;
	        wh = new byte[]{(byte)0x00};
	        System.arraycopy(wh, 0, buf, off, wh.length);
	        off += wh.length;
	        
	        /* code no. 1 byte + length 1 byte + value 1 byte */       
	        byte[] bmotionSen = new byte[]{(byte)0x86, (byte)0x01, (byte)0x00};
	        // Each query record names one setting with a length of 1 and a zero value; the device
	        // fills in the values in its reply.
	        byte[] bsoundSen = new byte[]{(byte)0x90, (byte)0x01, (byte)0x00};
	        byte[] bhighTemp = new byte[]{(byte)0xa8, (byte)0x01, (byte)0x00};
	        byte[] blowTemp = new byte[]{(byte)0xa9, (byte)0x01, (byte)0x00};
	        byte[] b_type = new byte[]{(byte)0xaa, (byte)0x01, (byte)0x00};
	        byte[] b_temp = new byte[]{(byte)0xab, (byte)0x01, (byte)0x00};
	        byte[] b_event = new byte[]{(byte)0xac, (byte)0x01, (byte)0x00};
	        byte[] bAlarmOutput = new byte[]{(byte)0xad, (byte)0x01, (byte)0x00};
	        byte[] bvoltageStatus = new byte[]{(byte)0xae, (byte)0x01, (byte)0x00};
	        byte[] bPluguseTimer = new byte[]{(byte)0xb0, (byte)0x01, (byte)0x00};
	        
	        // The order here is the order the records are listed in the request.
	        System.arraycopy(bmotionSen, 0, buf, off, bmotionSen.length);
	        off += bmotionSen.length;
	        System.arraycopy(bsoundSen, 0, buf, off, bsoundSen.length);
	        off += bsoundSen.length;
	        System.arraycopy(bhighTemp, 0, buf, off, bhighTemp.length);
	        off += bhighTemp.length;
	        System.arraycopy(blowTemp, 0, buf, off, blowTemp.length);
	        off += blowTemp.length;
	        System.arraycopy(b_type, 0, buf, off, b_type.length);
	        off += b_type.length;
	        System.arraycopy(b_temp, 0, buf, off, b_temp.length);
	        off += b_temp.length;
	        System.arraycopy(b_event, 0, buf, off, b_event.length);
	        off += b_event.length;
	        System.arraycopy(bAlarmOutput, 0, buf, off, bAlarmOutput.length);
	        off += bAlarmOutput.length;
	        System.arraycopy(bvoltageStatus, 0, buf, off, bvoltageStatus.length);
	        off += bvoltageStatus.length;
	        System.arraycopy(bPluguseTimer, 0, buf, off, bPluguseTimer.length);
	        off += bPluguseTimer.length;
	        // GSS_TLV_STD_MESSAGE_END_MARK, end PKT
	        byte[] mm = new byte[]{(byte)0xfe};
	        // End mark as the last byte, making off equal to the packet length.
	        System.arraycopy(mm, 0, buf, off, mm.length);
	        off += mm.length;
	        
	        InetAddress addr = null;
	        try {
	    	    addr = InetAddress.getByName("127.0.0.1");
	        } catch (UnknownHostException uhe) {
	            Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
	            if (sock != null)
			sock.close();
		    return null;
	        }		
	        // Uses buf.length, which equals PACKET_LENGTH here.
	        DatagramPacket sendPkt = new DatagramPacket(buf, 
                                     buf.length, 
                                     addr, 
                                     6037);
	        DatagramPacket recvPkt = new DatagramPacket(rbuf,
	    		                                        rbuf.length);
	        try {
	            sock.send(sendPkt);				
		    // One reply of up to 1514 bytes, or a timeout after 30 seconds.
		    sock.receive(recvPkt);
	        } catch (InterruptedIOException se) {                         
	        	// A timeout marks cd for resending and sets RESULT_OK with it before returning
	        	// null.
	        	cd.push_resend_status = 1;
				bundle = new Bundle();
        		bundle.putSerializable("CameraData", cd);
        		Intent intent=new Intent();
				intent.putExtras(bundle);
				setResult(Activity.RESULT_OK, intent);
	            Log.i(_TAG, "c sock.receive timeout!!!");
	            if (sock != null)
			sock.close();
		    return null;
	        } catch (IOException e) {
	            Log.e(_TAG, "IOException, ie = " + e.toString());
	            if (sock != null)
			sock.close();
		    return null;
	        } finally {	
	        	// The socket is closed on every path by this finally block.
	        	if (sock != null)
	        		sock.close();
	        }
	        return rbuf;
	    }
	        
	    /**
	     * Reports errors, then builds the screen from any non-null reply. Nothing runs when the
	     * task was cancelled or its dialog is already gone.
	     */
	    @Override
	    protected void onPostExecute(byte [] rbuf) {
	    	if (!cancelled){
	            if(dialog.isShowing()) {
	                            	
	                dialog.dismiss();
	                
               
	                // A null reply shows the load failure, and its OK button closes the activity;
	                // the screen is not built.
	                if(rbuf == null)
	                	new MsgDialog(NewHomeSensor.this, R.string.error, R.string.get_settings_failed,
	                		false, R.string.ok, (dialog, which) ->
	                		finish()
	            	).Show();
	                
	                /* parse ACK msg */
	                else {
	                    int errorId = -1;
	                    // Parsing also saves the typed credentials into cd on success when
	                    // save_admin is 1.
	                    int reason = parseReply(rbuf);
	                    if(reason != 0) {
	                        // Maps 26, 4, 5 and 8 to messages; other codes, including -1 to -3,
	                        // get no message.
	                        switch (reason) {
	                        case 26:
	                        	errorId = R.string.usernameerror;
	                        	break;
	                        case 4:
								errorId = R.string.settings_updated_failed;
								break;
							case 5:
								errorId = R.string.get_settings_failed;
								break;
							case 8:
								errorId = R.string.error;
								break;
	                        default:
	                        	errorId = -1;
	                            break;
	                        }
	                        Log.e(_TAG, "Faield reason = " + reason + ". errId = " + errorId);
	                        // Reason 26 is treated as a credential error, so OK opens the
	                        // credential dialog again instead of closing.
	                        if(reason == 26)
	                        {
	                        	new MsgDialog (NewHomeSensor.this, R.string.error, errorId,false, R.string.ok, (dialog, which) ->
	        	                createDialog(Authentication_dialog).show()
	                        	).Show();
	                        }else if(errorId != -1){
			                        // Known failures other than 26 close the activity when OK is
			                        // pressed.
			                        new MsgDialog (NewHomeSensor.this, R.string.error, errorId, 
			                        		false, R.string.ok, (dialog, which) -> finish()
	                        		).Show();
	                        }
	                    }
	                    // The reply is parsed and the screen built even after a failure code, so
	                    // the controls may show whatever the reply held.
	                    psi = new PushSettingsInfo();
	                    psi.Parse(rbuf);
	    			    showSupportType();
	    			    // Setup is marked done only after showSupportType, which lets the unit
	    			    // radio buttons start marking edits.
	    			    is_init_finish = true;	    			    
	                }
	            }
	        }
	    }
	    
	    /* parse Get push alarm settings reply packet */
	    int parseReply(byte[] pkt) {

	    	// Same header checks and return codes as the set reply parser, but expects message
	    	// type 0x8B and saves credentials on success.
	    	final int GSS_MSG_MAGIC_ID = 0xABCD;
	        if ((pkt[0] != (byte)((GSS_MSG_MAGIC_ID >> 8) & 0xFF)) ||
	        	(pkt[1] != (byte)((GSS_MSG_MAGIC_ID & 0xFF)))) {
	        	Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x",
	    			                      pkt[0],
	    			                      pkt[1]));
	        	return -1;
	        }
	        /*
	         * typedef struct GssMsgHead
	         * {
	         *    UINT16 magic_id;
	         *    UINT16 message_length;
	         *    UINT8 message_format_version;
	         *    UINT8 message_type;
	         * } GssMsgHead;
	         * 
	         */

	        if (1 != pkt[4]) {
	        	Log.e(_TAG, String.format("message format version %d incorrect",
	    			                      pkt[4]));
	        	return -2;
	        }
	        
	        final int GSS_MSG_GET_PUSH_ALARM_SETTINGS_REP = 0x8B;
	        // As in the set parser, only the message type byte decides this check.
	        if (GSS_MSG_GET_PUSH_ALARM_SETTINGS_REP != 0xFF &
	            GSS_MSG_GET_PUSH_ALARM_SETTINGS_REP != Utility.toUnsigned(pkt[5])) {
	        	Log.e(_TAG, String.format("message type %d isn't "
                          + "GSS_MSG_GET_PUSH_ALARM_SETTINGS_REP(%d)",
	    			                      pkt[5],
	    			                      GSS_MSG_GET_PUSH_ALARM_SETTINGS_REP));
	        	return -3;
	        }
	        /*
	         *  skip MsgHeader. Now, pkt[6] is the 1st TLV
	         */
	        int totalLength = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]);
	        // The response code starts as failure and the reason as 1, which is returned when the
	        // reply carries no 0x0a record.
	        byte responseCode = 1;
	        byte failedReason = 1;
	        byte modelId = 0;
	        int i = 6;

	        // Walks the records from byte 6 the same way as the set parser, ignoring unknown tags
	        // without logging.
	        while(i < totalLength)
	        {
	            switch(pkt[i]) {
	            case 0x01://GSS_TLV_STD_SYSTEM_ID:
	        	break;
	            case 0x28:
	                modelId = pkt[i + 2];
	                break;
	            case 0x09:
	                responseCode = pkt[i + 2];
	                break;
	            case 0x0a:
	                failedReason = pkt[i + 2];
	                break;
	            default:
	                break;
	            }
	            // Jumps over tag, length byte and value, with the length read unsigned.
	            i += 2 + Utility.toUnsigned(pkt[i + 1]);
	        }	

	        Log.d(_TAG, "Parse done!");

	        if (0 == responseCode) {
	        	// Stores the credentials that just worked back on cd only when the camera is set
	        	// to save them.
	        	if(1 == cd.save_admin){
	        		cd.save_account = Admin_data[0];
	        		cd.save_password = Admin_data[1];	
	        	}
	        	
	        	Log.i(_TAG, String.format(
	                "Play success! modelID = %d", 
	                modelId
	            ));
	            return 0; /* success */
	        } else {
	        	Log.e(_TAG, String.format(
	                "responseCode = %d, failedReason = %d", 
	                responseCode,
	                failedReason
	            ));
	            // Returns the failure reason, for example 26 when the reply holds 09 01 01 and 0a
	            // 01 1A.
	            return failedReason;    	
	        }
	    }
	    
    }

}
