/*
 * Runs the home page for a single camera: it loads the current CameraData through the view model,
 * shows the camera's name and snapshot on the live button, and routes taps to live view, SD-card
 * or local playback, schedules, event history or the settings fragment. On start it asks for a
 * video password if none is stored, and only then goes on to the firmware-upgrade check and the
 * incoming-call push registration. The current camera is kept in the static field cd and mirrored
 * into the ZwaveShareData singleton, which fragments opened from here read. An inner AsyncTask
 * sends admin credentials to a UDP service on the loopback address and retries a bounded number of
 * times. Child-activity results and EventBus messages reload the camera data and redraw the
 * snapshot.
 */
package com.cydenex.mCamView2;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.cydenex.Fragments.EventMessage;
import com.cydenex.mCamView2.EventHistory.GatewayEventHistoryFragment;
import com.cydenex.mCamView2.FermaxHd.GatewayMainPageActivity;
import com.cydenex.mCamView2.HDFragments.NewHomeControlInfoFragment;
import com.cydenex.mCamView2.LocalPlayback.CalendarLocalPlaybackFragment;
import com.cydenex.mCamView2.LocalPlayback.LocalPlaybackGetter;
import com.cydenex.mCamView2.RemotePlayback.CalendarRemotePlaybackZFragment;
import com.cydenex.mCamView2.RemotePlayback.RemotePlaybackGetter;
import com.cydenex.utility.AESUtils;
import com.cydenex.utility.AppUtils;
import com.cydenex.utility.AutoFirmwareUpgarde.FirmwareUpgradeHelper;
import com.cydenex.utility.AutoFirmwareUpgarde.FirmwareUpgradeParser;
import com.cydenex.utility.ByteArrayList;
import com.cydenex.utility.CameraTask.SetIncomingCallPushAsyncTask;
import com.cydenex.utility.CameraUtils;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.LoadingDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.NetworkStateReceiver;
import com.cydenex.utility.SVBaseActivity;
import com.cydenex.utility.ToastUtil;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.viewmodel.NewCameraMainPageViewModel;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity listens for network changes so that networkAvailable and networkUnavailable keep
 * CameraListActivity.last_connection_name in step with the connected network name.
 */
public class NewDoorbellMainPage extends SVBaseActivity implements NetworkStateReceiver.NetworkStateReceiverListener {

    private static final String _TAG = "NewCameraMainPage";
    /**
     * Process-wide shared state. Every time cd is reloaded, this page writes it into
     * cd_for_camList_item, so the schedule and history fragments read the same camera.
     */
    ZwaveShareData shareData = ZwaveShareData.instance();
    /**
     * Index 0 holds the account and index 1 the password. onCreate seeds them from cd's saved
     * values, the Authentication dialog overwrites them with encrypted input, the UDP request
     * sends them, and they are copied back into cd when the reply reports success.
     */
    String[] Admin_data = new String[2];
    int fail_number = 0;
    /**
     * These are ids passed to createDialog, and each one selects one switch case. The seven values
     * 0 to 6 are all distinct, so no two dialogs collide.
     */
    private final static int MODIFY_NODE_NAME_DIALOG = 2;
    private static final int Authentication_dialog = 3;
    private static final int GETTING_FAILED_DIALOG = 4;
    private static final int Time_Out = 1;
    private static final int MODIFY_NODE_NAME_DIALOG_JP = 6;
    private static final int NAME_SCHEDULE = 0;
    private static final int ADD_SCHEDULE_MAX_ERROR = 5;

    /**
     * The field is static, so its value outlives a single instance of the page. onCreate and
     * onBackPressed both reset it to -1.
     */
    public static int click_button_type = -1;
    int old_click_button_type = -1;
    Button sd_playback_btn;
    TextView sd_playback_txt;
    Button schedule_btn;
    TextView schedule_txt;
    TextView home_txt;
    Button settings_btn;
    TextView settings_txt;
    static Button alarm_button;
    /**
     * These title flags are static and are all cleared together by reflashUI.
     */
    public static boolean show_sd_playback_title = false;
    public static boolean show_local_playback_title = false;
    public static boolean show_schedule_title = false;
    public static boolean show_settings_title = false;
    public static boolean isLocalPlayMode = false;
    boolean onback_touch = false;
    /**
     * This counts the remaining retries of GetOtherSettingsSupportinfoTask. With the value 1 and
     * the loading dialog showing, a first failed reply drops it to 0 and resends, and a second
     * failure shows GETTING_FAILED_DIALOG.
     */
    int resend_count = 1;
    RelativeLayout center_layout;
    RelativeLayout block_layout;
    RelativeLayout fore_layout;
    FrameLayout frame_place;
    /**
     * The value comes from the intent extra "camIsPrivacy" and defaults to 0. The live button's
     * touch handler compares it with 153 and -103.
     */
    int privacyModeStatus;
    Button back_button;
    TextView local_playback_txt;
    Button local_playback_btn;

    /**
     * The value comes from the "show_sd_playback" extra. Any value above 0 opens SD-card playback
     * straight away in onCreate. A request-2 activity result can also overwrite it.
     */
    int show_sd_playback = -1;
    EditText schedule_name_edit;
    String schedule_name;
    int schedule_size;
    de.hdodenhof.circleimageview.CircleImageView live_play_button;
    RelativeLayout title_layout;
    /**
     * This is the decoded snapshot of the current camera, kept static. The settings button copies
     * it into cropBitmap_new before opening the control-info fragment.
     */
    public static Bitmap cropBitmap;
    public static Bitmap cropBitmap_new;
    Bitmap mIcon = null;
    /**
     * This holds the intrinsic size of the live button's drawable. onActivityResult scales a
     * freshly decoded snapshot to this size.
     */
    int home_width;
    int home_height;
    float scale;
    int old_pixels;
    int pixels;
    /**
     * This value is passed to BlurStack.fastblur when a request-1 result reloads a camera whose
     * isPrivacy is 153 and which supports schedule v2.
     */
    int blur_value = 25;
    /**
     * Every use null-checks this field before clearing its queued callbacks and messages.
     */
    Handler handler;
    static Button tip_button;
    static Button add_schedule_button;
    RelativeLayout fore_button_layout;
    RelativeLayout home_layout;
    Animation animSlide_up;
    /**
     * Used with matches(), so the whole checked text must fit one alternative. An example is three
     * or more ASCII letters, digits or characters from U+2E80 to U+9FFF. Any text shorter than
     * three characters fails every alternative.
     */
    String reg = "^([a-z]|[A-Z]|[0-9]|[\u2e80-\u9fff]){3,}|@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?|[wap.]{4}|[www.]{4}|[blog.]{5}|[bbs.]{4}|[.com]{4}|[.cn]{3}|[.net]{4}|[.org]{4}|[http://]{7}|[ftp://]{6}$";
    Pattern pattern_for_nodeName = Pattern.compile(reg);
    /**
     * The next three fields hold state for the schedule-name TextWatcher: the cursor and text
     * before an edit, and a flag that skips the change caused by the watcher's own setText.
     */
    int cursorPos = 0;
    boolean resetText;
    String tmp_str;

    /**
     * This field holds the current camera. It is static, so it is shared by every instance and
     * stays set after the page finishes. onDestroy clears the saved credentials on it when
     * save_admin is 0.
     */
    public static CameraData cd;
    RelativeLayout fragment_layout;
    RelativeLayout face_layout;
    boolean is_Schedule = false;
    private static final String UTF8 = "UTF-8";
    /**
     * This is the byte length of the image file last loaded into the live button. reflashLiveImage
     * reloads only when the length changes, and it resets the value to 0 when the file is missing
     * so a later file is loaded again.
     */
    private long fileSize = 0;
    LoadingDialog get_info_dialog;
    private NewCameraMainPageViewModel viewModel;
    private NetworkStateReceiver networkStateReceiver;

    boolean stop_touch = false;
    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        // The view model must exist before the camera is read from Realm a few lines below.
        viewModel = new ViewModelProvider(this).get(NewCameraMainPageViewModel.class);
        // The content view must be set before any findViewById call in this method.
        setupCustomLayout();
        click_button_type = -1;

        Typeface tf;
        String font = "fonts/HELVETICANEUELTPRO-TH.ttf";
        tf = Typeface.createFromAsset(getAssets(), font);
        ViewGroup rootView = (ViewGroup) findViewById(R.id.relayout);
        // Applies the custom typeface from AppUtils to every view under the root layout.
        shareData.setFont(rootView,AppUtils.getTypefaceByCustom(getAssets()));
        Bundle extras = getIntent().getExtras();
        // The camera is loaded and published to the shared data in one step. checkCameraData then
        // replaces a null result with an empty CameraData, so the cd.* reads that follow do not
        // throw.
        shareData.cd_for_camList_item = cd = viewModel.getCurrentCameraDataFromRealm();
        checkCameraData();
        // extras is dereferenced without a null check, so the launching intent must carry a
        // bundle.
        privacyModeStatus = extras.getInt("camIsPrivacy", 0);
        Log.e(_TAG, "privacy mode is " + privacyModeStatus);
        show_sd_playback = extras.getInt("show_sd_playback", 0);

        scale = this.getResources().getDisplayMetrics().density;

        // Seeding from the saved values lets a settings request made before any authentication
        // prompt still send stored credentials.
        Admin_data[0] = cd.save_account;
        Admin_data[1] = cd.save_password;
        // Both static bitmaps are cleared so that a snapshot left from an earlier camera or
        // instance is not shown or handed to settings.
        cropBitmap_new = null;
        cropBitmap = null;

        home_txt = findViewById(R.id.home_txt);
        sd_playback_txt = findViewById(R.id.sd_playback_txt);
        local_playback_txt = findViewById(R.id.local_playback_txt);
        schedule_txt = findViewById(R.id.schedule_txt);
        settings_txt = findViewById(R.id.settings_txt);

        // The section titles start hidden; only the home title shows the camera's name.
        sd_playback_txt.setVisibility(View.INVISIBLE);
        local_playback_txt.setVisibility(View.INVISIBLE);
        schedule_txt.setVisibility(View.INVISIBLE);
        settings_txt.setVisibility(View.INVISIBLE);

        home_txt.setText(cd.name);

        sd_playback_btn = findViewById(R.id.sd_playback_btn);
        local_playback_btn = findViewById(R.id.local_playback_btn);
        schedule_btn = findViewById(R.id.schedule_btn);
        settings_btn = findViewById(R.id.settings_btn);
        alarm_button = findViewById(R.id.alarm_btn);
        sd_playback_btn.setBackgroundResource(R.drawable.tuya_sdcard_playback_icon);
        schedule_btn.setBackgroundResource(R.drawable.new_home_fore_icon_editcam_calendar);
        settings_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The current snapshot reaches the settings fragment through the static
                // cropBitmap_new, while the camera itself goes in the bundle.
                cropBitmap_new = cropBitmap;
                Bundle bundle = new Bundle();
                bundle.putSerializable("CameraData", cd);
                startFragment(R.id.rightFrameLayout, NewHomeControlInfoFragment.newInstance(bundle));
            }
        });

        fragment_layout = findViewById(R.id.fragment_layout);
        face_layout = findViewById(R.id.relayout);
        frame_place = findViewById(R.id.fragment_place);
        alarm_button.setVisibility(View.INVISIBLE);
        tip_button = findViewById(R.id.tip_btn);
        add_schedule_button = findViewById(R.id.add_schedule_btn);
        fore_layout = findViewById(R.id.fore_layout);

        title_layout = findViewById(R.id.title_relative);
        home_layout = findViewById(R.id.home_layout);
        fore_button_layout = findViewById(R.id.fore_button_layout);
        center_layout = findViewById(R.id.home_center_layout);
        block_layout = findViewById(R.id.home_top_layout);

        back_button = findViewById(R.id.back_btn);
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Queued handler callbacks are dropped before finishing so that delayed work does
                // not run against a finished activity. The caller gets RESULT_OK.
                if (null != handler)
                    handler.removeCallbacksAndMessages(null);
                setResult(Activity.RESULT_OK);
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        // The playback_bt button opens the SeleteForePlaybackFunction activity without passing any
        // extras.
        Button addEventBtn = findViewById(R.id.playback_bt);
        addEventBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(NewDoorbellMainPage.this, SeleteForePlaybackFunction.class);
                startActivity(intent);
            }
        });


        live_play_button = findViewById(R.id.home_btn);
        // The intrinsic size is read here and again in reflashLiveImage, because a request-1
        // result scales the snapshot to it.
        Drawable drawable_live_button = live_play_button.getDrawable();
        home_width = drawable_live_button.getIntrinsicWidth();
        home_height = drawable_live_button.getIntrinsicHeight();
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inDither = false;
        o.inPurgeable = true;
        mIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.default_cam_img, o);
        // The snapshot file depends on is_use_gallery: 1 selects cropIcon.png, and any other value
        // selects camIcon.jpg in the camera's path.
        String cropName = cd.path + "/camIcon.jpg";
        if(cd.is_use_gallery==1){
            cropName = cd.path + "/cropIcon.png";
        }
        File tmp = new File(cropName);
        // decodeFile returns null when the file is missing or unreadable, so cropBitmap may be
        // null from here on.
        cropBitmap = BitmapFactory.decodeFile(cropName, o);

        Log.e(_TAG, "v2 is " + cd.support_schedule_v2);

        reflashLiveImage();

        // The listener returns true for every event, so it consumes the whole gesture. ACTION_DOWN
        // tints the button grey, and ACTION_UP removes the tint and acts.
        live_play_button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    live_play_button.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    live_play_button.clearColorFilter();
                    // Live view is refused with a toast only when the privacy status is 153 or
                    // -103 and the camera supports schedule v2. Any other combination opens live
                    // view.
                    if ((153 == privacyModeStatus || -103 == privacyModeStatus) && 1 == cd.support_schedule_v2) {
                        Toast.makeText(NewDoorbellMainPage.this, R.string.privacy_mode, Toast.LENGTH_SHORT).show();
                    } else {
                        // The button is disabled for the 100 ms delay and re-enabled after the
                        // launch, so a second tap in that gap cannot queue another launch.
                        live_play_button.setEnabled(false);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent liveIntent = new Intent();
                                Bundle bundle = new Bundle();


                                bundle.putSerializable("CameraData", cd);
                                bundle.putInt("from_camera_list", 0);
                                liveIntent.putExtras(bundle);
                                // Doorbell models open IncomingCallPage. Other models record
                                // playingLiveCamId and open CameraLivePage. Both are started with
                                // request code 2, which onActivityResult handles.
                                if (CameraUtils.isSupportDoorBell(cd.model_id))
                                    liveIntent.setClass(NewDoorbellMainPage.this, IncomingCallPage.class);
                                else {
                                    shareData.playingLiveCamId = cd.camId;
                                    liveIntent.setClass(NewDoorbellMainPage.this, CameraLivePage.class);
                                }

                                ActivityOptionsCompat activityOptions =
                                        ActivityOptionsCompat.makeCustomAnimation(NewDoorbellMainPage.this, R.anim.slide_in_right_newpage, R.anim.slide_in_right_outpage);
                                startActivityForResult(liveIntent, 2, activityOptions.toBundle());
                                live_play_button.setEnabled(true);
                            }
                        }, 100);
                    }
                }
                return true;
            }
        });

        // This takes the same path as a tap on the SD playback button, because selectFrag matches
        // on the view found by that id.
        if (show_sd_playback > 0) {
            selectFrag(findViewById(R.id.sd_playback_btn));
        }
        // GetOtherSettingsSupportinfoTask shows and dismisses this dialog, so it has to exist
        // before any task can run.
        get_info_dialog = new LoadingDialog(this, Gravity.CENTER);
        isLocalPlayMode = false;
        // The firmware check and push registration run only once a video password is stored.
        // Otherwise the password dialog calls checkFWUpgradeOrRegisterPush itself after it saves
        // valid input.
        if (checkHasVideoPassword()) {
            checkFWUpgradeOrRegisterPush();
        } else {
            showInputPwDialog();
        }
        checkSpeakerPermission();
        findViewById(R.id.coofioHistory).setVisibility(View.VISIBLE);
    }

    /**
     * Asks for RECORD_AUDIO with request code 153, but only when the permission is not already
     * granted.
     */
    private void checkSpeakerPermission() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.RECORD_AUDIO);
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.RECORD_AUDIO}, 153);
        }
    }

    /**
     * Does nothing for models CameraUtils does not treat as doorbells. For doorbells with the
     * firmware reminder on and a newer firmware available, FirmwareUpgradeHelper runs. On finish
     * only the stored firmware version is updated. On cancel the reminder is turned off and push
     * registration follows. When there is no update or the reminder is off, push registration
     * happens at once.
     */
    private void checkFWUpgradeOrRegisterPush() {
        if (CameraUtils.isSupportDoorBell(cd.model_id) && viewModel.getFwRemind(cd.camId)) {
            boolean canUpdate = FirmwareUpgradeParser.getInstance().canUpdateFW(cd.clientModelID, String.valueOf(cd.firmware_version));
            if (canUpdate) {
                new FirmwareUpgradeHelper(this, cd.camId, new FirmwareUpgradeHelper.onCallBack() {
                    @Override
                    public void upgradeFinish() {
                        Log.e("FirmwareUpgradeHelper", "call upgrade finish callBack");
                        viewModel.updateFwVer(cd.camId, FirmwareUpgradeParser.getInstance().getNewFWVersion(cd.clientModelID));
                    }

                    @Override
                    public void pressCancel() {
                        viewModel.disableFwRemind(cd.camId);
                        checkNeedToRegisterDIPush();
                    }
                });
            } else {
                checkNeedToRegisterDIPush();
            }
        } else if (CameraUtils.isSupportDoorBell(cd.model_id)) {
            checkNeedToRegisterDIPush();
        }
    }

    /**
     * An empty password string still counts as present; only a null camera or a null password
     * fails the check.
     */
    private boolean checkHasVideoPassword() {
        return (null != cd && null != cd.password);
    }

    /**
     * Replacing the positive button's click listener after show() means the dialog closes only
     * through the dismiss() call on valid input. setCancelable(false) blocks the back key and
     * outside touches, so a password must be entered.
     */
    private void showInputPwDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.video_pw_dialog, null);
        EditText passwordEdit = dialogView.findViewById(R.id.password_edit);
        AlertCustomDialog alertCustomDialog = new AlertCustomDialog(this)
                .setTitle(R.string.please_input_video_pw)
                .setView(dialogView)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> {})
                .create();
        alertCustomDialog.show();
        alertCustomDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
            String inputPassword = passwordEdit.getText().toString();
            boolean isPasswordVailed = true;
            // Rejected input only changes the hint and keeps the dialog open. Empty text fails,
            // and so does anything longer than 18 characters; for example a 19-character password
            // is refused.
            if (inputPassword.isEmpty()) {
                isPasswordVailed = false;
                passwordEdit.setHint(R.string.video_password_cant_empty);
            } else if (inputPassword.length() > 18) {
                isPasswordVailed = false;
                passwordEdit.setHint(R.string.Max_password_length_is_18);
            }
            if (isPasswordVailed) {
                // The password is stored in its AESUtils-encrypted form and persisted before the
                // firmware and push checks run.
                cd.password = AESUtils.encryptDecryptString(inputPassword);
                viewModel.updateCameraInfo(cd);
                checkFWUpgradeOrRegisterPush();
                alertCustomDialog.dismiss();
            }
        });
    }

    /**
     * Whatever the network check reports, the push task is started only when bit 0x02 of
     * push_event is clear. For example, push_event 5 (binary 101) registers and 6 (binary 110)
     * does not. The task is posted through back_button so that the AsyncTask is executed on the
     * main thread, which AsyncTask requires.
     */
    private void checkNeedToRegisterDIPush() {
        NetworkManager manager = new NetworkManager(new NetworkManager.OnNetworkCallBack() {
            @Override
            public void checkNetWorkFinish(boolean haveNetwork) {
                if ((cd.push_event & 0x02) == 0) {
                    back_button.post(() -> {
                        new SetIncomingCallPushAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, cd);
                    });
                }
            }
        });
        manager.checkNetwork();
    }

    /**
     * Returns early when the button has no drawable. It reloads the snapshot only when the file
     * length differs from fileSize. The time-based Glide signature and skipMemoryCache force a
     * fresh decode even though the Uri stays the same, and the current drawable is used as the
     * placeholder so nothing blanks while loading. A missing file shows home_tolive instead.
     */
    public void reflashLiveImage() {
        Drawable drawable_live_button = live_play_button.getDrawable();
        if (drawable_live_button == null) {
            return;
        }
        home_width = drawable_live_button.getIntrinsicWidth();
        home_height = drawable_live_button.getIntrinsicHeight();
        try {

            // Here 0 selects camIcon.jpg, and any other value selects the gallery crop
            // cropIcon.png.
            if (cd.is_use_gallery == 0) {
                String filepath = cd.path + "/camIcon.jpg";
                File file = new File(filepath);
                if (file.exists()) {
                    if(fileSize != file.length()){
                        fileSize = file.length();
                        Glide.with(live_play_button)
                                .load(Uri.fromFile(file))
                                .placeholder(drawable_live_button)
                                .signature(new ObjectKey(System.currentTimeMillis()))
                                .dontAnimate()
                                .skipMemoryCache(true)
                                .error(R.drawable.home_tolive)
                                .into(live_play_button);
                    }
                } else{
                    fileSize = 0;
                    live_play_button.setImageResource(R.drawable.home_tolive);
                }
            } else {
                String filepath = cd.path + "/cropIcon.png";
                File file = new File(filepath);
                if (file.exists()) {
                    if(fileSize != file.length()){
                        fileSize = file.length();
                        Glide.with(live_play_button)
                                .load(Uri.fromFile(file))
                                .placeholder(drawable_live_button)
                                .signature(new ObjectKey(System.currentTimeMillis()))
                                .dontAnimate()
                                .skipMemoryCache(true)
                                .error(R.drawable.home_tolive)
                                .into(live_play_button);
                    }
                }else{
                    fileSize = 0;
                    live_play_button.setImageResource(R.drawable.home_tolive);
                }
            }
        } catch (OutOfMemoryError e) {
            Log.i(_TAG, e.toString());
        } catch (NullPointerException e) {
            Log.i(_TAG, e.toString());
        }
    }

    /**
     * A non-null cd is left untouched. Otherwise it becomes an empty CameraData whose camId is "",
     * and CameraListActivity.last_connection_name is set to that same empty id.
     */
    private void checkCameraData() {
        if (null != NewDoorbellMainPage.cd) return;
        Log.e(_TAG, "CameraData is null.");
        NewDoorbellMainPage.cd = new CameraData();
        NewDoorbellMainPage.cd.camId = "";
        CameraListActivity.last_connection_name = NewDoorbellMainPage.cd.camId;
    }

    private void setupCustomLayout() {
        setContentView(R.layout.new_home_main_page);
    }

    /**
     * A TranslateAnimation moves only the drawing of the view. At the end the layout margins are
     * set to end_x and end_y and the animation is cleared, so fore_button_layout stays where the
     * animation left it.
     */
    private void setMoveAnimLinster(TranslateAnimation anim, final int start_x, final int start_y, final int end_x, final int end_y) {
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                RelativeLayout.LayoutParams fore_layout_lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                fore_layout_lp.leftMargin = 0;
                fore_layout_lp.topMargin = 0;

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                RelativeLayout.LayoutParams fore_layout_lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                fore_layout_lp.leftMargin = end_x;
                fore_layout_lp.topMargin = end_y;

                fore_button_layout.setLayoutParams(fore_layout_lp);
                fore_button_layout.clearAnimation();


            }

        });
    }


    /**
     * Compares the given view with views found by id. The schedule and history branches publish cd
     * to the shared data first, because those fragments take no bundle. A view that matches none
     * of the four ids does nothing.
     */
    public void selectFrag(View view) {

        if (view == findViewById(R.id.schedule_btn)) {
            shareData.cd_for_camList_item = cd;
            startFragment(R.id.rightFrameLayout, new ScheduleingListPage());
        } else if (view == findViewById(R.id.local_playback_btn)) {

            gotoGetLocalPlaybackFiles();
        } else if (view == findViewById(R.id.sd_playback_btn)) {
            gotoGetSDCardPlaybackFiles();
        } else if (view == findViewById(R.id.coofioHistory)) {
            shareData.cd_for_camList_item = cd;
            startFragment(R.id.rightFrameLayout, new GatewayEventHistoryFragment());
        }
    }

    /**
     * Every callback may arrive off the main thread, so each one is posted through back_button and
     * dismisses the loading dialog before showing a result.
     */
    private void gotoGetSDCardPlaybackFiles() {
        showLoadingDialog();

        RemotePlaybackGetter.getInstance().sendGetFileDataToGateway(cd, RemotePlaybackGetter.RECORD_TYPE.TYPE_SDCARD, new RemotePlaybackGetter.Callback() {
            @Override
            public void onComplete() {
                back_button.post(() -> {
                    dismissLoadingDialog();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("CameraData", cd);
                    // The fragment receives the record type as an enum ordinal, so the RECORD_TYPE
                    // order must stay stable.
                    bundle.putInt("playback_status", RemotePlaybackGetter.RECORD_TYPE.TYPE_SDCARD.ordinal());
                    startFragment(R.id.rightFrameLayout, CalendarRemotePlaybackZFragment.newInstance(bundle));
                });

            }

            @Override
            public void noSDCardOrNasNotMount() {
                back_button.post(() -> {
                    dismissLoadingDialog();
                    new AlertCustomDialog(NewDoorbellMainPage.this)
                            .setTitle(R.string.warning)
                            .setMessage(getResources().getString(R.string.sd_caard) + " " + getResources().getString(R.string.playback_unavailable))
                            .setPositiveButton(R.string.ok, null)
                            .setCancelButtonGone()
                            .create()
                            .show();
                });

            }

            @Override
            public void noFile() {
                back_button.post(() -> {
                    dismissLoadingDialog();
                    new AlertCustomDialog(NewDoorbellMainPage.this)
                            .setTitle(R.string.warning)
                            .setMessage(R.string.no_recorded_files)
                            .setPositiveButton(R.string.ok, null)
                            .setCancelButtonGone()
                            .create()
                            .show();
                });

            }

            @Override
            public void onPasswordError() {
                back_button.post(() -> {
                    dismissLoadingDialog();
                    new AlertCustomDialog(NewDoorbellMainPage.this)
                            .setTitle(R.string.warning)
                            .setMessage(R.string.lvideo_password_error)
                            .setPositiveButton(R.string.ok, null)
                            .setCancelButtonGone()
                            .create()
                            .show();
                });

            }

            @Override
            public void onFail(int reason) {
                Log.i("PlaybackDebug", "onFail reason:" + reason);
                back_button.post(() -> {
                    dismissLoadingDialog();
                    // Reason 23 shows the gatewayoffline warning dialog, and any other reason
                    // shows only a short failure toast.
                    if (reason == 23) {
                        new AlertCustomDialog(NewDoorbellMainPage.this)
                                .setTitle(R.string.warning)
                                .setMessage(R.string.gatewayoffline)
                                .setPositiveButton(R.string.ok, null)
                                .setCancelButtonGone()
                                .create()
                                .show();
                    } else {
                        ToastUtil.getInstance().showToast(NewDoorbellMainPage.this, R.string.failed_to_get_playback_file);
                    }
                });

            }
        });
    }

    /**
     * The database helper is initialised before the query and closed in onDestroy. Results are
     * posted to the main looper before any UI is touched.
     */
    private void gotoGetLocalPlaybackFiles() {
        showLoadingDialog();
        LocalPlaybackGetter.getInstance().initDbHelper(this);
        LocalPlaybackGetter.getInstance().getLocalPlaybackFileByCamId(cd.camId, new LocalPlaybackGetter.Callback() {
            @Override
            public void loadSuccess() {
                new Handler(Looper.getMainLooper()).post(() -> {
                    dismissAllLoadingDialog();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("CameraData", cd);
                    startFragment(R.id.rightFrameLayout, CalendarLocalPlaybackFragment.newInstance(bundle));
                });
            }

            @Override
            public void noFile() {
                new Handler(Looper.getMainLooper()).post(() -> {
                    dismissAllLoadingDialog();
                    new AlertCustomDialog(NewDoorbellMainPage.this)
                            .setMessage(R.string.no_recorded_files)
                            .setPositiveButton(R.string.ok, null)
                            .setCancelButtonGone()
                            .create()
                            .show();
                });
            }
        });
    }

    /**
     * Stores the failure code in fail_number and logs both values.
     */
    public void selete_show_dialog_type(int cmd, int fail_number) {
        Log.i(_TAG, String.format("show error msg -> cmd = %d, fail code = %d", cmd, fail_number));
        this.fail_number = fail_number;

        Log.e(_TAG, "show Err " + cmd);
        if ((!this.isFinishing()) && (cmd != ADD_SCHEDULE_MAX_ERROR) &&
                (cmd != 19)) {
        }
    }

    /**
     * Builds the dialog for an id but does not show it; callers must call show(). An id with no
     * case, such as 7, returns null.
     */
    private AlertCustomDialog createDialog(int id) {
        AlertCustomDialog alertCustomDialog = null;
        switch (id) {
            case NAME_SCHEDULE:
                View currentZwaveNodeNameLayout = (LayoutInflater.from(this)).inflate(R.layout.zwave_change_node_name, null);
                schedule_name_edit = currentZwaveNodeNameLayout.findViewById(R.id.node_name);
                // TYPE_TEXT_VARIATION_EMAIL_ADDRESS is set on its own, without a class flag such
                // as TYPE_CLASS_TEXT.
                schedule_name_edit.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                TextView support_type_name = currentZwaveNodeNameLayout.findViewById(R.id.support_type_name_txt);
                support_type_name.setVisibility(View.GONE);

                TextWatcher filterLimitwordsTextWatcher_Default = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        // While resetText is set, the change is the watcher's own restore, so the
                        // earlier snapshot and cursor are kept.
                        if (resetText) {
                        } else {
                            cursorPos = schedule_name_edit.getSelectionEnd();

                            tmp_str = s.toString();
                        }
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // The restore made by setText arrives here first, clears the flag and is
                        // not checked again.
                        if (resetText == true) {
                            resetText = false;
                        } else {
                            int currLength = s.toString().length();
                            int dLength = currLength - tmp_str.length();

                            // only multi-character insertions are checked against the name pattern
                            if ((dLength >= 2)) {
                                int sPos = cursorPos;
                                // The checked text runs from the old cursor to the end, so it
                                // includes any text after the insertion point. For example, with
                                // "ab" and the cursor at 2, pasting "x!" gives dLength 2 and
                                // checkTxt "x!". That fails the pattern, so the field goes back to
                                // "ab". Typing one character at a time is never checked.
                                String checkTxt = s.toString().substring(sPos, currLength);
                                Matcher flterNomeMatcher = pattern_for_nodeName.matcher(checkTxt);
                                if (!flterNomeMatcher.matches()) {
                                    resetText = true;
                                    schedule_name_edit.setText(tmp_str);
                                    schedule_name_edit.invalidate();
                                }
                            }
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }

                };

                schedule_name_edit.addTextChangedListener(filterLimitwordsTextWatcher_Default);
                TextView strJustify = new TextView(NewDoorbellMainPage.this);
                strJustify.setText(getResources().getString(R.string.schedule_schedule_add_schedule));
                strJustify.setBackgroundColor(R.color.white);
                strJustify.setGravity(Gravity.CENTER);
                strJustify.setTextSize(25);
                alertCustomDialog = new AlertCustomDialog(this)
                        .setView(strJustify)
                        .setMessage(getResources().getString(R.string.please_name_this_schedule))
                        .setView(currentZwaveNodeNameLayout)
                        .setCancelable(false)
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                            InputMethodManager schedule_name_imm = (InputMethodManager) currentZwaveNodeNameLayout.getContext().getSystemService(INPUT_METHOD_SERVICE);
                            schedule_name_imm.hideSoftInputFromWindow(schedule_name_edit.getWindowToken(), 0);
                            schedule_name = schedule_name_edit.getText().toString();
                            schedule_name = schedule_name.trim(); // trim to prevent white space
                            boolean isDuplicate = false;
                            Log.i(_TAG, (schedule_name).toString());

                            // The duplicate check is case-insensitive and compares trimmed names.
                            // It is skipped when ScheduleingListPage.ossd is null.
                            if (null != ScheduleingListPage.ossd) {
                                for (int index = 0; index < ScheduleingListPage.ossd.schedule_list.size(); index++) {
                                    String compareName = ScheduleingListPage.ossd.schedule_list.get(index).schedule_name.trim();
                                    Log.i("Qoo", "compare_name = " + compareName + ", schedule_name = " + ScheduleingListPage.ossd.schedule_list.get(index).schedule_name);
                                    if (compareName.equalsIgnoreCase(schedule_name)) {
                                        isDuplicate = true;
                                    }
                                }
                            }
                            // A NUL terminator is appended before counting UTF-8 bytes, so
                            // numBytes is the text's byte count plus one, and an empty name gives
                            // 1.
                            schedule_name += "\0";
                            byte[] bytes = new byte[0];
                            int numBytes = 0;
                            try {
                                bytes = schedule_name.getBytes(UTF8);
                                numBytes = bytes.length;
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                            Log.i(_TAG, "schedule_name = " + schedule_name + " len = " + numBytes);

                            // A duplicate or empty name shows a warning whose OK button opens a
                            // new NAME_SCHEDULE dialog with the field cleared.
                            if (isDuplicate) {
                                AlertCustomDialog adialog = new AlertCustomDialog(this)
                                        .setTitle(R.string.schedule_name_cannot_be_the_same)
                                        .setPositiveButton(R.string.ok, (dialog1, which1) -> {
                                            schedule_name_edit.setText("");
                                            AlertCustomDialog dialog2 = createDialog(NAME_SCHEDULE);
                                            dialog2.show();
                                        })
                                        .create();
                                adialog.show();
                            } else if ((numBytes == 1) || schedule_name.equalsIgnoreCase("") || (schedule_name.trim().length() == 0)) {
                                AlertCustomDialog adialog = new AlertCustomDialog(this)
                                        .setTitle(R.string.schedule_cannot_be_empty)
                                        .setPositiveButton(R.string.ok, (dialog1, which1) -> {
                                            schedule_name_edit.setText("");
                                            AlertCustomDialog dialog2 = createDialog(NAME_SCHEDULE);
                                            dialog2.show();
                                        })
                                        .create();
                                adialog.show();
                            } else if (16 < numBytes) {
                                if (16 >= schedule_name.length()) {
                                    schedule_name_edit.setText("");
                                    AlertCustomDialog nameDialog = createDialog(MODIFY_NODE_NAME_DIALOG_JP);
                                    nameDialog.show();
                                } else {
                                    schedule_name_edit.setText("");
                                    AlertCustomDialog nameDialog = createDialog(MODIFY_NODE_NAME_DIALOG);
                                    nameDialog.show();
                                }

                            } else {
                                // Calls this activity's onBackPressed, which also resets
                                // click_button_type and clears handler callbacks. After 400 ms the
                                // schedule is added, and the new entry is taken to be the last
                                // list element.
                                onBackPressed();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        schedule_name_edit.setText("");
                                        if (ScheduleingListPage.ossd == null) {
                                            return;
                                        }
                                        // The stored name still carries the trailing "\0" appended
                                        // above.
                                        ScheduleingListPage.ossd.add_schedule(cd.support_schedule_v2, schedule_name);
                                        int position = ScheduleingListPage.ossd.schedule_list.size() - 1;
                                        Bundle data = new Bundle();
                                        data.putInt("position", position);
                                        data.putSerializable("CameraData", cd);
                                        data.putSerializable("SupportModelData", ScheduleingListPage.smd);
                                        data.putBoolean("isFrist", true);
                                        startFragment(R.id.rightFrameLayout, ScheduleingEventSelete.newInstance(data));
                                    }
                                }, 400);
                            }

                        })
                        .setNegativeButton(R.string.cancel, (dialog, which) -> {
                            schedule_name_edit.setText("");
                            InputMethodManager schedule_name_imm = (InputMethodManager) currentZwaveNodeNameLayout.getContext().getSystemService(INPUT_METHOD_SERVICE);
                            schedule_name_imm.hideSoftInputFromWindow(schedule_name_edit.getWindowToken(), 0);
                            // The tip and add buttons come back only when schedule_size is above
                            // 0. Cancel and the custom cancel listener handle this the same way.
                            if (schedule_size > 0) {
                                tip_button.setVisibility(View.VISIBLE);
                                add_schedule_button.setVisibility(View.VISIBLE);
                            }
                        })
                        .overrideCustomCancelListener(dialog -> {
                            schedule_name_edit.setText("");
                            InputMethodManager schedule_name_imm = (InputMethodManager) currentZwaveNodeNameLayout.getContext().getSystemService(INPUT_METHOD_SERVICE);
                            schedule_name_imm.hideSoftInputFromWindow(schedule_name_edit.getWindowToken(), 0);
                            if (schedule_size > 0) {
                                tip_button.setVisibility(View.VISIBLE);
                                add_schedule_button.setVisibility(View.VISIBLE);
                            }
                        })
                        .create();
                break;
            case Time_Out:

                alertCustomDialog = new AlertCustomDialog(this)
                        .setTitle(R.string.zwave_time_out)
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                            // OK drops all queued handler callbacks and messages.
                            if (null != handler)
                                handler.removeCallbacksAndMessages(null);
                        })
                        .create();
                break;
            case MODIFY_NODE_NAME_DIALOG_JP:
                alertCustomDialog = new AlertCustomDialog(this)
                        .setTitle(R.string.schedule_jp_name_exceeds_max_length)
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                            tip_button.setVisibility(View.VISIBLE);
                            add_schedule_button.setVisibility(View.VISIBLE);
                        })
                        .create();
                break;
            case ADD_SCHEDULE_MAX_ERROR:
                alertCustomDialog = new AlertCustomDialog(this)
                        .setTitle(R.string.schedule_exceeded_the_maximum_number_of_list)
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                            tip_button.setVisibility(View.VISIBLE);
                            add_schedule_button.setVisibility(View.VISIBLE);
                        })
                        .create();
                break;
            case Authentication_dialog:
                View authenticationLayout = (LayoutInflater.from(this)).inflate(R.layout.authentication_dialog, null);

                EditText username_edit = authenticationLayout.findViewById(R.id.username_edit);
                EditText admin_pwd_edit = authenticationLayout.findViewById(R.id.password_edit);
                alertCustomDialog = new AlertCustomDialog(this)
                        .setTitle(R.string.authentication)
                        .setView(authenticationLayout)
                        .setCancelable(false)
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                            // Both fields are encrypted with AESUtils, and the empty check below
                            // tests the encrypted account value.
                            Admin_data[0] = AESUtils.encryptDecryptString(username_edit.getText().toString().getBytes());
                            Admin_data[1] = AESUtils.encryptDecryptString(admin_pwd_edit.getText().toString().getBytes());

                            if (null != cd) {
                                if (null == Admin_data[0] || Admin_data[0].equals(""))
                                    new MsgDialog(this, R.string.error, R.string.authnotnull, false, R.string.ok, (dialog1, which1) -> createDialog(Authentication_dialog).show()).Show();
                                else
                                    new GetOtherSettingsSupportinfoTask().execute(cd.camId);
                            } else {
                                Log.e(_TAG, "Error - CameraData is NULL");
                            }
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(username_edit.getWindowToken(), 0);

                        })
                        .setNegativeButton(R.string.cancel, (dialog, which) -> {
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(username_edit.getWindowToken(), 0);
                            // Cancelling authentication finishes the whole activity, because the
                            // page cannot continue without credentials.
                            finish();
                        })
                        .overrideCustomCancelListener(dialog -> {
                            dialog.dismiss();
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(username_edit.getWindowToken(), 0);
                            finish();
                        })
                        .create();
                break;
            case MODIFY_NODE_NAME_DIALOG:
                alertCustomDialog = new AlertCustomDialog(this)
                        .setTitle(R.string.schedule_name_exceeds_max_length)
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                            tip_button.setVisibility(View.VISIBLE);
                            add_schedule_button.setVisibility(View.VISIBLE);
                        })
                        .create();
                break;
            case GETTING_FAILED_DIALOG:
                alertCustomDialog = new AlertCustomDialog(this)
                        .setTitle(R.string.getsettings_get_Other_settings_failed)
                        .setPositiveButton(R.string.ok, null)
                        .create();
                break;
        }
        return alertCustomDialog;
    }


    /**
     * Looks the views up again and resets them to the home state: the fragment area and fore
     * layout visible, the tip, add and alarm buttons hidden, and all title flags cleared.
     * add_schedule_button is the only view here that is not looked up again.
     */
    public void reflashUI() {
        live_play_button.setClickable(true);
        center_layout = findViewById(R.id.home_center_layout);
        frame_place = findViewById(R.id.fragment_place);
        tip_button = findViewById(R.id.tip_btn);
        fore_layout = findViewById(R.id.fore_layout);
        title_layout = findViewById(R.id.title_relative);
        alarm_button = findViewById(R.id.alarm_btn);
        back_button = findViewById(R.id.back_btn);
        back_button.setVisibility(View.VISIBLE);

        frame_place.setVisibility(View.VISIBLE);
        tip_button.setVisibility(View.INVISIBLE);
        add_schedule_button.setVisibility(View.INVISIBLE);
        fore_layout.setVisibility(View.VISIBLE);
        alarm_button.setVisibility(View.GONE);
        show_sd_playback_title = false;
        show_local_playback_title = false;
        show_schedule_title = false;
        show_settings_title = false;
    }

    /**
     * Restores the home title and RESULT_OK, drops queued callbacks and resets click tracking
     * before the default back handling runs. The schedule-name dialog also calls this method.
     */
    @Override
    public void onBackPressed() {

        home_txt.setText(cd.name);
        setResult(Activity.RESULT_OK);
        if (null != handler)
            handler.removeCallbacksAndMessages(null);
        click_button_type = -1;
        old_click_button_type = click_button_type;
        onback_touch = true;
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        Log.i(_TAG, "onresume");
        super.onResume();
    }

    @Override
    public void onActivityResult(int request, int result, Intent intent) {
        Log.i(_TAG, "onActivityResult");
        switch (request) {
            // Request 1 reloads the camera from Realm and decodes its snapshot again. The snapshot
            // is blurred when isPrivacy is 153 and schedule v2 is supported. It is scaled to the
            // button size only when decoding succeeded.
            case 1:
                shareData.cd_for_camList_item = cd = viewModel.getCurrentCameraDataFromRealm();
                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inDither = false;
                o.inPurgeable = true;
                String cropName = cd.path + "/camIcon.jpg";
                if (cd.is_use_gallery == 1) {
                    cropName = cd.path + "/cropIcon.png";
                }
                cropBitmap = BitmapFactory.decodeFile(cropName, o);
                if (153 == cd.isPrivacy && 1 == cd.support_schedule_v2) {
                    cropBitmap = BlurStack.fastblur(this, cropBitmap, blur_value);
                }
                if (null != cropBitmap) {
                    cropBitmap = Bitmap.createScaledBitmap(cropBitmap, home_width, home_height, true);
                    reflashLiveImage();
                }
                home_txt.setText(cd.name);
                break;
            case 2:
                // Request 2 comes from the live page, and only a RESULT_FIRST_USER result carries
                // a CameraData to apply. The returned extras must contain it.
                if (Activity.RESULT_FIRST_USER == result) {

                    Bundle bundle = intent.getExtras();

                    CameraData newCd = (CameraData) bundle.getSerializable("CameraData");
                    show_sd_playback = bundle.getInt("show_sd_playback");
                    Log.i(_TAG, "show_sd_playback = " + show_sd_playback);

                    newCd.camColor = 1;

                    boolean changedefault = false;
                    String isdefault = bundle.getString("change_default");

                    // The returned camera is persisted first. Only when updateCameraInfo returns
                    // true does this page adopt it, point its path at the app's files directory
                    // for the camId, and replace every entry with that camId in the shared camera
                    // list.
                    changedefault = viewModel.updateCameraInfo(newCd);
                    // Update Current list of cameras in ZwaveShareData
                    if (changedefault) {
                        newCd.path = getFileStreamPath(newCd.camId).toString();
                        for (int i = 0; i < shareData.camDataArrayList.size(); i++) {
                            if (shareData.camDataArrayList.get(i).camId.equals(newCd.camId))
                                shareData.camDataArrayList.set(i, newCd);
                        }
                        cd = newCd;
                        shareData.cd_for_camList_item = cd;
                    }


                    // When updateIcon is 1, the snapshot is redrawn after 100 ms through
                    // reflashLiveImage, which reloads only if the file length changed.
                    if (1 == newCd.updateIcon) {
                        String camIconName = newCd.path + "/camIcon.jpg";
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                reflashLiveImage();
                            }
                        }, 100);
                    } else {
                        Log.e(_TAG, "rgb565_pic_size < 0 !");
                    }

                }
                break;
            default:
                break;
        }
        super.onActivityResult(request, result, intent);
    }


    /**
     * Serializes shareData.nodeID_map into the "ZWAVE_PUSH_SETTING_INFO" preferences under a key
     * of the same name. The cast requires the map to be Serializable, and any other type throws
     * ClassCastException. After an IOException, commit still runs, writing nothing new. commit()
     * writes synchronously on the calling thread.
     */
    public void writeSettingsToFile() {
        SharedPreferences settings = getSharedPreferences("ZWAVE_PUSH_SETTING_INFO", 0);
        SharedPreferences.Editor prefEditor = settings.edit();
        try {
            prefEditor.putString("ZWAVE_PUSH_SETTING_INFO", ObjectSerializer.serialize((Serializable) shareData.nodeID_map));
        } catch (IOException e) {
            Log.i("Qoo", e.getMessage());
        }

        prefEditor.commit();
    }

    /**
     * Takes the camera id and returns the raw reply buffer, or null on socket failure, timeout or
     * I/O error. onPostExecute then parses the reply and decides whether to retry.
     */
    private class GetOtherSettingsSupportinfoTask extends AsyncTask<String, Void, byte[]> {
        boolean cancelled = false;

        @Override
        protected void onPreExecute() {
            if (!get_info_dialog.isShowing())
                get_info_dialog.show();
        }

        @Override
        protected byte[] doInBackground(String... CamId) {


            String uid = CamId[0];
            // The reply buffer is fixed at 1514 bytes, and parseReply reads only as far as the
            // length inside the reply says.
            byte[] b_rev = new byte[1514];

            DatagramSocket sock = null;
            try {

                sock = new DatagramSocket();

            } catch (SocketException e) {
                Log.e(_TAG, "SocketException = " + e.toString());
                return null;
            }
            try {
                // After 10 seconds without a reply, receive throws SocketTimeoutException, an
                // InterruptedIOException. The catch below logs it and the method falls through to
                // return null.
                sock.setSoTimeout(10000);

                // The request is built in the static ByteArrayList.list, which is replaced with a
                // new list here before the header bytes are added.
                ByteArrayList.list = new ArrayList<>();
                ByteArrayList.list.add(Integer.valueOf(0xFFFFFFAB).byteValue()); // begin of magic id
                ByteArrayList.list.add(Integer.valueOf(0xFFFFFFCD).byteValue()); // end of magic id
                ByteArrayList.list.add(Integer.valueOf(0).byteValue()); //	length of request packet, be assigned after put all data
                ByteArrayList.list.add(Integer.valueOf(0).byteValue());
                ByteArrayList.list.add(Integer.valueOf(1).byteValue()); // version of GSS message format
                ByteArrayList.list.add(Integer.valueOf(88).byteValue()); // GSS message type GSS_MSG_GET_ALL_SUPPORTED_TYPES_REQ
                ByteArrayList.list.add(Integer.valueOf(1).byteValue()); // User ID type
                ByteArrayList.list.add(Integer.valueOf(1).byteValue()); // user ID length
                ByteArrayList.list.add(Integer.valueOf(1).byteValue()); // user ID value
                // ByteArrayList.add is called with 2, 14 and 15 for the camera id, the account and
                // the password, between the fixed header and the 0xFE end byte.
                ByteArrayList.add(2, uid);
                ByteArrayList.add(14, Admin_data[0]);
                ByteArrayList.add(15, Admin_data[1]);
                ByteArrayList.list.add(Integer.valueOf(0xFE).byteValue()); // end of request packet

                // Only byte 3 receives the length, which is the total size minus the two magic and
                // two length bytes. For a 30-byte request it holds 26, while byte 2 stays 0.
                // byteValue keeps only the low eight bits, so the value is exact only while size
                // minus 4 is at most 255.
                int request_size = ByteArrayList.list.size();
                ByteArrayList.list.set(3, Integer.valueOf(request_size - 4).byteValue()); // assign request length
                byte[] b = ByteArrayList.getByteArray();
                InetAddress server_ip_dest = null;

                try {
                    // The request goes to UDP port 6037 on the loopback address, so the service
                    // must be running on this device.
                    server_ip_dest = InetAddress.getByName("127.0.0.1");
                } catch (UnknownHostException uhe) {
                    Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
                    return null;
                }

                DatagramPacket pkt_dest = new DatagramPacket(b, request_size, server_ip_dest, 6037);

                try {
                    sock.send(pkt_dest);

                    sock.receive(new DatagramPacket(b_rev, b_rev.length));
                    return b_rev;
                } catch (InterruptedIOException ie) {
                    Log.i(_TAG, "sock.receive timeout!!!");
                } catch (IOException ie) {
                    Log.e(_TAG, "IOException, ie = " + ie.toString());
                    return null;
                }


            } catch (SocketException se) {
                Log.e(_TAG, "SocketException = " + se.toString());
                return null;
            } finally {
                // The finally block closes the socket on every path, including the early returns
                // inside the try.
                sock.close();
            }

            return null;
        }

        @Override
        protected void onPostExecute(byte[] pkt) {
            // result stays 1 until a reply is parsed. parseReply returns 0 on success, -1 to -3
            // for a malformed header, or the reply's failure reason.
            int result = 1;
            int errId = 0;
            // A null reply means timeout or socket error. With the loading dialog showing and no
            // retries left, it shows the failure dialog; otherwise it spends a retry and resends.
            if (null == pkt) {
                if (null != get_info_dialog && get_info_dialog.isShowing() && 0 == resend_count) {
                    if (get_info_dialog.isShowing()) {
                        get_info_dialog.dismiss();
                        createDialog(GETTING_FAILED_DIALOG).show();
                    }
                } else {
                    resend_count--;
                    new GetOtherSettingsSupportinfoTask().execute(cd.camId);
                }
            } else {
                result = parseReply(pkt);
                // On success the credentials are copied into cd, but they are persisted only when
                // save_admin is 1.
                if (result == 0) {
                    cd.save_account = Admin_data[0];
                    cd.save_password = Admin_data[1];
                    if (1 == cd.save_admin) {
                        boolean updateSuccess = viewModel.updateCameraInfo(cd);
                    }
                } else {
                    // Failure codes 4, 5 and 26 map to specific messages; any other code uses the
                    // generic settings failure text.
                    switch (result) {
                        case 4:
                            errId = R.string.settings_updated_failed; // ack 0x04
                            break;
                        case 5:
                            errId = R.string.get_zwave_info_failed; // ack 0x05
                            break;
                        case 26:
                            errId = R.string.usernameerror; // ack 0x1A
                            break;
                        default:
                            errId = R.string.getsettings_get_Other_settings_failed;
                    }
                    Log.e(_TAG, "Faield reason = " + result + ". errId = " + errId);
                    if (null != get_info_dialog && get_info_dialog.isShowing() && 0 == resend_count) {
                        if (get_info_dialog.isShowing()) {
                            get_info_dialog.dismiss();
                            createDialog(GETTING_FAILED_DIALOG).show();
                        } else {
                            resend_count--;
                            new GetOtherSettingsSupportinfoTask().execute(cd.camId);
                        }
                    }
                    // Code 26 shows an error whose OK button reopens the Authentication dialog.
                    // Show() errors such as BadTokenException from a finishing window are only
                    // logged.
                    if (result == 26) // username or password error
                    {
                        AlertCustomDialog.positiveClick myPositiveClick = (dialog131, which) -> createDialog(Authentication_dialog).show();
                        MsgDialog msgDialog = new MsgDialog(NewDoorbellMainPage.this,
                                R.string.error,
                                errId,
                                false,
                                R.string.ok,
                                myPositiveClick);
                        try {
                            msgDialog.Show();
                        } catch (NullPointerException e) {
                            Log.i(_TAG, e.toString());
                        } catch (WindowManager.BadTokenException e) {
                            Log.i(_TAG, e.toString());
                        } catch (IllegalArgumentException e) {
                            Log.i(_TAG, e.toString());
                        }


                    } else {
                        // For other codes, the failure dialog appears once retries are used up
                        // while loading is shown; otherwise it resends while resend_count is above
                        // 0.
                        if (null != get_info_dialog && get_info_dialog.isShowing() && 0 == resend_count) {
                            if (get_info_dialog.isShowing()) {
                                get_info_dialog.dismiss();
                                createDialog(GETTING_FAILED_DIALOG).show();
                            } else {
                                resend_count--;
                                new GetOtherSettingsSupportinfoTask().execute(cd.camId);
                            }
                        } else if (resend_count > 0) {
                            resend_count--;
                            new GetOtherSettingsSupportinfoTask().execute(cd.camId);
                        }

                    }
                }
            }
        }


        /**
         * The reply must start with 0xAB 0xCD, carry format version 1 in byte 4 and message type
         * 89 in byte 5. These fail with -1, -2 and -3 respectively.
         */
        int parseReply(byte[] pkt) {
            if (pkt[0] == (byte) 0xAB && pkt[1] == (byte) 0xCD) {
                if (1 != pkt[4]) {
                    Log.e(_TAG, String.format("message format version %d incorrect", pkt[4]));
                    return -2;
                }
                if (89 != Utility.toUnsigned(pkt[5])) {
                    Log.e(_TAG, String.format("message type %d isn't GSS_MSG_GET_ALL_SUPPORTED_TYPES_REP(%d)", pkt[5], 89));
                    return -3;
                }
                int packetDataLength = 0;
                int i = 6;
                int zw_responseCode = 1;
                int zw_failureReason = 1;
                int zw_model_id = 0;

                // The data length is big-endian in bytes 2 and 3, so bytes 0x00 0x20 give 32.
                packetDataLength = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]);

                // Walks type-length-value records from byte 6. Only the first value byte of each
                // record is read, as a signed byte. For example, 09 01 00 at byte 6 sets the
                // response code to 0 and moves i to 9.
                while (i < packetDataLength) {
                    switch (pkt[i]) {
                        case (byte) 0x0A:
                            zw_failureReason = pkt[i + 2];
                            break;
                        case (byte) 0x09:
                            zw_responseCode = pkt[i + 2];
                            break;
                        case (byte) 40: // model ID
                            zw_model_id = pkt[i + 2];
                            break;
                        default:
                            break;
                    }
                    i = i + Utility.toUnsigned(pkt[i + 1]) + 2;

                }
                Log.d(_TAG, "Parse done!");
                int res = -1;
                // return 0 when success, others means fail.
                if (0 == zw_responseCode) {
                    Log.i(_TAG, String.format("Play success! modelID = %d", zw_model_id));
                    res = 0;

                } else {     //fail
                    Log.e(_TAG, String.format("zwave responseCode = %d, failedReason = %d", zw_responseCode, zw_failureReason));
                    res = zw_failureReason;
                }
                return res;
            } else {
                Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
                return -1;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Closes the database helper opened by gotoGetLocalPlaybackFiles.
        LocalPlaybackGetter.getInstance().closeDbHelper();
        // Because cd is static and outlives this page, the saved credentials are cleared here
        // unless save_admin is 0.
        if (cd.save_admin == 0) {
            cd.save_account = null;
            cd.save_password = null;
        }
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so any
        // exception here is only logged.
        try {
            if (null != networkStateReceiver) {
                unregisterReceiver(networkStateReceiver);
            }
        } catch (Exception e) {
            Log.i(_TAG, e.toString());
        }

        super.onDestroy();
        Log.d("Qoo", "onDestroy");
    }

    @Override
    protected void onStart() {
        // EventBus registration is paired with onStop, so events are delivered only while the page
        // is started.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        // Only messages addressed to GatewayMainPageActivity's class name are handled. getBoolean
        // returns a Boolean that may be null, which is why it is checked before unboxing.
        if (event.getReciveClass().equals(GatewayMainPageActivity.class.getName())) {
            if (null != event.getBoolean("RefreshCameraData") && event.getBoolean("RefreshCameraData")) {
                // RefreshCameraData reloads the camera from Realm, republishes it, and updates the
                // title and snapshot.
                shareData.cd_for_camList_item = cd = viewModel.getCurrentCameraDataFromRealm();
                home_txt.setText(cd.name);
                reflashLiveImage();
            } else if (null != event.getBoolean("RefreshSchedule")) {
                event.getBoolean("RefreshSchedule").booleanValue();
            }
        }
    }

    @Override
    public void networkAvailable() {

        // The case-insensitive comparison means only a change of network name stores the new name
        // and calls CameraListActivity.UpdateNic.
        if (!CameraListActivity.last_connection_name.equalsIgnoreCase(NetworkStateReceiver.connetced_name)) {
            CameraListActivity.last_connection_name = NetworkStateReceiver.connetced_name;
            CameraListActivity.UpdateNic();
            Log.d("NewCameraMainPage", "Check network again!!  " + NetworkStateReceiver.connetced_name);
        }


    }

    @Override
    public void networkUnavailable() {
        // Clearing the name makes the next networkAvailable see any non-empty network name as a
        // change and call UpdateNic.
        CameraListActivity.last_connection_name = "";
        Log.d("NewCameraMainPage", "network is disconnected");
    }
}
