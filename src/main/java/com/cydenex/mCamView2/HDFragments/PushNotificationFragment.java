package com.cydenex.mCamView2.HDFragments;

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

import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.iid.FirebaseInstanceId;
import com.cydenex.Fragments.SVFragment;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.NewHomeListPage;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.SplashScreen;
import com.cydenex.utility.AESUtils;
import com.cydenex.utility.AppErrorReporter;
import com.cydenex.utility.ByteArrayList;
import com.cydenex.utility.CameraFailReasonParseData;
import com.cydenex.utility.CameraUtils;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.PushSettingsInfo;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.viewmodel.PushNotificationViewModel;
import com.cydenex.viewmodel.models.CameraInfo;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.util.EncodingUtils;

/**
 * All screen state lives in fields of this fragment. The three AsyncTask inner classes read those
 * fields on their background threads and write CameraData and the activity result back from their
 * callbacks.
 */
public class PushNotificationFragment extends SVFragment {
    /**
     * Index 0 holds the admin account and index 1 the password. They come from CameraData or from
     * the authentication dialog, are written into every request packet, and are copied back into
     * CameraData after a successful reply.
     */
    String[] Admin_data = new String[2];

    /**
     * The view model supplies the CameraInfo looked up by cd.camId and stores the doorbell push
     * flag, which is written only after a successful registration reply.
     */
    PushNotificationViewModel viewModel;
    Bundle bundle;
    CameraInfo cameraInfo;

    TextView push_title_ui;
    TextView camname_ui;
    TextView montion_ui;
    TextView di_ui;
    TextView sound_ui;
    TextView sound_sen_ui;
    TextView pir_ui;
    TextView temp_ui;
    TextView current_temp_ui;
    TextView unit_ui;
    TextView high_ui;
    TextView low_ui;
    TextView hight_scale;
    TextView low_scale;

    Button push_update_bt;
    EditText camName_et, higher, lower;

    ToggleButton p_motion_tb, p_sound_tb, sd_stop_tb, sd_restart_tb, nas_stop_tb,
            nas_restart_tb, online_tb, p_di_tb, p_pir_tb, p_temp_tb, incomingCall_tb;
    RadioButton p_temp_unit_c, p_temp_unit_f;

    ZwaveShareData shareData = ZwaveShareData.instance();

    /**
     * sound_alarm and motion_alarm are the sensitivities read from the camera; the spinners show
     * them at position value minus 1. push_event is the mask saved in CameraData, and push_trigger
     * is the working copy the toggles change and the save sends.
     */
    int sound_alarm, motion_alarm, push_event, push_trigger;
    /**
     * These values are copied from psi in showSupportType and kept as baselines. A value of -1 in
     * di_current, pir_status or temperature_alarm hides the matching row. temperature_type is 0
     * for Celsius and 1 for Fahrenheit.
     */
    int current_temperature, high_temperature, low_temperature, di_current;
    int pir_status, temperature_type, temperature_alarm;
    /**
     * Filled by the spinner listeners as position plus 1. They stay 0 until a listener fires and
     * are compared with the stored sensitivities to decide whether SetPushSettingsTask runs.
     */
    int new_motion_alarm, new_sound_alarm;
    /**
     * Taken from tag 0xE2 of the registration reply and mirrored into cd.push_resend_status.
     */
    int push_resend_status;
    CameraData cd;
    /**
     * Each flag stays false until its spinner's first selection callback. That first callback
     * comes from the initial setSelection and must not reveal the update button.
     */
    boolean is_first_motion_sensitivity = false;
    boolean is_first_sound_sensitivity = false;

    /**
     * Assigned only after a successful settings fetch, so showSupportType and the comparison in
     * GetPushSettingstatusTask.onPostExecute both rely on that order.
     */
    PushSettingsInfo psi;

    String push_camera_name;
    /**
     * Set to 1 and put in the result bundle as "set_gmail_account" when the user agrees to set up
     * an account because no registration id exists.
     */
    public static int set_account;

    static final String _TAG = "PushNotification";

    /**
     * UTF-8 byte length of the name to be sent. Saving is refused when it reaches 40.
     */
    int push_camera_name_len;
    /**
     * The dialog id that createDialog recognises. Any other id makes createDialog return null.
     */
    private static final int Authentication_dialog = 0;
    private static final String UTF8 = "UTF-8";

    /**
     * The bundle must carry a serializable "CameraData" entry, because onCreateView reads it and
     * dereferences it without a null check.
     */
    public static PushNotificationFragment newInstance(Bundle bundle) {
        PushNotificationFragment fragment = new PushNotificationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onBackPressed() {
        // backEvent runs first and may itself finish with a result. It reads push_update_bt, which
        // is assigned only in showSupportType.
        backEvent();
        super.onBackPressed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup ct, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.push_notification, ct, false);
        setSVFragmentView(view);
        // Applies the custom font to the text views under linearLayout1 of the inflated layout.
        setupCustomTextFont((ViewGroup) view.findViewById(R.id.linearLayout1));

        bundle = getArguments();
        // Cleared here; the real starting mask is copied from push_event at the end of
        // showSupportType, after the toggles have been set.
        push_trigger = 0;
        viewModel = new ViewModelProvider(this).get(PushNotificationViewModel.class);
        cd = (CameraData) bundle.getSerializable("CameraData");
        // cameraInfo feeds the function-bit and model checks in showSupportType.
        cameraInfo = viewModel.getCurrentCameraInfoByCamId(cd.camId);
        String now_go = SplashScreen.registrationId;
        AppErrorReporter.reportLog("PushNotification onCreate: registerId:" + SplashScreen.registrationId + ", cd.registerId:" + cd.registerId);
        // The id counts as missing only when cd.registerId is null and SplashScreen.registrationId
        // is null or empty. An empty-string registerId goes to the else branch and is filled in
        // there.
        if (cd.registerId == null && (now_go == null || now_go.equals(""))) {
            AlertCustomDialog alertCustomDialog = new AlertCustomDialog(getActivity());
            alertCustomDialog.setTitle(R.string.warning);
            alertCustomDialog.setMessage(R.string.notification_false);
            alertCustomDialog.setCancelable(false);
            alertCustomDialog.setPositiveButton(R.string.ok, (dialog, which) -> {
                try {
                    // The OK button returns RESULT_OK with set_gmail_account = 1 and closes this
                    // screen. The No button below closes it without setting a result.
                    set_account = 1;
                    bundle = new Bundle();
                    bundle.putInt("set_gmail_account", set_account);
                    Intent intent1 = new Intent();
                    intent1.putExtras(bundle);
                    setResult(Activity.RESULT_OK, intent1);
                    finish();
                    Log.i(_TAG, "set google account!!!");
                } catch (Exception e) {
                    Log.e(_TAG, e.toString());
                }
            });
            alertCustomDialog.setNegativeButton(R.string.no, (dialog, which) -> finish());
            alertCustomDialog.create();
            alertCustomDialog.show();
        } else {
            // Start with the stored credentials. If they are unusable, the authentication dialog
            // replaces both entries.
            Admin_data[0] = cd.save_account;
            Admin_data[1] = cd.save_password;
            // Only an empty-string registerId is replaced, preferring SplashScreen.registrationId
            // and falling back to the Firebase token. A null registerId stays null, and
            // GetPushSettingstatusTask.doInBackground then uses SplashScreen.registrationId.
            if (cd.registerId != null && cd.registerId.equals("")) {
                if (SplashScreen.registrationId == null || SplashScreen.registrationId.equals("")) {
                    cd.registerId = FirebaseInstanceId.getInstance().getToken();
                } else {
                    cd.registerId = SplashScreen.registrationId;
                }
            }
            push_event = cd.push_event;
            // The fetch starts immediately only with a non-empty saved account and a nonzero
            // save_admin. For example, save_admin 0 with a stored account still opens the
            // authentication dialog.
            if (Admin_data[0] != null && (cd.save_account != null && !cd.save_account.equals("")) && cd.save_admin != 0) {
                (new GetPushSettingsinfoTask()).execute(cd.camId);
                Log.i(_TAG, "Admin_data[0] not null ");
            } else {
                ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
                createDialog(Authentication_dialog).show();
            }
        }
        return view;
    }

    /**
     * Maps push_event bits to toggles: bit 0 motion, 1 DI, 2 sound, 3 PIR, 4 temperature, 5 and 6
     * SD card, 9 and 10 NAS, and 13 or 14 online. For example, 0x6005 has bits 0, 2, 13 and 14 set
     * and checks motion, sound and online. It only ever checks buttons and never unchecks them.
     */
    public void setBtnStatus() {
        if ((push_event & 0x01) > 0)
            p_motion_tb.setChecked(true);
        if ((push_event & (0x01 << 1)) > 0)
            p_di_tb.setChecked(true);
        if ((push_event & (0x01 << 2)) > 0)
            p_sound_tb.setChecked(true);
        if ((push_event & (0x01 << 3)) > 0)
            p_pir_tb.setChecked(true);
        if ((push_event & (0x01 << 4)) > 0)
            p_temp_tb.setChecked(true);
        if ((push_event & (0x01 << 5)) > 0)//SD card stop
            sd_stop_tb.setChecked(true);
        if ((push_event & (0x01 << 6)) > 0)//SD card restart
            sd_restart_tb.setChecked(true);
        if ((push_event & (0x01 << 9)) > 0)//NAS stop
            nas_stop_tb.setChecked(true);
        if ((push_event & (0x01 << 10)) > 0)//NAS restart
            nas_restart_tb.setChecked(true);
        // Either bit 13 or bit 14 alone is enough to check the online toggle.
        if ((push_event & (0x01 << 13 | 0x01 << 14)) > 0)
            online_tb.setChecked(true);
    }

    /**
     * Runs once the settings fetch succeeds and psi is parsed. It binds the views, hides
     * unsupported rows, copies psi into fields, sets the initial states, and only then attaches
     * the listeners. The last steps show the scroll view and seed push_trigger.
     */
    public void showSupportType() {
        ScrollView Layout = (ScrollView) findViewById(R.id.scrollView1);
        push_title_ui = (TextView) findViewById(R.id.push_title);
        // Selected text views allow marquee scrolling of long labels.
        push_title_ui.setSelected(true);
        camname_ui = (TextView) findViewById(R.id.push_name_txt);
        camname_ui.setSelected(true);
        montion_ui = (TextView) findViewById(R.id.montion_txt);
        montion_ui.setSelected(true);
        di_ui = (TextView) findViewById(R.id.di_txt);
        di_ui.setSelected(true);
        sound_ui = (TextView) findViewById(R.id.sound_txt);
        sound_ui.setSelected(true);
        sound_sen_ui = (TextView) findViewById(R.id.sound_sen_txt);
        sound_sen_ui.setSelected(true);
        pir_ui = (TextView) findViewById(R.id.pir_txt);
        pir_ui.setSelected(true);
        temp_ui = (TextView) findViewById(R.id.temp_txt);
        temp_ui.setSelected(true);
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

        incomingCall_tb = (ToggleButton) findViewById(R.id.push_doorbell_tb);

        // The SD card and NAS rows are hidden when the function bits lack that support, and also
        // for any doorbell model, even one whose bits do report support.
        if (!CameraUtils.isSupportSDcardNasNotification(cameraInfo.getFunction_bits()) || CameraUtils.isSupportDoorBell(cameraInfo.getModel_id())) {
            findViewById(R.id.sdCardTriggerLayout).setVisibility(View.GONE);
            findViewById(R.id.sdcardStopLayout).setVisibility(View.GONE);
            findViewById(R.id.sdcardRestartLayout).setVisibility(View.GONE);
            findViewById(R.id.nasTriggerLayout).setVisibility(View.GONE);
            findViewById(R.id.nasStopLayout).setVisibility(View.GONE);
            findViewById(R.id.nasRestartLayout).setVisibility(View.GONE);
        }

        if (CameraUtils.isSupportDoorBell(cameraInfo.getModel_id())) {
            findViewById(R.id.doorbell_trigger_layout).setVisibility(View.VISIBLE);
            // The doorbell toggle reflects the flag stored in the view model, where 1 means
            // checked. Its change is stored only after GetPushSettingstatusTask succeeds.
            if (viewModel.getCameraInfoDoorbellPushEvent(cd.camId) == 1) {
                incomingCall_tb.setChecked(true);
            } else {
                incomingCall_tb.setChecked(false);
            }
            incomingCall_tb.setOnClickListener(v -> push_update_bt.setVisibility(View.VISIBLE));
        }

        // These psi values become the baselines the save path compares against. Changed
        // sensitivities or temperatures trigger the extra SetPushSettingsTask.
        sound_alarm = psi.sound_alarm;
        motion_alarm = psi.motion_alarm;
        current_temperature = psi.current_temperature;
        high_temperature = psi.high_temperature;
        low_temperature = psi.low_temperature;
        di_current = psi.di_current;
        pir_status = psi.pir_startus;
        temperature_type = psi.temperature_type;
        temperature_alarm = psi.temperature_alarm;
        push_camera_name = psi.push_camera_name;

        Log.i(_TAG, "sound_alarm = " + sound_alarm);
        Log.i(_TAG, "current_temperature = " + current_temperature);
        Log.i(_TAG, "di_current = " + di_current);
        Log.i(_TAG, "pir_status = " + pir_status);
        Log.i(_TAG, "push_camera_name = " + push_camera_name);

        // Goes through backEvent without calling super.onBackPressed, so the same save prompt
        // applies.
        final Button push_settings_back = (Button) findViewById(R.id.push_settings_back);
        push_settings_back.setSelected(true);
        push_settings_back.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                backEvent();
            }
        });

        push_update_bt = (Button) findViewById(R.id.push_update);
        push_update_bt.setSelected(true);
        // Starts invisible. Its visibility doubles as the unsaved-changes flag that backEvent
        // checks, and every listener below makes it visible.
        push_update_bt.setVisibility(View.INVISIBLE);
        push_update_bt.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                if (cd != null) {
                    // The name sent is always cd.name at the moment of saving, not the text in
                    // camName_et.
                    push_camera_name = cd.name;
                    Log.i(_TAG, "cam name = " + push_camera_name);
                    // The unit chosen on screen decides the range: Celsius accepts -40 to 115.
                    if (temperature_type == 0) {
                        // An empty box or a lone minus sign cannot be parsed, so they are rejected
                        // before parseBound.
                        if (higher.getText().toString().equals("") || higher.getText().toString().equals("-")) {
                            new MsgDialog(getActivity(), R.string.C_higherandLowerBoundValueRange).Show();
                            return;
                        } else {
                            high_temperature = Utility.parseBound(higher.getText().toString());
                        }
                        if (lower.getText().toString().equals("") || lower.getText().toString().equals("-")) {
                            new MsgDialog(getActivity(), R.string.C_higherandLowerBoundValueRange).Show();
                            return;
                        } else {
                            low_temperature = Utility.parseBound(lower.getText().toString());
                        }
                        // Each bound must lie in range. For example, 120 is rejected in Celsius,
                        // but the Fahrenheit branch allows up to 239.
                        if (high_temperature < -40 || high_temperature > 115 || low_temperature < -40 || low_temperature > 115) {
                            new MsgDialog(getActivity(), R.string.C_higherandLowerBoundValueRange).Show();
                            return;
                        }
                    } else {
                        // Fahrenheit branch: the same empty and lone-minus checks, with a range of
                        // -40 to 239.
                        if (higher.getText().toString().equals("") || higher.getText().toString().equals("-")) {
                            new MsgDialog(getActivity(), R.string.F_higherandLowerBoundValueRange).Show();
                            return;
                        } else {
                            high_temperature = Utility.parseBound(higher.getText().toString());
                        }
                        if (lower.getText().toString().equals("") || lower.getText().toString().equals("-")) {
                            new MsgDialog(getActivity(), R.string.F_higherandLowerBoundValueRange).Show();
                            return;
                        } else {
                            low_temperature = Utility.parseBound(lower.getText().toString());
                        }
                        if (high_temperature < -40 || high_temperature > 239 || low_temperature < -40 || low_temperature > 239) {
                            new MsgDialog(getActivity(), R.string.F_higherandLowerBoundValueRange).Show();
                            return;
                        }
                    }

                    try {
                        // UTF-8 is a charset every Java platform supports, so the catch is not
                        // expected to run. The count is in bytes, not characters.
                        push_camera_name_len = push_camera_name.getBytes(UTF8).length;
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    }
                    Log.i(_TAG, "push_camera_name_len ==" + push_camera_name_len);
                    // Equal bounds pass; only a high bound below the low bound is refused. This
                    // check comes after the range checks, so an out-of-range value reports the
                    // range message first.
                    if (high_temperature < low_temperature) {
                        new MsgDialog(getActivity(), R.string.higherBoundValueCannotLessThanLowerBoundValue).Show();
                        return;
                    }

                    // For example, a name of 14 characters that each take 3 bytes in UTF-8 is 42
                    // bytes and is refused.
                    if (push_camera_name_len >= 40) {
                        new MsgDialog(getActivity(), R.string.cameraNameExceedsMaxLength).Show();
                        return;
                    }
                    // The request is sent only while NewHomeListPage.device_push_status is null.
                    // Otherwise the click ends after logging, without sending anything.
                    if (NewHomeListPage.device_push_status == null) {
                        (new GetPushSettingstatusTask()).execute(cd.camId);
                    }
                    Log.i(_TAG, "push save trigger == " + cd.push_event);
                } else {
                    Log.e(_TAG, "Error - CameraData is NULL");
                }
            }
        });

        final TextView old_Temp = (TextView) findViewById(R.id.push_current_temp);

        RelativeLayout cam_name_rl = (RelativeLayout) findViewById(R.id.cam_name_rl);
        // The camera-name row stays hidden, so camName_et is filled but cannot be seen.
        cam_name_rl.setVisibility(View.GONE);

        p_temp_unit_c = (RadioButton) findViewById(R.id.p_c);
        p_temp_unit_f = (RadioButton) findViewById(R.id.p_f);

        p_motion_tb = (ToggleButton) findViewById(R.id.push_motion_tb);
        p_sound_tb = (ToggleButton) findViewById(R.id.push_sound_tb);
        sd_stop_tb = (ToggleButton) findViewById(R.id.sdcardStopBtn);
        sd_restart_tb = (ToggleButton) findViewById(R.id.sdcardRestartBtn);
        nas_stop_tb = (ToggleButton) findViewById(R.id.nasStopBtn);
        nas_restart_tb = (ToggleButton) findViewById(R.id.nasRestartBtn);
        online_tb = (ToggleButton) findViewById(R.id.push_online_tb);
        p_di_tb = (ToggleButton) findViewById(R.id.push_di_tb);
        p_pir_tb = (ToggleButton) findViewById(R.id.push_pir_tb);
        p_temp_tb = (ToggleButton) findViewById(R.id.push_temp_tb);

        // The radio button, the current-temperature suffix and both scale labels follow the unit
        // reported by the camera.
        if (temperature_type == 0) {
            p_temp_unit_c.setChecked(true);
            old_Temp.setText(String.valueOf(current_temperature) + this.getResources().getString(R.string.c));
            hight_scale.setText(this.getResources().getString(R.string.c));
            low_scale.setText(this.getResources().getString(R.string.c));
        } else {
            p_temp_unit_f.setChecked(true);
            old_Temp.setText(String.valueOf(current_temperature) + this.getResources().getString(R.string.f));
            hight_scale.setText(this.getResources().getString(R.string.f));
            low_scale.setText(this.getResources().getString(R.string.f));
        }

        // Called before any listener is attached, so these setChecked calls do not change
        // push_trigger.
        setBtnStatus();

        // Switching units changes temperature_type and the range hints only. The numbers already
        // in the bound fields are not converted, so the range checks apply to them as typed.
        p_temp_unit_c.setOnClickListener(new RadioButton.OnClickListener() {
            public void onClick(View v) {
                push_update_bt.setVisibility(View.VISIBLE);
                temperature_type = 0;//c
                higher.setHint("-40 ~ 115");
                lower.setHint("-40 ~ 115");
                hight_scale.setText(getResources().getString(R.string.c));
                low_scale.setText(getResources().getString(R.string.c));
            }
        });

        p_temp_unit_f.setOnClickListener(new RadioButton.OnClickListener() {
            public void onClick(View v) {
                push_update_bt.setVisibility(View.VISIBLE);
                temperature_type = 1;//f
                higher.setHint("-40 ~ 239");
                lower.setHint("-40 ~ 239");
                hight_scale.setText(getResources().getString(R.string.f));
                low_scale.setText(getResources().getString(R.string.f));
            }
        });

        // Bit 0 is motion. Checking ORs the bit in, and unchecking flips it with XOR. Because
        // push_trigger is seeded from push_event, a bit set when its toggle was checked is cleared
        // by that flip.
        p_motion_tb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                push_update_bt.setVisibility(View.VISIBLE);
                if (isChecked) {
                    push_trigger |= (0x01);
                } else {
                    push_trigger ^= (0x01);
                }
            }
        });

        // Bit 5 is SD card stop, handled the same way as motion.
        sd_stop_tb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            push_update_bt.setVisibility(View.VISIBLE);
            if (isChecked) {
                push_trigger |= (0x01 << 5);
            } else {
                push_trigger ^= (0x01 << 5);
            }
        });

        // Bit 6 is SD card restart.
        sd_restart_tb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            push_update_bt.setVisibility(View.VISIBLE);
            if (isChecked) {
                push_trigger |= (0x01 << 6);
            } else {
                push_trigger ^= (0x01 << 6);
            }
        });

        // Bit 9 is NAS stop.
        nas_stop_tb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            push_update_bt.setVisibility(View.VISIBLE);
            if (isChecked) {
                push_trigger |= (0x01 << 9);
            } else {
                push_trigger ^= (0x01 << 9);
            }
        });

        // Bit 10 is NAS restart.
        nas_restart_tb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            push_update_bt.setVisibility(View.VISIBLE);
            if (isChecked) {
                push_trigger |= (0x01 << 10);
            } else {
                push_trigger ^= (0x01 << 10);
            }
        });

        // Online sets both bits 13 and 14 and clears both with an AND mask. Clearing this way
        // works even when only one of the two was set.
        online_tb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            push_update_bt.setVisibility(View.VISIBLE);
            if (isChecked) {
                push_trigger |= (0x01 << 13);
                push_trigger |= (0x01 << 14);
            } else {
                push_trigger &= ~(0x01 << 13);
                push_trigger &= ~(0x01 << 14);
            }
        });

        // Bit 1 is DI.
        p_di_tb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                push_update_bt.setVisibility(View.VISIBLE);
                if (isChecked) {
                    push_trigger |= (0x01 << 1);
                } else {
                    push_trigger ^= (0x01 << 1);
                }
            }
        });

        // Bit 2 is sound.
        p_sound_tb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                push_update_bt.setVisibility(View.VISIBLE);
                if (isChecked) {
                    push_trigger |= (0x01 << 2);
                } else {
                    push_trigger ^= (0x01 << 2);
                }
            }
        });

        // Bit 3 is PIR.
        p_pir_tb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                push_update_bt.setVisibility(View.VISIBLE);
                if (isChecked) {
                    push_trigger |= (0x01 << 3);
                } else {
                    push_trigger ^= (0x01 << 3);
                }
            }
        });

        // Bit 4 is temperature.
        p_temp_tb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                push_update_bt.setVisibility(View.VISIBLE);
                if (isChecked) {
                    push_trigger |= (0x01 << 4);
                } else {
                    push_trigger ^= (0x01 << 4);
                }
            }
        });

        Spinner Motion_Sensitivity_Select = (Spinner) findViewById(R.id.motion_sp);

        ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(getActivity(), R.array.sensitivity, R.layout.room_spinner_item);

        adapter1.setDropDownViewResource(R.layout.spinner_layout);
        Motion_Sensitivity_Select.setAdapter(adapter1);
        // The stored value v selects position v - 1. For example, motion_alarm 3 selects position
        // 2, and the first callback then sets new_motion_alarm back to 3.
        Motion_Sensitivity_Select.setSelection(motion_alarm - 1);
        Motion_Sensitivity_Select.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            public void onItemSelected(android.widget.AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                // The first callback comes from this initial selection, so it only records the
                // value. Later user selections also reveal the update button.
                if (is_first_motion_sensitivity) {
                    push_update_bt.setVisibility(View.VISIBLE);
                }
                is_first_motion_sensitivity = true;
                // Position p maps to p + 1 for positions 0 to 9. For example, position 4 gives 5.
                // Any other position leaves new_motion_alarm unchanged.
                switch (arg2) {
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
                }
            }

            public void onNothingSelected(android.widget.AdapterView<?> arg0) {
            }
        });

        Spinner Sound_Sensitivity_Select = (Spinner) findViewById(R.id.sound_sp);

        ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(getActivity(), R.array.sensitivity, R.layout.room_spinner_item);

        adapter2.setDropDownViewResource(R.layout.spinner_layout);
        Sound_Sensitivity_Select.setAdapter(adapter2);
        // Same scheme as the motion spinner: stored sound_alarm v selects position v - 1.
        Sound_Sensitivity_Select.setSelection(sound_alarm - 1);
        Sound_Sensitivity_Select.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            public void onItemSelected(android.widget.AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Like the motion spinner, the first callback only records the value.
                if (is_first_sound_sensitivity) {
                    push_update_bt.setVisibility(View.VISIBLE);
                }
                is_first_sound_sensitivity = true;
                // Position p maps to p + 1 for 0 to 9; other positions keep the previous value.
                switch (arg2) {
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

                }
            }

            public void onNothingSelected(android.widget.AdapterView<?> arg2) {
            }
        });


        camName_et = (EditText) (findViewById(R.id.push_camera_name));
        // Shows psi's name, though the save reads cd.name instead.
        camName_et.setText(push_camera_name);

        higher = (EditText) findViewById(R.id.push_higher_bound);
        // The bound fields start with the camera's values as plain integers.
        higher.setText(String.valueOf(high_temperature));
        lower = (EditText) findViewById(R.id.push_lower_bound);
        lower.setText(String.valueOf(low_temperature));

        // Touching a bound field reveals the update button. Returning false lets the EditText
        // still handle the touch for focus and the cursor.
        higher.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                push_update_bt.setVisibility(View.VISIBLE);
                return false;
            }
        });

        lower.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                push_update_bt.setVisibility(View.VISIBLE);
                return false;
            }
        });

        LinearLayout temp_rl = (LinearLayout) findViewById(R.id.temp_rl);

        // A temperature_alarm of -1 hides the whole temperature section.
        if (-1 == temperature_alarm) {
            temp_rl.setVisibility(View.GONE);
        }

        RelativeLayout pir_rl = (RelativeLayout) findViewById(R.id.pir_rl);

        // A pir_status of -1 hides the PIR row.
        if (-1 == pir_status) {
            pir_rl.setVisibility(View.GONE);
        }

        RelativeLayout di_rl = (RelativeLayout) findViewById(R.id.di_rl);

        // The DI row hides when di_current is -1, and also for doorbell models whatever di_current
        // is.
        if (-1 == di_current) {
            di_rl.setVisibility(View.GONE);
        } else if (CameraUtils.isSupportDoorBell(cd.model_id)) {
            di_rl.setVisibility(View.GONE);
        }

        // The settings become visible only after every view is bound and initialised.
        Layout.setVisibility(View.VISIBLE);
        // Seeding happens after setBtnStatus and listener setup. From here on, push_trigger starts
        // equal to push_event and changes only through the toggles.
        push_trigger = push_event;

        Log.i(_TAG, "newmontionsen = " + new_sound_alarm);
    }

    /**
     * A visible update button means there are unsaved edits, so the user is asked whether to save.
     * Otherwise CameraData goes back unchanged.
     */
    private void backEvent() {
        if (push_update_bt.getVisibility() == View.VISIBLE) {
            new AlertCustomDialog(getActivity()).setMessage(R.string.do_you_want_save)
                    .setPositiveButton(R.string.yes, (dialog, which) -> {
                        if (cd != null) {
                            // Unlike the update button, Yes copies push_trigger into cd.push_event
                            // before validating. If validation fails, the screen stays open with
                            // cd already holding the new mask.
                            cd.push_event = push_trigger;
                            push_camera_name = cd.name;
                            Log.i(_TAG, "cam name = " + push_camera_name);
                            if (temperature_type == 0) {
                                // Same validation as the update button: non-empty bounds, the
                                // unit's range, high not below low, and a name under 40 bytes.
                                if (higher.getText().toString().equals("") || higher.getText().toString().equals("-")) {
                                    new MsgDialog(getActivity(), R.string.C_higherandLowerBoundValueRange).Show();
                                    return;
                                } else {
                                    high_temperature = Utility.parseBound(higher.getText().toString());
                                }
                                if (lower.getText().toString().equals("") || lower.getText().toString().equals("-")) {
                                    new MsgDialog(getActivity(), R.string.C_higherandLowerBoundValueRange).Show();
                                    return;
                                } else {
                                    low_temperature = Utility.parseBound(lower.getText().toString());
                                }
                                if (high_temperature < -40 || high_temperature > 115 || low_temperature < -40 || low_temperature > 115) {
                                    new MsgDialog(getActivity(), R.string.C_higherandLowerBoundValueRange).Show();
                                    return;
                                }
                            } else {
                                if (higher.getText().toString().equals("") || higher.getText().toString().equals("-")) {
                                    new MsgDialog(getActivity(), R.string.F_higherandLowerBoundValueRange).Show();
                                    return;
                                } else {
                                    high_temperature = Utility.parseBound(higher.getText().toString());
                                }
                                if (lower.getText().toString().equals("") || lower.getText().toString().equals("-")) {
                                    new MsgDialog(getActivity(), R.string.F_higherandLowerBoundValueRange).Show();
                                    return;
                                } else {
                                    low_temperature = Utility.parseBound(lower.getText().toString());
                                }
                                if (high_temperature < -40 || high_temperature > 239 || low_temperature < -40 || low_temperature > 239) {
                                    new MsgDialog(getActivity(), R.string.F_higherandLowerBoundValueRange).Show();
                                    return;
                                }
                            }

                            try {
                                push_camera_name_len = push_camera_name.getBytes(UTF8).length;
                            } catch (UnsupportedEncodingException e1) {
                                e1.printStackTrace();
                            }
                            Log.i(_TAG, "push_camera_name_len ==" + push_camera_name_len);
                            if (high_temperature < low_temperature) {
                                new MsgDialog(getActivity(), R.string.higherBoundValueCannotLessThanLowerBoundValue).Show();
                                return;
                            }

                            if (push_camera_name_len >= 40) {
                                new MsgDialog(getActivity(), R.string.cameraNameExceedsMaxLength).Show();
                                return;
                            }
                            // As with the update button, the request goes out only when
                            // device_push_status is null.
                            if (NewHomeListPage.device_push_status == null) {
                                (new GetPushSettingstatusTask()).execute(cd.camId);
                            }
                            Log.i(_TAG, "push save trigger == " + cd.push_event);
                        } else {
                            Log.e(_TAG, "Error - CameraData is NULL");
                        }
                    })
                    .setNegativeButton(R.string.no, (dialog, which) -> {
                        // No discards the edits and returns cd as it came in.
                        bundle = new Bundle();
                        bundle.putSerializable("CameraData", cd);
                        Intent intent2 = new Intent();
                        intent2.putExtras(bundle);
                        setResult(Activity.RESULT_OK, intent2);
                        finish();
                    })
                    .setCancelable(false)
                    .create().show();
        } else {
            // With nothing pending, cd is returned straight away.
            bundle = new Bundle();
            bundle.putSerializable("CameraData", cd);
            Intent intent2 = new Intent();
            intent2.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent2);
            finish();
        }
    }

    /**
     * Registers the push target and the trigger mask for the camera. On success, it either chains
     * SetPushSettingsTask or finishes. Its reply handling writes the doorbell flag, the mask and
     * the credentials into cd and the activity result.
     */
    private class GetPushSettingstatusTask extends AsyncTask<String, Void, byte[]> {
        boolean cancelled = false;
        /**
         * These values are read when the task object is created, not when it runs.
         */
        String deviced_ID = SplashScreen.deviceId;
        String igetui_app_key = NewHomeListPage.app_key;
        String igetui_master_secret = NewHomeListPage.master_secret;
        String igetui_client_id = NewHomeListPage.client_id;

        @Override
        protected void onPreExecute() {
            showLoadingDialog();
        }

        @Override
        protected byte[] doInBackground(String... cam_id) {
            // An empty or null registerId falls back to the id held by SplashScreen.
            String push_register = cd.registerId;
            if (push_register == null || push_register.equalsIgnoreCase("")) {
                push_register = SplashScreen.registrationId;
            }
            String camid = cam_id[0];
            if (NewHomeListPage.Debug_only) {
                Log.i(_TAG, "push_register =====" + push_register);
                Log.i(_TAG, "push_deviced =====" + deviced_ID);
            }
            DatagramSocket sock = null;
            try {
                sock = new DatagramSocket();
                // receive waits up to 35 seconds for the reply.
                sock.setSoTimeout(35 * 1000);
                // ByteArrayList.list is a shared static list. It is replaced here, and the whole
                // request is built by appending to it.
                ByteArrayList.list = new ArrayList();
                ByteArrayList.list.add((byte) 0xAB);
                ByteArrayList.list.add((byte) 0xCD);
                // The two length bytes are placeholders. Bytes 2 and 3 are filled in once the final
                // size is known.
                ByteArrayList.list.add((byte) 0);//length
                ByteArrayList.list.add((byte) 0);//length
                ByteArrayList.list.add((byte) 1);//version
                ByteArrayList.list.add((byte) 0x87);//msg type: GSS_MSG_REGISTER_TOKEN_WITH_CAMID, answered by 0x88
                // Tags 2, 14 and 15 carry the camera id, the account and the password.
                // ByteArrayList.add writes each tag with its value.
                ByteArrayList.add(2, camid);
                ByteArrayList.add(14, Admin_data[0]);
                ByteArrayList.add(15, Admin_data[1]);
                // Either the three values from NewHomeListPage go in tags 211 to 213, or the push
                // token goes in tag 165.
                if (NewHomeListPage.support_igetui) {
                    ByteArrayList.add(211, igetui_app_key);
                    ByteArrayList.add(212, igetui_client_id);
                    ByteArrayList.add(213, igetui_master_secret);
                } else {
                    // Only an empty string is replaced by the Firebase token here.
                    if (push_register.equalsIgnoreCase("")) {
                        push_register = FirebaseInstanceId.getInstance().getToken();
                    }
                    ByteArrayList.add(165, push_register);
                }
                ByteArrayList.add(210, deviced_ID);
                // The working mask goes in tag 166 and the name in tag 176.
                ByteArrayList.add(166, push_trigger);
                ByteArrayList.add(176, push_camera_name);
                // 0xFE ends the packet and is counted in the length. For example, a list of 300
                // bytes stores 296, which is 1 in byte 2 and 40 in byte 3.
                ByteArrayList.list.add((byte) (0xFE));
                int array_len = ByteArrayList.list.size();
                // The length excludes the 4-byte prefix and is written big-endian to bytes 2 and 3.
                // A 120-byte list stores 116.
                ByteArrayList.list.set(2, (byte) ((array_len - 4) >> 8));
                ByteArrayList.list.set(3, (byte) (array_len - 4));
                byte[] pkt = ByteArrayList.getByteArray();

                Log.i(_TAG, "info camid  =" + camid);
                Log.i(_TAG, "info push_register  =" + push_register);
                Log.i(_TAG, "info deviced_ID Len =" + deviced_ID);
                Log.i(_TAG, "info push_trigger  =" + push_trigger);
                Log.i(_TAG, "info push_camera_name  =" + push_camera_name);
                try {
                    InetAddress addr = InetAddress.getByName("127.0.0.1");
                    // array_len equals the list size, so the whole built array is sent.
                    DatagramPacket dpkt = new DatagramPacket(pkt, array_len, addr, 6037);
                    try {
                        sock.send(dpkt);
                        byte[] buf = new byte[1514];
                        DatagramPacket dpkt2 = new DatagramPacket(buf, buf.length);
                        // receive blocks until a reply or the timeout. A reply longer than the
                        // 1514-byte buffer is cut to fit.
                        sock.receive(dpkt2);
                        // The finally block closes the socket again. Closing an already closed
                        // DatagramSocket has no effect.
                        sock.close();
                        return buf;
                    } catch (InterruptedIOException iioe) {
                        cd.push_resend_status = 1;
                        bundle = new Bundle();
                        bundle.putSerializable("CameraData", cd);
                        Intent intent = new Intent();
                        intent.putExtras(bundle);
                        setResult(Activity.RESULT_OK, intent);
                        Log.i(_TAG, "b sock.receive timeout!!!");
                        return null;
                    } catch (IOException ie) {
                        Log.e(_TAG, "IOException, ie = " + ie.toString());
                        return null;
                    }
                } catch (UnknownHostException uhe) {
                    Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
                    return null;
                }
            } catch (SocketException se) {
                Log.e(_TAG, "SocketException = " + se.toString());
                return null;
            } finally {
                if (sock != null)
                    sock.close();
            }
        }

        @Override
        protected void onPostExecute(byte[] result) {
            if (cancelled)
                return;

            // A null result covers timeout, I/O and socket failures alike. The error dialog's OK
            // returns cd with push_resend_status 1.
            if (result == null) {
                dismissLoadingDialog();
                new MsgDialog(getActivity(), R.string.error, R.string.settings_updated_failed, false, R.string.ok,
                        (dialog, which) -> {
                            cd.push_resend_status = 1;
                            bundle = new Bundle();
                            bundle.putSerializable("CameraData", cd);
                            Intent intent2 = new Intent();
                            intent2.putExtras(bundle);
                            setResult(Activity.RESULT_OK, intent2);
                            finish();
                        }).Show();
            } else {
                // 0 means responseCode 0 was present. Any other value is the reported failure
                // reason, or -1 to -3 for a bad header.
                int failedReason = parseReply(result);
                int errId;
                if (failedReason == 0) {
                    // On success the doorbell flag, the mask and the credentials are stored, and
                    // the result is set before any follow-up request.
                    viewModel.setCameraInfoDoorbellPushEvent(cd.camId, incomingCall_tb.isChecked() ? 1 : 0);
                    cd.push_event = push_trigger;
                    cd.save_account = Admin_data[0];
                    cd.save_password = Admin_data[1];
                    bundle = new Bundle();
                    bundle.putSerializable("CameraData", cd);
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    setResult(Activity.RESULT_OK, intent);
                    // The second request runs only if a sensitivity or a temperature setting
                    // differs from psi. For example, motion changed from 5 to 7 sends
                    // SetPushSettingsTask, while identical values finish at once.
                    if (sound_alarm != new_sound_alarm || motion_alarm != new_motion_alarm) {
                        (new SetPushSettingsTask()).execute(cd.camId);
                    } else if (current_temperature != psi.current_temperature
                            || high_temperature != psi.high_temperature
                            || low_temperature != psi.low_temperature
                            || temperature_type != psi.temperature_type) {
                        (new SetPushSettingsTask()).execute(cd.camId);
                    } else {
                        // The loading dialog is still up from onPreExecute, so it is dismissed
                        // here before finishing.
                        dismissLoadingDialog();
                        finish();
                        Log.i(_TAG, "don't settings");
                    }

                } else { // Fail
                    // Any nonzero reason shows the same update-failed message. OK then returns cd
                    // with push_resend_status 1.
                    dismissLoadingDialog();
                    errId = R.string.settings_updated_failed;
                    Log.e(_TAG, "Faield reason = " + failedReason + ". errId = " + errId);
                    new MsgDialog(getActivity(), R.string.error, errId, false, R.string.ok,
                            (dialog, which) -> {
                                cd.push_resend_status = 1;
                                bundle = new Bundle();
                                bundle.putSerializable("CameraData", cd);
                                Intent intent2 = new Intent();
                                intent2.putExtras(bundle);
                                setResult(Activity.RESULT_OK, intent2);
                                finish();
                            }).Show();
                }
            }
        }

        /**
         * Accepts only the 0xAB 0xCD prefix, version 1 and message type 136, which is 0x88. It
         * then walks the type-length-value entries after the 6-byte header. responseCode and
         * failedReason default to 1, so a reply lacking tag 9 counts as failed with reason 1.
         */
        int parseReply(byte[] pkt) {
            if (pkt[0] != (byte) 0xab || pkt[1] != (byte) 0xcd) {
                Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
                return (-1);
            } else if (1 != pkt[4]) {
                Log.e(_TAG, String.format("message format version %d incorrect", pkt[4]));
                return (-2);
            } else if (136 != Utility.toUnsigned(pkt[5])) {
                Log.e(_TAG, String.format("message type %d isn't GSS_MSG_REGISTER_TOKEN_WITH_CAMID(%d)",
                        pkt[5], 136));
                return (-3);
            } else {
                byte type;
                byte modelID = 0;
                int i, pktLen;
                byte responseCode = 1, failedReason = 1;

                // Reads the length as an unsigned 16-bit value from bytes 2 and 3.
                pktLen = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]) + 4;
                // Each entry is a type byte, a length byte and the value starting at i + 2, so the
                // step is length + 2. For example, type 9 with length 1 at i = 6 reads pkt[8] and
                // moves to i = 9.
                for (i = 6; i < pktLen; i += Utility.toUnsigned(pkt[i + 1]) + 2) {
                    type = pkt[i];
                    switch (type) {
                        case 1:
                            break;
                        case 40:
                            modelID = pkt[i + 2];
                            break;
                        case 9:
                            responseCode = pkt[i + 2];
                            break;
                        case 10:
                            failedReason = pkt[i + 2];
                            break;
                        // Tag 0xE2 updates both the field and cd.push_resend_status.
                        case (byte) 0xe2:
                            byte is_ok = pkt[i + 2];
                            push_resend_status = is_ok;
                            cd.push_resend_status = push_resend_status;
                            Log.i(_TAG, "push is OK ?" + is_ok);
                            break;
                        default:
                            Log.e(_TAG, String.format("unknown variable 0x%x", pkt[i]));
                            break;
                    }
                }

                Log.d(_TAG, "Parse done!");
                // Success depends only on tag 9 being 0. modelID is read from tag 40 but only
                // logged.
                if (responseCode == 0) {
                    Log.i(_TAG, String.format("Play success! modelID = %d", modelID));
                    return (0);
                } else {
                    Log.e(_TAG, String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
                    return (failedReason);
                }
            }
        }
    }

    /**
     * Writes the sensitivities, temperature bounds and unit in one fixed-layout packet. On success
     * it records the unit in cd, stores the mask and credentials, and finishes.
     */
    private class SetPushSettingsTask extends AsyncTask<String, Void, byte[]> {
        @Override
        protected void onPreExecute() {
            showLoadingDialog();
        }

        @Override
        protected byte[] doInBackground(String... cam_id) {
            String camid = cam_id[0];
            byte[] sound_sen_temp, high_alarm_temp, low_alarm_temp, temp_type, mol_sen_temp;
            DatagramSocket sock = null;

            try {
                sock = new DatagramSocket();
                // A 30-second receive timeout here, against 35 seconds for the registration
                // request.
                sock.setSoTimeout(30 * 1000);
                // The camera id, account and password are sent as ASCII bytes.
                byte[] cid = EncodingUtils.getAsciiBytes(camid);
                byte[] username = EncodingUtils.getAsciiBytes(Admin_data[0]);
                byte[] userpwd = EncodingUtils.getAsciiBytes(Admin_data[1]);
                // Size = 6 header + 3 (tag 1) + 12 (cid) + u + 3 + p + 3 + five 6-byte values + 1
                // end = 58 + u + p. The writes below fill it exactly.
                byte[] pkt = new byte[58 + username.length + userpwd.length];
                int i, offset;
                pkt[0] = (byte) 0xab;
                pkt[1] = (byte) 0xcd;
                pkt[2] = 0;//length
                // Only byte 3 carries the length (54 + u + p) while byte 2 stays 0. The value is
                // therefore correct only while u + p is at most 201.
                pkt[3] = (byte) (pkt.length - 4);//length
                pkt[4] = 1;//version
                pkt[5] = (byte) 0x8c;//msg type
                pkt[6] = 1;//TLV Type
                pkt[7] = 1;//TLV Length
                pkt[8] = 1;//TLV Value
                pkt[9] = 2;//cid Type
                pkt[10] = 10;//cid Length

                // camera id is sent as a fixed 9 bytes
                offset = 11;
                // camid must yield at least 9 ASCII bytes. A shorter id throws
                // ArrayIndexOutOfBoundsException, which none of the catches here handle.
                for (i = 0; i < 9; i++) {
                    pkt[offset + i] = cid[i];
                }

                offset += 9;
                // This 0 completes the 10-byte cid value, 9 id bytes plus a terminator. Tag 14
                // follows.
                pkt[offset++] = 0;
                pkt[offset++] = 14;
                // The account length counts its trailing 0, which is written right after the
                // account bytes.
                pkt[offset++] = (byte) (username.length + 1);

                for (i = 0; i < username.length; i++) {
                    pkt[i + offset] = username[i];
                }

                offset += username.length;
                // The 0 ends the account; tag 15 and the password length follow, again counting
                // the terminator.
                pkt[offset++] = 0;
                pkt[offset++] = 15;
                pkt[offset++] = (byte) (userpwd.length + 1);
                for (i = 0; i < userpwd.length; i++) {
                    pkt[offset + i] = userpwd[i];
                }

                offset += userpwd.length;
                // The password's terminating 0, then tag 168 with 4 bytes of sound sensitivity.
                pkt[offset++] = 0;
                pkt[offset++] = (byte) 168;
                pkt[offset++] = 4;

                // Each integer is written as 4 big-endian bytes by toByteArray.
                sound_sen_temp = toByteArray(new_sound_alarm);
                for (i = 0; i < sound_sen_temp.length; i++) {
                    pkt[offset + i] = sound_sen_temp[i];
                }

                offset += sound_sen_temp.length;
                // Tag 0xAB carries the high bound.
                pkt[offset++] = (byte) 0xab;
                pkt[offset++] = 4;
                high_alarm_temp = toByteArray(high_temperature);
                for (i = 0; i < high_alarm_temp.length; i++) {
                    pkt[offset + i] = high_alarm_temp[i];
                }

                offset += high_alarm_temp.length;
                // Tag 0xAC carries the low bound.
                pkt[offset++] = (byte) 0xac;
                pkt[offset++] = 4;
                low_alarm_temp = toByteArray(low_temperature);
                for (i = 0; i < low_alarm_temp.length; i++) {
                    pkt[offset + i] = low_alarm_temp[i];
                }

                offset += low_alarm_temp.length;
                // Tag 0xAD carries the unit, 0 or 1.
                pkt[offset++] = (byte) 0xad;
                pkt[offset++] = 4;
                temp_type = toByteArray(temperature_type);
                for (i = 0; i < temp_type.length; i++) {
                    pkt[offset + i] = temp_type[i];
                }

                offset += temp_type.length;
                // Tag 0x86 carries the motion sensitivity.
                pkt[offset++] = (byte) 0x86;
                pkt[offset++] = 4;
                mol_sen_temp = toByteArray(new_motion_alarm);
                for (i = 0; i < mol_sen_temp.length; i++) {
                    pkt[offset + i] = mol_sen_temp[i];
                }

                offset += mol_sen_temp.length;
                // After the 0xFE end byte, offset equals pkt.length.
                pkt[offset++] = (byte) 0xfe;

                try {
                    InetAddress addr = InetAddress.getByName("127.0.0.1");
                    DatagramPacket dpkt = new DatagramPacket(pkt, pkt.length, addr, 6037);
                    try {
                        sock.send(dpkt);
                        byte[] buf = new byte[1514];
                        DatagramPacket dpkt2 = new DatagramPacket(buf, buf.length);
                        sock.receive(dpkt2);
                        sock.close();
                        return buf;
                    } catch (InterruptedIOException se) {
                        // Same timeout handling as the registration task: mark a resend and set
                        // the result.
                        cd.push_resend_status = 1;
                        bundle = new Bundle();
                        bundle.putSerializable("CameraData", cd);
                        Intent intent = new Intent();
                        intent.putExtras(bundle);
                        setResult(Activity.RESULT_OK, intent);
                        Log.i(_TAG, "a sock.receive timeout!!!");
                        return null;
                    } catch (IOException ie) {
                        Log.e(_TAG, "IOException, ie = " + ie.toString());
                        return null;
                    }
                } catch (UnknownHostException uhe) {
                    Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
                    return null;
                }
            } catch (SocketException se) {
                Log.e(_TAG, "SocketException = " + se.toString());
                return null;
            } finally {
                if (sock != null)
                    sock.close();
            }
        }

        @Override
        protected void onPostExecute(byte[] result) {
            // A null result shows the update-failed dialog, and OK returns cd marked for resend.
            if (result == null) {
                dismissLoadingDialog();
                new MsgDialog(getActivity(), R.string.error, R.string.settings_updated_failed, false, R.string.ok,
                        (dialog, which) -> {
                            cd.push_resend_status = 1;
                            bundle = new Bundle();
                            bundle.putSerializable("CameraData", cd);
                            Intent intent2 = new Intent();
                            intent2.putExtras(bundle);
                            setResult(Activity.RESULT_OK, intent2);
                            finish();
                        }).Show();
            } else {
                int failedReason = parseReply(result);
                int errId;
                if (failedReason == 0) { // Success
                    // The Celsius flag in cd is the inverse of temperature_type: type 1,
                    // Fahrenheit, stores 0.
                    if (1 == temperature_type) {
                        cd.temperature_scale_is_Celsius = 0;
                    } else {
                        cd.temperature_scale_is_Celsius = 1;
                    }
                    dismissLoadingDialog();
                    cd.push_event = push_trigger;
                    cd.save_account = Admin_data[0];
                    cd.save_password = Admin_data[1];
                    bundle = new Bundle();
                    bundle.putSerializable("CameraData", cd);
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else { // Fail
                    dismissLoadingDialog();
                    // Reason 5 maps to the get-settings message. Reason 4 and every other reason
                    // map to update-failed.
                    switch (failedReason) {
                        case 4:
                            errId = R.string.settings_updated_failed;
                            break;
                        case 5:
                            errId = R.string.get_settings_failed;
                            break;
                        default:
                            errId = R.string.settings_updated_failed;
                            break;
                    }
                    Log.e(_TAG, "Faield reason = " + failedReason + ". errId = " + errId);
                    new MsgDialog(getActivity(), R.string.error, errId, false, R.string.ok,
                            (dialog, which) -> {
                                cd.push_resend_status = 1;
                                bundle = new Bundle();
                                bundle.putSerializable("CameraData", cd);
                                Intent intent2 = new Intent();
                                intent2.putExtras(bundle);
                                setResult(Activity.RESULT_OK, intent2);
                                finish();
                            }).Show();
                }
            }
        }

        /**
         * Same parsing as the registration reply, but it expects type 141, 0x8D, and has no 0xE2
         * case.
         */
        int parseReply(byte[] pkt) {
            if (pkt[0] != (byte) 0xab || pkt[1] != (byte) 0xcd) {
                Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
                return (-1);
            } else if (1 != pkt[4]) {
                Log.e(_TAG, String.format("message format version %d incorrect", pkt[4]));
                return (-2);
            } else if (141 != Utility.toUnsigned(pkt[5])) {
                Log.e(_TAG, String.format("message type %d isn't GSS_MSG_SET_PUSH_ALARM_SETTINGS_REP(%d)",
                        pkt[5], 141));
                return (-3);
            } else {
                byte type;
                byte modelID = 0;
                int i, pktLen;
                byte responseCode = 1, failedReason = 1;

                pktLen = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]) + 4;
                for (i = 6; i < pktLen; i += Utility.toUnsigned(pkt[i + 1]) + 2) {
                    type = pkt[i];
                    switch (type) {
                        case 1:
                            break;
                        case 40:
                            modelID = pkt[i + 2];
                            break;
                        case 9:
                            responseCode = pkt[i + 2];
                            break;
                        case 10:
                            failedReason = pkt[i + 2];
                            break;
                        default:
                            Log.e(_TAG, String.format("unknown variable 0x%x", pkt[i]));
                            break;
                    }
                }

                Log.d(_TAG, "Parse done!");
                if (responseCode == 0) {
                    Log.i(_TAG, String.format("Play success! modelID = %d", modelID));
                    return (0);
                } else {
                    Log.e(_TAG, String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
                    return (failedReason);
                }
            }
        }
    }

    /**
     * Fetches the current push settings. Success hands the raw reply to PushSettingsInfo and
     * builds the screen. Reason 26 asks for credentials again, and other failures close the
     * screen.
     */
    private class GetPushSettingsinfoTask extends AsyncTask<String, Void, byte[]> {
        @Override
        protected void onPreExecute() {
            showLoadingDialog();
        }

        @Override
        protected byte[] doInBackground(String... cam_id) {
            String camid = cam_id[0];
            DatagramSocket sock = null;
            try {
                sock = new DatagramSocket();
                sock.setSoTimeout(30 * 1000);
                byte[] cid = EncodingUtils.getAsciiBytes(camid);
                byte[] username = EncodingUtils.getAsciiBytes(Admin_data[0]);
                byte[] userpwd = EncodingUtils.getAsciiBytes(Admin_data[1]);
                // The packet layout is the same size as SetPushSettingsTask's: 58 + u + p bytes,
                // with the length in byte 3 alone.
                byte[] pkt = new byte[58 + username.length + userpwd.length];
                int i, offset;
                pkt[0] = (byte) 0xab;
                pkt[1] = (byte) 0xcd;
                pkt[2] = 0;//length
                pkt[3] = (byte) (pkt.length - 4);//length
                pkt[4] = 1;//version
                // Request type 0x8A. Its reply parser expects 139.
                pkt[5] = (byte) 0x8a;//msg type
                pkt[6] = 1;//TLV Type
                pkt[7] = 1;//TLV Length
                pkt[8] = 1;//TLV Value
                pkt[9] = 2;//cid Type
                pkt[10] = 10;//cid Length

                // camera id is sent as a fixed 9 bytes
                offset = 11;
                // camid must yield at least 9 ASCII bytes, as in SetPushSettingsTask.
                for (i = 0; i < 9; i++) {
                    pkt[offset + i] = cid[i];
                }

                offset += 9;
                pkt[offset++] = 0;
                pkt[offset++] = 14;
                pkt[offset++] = (byte) (username.length + 1);

                for (i = 0; i < username.length; i++) {
                    pkt[i + offset] = username[i];
                }

                offset += username.length;
                pkt[offset++] = 0;
                pkt[offset++] = 15;
                pkt[offset++] = (byte) (userpwd.length + 1);
                for (i = 0; i < userpwd.length; i++) {
                    pkt[offset + i] = userpwd[i];
                }

                offset += userpwd.length;
                // The password's terminating 0 comes first. Ten query tags follow, each with
                // length 1 and value 0, which is 30 bytes and brings the total to 58 + u + p with
                // the end byte.
                pkt[offset++] = 0;
                // 0x86, 0xA8, 0xAB, 0xAC and 0xAD are the same tags SetPushSettingsTask writes for
                // motion sensitivity, sound sensitivity, the bounds and the unit.
                pkt[offset++] = (byte) (0x86);
                pkt[offset++] = 1;
                pkt[offset++] = 0x00;

                pkt[offset++] = (byte) (0x90);
                pkt[offset++] = 1;
                pkt[offset++] = 0x00;

                pkt[offset++] = (byte) (0xa8);
                pkt[offset++] = 1;
                pkt[offset++] = 0x00;

                pkt[offset++] = (byte) (0xa9);
                pkt[offset++] = 1;
                pkt[offset++] = 0x00;

                pkt[offset++] = (byte) (0xaa);
                pkt[offset++] = 1;
                pkt[offset++] = 0x00;

                pkt[offset++] = (byte) (0xab);
                pkt[offset++] = 1;
                pkt[offset++] = 0x00;

                pkt[offset++] = (byte) (0xac);
                pkt[offset++] = 1;
                pkt[offset++] = 0x00;

                pkt[offset++] = (byte) (0xad);
                pkt[offset++] = 1;
                pkt[offset++] = 0x00;

                pkt[offset++] = (byte) (0xae);
                pkt[offset++] = 1;
                pkt[offset++] = 0x00;

                pkt[offset++] = (byte) (0xb0);
                pkt[offset++] = 1;
                pkt[offset++] = 0x00;

                pkt[offset++] = (byte) 0xfe;

                try {
                    InetAddress addr = InetAddress.getByName("127.0.0.1");
                    DatagramPacket dpkt = new DatagramPacket(pkt, pkt.length, addr, 6037);

                    try {
                        sock.send(dpkt);
                        byte[] buf = new byte[1514];
                        DatagramPacket dpkt2 = new DatagramPacket(buf, buf.length);
                        sock.receive(dpkt2);
                        sock.close();
                        return buf;
                    } catch (InterruptedIOException iioe) {
                        // Unlike the other two tasks, a timeout here does not mark a resend or set
                        // a result.
                        Log.i(_TAG, "c sock.receive timeout!!!");
                        return null;
                    } catch (IOException ie) {
                        Log.e(_TAG, "IOException, ie = " + ie.toString());
                        return null;
                    }
                } catch (UnknownHostException uhe) {
                    Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
                    return null;
                }
            } catch (SocketException se) {
                Log.e(_TAG, "SocketException = " + se.toString());
                return null;
            } finally {
                if (sock != null)
                    sock.close();
            }
        }

        @Override
        protected void onPostExecute(byte[] result) {
            // Fetch failure shows the error and then finishes without setting a result.
            if (result == null) {
                dismissLoadingDialog();
                new MsgDialog(getActivity(), R.string.error, R.string.get_settings_failed, false, R.string.ok,
                        (dialog, which) -> finish()).Show();
            } else {
                // Success is judged by CameraFailReasonParseData's failReason, and the values come
                // from PushSettingsInfo.Parse. This task's parseReply is not called here.
                CameraFailReasonParseData fr_data = new CameraFailReasonParseData(result);
                if (fr_data.failReason == 0) {
                    dismissLoadingDialog();
                    // The credentials used are saved into cd only when save_admin is 1.
                    if (1 == cd.save_admin) {
                        cd.save_account = Admin_data[0];
                        cd.save_password = Admin_data[1];
                    }
                    psi = new PushSettingsInfo();
                    psi.Parse(result);
                    // This is the only call to showSupportType, so the screen is built only after
                    // a successful fetch.
                    showSupportType();
                } else {
                    dismissLoadingDialog();
                    int errId;
                    // Reason 26 gives the user-name error. Reasons 5, 23 and unknown ones give
                    // get-settings-failed, 4 gives update-failed, and 8 gives the generic error.
                    switch (fr_data.failReason) {
                        case 4:
                            errId = R.string.settings_updated_failed;
                            break;
                        case 5:
                            errId = R.string.get_settings_failed;
                            break;
                        case 8:
                            errId = R.string.error;
                            break;
                        case 23:
                            errId = R.string.get_settings_failed;
                            break;
                        case 26:
                            errId = R.string.usernameerror;
                            break;
                        default:
                            errId = R.string.get_settings_failed;
                            break;
                    }
                    Log.e(_TAG, "Faield reason = " + fr_data.failReason + ". errId = " + errId);
                    // Reason 26 reopens the authentication dialog after OK, so the user can retry
                    // instead of leaving.
                    if (fr_data.failReason == 26) {
                        new MsgDialog(getActivity(), R.string.error, errId, false, R.string.ok,
                                (dialog, which) -> createDialog(Authentication_dialog).show()).Show();
                    } else {
                        new MsgDialog(getActivity(), R.string.error, errId, false, R.string.ok,
                                (dialog, which) -> finish()).Show();
                    }
                }
            }
        }

        /**
         * Checks for type 139, 0x8B. On success it also stores the credentials into cd when
         * save_admin is 1.
         */
        int parseReply(byte[] pkt) {
            if (pkt[0] != (byte) 0xab || pkt[1] != (byte) 0xcd) {
                Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
                return (-1);
            } else if (1 != pkt[4]) {
                Log.e(_TAG, String.format("message format version %d incorrect", pkt[4]));
                return (-2);
            } else if (139 != Utility.toUnsigned(pkt[5])) {
                Log.e(_TAG, String.format("message type %d isn't GSS_MSG_GET_PUSH_ALARM_SETTINGS_REP(%d)",
                        pkt[5], 139));
                return (-3);
            } else {
                byte type;
                byte modelID = 0;
                int i, pktLen;
                byte responseCode = 1, failedReason = 1;

                pktLen = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]) + 4;
                for (i = 6; i < pktLen; i += Utility.toUnsigned(pkt[i + 1]) + 2) {
                    type = pkt[i];
                    switch (type) {
                        case 40:
                            modelID = pkt[i + 2];
                            break;
                        case 9:
                            responseCode = pkt[i + 2];
                            break;
                        case 10:
                            failedReason = pkt[i + 2];
                            break;
                        default:
                            break;
                    }
                }

                Log.d(_TAG, "Parse done!");
                if (responseCode == 0) {
                    if (1 == cd.save_admin) {
                        cd.save_account = Admin_data[0];
                        cd.save_password = Admin_data[1];
                    }
                    Log.i(_TAG, String.format("Play success! modelID = %d", modelID));

                    return (0);
                } else {
                    Log.e(_TAG, String.format("responseCode = %d, failedReason = %d", responseCode, failedReason));
                    return (failedReason);
                }
            }
        }

    }

    /**
     * Builds a fresh dialog on every call, so re-prompting after an error shows new, empty fields.
     */
    private AlertCustomDialog createDialog(int id) {
        AlertCustomDialog alertCustomDialog;
        switch (id) {
            case Authentication_dialog:
                LayoutInflater Adb = LayoutInflater.from(getActivity());
                View Admin_cloud = Adb.inflate(R.layout.authentication_dialog, null);
                final EditText Ad_name = (EditText) Admin_cloud.findViewById(R.id.username_edit);
                final EditText Ad_password = (EditText) Admin_cloud.findViewById(R.id.password_edit);

                alertCustomDialog = new AlertCustomDialog(getActivity())
                        .setTitle(R.string.authentication)
                        .setView(Admin_cloud)
                        .setCancelable(false)
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                            // Both inputs are passed through AESUtils.encryptDecryptString, and
                            // the returned strings are what the request packets carry.
                            Admin_data[0] = AESUtils.encryptDecryptString(Ad_name.getText().toString().getBytes());
                            Admin_data[1] = AESUtils.encryptDecryptString(Ad_password.getText().toString().getBytes());

                            if (cd != null) {
                                // An empty or null account shows an error whose OK opens a new
                                // authentication dialog. A non-empty one starts the fetch.
                                if (Admin_data[0] != null && !Admin_data[0].equals("")) {
                                    (new GetPushSettingsinfoTask()).execute(cd.camId);
                                } else {
                                    new MsgDialog(getActivity(), R.string.error, R.string.authnotnull, false, R.string.ok,
                                            (dialog1, which1) -> createDialog(Authentication_dialog).show()).Show();
                                }
                            } else {
                                Log.e(_TAG, "Error - CameraData is NULL");
                            }

                            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(Ad_name.getWindowToken(), 0);
                        })
                        .setNegativeButton(R.string.cancel, (dialog, id1) -> {
                            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(Ad_name.getWindowToken(), 0);
                            // Cancel closes the screen without a result.
                            finish();
                        });
                return alertCustomDialog.create();
        }

        // Only Authentication_dialog is handled.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Writes the value as 4 big-endian bytes, most significant first. For example, 300 gives 00 00
     * 01 2C, and -40 gives FF FF FF D8.
     */
    public byte[] toByteArray(int iSource) {
        byte[] bLocalArr = new byte[4];
        for (int i = 3; i > -1; i--) {
            // Only the low 8 bits go into each position, filled from index 3 down to 0.
            bLocalArr[i] = new Integer(iSource & 0xFF).byteValue();
            // The arithmetic shift keeps the sign, so negative bounds such as -40 fill the upper
            // bytes with FF.
            iSource >>= 8;
        }
        return bLocalArr;
    }
}
