/*
 * Shows a camera's night mode settings and lets the user change them: automatic, scheduled or
 * manual day/night, and, when the camera reports support, the number of IR LEDs, a force-IR-off
 * toggle and a delayed mode switch. onCreateView reads the CameraData argument. If
 * CameraUtils.isSupportNewEncrypt is true for its function bits, it starts GetNightModeinfoTask
 * directly; otherwise getCameraForceIRStatus runs first and starts that task on success. The task
 * fills nmd and the feature flags, then show_get_info builds the screen. Saving goes from
 * doUpdateEvent to SetNightModeinfoTask, which may chain to setCameraForceIRStatus. All requests
 * are UDP datagrams to port 6037 on the local host, and the field values are shared between
 * background senders and main-thread callbacks.
 */
package com.cydenex.mCamView2.HDFragments;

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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cydenex.CameraApi.CameraRequestDataFactory;
import com.cydenex.Fragments.SVFragment;
import com.cydenex.GSSc.TLV;
import com.cydenex.GSSc.TLVArray;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.NewHomeListPage;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.AESUtils;
import com.cydenex.utility.CameraFailReasonParseData;
import com.cydenex.utility.CameraUtils;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.LogUtils;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.NightModeData;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveShareData;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

import org.apache.http.util.EncodingUtils;

/**
 * Calls findViewById, startFragmentForResult, setResult, finish and the loading-dialog helpers
 * without defining them here, so it depends on SVFragment and its ancestors for these.
 */
public class VideoSettingsNightModeControlFragment extends SVFragment {

	// Debug
	private final static String _TAG = "NightModeControl";

	/**
	 * Dialog id passed to createDialog; it is the only id createDialog builds a dialog for, and
	 * any other id returns null.
	 */
	private final static int Authentication_dialog = 0;

	ScrollView parnentLayout;
	RadioButton auto_rb, schedule_rb, manual_rb, night_rb, day_rb;
	Button update_bt;
	RelativeLayout schedule_rl, schedule_value_rl, ir_supported_rl;
	LinearLayout manual_rl;
	String night_mode_schedule_time;
	/**
	 * ir_mode_v holds 0 for auto, 1 for schedule and 2 for manual, as set by the radio buttons.
	 * ir_manual_status_v is 1 for night and 0 for day. The start/end values are filled only when
	 * doUpdateEvent parses the schedule text.
	 */
	int ir_mode_v, start_hour_v, start_min_v, end_hour_v, end_min_v, ir_manual_status_v, ir_numbers,  ir_numbers_suppoted_v;
	int ir_numbers_v;
	TextView current_status, schedule_ui, auto_ui,  manual_ui, schedule_time, schedule_time_ui,  manual_control_ui , ir_numbers_ui, current_ui;
	String schedule_value;
	NightModeData nmd;
	CameraData cd;
	/**
	 * Index 0 is the account and index 1 is the password. They start from the camera's saved
	 * credentials and are replaced by the authentication dialog. An empty account makes
	 * doUpdateEvent ask for credentials before sending.
	 */
	String[] Admin_data = new String[2];
	ZwaveShareData shareData = ZwaveShareData.instance();
	Bundle bundle;
	/**
	 * Becomes true only after show_get_info has run. The radio and spinner listeners reveal the
	 * update button only once it is true.
	 */
	boolean is_init_finish = false;
	Spinner led_number;

	/**
	 * Force-IR state, read from the camera by either fetch path and sent back on save. The IR-off
	 * toggle writes it directly.
	 */
	private boolean irStatus;

	/**
	 * Set when the status reply carries a TLV of type 320 or when nmd.forceIROff is non-zero. It
	 * decides whether the IR-off row is shown and whether SetNightModeinfoTask sends a non-zero
	 * forceIROff.
	 */
	private boolean hasSupportgetCameraForceIR;

	// 目前設定的秒數
	private int setupDelayModeSwitchTime = 0;
	// 是否要 show 日夜間切換延遲時間的物件
	private boolean supportDelayModeSwitch;
	/**
	 * Toggle state for the delayed switch. show_get_info and onDelayModeSwitchChanged use it to
	 * enable the delay EditText.
	 */
	private boolean delayModeSwitchStatus;

	/**
	 * The bundle must contain a serializable "CameraData", because onCreateView reads cd from it
	 * and immediately dereferences it.
	 */
	public static VideoSettingsNightModeControlFragment newInstance(Bundle bundle)
	{
		VideoSettingsNightModeControlFragment fragment = new VideoSettingsNightModeControlFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * backEvent runs first, so unsaved changes can raise the save prompt before the superclass
	 * handles the back press.
	 */
	@Override
	public void onBackPressed()
	{
		backEvent();
		super.onBackPressed();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.video_settings_night_mode, container, false);
		setSVFragmentView(rootView);
		setupCustomTextFont((ViewGroup) rootView.findViewById(R.id.relayout));
		parnentLayout = (ScrollView)findViewById(R.id.ScrollView01);
		// Stays invisible until show_get_info runs with fetched data, so the user never sees
		// unfilled controls.
		parnentLayout.setVisibility(View.INVISIBLE);
		bundle = getArguments();
		cd = (CameraData) bundle.getSerializable("CameraData");

		//admin authfication
		Admin_data[0] =cd.save_account;
		Admin_data[1] =cd.save_password;

		if(NewHomeListPage.Debug_only){
			Log.i(_TAG, "save admin account === "+Admin_data[0]);
			Log.i(_TAG, "camid === "+cd.camId);
		}

		// Either branch ends in GetNightModeinfoTask. The second branch first asks for force-IR
		// and delay-switch support through the status request.
		if(CameraUtils.isSupportNewEncrypt(cd.function_bits))
		{
			new GetNightModeinfoTask().execute(cd.camId);
		}
		else
		{
			getCameraForceIRStatus(cd.camId, cd.save_account, cd.save_password);
		}

		return rootView;
	}

	/**
	 * Requires nmd to be set, so it is only called from GetNightModeinfoTask.onPostExecute. The
	 * listeners below use update_bt, schedule_rl and manual_rl, which are assigned later in this
	 * method; that is fine because the listeners only fire on user input after this method
	 * returns.
	 */
	public void show_get_info()
	{
		parnentLayout.setVisibility(View.VISIBLE);
		current_ui = findViewById(R.id.current_status_lab);
		current_ui.setSelected(true);
		auto_ui = findViewById(R.id.auto_txt);
		auto_ui.setSelected(true);
		schedule_ui = findViewById(R.id.schedule_txt);
		schedule_ui.setSelected(true);
		manual_ui = findViewById(R.id.manual_ui);
		manual_ui.setSelected(true);
		schedule_time_ui = findViewById(R.id.schedule_time_txt);
		schedule_time_ui.setSelected(true);
		manual_control_ui = findViewById(R.id.manual_night_txt);
		manual_control_ui.setSelected(true);
		ir_numbers_ui = findViewById(R.id.ir_number_txt);
		ir_numbers_ui.setSelected(true);

		// setChecked runs before the listener is attached, so the initial value does not reveal
		// the update button. Later toggles reveal it even before is_init_finish is set.
		if(hasSupportgetCameraForceIR)
		{
			findViewById(R.id.irOffLayout).setVisibility(View.VISIBLE);
			((ToggleButton)findViewById(R.id.tb_irOff)).setChecked(irStatus);
			((ToggleButton)findViewById(R.id.tb_irOff)).setOnCheckedChangeListener((buttonView, isChecked) ->
			{
				update_bt.setVisibility(View.VISIBLE);
				if (isChecked)
				{
					irStatus = true;
				}
				else
				{
					irStatus = false;
				}
			});
		}

		// Initial state is applied before the listeners are attached. The delay EditText is
		// editable only while the toggle is on, and touching it counts as a change.
		if(supportDelayModeSwitch)
		{
			((ToggleButton)findViewById(R.id.tb_delayModeSwitch)).setChecked(delayModeSwitchStatus);
			((EditText)findViewById(R.id.delayTimeEditText)).setText(String.valueOf(setupDelayModeSwitchTime));
			((EditText)findViewById(R.id.delayTimeEditText)).setEnabled(delayModeSwitchStatus);
			((ToggleButton)findViewById(R.id.tb_delayModeSwitch)).setOnCheckedChangeListener(this::onDelayModeSwitchChanged);
			findViewById(R.id.delayTimeEditText).setOnTouchListener(this::onDelayTimeTouch);
		}

		final Button button = findViewById(R.id.cancel_videoSettings);
		button.setSelected(true);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				backEvent();
			}
		});

		// The visibility of this button serves as the unsaved-changes flag: backEvent prompts only
		// while it is VISIBLE.
		update_bt = findViewById(R.id.night_mode_update_button);
		update_bt.setSelected(true);
		update_bt.setVisibility(View.INVISIBLE);
		update_bt.setOnClickListener(view -> doUpdateEvent());

		auto_rb = findViewById(R.id.night_mode_auto_rb);
		auto_rb.setOnClickListener(view -> {

			if(is_init_finish)
			{
				update_bt.setVisibility(View.VISIBLE);
			}
			// Only auto mode shows the delay row, and only when the camera supports it. The
			// schedule and manual handlers hide it.
			ir_mode_v = 0;
			schedule_rl.setVisibility(View.GONE);
			manual_rl.setVisibility(View.INVISIBLE);

			if(supportDelayModeSwitch)
			{
				findViewById(R.id.delayDayTimeRelayout).setVisibility(View.VISIBLE);
			}
		});

		schedule_rb = findViewById(R.id.night_mode_schedule_rb);
		schedule_rb.setOnClickListener(view -> {

			if(is_init_finish)
			{
				update_bt.setVisibility(View.VISIBLE);
			}
			ir_mode_v = 1;
			schedule_rl.setVisibility(View.VISIBLE);
			manual_rl.setVisibility(View.INVISIBLE);
			// Restores the text built from nmd. A time returned earlier by the schedule fragment
			// is overwritten if the user clicks this button again.
			schedule_time.setText(schedule_value);

			findViewById(R.id.delayDayTimeRelayout).setVisibility(View.GONE);
		});

		manual_rb = findViewById(R.id.night_mode_manual_rb);
		manual_rb.setOnClickListener(view -> {

			if(is_init_finish)
			{
				update_bt.setVisibility(View.VISIBLE);
			}
			ir_mode_v = 2;
			schedule_rl.setVisibility(View.GONE);
			manual_rl.setVisibility(View.VISIBLE);

			findViewById(R.id.delayDayTimeRelayout).setVisibility(View.GONE);
		});

		night_rb = findViewById(R.id.night_mode_night);
		night_rb.setOnClickListener(view -> {

			if(is_init_finish)
			{
				update_bt.setVisibility(View.VISIBLE);
			}
			ir_manual_status_v = 1;
		});

		day_rb = findViewById(R.id.night_mode_day);
		day_rb.setOnClickListener(view ->
		{
			if(is_init_finish)
			{
				update_bt.setVisibility(View.VISIBLE);
			}
			ir_manual_status_v = 0;
		});

		schedule_value_rl = findViewById(R.id.night_mode_value_relativeLayout);
		// Opens the schedule editor with the current nmd under request code 9. Its result comes
		// back in onActivityResult.
		schedule_value_rl.setOnClickListener(view -> {
			if(is_init_finish)
			{
				update_bt.setVisibility(View.VISIBLE);
			}
			// Show IR mode scheduling dialog
			Bundle bundle = new Bundle();
			bundle.putSerializable("NightModeData", nmd);
			startFragmentForResult(R.id.rightFrameLayout, VideoSettingsNightModeScheduleingsTimeFragment.newInstance(bundle), 9);
		});

		led_number = findViewById(R.id.ir_number_spinner);

		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.number_ir_leds, R.layout.room_spinner_item);
		adapter.setDropDownViewResource(R.layout.spinner_layout);
		led_number.setAdapter(adapter);

		led_number.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view,
					int i, long l) {

				if(is_init_finish)
				{
					update_bt.setVisibility(View.VISIBLE);
				}

				// The spinner position is used directly as the LED count code for positions 0 to
				// 2. Any other position leaves ir_numbers_v unchanged.
				switch(i)
				{
					case 0:
						ir_numbers_v = 0;
						break;
					case 1:
						ir_numbers_v = 1;
						break;
					case 2:
						ir_numbers_v = 2;
						break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		// Logged before the spinner has applied the camera's value, so this shows the field's
		// earlier value.
		Log.i(_TAG, "ir_numbers_v = "+ir_numbers_v);

		schedule_rl = (RelativeLayout)findViewById(R.id.schedule_relativeLayout);
		manual_rl = (LinearLayout)findViewById(R.id.manual_relativeLayout);
		ir_supported_rl = findViewById(R.id.ir_numbers_relativeLayout);

		current_status = (TextView)findViewById(R.id.current_status_value);
		schedule_time = (TextView)findViewById(R.id.night_mode_shcedule_time);
		int start_hours  = nmd.ir_start_hour_time;
		int start_mins = nmd.ir_start_min_time;
		int end_hours = nmd.ir_end_hour_time;
		int end_mins = nmd.ir_end_min_time;

		// Each number is zero-padded to two digits. For example, 6, 0, 18 and 30 give "06 : 00 ~
		// 18 : 30". doUpdateEvent relies on this layout to read back eight digits.
		schedule_value = ((start_hours < 10) ? ("0" + start_hours) : String.valueOf(start_hours) ) + " : " + ((start_mins < 10) ? ("0" + start_mins) : String.valueOf(start_mins)) + " ~ " + ((end_hours < 10) ? ("0" + end_hours) : String.valueOf(end_hours)) + " : " + ((end_mins < 10) ? ("0" + end_mins) : String.valueOf(end_mins)) ;
		// Sets the initial radio choice from the camera. If ir_mode is a value other than 0 to 2,
		// no mode button is checked.
		switch(nmd.ir_mode){
		case 0:
			schedule_rl.setVisibility(View.INVISIBLE);
			manual_rl.setVisibility(View.INVISIBLE);
			auto_rb.setChecked(true);
			break;
		case 1:
			manual_rl.setVisibility(View.INVISIBLE);
			schedule_rb.setChecked(true);
			schedule_time.setText(schedule_value);
			break;
		case 2:
			schedule_rl.setVisibility(View.GONE);
			manual_rb.setChecked(true);
			if(nmd.ir_manual_status == 0)
				day_rb.setChecked(true);
			else
				night_rb.setChecked(true);
			break;
		}

		// Any value other than 1 is shown as day.
		if(nmd.ir_current_status == 1)
			current_status.setText(R.string.night);
		else{
			current_status.setText(R.string.day);
		}

		// The LED row appears only when the camera reports support. The stored nmd.ir_numbers is
		// used as the spinner index.
		if(nmd.ir_numbers_supported == 1)
		{
			ir_supported_rl.setVisibility(View.VISIBLE);
			ir_numbers_suppoted_v = 1 ;
			ir_numbers = nmd.ir_numbers;
			led_number.setSelection(ir_numbers);
		} else {
			ir_supported_rl.setVisibility(View.GONE);
			ir_numbers_suppoted_v = 0;
		}
	}

	/**
	 * Marks the settings as changed and keeps the delay field editable only while the switch is
	 * on.
	 */
	private void onDelayModeSwitchChanged(CompoundButton buttonView, boolean isChecked)
	{
		update_bt.setVisibility(View.VISIBLE);

		delayModeSwitchStatus = isChecked;

		((EditText) findViewById(R.id.delayTimeEditText)).setEnabled(delayModeSwitchStatus);
	}

	/**
	 * Returning false lets the EditText still handle the touch itself, such as focus and cursor
	 * placement; the touch only reveals the update button.
	 */
	private boolean onDelayTimeTouch(View v, MotionEvent event)
	{
		{
			update_bt.setVisibility(View.VISIBLE);
		}

		return false;
	}

	/**
	 * Reads the checked radio buttons into the values SetNightModeinfoTask sends. If the account
	 * is empty, it shows the authentication dialog instead of sending.
	 */
	private void doUpdateEvent()
	{

		if(auto_rb.isChecked()){
			ir_mode_v=0;
		}
		if(schedule_rb.isChecked()){
			String s = (String) schedule_time.getText();
			String nms = "";
			// Keeps only the ASCII digits, character codes 48 to 57. For example, "06 : 00 ~ 18 :
			// 30" becomes "06001830", which splits into 6, 0, 18 and 30. The substrings below need
			// at least eight digits.
			for (int i = 0; i < s.length(); i++) {
				char c = s.charAt(i);
				if (c >= 48 && c <= 57) {
					System.out.println(s.charAt(i));
					nms += String.valueOf(s.charAt(i));
				}
			}

			start_hour_v = Integer.valueOf(nms.substring(0, 2)).intValue();
			start_min_v = Integer.valueOf(nms.substring(2, 4)).intValue();
			end_hour_v = Integer.valueOf(nms.substring(4, 6)).intValue();
			end_min_v = Integer.valueOf(nms.substring(6, 8)).intValue();

			ir_mode_v=1;
		}
		if(manual_rb.isChecked()){
			ir_mode_v=2;
		}

		if(night_rb.isChecked()){
			ir_manual_status_v=1;
		}
		if(day_rb.isChecked()){
			ir_manual_status_v=0;
		}

		//check authfication first
		if(Admin_data[0] == null || Admin_data[0].equals(""))
		{
			((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
			// The request is sent later from this dialog's OK button, after credentials are
			// entered.
			createDialog(Authentication_dialog).show();
		}
		else
		{
			new SetNightModeinfoTask().execute(cd.camId);
			Log.i(_TAG, "Admin_data[0] not null ");
		}
	}

	/**
	 * With pending changes, Yes runs doUpdateEvent, whose callbacks finish the fragment, and No
	 * discards the changes and finishes. With no pending changes, it finishes at once.
	 */
	private void backEvent() {
		if(update_bt != null && update_bt.getVisibility() == View.VISIBLE) {
			new AlertCustomDialog(getActivity())
					.setMessage(R.string.do_you_want_save)
					.setPositiveButton(R.string.yes, (dialog1, which) -> doUpdateEvent())
					.setNegativeButton(R.string.no, (dialog1, which) ->  { finish(); })
					.setCancelable(false)
					.create().show();
		}
		else {
			finish();
		}
	}

	//接收回傳之Bundle
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// 判斷兩個必要參數是否正確
		if(requestCode == 9 && resultCode == -1)
		{
			// Request code 9 matches the schedule editor launch, and -1 is Android's RESULT_OK
			// value. Only the displayed text changes here; doUpdateEvent parses it when saving.
			night_mode_schedule_time = data.getStringExtra("night_mode_time_show");
			schedule_time.setText(night_mode_schedule_time);
		}
	}

	/**
	 * The OK button stores the entered credentials and sends the set request. An empty account
	 * instead shows an error whose OK button reopens this dialog. Cancel closes the screen.
	 */
	private AlertCustomDialog createDialog(int id) {
		AlertCustomDialog dialog = null;
		switch (id)
		{
			case Authentication_dialog:
				LayoutInflater factory = LayoutInflater.from(getActivity());
				final View textEntryView = factory.inflate(R.layout.authentication_dialog, null);
				final EditText edt_username =  textEntryView.findViewById(R.id.username_edit);
				final EditText edt_password =  textEntryView.findViewById(R.id.password_edit);
				dialog = new AlertCustomDialog(getActivity())
				.setTitle(R.string.authentication)
				.setView(textEntryView)
				.setCancelable(false)
				.setPositiveButton(R.string.ok, (dialog1, whichButton) -> {

					// The typed text goes through AESUtils.encryptDecryptString. The returned
					// string is what is stored, sent and possibly saved to the camera record.
					Admin_data[0] = AESUtils.encryptDecryptString(edt_username.getText().toString().getBytes());
					Admin_data[1] = AESUtils.encryptDecryptString(edt_password.getText().toString().getBytes());


					if (cd != null) {
						if(Admin_data[0] == null || Admin_data[0].equals(""))
						{
							new MsgDialog(getActivity(), R.string.error, R.string.authnotnull, false, R.string.ok, (dialog12, which) -> createDialog(Authentication_dialog).show()).Show();
						}
						else
						{
							new SetNightModeinfoTask().execute(cd.camId);
						}
					} else {
						Log.e(_TAG, "Error - CameraData is NULL");
					}

					((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(edt_username.getWindowToken(), 0);
				}).setNegativeButton(R.string.cancel, (dialog13, which) -> {
					// Declining to authenticate leaves the screen without saving.
					finish();
				}).overrideCustomCancelListener(dialog13 -> {
					((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(edt_username.getWindowToken(), 0);
				}).create();
				break;
			default:
				break;
		}
		return dialog;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	// 取得攝像機參數
	public void getCameraForceIRStatus(String camId, String username, String passwd)
	{
		// Runs the request on an io thread and handles the reply on the main thread. On success,
		// the reply's TLVs set the force-IR and delay-switch fields, and the night mode fetch
		// starts. Any failure reason or error shows a dialog that closes the screen.
		Observable.create((ObservableEmitter<CameraFailReasonParseData> e) ->
		{
			DatagramSocket sock = null;
			try
			{
				sock = new DatagramSocket();
			}
			catch (SocketException se)
			{
				se.printStackTrace();
			}

			byte[] buff = CameraRequestDataFactory.getCameraForceIRStatus(camId, "", "");
			DatagramPacket sendPkt = new DatagramPacket(buff, buff.length, InetAddress.getLocalHost(), 6037);

			sock.send(sendPkt);
			LogUtils.e(_TAG, "getCameraForceIRStatus GOGOGO ~ !!");
			byte[] rempkt = new byte[1024];

			try
			{
				// The socket waits up to 50 seconds, but the 20-second Rx timeout below ends the
				// wait first and sends a TimeoutException to the error handler.
				sock.setSoTimeout(50 * 1000);
				DatagramPacket remote_pack = new DatagramPacket(rempkt, rempkt.length);

				sock.receive(remote_pack);
				final CameraFailReasonParseData cameraFailReasonParseData = new CameraFailReasonParseData(rempkt);
				e.onNext(cameraFailReasonParseData);
			}
			catch (SocketException se)
			{
				e.onError(se);
			}
			finally
			{
				if (sock != null)
				{
					sock.close();
				}
				// onComplete runs in finally, after onNext or onError, and the socket is closed
				// first.
				e.onComplete();
			}
		})
				.subscribeOn(Schedulers.io())
				.timeout(20, TimeUnit.SECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(obj ->
				{
					final CameraFailReasonParseData cfrpd = obj;
					if(cfrpd.failReason == 0)
					{
						LogUtils.e(_TAG, "getCameraForceIRStatus success ");

						TLVArray tlvArray = cfrpd.GSScMessage.getTlvs();
						for(TLV tlv1 : tlvArray)
						{
							// Only the first TLV of type 249 is examined. Its payload is parsed as
							// a nested version-TWO TLV array that holds the feature entries.
							if (tlv1.getType() == 249)
							{
								TLVArray tlvArray1 = new TLVArray(tlv1.getBuffer(), TLV.VERSION.TWO);
								for (TLV tlv2 : tlvArray1)
								{
									if (tlv2.getType() == 320)
									{
										hasSupportgetCameraForceIR = true;

										ByteBuffer wrapped = ByteBuffer.wrap(tlv2.getBuffer());
										// ByteBuffer reads big-endian by default, so the first
										// four payload bytes form the int. Zero means irStatus is
										// false and any other value means true.
										if (wrapped.getInt() == 0)
										{
											irStatus = false;
										}
										else
										{
											irStatus = true;
										}
									}
									else if (tlv2.getType() == 335)
									{
										supportDelayModeSwitch = true;

										ByteBuffer byteBuffer = ByteBuffer.wrap(tlv2.getBuffer());
										// A payload int of 0 sets delayModeSwitchStatus to true,
										// and any other value sets it to false.
										if (byteBuffer.getInt() == 0)
										{
											delayModeSwitchStatus = true;
										}
										else
										{
											delayModeSwitchStatus = false;
										}
									}
									else if (tlv2.getType() == 336)
									{
										supportDelayModeSwitch = true;

										ByteBuffer byteBuffer = ByteBuffer.wrap(tlv2.getBuffer());
										setupDelayModeSwitchTime = byteBuffer.getInt();

										// A reported delay of 0 is replaced by 10, so the EditText
										// never starts at 0.
										if(setupDelayModeSwitchTime == 0)
										{
											setupDelayModeSwitchTime = 10;  // 預設 10 秒
										}
									}
								}
								// The night mode fetch that follows runs whether or not any TLV
								// matched.
								break;
							}
						}

						// 繼續取得當前設定的夜間模式
						new GetNightModeinfoTask().execute(cd.camId);
					}
					else
					{
						LogUtils.e(_TAG, "getCameraForceIRStatus fail ");

						new MsgDialog(getActivity(), R.string.error, R.string.get_settings_failed, false, R.string.ok, (dialog1, which) -> finish()).Show();
					}
				}, error ->
				{
					LogUtils.e(_TAG, "getCameraForceIRStatus " + error.toString());

					new MsgDialog(getActivity(), R.string.error, R.string.get_settings_failed, false, R.string.ok, (dialog1, which) -> finish()).Show();
				}, () -> {
					LogUtils.d(_TAG, "getCameraForceIRStatus onComplete");
				});
	}

	// 設定攝像機參數
	public void setCameraForceIRStatus(String camId, String username, String passwd, boolean status)
	{
		// Sends irStatus together with the current delayModeSwitchStatus and
		// setupDelayModeSwitchTime. These must be updated before the call, as SetNightModeinfoTask
		// does for the delay time. The socket has no timeout of its own, so only the 20-second Rx
		// timeout limits the wait.
		Observable.create((ObservableEmitter<CameraFailReasonParseData> e) ->
		{
			try
			{
				DatagramSocket sock = new DatagramSocket();
				{
					byte[] buff = CameraRequestDataFactory.setCameraForceIRStatus(camId, username, passwd, status, delayModeSwitchStatus, setupDelayModeSwitchTime);
					DatagramPacket sendPkt = new DatagramPacket(buff, buff.length, InetAddress.getLocalHost(), 6037);

					sock.send(sendPkt);
					LogUtils.e(_TAG, "setCameraForceIRStatus GOGOGO ~ !!");
					byte[] rempkt = new byte[1024];

					try
					{
						DatagramPacket remote_pack = new DatagramPacket(rempkt, rempkt.length);

						sock.receive(remote_pack);
						final CameraFailReasonParseData cameraFailReasonParseData = new CameraFailReasonParseData(rempkt);
						e.onNext(cameraFailReasonParseData);
					}
					catch (SocketException se)
					{
						e.onError(se);
					}
					finally
					{
						sock.close();  // 可能會發生 Exception，在 Catch 一次處理。
						e.onComplete();
					}
				}
			}
			catch (Exception exception)
			{
				exception.printStackTrace();
				e.onError(exception);
			}
		})
				.subscribeOn(Schedulers.io())
				.timeout(20, TimeUnit.SECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(obj ->
				{
					final CameraFailReasonParseData cfrpd = obj;
					// Success, failure and error all end by returning the CameraData with result
					// -1 and finishing; failure and error first show a message.
					if(cfrpd.failReason == 0)
					{
						LogUtils.e(_TAG, "setCameraForceIRStatus success ");

						// Send data
						Bundle bundle = new Bundle();
						bundle.putSerializable("CameraData", cd);
						Intent intent = new Intent();
						intent.putExtras(bundle);
						setResult(-1, intent);
						finish();
					}
					else
					{
						LogUtils.e(_TAG, "setCameraForceIRStatus fail ");

						new MsgDialog(getActivity(), R.string.error, R.string.settings_updated_failed, false, R.string.ok,
								(dialog, which) ->
								{
									// Send data
									Bundle bundle = new Bundle();
									bundle.putSerializable("CameraData", cd);
									Intent intent = new Intent();
									intent.putExtras(bundle);
									setResult(-1, intent);
									finish();
								}).Show();
					}
				}, error ->
				{
					LogUtils.e(_TAG, "setCameraForceIRStatus " + error.toString());

					new MsgDialog(getActivity(), R.string.error, R.string.settings_updated_failed, false, R.string.ok,
							(dialog, which) ->
							{
								// Send data
								Bundle bundle = new Bundle();
								bundle.putSerializable("CameraData", cd);
								Intent intent = new Intent();
								intent.putExtras(bundle);
								setResult(-1, intent);
								finish();
							}).Show();
				}, () ->
				{
					LogUtils.d(_TAG, "setCameraForceIRStatus onComplete");
				});
	}

	/**
	 * Fetches the current night mode settings. doInBackground returns the raw reply or null on any
	 * socket failure. onPostExecute, on the main thread, parses the reply into nmd and builds the
	 * screen.
	 */
	private class GetNightModeinfoTask extends AsyncTask<String, Void, byte[]>
	{
		@Override
		protected void onPreExecute() {
			showLoadingDialog();
		}

		@Override
		protected byte[] doInBackground(String... params){
			String camId = params[0];
			// The receive buffer is 1514 bytes, and the raw buffer is returned as is, so parsing
			// relies on the reply's own length field.
			byte[] rempkt = new byte[1514];
			DatagramSocket sock = null;
			try {
				sock = new DatagramSocket();
				// A receive timeout throws InterruptedIOException, which is caught below and
				// returns null, so the user sees the get-settings error.
				sock.setSoTimeout(10000);
				// Only the first nine ASCII bytes of camId go into the packet, so camId must be at
				// least nine characters long.
				byte[] database_uid = EncodingUtils.getAsciiBytes(camId);

				byte gss_msg_id = (byte)0x27;
				byte gss_msg_length = (byte)18;

				// The packet is 22 bytes long: 2 + 2 + 1 + 1 + 5 + 9 + 1 + 1. The length byte of
				// 18 is therefore the total minus the 4 header bytes, the same rule parseReply
				// uses in reverse.
				byte[] buff = {
						(byte)0xAB,(byte)0xCD,		//camera format header, 2bytes
						0,gss_msg_length,			//len
						1,						//GSS Message format version, 1
						gss_msg_id,			//message id
						1, 1, 1, 2, 10,
						database_uid[0],database_uid[1],database_uid[2],database_uid[3],database_uid[4],database_uid[5],database_uid[6],database_uid[7],database_uid[8],
						(byte)0x00,
						(byte)0xFE
				};
				DatagramPacket sendPkt = new DatagramPacket(buff, buff.length, InetAddress.getByName("127.0.0.1"), 6037);
				try {
					sock.send(sendPkt);
					DatagramPacket remote_pack = new DatagramPacket(rempkt, rempkt.length);
					sock.receive(remote_pack);
					return rempkt;
				}catch (InterruptedIOException e){
					Log.i(_TAG, "sock.receive timeout!!!");
					return null;
				}catch (IOException ie){
					Log.e(_TAG, "IOException, ie = "+ie.toString());
					return null;
				}
			}
			catch (UnknownHostException uhe) {
				Log.e(_TAG, "UnknownHostException, uhe = "+uhe.toString());
				return null;
			}
			catch (SocketException e1) {
				Log.e(_TAG, "SocketException = "+e1.toString());
				return null;
			}
			finally {
				if (sock != null)
					sock.close();
			}
		}

		@Override
		protected void onPostExecute(byte[] result){

			dismissLoadingDialog();
			// Here errId and the switch below only feed the log message. No dialog uses them.
			int errId = R.string.settings_updated_failed;
			int failedReason;

			if (result == null) {
				//Another error
				new MsgDialog(getActivity(), R.string.error, R.string.get_settings_failed, false, R.string.ok,
						(dialog1, which) -> finish()).Show();
				return;
			}

			//To parse reply data
			failedReason = parseReply(result);
			switch (failedReason) {
				case 0:
					break;
				case 26:
					errId = R.string.usernameerror;
					break;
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

			if (failedReason != 0)
			{
				Log.e(_TAG, "Faield reason = " + failedReason + ". errId = " + errId);
			}

			// Parsing and screen setup run whatever failedReason is. Only a null result stops
			// them.
			nmd = new NightModeData();
			nmd.Parse(result);

			if(nmd.forceIROff != 0)
			{
				hasSupportgetCameraForceIR = true;

				// Both bits of 0x81 must be set for the light to count as on. For example, 0x81
				// gives true and 0x80 gives false. These are the same values SetNightModeinfoTask
				// encodes.
				if((nmd.forceIROff & 0x81) == 0x81)
				{
					irStatus = true;
				}
				else
				{
					irStatus = false;
				}
			}

			// show some initailized info.
			show_get_info();
			// Set after the view setup, so changes made during setup do not count as user edits.
			is_init_finish = true;
		}

		/**
		 * Returns -1, -2 or -3 for a bad header, version or message type. Otherwise it returns 0
		 * when TLV type 9 carries 0, or else the failure byte from TLV 10, which defaults to 1
		 * when missing. Each TLV is a type byte, a length byte and a value, and i moves by length
		 * + 2. For example, 9, 1, 0 at offset 6 sets responseCode to 0 and moves i to 9.
		 */
		int parseReply(byte[] inpkt) {
			//0~1
			if ((inpkt[0] != (byte)0xAB) || (inpkt[1] != (byte)0xCD)) {
				Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x",
						inpkt[0], inpkt[1]));
				return -1;
			}

			//2~3 length
			int pktLength = (Utility.toUnsigned(inpkt[2]) << 8) + Utility.toUnsigned(inpkt[3]) + 4;

			//4 version
			if (1 != inpkt[4]) {
				Log.e(_TAG, String.format("message format version %d incorrect", inpkt[4]));
				return -2;
			}

			//5 msg type
			if (40 != inpkt[5]) {
				Log.e(_TAG, String.format("message type %d isn't GSS_MSG_GET_ADMIN_LOGIN_INFO_REP(%d)",
						inpkt[5], 125));
				return -3;
			}

			//6~... TLV
			byte responseCode = 1;
			byte failedReason = 1;
			byte modelID = 0;
			int i = 6;
			while (i < pktLength) {
				switch (inpkt[i]) {
					case 9:
						responseCode = inpkt[i + 2];
						i += Utility.toUnsigned(inpkt[i + 1]) + 2;
						break;
					case 10:
						failedReason = inpkt[i + 2];
						i += Utility.toUnsigned(inpkt[i + 1]) + 2;
						break;
					case 40:
						modelID = inpkt[i + 2];
						i += Utility.toUnsigned(inpkt[i + 1]) + 2;
						break;
					default:
						i += Utility.toUnsigned(inpkt[i + 1]) + 2;
						break;
				}
			}

			Log.d(_TAG, "Parse done!");
			if (responseCode == 0) {
				Log.i(_TAG, String.format("Play success! modelID = %d", modelID));
				return 0;
			} else {
				Log.e(_TAG, String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
				return failedReason;
			}
		}
	}

	/**
	 * Sends the chosen settings with the current credentials. On success it may save the
	 * credentials and may chain to setCameraForceIRStatus. A failure reason of 26 reopens the
	 * authentication dialog, and other failures close the screen.
	 */
	private class SetNightModeinfoTask extends AsyncTask<String, Void, byte[]>
	{
		@Override
		protected void onPreExecute() {
			showLoadingDialog();
		}

		@Override
		protected byte[] doInBackground(String... params){
			String camId = params[0];
			byte[] rempkt = new byte[1514];
			DatagramSocket sock = null;
			try {
				sock = new DatagramSocket();
				sock.setSoTimeout(10000);
				byte[] database_uid = EncodingUtils.getAsciiBytes(camId);
				byte[] username = EncodingUtils.getAsciiBytes(Admin_data[0]);
				byte[] passwd = EncodingUtils.getAsciiBytes(Admin_data[1]);
				final int lenUsername = username.length;
				final int lenPasswd = passwd.length;

				// 是否強制關閉 IR 燈
				int forceIROff = hasSupportgetCameraForceIR ? (irStatus ? 0x81 : 0x80) : 0;

				// IR 夜间模式设定
				byte[] buff = CameraRequestDataFactory.setNightModeRequest(cd.camId, Admin_data[0], Admin_data[1],
						ir_mode_v, start_hour_v, start_min_v, end_hour_v, end_min_v,
						ir_manual_status_v, ir_numbers_suppoted_v, ir_numbers_v, forceIROff);

				DatagramPacket sendPkt = new DatagramPacket(buff, buff.length, InetAddress.getByName("127.0.0.1"), 6037);
				try {
					sock.send(sendPkt);
					DatagramPacket remote_pack = new DatagramPacket(rempkt, rempkt.length);
					sock.receive(remote_pack);
					return rempkt;
				}catch (InterruptedIOException e){
					Log.i(_TAG, "sock.receive timeout!!!");
					return null;
				}catch (IOException ie){
					Log.e(_TAG, "IOException, ie = "+ie.toString());
					return null;
				}
			}
			catch (UnknownHostException uhe) {
				Log.e(_TAG, "UnknownHostException, uhe = "+uhe.toString());
				return null;
			}
			catch (SocketException e1) {
				Log.e(_TAG, "SocketException = "+e1.toString());
				return null;
			}
			finally {
				if (sock != null)
					sock.close();
			}
		}

		@Override
		protected void onPostExecute(byte[] result){

			dismissLoadingDialog();
			int errId = R.string.settings_updated_failed;
			int failedReason;

			if (result == null)
			{
				// Another error
				new MsgDialog(getActivity(), R.string.error, R.string.settings_updated_failed, false, R.string.ok,
						(dialog1, which) -> finish()).Show();
				return;
			}

			// To parse reply data
			failedReason = parseReply(result);

			switch (failedReason)
			{
				case 0:
					break;
				case 26:
					errId = R.string.usernameerror;
					break;
				default:
					errId = R.string.settings_updated_failed;
					break;
			}

			if (failedReason != 0)
			{
				Log.e(_TAG, "Faield reason = " + failedReason + ". errId = " + errId);

			}

			// The credentials are written to the camera database only when the camera's save_admin
			// flag is 1.
			if (failedReason == 0)
			{
				// save admin account and password to DB.
				if(1==cd.save_admin)
				{
					cd.save_account = Admin_data[0];
					cd.save_password = Admin_data[1];
					shareData.updateCamera2DB(cd.camId, cd);
				}

					// If the camera has either extra feature and is not on the isSupportNewEncrypt
					// path, a second request through setCameraForceIRStatus sends irStatus and the
					// delay settings. In every other success case, the screen returns the
					// CameraData with result -1.
					if (hasSupportgetCameraForceIR || supportDelayModeSwitch)
					{
						if (CameraUtils.isSupportNewEncrypt(cd.function_bits))
						{
							// Send data
							Bundle bundle = new Bundle();
							bundle.putSerializable("CameraData", cd);
							Intent intent = new Intent();
							intent.putExtras(bundle);
							setResult(-1, intent);
							finish();
						}
						else
						{
							// 設置 日夜間切換延遲時間
							if (supportDelayModeSwitch)
							{
								// An empty or non-numeric value falls back to 10 seconds. For
								// example, "30" gives 30, while "" and "abc" both give 10.
								String str = ((EditText) findViewById(R.id.delayTimeEditText)).getText().toString();
								if(!str.isEmpty())
								{
									try
									{
										setupDelayModeSwitchTime = Integer.parseInt(str);
									}
									catch (NumberFormatException e)
									{
										setupDelayModeSwitchTime = 10;
										e.printStackTrace();
									}
								}
								else
								{
									setupDelayModeSwitchTime = 10;
								}
							}

							setCameraForceIRStatus(cd.camId, Admin_data[0], Admin_data[1], irStatus);
						}
					}
					else
					{
						// Send data
						Bundle bundle = new Bundle();
						bundle.putSerializable("CameraData", cd);
						Intent intent = new Intent();
						intent.putExtras(bundle);
						setResult(-1, intent);
						finish();
					}
			}

			if (failedReason != 0) {
				// Reason 26 gets a retry through the authentication dialog. Any other reason shows
				// its message and closes the screen.
				if(failedReason == 26)
				{
					new MsgDialog(getActivity(), R.string.error, errId, false, R.string.ok, (dialog1, which) -> createDialog(Authentication_dialog).show()).Show();
				}
				else
				{
					new MsgDialog(getActivity(), R.string.error, errId, false, R.string.ok, (dialog1, which) -> finish()).Show();
				}
			}
		}

		/**
		 * Same TLV walk as the fetch parser, but it expects message type 42. On success, when
		 * save_admin is 1, it also stores the credentials in cd and replaces every entry in the
		 * shared camDataArrayList whose camId matches.
		 */
		int parseReply(byte[] inpkt) {
			//0~1
			if ((inpkt[0] != (byte)0xAB) || (inpkt[1] != (byte)0xCD)) {
				Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x",
						inpkt[0], inpkt[1]));
				return -1;
			}

			//2~3 length
			int pktLength = (Utility.toUnsigned(inpkt[2]) << 8) + Utility.toUnsigned(inpkt[3]) + 4;

			//4 version
			if (1 != inpkt[4]) {
				Log.e(_TAG, String.format("message format version %d incorrect", inpkt[4]));
				return -2;
			}

			//5 msg type
			if (42 != inpkt[5]) {
				Log.e(_TAG, String.format("message type %d isn't GSS_MSG_SET_IR_SETTINGS_REP(%d)",
						inpkt[5], 42));
				return -3;
			}

			//6~... TLV
			byte responseCode = 1;
			byte failedReason = 1;
			byte modelID = 0;
			int i = 6;
			while (i < pktLength) {
				switch (inpkt[i]) {
					case 9:
						responseCode = inpkt[i + 2];
						i += Utility.toUnsigned(inpkt[i + 1]) + 2;
						break;
					case 10:
						failedReason = inpkt[i + 2];
						i += Utility.toUnsigned(inpkt[i + 1]) + 2;
						break;
					case 40:
						modelID = inpkt[i + 2];
						i += Utility.toUnsigned(inpkt[i + 1]) + 2;
						break;
					default:
						i += Utility.toUnsigned(inpkt[i + 1]) + 2;
						break;
				}
			}

			Log.d(_TAG, "Parse done!");
			if (responseCode == 0) {
				// update camera data
				if(1==cd.save_admin)
				{
					cd.save_account = Admin_data[0];
					cd.save_password = Admin_data[1];
					int j = 0;
					int size = shareData.camDataArrayList.size();
					for (j=0; j<size; j++)
					{
						if (cd.camId.equals(shareData.camDataArrayList.get(j).camId))
							shareData.camDataArrayList.set(j, cd);
					}
				}
				Log.i(_TAG, String.format("Play success! modelID = %d", modelID));
				return 0;
			} else {
				Log.e(_TAG, String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
				return failedReason;
			}
		}

		/**
		 * Writes the int in big-endian order, filling from the last byte backwards. For example,
		 * 0x01020304 gives bytes 1, 2, 3, 4.
		 */
		public byte[] toByteArray(int value){
			byte[] ret = new byte[4];
			for (int i = 3; i > -1; --i) {
				ret[i] = new Integer(value & 0xFF).byteValue();
				value = value >> 8;
			}

			return ret;
		}
	}
}
