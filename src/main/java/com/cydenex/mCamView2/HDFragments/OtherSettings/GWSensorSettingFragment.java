/*
 * Shows and edits a device's sensor alarm settings (sound and motion sensitivity, temperature
 * bounds and unit) by exchanging request and reply datagrams with a peer on the loopback host,
 * port 6037. onCreateView either runs GetPushSettingsinfoTask with stored credentials or first
 * asks for them through createDialog. The get reply is parsed into a PushSettingsInfo, and
 * showSupportType copies it into fields and builds the controls. User edits change those same
 * fields and reveal the update button, whose visibility also serves as the unsaved-changes flag
 * that backEvent checks. Saving validates the bounds and runs SetPushSettingsTask, which encodes
 * the fields into a set request and closes the screen on success or after an error dialog.
 */
package com.cydenex.mCamView2.HDFragments.OtherSettings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.cydenex.Fragments.SVFragment;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.NewHomeListPage;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.SplashScreen;
import com.cydenex.utility.AESUtils;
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

public class GWSensorSettingFragment extends SVFragment
{
	static final String _TAG = "GWSensorSettingFragment";

	/**
	 * Copied from sensor_event at the end of showSupportType and written into cd.push_event before
	 * each set request.
	 */
	int sensor_trigger;
	/**
	 * Index 0 holds the account and index 1 the password. Both tasks send them as ASCII bytes, and
	 * a successful get reply copies them into cd when save_admin is 1.
	 */
	String[] Admin_data = new String[2];

	private static final String UTF8 = "UTF-8";
	/**
	 * The id createDialog builds a prompt for; createDialog returns null for any other id.
	 */
	private static final int Authentication_dialog = 0;
	Bundle bundle;
	Bundle bundle_return;
	CameraData cd;

    /**
     * Each flag is set by the first onItemSelected of its spinner, so only later selections reveal
     * the update button.
     */
    boolean is_first_motion_for_spinner = false;
    boolean is_first_sound_for_spinner = false;
    /**
     * Becomes true only after showSupportType has built the screen from a get reply; the unit
     * radio buttons reveal the update button only from then on.
     */
    boolean is_init_finish = false;

	TextView temp_ui;
	TextView current_temp_ui;
	TextView high_ui;
	TextView low_ui;
	TextView sound_ui;
	TextView montion_ui;

	TextView unit_ui;

	TextView hight_scale;
	TextView low_scale;
	TextView sound_sen_ui;
	EditText higher;
	EditText lower;

	RadioButton p_temp_unit_c;
	RadioButton p_temp_unit_f;

	Button sensor_update_bt;

	int sound_alarm;
	/**
	 * This and new_motion_alarm are the sensitivities SetPushSettingsTask actually sends. The
	 * spinners set them to position plus one, so they hold the loaded values until the user picks
	 * another item.
	 */
	int new_sound_alarm;
	int temperature_alarm;
	int motion_alarm;
	int new_motion_alarm;
	public static int set_account = 0;
	int sensor_event;
	int current_temperature;
	int high_temperature;
	int low_temperature;
	/**
	 * Loaded from the reply, then changed by the unit radio buttons. It selects which bound range
	 * is checked and is sent as its own variable in the set request.
	 */
	int temperature_type;
	int push_resend_status;
	ZwaveShareData shareData = ZwaveShareData.instance();
	PushSettingsInfo psi;

    /**
     * Read from the "isFromSubcam" argument with a default of true; when false, showSupportType
     * replaces the title with the gateway sensor string.
     */
    boolean isFromSubCam = false;

	@Override
	public void onBackPressed()
	{
		// backEvent either finishes directly or opens a save prompt, and super.onBackPressed runs
		// after it in both cases.
		backEvent();
		super.onBackPressed();
	}

	/**
	 * Callers must put a CameraData under "CameraData" in args, because onCreateView casts it and
	 * reads its fields without a null check.
	 */
	public static GWSensorSettingFragment newInstance(Bundle args) {
		GWSensorSettingFragment f = new GWSensorSettingFragment();
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.new_home_sensor, container, false);
		setSVFragmentView(view);
		ViewGroup vg = (ViewGroup) view.findViewById(R.id.linearLayout1);
		setupCustomTextFont(vg);

		bundle = getArguments();
		sensor_trigger = 0;
		cd = (CameraData) bundle.getSerializable("CameraData");

        isFromSubCam = bundle.getBoolean("isFromSubcam", true);

		Admin_data[0] = cd.save_account;
		Admin_data[1] = cd.save_password;
		// A null or empty registerId is filled in before any request is built.
		if (null == cd.registerId || cd.registerId.equals(""))
			cd.registerId = SplashScreen.registrationId;

		if (NewHomeListPage.Debug_only) {
			Log.i(_TAG,"save admin account === " + Admin_data[0]);
			Log.i(_TAG,"sensor_event === " + sensor_event);
			Log.i(_TAG,"sensor_registerID === " + cd.registerId);
		}

		// Credentials are requested when the admin account is meant to be saved but is absent, or
		// when the saved account is empty. Otherwise, settings are fetched right away using the
		// stored credentials. A null save_account also requests credentials.
		if (((Admin_data[0] == null) && (cd.save_admin == 1))
				|| (cd.save_account == null) || (cd.save_account.equals("")))
		{
			// The keyboard is forced open so the credential dialog can be typed into at once; both
			// dialog buttons hide it again.
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
			createDialog(Authentication_dialog).show();
		} else {
			// cd.camId becomes the id whose first nine bytes doInBackground copies into the
			// request.
			new GetPushSettingsinfoTask().execute(cd.camId);
			Log.i(_TAG,"Admin_data[0] not null ");
		}

		return view;
	}

	/**
	 * Reads every value from psi, so it must run only after GetPushSettingsinfoTask has parsed a
	 * reply into psi; the task calls it from onPostExecute.
	 */
	public void showSupportType() {
		montion_ui = (TextView) findViewById(R.id.montion_txt);
		montion_ui.setSelected(true);
		sound_sen_ui = (TextView) findViewById(R.id.sound_sen_txt);
		sound_sen_ui.setSelected(true);
		current_temp_ui = (TextView) findViewById(R.id.current_txt);
		current_temp_ui.setSelected(true);
		unit_ui = (TextView) findViewById(R.id.unit_txt);
		unit_ui.setSelected(true);
		high_ui = (TextView) findViewById(R.id.high_txt);
		high_ui.setSelected(true);
		low_ui = (TextView) findViewById(R.id.low_txt);
		low_ui.setSelected(true);

		hight_scale = (TextView) findViewById(R.id.hight_scale);
		low_scale = (TextView) findViewById(R.id.low_scale);

        if (!isFromSubCam) {
            TextView tv = (TextView) findViewById(R.id.sensor_title);
        	tv.setText(R.string.gateway_sensor);
        }

		// These fields become the working copy: edits change them and SetPushSettingsTask encodes
		// them, so psi is not read again after this.
		sound_alarm = psi.sound_alarm;
		motion_alarm = psi.motion_alarm;
		current_temperature = psi.current_temperature;
		high_temperature = psi.high_temperature;
		low_temperature = psi.low_temperature;
		temperature_type = psi.temperature_type;
		temperature_alarm = psi.temperature_alarm;

		Log.i(_TAG,"motion_alarm = " + motion_alarm);
		Log.i(_TAG,"sound_alarm = " + sound_alarm);
		Log.i(_TAG,"current_temperature = " + current_temperature);

		Button back = (Button) findViewById(R.id.back_bt);
		back.setSelected(true);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backEvent();
			}
		});

		sensor_update_bt = (Button) findViewById(R.id.update_bt);
		sensor_update_bt.setSelected(true);
		// Stays hidden until the user touches a bound field, picks a different spinner item or
		// clicks a unit, so its visibility doubles as the pending-edit flag that backEvent reads.
		sensor_update_bt.setVisibility(View.INVISIBLE);
		sensor_update_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != cd) {
					cd.push_event = sensor_trigger;
					// temperature_type 0 means Celsius, with bounds of -40 to 115. Any other value
					// is treated as Fahrenheit, with bounds of -40 to 239. Non-numeric text such
					// as "-" shows the range message.
					if (0 == temperature_type) {
						// An empty field stops the save before any parsing, and the message shown
						// names the Celsius limits.
						if (higher.getText().toString().equals("")) {
							MsgDialog msg = new MsgDialog(getActivity(),
									R.string.C_higherandLowerBoundValueRange);
							msg.Show();
							return ;
						} else {
                            high_temperature = Utility.parseBound(higher.getText()
                                    .toString());
							if (lower.getText().toString().equals("")) {
								MsgDialog msg = new MsgDialog(getActivity(),
										R.string.C_higherandLowerBoundValueRange);
								msg.Show();
								return ;
							} else {
								low_temperature = Utility.parseBound(lower.getText()
										.toString());
                                // Both bounds are range-checked before their order is compared;
                                // for example, in Celsius a high of 120 fails here even when the
                                // low is valid.
                                if (high_temperature < -40 ||
                                        high_temperature > 115 ||
                                        low_temperature < -40 ||
                                        low_temperature > 115) {
                                    MsgDialog msg = new MsgDialog(getActivity(),
                                            R.string.C_higherandLowerBoundValueRange);
                                    msg.Show();
                                    return ;
                                }
                            }
                        }
                    } else {
                        if (higher.getText().toString().equals("")) {
                            MsgDialog msg = new MsgDialog(getActivity(),
                                    R.string.F_higherandLowerBoundValueRange);
                            msg.Show();
                            return ;
                        } else {
                            high_temperature = Utility.parseBound(higher.getText()
                                    .toString());
                            if (lower.getText().toString().equals("")) {
                                MsgDialog msg = new MsgDialog(getActivity(),
                                        R.string.F_higherandLowerBoundValueRange);
                                msg.Show();
                                return ;
                            } else {
                                low_temperature = Utility.parseBound(lower.getText()
                                        .toString());
                                if (high_temperature < -40 ||
                                        high_temperature > 239 ||
                                        low_temperature < -40 ||
                                        low_temperature > 239) {
                                    MsgDialog msg = new MsgDialog(getActivity(),
                                            R.string.F_higherandLowerBoundValueRange);
                                    msg.Show();
                                    return ;
                                }
                            }
                        }
                    }

                    // Equal bounds pass, while a low of 35 with a high of 30 is rejected. Nothing
                    // is sent until every check has passed.
                    if (low_temperature > high_temperature) {
						MsgDialog msg = new MsgDialog(getActivity(),
								R.string.higherBoundValueCannotLessThanLowerBoundValue);
						msg.Show();
						return ;
					}

					// The task sends the current field values, including the spinner values in
					// new_sound_alarm and new_motion_alarm.
					new SetPushSettingsTask().execute(cd.camId);
					Log.i(_TAG,"push save trigger == " + cd.push_event);
				} else {
					Log.e(_TAG, "Error - CameraData is NULL");
					return;
				}
			}
		});

		p_temp_unit_c = (RadioButton) findViewById(R.id.p_c);
		p_temp_unit_c.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
                if (is_init_finish)
                    sensor_update_bt.setVisibility(View.VISIBLE);
                // Only the unit, hints and scale labels change; typed bounds are not converted, so
                // 100 entered in Celsius stays 100 and is then checked against the Fahrenheit
                // range.
                temperature_type = 0;
                higher.setHint("-40 ~ 115");
                lower.setHint("-40 ~ 115");
                hight_scale.setText(getResources().getString(R.string.c));
                low_scale.setText(getResources().getString(R.string.c));
			}
		});
		p_temp_unit_f = (RadioButton) findViewById(R.id.p_f);
		p_temp_unit_f.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
                if (is_init_finish)
                    sensor_update_bt.setVisibility(View.VISIBLE);
                temperature_type = 1;
                higher.setHint("-40 ~ 239");
                lower.setHint("-40 ~ 239");
                hight_scale.setText(getResources().getString(R.string.f));
                low_scale.setText(getResources().getString(R.string.f));
			}
		});

		Spinner sound_sp = (Spinner) findViewById(R.id.sound_sp);
		ArrayAdapter<CharSequence> sensitivity = ArrayAdapter
				.createFromResource(getActivity(), R.array.sensitivity,
						R.layout.room_spinner_item);
		sensitivity.setDropDownViewResource(R.layout.spinner_layout);
		sound_sp.setAdapter(sensitivity);
		// Sensitivities 1 to 10 map to spinner positions 0 to 9; for example, a sound_alarm of 3
		// selects position 2.
		sound_sp.setSelection(sound_alarm - 1);
		sound_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The first callback comes from the initial selection, not from the user
				if (is_first_sound_for_spinner)
					sensor_update_bt.setVisibility(View.VISIBLE);
				is_first_sound_for_spinner = true;

				// Position p gives p + 1 for positions 0 to 9, and any other position keeps the
				// previous value. The first callback also runs this switch, so a loaded value of 3
				// arrives as position 2 and sets new_sound_alarm to 3.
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
		Spinner mation_sp = (Spinner) findViewById(R.id.motion_sp);
		ArrayAdapter<CharSequence> sensitivity2 = ArrayAdapter
				.createFromResource(getActivity(), R.array.sensitivity,
						R.layout.room_spinner_item);
		sensitivity2.setDropDownViewResource(R.layout.spinner_layout);
		mation_sp.setAdapter(sensitivity2);
		mation_sp.setSelection(motion_alarm - 1);
		mation_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Follows the same first-callback rule and position-to-value mapping as the sound
				// spinner, but writes new_motion_alarm.
				if (is_first_motion_for_spinner)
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

		TextView current_temperature_txt = (TextView) findViewById(R.id.sensor_current_temp);
		higher = (EditText) findViewById(R.id.sensor_higher_bound);
		// Bounds are shown as whole numbers taken from the reply, in the unit given by
		// temperature_type.
		higher.setText(String.valueOf(high_temperature));
		lower = (EditText) findViewById(R.id.sensor_lower_bound);
		lower.setText(String.valueOf(low_temperature));

		// Touching either field counts as an edit even if the text is left unchanged. Returning
		// false leaves the touch unconsumed, so the EditText still handles it normally.
		higher.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				sensor_update_bt.setVisibility(View.VISIBLE);
				return false;
			}
		});

		lower.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				sensor_update_bt.setVisibility(View.VISIBLE);
				return false;
			}
		});

		LinearLayout temp_rl = (LinearLayout) findViewById(R.id.temp_rl);
		// A temperature_alarm of -1 hides the whole temperature block, but the bounds and unit are
		// still validated and sent on save.
		if (-1 == temperature_alarm)
			temp_rl.setVisibility(View.GONE);
		else
			temp_rl.setVisibility(View.VISIBLE);

		// setChecked does not call the radio buttons' click listeners, so loading the unit neither
		// reveals the update button nor resets the hints.
		if (0 == temperature_type) {
			p_temp_unit_c.setChecked(true);
			current_temperature_txt.setText(String.valueOf(current_temperature)
					+ getResources().getString(R.string.c));
			hight_scale.setText(getResources().getString(R.string.c));
			low_scale.setText(getResources().getString(R.string.c));
		} else {
			p_temp_unit_f.setChecked(true);
			current_temperature_txt.setText(String.valueOf(current_temperature)
					+ getResources().getString(R.string.f));
			hight_scale.setText(getResources().getString(R.string.f));
			low_scale.setText(getResources().getString(R.string.f));
		}

		sensor_trigger = sensor_event;
		Log.i(_TAG,"newmontionsen = " + new_sound_alarm);
	}
	/**
	 * With no pending edit it finishes at once. Otherwise it asks whether to save. Yes repeats the
	 * update button's validation and starts SetPushSettingsTask, which finishes the screen when it
	 * completes. No finishes without sending anything.
	 */
	private void backEvent() {
		if (sensor_update_bt.getVisibility() == View.VISIBLE) {
			AlertCustomDialog alert = new AlertCustomDialog(getActivity());

			alert.setMessage(R.string.do_you_want_save)
					.setPositiveButton(R.string.yes,
							(dialog, which) -> {
								// On a failed check the handler returns without sending and
								// without finishing, so the user stays on the screen to correct
								// the bounds.
								if (null != cd) {
									cd.push_event = sensor_trigger;
									if (0 == temperature_type) {
										if (higher.getText().toString().equals("")) {
											MsgDialog msg = new MsgDialog(getActivity(),
													R.string.C_higherandLowerBoundValueRange);
											msg.Show();
											return ;
										} else {
                                            high_temperature = Utility.parseBound(higher.getText()
                                                    .toString());
                                            if (lower.getText().toString().equals("")) {
                                                MsgDialog msg = new MsgDialog(getActivity(),
                                                        R.string.C_higherandLowerBoundValueRange);
                                                msg.Show();
                                                return ;
                                            } else {
                                                low_temperature = Utility.parseBound(lower.getText()
                                                        .toString());
                                                if (high_temperature < -40 ||
                                                        high_temperature > 115 ||
                                                        low_temperature < -40 ||
                                                        low_temperature > 115) {
                                                    MsgDialog msg = new MsgDialog(getActivity(),
                                                            R.string.C_higherandLowerBoundValueRange);
                                                    msg.Show();
                                                    return ;
                                                }
                                            }
										}
									} else {
                                        if (higher.getText().toString().equals("")) {
                                            MsgDialog msg = new MsgDialog(getActivity(),
                                                    R.string.F_higherandLowerBoundValueRange);
                                            msg.Show();
                                            return ;
                                        } else {
                                            high_temperature = Utility.parseBound(higher.getText()
                                                    .toString());
                                            if (lower.getText().toString().equals("")) {
                                                MsgDialog msg = new MsgDialog(getActivity(),
                                                        R.string.F_higherandLowerBoundValueRange);
                                                msg.Show();
                                                return ;
                                            } else {
                                                low_temperature = Utility.parseBound(lower.getText()
                                                        .toString());
                                                if (high_temperature < -40 ||
                                                        high_temperature > 239 ||
                                                        low_temperature < -40 ||
                                                        low_temperature > 239) {
                                                    MsgDialog msg = new MsgDialog(getActivity(),
                                                            R.string.F_higherandLowerBoundValueRange);
                                                    msg.Show();
                                                    return ;
                                                }
                                            }
										}
									}

                                    // Applies the same order rule as the update button, written
                                    // the other way round: equal bounds pass here as well.
                                    if (high_temperature < low_temperature) {
										MsgDialog msg = new MsgDialog(getActivity(),
												R.string.higherBoundValueCannotLessThanLowerBoundValue);
										msg.Show();
										return ;
									}

									new SetPushSettingsTask().execute(cd.camId);
									Log.i(_TAG,"push save trigger == " + cd.push_event);

								} else {
									Log.e(_TAG, "Error - CameraData is NULL");
									return;
								}

							})

					.setNegativeButton(R.string.no, ((dialog, which) -> {
						finish();
					}))
					.setCancelable(false).create().show();
		} else {
			finish();
		}
	}

	/**
	 * Builds the credential prompt and returns it unshown, so callers must call show on it.
	 */
	private AlertCustomDialog createDialog(int id) {
		AlertCustomDialog dialog = null;

		switch (id) {
			case Authentication_dialog:

				LayoutInflater factory = LayoutInflater.from(getActivity());
                final View view_dialog = factory.inflate(R.layout.authentication_dialog, null);
                final EditText AuthenticationEdit = (EditText) view_dialog
                        .findViewById(R.id.username_edit);
                final EditText Password = (EditText) view_dialog.findViewById(R.id.password_edit);
				dialog = new AlertCustomDialog(getActivity())
					.setTitle(R.string.authentication)
					.setView(view_dialog)
					.setCancelable(false)
					.setPositiveButton(R.string.ok,
							(dialog1, which) -> {
								// Both inputs pass through AESUtils.encryptDecryptString before
								// storage. These processed strings are what both tasks send and
								// what a successful get reply saves into cd.
								Admin_data[0] = AESUtils.encryptDecryptString(AuthenticationEdit.getText().toString().getBytes());
								Admin_data[1] = AESUtils.encryptDecryptString(Password.getText().toString().getBytes());

								if (null != cd) {
									// An empty processed account shows an error whose OK reopens
									// this prompt, so the user returns here until an account is
									// given or Cancel closes the screen.
									if (null != Admin_data[0] && !Admin_data[0].equals("")) {
										new GetPushSettingsinfoTask().execute(cd.camId);
									} else {
										MsgDialog msg = new MsgDialog(getActivity(), R.string.error,
												R.string.authnotnull, false, R.string.ok,
												(dialog11, which1) -> createDialog(Authentication_dialog).show());

										msg.Show();
									}
								} else {
									Log.e(_TAG, "Error - CameraData is NULL");
								}

								InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
										Context.INPUT_METHOD_SERVICE);
								// The keyboard is hidden whichever branch ran above.
								imm.hideSoftInputFromWindow(AuthenticationEdit.getWindowToken(), 0);
							})
					.setNegativeButton(R.string.cancel, (dialog12, which) -> {
						InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
								Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(AuthenticationEdit.getWindowToken(), 0);
						// Cancel leaves the screen, since no request can be made without
						// credentials.
						finish();
					})
					.setCancelButtonGone()
					.create();
				break;
		}

		return dialog;
	}

	// Encodes the value as 4 big-endian bytes
	public byte[] toByteArray(int iSource) {
		byte[] bLocalArr = new byte[4];
		// Fills from the last byte backwards, taking the low eight bits each time. The arithmetic
		// shift keeps the sign, so -40 (0xFFFFFFD8) gives FF FF FF D8 and 115 gives 00 00 00 73.
		for( int i = 3; i > -1; i--) {
			bLocalArr[i] = (new Integer(iSource & 0xff)).byteValue();
			iSource = iSource >> 8;

		}
		return bLocalArr;
	}

	/**
	 * Sends one set request on a background thread and reports the outcome on the UI thread; a
	 * single datagram is sent and no retry is made.
	 */
	private class SetPushSettingsTask extends AsyncTask<String, Void, byte[]> {

		@Override
		protected void onPreExecute() {
			// The loading dialog shown here is dismissed in onPostExecute on both the null and the
			// reply paths.
			showLoadingDialog();
		}

		@Override
		protected byte[] doInBackground(String... P2P_UID) {
			DatagramSocket clientSocket = null;
			try {
				byte magicID_len = 10;
				// The id must have at least nine ASCII bytes, because bytes 11 to 19 are copied
				// from it by fixed index; only those first nine are sent.
				String magicID = P2P_UID[0];
				clientSocket = new DatagramSocket();
				// receive below waits at most 30 seconds, and a timeout arrives as an
				// InterruptedIOException.
				clientSocket.setSoTimeout(30000);
				byte magicID_data[] = EncodingUtils.getAsciiBytes(magicID);
				byte account_data[] = EncodingUtils.getAsciiBytes(Admin_data[0]);
				byte password_data[] = EncodingUtils.getAsciiBytes(Admin_data[1]);

				// The fixed parts take 58 bytes. With account "admin" and password "1234",
				// account_password_len is 9, message_len is 67 and byte 3 holds 63, the length
				// after the first four bytes.
				int account_password_len = account_data.length
						+ password_data.length;
				int message_len = 58 + account_password_len;
				byte message[] = new byte[message_len];
				// Header layout: bytes 0 and 1 are 0xAB 0xCD, bytes 2 and 3 hold the length, byte
				// 4 is version 1 and byte 5 the request type. parseReply checks the same positions
				// in the reply.
				message[0] = (byte) 0xAB;
				message[1] = (byte) 0xCD;
				message[2] = 0x00;
				message[3] = (byte) (message_len - 4);
				message[4] = 0x01;
				message[5] = (byte) 0x8C;
				// From byte 6 on, the body is a run of variables, each a tag byte, a length byte
				// and then the value. Tag 1 carries value 1, then tag 2 carries the ten-byte id
				// field.
				message[6] = 0x01;
				message[7] = 0x01;
				message[8] = 0x01;
				message[9] = 0x02;
				message[10] = magicID_len;
				message[11] = magicID_data[0];
				message[12] = magicID_data[1];
				message[13] = magicID_data[2];
				message[14] = magicID_data[3];
				message[15] = magicID_data[4];
				message[16] = magicID_data[5];
				message[17] = magicID_data[6];
				message[18] = magicID_data[7];
				message[19] = magicID_data[8];
				// This zero fills the tenth byte of the id field after the nine id bytes.
				message[20] = 0x00;
				message[21] = 0x0E;
				// String variables count a trailing zero in their length, so a 5-byte account gets
				// length 6 and its zero lands at index 23 + 5.
				message[22] = (byte) (account_data.length + 1);
				for (int i = 0; i < account_data.length; i++) {
					message[23 + i] = account_data[i];
				}
				message[23 + account_data.length] = 0x00;
				message[24 + account_data.length] = 0x0F;
				message[25 + account_data.length] = (byte) (password_data.length + 1);
				for (int i = 0; i < password_data.length; i++) {
					message[26 + account_data.length + i] = password_data[i];
				}
				// This zero ends the password, and the fixed-size integer variables start right
				// after it.
				message[26 + account_password_len] = 0x00;
				// Each setting is a tag, a length of 4 and the value as four big-endian bytes from
				// toByteArray. The order is sound sensitivity, high bound, low bound, unit, then
				// motion sensitivity.
				message[27 + account_password_len] = (byte) 0xA8;
				message[28 + account_password_len] = 0x04;
				byte sound_alarm_byte[] = toByteArray(new_sound_alarm);
				message[29 + account_password_len] = sound_alarm_byte[0];
				message[30 + account_password_len] = sound_alarm_byte[1];
				message[31 + account_password_len] = sound_alarm_byte[2];
				message[32 + account_password_len] = sound_alarm_byte[3];
                message[33 + account_password_len] = (byte) 0xAB;
                message[34 + account_password_len] = 0x04;
                byte high_temperature_byte[] = toByteArray(high_temperature);
                message[35 + account_password_len] = high_temperature_byte[0];
                message[36 + account_password_len] = high_temperature_byte[1];
                message[37 + account_password_len] = high_temperature_byte[2];
                message[38 + account_password_len] = high_temperature_byte[3];
                message[39 + account_password_len] = (byte) 0xAC;
                message[40 + account_password_len] = 0x04;
                byte low_temperature_byte[] = toByteArray(low_temperature);
                message[41 + account_password_len] = low_temperature_byte[0];
                message[42 + account_password_len] = low_temperature_byte[1];
                message[43 + account_password_len] = low_temperature_byte[2];
                message[44 + account_password_len] = low_temperature_byte[3];
                message[45 + account_password_len] = (byte) 0xAD;
                message[46 + account_password_len] = 0x04;
                byte temperature_type_byte[] = toByteArray(temperature_type);
                message[47 + account_password_len] = temperature_type_byte[0];
                message[48 + account_password_len] = temperature_type_byte[1];
                message[49 + account_password_len] = temperature_type_byte[2];
                message[50 + account_password_len] = temperature_type_byte[3];
                message[51 + account_password_len] = (byte) 0x86;
                message[52 + account_password_len] = 0x04;
                byte motion_alarm_byte[] = toByteArray(new_motion_alarm);
                message[53 + account_password_len] = motion_alarm_byte[0];
                message[54 + account_password_len] = motion_alarm_byte[1];
                message[55 + account_password_len] = motion_alarm_byte[2];
                message[56 + account_password_len] = motion_alarm_byte[3];
                // This last byte, at index message_len - 1, closes the message.
                message[57 + account_password_len] = (byte) (0xFE & 0xff);

				int port = 6037;
				InetAddress IPAddress;
				try {
					// The peer must listen on the loopback host of this same device, on port 6037.
					IPAddress = InetAddress.getByName("127.0.0.1");
					DatagramPacket sendPacket = new DatagramPacket(message,
							message.length, IPAddress, port);
					try {
						clientSocket.send(sendPacket);
						// The reply is read into a 1514-byte buffer and returned whole, not
						// trimmed to the received length; parseReply limits its walk by the length
						// in bytes 2 and 3.
						byte[] receMsgBody = new byte[1514];
						DatagramPacket receivePacket = new DatagramPacket(receMsgBody, receMsgBody.length);
						clientSocket.receive(receivePacket);
						// Closing here and again in finally does no harm, because closing an
						// already closed DatagramSocket has no effect.
						clientSocket.close();
						return receMsgBody;
					} catch (InterruptedIOException e) {
						// On timeout, cd is marked for resend and set as the result right away.
						// Execution then reaches return null, so onPostExecute still shows the
						// failure dialog.
						cd.push_resend_status = 1;
						bundle = new Bundle();
						bundle.putSerializable("CameraData", cd);
						Intent i = new Intent();
						i.putExtras(bundle);
						setResult(Activity.RESULT_OK, i);
						Log.i(_TAG,"a sock.receive timeout!!!");
					} catch (IOException e) {
						Log.e(_TAG, "IOException, ie = " + e.toString());
						return null;
					}
				} catch (UnknownHostException e) {
					Log.e(_TAG, "UnknownHostException, uhe = " + e.toString());
					return null;
				}
			} catch (SocketException e) {
				Log.e(_TAG, "SocketException = " + e.toString());
				return null;
			} finally {
				if (clientSocket != null) clientSocket.close();
			}

			return null;
		}

		@Override
		protected void onPostExecute(byte[] msgBody) {
			// A null reply covers timeout, I/O and socket failures. The dialog's OK marks cd for
			// resend, sets it as the result and finishes.
			if (null == msgBody) {
				dismissLoadingDialog();
				MsgDialog msg = new MsgDialog(getActivity(), R.string.error,
						R.string.settings_updated_failed, false, R.string.ok,
						(dialog, which) -> {
							cd.push_resend_status = 1;
							bundle = new Bundle();
							bundle.putSerializable("CameraData", cd);
							Intent i = new Intent();
							i.putExtras(bundle);
							setResult(Activity.RESULT_OK, i);

							finish();
						});
				msg.Show();
			} else {
				dismissLoadingDialog();

				// parseReply returns 0 on success, a negative code for a bad header, or the
				// reply's failure reason.
				int errorCode = parseReply(msgBody);
				if (0 != errorCode) {
					int errId = 0;
					// Reasons 4 and 5 get their own messages; every other nonzero code, including
					// the negative header codes, shows the generic set-failure message.
					switch (errorCode) {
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

					Log.e(_TAG, "Faield reason = " + errorCode + ". errId = " + errId);
					MsgDialog msg = new MsgDialog(getActivity(), R.string.error,
							errId, false, R.string.ok,
							(dialog, which) -> {
								cd.push_resend_status = 1;
								bundle = new Bundle();
								bundle.putSerializable("CameraData", cd);
								Intent i = new Intent();
								i.putExtras(bundle);
								setResult(Activity.RESULT_OK, i);

								finish();
							});
					msg.Show();
				} else {
					// On success the screen closes without setting a result.
					finish();
				}

			}
		}

		/**
		 * Checks the header, then walks the variables to find the response code and failure
		 * reason. The reply type must be 141, one more than the 0x8C sent in the request.
		 */
		int parseReply(byte[] pkt)
		{
			if (pkt[0] != (byte) 0xAB || pkt[1] != (byte) 0xCD) {
				Log.e(_TAG, String.format(
						"magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x",
						pkt[0], pkt[1]));
				return -1;
			}

			int ver = pkt[4];
			if (1 != ver) {
				Log.e(_TAG, String.format(
						"message format version %d incorrect", pkt[4]));
				return -2;
			}

			int type = Utility.toUnsigned(pkt[5]);
			if (141 != type) {
				Log.e(_TAG, String.format(
						"message type %d isn't GSS_MSG_SET_sensor_ALARM_SETTINGS_REP(%d)",
						pkt[5], 141));
				return -3;
			}

			// The body length is read big-endian from bytes 2 and 3 and counts the bytes after
			// them. The loop stops at whichever comes first, the body's end or the buffer end.
			int body_len = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]) + 4;
			int index = 6;

			// Both default to 1, so a reply without a tag 9 variable counts as failed, and without
			// a tag 10 variable it reports reason 1.
			byte responseCode = 1;
			byte failedReason = 1;
			byte modelID = 0;

			// Walk the type/length/value variables of the reply
			while (index < body_len && index + 2 < pkt.length) {
				switch (pkt[index]) {
				case 1:
					break;
				case 9:
					// Only the first value byte is read, whatever the variable's declared length.
					responseCode = pkt[index + 2];
					break;

				case 10:
					failedReason = pkt[index + 2];
					break;
				case 40:
					modelID = pkt[index + 2];
					break;

				default:
					Log.e(_TAG, String.format("unknown variable 0x%x", pkt[index]));
					break;
				}
				// Skips the tag byte, the length byte and the value; for example, a variable of
				// length 1 at index 6 moves the index to 9. The length is read unsigned, so 0xFF
				// skips 255 value bytes.
				index += Utility.toUnsigned(pkt[index + 1]) + 2;
			}

			Log.d(_TAG, "Parse done!");

			if (responseCode == 0){
				Log.i(_TAG, String.format(
						"Play success! modelID = %d", modelID));
				return 0;
			}else{
				Log.e(_TAG, String.format(
						"responseCode = %d, failedReason = %d",
						responseCode, failedReason));
				return failedReason;

			}
		}

	}

	/**
	 * Requests the current settings using the credentials. Its onPostExecute either reports the
	 * failure or parses the reply and builds the screen through showSupportType.
	 */
	private class GetPushSettingsinfoTask extends AsyncTask<String, Void, byte[]> {

		@Override
		protected void onPreExecute() {
			showLoadingDialog();
		}

		@Override
		protected byte[] doInBackground(String... P2P_UID) {
			DatagramSocket clientSocket = null;
			try {
				byte magicID_len = 10;
				String magicID = P2P_UID[0];

				clientSocket = new DatagramSocket();
				clientSocket.setSoTimeout(30000);
				byte magicID_data[] = EncodingUtils.getAsciiBytes(magicID);
				byte account_data[] = EncodingUtils.getAsciiBytes(Admin_data[0]);
				byte password_data[] = EncodingUtils.getAsciiBytes(Admin_data[1]);
				int account_password_len = account_data.length
						+ password_data.length;

				// The header, id and credentials are laid out exactly as in SetPushSettingsTask;
				// only the request type in byte 5 and the variables after the password differ.
				int message_len = 58 + account_password_len;
				byte message[] = new byte[message_len];
				message[0] = (byte) 0xAB;
				message[1] = (byte) 0xCD;
				message[2] = 0x00;
				message[3] = (byte) (message_len - 4);
				message[4] = 0x01;
				// Request type 0x8A; parseReply expects reply type 139 in return.
				message[5] = (byte) 0x8A;
				message[6] = 0x01;
				message[7] = 0x01;
				message[8] = 0x01;
				message[9] = 0x02;
				message[10] = magicID_len;
				message[11] = magicID_data[0];
				message[12] = magicID_data[1];
				message[13] = magicID_data[2];
				message[14] = magicID_data[3];
				message[15] = magicID_data[4];
				message[16] = magicID_data[5];
				message[17] = magicID_data[6];
				message[18] = magicID_data[7];
				message[19] = magicID_data[8];
				message[20] = 0x00;
				message[21] = 0x0E;
				message[22] = (byte) (account_data.length + 1);
				for (int i = 0; i < account_data.length; i++) {
					message[23 + i] = account_data[i];
				}
				message[23 + account_data.length] = 0x00;
				message[24 + account_data.length] = 0x0F;
				message[25 + account_data.length] = (byte) (password_data.length + 1);
				for (int i = 0; i < password_data.length; i++) {
					message[26 + account_data.length + i] = password_data[i];
				}
				message[26 + account_password_len] = 0x00;
				// Each wanted setting is listed as a tag with length 1 and value 0. Ten such
				// variables fill offsets 27 to 56 past account_password_len, keeping the same
				// 58-byte fixed size as the set request.
				message[27 + account_password_len] = (byte) 0x86;
				message[28 + account_password_len] = 0x01;
				message[29 + account_password_len] = 0x00;
				message[30 + account_password_len] = (byte) 0x90;
				message[31 + account_password_len] = 0x01;
				message[32 + account_password_len] = 0x00;
				message[33 + account_password_len] = (byte) 0xA8;
				message[34 + account_password_len] = 0x01;
				message[35 + account_password_len] = 0x00;
				message[36 + account_password_len] = (byte) 0xA9;
				message[37 + account_password_len] = 0x01;
				message[38 + account_password_len] = 0x00;
				message[39 + account_password_len] = (byte) 0xAA;
				message[40 + account_password_len] = 0x01;
				message[41 + account_password_len] = 0x00;
				message[42 + account_password_len] = (byte) 0xAB;
				message[43 + account_password_len] = 0x01;
				message[44 + account_password_len] = 0x00;
				message[45 + account_password_len] = (byte) 0xAC;
				message[46 + account_password_len] = 0x01;
				message[47 + account_password_len] = 0x00;
				message[48 + account_password_len] = (byte) 0xAD;
				message[49 + account_password_len] = 0x01;
				message[50 + account_password_len] = 0x00;
				message[51 + account_password_len] = (byte) 0xAE;
				message[52 + account_password_len] = 0x01;
				message[53 + account_password_len] = 0x00;
				message[54 + account_password_len] = (byte) 0xB0;
				message[55 + account_password_len] = 0x01;
				message[56 + account_password_len] = 0x00;
				message[57 + account_password_len] = (byte) (0xFE & 0xff);

				int port = 6037;
				InetAddress IPAddress;
				try {
					IPAddress = InetAddress.getByName("127.0.0.1");
					DatagramPacket sendPacket = new DatagramPacket(message,
							message.length, IPAddress, port);

					try {
						clientSocket.send(sendPacket);
						byte[] receMsgBody = new byte[1514];
						DatagramPacket receivePacket = new DatagramPacket(receMsgBody, receMsgBody.length);
						clientSocket.receive(receivePacket);
						clientSocket.close();
						return receMsgBody;
					} catch (InterruptedIOException e) {

						// Timeout handling matches the set task: cd is marked for resend, and the
						// null result then shows the get failure.
						cd.push_resend_status = 1;
						bundle = new Bundle();
						bundle.putSerializable("CameraData", cd);
						Intent i = new Intent();
						i.putExtras(bundle);
						setResult(Activity.RESULT_OK, i);
						Log.i(_TAG,"c sock.receive timeout!!!");
					} catch (IOException e) {
						Log.e(_TAG, "IOException, ie = " + e.toString());
						return null;
					}
				} catch (UnknownHostException e) {
					Log.e(_TAG, "UnknownHostException, uhe = " + e.toString());
					return null;
				}
			} catch (SocketException e) {
				// This branch does not return here, unlike the set task, but the final return null
				// gives the same outcome.
				Log.e(_TAG, "SocketException = " + e.toString());
			} finally {
				if (clientSocket != null) clientSocket.close();
			}

			return null;
		}

		@Override
		protected void onPostExecute(byte[] msgBody) {

			// The loading dialog is dismissed first, so every branch below starts without it.
			dismissLoadingDialog();
			if (null == msgBody) {
				// With no reply the screen cannot be built, so OK only finishes.
				MsgDialog msg = new MsgDialog(getActivity(), R.string.error,
						R.string.get_settings_failed, false, R.string.ok,
						(dialog, which) -> {
							finish();
						});
				msg.Show();

			} else {
				int errorCode = parseReply(msgBody);

				// Even when the reply carries an error code, the reply is still parsed and the
				// screen is built below. Code 26 re-prompts for credentials instead of closing the
				// screen. An unmapped code shows the generic get failure and closes.
				if (0 != errorCode) {
					int errId = -1;
					switch (errorCode) {
					case 4:
						errId = R.string.settings_updated_failed;
						break;
					case 5:
						errId = R.string.get_settings_failed;
						break;
					case 8:
						errId = R.string.error;
						break;
					case 26:
						errId = R.string.usernameerror;
						break;
					default:
						errId = R.string.get_settings_failed;
						break;
					}

					Log.e(_TAG, "Faield reason = " + errorCode + ". errId = " + errId);
					// Code 26 reopens the credential prompt from the dialog's OK. The switch gives
					// every other code a message whose OK finishes the screen.
					if (26 == errorCode) {
						MsgDialog msg = new MsgDialog(getActivity(),
								R.string.error, errId, false, R.string.ok,
								(dialog, which) -> {
									createDialog(Authentication_dialog).show();
								});

						msg.Show();
					} else if (-1 != errId) {
						MsgDialog msg = new MsgDialog(getActivity(),
								R.string.error, errId, false, R.string.ok,
								(dialog, which) -> {
									finish();
								});

						msg.Show();
					}
				}
				// is_init_finish turns true only after showSupportType returns, so the unit
				// buttons cannot reveal the update button during setup.
				psi = new PushSettingsInfo();
				psi.Parse(msgBody);
				showSupportType();
				is_init_finish = true;
			}
		}

		/**
		 * Uses the same header check and variable walk as the set task's parseReply, but expects
		 * reply type 139 and skips unknown variables without logging. On success it also copies
		 * the entered credentials into cd when save_admin is 1.
		 */
		int parseReply(byte[] pkt)
		{
			if (pkt[0] != (byte) 0xAB || pkt[1] != (byte) 0xCD) {
				Log.e(_TAG, String.format(
						"magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x",
						pkt[0], pkt[1]));
				return -1;
			}

			int ver = pkt[4];
			if (1 != ver) {
				Log.e(_TAG, String.format(
						"message format version %d incorrect", pkt[4]));
				return -2;
			}

			int type = Utility.toUnsigned(pkt[5]);
			if (139 != type) {
				Log.e(_TAG, String.format(
						"message type %d isn't GSS_MSG_GET_PUSH_ALARM_SETTINGS_REP(%d)",
						pkt[5], 139));
				return -3;
			}

			// For example, bytes 2 and 3 of 0x00 0x20 give 32 + 4 = 36, so the walk covers indices
			// 6 to 35.
			int body_len = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]) + 4;
			int index = 6;

			byte responseCode = 1;
			byte failedReason = 1;
			byte modelID = 0;

			// Walk the type/length/value variables of the reply
			while (index < body_len && index + 2 < pkt.length) {
				switch (pkt[index]) {
				case 1:
					break;
				case 9:
					responseCode = pkt[index + 2];
					break;

				case 10:
					failedReason = pkt[index + 2];
					break;
				case 40:
					modelID = pkt[index + 2];
					break;

				default:
					break;
				}
				index += Utility.toUnsigned(pkt[index + 1]) + 2;
			}

			Log.d(_TAG, "Parse done!");
			if (responseCode == 0){
				// Credentials are stored only after the peer has accepted them with a zero
				// response code.
				if (1 == cd.save_admin) {
					cd.save_account = Admin_data[0];
					cd.save_password = Admin_data[1];
				}
				Log.i(_TAG, String.format("Play success! modelID = %d", modelID));
				return 0;
			}else {
				Log.e(_TAG, String.format(
						"responseCode = %d, failedReason = %d",
						responseCode, failedReason));
				// A rejected reply without a tag 10 variable returns 1, which onPostExecute maps
				// to the generic get-failure message.
				return failedReason;
			}
		}

	}
}
