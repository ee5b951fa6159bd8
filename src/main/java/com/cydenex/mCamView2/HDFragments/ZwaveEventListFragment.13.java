package com.cydenex.mCamView2.HDFragments;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.cydenex.Fragments.SVFragment;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.NewHomeListPage;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.AESUtils;
import com.cydenex.utility.DeviceUtil;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.StringUtils;
import com.cydenex.utility.TemperatureConverter;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.ZwaveDeviceUpdateListener;
import com.cydenex.utility.ZwaveParseData;
import com.triggertrap.seekarc.SeekArc;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ZwaveEventListFragment extends SVFragment implements
		AbsListView.OnScrollListener, ZwaveDeviceUpdateListener.UpdateListener {
	EditText node_name;
	ToggleButton toggleButton[];
	int[] toggle_button_status;
	int toggle_button_switch_status[];
	int switch_position;
	RadioButton switch_on;
	RadioButton switch_off;
	View functionView;
	Handler handler;
	CameraData cd;
	String get_node_name;
	int get_node_name_len;
	int[] set_node_data;
	int muti_switch_value;
	boolean isPushChanged;
	TextView device_type_name;
	int isSiren;
	ZwaveAllInfoData currentZwaveAllInfoData;
	ArrayList<ZwaveAllInfoData.CmdStatus> cmd_Status_list;
	ZwaveAllInfoData.CmdStatus cmd_data_for_muti_switch;
	private int delaySetpointValue;
	Pattern pattern_for_nodeName ;
	Matcher matcher;
	int cursorPos ;
	String tmp_str;
	boolean resetText;
	Long systime;
	int fail_number;
	public ZwaveAllInfoData z_Data;
	public int progress_bt_position;
	int sensor_position;
	boolean is_wait_progress_btn;
	ImageView[] progressButton_array = new ImageView[30];
	ImageView currentProgressBtn;

	boolean support_multilevel_switch;
	int support_door_lock;
	boolean support_alarm;

	boolean is_remove_device;
	boolean is_reSend_cmd;
	boolean thread_done;
	public ZwaveParseData zData_get = new ZwaveParseData();
	String [] Admin_data = new String[2];
	boolean do_parse;
	boolean button_parse_done;
	int thermostat_scale;
	Button update_btn;
	boolean isShowUpdateBtn;
	/**
	 * Builds the dialog for the given id; an id not listed here returns null, so callers must only
	 * pass ids handled below. Each call inflates fresh views, so re-showing a dialog starts with
	 * empty fields.
	 */
	private AlertCustomDialog createDialog(int dialogId) {

		switch (dialogId) {
		// Z-Wave device does not exist
		case 10:
			return new AlertCustomDialog(getActivity())
					.setTitle(R.string.zwave_not_exist)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
													 int button) {

								}
							}).setCancelButtonGone().create();



		// operation failed
		case 12:
			return new AlertCustomDialog(getActivity())
					.setTitle(R.string.zwave_operation_failed)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog,
													 int button) {

								}
							}).setCancelButtonGone().create();

		// authentication
		case 9:
			LayoutInflater authovserFactory = LayoutInflater.from(getActivity());
			final View authenticationEntry = authovserFactory.inflate(R.layout.authentication_dialog, null);
			final EditText username_edit = (EditText) authenticationEntry
					.findViewById(R.id.username_edit);
			final EditText password_edit = (EditText) authenticationEntry
					.findViewById(R.id.password_edit);

			return new AlertCustomDialog(getActivity())
					.setTitle(R.string.authentication)
					.setView(authenticationEntry)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
													 int button) {
									// Both fields go through AESUtils before being stored, so
									// Admin_data and the copies saved on cd hold the processed
									// strings, not the typed text. An empty username is checked
									// after this step.
									Admin_data[0] = AESUtils.encryptDecryptString(username_edit.getText().toString().getBytes());
									Admin_data[1] = AESUtils.encryptDecryptString(password_edit.getText().toString().getBytes());

								   if(cd!=null)
								   {
									   // 確認帳號是否為空
									   if(Admin_data[0] == null||Admin_data[0].equals(""))
									   {
											new MsgDialog(getActivity(),R.string.error,R.string.authnotnull,
													false,R.string.ok, new android.content.DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													createDialog(9).show();
												}
											}).Show();
									   }
									   else
									   {
										   // The command is sent again only when is_reSend_cmd is
										   // already true. The progress indicator, timestamp and
										   // waiting flag are set before Button_parse starts, so
										   // the thread sees a waiting state from its first check.
										   if(is_reSend_cmd){
											   currentProgressBtn.setVisibility(View.VISIBLE);
												systime=System.currentTimeMillis();
												is_wait_progress_btn=true;
												new Button_parse().start();
												   // The entered credentials are stored on the
												   // CameraData before the command task runs, so the
												   // task can read them from cd.
												   cd.save_account = Admin_data[0];
												   cd.save_password = Admin_data[1];
												   new zwave_binery_on_off().execute(cd.camId);
												   is_reSend_cmd = true;
										   }
									   }
								   }
								   else
								   {
									   Log.e("mCamView-ZwaveEventList","Error - CameraData is NULL");
									   is_reSend_cmd = false;
								   }
									// The keyboard is hidden on every exit path (OK, Cancel, back
									// key), because the edit fields lose their window once the
									// dialog closes.
									InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
											Context.INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(username_edit.getWindowToken(), 0);
								}
							})
					.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
											Context.INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(username_edit.getWindowToken(), 0);
									// Cancelling or backing out clears is_reSend_cmd, so a later
									// OK on a new dialog will not resend.
									is_reSend_cmd = false;
								}
							})
					// Cancel button - when click the phone's back key
					.overrideCustomCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
									Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(username_edit.getWindowToken(), 0);
							is_reSend_cmd = false;
							dialog.dismiss();
						}
					})
					.create();

		// force removal of the device
		case 14:
			return new AlertCustomDialog(getActivity())
					.setTitle(R.string.zwave_force_to_remove_this_zwave_device)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
													 int button) {
									// The loading dialog appears before the command goes out.
									// is_remove_device is set after the send, to mark that the
									// next reply belongs to a removal.
									showLoadingDialog();
									send_zwave_cmd(168);
									is_remove_device = true;
								}

							})
					.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
													 int button) {
								}
							}).create();
		// getting the device info failed
		case 8:
			return new AlertCustomDialog(getActivity())
					.setTitle(R.string.get_zwave_info_failed)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
													 int button) {

									// Pending handler work is dropped before the fragment closes,
									// so no queued callback runs against a finished fragment.
									if(handler!=null)
									{
										handler.removeCallbacksAndMessages(null);
									}
									finish();

								}
							}).setCancelButtonGone().create();

		// setpoint / siren / door chime
		case 13:
			LayoutInflater factory5 = LayoutInflater.from(getActivity());
			final View textEntryView5 = factory5.inflate(R.layout.zwave_thermostat_dialog, null);
			final EditText temperature_edit = (EditText) textEntryView5.findViewById(R.id.temperature_edit);
			TextView title_txt = (TextView)textEntryView5.findViewById(R.id.title_txt);
			TextView message_txt = (TextView)textEntryView5.findViewById(R.id.message_txt);
			// 溫度調整的seekArc

			RelativeLayout seekArcLayout = (RelativeLayout)textEntryView5.findViewById(R.id.seekArcLayout);

			SeekArc seekArc = (SeekArc) textEntryView5.findViewById(R.id.seekArc);
			final TextView progressText = (TextView) textEntryView5.findViewById(R.id.progressText);
			final TextView leftDegree = (TextView) textEntryView5.findViewById(R.id.leftDegree);
			final TextView rightDegree = (TextView) textEntryView5.findViewById(R.id.rightDegree);
			final ImageView thermostatBackground = (ImageView) textEntryView5.findViewById(R.id.thermostatBackground);
			final ImageView thermostat_on = (ImageView) textEntryView5.findViewById(R.id.thermostat_on);
			// The end labels follow the display scale. 0 means Fahrenheit and any other value
			// means Celsius, the same test used throughout this dialog.
			leftDegree.setText(cd.temperature_scale_is_Celsius == 0 ? "43°F" : "6°C");
			rightDegree.setText(cd.temperature_scale_is_Celsius == 0 ? "82" : "28");
			final TextView switchDegree = (TextView) textEntryView5.findViewById(R.id.switchDegree);
			switchDegree.setText(cd.temperature_scale_is_Celsius == 0 ? "°F" : "°C");

			switchDegree.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Flipping the scale writes to cd, so the choice outlives the dialog. The arc
					// position does not move; only the number shown is recalculated for the new
					// scale.
					if (cd.temperature_scale_is_Celsius == 0) {
						cd.temperature_scale_is_Celsius = 1;
					} else {
						cd.temperature_scale_is_Celsius = 0;
					}
					int value = convertThermometerSeekArcProgressByScale(seekArc.getProgress());
					String scaleStr = (cd.temperature_scale_is_Celsius == 0 ? "°F" : "°C");
					progressText.setText(String.valueOf(value) + scaleStr);
					leftDegree.setText(cd.temperature_scale_is_Celsius == 0 ? "43°F" : "6°C");
					rightDegree.setText(cd.temperature_scale_is_Celsius == 0 ? "82" : "28");
					switchDegree.setText(cd.temperature_scale_is_Celsius == 0 ? "°F" : "°C");

				}
			});

			// isSiren is set only when one of these feature combinations matches. If none does, it
			// keeps its earlier value, and 0 selects the thermostat layout below.
			if(cmd_data_for_muti_switch!=null)
			{
				// Alarm, buzzer and multilevel switch together select siren type 1, which takes a
				// sound number from 1 to 6.
				if(cmd_data_for_muti_switch.support_alarm == 1 && cmd_data_for_muti_switch.support_buzzer ==1
						&& cmd_data_for_muti_switch.support_multilevel_switch ==1)
				{
					title_txt.setText(R.string.siren_control);
					message_txt.setText(R.string.choose_alarm_sound);
					temperature_edit.setHint("1~6");
                    temperature_edit.setText("");
					isSiren = 1;
				}
				else if(cmd_data_for_muti_switch.support_access_control == 2
						&& cmd_data_for_muti_switch.support_alarm == 1
						&& cmd_data_for_muti_switch.support_buzzer ==1)
				{
					title_txt.setText(R.string.siren_control);
					message_txt.setText(R.string.choose_alarm_sound);
					temperature_edit.setHint("1~6");
                    temperature_edit.setText("");
					isSiren = 2;
				}
				else if(cmd_data_for_muti_switch.support_access_control == 4
						&& cmd_data_for_muti_switch.support_alarm == 1
						&& cmd_data_for_muti_switch.support_buzzer ==1)
				{
					title_txt.setText(R.string.abus_doorchime_control);
					message_txt.setText(R.string.abus_doorchime_choose_sound);
					temperature_edit.setHint("1~4");
                    temperature_edit.setText("");
					isSiren = 3;
				}

			}
			// on/off state of the air conditioner
			final AtomicBoolean ab = new AtomicBoolean(false);
			if(z_Data.airStatus == 0){
				ab.set(false);
			}else{
				ab.set(true);
			}

				// Only the thermostat case hides the number field and shows the arc. The siren and
				// chime cases keep the text entry.
				if(isSiren == 0)
				{
					if(DeviceUtil.checkIsSetpointThermostatAndSupportOnOff(z_Data))
					{
						thermostat_on.setVisibility(View.VISIBLE);
						// When the unit starts off, the arc is hidden and the wheel is drawn in
						// its off state, so no setpoint can be picked until it is switched on.
						if(ab.get()){
	                        thermostat_on.setBackgroundResource(R.drawable.airc_on);
	                    }else{
	                        thermostat_on.setBackgroundResource(R.drawable.airc_off);
	                        thermostatBackground.setBackgroundResource(R.drawable.zwave_thermostat_wheel_off);
	                        seekArc.setVisibility(View.INVISIBLE);
	                    }
						thermostat_on.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Each tap flips the stored state and redraws the icon, the wheel
								// and the arc visibility to match.
								ab.set(!ab.get());
								if(ab.get()){
			                        thermostat_on.setBackgroundResource(R.drawable.airc_on);
			                        thermostatBackground.setBackgroundResource(R.drawable.zwave_thermostat_wheel);
			                        seekArc.setVisibility(View.VISIBLE);
			                    }else{
			                        thermostat_on.setBackgroundResource(R.drawable.airc_off);
			                        thermostatBackground.setBackgroundResource(R.drawable.zwave_thermostat_wheel_off);
			                        seekArc.setVisibility(View.INVISIBLE);
			                    }
							}
						});
					}

					// 為溫度調整設置監聽器
					temperature_edit.setVisibility(View.GONE);
					seekArcLayout.setVisibility(View.VISIBLE);
					setupSeekArc(seekArc, progressText);
				}

			// A final copy of the arc is kept so the OK handler can read its progress.
			final SeekArc seekArcForSave = seekArc;
			return new AlertCustomDialog(getActivity()).setView(textEntryView5)
					.setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							int value=0;
							// An empty field leaves value at 0. That is outside every accepted
							// range, so an empty entry shows the range error.
							if(temperature_edit.getText().length()>0){
								value = Integer.valueOf(temperature_edit.getText().toString());
							}


							if(isSiren == 1)
							{
								if(value>=1 && value<=6)
								{
									// Siren type 1 stores the chosen sound in muti_switch_value;
									// the command itself is sent with 0 in that slot.
									muti_switch_value = value;
									if(currentProgressBtn!=null){
										// show the progress indicator while waiting for the reply
										currentProgressBtn.setVisibility(View.VISIBLE);
										systime=System.currentTimeMillis();
										is_wait_progress_btn=true;

										new Button_parse().start();

									}


									send_zwave_cmd(11,
											z_Data.node_id,cmd_data_for_muti_switch.cmd_class,0,0,0);
								}
								else{
									new MsgDialog(getActivity(),R.string.error,R.string.siren_valueRange,
											false, R.string.ok, new android.content.DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// Dismissing the range error clears the waiting flag,
											// so no progress wait is left pending.
											is_wait_progress_btn = false;
										}
									}).Show();
								}
							}
							else if(isSiren == 2)
							{

								if(temperature_edit.getText().length()>0){
									value = Integer.valueOf(temperature_edit.getText().toString());
								}
								if(value>=1 && value<=6)
								{
									muti_switch_value = value;
									if(currentProgressBtn!=null){
										// show the progress indicator while waiting for the reply
										currentProgressBtn.setVisibility(View.VISIBLE);
										systime=System.currentTimeMillis();
										is_wait_progress_btn=true;

										new Button_parse().start();

									}


									// Siren type 2 passes the chosen sound directly in the
									// command, unlike type 1.
									send_zwave_cmd(14,
											z_Data.node_id,cmd_data_for_muti_switch.cmd_class,value,0,0);
								}
								else{
									new MsgDialog(getActivity(),R.string.error,R.string.philio_siren_valueRange,
											false, R.string.ok, new android.content.DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {

											is_wait_progress_btn = false;
										}
									}).Show();
								}
							}
							else if(isSiren == 3)
							{
								if(value>=1 && value<=4)
								{
									muti_switch_value = value;
									// The chime sends with currentZwaveAllInfoData.node_id rather
									// than z_Data, and shows no progress indicator.
									send_zwave_cmd(14,
											currentZwaveAllInfoData.node_id,cmd_data_for_muti_switch.cmd_class,value,0,0);
								}
								else{
									new MsgDialog(getActivity(),R.string.error,R.string.abus_siren_valueRange,
											false, R.string.ok, new android.content.DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {

										}
									}).Show();
								}
							}
							else{
								// The arc progress is first turned into a degree value on the
								// scale now shown.
								int progressValue = convertThermometerSeekArcProgressByScale(seekArcForSave.getProgress());
								int setpointValue;
								// Fahrenheit readings are converted to Celsius and rounded before
								// sending; for example 77°F becomes 25. Celsius values are sent as
								// they are.
								if(cd.temperature_scale_is_Celsius == 0){ // Fahrenheit: send the value in Celsius
									setpointValue = (int) Math.round((new TemperatureConverter(progressValue, TemperatureConverter.TEMPERATURE_TYPE.Fahrenheit))
											.toCelsius());
								}else{
									setpointValue = progressValue;
								}
								// The setpoint is also stored in delaySetpointValue so later code
								// can use it after the reply.
								delaySetpointValue = setpointValue;
								is_wait_progress_btn = true;
								Button_parse b = new Button_parse();
								if(currentProgressBtn!=null){
									// show the progress indicator while waiting for the reply
									currentProgressBtn.setVisibility(View.VISIBLE);
									systime=System.currentTimeMillis();
									is_wait_progress_btn=true;

									b.start();

								}
								// Thermostats that support on/off send command 996 with the power
								// state taken from ab. All others send 995 with a fixed 0 in that
								// slot.
								if(DeviceUtil.checkIsSetpointThermostatAndSupportOnOff(z_Data))
								{
									send_zwave_cmd(996,
											z_Data.node_id,
											ab.get() ? 1 : 0,
											thermostat_scale,
											setpointValue);
								}
								else
								{
									send_zwave_cmd(995,
											z_Data.node_id,
											0,
											thermostat_scale,
											setpointValue);
								}
							}
						}
					})
					.setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int whichButton) {
							// Cancel and back both hide the progress button at
							// progress_bt_position and clear every wait and parse flag, so a
							// running Button_parse sees nothing left to wait for.
							if(progressButton_array[progress_bt_position] !=null){
								progressButton_array[progress_bt_position].setVisibility(View.GONE);
							}
							is_wait_progress_btn=false;
							thread_done=false;
							do_parse=false;
							button_parse_done = false;
						}}).overrideCustomCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							if(progressButton_array[progress_bt_position] !=null){
								progressButton_array[progress_bt_position].setVisibility(View.GONE);
							}
							is_wait_progress_btn=false;
							thread_done=false;
							do_parse=false;
							button_parse_done = false;
							dialog.dismiss();
						}
					}).setCancelable(false).create();
			

		// push condition of a switch
		case 6:
			
			LayoutInflater factory2 = LayoutInflater
					.from(getActivity());
			final View textEntryView2 = factory2.inflate(
					R.layout.zwave_switch_condition_push, null);
			switch_on = (RadioButton) textEntryView2.findViewById(R.id.switch_on_radio);
			switch_off = (RadioButton) textEntryView2.findViewById(R.id.switch_off_radio);
			
			// A door lock relabels the two choices as lock and unlock; the stored values stay the
			// same.
			if(1==cmd_Status_list.get(switch_position).support_door_lock)
			{
				switch_on.setText(R.string.lock);
				switch_off.setText(R.string.unlock);
				
			}
			
			// The values 255, 99 and -1 all show the "on" choice as selected; anything else
			// selects "off".
			if(255==toggle_button_switch_status[switch_position]||99==toggle_button_switch_status[switch_position]||-1==toggle_button_switch_status[switch_position])
			{
				switch_on.setChecked(true);
				switch_off.setChecked(false);
			}
			else
			{
				switch_on.setChecked(false);
				switch_off.setChecked(true);
			}

			return new AlertCustomDialog(
					getActivity())
					.setTitle(R.string.zwave_push)
					.setView(textEntryView2)
					.setNeutralButton(R.string.admin_date_disable,new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							// the clicked toggle button is disabled
							isShowUpdateBtn = true;
							toggle_button_switch_status[switch_position] = 0;
							toggle_button_status[switch_position] = 0;
							toggleButton[switch_position].setChecked(false);
							isPushChanged = true;// 設定狀態後續必須做update
						}	
						}).setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int whichButton) {
								isShowUpdateBtn = true;
								
								if ((switch_on.isChecked() == true))
								{
									// OK stores 255 for on and 0 for off, and marks the push as
									// enabled with status 1.
									toggle_button_switch_status[switch_position] = 255;
								} else {
									toggle_button_switch_status[switch_position] = 0;
								}
								
								toggle_button_status[switch_position] = 1;
								
								if(isShowUpdateBtn)
								{
									update_btn.setVisibility(View.VISIBLE);
								}
								isPushChanged = true;
							}	
						}).setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int whichButton) {
								isShowUpdateBtn = false;
								
								 // Cancel only unticks the toggle when no push condition was saved
								 // earlier (status not 1), so backing out of a new setup leaves it
								 // off.
								 if ((toggle_button_status[switch_position]!= 1))
								{
									toggle_button_status[switch_position] = 0;
									toggleButton[switch_position].setChecked(false);

								} else
								{
									toggle_button_status[sensor_position] = 1;
								}
							}
						}).overrideCustomCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								if (toggle_button_status[switch_position] != 1) {
									toggle_button_status[switch_position] = 0;
									toggleButton[switch_position].setChecked(false);
								} else {
									toggle_button_status[sensor_position] = 1;
								}
								dialog.dismiss();
							}
						}).setCancelable(false).create();
			
			
		// another Z-Wave operation is being processed
		case 17:
			
			// This dialog uses functionView's context, not getActivity(), so functionView must
			// already exist when id 17 is shown.
			String conflict_process_title = getResources().getString(R.string.zwave_comfilicted_processing);
			return new AlertCustomDialog(functionView.getContext())
					.setTitle(conflict_process_title)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
													 int button) {
									
									if(handler!=null)
									{
										handler.removeCallbacksAndMessages(null);
									}

						}

							}).setCancelButtonGone().create();
			
		// rename the device
		case 0:
			LayoutInflater factory = LayoutInflater.from(getActivity());
			final View textEntryView = factory.inflate(R.layout.zwave_change_node_name, null);
			node_name = (EditText) textEntryView.findViewById(R.id.node_name);
			// The email address input type offers a keyboard without auto-capitalisation or
			// suggestions.
			node_name.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			
			device_type_name = (TextView)textEntryView.findViewById(R.id.support_type_name_txt);
			device_type_name.setVisibility(View.GONE);
			
			// restores the previous text when the inserted characters do not match pattern_for_nodeName
			final TextWatcher watcher = new TextWatcher() 
			{

				@Override
				public void afterTextChanged(Editable s) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,int count, int after) {
					// The text before the edit and the cursor position are saved only when the
					// change is not a restore, so the copy to restore always holds the last
					// accepted text.
					if(!resetText){
						cursorPos = node_name.getSelectionEnd();
						tmp_str = s.toString();
						}
				}
				@Override
				public void onTextChanged(CharSequence s, int start,int before, int count) {
					// Only insertions of two or more characters at once, such as a paste, are
					// checked against pattern_for_nodeName. Single typed characters are not
					// checked here. The inserted part is taken from the saved cursor position to
					// the end; for example "ab" with the cursor at 2 plus a pasted "xy" gives
					// "xy".
					if (!resetText) {
						int ctr = s.toString().length();
						if ((ctr - tmp_str.length() >= 2)) {
							String new_character = s.toString().substring(cursorPos, ctr);
							if (!pattern_for_nodeName.matcher(new_character).matches()) {
								// resetText is set before setText because setText triggers this
								// watcher again. That nested call then just clears the flag
								// instead of checking again.
								resetText = true;
								node_name.setText(tmp_str);
								node_name.invalidate();
								}
							}
					} else {
							resetText = false;
							}
				}
			};
			node_name.addTextChangedListener(watcher);

			return new AlertCustomDialog(getActivity())
					.setTitle(getResources().getString(R.string.rename_the_zwave_device))
					.setView(textEntryView)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int button)
								{
									get_node_name = node_name.getText().toString();
									// The length is counted in encoded bytes, not characters, and
									// these are the bytes written into the command below.
									get_node_name_len=(StringUtils.encodeNamebyGSSc(get_node_name)).length;
									  if(NewHomeListPage.Debug_only)
									  Log.i("mCamView-ZwaveEventList","len = "+get_node_name_len+"get_node_name ="+get_node_name);
								
                                    // check for a duplicate name
                                    int size = zData_get.ZwaveAllInfoDataArray.size();
                                    boolean isSame = false;
                                    // The name is compared without regard to case against every
                                    // known device, including the one being renamed, so keeping
                                    // the current name is rejected as a duplicate.
                                    for (int i = 0; i <size; i++){
                                        if (get_node_name.equalsIgnoreCase(zData_get.ZwaveAllInfoDataArray.get(i).node_name)){
                                            isSame = true;
                                            break;
                                        }
                                    }

                                    if(isSame)
                                    {
                                        new AlertCustomDialog(getActivity())
                                                .setTitle(R.string.device_name_can_not_be_the_same)
                                                .setPositiveButton(R.string.ok,
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int button) {
                                                                createDialog(0).show();
                                                            }
                                                        }).create().show();
                                    }
                                    else if((1!=get_node_name_len)&& (!get_node_name.equalsIgnoreCase(""))&& (!get_node_name.trim().equalsIgnoreCase("")))
									{
										if(20<get_node_name_len)
										{
											createDialog(5).show();
										}
										else
										{
											// The buffer is an 8-slot header plus the name bytes.
											// For a 5-byte name it has 13 slots: slot 3 holds 9
											// (length plus 4), slot 7 the node id, and slots 8 to
											// 12 the name.
											set_node_data = new int[(get_node_name_len+4)+4];

											set_node_data[0] = 0;
											set_node_data[1] = 209;
											set_node_data[2] = 0;
											set_node_data[3] = (get_node_name_len+4);
											set_node_data[4] = 0;
											set_node_data[5] = 0;
											set_node_data[6] = 0;

											set_node_data[7] = z_Data.node_id;
											int j=0;
											byte[] get_name_by_byte = StringUtils.encodeNamebyGSSc(get_node_name);
											for(int i=8;i<((get_node_name_len+8));i++)
											{
												// Bytes are widened to int with sign, so encoded
												// bytes of 0x80 and above are stored as negative
												// values.
												set_node_data[i] = get_name_by_byte[j];
												j++;
											}

											showLoadingDialog();//顯示圈圈圖示

											// The name is not passed here; command 2 is sent after
											// set_node_data is filled, so the buffer must be
											// complete first.
											send_zwave_cmd(2,0,0,0,0,0);

										}
									}
									else
									{
										new AlertCustomDialog(getActivity())
												.setTitle(R.string.setting_sensor_value_not_null_for_zwave_name)
												.setPositiveButton(R.string.ok,
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface dialog, int button) {
																createDialog(0).show();
															}
														}).create().show();
									}
								}
							})
					.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
								}
							}).create();
			
		// setting failed
		case 3:
			String setup_failed  = getResources().getString(R.string.set_zwave_failed);
			// A failure count of 5 adds the "operation in progress" text to the failure title.
			if(5==fail_number)
			{
				String conflict_failed_message  = getResources().getString(R.string.zwave_comfilicted_processing);
				setup_failed = (getResources().getString(R.string.set_zwave_failed)+" ( "+conflict_failed_message +" ) " );
			}
			        
			return new AlertCustomDialog(getActivity())
					.setTitle(setup_failed)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int button) {

									if(handler!=null)
									{
										handler.removeCallbacksAndMessages(null);
									}
								}
							}).setCancelButtonGone().create();
		// time out
		case 1:
			
			return new AlertCustomDialog(getActivity())
					.setTitle(R.string.zwave_time_out)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int button) {
								}
					}).setCancelButtonGone().create();
			
		// node name too long
		case 5:
			return new AlertCustomDialog(getActivity())
					.setTitle(R.string.nodeNameExceedsMaxLength)
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int button) {
											
								}
							}).setCancelButtonGone().create();
		}
		return null;
	}

}
