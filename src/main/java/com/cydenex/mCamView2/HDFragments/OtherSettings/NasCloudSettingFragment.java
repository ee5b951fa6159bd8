/*
 * Shows and edits a camera's remote recording settings, where the storage is either a NAS share or
 * Dropbox, and exchanges them over UDP with a service on the local loopback address. onCreateView
 * reads the CameraData argument and starts GetOtherSettingsDropboxAndNasTask. That task parses a
 * successful reply into ossdropnas and calls showSettings, and only showSettings binds the widgets
 * and attaches their listeners. The listeners edit ossdropnas in place and reveal update_bt, whose
 * visibility serves as the unsaved-changes flag that backEvent checks. doUpdate validates the form
 * and starts SetOtherSettingsDropboxAndNasTask, which can instead carry Dropbox tokens from the
 * login activity or a logout request. After a successful set the screen closes following a short
 * delay.
 */
package com.cydenex.mCamView2.HDFragments.OtherSettings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cydenex.Fragments.SVFragment;
import com.cydenex.dropbox.AccountData;
import com.cydenex.dropbox.TokenTask;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.DropBoxLogin;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.SegmentedRadioGroup;
import com.cydenex.utility.AppUtils;
import com.cydenex.utility.ByteArrayList;
import com.cydenex.utility.CameraTask.OtherSettingRebootTask;
import com.cydenex.utility.CameraUtils;
import com.cydenex.utility.ClearableEditText;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.LogUtils;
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
import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class NasCloudSettingFragment  extends SVFragment {

    /**
     * Log tag used by the fragment and by both background tasks.
     */
    private static final String _TAG = "scheduleNasCloud";
    String admin_account;
    Bundle bundle;
    /**
     * Created only after a successful set reply, to delay closing the screen. Every finish() call
     * in this class first removes the handler's pending callbacks, so a queued delayed close
     * cannot run a second time.
     */
    Handler handler;
    /**
     * Camera descriptor taken from the arguments. It supplies camId, the saved admin credentials,
     * function_bits and support_zwave to the tasks and to showSettings.
     */
    CameraData cd;
    Button log_in_out_bt;
    /**
     * Replaced with a freshly parsed instance on each successful get, then assigned to ossdropnas,
     * so both names refer to the same object afterwards.
     */
    OtherSettingsScheduleDropBoxAndNasData ossdropnas_set = new OtherSettingsScheduleDropBoxAndNasData();
    /**
     * Working copy of the settings: listeners edit it and SetOtherSettingsDropboxAndNasTask reads
     * it to build the packet. It stays null until the first get succeeds.
     */
    OtherSettingsScheduleDropBoxAndNasData ossdropnas;
    /**
     * Mirrors cloud_select and cloud_recording_option as the user changes them; the set task
     * builds its packet from ossdropnas, not from this object.
     */
    OtherSettingsScheduleDropBoxAndNasData updateSettingData = new OtherSettingsScheduleDropBoxAndNasData();
    int tmep_ossdropnas_cloud_status;
    ScrollView mainScrollView;
    ToggleButton stop_TB;         // Recycle recording on/off button
    ToggleButton enableBtn;
    /**
     * Filled from cd inside the get task's background method and reused by the set task, so a set
     * depends on a get having run first.
     */
    String[] Admin_data = new String[2];
    RadioButton selete_nas;
    RadioButton selete_dropbox;
    Button update_bt;
    LinearLayout nas_storage_layout;
    TextView nas_total_show;
    TextView nas_ava_show;
    TextView nas_used_show;
    TextView enableText;
    TextView dropboxId;
    /**
     * True while the NAS panel is active. It picks the GB or MB unit label and the status texts,
     * and it decides both whether a second set is sent and whether the reboot task may run.
     */
    boolean nas_selete = false;
    boolean cloud_selete = false;
    boolean token_set_and_finish = false;
    /**
     * Decided by the login/logout button. When have_dropbox_token is false and this is true, the
     * set task sends only the logout TLV.
     */
    boolean log_out = false;
    /**
     * Limits the automatic repeat of a Dropbox set request to one per fragment instance.
     */
    boolean send_twice_settings = false;
    /**
     * Set by doUpdate's range checks to stop the send. The login callback also sets it.
     */
    boolean update_do_not;
    ZwaveShareData shareData =  ZwaveShareData.instance();
    /**
     * NAS address octets parsed by doUpdate and sent in the 0xEB TLV. They keep their previous
     * values (0 at first) when the typed address does not split into exactly four parts.
     */
    int ip1, ip2, ip3, ip4;
    int tempRecordingOption;
    // NAS
    ClearableEditText nas_ip_et;        // NAS IP
    ClearableEditText nas_folder_name_et; // NAS Share folder
    ClearableEditText nas_account_et;
    ClearableEditText nas_password_et;      // NAS Access password

    // By disk
    ClearableEditText nas_disk_et;
    // By date
    ClearableEditText nas_day_et;

    String showDropboxName;
    /**
     * Remembers whether Dropbox storage is enabled, so switching back to the Dropbox radio button
     * can restore the enable toggle.
     */
    boolean dropBoxEnable;
    /**
     * Same as dropBoxEnable, for the NAS choice.
     */
    boolean nasEnable;
    /**
     * Becomes true only after showSettings returns. Several listeners reveal update_bt only when
     * it is true.
     */
    boolean is_init_finish = false;
    /**
     * Makes the set task show its loading dialog once per fragment, so the repeated Dropbox send
     * does not open a second one.
     */
    boolean first_show = false;
    boolean isNas;
    boolean isDropbox;
    /**
     * Set from the camera's function bits. When false, the login button shows a warning instead of
     * launching DropBoxLogin.
     */
    boolean isSupportV2 = false;

    /**
     * Request code for the DropBoxLogin activity; onActivityResult matches on it.
     */
    private static final int LOGIN_RESULT_CODE = 16;
    /**
     * Values of cloud_select as they are sent in the storage option TLV: 0 for NAS, 1 for Dropbox.
     */
    private static final int CLOUD_SELECT_NAS = 0;
    private static final int CLOUD_SELECT_DROPBOX = 1;
    /**
     * Set by confirming the reboot dialog and read after a successful set to decide whether to
     * start OtherSettingRebootTask.
     */
    boolean isNeedtoReboot = false;

    /**
     * The arguments must carry a Serializable "CameraData" entry, or onCreateView logs an error
     * and closes the screen.
     */
    public static NasCloudSettingFragment newInstance(Bundle args) {
        NasCloudSettingFragment fragment = new NasCloudSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Inflates the layout, applies fonts, and then either starts the settings fetch or closes the
     * screen. No widget other than the root is bound here, so no listener exists until
     * showSettings runs after the reply.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.other_settings_schedule_nas_cloud, container, false);
        setSVFragmentView(view);
        ViewGroup viewGroup = view.findViewById(R.id.relayout);
        setupCustomTextFont(viewGroup);
        modifyUIForCustom();
        bundle = this.getArguments();
        if (bundle != null) {
            cd = (CameraData) bundle.getSerializable("CameraData");
            if (cd != null) {
                // Dropbox login is offered only when the camera's function bits report version 2
                // support.
                if (CameraUtils.isSupportDropboxV2(cd.function_bits))
                    isSupportV2 = true;
                // Start background task to get settings.
                new GetOtherSettingsDropboxAndNasTask().execute(cd.camId);
            } else {
                // Without camera data nothing can be fetched, so pending callbacks are cleared and
                // the screen closes; the inflated view is still returned.
                Log.e(_TAG, "Error - CameraData is NULL");
                if(handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                finish();
            }
        } else {
            // Missing arguments are handled the same way as missing camera data.
            Log.e(_TAG, "Error - bundle is NULL");
            if(handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            finish();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(_TAG, "onResume");
    }

    /**
     * Runs backEvent, which may show the save prompt or finish, and then the base back handling.
     */
    @Override
    public void onBackPressed() {
        backEvent();
        super.onBackPressed();
    }

    /**
     * Requires ossdropnas to be set already, since the listener setup reads it. Views and
     * listeners are bound first. The received values are then applied in this order: storage
     * choice, recording option, full option, status text, form fields, NAS usage, and finally the
     * enable toggle.
     */
    public void showSettings() {
        ViewGroup layout = (ViewGroup) findViewById(R.id.relayout);
        shareData.setFont(layout, AppUtils.getTypefaceByCustom(getActivity().getAssets()));
        nas_storage_layout = findViewById(R.id.nas_storage_layout);
        nas_total_show = findViewById(R.id.nas_total_show);
        nas_ava_show = findViewById(R.id.nas_ava_show);
        nas_used_show = findViewById(R.id.nas_used_show);
        TextView gb_or_mb_txt = findViewById(R.id.gb_or_mb_txt);
        TextView cloudTitle = findViewById(R.id.nas_cloud_title);
        cloudTitle.setSelected(true);
        TextView nas_ip_txt = findViewById(R.id.nas_ip_txt);
        nas_ip_txt.setSelected(true);
        TextView nas_share_folder = findViewById(R.id.nas_share_folder);
        nas_share_folder.setSelected(true);
        TextView nas_account_edit_txt = findViewById(R.id.nas_account_edit_txt);
        nas_account_edit_txt.setSelected(true);
        TextView nas_password_txt = findViewById(R.id.nas_password_txt);
        nas_password_txt.setSelected(true);
        TextView when_space_full = findViewById(R.id.other_scheudle_when_space_full);
        when_space_full.setSelected(true);
        TextView keep_day_txt = findViewById(R.id.keep_day_txt);
        keep_day_txt.setSelected(true);
        TextView stopTitle = findViewById(R.id.stop_title);
        dropboxId = findViewById(R.id.dropboxId);
        //cloud settings
        stop_TB = findViewById(R.id.stop_toggleButton);
        selete_nas = findViewById(R.id.nas_radiobutton);
        selete_nas.setSelected(true);
        selete_dropbox = findViewById(R.id.dropbox_radiobutton);
        selete_dropbox.setSelected(true);
        RadioButton s_r_1r = findViewById(R.id.scheduel_recording);
        s_r_1r.setSelected(true);
        RadioButton a_r_1r = findViewById(R.id.always_recording);
        a_r_1r.setSelected(true);
        RadioButton s_r_2r = findViewById(R.id.schedule_recording1);
        s_r_2r.setSelected(true);
        RadioButton a_r_2r = findViewById(R.id.always_recording1);
        a_r_2r.setSelected(true);
        RadioButton full_by_day = findViewById(R.id.by_day_radiobutton);
        full_by_day.setSelected(true);
        RadioButton full_by_disk = findViewById(R.id.by_disk_radiobutton);
        full_by_disk.setSelected(true);
        RadioButton cover_by_disk = findViewById(R.id.other_schedule_circular_record_radioButton);
        cover_by_disk.setSelected(true);
        RadioButton record_stop_day = findViewById(R.id.other_schedule_stop_record_radioButton);
        record_stop_day.setSelected(true);
        final RelativeLayout stop_layout = findViewById(R.id.stop_RelativeLayout);
        final LinearLayout nas_account_settings_layout = findViewById(R.id.nas_info_relativeLayout);
        final RelativeLayout day_layout = findViewById(R.id.day_relativeLayout);
        final RelativeLayout disk_layout = findViewById(R.id.disk_relativeLayout);
        final RelativeLayout control_setting_layout = findViewById(R.id.control_setting_layout);
        nas_ip_et = findViewById(R.id.nas_ip_edit);
        nas_folder_name_et = findViewById(R.id.nas_folder_edit);
        nas_account_et = findViewById(R.id.nas_account_edit);
        nas_password_et = findViewById(R.id.nas_password_edit);
        nas_disk_et = findViewById(R.id.disck_less_editText);
        nas_day_et = findViewById(R.id.days_EditText);
        // Both numeric fields open a number keyboard.
        nas_disk_et.setInputType(InputType.TYPE_CLASS_NUMBER);
        nas_day_et.setInputType(InputType.TYPE_CLASS_NUMBER);
        nas_disk_et.setFilters(4);
        nas_day_et.setFilters(3);
        enableBtn=findViewById(R.id.enable_toggleButton);
        mainScrollView = findViewById(R.id.scrollView1);
        enableText = findViewById(R.id.disable_title);
        final SegmentedRadioGroup sr = findViewById(R.id.segment_text);
        // Turns the enable toggle into a storage selection for updateSettingData. For example,
        // with the Dropbox radio checked, turning the toggle off records cloud_select 0 and leaves
        // only dropBoxEnable false. checkRecordingOption then recomputes the recording option,
        // which becomes 0 when the toggle is off.
        enableBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selete_dropbox.isChecked()){
                    updateSettingData.cloud_select = enableBtn.isChecked() ? CLOUD_SELECT_DROPBOX : CLOUD_SELECT_NAS;
                    dropBoxEnable = enableBtn.isChecked();
                    nasEnable = false;
                }
                if(selete_nas.isChecked()){
                    updateSettingData.cloud_select = enableBtn.isChecked() ? CLOUD_SELECT_NAS : CLOUD_SELECT_DROPBOX;
                    nasEnable = enableBtn.isChecked();
                    dropBoxEnable = false;
                }
                checkRecordingOption();
                update_bt.setVisibility(View.VISIBLE);
                if(enableBtn.isChecked())
                    mainScrollView.setVisibility(View.VISIBLE);
                else
                    mainScrollView.setVisibility(View.GONE);

                Log.i("JordanDebug", "enableBtn: dropBoxEnable =" + dropBoxEnable + ", nasEnable = " + nasEnable);
                Log.i("JordanDebug", "enableBtn: cloud select = " + ossdropnas.cloud_select + ", set select = " + ossdropnas_set.cloud_select);
            }
        });
        // A storage counts as enabled when it is the received selection and its recording option
        // is non-zero. For example, select 1 with option 2 sets dropBoxEnable, and select 1 with
        // option 0 sets neither flag.
        if(ossdropnas.cloud_select == CLOUD_SELECT_NAS && ossdropnas.cloud_recording_option != 0){
            nasEnable = true;
        }else if (ossdropnas.cloud_select == CLOUD_SELECT_DROPBOX && ossdropnas.cloud_recording_option != 0){
            dropBoxEnable = true;
        }
        // Starts the mirror from the received values so that later partial edits have a baseline.
        updateSettingData.cloud_recording_option = ossdropnas.cloud_recording_option;
        updateSettingData.cloud_select = ossdropnas.cloud_select;

        enableBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {

            }
        });
        // Touching any form field reveals update_bt to mark a pending change. Returning false lets
        // the EditText still take focus and place the cursor.
        nas_ip_et.editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                update_bt.setVisibility(View.VISIBLE);
                return false;
            }
        });

        nas_folder_name_et.editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                update_bt.setVisibility(View.VISIBLE);
                return false;
            }
        });

        nas_account_et.editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                update_bt.setVisibility(View.VISIBLE);
                return false;
            }
        });

        nas_password_et.editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                update_bt.setVisibility(View.VISIBLE);
                return false;
            }
        });

        nas_disk_et.editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                update_bt.setVisibility(View.VISIBLE);
                return false;
            }
        });

        // In the disk field, back or escape hides the soft keyboard and clears focus when the
        // input method is active. Returning true consumes both keys here either way.
        nas_disk_et.editText.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                Log.i(_TAG, event.toString());
                if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE)
                {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive())
                    {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        nas_disk_et.clearFocus();
                        Log.i(_TAG, "clearFocus");
                    }
                    return true;
                }
                return false;
            }
        });

        nas_day_et.editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                update_bt.setVisibility(View.VISIBLE);
                return false;
            }
        });
        // Status label that the two radio listeners and the status switch below all rewrite.
        final TextView statusForNasDropbox = (TextView)findViewById(R.id.nas_dropbox_status_txt);
        setupBackBtn();
        setupUpdateBtn();
        log_in_out_bt = (Button)findViewById(R.id.log_in_or_out_button);
        log_in_out_bt.setSelected(true);
        // Clearing have_dropbox_token first makes the set task send a logout or token request
        // instead of the full settings. Status 2 (success) counts as a logout unless the received
        // storage was NAS, statuses 3 and 4 always count as a logout, and any other status starts
        // a login. For example, status 2 with isNas false sends the 0xF2 TLV.
        log_in_out_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_init_finish)
                    update_bt.setVisibility(View.VISIBLE);
                token_set_and_finish = true;
                ossdropnas.have_dropbox_token = false;

                Log.i(_TAG,"debug cloud statusForNasDropbox = "+ ossdropnas.cloud_status);
                if(ossdropnas.cloud_status == 2){
                    log_out = true;
                    if(isNas)
                        log_out = false;
                }else if(ossdropnas.cloud_status == 4 || ossdropnas.cloud_status == 3){

                    log_out = true;
                }
                else
                    log_out = false;

                if(log_out)
                {
                    new SetOtherSettingsDropboxAndNasTask().execute(cd.camId);
                }
                else
                {
                    // Login goes through DropBoxLogin for a result only on cameras with version 2
                    // support; otherwise a warning dialog is shown and nothing is sent.
                    if (isSupportV2) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        intent.setClass(getActivity(), DropBoxLogin.class);
                        startActivityForResult(intent,LOGIN_RESULT_CODE);
                    }
                    else
                    {
                        new AlertCustomDialog(getActivity()).setTitle(R.string.warning).setMessage(R.string.dropbox_not_work_in_version_one)
                                .setPositiveButton(R.string.ok, null).create().show();

                    }
                    Log.i(_TAG,"get and set account info");

                }

            }
        });

        // Switches the working selection to Dropbox. Making this radio unclickable and the NAS one
        // clickable stops the active choice from being clicked again. When the received storage
        // was NAS, cloud_status describes the NAS, so Dropbox is shown as not logged in.
        selete_dropbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                enableText.setText(R.string.dropbox_enable);
                ossdropnas.cloud_select = CLOUD_SELECT_DROPBOX;
                selete_dropbox.setClickable(false);
                selete_nas.setClickable(true);
                nas_storage_layout.setVisibility(View.GONE);
                if(isNas){
                    statusForNasDropbox.setText(getResources().getString(R.string.not_login));
                    log_in_out_bt.setText(getResources().getString(R.string.login));
                }else{
                    dropboxId.setText("");
                    // Status codes: 0 not logged in, 1 network failure, 2 success, 3 full, 4
                    // recording stopped. Codes 2 to 4 also show the account name and offer logout.
                    switch(ossdropnas.cloud_status)
                    {
                        case 0:
                            //not login
                            statusForNasDropbox.setText(getResources().getString(R.string.not_login));
                            break;
                        case 1:
                            //internet failed
                            statusForNasDropbox.setText(getResources().getString(R.string.internet_failed));
                            break;
                        case 2:
                            //success
                            statusForNasDropbox.setText(getResources().getString(R.string.login_success));
                            log_in_out_bt.setText(getResources().getString(R.string.logout));
                            dropboxId.setText(showDropboxName);
                            break;
                        case 3:
                            //full
                            statusForNasDropbox.setText(getResources().getString(R.string.cloud_full));
                            log_in_out_bt.setText(getResources().getString(R.string.logout));
                            dropboxId.setText(showDropboxName);
                            break;
                        case 4:
                            //stop record
                            statusForNasDropbox.setText(getResources().getString(R.string.schedule_disable_record));
                            log_in_out_bt.setText(getResources().getString(R.string.logout));
                            dropboxId.setText(showDropboxName);
                            break;
                        default:
                            break;
                    }
                }
                nas_selete = false;
                gb_or_mb_txt.setText("MB");
                nas_account_settings_layout.setVisibility(View.GONE);
                log_in_out_bt.setVisibility(View.VISIBLE);
                // If the toggle is on when storage is switched, it is turned off and the settings
                // are hidden. Otherwise the toggle is restored from dropBoxEnable.
                if(selete_dropbox.isChecked() && enableBtn.isChecked()){
                    enableBtn.setChecked(false);
                    mainScrollView.setVisibility(View.GONE);
                }else{
                    if(dropBoxEnable){
                        Log.i("JordanDebug", "dropBoxEnable: true");
                        enableBtn.setChecked(true);
                        mainScrollView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // NAS counterpart of the Dropbox listener. A received Dropbox status does not apply to the
        // NAS, so the NAS is shown as not mounted in that case. Whatever case the switch takes,
        // log_in_out_bt ends up hidden after it.
        selete_nas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ossdropnas.cloud_select = CLOUD_SELECT_NAS;
                enableText.setText(R.string.nas_enable);
                dropboxId.setText("");
                selete_dropbox.setClickable(true);
                selete_nas.setClickable(false);
                if(isDropbox){
                    statusForNasDropbox.setText(getResources().getString(R.string.not_mount));
                }else{
                    switch(ossdropnas.cloud_status)
                    {
                        case 0:
                            //not mount
                            statusForNasDropbox.setText(getResources().getString(R.string.not_mount));
                            log_in_out_bt.setVisibility(View.GONE);
                            break;
                        case 1:
                            //internet failed
                            statusForNasDropbox.setText(getResources().getString(R.string.internet_failed));
                            break;
                        case 2:
                            //success
                            statusForNasDropbox.setText(getResources().getString(R.string.mount_success));
                            log_in_out_bt.setVisibility(View.GONE);
                            nas_storage_layout.setVisibility(View.VISIBLE);
                            break;
                        case 3:
                            //full
                            statusForNasDropbox.setText(getResources().getString(R.string.nas_full));
                            log_in_out_bt.setText(getResources().getString(R.string.logout));
                            nas_storage_layout.setVisibility(View.VISIBLE);
                            break;
                        case 4:
                            //stop record
                            statusForNasDropbox.setText(getResources().getString(R.string.schedule_disable_record));
                            log_in_out_bt.setText(getResources().getString(R.string.logout));
                            nas_storage_layout.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                }
                nas_selete = true;
                gb_or_mb_txt.setText("GB");
                nas_account_settings_layout.setVisibility(View.VISIBLE);
                log_in_out_bt.setVisibility(View.GONE);
                // Same toggle rule as for Dropbox, restoring from nasEnable.
                if(selete_nas.isChecked() && enableBtn.isChecked()){
                    enableBtn.setChecked(false);
                    mainScrollView.setVisibility(View.GONE);
                }else{
                    if(nasEnable){
                        Log.i("JordanDebug", "nasEnable: true");
                        enableBtn.setChecked(true);
                        mainScrollView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Checked gives recording option 2 and unchecked gives 1; both branches hide the stop and
        // control layouts. The value is copied to the mirror right away.
        stop_TB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_init_finish)
                    update_bt.setVisibility(View.VISIBLE);
                if (stop_TB.isChecked()) {
                    stop_layout.setVisibility(View.GONE);
                    control_setting_layout.setVisibility(View.GONE);
                    ossdropnas.cloud_recording_option = 2;
                } else {
                    control_setting_layout.setVisibility(View.GONE);
                    stop_layout.setVisibility(View.GONE);
                    ossdropnas.cloud_recording_option = 1;
                }
                Log.i("JordanDebug", "ossdropnas.cloud_recording_option: " + ossdropnas.cloud_recording_option);
                updateSettingData.cloud_recording_option = ossdropnas.cloud_recording_option;
            }
        });
        // These radio buttons set the recording option directly: a_r_1r and a_r_2r set 2, s_r_1r
        // and s_r_2r set 1.
        a_r_1r.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_init_finish)
                    update_bt.setVisibility(View.VISIBLE);
                ossdropnas.cloud_recording_option = 2;
            }
        });
        s_r_1r.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_init_finish)
                    update_bt.setVisibility(View.VISIBLE);
                ossdropnas.cloud_recording_option = 1;
            }
        });
        a_r_2r.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_init_finish)
                    update_bt.setVisibility(View.VISIBLE);
                ossdropnas.cloud_recording_option = 2;
            }
        });
        s_r_2r.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_init_finish)
                    update_bt.setVisibility(View.VISIBLE);
                ossdropnas.cloud_recording_option = 1;
            }
        });
        // Full option 2 shows the keep-days field and hides the disk field.
        full_by_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_init_finish)
                    update_bt.setVisibility(View.VISIBLE);
                ossdropnas.cloud_full_option=2;
                disk_layout.setVisibility(View.GONE);
                day_layout.setVisibility(View.VISIBLE);
            }
        });
        // Full option 1 shows the disk field and hides the keep-days field.
        full_by_disk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_init_finish)
                    update_bt.setVisibility(View.VISIBLE);
                ossdropnas.cloud_full_option=1;
                disk_layout.setVisibility(View.VISIBLE);
                day_layout.setVisibility(View.GONE);
            }
        });

        // Inside the disk choice, this radio sets 1 (overwrite) and record_stop_day sets 0 (stop
        // recording), matching the cases that doUpdate checks.
        cover_by_disk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_init_finish)
                    update_bt.setVisibility(View.VISIBLE);
                ossdropnas.cloud_full_option=1;
            }
        });
        record_stop_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_init_finish)
                    update_bt.setVisibility(View.VISIBLE);
                ossdropnas.cloud_full_option=0;
            }
        });

        Log.i("JordanDebug", "showSettings: cloud_select = " + ossdropnas.cloud_select);
        // NAS-only normalisation: a Dropbox selection is reset to NAS with recording off and
        // status 0, and a full option of 0 is raised to 1.
        if (isJustSupportNas() && ossdropnas.cloud_select == 1){
            ossdropnas.cloud_select = 0;
            ossdropnas.cloud_recording_option = 0;
            ossdropnas.cloud_status = 0;
            if (ossdropnas.cloud_full_option == 0){
                ossdropnas.cloud_full_option = 1;
            }
        }

        int enable = ossdropnas.cloud_select;
        if( ossdropnas != null ){
            if(isJustSupportNas()){
                findViewById(R.id.nas_cloud_disable).setVisibility(View.GONE);
                ossdropnas.cloud_select = 0;
                mainScrollView.setVisibility(View.VISIBLE);
            }

            // Set all value.
            switch(ossdropnas.cloud_select)
            {
                case CLOUD_SELECT_NAS:
                {
                    isNas = true;
                    isDropbox = false;
                    nas_selete = true;
                    gb_or_mb_txt.setText("GB");
                    selete_nas.setChecked(true);
                    selete_nas.setClickable(false);
                    nas_account_settings_layout.setVisibility(View.VISIBLE);
                    log_in_out_bt.setVisibility(View.GONE);
                    enableText.setText(R.string.nas_enable);
                }
                break;
                case CLOUD_SELECT_DROPBOX:
                {
                    isNas = false;
                    isDropbox = true;
                    nas_selete = false;
                    gb_or_mb_txt.setText("MB");
                    // Dropbox free space below 201 is shown as 200, so 150 becomes 200 while 201
                    // is kept.
                    if(ossdropnas.cloud_left_free_space<201)
                        ossdropnas.cloud_left_free_space = 200;
                    selete_dropbox.setChecked(true);
                    selete_dropbox.setClickable(false);
                    enableText.setText(R.string.dropbox_enable);
                    nas_account_settings_layout.setVisibility(View.GONE);
                }
                break;
                default:
                    break;
            }

            // Unless the camera is NAS-only, options 1 and 2 differ on screen only in the stop_TB
            // checked state, and the stop layout stays hidden.
            switch(ossdropnas.cloud_recording_option)
            {
                case 0:
                    // Disable stop recording
                    if(1 == cd.support_zwave){
                        stopTitle.setText(getResources().getString(R.string.sd_card_setting_recycle_title));
                    }
                    stop_layout.setVisibility(View.GONE);
                    stop_TB.setChecked(false);
                    break;
                case 1:
                        if(isJustSupportNas()){
                            stopTitle.setText(getResources().getString(R.string.sd_card_setting_recycle_title));
                            stop_layout.setVisibility(View.VISIBLE);
                            stop_TB.setChecked(true);
                            s_r_1r.setChecked(true);
                        }else{
                            stopTitle.setText(getResources().getString(R.string.sd_card_setting_recycle_title));
                            stop_layout.setVisibility(View.GONE);
                            control_setting_layout.setVisibility(View.GONE);
                            stop_TB.setChecked(false);
                        }
                    break;
                case 2:
                    // Support recycle mode.
                        if(isJustSupportNas()){
                            stopTitle.setText(getResources().getString(R.string.sd_card_setting_recycle_title));
                            stop_layout.setVisibility(View.VISIBLE);
                            stop_TB.setChecked(true);
                            a_r_1r.setChecked(true);
                        }else{
                            stopTitle.setText(getResources().getString(R.string.sd_card_setting_recycle_title));
                            stop_layout.setVisibility(View.GONE);
                            control_setting_layout.setVisibility(View.GONE);
                            stop_TB.setChecked(true);
                        }
                    break;
                default:
                    break;
            }

            // Options 0 and 1 both show the disk field and differ in which sub-radio is checked;
            // option 2 shows the keep-days field.
            switch(ossdropnas.cloud_full_option)
            {
                case 0:
                    full_by_disk.setChecked(true);
                    day_layout.setVisibility(View.GONE);
                    disk_layout.setVisibility(View.VISIBLE);
                    record_stop_day.setChecked(true);
                    break;
                case 1:
                    full_by_disk.setChecked(true);
                    day_layout.setVisibility(View.GONE);
                    disk_layout.setVisibility(View.VISIBLE);

                    cover_by_disk.setChecked(true);
                    break;
                case 2:
                    full_by_day.setChecked(true);
                    day_layout.setVisibility(View.VISIBLE);
                    disk_layout.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            dropboxId.setText("");
            // When recording is off and the status is 0, the label reads not logged in, or not
            // mounted for NAS. The token flag is cleared so the login button starts from a token
            // request.
            if(ossdropnas.cloud_recording_option == 0 && ossdropnas.cloud_status ==0){
                statusForNasDropbox.setText(getResources().getString(R.string.not_login));
                if (nas_selete){
                    log_in_out_bt.setVisibility(View.GONE);
                    statusForNasDropbox.setText(getResources().getString(R.string.not_mount));
                }
                ossdropnas.have_dropbox_token = false;
            }else{
                // The same status codes as in the radio listeners, worded for whichever storage is
                // active.
                switch(ossdropnas.cloud_status)
                {
                    case 0:
                        //not login
                        if (nas_selete){
                            statusForNasDropbox.setText(getResources().getString(R.string.not_mount));
                            log_in_out_bt.setVisibility(View.GONE);
                        }else{
                            statusForNasDropbox.setText(getResources().getString(R.string.not_login));
                            ossdropnas.have_dropbox_token = false;
                        }
                        break;
                    case 1:
                        //internet failed
                        log_in_out_bt.setVisibility(View.GONE);
                        statusForNasDropbox.setText(getResources().getString(R.string.internet_failed));

                        break;
                    case 2:
                        //success
                        if (nas_selete){
                            statusForNasDropbox.setText(getResources().getString(R.string.mount_success));
                            log_in_out_bt.setVisibility(View.GONE);
                        }else{
                            statusForNasDropbox.setText(getResources().getString(R.string.login_success));
                            log_in_out_bt.setText(getResources().getString(R.string.logout));
                            dropboxId.setText(showDropboxName);
                        }
                        break;
                    case 3:
                        //full
                        if (nas_selete) {
                            statusForNasDropbox.setText(getResources().getString(R.string.nas_full));
                        }else{
                            statusForNasDropbox.setText(getResources().getString(R.string.cloud_full));
                            dropboxId.setText(showDropboxName);
                        }
                        log_in_out_bt.setText(getResources().getString(R.string.logout));
                        break;
                    case 4:
                        //stop record
                        statusForNasDropbox.setText(getResources().getString(R.string.schedule_disable_record));
                        log_in_out_bt.setText(getResources().getString(R.string.logout));
                        if (!nas_selete)
                            dropboxId.setText(showDropboxName);
                        break;
                    default: break;
                }
            }
            // The form fields take the received values; the two numbers are converted to text.
            nas_ip_et.setText(ossdropnas.nas_ip_addr);
            nas_folder_name_et.setText(ossdropnas.nas_shared_folder);
            nas_account_et.setText(ossdropnas.nas_access_account);
            nas_password_et.setText(ossdropnas.nas_access_password);
            nas_disk_et.setText(String.valueOf(ossdropnas.cloud_left_free_space));
            nas_day_et.setText(String.valueOf(ossdropnas.cloud_keep_days));

            // Usage is shown only for NAS with a non-zero status and only when Utility.byteToBit
            // reports bit 2 of function_bits[3]. Sizes arrive in MB and show as GB with one
            // decimal above 1024. For example, total 2048 and available 512 display as "2.0 GB",
            // "512 MB" and used "1.5 GB". String.format uses the default locale's decimal
            // separator.
            if(ossdropnas.cloud_select == 0 && ossdropnas.cloud_status != 0 && Utility.byteToBit(cd.function_bits[3]).get(2))
            {
                nas_storage_layout.setVisibility(View.VISIBLE);
                if(ossdropnas.nas_total_size>1024)
                nas_total_show.setText(String.format("%.1f",((double)ossdropnas.nas_total_size/(double)1024))+" GB");
                else
                nas_total_show.setText((ossdropnas.nas_total_size)+" MB");
                if(ossdropnas.nas_available_size>1024)
                nas_ava_show.setText(String.format("%.1f",((double)ossdropnas.nas_available_size/(double)1024))+" GB");
                else
                nas_ava_show.setText(ossdropnas.nas_available_size+" MB");
                if((ossdropnas.nas_total_size-ossdropnas.nas_available_size)> 1024)
                nas_used_show.setText(String.format("%.1f",((double)(ossdropnas.nas_total_size-ossdropnas.nas_available_size)/(double)1024))+" GB");
                else
                nas_used_show.setText((ossdropnas.nas_total_size-ossdropnas.nas_available_size)+" MB");
            }

            cloudTitle.setVisibility(View.VISIBLE);
            // When bit 1 of function_bits[1] is clear, only NAS is offered. performClick runs the
            // NAS listener to set up that panel, and the segmented selector is hidden.
            if(!Utility.byteToBit(cd.function_bits[1]).get(1) || isJustSupportNas()){
                selete_nas.setSelected(true);
                selete_nas.performClick();
                sr.setVisibility(View.GONE);
                cloudTitle.setText(R.string.nas);
            }
            findViewById(R.id.main_layout).setVisibility(View.VISIBLE);

            // Applied last so that it overrides the toggle changes made by the performClick above.
            if(ossdropnas.cloud_recording_option != 0){
                enableBtn.setChecked(true);
                mainScrollView.setVisibility(View.VISIBLE);
            }
        } else {
            Log.e(_TAG, "Error - osd is NULL");
            if(handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            finish();
        }
    }

    /**
     * The on-screen back button follows the same save-or-close path as the system back key.
     */
    private void setupBackBtn() {
        Button btn = (Button) findViewById(R.id.other_settings_back);
        btn.setSelected(true);
        btn.setOnClickListener(v -> {
            backEvent();
        });
    }

    /**
     * A visible update_bt means there are unsaved edits. Yes routes through the reboot prompt when
     * a NAS-only camera's address changed and otherwise saves. No closes without sending. The
     * dialog cannot be cancelled, so the user must choose.
     */
    private void backEvent(){
        if (update_bt.getVisibility() == View.VISIBLE) {
            new AlertCustomDialog(getActivity()).setMessage(R.string.do_you_want_save)
                    .setPositiveButton(R.string.yes, (dialog, which) -> {
                        if (isJustSupportNas() && (!ossdropnas.nas_ip_addr.equals(nas_ip_et.getText()))) {
                            showRebootDialog();
                        } else {
                            doUpdate();
                        }
                    })
                    .setNegativeButton(R.string.no, (dialog, which) -> {
                        if(handler != null) {
                            handler.removeCallbacksAndMessages(null);
                        }
                        finish();
                    }).setCancelable(false)
                    .create()
                    .show();
        }else {
            if(handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            finish();
        }
    }

    /**
     * The button starts INVISIBLE, keeping its layout space, and the listeners reveal it. A click
     * follows the same reboot-or-save routing as the save prompt.
     */
    private void setupUpdateBtn() {
        update_bt = (Button)findViewById(R.id.db_update_byutton);
        update_bt.setSelected(true);
        update_bt.setVisibility(View.INVISIBLE);
        update_bt.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (isJustSupportNas() && (!ossdropnas.nas_ip_addr.equals(nas_ip_et.getText()))) {
                    showRebootDialog();
                } else {
                    doUpdate();
                }
            }
        });
    }

    /**
     * Yes flags the reboot, which runs after a successful set, and then saves. No closes the
     * screen without sending.
     */
    public void showRebootDialog() {
        new AlertCustomDialog(getActivity()).setMessage(R.string.reboot_for_setting)
                .setPositiveButton(R.string.yes, (dialog, which) -> {
                    isNeedtoReboot = true;
                    doUpdate();
                })
                .setNegativeButton(R.string.no, (dialog, which) -> {
                    if(handler != null) {
                        handler.removeCallbacksAndMessages(null);
                    }
                    finish();
                }).setCancelable(false)
                .create()
                .show();
    }

    /**
     * Copies the form into ossdropnas, parses the address octets and the two numbers, checks
     * ranges for the active storage and full option, and sends only when every check passed. An
     * empty or oversized number field makes Integer.valueOf throw NumberFormatException. The catch
     * then picks its message from the full option, even when the address parse was what threw.
     */
    public void doUpdate()
    {
        update_do_not = false;
        try{
            ossdropnas.nas_ip_addr = nas_ip_et.getText();
            String test_IP = ossdropnas.nas_ip_addr;
            String[] stringArray = test_IP.split("[\\.-]+");

            if( 4 == stringArray.length ){

                ip1 = Integer.valueOf(stringArray[0]);
                ip2 = Integer.valueOf(stringArray[1]);
                ip3 = Integer.valueOf(stringArray[2]);
                ip4 = Integer.valueOf(stringArray[3]);

            }

            ossdropnas.nas_shared_folder = nas_folder_name_et.getText();
            ossdropnas.nas_access_account = nas_account_et.getText();
            ossdropnas.nas_access_password = nas_password_et.getText();
            // Non-digits are removed before parsing, so "30 days" gives 30 and "-5" gives 5. A
            // negative value therefore never reaches the range checks, and an empty result throws.
            ossdropnas.cloud_keep_days = Integer.valueOf(nas_day_et.getText().replaceAll("[\\D]",""));

            // free_space only feeds the log line below.
            String free_space = nas_disk_et.getText().replaceAll("[\\D]","");
            ossdropnas.cloud_left_free_space = Integer.valueOf(nas_disk_et.getText().replaceAll("[\\D]",""));
            Log.e(_TAG, "case = "+ossdropnas.cloud_select+
                    ", recoding = "+ossdropnas.cloud_recording_option+
                    ", full option = "+ossdropnas.cloud_full_option+
                    ", free space = "+ossdropnas.cloud_left_free_space+
                    ", free space =" + free_space + ".");
            // Region free space
            switch( ossdropnas.cloud_select ){
                case CLOUD_SELECT_NAS: // Nas
                    // Range checks for NAS: free space from 0 to 9999, keep days from 1 to 255.
                    switch(ossdropnas.cloud_full_option)
                    {
                        case 0:
                            // stop recording
                        break;
                        // NAS overwrite accepts a free space from 0 to 9999; anything else shows
                        // the range dialog and blocks the send.
                        case 1:
                            // Overwriting
                            if(ossdropnas.cloud_left_free_space<0 || ossdropnas.cloud_left_free_space>9999){
                                AlertCustomDialog mDlg=new AlertCustomDialog(getActivity());
                                mDlg.setMessage(getText(R.string.email_range_nas));
                                mDlg.setCancelable(false);
                                mDlg.setPositiveButton(R.string.ok, null);
                                mDlg.create().show();
                                update_do_not = true;
                            }
                        break;
                        // NAS keep days must be from 1 to 255, so 0 or 300 blocks the send.
                        case 2:
                            // keep days
                            if(ossdropnas.cloud_keep_days>255 || ossdropnas.cloud_keep_days<1 ){
                                AlertCustomDialog mDlg=new AlertCustomDialog(getActivity());
                                mDlg.setMessage(getText(R.string.day_range));
                                mDlg.setCancelable(false);
                                mDlg.setPositiveButton(R.string.ok, null);
                                mDlg.create().show();
                                update_do_not = true;
                            }
                        break;
                        default:
                        break;
                    }
                break;
                case CLOUD_SELECT_DROPBOX: // Dropbox
                    switch(ossdropnas.cloud_full_option)
                    {
                        // For Dropbox keep days has only an upper limit of 255.
                        case 0:
                            // stop recording
                        break;
                        // Dropbox overwrite rejects values below 199: 150 is rejected and 199 is
                        // accepted.
                        case 1:
                            // Overwriting
                            if(ossdropnas.cloud_left_free_space<199){
                                AlertCustomDialog mDlg=new AlertCustomDialog(getActivity());
                                mDlg.setMessage(getText(R.string.minimun_200mb));
                                mDlg.setCancelable(false);
                                mDlg.setPositiveButton(R.string.ok, null);
                                mDlg.create().show();
                                update_do_not = true;
                            }
                        break;
                        case 2:
                            // keep days
                            if(ossdropnas.cloud_keep_days>255){
                                AlertCustomDialog mDlg=new AlertCustomDialog(getActivity());
                                mDlg.setMessage(getText(R.string.day_range));
                                mDlg.setCancelable(false);
                                mDlg.setPositiveButton(R.string.ok, null);
                                mDlg.create().show();
                                update_do_not = true;
                            }
                        break;
                        default:
                        break;
                    }
                break;
                default:
                break;
            }
            // End region free space

            if(!update_do_not){
                ossdropnas.have_dropbox_token = true;
                new SetOtherSettingsDropboxAndNasTask().execute(cd.camId);
            }
        }catch(NumberFormatException e){
            Log.i(_TAG,e.toString());
            if(ossdropnas.cloud_full_option == 1){

                new MsgDialog(getActivity(), R.string.email_range).Show();

            }
            else{

                new MsgDialog(getActivity(),R.string.day_range).Show();

            }

        }
    }

    /**
     * Asks the local service for the current settings and returns the raw reply, or null on a
     * socket error or a 10-second receive timeout.
     */
    private class GetOtherSettingsDropboxAndNasTask extends AsyncTask<String, Void, byte[]> {
        boolean cancelled = false;

        @Override
        protected void onPreExecute() {
            showLoadingDialog();
        }

        @Override
        protected byte[] doInBackground(String... params) {
            // Zero-filled arrays used as the values of the 0x01 and 0xF8 TLVs.
            int[] tags = {0, 0, 0, 0, 0};
            int[] argu = {0, 0};
            // Admin credentials are copied here for both tasks to use.
            Admin_data[0] = cd.save_account;
            Admin_data[1] = cd.save_password;

            String camId = params[0];
            byte[] inputBuf = new byte[1514];
            DatagramSocket sock = null;

            try
            {
                sock = new DatagramSocket();
                sock.setSoTimeout(10000);

                // List of requested item types. The first thirteen go through
                // ByteArrayList.TlvGss2TlvType and the last two are given directly.
                int[] new_info_tlvlist = ByteArrayList.createSendMsg(new int[] { ByteArrayList.TlvGss2TlvType(0xE5),
                        ByteArrayList.TlvGss2TlvType(0xE6),
                        ByteArrayList.TlvGss2TlvType(0xE7),
                        ByteArrayList.TlvGss2TlvType(0xE8),
                        ByteArrayList.TlvGss2TlvType(0xE9),
                        ByteArrayList.TlvGss2TlvType(0xEA),
                        ByteArrayList.TlvGss2TlvType(0xEB),
                        ByteArrayList.TlvGss2TlvType(0xEC),
                        ByteArrayList.TlvGss2TlvType(0xED),
                        ByteArrayList.TlvGss2TlvType(0xEE),
                        ByteArrayList.TlvGss2TlvType(0xEF),
                        ByteArrayList.TlvGss2TlvType(0xF0),
                        ByteArrayList.TlvGss2TlvType(0xF1),
                        0x72,0x71});

                // Build the info packet
                ByteArrayList.list = new ArrayList<Byte>();
                // Header: two magic bytes, two length bytes filled in after the body is built, and
                // a format version byte. ByteArrayList.list is static and both tasks reset it at
                // the start of each build.
                ByteArrayList.list.add((byte) 0xAB); // magic id
                ByteArrayList.list.add((byte) 0xCD);
                ByteArrayList.list.add((byte) 0); // len
                ByteArrayList.list.add((byte) 0);
                ByteArrayList.list.add((byte) 2); // format version

                ByteArrayList.add2(0xFD);
                ByteArrayList.add2(0x01, argu, 1);
                ByteArrayList.add2(0x02, camId);
                ByteArrayList.add2(0x0E, Admin_data[0]); // Admin account
                ByteArrayList.add2(0x0F, Admin_data[1]); // Admin password

                ByteArrayList.add2(0xF8, tags, tags.length); // TLV tags
                ByteArrayList.add2(0xF9, new_info_tlvlist, new_info_tlvlist.length); // TLV argus

                // Ends the TLV sequence.
                ByteArrayList.list.add((byte) 0xfe); // last TLV tag
                // The length field excludes the four bytes of magic and length, and is written
                // big-endian. For example, a 300-byte packet gives 296 = 0x0128, stored as 0x01
                // and 0x28.
                int pktLen = ByteArrayList.list.size(); // Total packet length
                int payloadLen = pktLen - 4;
                ByteArrayList.list.set(2, (byte) (payloadLen >> 8)); // Payload length
                ByteArrayList.list.set(3, (byte) (payloadLen & 0xff));
                byte[] msg = ByteArrayList.getByteArray();

                Log.i(_TAG, "info pkt Len ="+pktLen);

                try {
                    // The request goes to a service on the device's loopback address.
                    InetAddress serverAddr = InetAddress.getByName("127.0.0.1");
                    DatagramPacket outPacket = new DatagramPacket(msg, pktLen, serverAddr, 6037);
                    try {
                        sock.send(outPacket);
                        DatagramPacket recvPacket = new DatagramPacket(inputBuf, inputBuf.length);
                        try {
                            // Blocks until a datagram arrives. SocketTimeoutException is a kind of
                            // InterruptedIOException, so a timeout ends up here and returns null.
                            sock.receive(recvPacket);
                        } catch (InterruptedIOException io) {
                            Log.i(_TAG, "sock.receive timeout!!!");
                            return null;
                        }
                    }catch (IOException ie) {
                        Log.e(_TAG, "IOException, ie = " + ie.toString());
                        return null;
                    }
                } catch (UnknownHostException uhe) {
                    Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
                    return null;
                }
            }
            catch (SocketException e) {
                Log.e(_TAG, "SocketException = " + e.toString());
                return null;
            }
            finally {
                // Closes the socket whatever path the method takes out of the try.
                if (sock != null) {
                    sock.close();
                }
            }

            // Returns the whole 1514-byte buffer whatever the received length; parseReply bounds
            // its scan with the length field in the header.
            return inputBuf;
        }

        /**
         * Null shows an error dialog whose OK closes the screen. A return code of 0 parses the
         * settings, builds the UI, and only then sets is_init_finish. Failure reasons 4 and 5 get
         * their own messages, and every other code, including the negative header errors, gets a
         * generic one.
         */
        @Override
        protected void onPostExecute(byte[] recvBuf) {
            if (cancelled)
                return;

            dismissLoadingDialog();

            if (recvBuf == null) {
                new MsgDialog(getActivity(), R.string.error, R.string.get_settings_failed, false,
                        R.string.ok, (dialog, which) -> {
                    if(handler != null) {
                        handler.removeCallbacksAndMessages(null);
                    }
                    finish();
                }).Show();
            } else {
                int retcode = parseReply(recvBuf);
                if (retcode == 0) {
                    ossdropnas_set = new OtherSettingsScheduleDropBoxAndNasData();
                    ossdropnas_set.Parse(recvBuf);
                    ossdropnas = ossdropnas_set;
                    showSettings();
                    is_init_finish = true;
                } else {
                    int errId;
                    switch (retcode) {
                        case 4:
                            errId = R.string.settings_updated_failed;
                            break;
                        case 5:
                            errId = R.string.get_settings_failed;
                            break;
                        default:
                            errId = R.string.getsettings_get_Other_settings_failed;
                    }

                    Log.e(_TAG, "Faield reason = "+retcode+". errId = "+errId);

                    new MsgDialog(getActivity(), R.string.error, errId, false,
                            R.string.ok, (dialog, which) -> {
                        if(handler != null) {
                            handler.removeCallbacksAndMessages(null);
                        }
                        finish();
                    }).Show();
                }
            }
        }

        /**
         * Checks the magic bytes and a format version of 1, then reads the big-endian length. TLVs
         * are walked from offset 6, each a type byte, a length byte and a value, and only the
         * first value byte is read. For example, bytes 9, 1, 0 at offset 6 set responseCode to 0
         * and move match to 9.
         */
        int parseReply(byte[] pkt) {
            // Defaults of 1 mean a reply with no response code TLV counts as a failure with reason
            // 1.
            byte responseCode = (byte) 1;
            byte failedReason = (byte) 1;
            byte modelID = 0;
            int cValue;
            int match = 0;


            if (pkt[0] != (byte)0xAB || pkt[1] != (byte)0xCD) { // magic id
                Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x",
                        pkt[0], pkt[1]));
                return -1;
            }

            if (1 != Utility.toUnsigned(pkt[4])) { // message format version
                Log.e(_TAG, String.format("message format version %d incorrect", Utility.toUnsigned(pkt[4])));
                return -2;
            }

            int len = Utility.toUnsigned(pkt[2]);
            len = (len * 256) + Utility.toUnsigned(pkt[3]);

            // TLV START
            match = 6;

            // Scanning stops once match reaches the declared length.
            while(match < len)
            {
                switch(pkt[match])
                {
                    case 1: // message id
                        break;

                    case 9: // response code
                        responseCode = pkt[match+2];
                        break;

                    case 10: // fail reason
                        failedReason = pkt[match+2];
                        break;

                    case 40: // model id
                        modelID = pkt[match+2];
                        break;
                    default:
                        break;
                }

                cValue = Utility.toUnsigned(pkt[match+1]);
                match = match + 2 + cValue;
            }

            // TLV END

            Log.d(_TAG, "Parse done!");

            if (responseCode == 0) {
                Log.i(_TAG, String.format("Play success! modelID = %d", modelID));
                return 0;
            } else {
                Log.e(_TAG, String.format("responseCode = %d, failedReason = %d",
                        responseCode, failedReason));
                // The failure reason is a signed byte, so values such as 4 or 5 reach the specific
                // messages in onPostExecute.
                return failedReason;
            }
        }
    }

    /**
     * Sends a set request (message id 0xA2, subid 1) carrying the full settings, a logout flag, or
     * Dropbox tokens, and waits up to 20 seconds for the reply.
     */
    private class SetOtherSettingsDropboxAndNasTask extends AsyncTask<String, Void, byte[]> {
        boolean cancelled = false;

        @Override
        protected void onPreExecute() {
            // Only the first set shows the loading dialog; a later send reuses the one already
            // open.
            if (!first_show) {
                showLoadingDialog();
                first_show = true;
            }
        }

        @Override
        protected byte[] doInBackground(String... params) {

            // Zero placeholder for the two length bytes, which are overwritten once the size is
            // known.
            byte argu = (byte)0;
            String camId = params[0];
            byte[] inputBuf = new byte[1514];
            DatagramSocket sock = null;

            try
            {
                sock = new DatagramSocket();
                sock.setSoTimeout(20000);

                ByteArrayList.list = new ArrayList<Byte>();
                ByteArrayList.list.add((byte) 0xAB); // magic id
                ByteArrayList.list.add((byte) 0xCD);
                ByteArrayList.list.add(argu); // len
                ByteArrayList.list.add(argu);
                ByteArrayList.list.add((byte) 1); // format version
                ByteArrayList.list.add((byte) 0xA2); // msg id
                ByteArrayList.list.add((byte) 1); // message id TLV
                ByteArrayList.list.add((byte) 1); // unsigned char (1 byte)
                ByteArrayList.list.add((byte) 1); // msg subid

                ByteArrayList.add(0x02, camId); // camera id

                ByteArrayList.add(0x0E, Admin_data[0]); // Admin account
                ByteArrayList.add(0x0F, Admin_data[1]); // Admin password

                // Three payload variants: full settings when the token flag is set, the 0xF2
                // logout TLV when log_out is true, or otherwise the token pair. Sending the tokens
                // sets the flag to true, so the automatic repeat after success carries the full
                // settings.
                if(ossdropnas.have_dropbox_token){


                    ByteArrayList.add(0xE5, ossdropnas.cloud_select); // storage option
                    ByteArrayList.add(0xE6, ossdropnas.cloud_recording_option); // recycle option
                    Log.i(_TAG,String.format("ossdropnas.cloud_recording_option = %d ", ossdropnas.cloud_recording_option));
                    ByteArrayList.add(0xE7, ossdropnas.cloud_keep_days); // keep days
                    ByteArrayList.add(0xE8, ossdropnas.cloud_left_free_space); // free size
                    ByteArrayList.add(0xE9, ossdropnas.cloud_full_option); // full option
                    // Four octets taken from the last successful doUpdate parse.
                    ByteArrayList.add(0xEB, ip1, ip2, ip3, ip4); // NAS IP address

                    Log.i(_TAG,String.format("ip 1 = %d , ip2 = %d , ip3 = %d , ip4 = %d",ip1,ip2,ip3,ip4));
                    ByteArrayList.add(0xED, ossdropnas.nas_shared_folder); // NAS share folder
                    ByteArrayList.add(0xEE, ossdropnas.nas_access_account); // NAS account
                    ByteArrayList.add(0xEF, ossdropnas.nas_access_password); // NAS password
                }else{
                    if (log_out)
                        ByteArrayList.add(0xF2, 1); // log out
                    else {
                        ByteArrayList.add(0xF0, ossdropnas.dropbox_token); // dropbox token
                        ByteArrayList.add(0xF1, ossdropnas.dropbox_token_secret); // dropbox token secret
                        ossdropnas.have_dropbox_token = true;
                    }
                }

                // Ends the TLV sequence; the length is then patched in as in the get task.
                ByteArrayList.list.add((byte) 0xfe); // last TLV tag
                int pktLen = ByteArrayList.list.size(); // Total packet length
                // The length excludes the 4-byte prefix and is written big-endian to bytes 2 and 3.
                ByteArrayList.list.set(2, (byte)((pktLen-4) >> 8));
                // The byte cast keeps the low 8 bits of the length.
                ByteArrayList.list.set(3, (byte)(pktLen-4)); // Payload length
                byte[] msg = ByteArrayList.getByteArray();

                Log.i(_TAG, "info pkt Len ="+pktLen);

                try {
                    InetAddress serverAddr = InetAddress.getByName("127.0.0.1");
                    DatagramPacket outPacket = new DatagramPacket(msg, pktLen, serverAddr, 6037);
                    try {
                        sock.send(outPacket);
                        DatagramPacket recvPacket = new DatagramPacket(inputBuf, inputBuf.length);
                        try {
                            sock.receive(recvPacket);
                        }
                        catch (InterruptedIOException io) {
                            Log.i(_TAG, "sock.receive timeout!!!");
                            return null;
                        }
                        finally {
                            sock.close();
                        }
                    }catch (IOException ie) {
                        Log.e(_TAG, "IOException, ie = " + ie.toString());
                        return null;
                    }
                } catch (UnknownHostException uhe) {
                    Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
                    return null;
                }
            }
            catch (SocketException e) {
                Log.e(_TAG, "SocketException = " + e.toString());
                return null;
            }
            finally {
                if (sock != null) {
                    sock.close();
                }
            }
            return inputBuf;
        }

        /**
         * Returns early when isFinishing() is true. On null the loading dialog is dismissed and a
         * failure dialog is shown, but the screen stays open so the user can retry. On success the
         * screen closes 2000 ms later, and a non-NAS selection triggers one repeated send in the
         * meantime.
         */
        @Override
        protected void onPostExecute(byte[] recvBuf) {
            if (isFinishing())
                return;

            if (recvBuf == null) {//Send Failed.
                dismissLoadingDialog();
                if(handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                new MsgDialog(getActivity(), R.string.failed, R.string.setsettings_set_video_settings_failed).Show();
            }else{
                int retcode = parseReply(recvBuf);
                if (retcode == 0) {

                    // onPostExecute runs on the UI thread, so the new Handler posts the delayed
                    // close to that thread.
                    handler = new Handler();
                    handler.postDelayed(new Runnable(){
                        public void run() {
                            dismissLoadingDialog();
                            if(handler != null) {
                                handler.removeCallbacksAndMessages(null);
                            }
                            // The reboot task starts only for a NAS-only camera whose reboot was
                            // confirmed and whose NAS panel is active; the screen closes right
                            // after starting it.
                            if (isJustSupportNas() && isNeedtoReboot && nas_selete){
                                Log.e(_TAG, "need to reboot");
                                OtherSettingRebootTask task = new OtherSettingRebootTask(cd, new OtherSettingRebootTask.Callback() {
                                    @Override
                                    public void onPreExecute() {
                                        Log.e(_TAG, "OtherSettingRebootTask go");
                                    }
                                    @Override
                                    public void onPostExecute(byte[] recvBuf) {
                                        Log.e(_TAG, "OtherSettingRebootTask end");
                                    }
                                });
                                task.execute();
                            }
                            finish();
                        }
                    }, 2000);
                    // For Dropbox the same request is sent once more. After a token send the flag
                    // is now true, so this second packet carries the full settings.
                    if (!send_twice_settings && !nas_selete){
                        new SetOtherSettingsDropboxAndNasTask().execute(cd.camId);
                        Log.e("dana", "send_twice_settings gogogo");
                        send_twice_settings = true;
                    }

                }else{
                    // Failures show a dialog whose OK closes the screen without retrying.
                    int errId;
                    switch (retcode) {
                        case 4:
                            errId = R.string.settings_updated_failed;
                            break;
                        case 5:
                            errId = R.string.get_settings_failed;
                            break;
                        default:
                            errId = R.string.setsettings_set_video_settings_failed;
                    }

                    Log.e(_TAG, "Faield reason = "+retcode+". errId = "+errId);

                    new MsgDialog(getActivity(), R.string.failed, errId, false,
                            R.string.ok, (dialog, which) -> {
                        if(handler != null) {
                            handler.removeCallbacksAndMessages(null);
                        }
                        finish();
                    }).Show();
                }
            }
        }

        /**
         * Same TLV walk as the get task's parser. In addition it requires message type 0xA3 at
         * offset 5, compares the version byte as signed, and logs TLV types it does not recognise.
         */
        int parseReply(byte[] pkt) {
            byte responseCode = (byte) 1;
            byte failedReason = (byte) 1;
            byte modelID = 0;
            int cValue;
            int match = 0;

            if (pkt[0] != (byte) 0xAB || pkt[1] != (byte) 0xCD) { // magic id
                Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
                return -1;
            }

            if (1 != pkt[4]) { // message format version
                Log.e(_TAG, String.format("message format version %d incorrect", pkt[4]));
                return -2;
            }

            int msgLen = Utility.toUnsigned(pkt[2]);
            msgLen = (msgLen * 256) + Utility.toUnsigned(pkt[3]);

            // 0xA3: set-dropbox reply
            if( 0xA3 != Utility.toUnsigned(pkt[5]) ){
                Log.e(_TAG, String.format("message type %d isn't GSS_MSG_SET_DROPBOX_REP(%d)", Utility.toUnsigned(pkt[5]), 0xA3));
                return -3;
            }

            match = 6;

            while (match < msgLen) {
                switch (pkt[match]) {
                    case 1: // message id
                        break;

                    case 40: // model id
                        modelID = pkt[match + 2];
                        break;

                    case 9: // response code
                        responseCode = pkt[match + 2];
                        break;
                    case 10: // fail reason
                        failedReason = pkt[match + 2];
                        break;

                    default:
                        Log.e(_TAG, String.format("unknown variable 0x%x", pkt[match]));
                        break;
                }

                cValue = Utility.toUnsigned(pkt[match + 1]);
                match = match + 2 + cValue;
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

        /**
         * Writes an int as four big-endian bytes, taking the low byte before each shift.
         * 0x01020304 gives {1, 2, 3, 4}, and -1 gives four 0xFF bytes because >> keeps the sign.
         */
        public byte[] toByteArray(int inputNum) {
            byte[] bRet = new byte[4];
            int num = inputNum;
            for (int i = 3; i > -1; i -= 1) {
                bRet[i] = new Integer(num & 0xFF).byteValue();
                num = num >> 8;
            }
            return bRet;
        }
    }

    /**
     * Off gives 0. On with stop_TB checked gives 2 on NAS-only cameras and 1 otherwise, and on
     * with it unchecked gives 1. For example, on plus checked on a camera that is not NAS-only
     * gives 1. The mirror is updated only in the enabled branch.
     */
    private void checkRecordingOption() {
        if(!enableBtn.isChecked()){
            ossdropnas.cloud_recording_option =0;
        }else{
            if (stop_TB.isChecked()) {
                ossdropnas.cloud_recording_option = 2;
                if(isJustSupportNas())
                    ossdropnas.cloud_recording_option = 2;
                else
                    ossdropnas.cloud_recording_option = 1;
            } else
                ossdropnas.cloud_recording_option = 1;
            Log.i("JordanDebug", "ossdropnas.cloud_recording_option: " + ossdropnas.cloud_recording_option);
            updateSettingData.cloud_recording_option = ossdropnas.cloud_recording_option;
        }
    }

    /**
     * After DropBoxLogin returns OK, the "tempKey" extra is exchanged through TokenTask. If an
     * access token arrives, it is stored, Dropbox is forced as the selection, and a set is sent.
     * The login click already cleared the token flag, so this send carries the token TLVs. A null
     * token only dismisses the dialogs, while an error also shows a failure dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == LOGIN_RESULT_CODE) {
            if (Activity.RESULT_OK == resultCode) {
                showLoadingDialog();
                String tempKey = (String) data.getExtras().getSerializable("tempKey");
                LogUtils.e("dana","tempKey received");
                final TokenTask tokenTask = new TokenTask(tempKey, new TokenTask.Callback() {
                    @Override
                    public void onComplete(AccountData accountData) {
                        if(accountData.getAccessToken() != null){
                            if (ossdropnas != null){
                                token_set_and_finish = true;
                                ossdropnas.dropbox_token = accountData.getAccessToken();
                                ossdropnas.dropbox_token_secret = "YOUR_DROPBOX_APP_SECRET";
                                update_do_not = true;
                                ossdropnas.cloud_select = CLOUD_SELECT_DROPBOX;
                                new SetOtherSettingsDropboxAndNasTask().execute(cd.camId);
                            }
                        }else{
                            dismissAllLoadingDialog();
                        }

                    }

                    @Override
                    public void onError(Exception e) {
                        Log.e(_TAG, "onError: tokenTask");
                        dismissAllLoadingDialog();
                        new AlertCustomDialog(getActivity())
                                .setTitle(R.string.failed).setMessage(R.string.settings_updated_failed)
                                .setPositiveButton(R.string.ok, null)
                                .create()
                                .show();
                    }
                });
                tokenTask.excute();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns false as written, so every branch guarded by it takes its non-NAS-only path.
     */
    private boolean isJustSupportNas(){
        return false;
    }

    private void modifyUIForCustom() {
    }
}
