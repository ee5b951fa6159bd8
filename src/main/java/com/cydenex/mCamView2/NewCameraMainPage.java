/*
 * Runs one camera's home screen. It loads that camera's CameraData through
 * NewCameraMainPageViewModel and shows the camera icon on a round button that opens the live or
 * doorbell page. As bottom tabs are tapped, it swaps SD-card playback, local playback and schedule
 * fragments into fragment_place. A tab tap goes through selectFrag, which calls reflashUI to
 * re-read the fragments by tag, fragment_selete_show_view to clear the back stack, gotoFragment to
 * add the new fragment and translateAnimation to slide the panel. The static cd, click_button_type
 * and bitmap fields are shared with other screens, and camera requests go as UDP datagrams to a
 * local service on port 6037.
 */
package com.cydenex.mCamView2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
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
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.cydenex.CameraApi.CameraRequestDataFactory;
import com.cydenex.Fragments.EventMessage;
import com.cydenex.mCamView2.FermaxHd.GatewayMainPageActivity;
import com.cydenex.mCamView2.HDFragments.NewHomeControlInfoFragment;
import com.cydenex.mCamView2.LocalPlayback.CalendarLocalPlaybackFragment;
import com.cydenex.mCamView2.LocalPlayback.LocalPlaybackGetter;
import com.cydenex.utility.AESUtils;
import com.cydenex.utility.AppUtils;
import com.cydenex.utility.AutoFirmwareUpgarde.FirmwareUpgradeHelper;
import com.cydenex.utility.AutoFirmwareUpgarde.FirmwareUpgradeParser;
import com.cydenex.utility.ByteArrayList;
import com.cydenex.utility.CameraUtils;
import com.cydenex.utility.CustomProgressDialog;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.LoadingDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.NetworkStateReceiver;
import com.cydenex.utility.SVBaseActivity;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveParseData;
import com.cydenex.utility.ZwaveRoomInfoData;
import com.cydenex.utility.ZwaveSceneParseData;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewCameraMainPage extends SVBaseActivity
        implements NetworkStateReceiver.NetworkStateReceiverListener {
    /**
     * Log tag used by most log lines in this activity; some lines log under other literal tags
     * instead.
     */
    private static final String _TAG = "NewCameraMainPage";
    private static final String UTF8 = "UTF-8";
    private NewCameraMainPageViewModel viewModel;
    private String GATEWAY_SETTING_FRAGMENT_TAG = "gw_setting_fragment";

    /**
     * These buttons are static, so the references outlive this layout; onCreate assigns all three,
     * and reflashUI reassigns tip_button and alarm_button on every tab change.
     */
    static Button tip_button;
    static Button add_schedule_button;
    static Button alarm_button;
    /**
     * Selected tab: -1 means none, 0 SD-card playback, 1 local playback, 2 schedule and 3
     * settings, as set in selectFrag. onCreate and onBackPressed reset it to -1, and
     * translateAnimation copies it into old_click_button_type.
     */
    public static int click_button_type = -1;
    /**
     * Display density, used in translateAnimation to turn dp sizes into pixels.
     */
    float scale;
    Animation animSlide_up;
    /**
     * Icon bitmap decoded from the camera folder; the settings and menu buttons copy it into
     * cropBitmap_new before opening the settings screen, and onCreate clears both.
     */
    public static Bitmap cropBitmap;
    Button settings_btn;
    int[] req_type;
    public static Bitmap cropBitmap_new;
    private NetworkStateReceiver networkStateReceiver;
    /**
     * Dialog ids passed to createDialog. Its switch also matches the literals 2 and 5, which equal
     * MODIFY_NODE_NAME_DIALOG and ADD_SCHEDULE_MAX_ERROR.
     */
    private static final int NAME_SCHEDULE = 0;
    static Fragment schedule_fr;
    private static final int Time_Out = 1;
    private static final int MODIFY_NODE_NAME_DIALOG = 2;
    private static final int Authentication_dialog = 3;
    private static final int GETTING_FAILED_DIALOG = 4;
    private static final int MODIFY_NODE_NAME_DIALOG_JP = 6;
    private static final int ADD_SCHEDULE_MAX_ERROR = 5;
    /**
     * Set true by gotoFragment(1) and false by gotoFragment(0) and onCreate. While it is true and
     * no local playback fragment is attached, a live-button tap pops the back stack and the return
     * from the live page adds the calendar fragment again.
     */
    public static boolean isLocalPlayMode = false;


    /**
     * The camera this page shows. It is static and public, so other screens can read it. It is
     * replaced whenever the view model reloads data or the live page returns updated data, and it
     * goes to every opened page under the "CameraData" key.
     */
    public static CameraData cd;
    public static String currentCamId;

    public static SimpleDateFormat sdf;

    int[] send_cmd_data;
    int send_zwave_type;
    Intent intent = new Intent();
    Bundle bundle = new Bundle();
    ZwaveShareData shareData = ZwaveShareData.instance();
    TranslateAnimation moveanim;

    /**
     * Title flags set when the tip branch of selectFrag re-shows a fragment; reflashUI clears all
     * four on every tab change.
     */
    public static boolean show_sd_playback_title = false;
    public static boolean show_local_playback_title = false;
    public static boolean show_schedule_title = false;
    public static boolean show_settings_title = false;

    FragmentManager fm = getSupportFragmentManager();
    /**
     * These references go stale after any fragment transaction; reflashUI re-reads them by tag,
     * and selectFrag decides whether a tab is already open by checking them for null.
     */
    Fragment sdcard_playback_fr, local_playback_fr, settings_fr;
    FragmentTransaction fragmentTransaction = fm.beginTransaction();
    String sdcard_playback_frAGMENT_TAG = "sdcard_playback_fragment";
    String playback_list_frAGMENT_TAG = "playback_list_fragment";
    String local_playback_frAGMENT_TAG = "local_playback_fragment";

    String schedule_frAGMENT_TAG = "schedule_fragment";
    String settings_frAGMENT_TAG = "settings_fragment";


    CustomProgressDialog progressBar1;
    /**
     * Each delayed step stores a new Handler here. back_button, onBackPressed, the time-out dialog
     * and onDestroy cancel only the Handler held at that moment.
     */
    Handler handler;
    // 显示 selete_frag 分类标识
    boolean resetText;
    /**
     * Previous tab, or -1 when no panel is open. With -1, fragment_selete_show_view pops the whole
     * back stack and gotoFragment slides the panel in. With a tab value, the old fragment is
     * removed and only the title is hidden.
     */
    int old_click_button_type = -1;

    //楼于 change NODE NAME Dialog
    String tmp_str;
    /**
     * Input field of the schedule-name dialog, assigned each time createDialog builds
     * NAME_SCHEDULE.
     */
    EditText schedule_name_edit;
    String schedule_name;

    private final int schedule_schedule_add_schedule = 100;

    // 風格特效顯示 區域
    RelativeLayout fragment_layout, face_layout, center_layout,
            home_layout, fore_layout, fore_button_layout,
            title_layout, block_layout;
    FrameLayout frame_place;
    TextView home_txt, sd_playback_txt, schedule_txt, settings_txt, local_playback_txt;
    boolean is_wait_alarm_btn = false;
    /**
     * Animation coordinates kept between calls: the downward branch of translateAnimation starts
     * from the toY left by the previous upward call.
     */
    int //水晶球 直径
            home_width, home_height,
            fromX, fromY, toX, toY, old_pixels, pixels;

    de.hdodenhof.circleimageview.CircleImageView live_play_button;
    Button back_button, sd_playback_btn, local_playback_btn, schedule_btn;

    AnimationDrawable load_AnimationDrawable = null;

    /**
     * Set true by onBackPressed and false by selectFrag.
     */
    boolean onback_touch = false;
    int camera_size = -1, node_size = -1, room_size = -1, scene_size = -1;
    ZwaveParseData zData_get;
    ZwaveRoomInfoData zRoomData_get;
    ZwaveSceneParseData zSceneData_get;
    int schedule_size;
    int fail_number = 0;
    /**
     * Retries left for GetOtherSettingsSupportinfoTask after a failed request; it starts at 1, so
     * one failure is retried once before the failure dialog.
     */
    int resend_count = 1;
    //是否有顯示SDcard playback
    int show_sd_playback = -1;


    Bitmap mIcon = null;

    /**
     * Filled from cd when the page opens. The authentication dialog overwrites both entries with
     * the output of AESUtils.encryptDecryptString, and the settings request task sends them.
     */
    String[] Admin_data = new String[2]; //0: Account 1:Password
    boolean is_setting = false;

    int homeWidth, homeHeight, foreWidth, foreHeight, titleWidth,
            titleHeight, faceWidth, faceHeight,
            privacyModeStatus, push_resend_status;

    LoadingDialog get_info_dialog;
    /**
     * Pattern for the schedule-name watcher; only text inserted in one edit of two or more
     * characters is matched against it, and the whole inserted run must match or the edit is
     * undone.
     */
    String reg = "^([a-z]|[A-Z]|[0-9]|[\u2E80-\u9FFF])"
            + "{3,}|@(?:[\\w](?:[\\w-]*[\\w])?\\.)+"
            + "[\\w](?:[\\w-]*[\\w])?|[wap.]{4}|[www.]{4}|[blog.]{5}"
            + "|[bbs.]{4}|[.com]{4}|[.cn]{3}|[.net]{4}"
            + "|[.org]{4}|[http://]{7}|[ftp://]{6}$";
    Pattern pattern_for_nodeName = Pattern.compile(reg);
    /**
     * Cursor position captured before an edit, used as the start of the inserted text in
     * onTextChanged.
     */
    int cursorPos = 0;
    int home_alarm_status;
    /**
     * Blur radius passed to BlurStack.fastblur when a privacy-mode camera's icon is reloaded.
     */
    int blur_value = 25;
    boolean is_Schedule = false;
    String new_admin_user, new_pw;
    /**
     * True from a live-button launch until 300 ms later, so extra touches in that window are
     * consumed without opening a second page.
     */
    boolean returnLiveClick = false;
    int[] channel_number = {0x00, 0x00};

    /**
     * Length of the icon file last handed to Glide. reflashLiveImage reloads only when the file
     * length differs from this value and resets it to 0 when the file is missing.
     */
    private long fileSize = 0;
    /**
     * Debounce flag for selectFrag: set on a tap and cleared 400 ms later, so taps inside that
     * window are ignored.
     */
    boolean stop_touch = false;

    /**
     * The view model must exist before cd is loaded, and checkCameraData must run before any cd
     * field is read. The launch extras are read without a null check, so the caller has to supply
     * them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(NewCameraMainPageViewModel.class);

        setupCustomLayout();
        // Static state from an earlier instance of this page is reset so no tab counts as
        // selected.
        click_button_type = -1;

        // 自定义字库
        Typeface.createFromAsset(getAssets(), "fonts/HELVETICANEUELTPRO-TH.ttf");
        // Applies the custom typeface to every text view under the root layout.
        ViewGroup vg = findViewById(R.id.relayout);
        shareData.setFont(vg, AppUtils.getTypefaceByCustom(getAssets()));

        Bundle b = this.getIntent().getExtras();
        // The current camera comes from the view model; checkCameraData replaces a null result
        // with an empty CameraData so the field reads below don't fail.
        cd = viewModel.getCurrentCameraDataFromRealm();
        shareData.cd_for_camList_item = cd;
        checkCameraData();
        privacyModeStatus = b.getInt("camIsPrivacy");
        Log.e(_TAG, ("privacy mode is " + privacyModeStatus));
        show_sd_playback = b.getInt("show_sd_playback");

        // Density is read once here; translateAnimation multiplies dp values by it.
        scale = this.getResources().getDisplayMetrics().density;

        Admin_data[0] = cd.save_account;
        Admin_data[1] = cd.save_password;

        // Clears the static bitmaps so an icon from a previously opened camera isn't shown or
        // passed on.
        cropBitmap_new = cropBitmap = null; //for change icon

        // 关联 底部四个中文字
        home_txt = findViewById(R.id.home_txt);
        sd_playback_txt = findViewById(R.id.sd_playback_txt);
        local_playback_txt = findViewById(R.id.local_playback_txt);
        schedule_txt = findViewById(R.id.schedule_txt);
        settings_txt = findViewById(R.id.settings_txt);
        // Only the camera-name label under the home button is visible at first; the tab captions
        // stay hidden.
        sd_playback_txt.setVisibility(View.INVISIBLE);
        local_playback_txt.setVisibility(View.INVISIBLE);
        schedule_txt.setVisibility(View.INVISIBLE);
        settings_txt.setVisibility(View.INVISIBLE);
        home_txt.setText(cd.name);

        // 關聯 四個按鈕
        sd_playback_btn = findViewById(R.id.sd_playback_btn);
        local_playback_btn = findViewById(R.id.local_playback_btn);
        schedule_btn = findViewById(R.id.schedule_btn);
        settings_btn = findViewById(R.id.settings_btn);


        // Opens camera settings as a fragment in rightFrameLayout with the current cd, after
        // copying the icon into cropBitmap_new for that screen.
        settings_btn.setOnClickListener(v -> {
            cropBitmap_new = cropBitmap;
            Bundle b1 = new Bundle();
            b1.putSerializable("CameraData", cd);
            startFragment(R.id.rightFrameLayout, NewHomeControlInfoFragment.newInstance(b1));
        });

        alarm_button = findViewById(R.id.alarm_btn);
        fragment_layout = findViewById(R.id.fragment_layout);


        face_layout = findViewById(R.id.relayout);
        frame_place = findViewById(R.id.fragment_place);
        alarm_button.setVisibility(View.INVISIBLE);
        tip_button = findViewById(R.id.tip_btn);

        add_schedule_button = findViewById(R.id.add_schedule_btn);

        //為了切換畫面後使按鈕不傷
        fore_layout = findViewById(R.id.fore_layout);
        title_layout = findViewById(R.id.title_relative);
        home_layout = findViewById(R.id.home_layout);
        fore_button_layout = findViewById(R.id.fore_button_layout);
        center_layout = findViewById(R.id.home_center_layout);
        block_layout = findViewById(R.id.home_top_layout);
        back_button = findViewById(R.id.back_btn);
        // Pending delayed steps are cancelled before finishing so none of them run against a
        // closing activity; the result is RESULT_OK with a fade transition.
        back_button.setOnClickListener(v -> {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            setResult(RESULT_OK);
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        });
        Button recorded_btn = findViewById(R.id.playback_bt);

        recorded_btn.setOnClickListener(v -> {
            Intent intent1 = new Intent();
            intent1.setClass(NewCameraMainPage.this, SeleteForePlaybackFunction.class);
            startActivity(intent1);
        });


        live_play_button = findViewById(R.id.home_btn);

        // Intrinsic size of the button's current drawable; onActivityResult scales a reloaded icon
        // to this size.
        Drawable d = live_play_button.getDrawable();
        home_width = d.getIntrinsicWidth();
        home_height = d.getIntrinsicHeight();

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inDither = false;
        opts.inPurgeable = true;

        mIcon =
                BitmapFactory.decodeResource(getResources(), R.drawable.default_cam_img, opts);
        // The icon file name depends on is_use_gallery: 1 selects cropIcon.png, any other value
        // camIcon.jpg. reflashLiveImage picks the same files for 0 and 1.
        String path = cd.path + "/camIcon.jpg";

        if (1 == cd.is_use_gallery) {
            path = cd.path + "/cropIcon.png";
        }

        File file;
        file = new File(path);

        // BitmapFactory.decodeFile returns null when the file is absent or can't be decoded, so
        // cropBitmap may be null from here on.
        cropBitmap = BitmapFactory.decodeFile(path, opts);
        Log.e(_TAG, ("v2 is " + cd.support_schedule_v2));

        reflashLiveImage();


        // Consumes every touch event. ACTION_DOWN tints the button gray for 500 ms. ACTION_UP
        // either shows the privacy toast or schedules the live page 10 ms later.
        live_play_button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (returnLiveClick) {
                    return true;
                }

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    live_play_button.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                    live_play_button.postDelayed(() -> live_play_button.clearColorFilter(), 500);

                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // This check uses the launch extra privacyModeStatus together with
                    // support_schedule_v2 == 1; the SD-card tab checks cd.isPrivacy instead.
                    if (((153 == privacyModeStatus) || (-103 == privacyModeStatus))
                            && (1 == cd.support_schedule_v2)) {
                        Toast.makeText(NewCameraMainPage.this, R.string.privacy_mode, Toast.LENGTH_SHORT).show();
                    } else {
                        // Doorbell models open IncomingCallPage; other models record
                        // playingLiveCamId and open CameraLivePage. Request code 2 sends the
                        // result to case 2 of onActivityResult, and FLAG_ACTIVITY_SINGLE_TOP
                        // reuses a live page already on top.
                        live_play_button.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                returnLiveClick = true;
                                Intent intent = new Intent();
                                Bundle b1 = new Bundle();
                                b1.putSerializable("CameraData", cd);
                                b1.putInt("from_camera_list", 0);
                                intent.putExtras(b1);
                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                if (CameraUtils.isSupportDoorBell(cd.model_id)) {
                                    intent.setClass(NewCameraMainPage.this, IncomingCallPage.class);
                                } else {
                                    shareData.playingLiveCamId = cd.camId;
                                    intent.setClass(NewCameraMainPage.this, CameraLivePage.class);
                                }

                                ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.
                                        makeCustomAnimation(NewCameraMainPage.this, R.anim.slide_in_right_newpage, R.anim.slide_in_right_outpage);
                                startActivityForResult(intent, 2, activityOptionsCompat.toBundle());
                                // Pops the fragments while the live page is in front; case 2 of
                                // onActivityResult adds the local calendar fragment again on
                                // return.
                                if (local_playback_fr == null && isLocalPlayMode) {
                                    getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                                }
                            }
                        }, 10);
                        live_play_button.postDelayed(() -> live_play_button.clearColorFilter(), 20);
                        // Ends the 300 ms lockout started in the launch runnable.
                        live_play_button.postDelayed(() -> returnLiveClick = false, 300);

                    }
                }

                return true;

            }
        });
        Button menu = findViewById(R.id.menu_btn);
        // Opens NewHomeControlInfo with request code 1; case 1 of onActivityResult then reloads
        // cd, the icon and the name.
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropBitmap_new = cropBitmap;
                Intent intent = new Intent();
                Bundle b1 = new Bundle();
                intent.putExtras(b1);
                intent.setClass(NewCameraMainPage.this, NewHomeControlInfo.class);
                startActivityForResult(intent, 1);
            }
        });

        // The launch extra can ask for the SD-card playback tab to open straight away, through the
        // same path as a tap on it.
        if (show_sd_playback > 0) {
            selectFrag(findViewById(R.id.sd_playback_btn));
        }

        get_info_dialog = new LoadingDialog(NewCameraMainPage.this, Gravity.CENTER);
        // Cleared after the optional selectFrag call; gotoFragment(0) leaves it false as well.
        isLocalPlayMode = false;

        // The upgrade prompt appears only for doorbell models whose firmware reminder is on and
        // for which the parser reports a newer firmware. Finishing the upgrade stores the new
        // version, and Cancel turns the reminder off for this camera.
        if (CameraUtils.isSupportDoorBell(cd.model_id) && viewModel.getFwRemind(cd.camId)
                && FirmwareUpgradeParser.getInstance().canUpdateFW(cd.clientModelID,
                String.valueOf(cd.firmware_version))) {
            new FirmwareUpgradeHelper(this, cd.camId, new FirmwareUpgradeHelper.onCallBack() {

                @Override
                public void upgradeFinish() {
                    Log.e("FirmwareUpgradeHelper", "call upgrade finish callBack");
                    viewModel.updateFwVer(cd.camId, FirmwareUpgradeParser.getInstance().getNewFWVersion(cd.clientModelID));
                }

                @Override
                public void pressCancel() {
                    viewModel.disableFwRemind(cd.camId);
                }
            });
        }
        registerPushNotification();
    }


    private void registerPushNotification() {
        // Once NetworkManager reports a connection, sends one datagram built by
        // CameraRequestDataFactory.setPushNotification to port 6037 on the local host. No reply is
        // read; the socket closes when the try block ends, and an IOException is only logged.
        NetworkManager networkManager = new NetworkManager(connected -> {
            if (connected) {
                try (DatagramSocket CliSocket = new DatagramSocket()) {
                    int camPushEvent = cd.push_event;
                    byte[] buf = CameraRequestDataFactory.setPushNotification(cd.camId, cd.name, camPushEvent);
                    DatagramPacket sendPacket = new DatagramPacket(buf, buf.length,
                            InetAddress.getLocalHost(), 6037);
                    CliSocket.send(sendPacket);
                    Log.d("AlexTest", "registerPushNotification has send data for register Push Notification:" + cd.camId);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        networkManager.checkNetwork();
    }

    /**
     * Called on create, after settings or live-page returns, and on refresh events. The signature
     * with the current time gives each load a new cache key, and skipMemoryCache stops a stale
     * bitmap being reused for the same path. A load starts only when the file length changed: a
     * 20480-byte file after fileSize 0 loads, while a rewritten file of the same length is
     * skipped.
     */
    public void reflashLiveImage() {

        Drawable d = live_play_button.getDrawable();
        // Without a drawable there is no intrinsic size or placeholder, so the refresh is skipped.
        if (d == null) {
            return;
        }
        home_width = d.getIntrinsicWidth();
        home_height = d.getIntrinsicHeight();
        try {
            if (0 == cd.is_use_gallery) {
                String filePath = cd.path + "/camIcon.jpg";
                File file = new File(filePath);
                if (file.exists()) {
                    if (fileSize != file.length()) {
                        fileSize = file.length();
                        Glide.with(live_play_button)
                                .load(Uri.fromFile(file))
                                .placeholder(d)
                                .signature(new ObjectKey(System.currentTimeMillis()))
                                .dontAnimate()
                                .skipMemoryCache(true)
                                .error(R.drawable.home_tolive)
                                .into(live_play_button);
                    }
                } else {
                    // Resetting fileSize ensures a file that appears later with any nonzero length
                    // is loaded.
                    fileSize = 0;
                    live_play_button.setImageResource(R.drawable.home_tolive);
                }
            } else {
                String filePath = cd.path + "/cropIcon.png";
                File file = new File(filePath);
                if (file.exists()) {
                    if (fileSize != file.length()) {
                        fileSize = file.length();
                        Glide.with(live_play_button)
                                .load(Uri.fromFile(file))
                                .placeholder(d)
                                .signature(new ObjectKey(System.currentTimeMillis()))
                                .dontAnimate()
                                .skipMemoryCache(true)
                                .error(R.drawable.home_tolive)
                                .into(live_play_button);
                    }
                } else {
                    fileSize = 0;
                    live_play_button.setImageResource(R.drawable.home_tolive);
                }
            }
        } catch (OutOfMemoryError | NullPointerException e) {
            Log.i(_TAG, e.toString());
        }
    }

    /**
     * When the view model had no current camera, an empty CameraData with an empty camId stands
     * in. CameraListActivity.last_connection_name is set to that camId, so networkAvailable sees
     * any later connection name as a change.
     */
    private void checkCameraData() {
        if (cd != null) {
            return;
        }
        Log.e(_TAG, "CameraData is null.");
        cd = new CameraData();
        cd.camId = "";
        CameraListActivity.last_connection_name = cd.camId;
    }

    private void setupCustomLayout() {
        setContentView(R.layout.new_home_main_page_zwave);
    }


    /**
     * Attached right after startAnimation on the main thread, before the animation's first frame.
     * Whichever view runs the animation, onAnimationEnd moves fore_button_layout's real margins to
     * toX and toY and clears the animation, so the laid-out position matches the filled-after end
     * state.
     */
    private void setMoveAnimLinster(final TranslateAnimation moveanim, final int fromX, final int fromY, final int toX, final int toY) {
        moveanim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                RelativeLayout.LayoutParams layoutParams =
                        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = 0;
                layoutParams.topMargin = 0;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                RelativeLayout.LayoutParams layoutParams =
                        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = toX;
                layoutParams.topMargin = toY;
                fore_button_layout.setLayoutParams(layoutParams);
                fore_button_layout.clearAnimation();
            }
        });
    }

    /**
     * Dispatches on which view was tapped. The add-schedule button is forwarded to an attached
     * ScheduleingListPage, and local playback goes to the file loader. Every other tap is
     * debounced, resets the tab bar through reflashUI, and then either re-shows the current panel
     * (tip button) or opens, switches or closes a tab.
     */
    public void selectFrag(View view) {
        if (view == findViewById(R.id.add_schedule_btn)) {

            Fragment fragment = getSupportFragmentManager().findFragmentByTag(schedule_frAGMENT_TAG);

            if (fragment instanceof ScheduleingListPage) {
                ((ScheduleingListPage) fragment).addSchedule();
            }
            return;
        }

        // useNewGUI always returns true, so a local-playback tap always loads files here and
        // returns before the debounce.
        if (useNewGUI() && view == findViewById(R.id.local_playback_btn)) {
            gotoGetLocalPlaybackFiles();
            return;
        }
        // Function bits or model id can still be empty when the page opens, so cd is reloaded from
        // the view model before the tab logic reads them.
        if (CameraUtils.isFunctionBitNull(cd.function_bits) || cd.model_id == 0) {
            Log.e("robin", "reget model " + cd.model_id);
            Log.e("robin", "reget functuinBit[0] " + cd.function_bits[0]);
            cd = viewModel.getCurrentCameraDataFromRealm();
            shareData.cd_for_camList_item = cd;
        }

        // Example: a second tap 150 ms after the first returns here, because the 400 ms reset has
        // not run yet.
        if (stop_touch == true) {
            return;
        }
        stop_touch = true;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                stop_touch = false;
            }
        }, 400);

        // reflashUI must run before the null checks below, because it re-reads sdcard_playback_fr
        // and the other fragment fields from the FragmentManager.
        reflashUI();
        onback_touch = false;

        // Collapses the layout, removes the first attached fragment in the order SD-card, local,
        // schedule, settings, and pops the stack. A posted step then shows the same kind of
        // fragment again with replace and a slide-up animation, and a 200 ms step hides the back
        // button and the fore layout.
        if (view == findViewById(R.id.tip_btn)) {  // tip
            title_layout.setVisibility(View.GONE);
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    translateAnimation(false);
                }
            }, 100);

            try {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(0, 0);
                if (sdcard_playback_fr != null) {
                    fragmentTransaction.remove(sdcard_playback_fr);
                } else if (local_playback_fr != null) {
                    fragmentTransaction.remove(local_playback_fr);
                } else if (schedule_fr != null) {
                    fragmentTransaction.remove(schedule_fr);
                } else if (settings_fr != null) {
                    fragmentTransaction.remove(settings_fr);
                }
                fragmentTransaction.commit();
                getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } catch (IllegalStateException e) {
                Toast.makeText(this, e.toString(), 100);
                Log.e(_TAG, e.toString());
            }

            // Posted with zero delay, so it runs on a later turn of the main loop, after this
            // click handling and the removal above have finished.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    frame_place.setVisibility(View.VISIBLE);
                    if (sdcard_playback_fr != null) {  //錄影清單
                        show_sd_playback_title = true;
                        is_Schedule = false;
                        getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_up, R.anim.slide_down)
                                .replace(R.id.fragment_place,
                                        PlaybackList.instantiate(
                                                NewCameraMainPage.this, PlaybackList.class.getName()), sdcard_playback_frAGMENT_TAG)
                                .addToBackStack(null).commitAllowingStateLoss();
                    } else if (local_playback_fr != null) {
                        show_local_playback_title = true;
                        is_Schedule = false;
                        getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_up, R.anim.slide_down)
                                .replace(R.id.fragment_place,
                                        CalendarLocalPlaybackFragment.newInstance(localPlaybackArgs()), local_playback_frAGMENT_TAG)
                                .addToBackStack(null).commitAllowingStateLoss();
                    } else if (schedule_fr != null) { //設定排程

                        ScheduleingListPage.is_do_not_inpust_admin = true;
                        is_Schedule = true;
                        show_schedule_title = true;
                        getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_up, R.anim.slide_down)
                                .replace(R.id.fragment_place,
                                        ScheduleingListPage.instantiate(
                                                NewCameraMainPage.this, ScheduleingListPage.class.getName()), schedule_frAGMENT_TAG)
                                .addToBackStack(null).commitAllowingStateLoss();
                    } else if (settings_fr != null) {
                        show_settings_title = true;
                        is_Schedule = false;
                        getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_up, R.anim.slide_down)
                                .replace(R.id.fragment_place,
                                        ScheduleingListPage.instantiate(
                                                NewCameraMainPage.this, ScheduleingListPage.class.getName()), settings_frAGMENT_TAG)
                                .addToBackStack(null).commitAllowingStateLoss();
                    }
                }
            }, 0);
            // Stays invisible until the posted step above makes it visible again.
            frame_place.setVisibility(View.INVISIBLE);
            tip_button.setVisibility(View.INVISIBLE);
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    back_button.setVisibility(View.GONE);
                    fore_layout.setVisibility(View.GONE);
                    live_play_button.setClickable(false);
                }
            }, 200);
            alarm_button.setVisibility(View.GONE);


        } else {  //選單
            // Tab tracking. Example: with SD open (old 0), tapping schedule sets old to 0 and
            // click to 2. fragment_selete_show_view removes the SD fragment, and gotoFragment(2)
            // adds the schedule list while only hiding the title. Tapping SD again instead makes
            // old equal to click, resets old to -1, pops everything, and slides the panel down
            // because the SD fragment was found.
            if (-1 < old_click_button_type) {
                old_click_button_type = click_button_type;
            }
            if (view == findViewById(R.id.sd_playback_btn)) { //錄影清單
                // A camera whose isPrivacy is 153 and that supports schedule v2 gets only a toast;
                // no tab state changes.
                if ((153 == cd.isPrivacy) && (1 == cd.support_schedule_v2)) {
                    Toast.makeText(this, R.string.privacy_mode, Toast.LENGTH_SHORT).show();
                } else {
                    click_button_type = 0;
                    if (old_click_button_type == click_button_type) {
                        old_click_button_type = -1;
                    }
                    fragment_selete_show_view();
                    // When the fragment was already attached, this tap closes the panel: the stack
                    // was cleared above and the slide runs 200 ms later.
                    if (sdcard_playback_fr != null) {
                        handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                translateAnimation(true);
                            }
                        }, 200);

                    } else {
                        // An IllegalStateException from the fragment transaction is swallowed
                        // here; the other tabs log it.
                        alarm_button.setVisibility(View.GONE);
                        try {
                            gotoFragment(click_button_type);
                            add_schedule_button.setVisibility(View.GONE);
                            tip_button.setVisibility(View.GONE);
                        } catch (java.lang.IllegalStateException e) {
                        }
                    }
                }
            } else if (view == findViewById(R.id.local_playback_btn)) {
                click_button_type = 1;
                if (old_click_button_type == click_button_type) {
                    old_click_button_type = -1;
                }
                fragment_selete_show_view();

                if (local_playback_fr != null) {
                    handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            translateAnimation(true);
                        }
                    }, 200);
                } else {
                    alarm_button.setVisibility(View.GONE);
                    try {
                        gotoFragment(click_button_type);
                        add_schedule_button.setVisibility(View.GONE);
                        tip_button.setVisibility(View.GONE);
                    } catch (java.lang.IllegalStateException e) {
                        Toast.makeText(this, e.toString(), 100);
                        Log.e(_TAG, e.toString());
                    }
                }
            } else if (view == findViewById(R.id.schedule_btn)) { //設定排程
                click_button_type = 2;
                if (old_click_button_type == click_button_type) {
                    old_click_button_type = -1;
                }

                fragment_selete_show_view();
                if (schedule_fr != null) {
                    handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            translateAnimation(true);
                        }
                    }, 200);
                } else {
                    show_schedule_title = false;
                    alarm_button.setVisibility(View.GONE);
                    try {
                        gotoFragment(click_button_type);
                    } catch (java.lang.IllegalStateException e) {
                        Toast.makeText(this, e.toString(), 100);
                        Log.e(_TAG, e.toString());
                    }

                    // Hidden after 200 ms, after the schedule fragment's posted add has been
                    // queued.
                    handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            add_schedule_button.setVisibility(View.GONE);
                            tip_button.setVisibility(View.GONE);
                        }
                    }, 200);
                }
            } else { //設定

                // Any view not matched above is treated as the settings tab.
                click_button_type = 3;
                fragment_selete_show_view();

                if (settings_fr != null) {
                    handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            translateAnimation(true);
                        }
                    }, 200);
                } else {
                    alarm_button.setVisibility(View.GONE);

                    try {
                        gotoFragment(click_button_type);
                    } catch (java.lang.IllegalStateException e) {
                        Toast.makeText(this, e.toString(), 100);
                        Log.e(_TAG, e.toString());
                    }
                    // After 200 ms the back button and the fore layout are hidden and the live
                    // button stops taking clicks; reflashUI restores all three on the next tab
                    // change.
                    handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            back_button.setVisibility(View.GONE);
                            fore_layout.setVisibility(View.GONE);
                            live_play_button.setClickable(false);
                        }
                    }, 200);
                }
            }
        }
    }

    /** The local recordings' calendar shows the page's camera. */
    private Bundle localPlaybackArgs() {
        // A new Bundle on each call, so each calendar fragment instance gets its own arguments;
        // gotoFragment, the tip branch and onActivityResult all use it.
        Bundle args = new Bundle();
        args.putSerializable("CameraData", cd);
        return args;
    }

    /**
     * 本地录像
     */
    private void gotoGetLocalPlaybackFiles() {
        // The loading dialog is shown and the database helper opened before the query; onDestroy
        // closes the helper. Both callbacks post to the main looper, so dialog and fragment work
        // runs on the UI thread whichever thread calls back. With files found, the calendar opens
        // in rightFrameLayout; with none, an OK-only message appears.
        showLoadingDialog();
        LocalPlaybackGetter.getInstance().initDbHelper(NewCameraMainPage.this);
        LocalPlaybackGetter.getInstance().getLocalPlaybackFileByCamId(cd.camId, new LocalPlaybackGetter.Callback() {
            @Override
            public void loadSuccess() {
                new Handler(Looper.getMainLooper()).post(() -> {
                    dismissAllLoadingDialog();
                    Bundle args = new Bundle();
                    args.putSerializable("CameraData", cd);
                    startFragment(R.id.rightFrameLayout, CalendarLocalPlaybackFragment.newInstance(args));
                });
            }

            @Override
            public void noFile() {
                new Handler(Looper.getMainLooper()).post(() -> {
                    dismissAllLoadingDialog();
                    new AlertCustomDialog(NewCameraMainPage.this)
                            .setMessage(R.string.no_recorded_files)
                            .setPositiveButton(R.string.ok, null)
                            .setCancelButtonGone()
                            .create()
                            .show();
                });
            }
        });
    }

    /*
     *   警告框
     */
    public void selete_show_dialog_type(int type, int fail_num) {
        Log.i(_TAG, String.format("show error msg -> cmd = %d, fail code = %d", type, fail_num));

        fail_number = fail_num;
        Log.e(_TAG, "show Err " + type);
        if (!this.isFinishing()) {

            switch (type) {
                case 5:
                    break;

                case 19:
                    break;
            }

        }
    }

    /**
     * Builds a new dialog for the given id each time it is called; nothing is cached. Unknown ids
     * return null. Callers call
     * show() on the result straight away.
     */
    private AlertCustomDialog createDialog(final int id) {
        // Each case builds its dialog from scratch. Dialogs that re-open another one call
        // createDialog again instead of reusing an instance.
        switch (id) {

            // Its OK button cancels every pending step on the current handler.
            case Time_Out:
                return new AlertCustomDialog(this)
                        .setTitle(R.string.zwave_time_out)
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                            if (handler != null) {
                                handler.removeCallbacksAndMessages(null);
                            }
                        })
                        .create();

            // Schedule-naming dialog: a text field with a paste filter. On OK the name is trimmed,
            // checked for a duplicate, for being empty and for length, and then either an error
            // dialog that re-opens this one appears or a new schedule is created.
            case NAME_SCHEDULE:
                LayoutInflater factory = LayoutInflater.from(this);
                final View change_button_dialog = factory.inflate(R.layout.zwave_change_node_name, null);

                schedule_name_edit = change_button_dialog.findViewById(R.id.node_name);
                schedule_name_edit.setInputType(
                        InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

                TextView support_type_name = change_button_dialog.findViewById(R.id.support_type_name_txt);
                support_type_name.setVisibility(View.GONE);
                {

                    // Example: with "ab" and the cursor at 2, pasting "xyz" gives "abxyz". That is
                    // 3 characters more, so "xyz" (from cursorPos to the end) is matched against
                    // the pattern. On no match the old text comes back, with resetText guarding
                    // the nested callbacks. Typing one character at a time adds 1 and is never
                    // checked.
                    TextWatcher textWatcher = new TextWatcher() {

                        @Override
                        public void beforeTextChanged(CharSequence s, int start,
                                                      int count, int after) {

                            if (false == resetText) {
                                cursorPos = schedule_name_edit.getSelectionEnd();
                                tmp_str = s.toString();

                            }
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start,
                                                  int before, int count) {


                            if (false == resetText) {
                                int inputCount = s.toString().length();
                                if ((inputCount - tmp_str.length()
                                        ) >= 2) {

                                    String tmp = s.toString().substring(cursorPos, inputCount);
                                    if (pattern_for_nodeName.matcher(tmp).matches()) {


                                    } else {


                                        resetText = true;
                                        schedule_name_edit.setText(tmp_str);
                                        schedule_name_edit.invalidate();

                                    }
                                }

                            } else {
                                resetText = false;
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    };

                    schedule_name_edit.addTextChangedListener(textWatcher);
                }


                TextView titleTextView = new TextView(this);
                titleTextView.setText(getResources().getString(R.string.schedule_schedule_add_schedule));
                titleTextView.setBackgroundColor(R.color.white);


                titleTextView.setGravity(Gravity.CENTER);
                titleTextView.setTextSize(25.0f);

                AlertCustomDialog firstStageDialog = new AlertCustomDialog(NewCameraMainPage.this)
                        .setView(titleTextView)
                        .setMessage(getResources().getString(R.string.please_name_this_schedule))
                        .setView(change_button_dialog)
                        .setCancelable(false)
                        .setPositiveButton(R.string.ok, (dialog, which) -> {

                            InputMethodManager inputMethodManager = (InputMethodManager) change_button_dialog.
                                    getContext().getSystemService(INPUT_METHOD_SERVICE);
                            inputMethodManager.hideSoftInputFromWindow(schedule_name_edit.
                                    getWindowToken(), 0);

                            // The typed name is trimmed before any check, so leading and trailing
                            // spaces never count toward duplicates or length.
                            schedule_name = schedule_name_edit.getText().toString();
                            schedule_name = schedule_name.trim();
                            Log.i(_TAG, schedule_name.toString());

                            boolean is_same_schedule_name = false;

                            String compare_name;
                            int schedule_name_len = 0;

                            // Case-insensitive duplicate check against the trimmed names in
                            // ScheduleingListPage.ossd; when ossd is null, no duplicate check is
                            // done.
                            if (null != ScheduleingListPage.ossd) {
                                for (int i = 0; i < ScheduleingListPage.ossd.schedule_list.size(); i++) {


                                    compare_name = ScheduleingListPage.ossd.schedule_list.get(i).
                                            schedule_name.trim();
                                    Log.i("Qoo", "compare_name = " + compare_name
                                            + ", schedule_name = " + ScheduleingListPage.ossd.
                                            schedule_list.get(i).schedule_name);
                                    if (compare_name.equalsIgnoreCase(schedule_name)) {
                                        is_same_schedule_name = true;
                                    }
                                }
                            }

                            // A NUL terminator is appended before the UTF-8 byte length is
                            // measured. An empty name therefore measures 1, and "Night" becomes
                            // "Night\0" at 6 bytes.
                            schedule_name = schedule_name + "\0";
                            try {
                                schedule_name_len = schedule_name.getBytes("UTF-8").length;

                            } catch (UnsupportedEncodingException e) {


                                e.printStackTrace();
                            }
                            Log.i(_TAG, "schedule_name = " + schedule_name + " len = " + schedule_name_len);

                            //名稱和上個一樣
                            if (is_same_schedule_name) {

                                AlertCustomDialog secondStageDialog = new AlertCustomDialog(NewCameraMainPage.this)
                                        .setTitle(R.string.schedule_name_cannot_be_the_same)
                                        .setPositiveButton(R.string.ok, (dialog2, which2) -> {
                                            schedule_name_edit.setText("");
                                            createDialog(NAME_SCHEDULE).show();
                                        })
                                        .create();
                                secondStageDialog.show();

                            } else if ((1 == schedule_name_len) || schedule_name.equalsIgnoreCase("") || 0 == schedule_name.trim().length()) {
                                AlertCustomDialog secondStageDialog = new AlertCustomDialog(NewCameraMainPage.this)
                                        .setTitle(R.string.schedule_cannot_be_empty)
                                        .setPositiveButton(R.string.ok, (dialog2, which2) -> {
                                            schedule_name_edit.setText("");
                                            createDialog(NAME_SCHEDULE).show();
                                        })
                                        .create();
                                secondStageDialog.show();
                            } else if (16 <
                                    schedule_name_len) {
                                if (16 >= schedule_name.length()) {
                                    schedule_name_edit.setText("");
                                    createDialog(MODIFY_NODE_NAME_DIALOG_JP).show();
                                } else {
                                    schedule_name_edit.setText("");
                                    createDialog(MODIFY_NODE_NAME_DIALOG).show();
                                }
                            } else {
                                // Accepted name: back navigation first, then after 400 ms the
                                // schedule is appended with the NUL-terminated name. The editor
                                // opens in rightFrameLayout at the last list index, with isFrist
                                // true.
                                onBackPressed();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        schedule_name_edit.setText("");
                                        if (ScheduleingListPage.ossd == null) {
                                            return;
                                        }
                                        ScheduleingListPage.ossd.add_schedule(cd.support_schedule_v2, schedule_name);
                                        int position = ScheduleingListPage.ossd.schedule_list.size() - 1;
                                        Bundle b = new Bundle();
                                        b.putInt("position", position);
                                        b.putSerializable("CameraData", cd);
                                        b.putSerializable("SupportModelData", ScheduleingListPage.smd);
                                        b.putBoolean("isFrist", true);
                                        startFragment(R.id.rightFrameLayout, ScheduleingEventSelete.newInstance(b));
                                    }
                                }, 400);
                            }

                        })
                        .setNegativeButton(R.string.cancel, (dialog, which) -> {
                            schedule_name_edit.setText("");
                            InputMethodManager inputMethodManager = (InputMethodManager) change_button_dialog.
                                    getContext().getSystemService(INPUT_METHOD_SERVICE);
                            inputMethodManager.hideSoftInputFromWindow(schedule_name_edit.
                                    getWindowToken(), 0);
                            // On cancel, the tip and add-schedule buttons come back only when
                            // schedule_size is above 0.
                            if (0 < schedule_size) {
                                tip_button.setVisibility(View.VISIBLE);
                                add_schedule_button.setVisibility(View.VISIBLE);
                            }
                        })
                        .overrideCustomCancelListener(cancelListener -> {
                            schedule_name_edit.setText("");
                            InputMethodManager inputMethodManager = (InputMethodManager) change_button_dialog.
                                    getContext().getSystemService(INPUT_METHOD_SERVICE);
                            inputMethodManager.hideSoftInputFromWindow(schedule_name_edit.
                                    getWindowToken(), 0);
                            if (0 < schedule_size) {
                                tip_button.setVisibility(View.VISIBLE);
                                add_schedule_button.setVisibility(View.VISIBLE);
                            }
                        }).create();
                return firstStageDialog;


            // Literal 2 is MODIFY_NODE_NAME_DIALOG; dismissing it with OK shows the tip and
            // add-schedule buttons again.
            case 2:
                return new AlertCustomDialog(this)
                        .setTitle(R.string.schedule_name_exceeds_max_length)
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                            tip_button.setVisibility(View.VISIBLE);
                            add_schedule_button.setVisibility(View.VISIBLE);
                        }).create();


            case MODIFY_NODE_NAME_DIALOG_JP:
                return new AlertCustomDialog(this)
                        .setTitle(R.string.schedule_jp_name_exceeds_max_length)
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                            tip_button.setVisibility(View.VISIBLE);
                            add_schedule_button.setVisibility(View.VISIBLE);
                        }).create();


            // Literal 5 is ADD_SCHEDULE_MAX_ERROR.
            case 5:
                return new AlertCustomDialog(this)
                        .setTitle(R.string.schedule_exceeded_the_maximum_number_of_list)
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                            tip_button.setVisibility(View.VISIBLE);
                            add_schedule_button.setVisibility(View.VISIBLE);
                        }).create();


            // Credential prompt that can't be cancelled by touching outside it. OK transforms both
            // inputs with AESUtils.encryptDecryptString into Admin_data and starts the settings
            // request. Cancel or a custom cancel finishes the whole activity.
            case Authentication_dialog:
                View anthView = LayoutInflater.from(this).inflate(R.layout.authentication_dialog, null);
                EditText adminNameEdit,
                        adminPwEdit;

                adminNameEdit = anthView.findViewById(R.id.username_edit);
                adminPwEdit = anthView.findViewById(R.id.password_edit);


                return new AlertCustomDialog(this)
                        .setTitle(R.string.authentication)
                        .setView(anthView)
                        .setCancelable(false)
                        .setPositiveButton(R.string.ok, (dialog, which) -> {

                            Admin_data[0] = AESUtils.encryptDecryptString(adminNameEdit.getText().toString().getBytes());
                            Admin_data[1] = AESUtils.encryptDecryptString(adminPwEdit.getText().toString().getBytes());

                            if (cd != null) {
                                // The transformed account value is what is checked; a null or
                                // empty result shows an error whose OK re-opens this prompt, and
                                // no request is sent.
                                if (Admin_data[0] == null || Admin_data[0].equals("")) {
                                    new MsgDialog(NewCameraMainPage.this, R.string.error,
                                            R.string.authnotnull, false, R.string.ok, (dialog1, which1) -> createDialog(Authentication_dialog).show()).Show();
                                } else {

                                    new GetOtherSettingsSupportinfoTask().execute(cd.camId);

                                }
                            } else {

                                Log.e("NewCameraMainPage", "Error - CameraData is NULL");
                            }

                            //close softkeyboard
                            InputMethodManager imm = (InputMethodManager) this.
                                    getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(adminNameEdit.getWindowToken(), 0);

                        })
                        .setNegativeButton(R.string.cancel, (dialog, which) -> {
                            //close softkeyboard
                            InputMethodManager imm = (InputMethodManager) this.
                                    getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(adminNameEdit.getWindowToken(), 0);
                            finish();
                        })
                        .overrideCustomCancelListener(cancelListener -> {
                            cancelListener.dismiss();
                            //close softkeyboard
                            InputMethodManager imm = (InputMethodManager) this.
                                    getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(adminNameEdit.getWindowToken(), 0);
                            finish();
                        }).create();

            // Shown when the settings request fails after its retries.
            case GETTING_FAILED_DIALOG:
                return new AlertCustomDialog(this)
                        .setTitle(R.string.getsettings_get_Other_settings_failed)
                        .setPositiveButton(R.string.ok, null)
                        .create();

            default:
                return null;
        }
    }

    /*
     *  更新tabs position
     */
    public void reflashUI() {

        // Called at the start of every tab change and 600 ms after back. It re-reads the four
        // fragments by tag, re-binds views, restores default visibility and the live button's
        // clickability, and clears the title flags. It also resets the SD, local and schedule tab
        // icons to their unselected images before gotoFragment marks one selected.
        live_play_button.setClickable(true);
        sdcard_playback_fr = getSupportFragmentManager().findFragmentByTag(sdcard_playback_frAGMENT_TAG);
        local_playback_fr = getSupportFragmentManager().findFragmentByTag(local_playback_frAGMENT_TAG);
        schedule_fr = getSupportFragmentManager().findFragmentByTag(schedule_frAGMENT_TAG);
        settings_fr = getSupportFragmentManager().findFragmentByTag(settings_frAGMENT_TAG);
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

        sd_playback_btn.setBackground(getResources().getDrawable(R.drawable.btn_remoteplayback));

        local_playback_btn.setBackground(getResources().getDrawable(R.drawable.new_home_fore_icon_local_playback));

        schedule_btn.setBackground(getResources().getDrawable(R.drawable.new_home_fore_icon_editcam_calendar));

    }


    /**
     * When getBackPressRegisterCounts returns more than 0, back goes straight to the base class.
     * Otherwise the tab state is reset, pending steps are cancelled, and the default back runs
     * with IllegalStateException caught. After 600 ms the UI is reset, the panel slides down, and
     * one more back-stack entry is popped if any remains.
     */
    public void onBackPressed() {
        home_txt.setText(cd.name);
        if (getBackPressRegisterCounts() > 0) {
            super.onBackPressed();
        } else {

            click_button_type = -1;
            old_click_button_type = -1;

            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }

            sdcard_playback_fr = getSupportFragmentManager().findFragmentByTag(sdcard_playback_frAGMENT_TAG);
            onback_touch = true;
            Log.i(_TAG, "onback");
            try {
                super.onBackPressed();
            } catch (IllegalStateException e) {
                Log.i(_TAG, e.toString());
            }


            setResult(RESULT_OK);

            handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    reflashUI();
                    translateAnimation(true);
                    if (getSupportFragmentManager().
                            getBackStackEntryCount() > 0) {
                        getSupportFragmentManager().
                                popBackStackImmediate();
                    }
                }
            }, 600);
        }
    }

    public void onResume() {
        Log.i(_TAG, "onresume");
        super.onResume();
    }


    int[] req_get_type = {0, 0, 0, 0, 0};
    int GET_ALL_NODES_INFO_DATA[] = {0x00, 0xcf, 0x00, 0x04, 0x00, 0x00, 0x00, 0x00};
    int ROOM_GET_ALL_INFO_DATA[] = {0x00, 0xda, 0x00, 0x04, 0x00, 0x00, 0x00, 0x00};
    int SCENE_GET_ALL_INFO_DATA[] = {0x00, 0xe3, 0x00, 0x04, 0x00, 0x00, 0x00, 0x00};

    /*
     * 跳轉頁面的 處理
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 100 re-opens the schedule tab when the result is -1 (RESULT_OK). Code 1
        // returns from the menu's settings screen, and code 2 from the live or doorbell page. The
        // base class is called last for every code.
        Bundle mBundle;
        Log.i(_TAG, "onActivityResult");
        switch (requestCode) {

            case 100:
                if (-1 == resultCode) {
                    selectFrag(findViewById(R.id.schedule_btn));
                }

                break;


            // After settings: cd is reloaded, the icon is decoded again, blurred for a privacy
            // camera, scaled to the live button's intrinsic size and redrawn, and the name label
            // is refreshed.
            case 1:
                cd = viewModel.getCurrentCameraDataFromRealm();
                shareData.cd_for_camList_item = cd;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inDither = false;
                options.inPurgeable = true;
                String path = cd.path + "/camIcon.jpg";

                if (1 == cd.is_use_gallery) {
                    path = cd.path + "/cropIcon.png";
                }

                cropBitmap = BitmapFactory.decodeFile(path, options);

                // A camera with isPrivacy 153 and schedule v2 has its icon blurred with radius
                // blur_value.
                if ((153 == cd.isPrivacy) && (1 == cd.support_schedule_v2)) {
                    cropBitmap = BlurStack.fastblur(this, cropBitmap, blur_value);
                }

                // A missing or undecodable icon file leaves cropBitmap null and skips scaling and
                // refresh.
                if (null != cropBitmap) {
                    cropBitmap = Bitmap.createScaledBitmap(cropBitmap, home_width, home_height, true);
                    reflashLiveImage();
                }

                home_txt.setText(cd.name);

                break;


            case 2:
                // Re-adds the local calendar fragment popped when the live page was opened from
                // local play mode.
                if (local_playback_fr == null && isLocalPlayMode) {
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.fragment_place,
                                    CalendarLocalPlaybackFragment.newInstance(localPlaybackArgs()), local_playback_frAGMENT_TAG)
                            .addToBackStack(null).commitAllowingStateLoss();
                }

                // Result code 1 means the live page returned updated CameraData in its extras, so
                // intent must be non-null here. It is marked camColor 1 and saved. On success, its
                // path is rebuilt from getFileStreamPath, it replaces every cached entry with the
                // same camId, and it becomes cd.
                if (1 == resultCode) {
                    mBundle = intent.getExtras();

                    CameraData tmp = (CameraData) mBundle.getSerializable("CameraData");

                    show_sd_playback = mBundle.getInt("show_sd_playback");
                    Log.i(_TAG, "show_sd_playback = " + show_sd_playback);

                    tmp.camColor = 1;

                    String changeDefaultAdminPassword = mBundle.getString("change_default");

                    boolean isSucess = viewModel.updateCameraInfo(tmp);
                    if (isSucess) {
                        tmp.path = getFileStreamPath(tmp.camId).toString();
                        for (int i = 0; i <
                                shareData.camDataArrayList.size(); i++) {

                            if ((shareData.camDataArrayList.get(i).camId.equals(tmp.camId))) {
                                //更新數據
                                shareData.camDataArrayList.set(i, tmp);
                            }
                        }
                        cd = tmp;

                        shareData.cd_for_camList_item = tmp;


                    }


                    // An updateIcon value of 1 means the icon file changed; the redraw waits 100
                    // ms.
                    if (1 == tmp.updateIcon) {
                        final String path_icon = tmp.path + "/camIcon.jpg";

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                reflashLiveImage();
                            }
                        }, 100);
                    } else {


                        Log.e(_TAG, "rgb565_pic_size < 0 !");
                    }

                    // The live page can ask for SD-card playback; after 400 ms the stack is
                    // cleared, the tab bar reset and the playback list added.
                    if (show_sd_playback > 0) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                fragment_selete_show_view();
                                reflashUI();
                                gotoFragment(0);

                            }
                        }, 400);
                    }
                }

                break;
        }


        super.onActivityResult(requestCode, resultCode, intent);
    }

    /*
     *  依 type選定fragment 進行跳轉
     */
    public void gotoFragment(int type) {

        // Each case marks its tab icon selected and posts an add of the fragment, with a
        // back-stack entry and slide animations. Because it adds rather than replaces,
        // fragment_selete_show_view must have removed the previous fragment first. Afterwards a
        // closed panel (old below 0) slides in, which also records the tab; an open one only hides
        // the title.
        switch (type) {


            case 0:
                // Case 0 leaves local play mode, so a later live-button tap won't pop or restore
                // the calendar.
                isLocalPlayMode = false;

                handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        sd_playback_btn.setBackground(getResources().getDrawable(R.drawable.btn_remoteplayback_s));


                        getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_up, R.anim.slide_down)
                                .add(R.id.fragment_place,
                                        PlaybackList.instantiate(
                                                NewCameraMainPage.this, PlaybackList.class.getName()), sdcard_playback_frAGMENT_TAG)
                                .addToBackStack(null).commitAllowingStateLoss();

                    }
                }, 0);
                break;

            case 1:
                // Case 1 enters local play mode, which the live-button flow and onActivityResult
                // case 2 read.
                isLocalPlayMode = true;
                local_playback_btn.setBackground(getResources().getDrawable(R.drawable.new_home_fore_icon_local_playback_s));

                handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_up, R.anim.slide_down)
                                .add(R.id.fragment_place,
                                        CalendarLocalPlaybackFragment.newInstance(localPlaybackArgs()), local_playback_frAGMENT_TAG)
                                .addToBackStack(null).commitAllowingStateLoss();
                    }
                }, 0);
                break;

            case 2:
                schedule_btn.setBackground(getResources().getDrawable(R.drawable.new_home_fore_icon_editcam_calendar_s));

                handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_up, R.anim.slide_down)
                                .add(R.id.fragment_place,
                                        ScheduleingListPage.instantiate(
                                                NewCameraMainPage.this, ScheduleingListPage.class.getName()), schedule_frAGMENT_TAG)
                                .addToBackStack(null).commitAllowingStateLoss();

                    }
                }, 0);
                break;
        }

        if (old_click_button_type < 0) {
            animSlide_up = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.exit);
            translateAnimation(false);
        } else {
            title_layout.setVisibility(View.GONE);
        }

    }

    /*
     * Stores the serialized node id map in the "ZWAVE_PUSH_SETTING_INFO" preferences.
     */
    public void writeSettingsToFile() {
        // Mode 0 is Context.MODE_PRIVATE. The file name doubles as the key, and commit writes
        // synchronously. If serialization throws IOException, the key is left unchanged but commit
        // still runs.
        String pushSettingInfoFileName = "ZWAVE_PUSH_SETTING_INFO";
        SharedPreferences hashMapPref = getSharedPreferences(pushSettingInfoFileName, 0);
        SharedPreferences.Editor editor = hashMapPref.edit();

        try {
            editor.putString(pushSettingInfoFileName, ObjectSerializer.serialize((Serializable) shareData.nodeID_map));
        } catch (IOException e) {
            Log.i("Qoo", e.getMessage());
        }
        editor.commit();
    }

    public void onDestroy() {
        // Closes the database helper opened by gotoGetLocalPlaybackFiles. When save_admin is 0,
        // the saved credentials are cleared on cd, which is the same object held in
        // shareData.cd_for_camList_item.
        LocalPlaybackGetter.getInstance().closeDbHelper();
        if (cd.save_admin == 0) {
            cd.save_account = null;
            cd.save_password = null;
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        try {
            // The receiver is unregistered only when the field is set, and any exception from
            // unregistering is logged.
            if (networkStateReceiver != null) {
                this.unregisterReceiver(networkStateReceiver);
            }
        } catch (Exception e) {
            Log.i(_TAG, e.toString());
        }


        super.onDestroy();

        Log.d("Qoo", "onDestroy");
    }

    /*
     * 自定義滑入滑出動畫
     */
    public void translateAnimation(boolean isDown) {

        // Reads the current sizes of the main layouts; for these values to be nonzero, the views
        // must already have been laid out.
        faceWidth = face_layout.getWidth();
        faceHeight = face_layout.getHeight();
        homeWidth = home_layout.getWidth();
        homeHeight = home_layout.getHeight();
        foreWidth = fore_button_layout.getWidth();
        foreHeight = fore_button_layout.getHeight();
        titleWidth = title_layout.getWidth();
        titleHeight = title_layout.getHeight();

        // Example at density 2.0: old_pixels = 200 (100 dp) and pixels = 121 (60 dp plus 1).
        old_pixels = (int) (100 * scale + 0.5f); // dp to px
        pixels = (int) (60 * scale + 1.0f);

        // Upward (panel opening): the top block shrinks to pixels, fore_button_layout runs a
        // zero-distance 200 ms translate, and the current tab is recorded.
        if (!isDown) {
            int old_home_height = block_layout.getLayoutParams().height;
            block_layout.getLayoutParams().height = pixels;

            alarm_button.setVisibility(View.GONE);
            fromX = 0;
            fromY = 0;
            Log.d("NewCameraMainPage", "pixel =" + pixels + ", fromY =" + fromY);
            toX = 0;
            toY = 0;
            moveanim = new TranslateAnimation(Animation.ABSOLUTE, fromX, Animation.ABSOLUTE, toX, Animation.ABSOLUTE, fromY, Animation.ABSOLUTE, toY);
            moveanim.setDuration(200);
            moveanim.setFillAfter(true);
            fore_button_layout.startAnimation(moveanim);

            setMoveAnimLinster(moveanim, fromX, fromY, toX, toY);

            // From here on old_click_button_type is 0 or more, so the next tab tap counts as
            // switching from an open panel.
            old_click_button_type = click_button_type;

        } else {
            // Downward (panel closing): the top block goes back to 100 dp, the center and fore
            // layouts are shown, and one animation object runs on both the title and the fore
            // layout.
            block_layout.getLayoutParams().height = old_pixels;
            center_layout.setVisibility(View.VISIBLE);
            fore_layout.setVisibility(View.VISIBLE);

            pixels = (int) (40 * scale + 0.5f);
            // The downward animation starts from the y position where the last upward one ended.
            fromY = toY;
            toY = 0;
            moveanim = new TranslateAnimation(Animation.ABSOLUTE, fromX, Animation.ABSOLUTE, toX, Animation.ABSOLUTE, fromY, Animation.ABSOLUTE, toY);
            moveanim.setDuration(200);
            moveanim.setFillAfter(true); //保留動畫位置
            title_layout.startAnimation(moveanim);
            fore_layout.startAnimation(moveanim);
            setMoveAnimLinster(moveanim, fromX, fromY, toX, toY);

        }


    }

    //fragment 選擇顯示畫面
    public void fragment_selete_show_view() {

        // With no panel open, the whole back stack is popped. Otherwise only the first attached
        // fragment, in the order SD-card, local, schedule, settings, is removed before popping.
        // Both commit and popBackStack are asynchronous, so the effects apply on a later main-loop
        // turn. An IllegalStateException is logged.
        try {
            if (old_click_button_type < 0) {
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } else {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(0, 0);
                if (sdcard_playback_fr != null) {
                    fragmentTransaction.remove(sdcard_playback_fr);
                } else if (local_playback_fr != null) {
                    fragmentTransaction.remove(local_playback_fr);
                } else if (schedule_fr != null) {
                    fragmentTransaction.remove(schedule_fr);
                } else if (settings_fr != null) {
                    fragmentTransaction.remove(settings_fr);
                }
                fragmentTransaction.commit();

                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        } catch (java.lang.IllegalStateException e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT);
            Log.e(_TAG, e.toString());
        }
    }

    /**
     * Sends the stored credentials for one camera to the local service on a worker thread and
     * handles the reply on the UI thread. On success it saves the credentials to cd; on failure it
     * retries, shows a failure dialog, or re-prompts for credentials.
     */
    private class GetOtherSettingsSupportinfoTask extends AsyncTask<String, Void, byte[]> {

        boolean cancelled = false;

        @Override
        protected void onPreExecute() {
            // The shared loading dialog stays open across retries; it is shown only if not already
            // visible.
            if (!get_info_dialog.isShowing()) {
                get_info_dialog.show();
            }
        }

        @Override
        protected byte[] doInBackground(String... camId) {
            // A reply longer than 1514 bytes is truncated to the buffer by DatagramSocket.receive.
            byte[] receiveBytes = new byte[1514];
            DatagramSocket CliSocket = null;
            String cam_id = camId[0];
            try {
                CliSocket = new DatagramSocket();
                // A receive with no reply within 10 s throws SocketTimeoutException, an
                // InterruptedIOException caught below; the task then returns null.
                CliSocket.setSoTimeout(10000); // timeout after 10 sec
                // The static list is rebuilt from scratch for every request, and getByteArray
                // reads from it.
                ByteArrayList.list = new ArrayList<>();
                ByteArrayList.list.add((byte) 0xAB);
                ByteArrayList.list.add((byte) 0xCD);
                ByteArrayList.list.add((byte) 0x00); // length
                ByteArrayList.list.add((byte) 0x00);
                ByteArrayList.list.add((byte) 0x01);
                ByteArrayList.list.add((byte) 0x58); // message type
                // Byte 4 is 1, the format version that parseReply also requires in the reply.
                ByteArrayList.list.add((byte) 0x01);
                ByteArrayList.list.add((byte) 0x01);
                ByteArrayList.list.add((byte) 0x01);
                // The camera id and both Admin_data strings go in through ByteArrayList.add, with
                // 2, 14 and 15 as first arguments.
                ByteArrayList.add(2, cam_id);
                ByteArrayList.add(14, Admin_data[0]);
                ByteArrayList.add(15, Admin_data[1]);
                // Trailer byte closing the message.
                ByteArrayList.list.add((byte) 0xFE);
                int len = ByteArrayList.list.size();
                // Length excludes the 4 bytes of magic and length. Example: 60 bytes in total
                // gives 56 in byte 3. Byte 2 stays 0, so only values up to 255 fit; the cast keeps
                // the low 8 bits.
                ByteArrayList.list.set(3, (byte) (len - 4)); // length = total length - 4
                byte[] sBytes = ByteArrayList.getByteArray();
                // The local service listens on the loopback address
                InetAddress serverIPAddr = InetAddress.getByName("127.0.0.1");
                DatagramPacket sendPacket =
                        new DatagramPacket(sBytes, len, serverIPAddr, 6037);
                DatagramPacket receivePacket;

                try {
                    CliSocket.send(sendPacket); // send the packet

                    // wait for echo packet
                    receivePacket = new DatagramPacket(receiveBytes, receiveBytes.length);
                    // Blocks until a reply or the timeout. The whole buffer is returned untrimmed,
                    // so parseReply finds the message end from the length field.
                    CliSocket.receive(receivePacket);
                    CliSocket.close();
                    return receiveBytes;
                } catch (InterruptedIOException iioe) {
                    Log.i(_TAG, "sock.receive timeout!!!");
                } catch (IOException ie) {
                    Log.e(_TAG, "IOException, ie = " + ie.toString());
                }
            } catch (UnknownHostException uhe) {
                Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
            } catch (SocketException se) {
                Log.e(_TAG, "SocketException = " + se.toString());
            } finally {
                if (CliSocket != null) {
                    CliSocket.close();
                }
            }
            return null;
        }


        @Override
        protected void onPostExecute(byte[] receivBytes) {

            // Null means no reply. Example from the initial count of 1: the first failure drops
            // resend_count to 0 and starts a new task. A second failure while the dialog is
            // showing dismisses it and shows the failure dialog.
            if (receivBytes == null) {
                if (get_info_dialog != null && get_info_dialog.isShowing() && resend_count == 0) {
                    if (get_info_dialog.isShowing()) {
                        get_info_dialog.dismiss();
                        createDialog(GETTING_FAILED_DIALOG).show();
                    }
                } else {
                    resend_count--;
                    new GetOtherSettingsSupportinfoTask().execute(cd.camId);
                }
                return;
            }
            // 0 is success, negative values are header errors, and any other value is the reply's
            // failed reason.
            int status = parseReply(receivBytes);

            // The credentials are stored on cd, and written through the view model only when
            // save_admin is 1.
            if (status == 0) {
                cd.save_account = Admin_data[0];
                cd.save_password = Admin_data[1];
                if (1 == cd.save_admin) {
                    viewModel.updateCameraInfo(cd);
                }

            } else {

                int errId;
                // Maps known failure reasons to message ids; only reason 26's error dialog shows
                // errId, and the others only log it.
                switch (status) {
                    case 4:
                        errId = (R.string.settings_updated_failed);
                        break;
                    case 5:

                        errId = (R.string.get_zwave_info_failed);
                        break;
                    case 26:

                        errId = (R.string.usernameerror);
                        break;
                    default:
                        errId = (R.string.getsettings_get_Other_settings_failed);
                        break;
                }
                Log.e(_TAG, "Faield reason = "
                        + status + ". errId = " + errId);
                if (get_info_dialog != null && get_info_dialog.isShowing() && resend_count == 0) {
                    if (get_info_dialog.isShowing()) {
                        get_info_dialog.dismiss();
                        createDialog(GETTING_FAILED_DIALOG).show();
                    } else {
                        resend_count--;
                        new GetOtherSettingsSupportinfoTask().execute(cd.camId);
                    }
                }
                // Reason 26 shows an error whose OK re-opens the credential prompt. Exceptions
                // from showing it into a window that may be gone are logged instead of thrown.
                if (status == 26) {
                    MsgDialog tmp_msg = new
                            MsgDialog(NewCameraMainPage.this, R.string.error, errId,
                            false, R.string.ok, (dialog, which) -> {
                        createDialog(Authentication_dialog).show();
                    });
                    try {
                        tmp_msg.Show();
                    } catch (NullPointerException npe) {
                        Log.i(_TAG, npe.toString());
                    } catch (WindowManager.BadTokenException bt) {
                        Log.i(_TAG, bt.toString());
                    } catch (IllegalArgumentException ia) {
                        Log.i(_TAG, ia.toString());
                    }
                } else if (get_info_dialog != null && get_info_dialog.isShowing() && resend_count == 0) {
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


        /**
         * Reply layout: magic AB CD in bytes 0-1, a big-endian length in bytes 2-3, version in
         * byte 4 and message type in byte 5 (must be 89). Tag-length-value fields follow from byte
         * 6. Header checks return -1, -2 and -3.
         */
        int parseReply(byte[] pkt) {
            if (pkt[0] != (byte) 0xAB || pkt[1] != (byte) 0xCD) {
                Log.e(_TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
                return -1;
            }
            // Check version if we need to
            if (1 != pkt[4]) {
                Log.e(_TAG, String.format("message format version %d incorrect", pkt[4]));
                return -2;
            }
            // Ensure Type is correct
            if (89 != Utility.toUnsigned(pkt[5])) {
                Log.e(_TAG, String.format("message type %d isn't GSS_MSG_GET_ALL_SUPPORTED_TYPES_REP(%d)", pkt[5], 89));
                return -3;
            }

            int idx = 6;
            // Already ensured the version and message type, parse the message
            int pkt_len = Utility.toUnsigned(pkt[2]) << 8;
            pkt_len += Utility.toUnsigned(pkt[3]);
            // Defaults: failure with reason 1 unless a status field of 0 arrives.
            int responseCode = 1, failedReason = 1, modelID = 0;
            while (idx < pkt_len) {
                // Values are read as signed bytes, so a value byte of 0xFF reads as -1.
                switch (pkt[idx]) {
                    case 40: {
                        modelID = pkt[idx + 2];
                    }
                    break;
                    case 9:  // Status
                        responseCode = pkt[idx + 2];
                        break;
                    case 1:  // Operation Type
                        break;
                    case 10:  // Failed reason
                        failedReason = pkt[idx + 2];
                        break;
                    default:

                }

                // Moves past the tag and length bytes plus the value. Example: at idx 6, bytes 09
                // 01 00 set responseCode to 0 and idx becomes 9.
                idx += 2 + Utility.toUnsigned(pkt[idx + 1]);
            }
            Log.d(_TAG, "Parse done!");
            if (0 == responseCode) {
                Log.i(_TAG, String.format("Play success! modelID = %d", modelID));

                return 0;
            } else {
                Log.e(_TAG, String.format("zwave responseCode = %d, failedReason = %d", responseCode, failedReason));
                return failedReason;
            }
        }
    }

    /**
     * The bus subscription only spans onStart to onStop, so events posted while the page is
     * stopped aren't received here.
     */
    @Override
    protected void onStart() {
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
        String tag = event.getReciveClass();

        if (tag.equals(GatewayMainPageActivity.class.getName())) {

            if ((event.getBoolean("RefreshCameraData") != null) && event.getBoolean("RefreshCameraData")) {
                cd = viewModel.getCurrentCameraDataFromRealm();
                shareData.cd_for_camList_item = cd;
                home_txt.setText(cd.name);
                reflashLiveImage();

            } else if (event.getBoolean("RefreshSchedule") != null) {
                if (event.getBoolean("RefreshSchedule")) {
                }
            }
        }
    }


    /**
     * When the receiver's connection name differs (ignoring case) from the last one stored on
     * CameraListActivity, the new name is stored and CameraListActivity.UpdateNic is called; an
     * unchanged name does nothing.
     */
    public void networkAvailable() {
        if (!CameraListActivity.last_connection_name.equalsIgnoreCase(NetworkStateReceiver.connetced_name)) {

            CameraListActivity.last_connection_name = NetworkStateReceiver.connetced_name;
            CameraListActivity.UpdateNic();
            Log.d("NewCameraMainPage", "Check network again!!  " + NetworkStateReceiver.connetced_name);

        }

    }


    /**
     * Clearing the stored name makes the next networkAvailable call with a nonempty name count as
     * a change.
     */
    public void networkUnavailable() {
        CameraListActivity.last_connection_name = "";
        Log.d("NewCameraMainPage", "network is disconnected");

    }

    /**
     * Returns a constant true; selectFrag reads it to send local-playback taps to
     * gotoGetLocalPlaybackFiles.
     */
    private boolean useNewGUI() {
        boolean use_new_GUI = true;
        return use_new_GUI;
    }

}
