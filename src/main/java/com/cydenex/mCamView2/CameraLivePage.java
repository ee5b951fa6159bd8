/*
 * Plays one camera's live stream full-page and handles what happens around it: placeholder image,
 * landscape controls, password and firmware prompts, and the result returned to the caller.
 * onCreate looks up the camera whose id is in the shared data, starts the player and registers
 * itself for gesture, connection and state events. Until the first frame arrives, a cached camera
 * icon covers the player. Landscape buttons and player events are passed to the
 * LiveFunctionFragment, found by its class-name tag; each lookup does nothing while that fragment
 * is absent. Every exit path that goes through doExitEvent returns result code 1 with a freshly
 * loaded "CameraData" extra.
 */
package com.cydenex.mCamView2;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.cydenex.Fragments.EventMessage;
import com.cydenex.GSSc.NativeGSSc;
import com.cydenex.mCamView2.databinding.CameraLivePageBinding;
import com.cydenex.svplayer.PlayChannel;
import com.cydenex.svplayer.SVLivePlayer;
import com.cydenex.utility.AESUtils;
import com.cydenex.utility.AccountDialog;
import com.cydenex.utility.AppUtils;
import com.cydenex.utility.AutoFirmwareUpgarde.FirmwareUpgradeHelper;
import com.cydenex.utility.AutoFirmwareUpgarde.FirmwareUpgradeParser;
import com.cydenex.utility.CameraFailReasonParseData;
import com.cydenex.utility.CameraInfoConverter;
import com.cydenex.utility.CameraUtils;
import com.cydenex.utility.ChangeErrorPWDialog;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.Dialog.MessageDialog;
import com.cydenex.utility.LogUtils;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.SVBaseActivity;
import com.cydenex.utility.ZwaveShareData;
import com.cydenex.viewmodel.CameraLivePageViewModel;
import com.cydenex.viewmodel.models.CameraInfo;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * CameraLivePage is a class that playing a live video,  implements SVLivePlayer.SimpleOnGestureListener, SVLivePlayer.ConnectionEventListener, SVLivePlayer.OnStateChangeListener
 *
 */
public class CameraLivePage extends SVBaseActivity implements SVLivePlayer.SimpleOnGestureListener, SVLivePlayer.ConnectionEventListener, SVLivePlayer.OnStateChangeListener {
    /**
     * Plain-text values compared with the decrypted camera password; a match with the generic
     * value below in onConnectSuccess pauses the video and starts the change-password flow.
     */
    final String LOREX_DEFAULT_PASSWORD = "lorex";      // lorex default password
    final String GEN_DEFAULT_PASSWORD = "ipcam";        // generic ip camera default password
    final String PROLINK_DEFAULT_PASSWORD = "prolink";  // prolink default password

    /**
     * Toggled by the landscape zoom button and passed to changeViewScale; onConfigurationChanged
     * clears it so the icon and player scale start again from the zoom_out state after each
     * rotation.
     */
    boolean isOriginalScale = false;                    // is original scale or not

    // viewmodel
    private CameraLivePageViewModel viewModel;          // camera live page view-model
    /**
     * Shared parser used in onConnectSuccess to decide whether this camera's model and firmware
     * version have a newer firmware to offer.
     */
    private FirmwareUpgradeParser firmwareUpgradeParser = FirmwareUpgradeParser.getInstance();      // firmware upgrade
    /**
     * Holds Configuration.ORIENTATION_* values and is written only in onConfigurationChanged, so
     * onViewTap treats the page as portrait until the first rotation is reported.
     */
    private int currentOrientation = 1;                 // current screen orientation. (initial value is Portrait )
    /**
     * Snapshot loaded once in onCreate; doExitEvent reloads the camera from the view-model instead
     * of relying on this copy.
     */
    private CameraInfo liveCd;                          // camera data that live playing
    /**
     * Its playingLiveCamId must name the camera to play before this activity is created, or
     * onCreate finds no valid camera and finishes.
     */
    private ZwaveShareData shareData = ZwaveShareData.instance();                   // data sharing between mainPage and cameraLivePage
    /**
     * Static, so the id written in onCreate can be read without a reference to this activity.
     */
    public static String now_play_camID;    // static camID for keeping playing camID
    public CameraLivePageBinding binding;

    private static final String _TAG = "CameraLivePage";

    /**
     * Startup order matters: binding before anything that touches views, the view-model before the
     * camera lookup, and the validity check before any player or view uses liveCd.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Phones stay in portrait while the stream connects; onDrawStart switches to sensor
        // orientation once video is showing. Tablets keep the default orientation throughout.
        if (!SplashScreen.isTablet) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // use data binding
        binding = DataBindingUtil.setContentView(CameraLivePage.this, R.layout.camera_live_page);

        // init view model
        viewModel = new ViewModelProvider(CameraLivePage.this).get(CameraLivePageViewModel.class);

        // Must run after the binding is set, since it recolours bound views.
        checkIsDarkModeAndChangeUI();

        // get camInfo
        liveCd = viewModel.getCameraInfoByCamId(shareData.playingLiveCamId);
        // An unknown or invalid camera ends the page at once; the return keeps the player and
        // views from being set up with bad data.
        if (!liveCd.isValid()) {
            finish();
            return;
        }

        Log.e("CameraLivePage", "liveCd camid = "+liveCd.getCamId());
        now_play_camID = liveCd.getCamId();

        // Credentials and stream type are set and playback started here; the listeners are
        // attached on the next call.
        setVideoPlayer();

        registerPlayerCallback();

        binding.camname.setText(liveCd.getName());
        binding.cameraNameTextLap.setText(liveCd.getName());

        // Both disconnect buttons, portrait and landscape, first try to save a fresh icon and then
        // leave with the result.
        binding.disconnect.setOnClickListener(view -> {
            setMainPageIcon();
            doExitEvent();
        });
        binding.disconnectLap.setOnClickListener(view -> {
            setMainPageIcon();
            doExitEvent();
        });

        // set the loading icon or the black screen for the better showing effect
        binding.loading.setVisibility(View.VISIBLE);
        // The 10 ms post lets the loading view be laid out and shown before the bitmap decode and
        // the fragment transaction run on the main thread. Until the fragment is added, every tag
        // lookup in this class returns null and its null check skips the work.
        final long TIME_MS_DELAY_GET_BITMAP = 10;
        binding.loading.postDelayed(()->{

            drawImage(liveCd);

            // draws the landscape LAP UI listeners
            setLapButtonClick();

            // finally, the new bottom function fragment will be added (animation can be false)
            startFragmentWithoutAnimation(R.id.bottomFrameLayout, LiveFunctionFragment.newInstance(new Bundle()));
        }, TIME_MS_DELAY_GET_BITMAP);


        // Results of the password change started from showChangePWDialog: a failure is routed
        // through onConnectFail with channel 0 so its failReason picks the message, an error shows
        // the disconnect dialog, and success leaves the page.
        viewModel.setChangeVideoPWFail.observe(this, failData -> onConnectFail(0, failData));
        viewModel.setChangeVideoPWError.observe(this, aVoid -> showFailDialog(getResources().getString(R.string.disconnect)));
        viewModel.setChangeVideoPWFinish.observe(this, aVoid -> doExitEvent());
    }

    private void checkIsDarkModeAndChangeUI() {
        if(AppUtils.checkIsInDarkMode(this)){
            binding.titleLayout.setBackgroundColor(Color.BLACK);
            binding.camname.setTextColor(Color.WHITE);
        }
    }

    /**
     * Picks the placeholder image: cameras whose gallery flag is 1 use cropIcon.png, others use
     * camIcon.jpg, the same file setMainPageIcon writes from the live video.
     */
    private void drawImage(CameraInfo liveCd) {
        // use the previous cam icon
        String camIconPath = liveCd.getPath() + "/camIcon.jpg";
        // if the camera use the gallery photo for cam icon, replace it
        if (1 == liveCd.getIs_use_gallery()) {
            camIconPath = liveCd.getPath() + "/cropIcon.png";
        }

        // Decode the photo as a background
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decode without density scaling and let the decoder choose the pixel format.
        options.inScaled = false;
        options.inDither = false;
        options.inPurgeable = true;
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = null;
        options.inInputShareable = true;

        // depend on the photo resolution
        options.inSampleSize = 5;

        // A missing file or an out-of-memory decode both fall back to a plain black background
        // instead of ending the activity.
        if (new File(camIconPath).exists()) {
            try {
                BitmapDrawable ob = new BitmapDrawable(BitmapFactory.decodeFile(camIconPath, options));
                binding.maskView.setBackground(ob);
            } catch (OutOfMemoryError | NullPointerException e) { // This may cause a crash, so solve this exception
                binding.maskView.setBackgroundResource(R.color.black);
            }
        } else {
            binding.maskView.setBackgroundResource(R.color.black);
        }
    }

    /**
     * Landscape controls hold no state of their own; each forwards to the function fragment so
     * portrait and landscape act on the same state.
     */
    private void setLapButtonClick() {
        // Full Screen Setting
        binding.micLap.setOnClickListener(v -> {
            if (getSupportFragmentManager().findFragmentByTag(LiveFunctionFragment.class.getName()) != null) {
                ((LiveFunctionFragment) getSupportFragmentManager().findFragmentByTag(LiveFunctionFragment.class.getName())).change2WayOnOffStatus();
            }
        });

        binding.snapshotLiveVideoLap.setOnClickListener(v -> {
            if (getSupportFragmentManager().findFragmentByTag(LiveFunctionFragment.class.getName()) != null) {
                ((LiveFunctionFragment) getSupportFragmentManager().findFragmentByTag(LiveFunctionFragment.class.getName())).snapshotPhoto();
            }
        });

        binding.alarmLap.setOnClickListener(v -> {
            if (getSupportFragmentManager().findFragmentByTag(LiveFunctionFragment.class.getName()) != null) {
                ((LiveFunctionFragment) getSupportFragmentManager().findFragmentByTag(LiveFunctionFragment.class.getName())).changeAlarmStatus();
            }
        });

        binding.recordingNormalLap.setOnClickListener(v -> {
            if (getSupportFragmentManager().findFragmentByTag(LiveFunctionFragment.class.getName()) != null) {
                ((LiveFunctionFragment) getSupportFragmentManager().findFragmentByTag(LiveFunctionFragment.class.getName())).setVideoRecordingStatus();
            }
        });

        // onProgressChanged forwards every step, whether from the user or set in code, so volume
        // follows the drag; the portrait bar is only synced when the drag ends.
        binding.volumeSeekBarLap.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (getSupportFragmentManager().findFragmentByTag(LiveFunctionFragment.class.getName()) != null) {
                    ((LiveFunctionFragment) getSupportFragmentManager().findFragmentByTag(LiveFunctionFragment.class.getName())).changeVolumeValue(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (getSupportFragmentManager().findFragmentByTag(LiveFunctionFragment.class.getName()) != null) {
                    LiveFunctionFragment fragment = (LiveFunctionFragment) getSupportFragmentManager().findFragmentByTag(LiveFunctionFragment.class.getName());
                    // keep the portrait volume bar in sync
                    fragment.videoControlBinding.volumeSeekBar.setProgress(seekBar.getProgress());
                }
            }
        });

        // Flips between original and fitted scale; the icon shows zoom_in while at original scale
        // and zoom_out otherwise.
        binding.zoomLap.setOnClickListener(v -> {
            isOriginalScale = !isOriginalScale;
            binding.livePlayer.changeViewScale(isOriginalScale);
            if (isOriginalScale) {
                binding.zoomLap.setImageResource(R.drawable.zoom_in);
            } else {
                binding.zoomLap.setImageResource(R.drawable.zoom_out);
            }
        });
    }

    /**
     * This activity is the single listener for the player's gestures, connection results and
     * playback state.
     */
    private void registerPlayerCallback() {
        binding.livePlayer.setGestureListener(CameraLivePage.this);
        binding.livePlayer.setConnectionEventListener(CameraLivePage.this);
        binding.livePlayer.setStateChangeListener(CameraLivePage.this);
    }

    /**
     * Saves a frame from the live video as the camera's icon for the main page. Both guards must
     * pass: onDrawStart is only set 200 ms after the first frame is drawn, and the camera must
     * have its update-icon flag at 1 with video playing.
     */
    public void setMainPageIcon() {
        // if there is not completed starting draw image(for example, BitmapFactory.decodeFile is slow), may cause black screen on main page
        if(!onDrawStart) {
            return;
        }

        // Determine whether the icon need to update
        if(null == liveCd || 1 != liveCd.getUpdateIcon() || !binding.livePlayer.isPlayingVideo()){
            return;
        }
        String path = liveCd.getPath() + "/camIcon.jpg";
        binding.livePlayer.takeIconPhoto(path);
    }

    /**
     * Reloads the camera by id so changes saved during this session, such as a new password, reach
     * the caller, then returns result code 1 with the converted data under "CameraData" and
     * finishes. It also runs from onStop, so any stop of this activity ends the page.
     */
    public void doExitEvent() {
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        CameraInfo currentCameraInfo = viewModel.getCameraInfoByCamId(liveCd.getCamId());
        bundle.putSerializable("CameraData", CameraInfoConverter.convertToCameraData(currentCameraInfo));
        intent.putExtras(bundle);
        CameraLivePage.this.setResult(1, intent);
        this.finish();
    }

    /**
     * Runs once, from the runnable posted by onDrawStart. Models 122, 202 and 210 hide the
     * landscape zoom button with INVISIBLE, so its space in the layout is kept. Models that
     * CameraUtils reports as mic-capable show mic and alarm in both layouts; the portrait ones
     * only if the fragment is present.
     */
    private void showSupportFunctions() {
        if(liveCd.getModel_id() == 122 || liveCd.getModel_id() == 202 || liveCd.getModel_id() == 210) {
            binding.zoomLap.setVisibility(View.INVISIBLE);
        }
        // Special function for new model
        if (CameraUtils.supportMicModel(liveCd.getModel_id())) {
            // Portrait
            if (getSupportFragmentManager().findFragmentByTag(LiveFunctionFragment.class.getName()) != null) {
                LiveFunctionFragment fragment = (LiveFunctionFragment) getSupportFragmentManager().findFragmentByTag(LiveFunctionFragment.class.getName());
                fragment.videoControlBinding.mic.setVisibility(View.VISIBLE);
                fragment.videoControlBinding.alarm.setVisibility(View.VISIBLE);
            }
            // Landscape
            binding.micLap.setVisibility(View.VISIBLE);
            binding.alarmLap.setVisibility(View.VISIBLE);
        }

        liveCd.getMute_status();
    }

    @Override
    public void onResume() {
        Log.e("CameraLivePage", "call onResume");
        super.onResume();
    }

    @Override
    public void onStart() {
        Log.e("CameraLivePage", "call onStart");
        super.onStart();
        // Registration here is paired with the unregister in onStop, so events reach
        // onMessageEvent only while the page is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        Log.e("CameraLivePage", "call onStop");
        super.onStop();
        // Leaving the screen, for example to the home screen or behind another activity, sets the
        // result and finishes this page instead of keeping it in the background.
        doExitEvent();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        Log.e("CameraLivePage", "call onDestroy");
        // Asks for portrait again while the activity is destroyed.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Same exit steps as the disconnect buttons, done before the default back handling.
        setMainPageIcon();
        doExitEvent();
        super.onBackPressed();
    }

    /**
     * Credentials and channel TWO must be set before startPlay. Stream index 0 is main and 1 is
     * sub. For cameras with both normal and mobile streams the stored value picks the stream:
     * stored 0 selects the sub stream (1), and any other value selects main (0). Normal-only
     * cameras always use main, and every other type uses sub.
     */
    private void setVideoPlayer() {
        binding.livePlayer.setPlayGatewayId(liveCd.getCamId(), liveCd.getPassword());
        binding.livePlayer.setPlayChannel(PlayChannel.TWO);
        if (CameraUtils.getStreamType(liveCd.getModel_id()) == CameraUtils.streamType.NORMAL_AND_MOBILE) {
            int streamingType = liveCd.getStreamingType();
            int mainStream = 0;
            int subStream = 1;
            if (streamingType == 0) {
                binding.livePlayer.setStreamingType(subStream);
            } else {
                binding.livePlayer.setStreamingType(mainStream);
            }
        } else if (CameraUtils.getStreamType(liveCd.getModel_id()) == CameraUtils.streamType.NORMAL) {
            binding.livePlayer.setStreamingType(0); // 0 = main stream, 1 = sub stream
        } else {
            binding.livePlayer.setStreamingType(1);
        }

        binding.livePlayer.startPlay();
    }

    /**
     * Reads the recording flag of events sent to this page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage eventMessage) {
        // Only events addressed to this class's name are handled.
        if (eventMessage.getReciveClass().equals(this.getClass().getName())) {
            eventMessage.getBoolean("recording");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // reset the zoom states and switch the layouts for the new orientation
        isDoubleTap = false;
        isOriginalScale = false;
        currentOrientation = getResources().getConfiguration().orientation;
        // Landscape hides the portrait title and bottom panel but does not show the landscape
        // bars; they appear through taps handled in onViewTap.
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) { // Set Full Screen !!!
            binding.titleLayout.setVisibility(View.GONE);
            binding.bottomFrameLayout.setVisibility(View.GONE);
            LogUtils.v(_TAG,"Landscape !!!");
        } else { // Portrait
            binding.titleLayout.setVisibility(View.VISIBLE);
            binding.bottomFrameLayout.setVisibility(View.VISIBLE);

            // INVISIBLE keeps the landscape bars' layout space while hiding them in portrait.
            binding.titleLayoutLap.setVisibility(View.INVISIBLE);     // disable lap title func button
            binding.controlFunctionLayoutLap.setVisibility(View.INVISIBLE);    // disable lap bottom func button
            LogUtils.v(_TAG,"Portrait !!!");

        }
        binding.zoomLap.setImageResource(R.drawable.zoom_out);
        binding.livePlayer.changeViewScale(false);
        binding.livePlayer.resetVideoView();

        super.onConfigurationChanged(newConfig);
    }

    /**
     * On phones in landscape each tap shows or hides the title and control bars together; portrait
     * taps and all tablet taps do nothing here.
     */
    @Override
    public void onViewTap(View view, float x, float y) {
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            if(!SplashScreen.isTablet) {
                // Landscape
                if (binding.titleLayoutLap.getVisibility() == View.VISIBLE) {
                    binding.titleLayoutLap.setVisibility(View.INVISIBLE);
                    binding.controlFunctionLayoutLap.setVisibility(View.INVISIBLE);
                } else {
                    binding.titleLayoutLap.setVisibility(View.VISIBLE);
                    binding.controlFunctionLayoutLap.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    /**
     * Portrait-only full-screen state flipped by double taps; cleared on rotation.
     */
    private boolean isDoubleTap = false;
    @Override
    public boolean onDoubleTap(View view, MotionEvent e) {
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            LogUtils.e(_TAG,"onDoubleTap: ORIENTATION_LANDSCAPE return...");
            return true;
        }
        if(!binding.livePlayer.hasVideoResolution()) {
            LogUtils.e(_TAG,"onDoubleTap: cannot get video resolution return...");
            return true;
        }
        isDoubleTap = !isDoubleTap;
        if(isDoubleTap){
            binding.titleLayout.setVisibility(View.GONE);
            binding.bottomFrameLayout.setVisibility(View.GONE);
        }else{
            binding.titleLayout.setVisibility(View.VISIBLE);
            binding.bottomFrameLayout.setVisibility(View.VISIBLE);
            binding.livePlayer.resetVideoView();
        }
        return false;
    }

    /**
     * Runs checks in order: a camera still on the generic default password gets the change prompt,
     * otherwise a firmware prompt may appear, never both on one connection. In either case the
     * fragment is told about the connection 100 ms later.
     */
    @Override
    public void onConnectSuccess(int channel) {
        Log.e("oliver","onConnectSuccess channel = "+ channel);
        // The stored password is decrypted here before being compared with the plain-text default.
        String ipcPWString = AESUtils.encryptDecryptString(liveCd.getPassword());
        //Detects if the password is the generic default password, otherwise checks for a firmware update.
        if (ipcPWString.equals(GEN_DEFAULT_PASSWORD)) {
            showPasswordDefalutDialog(R.string.lvideo_for_gen_change_pw_gen);
            // Remembered so showChangePWDialog refuses the same default as the new password.
            defalutPassword = GEN_DEFAULT_PASSWORD;
        } else if(firmwareUpgradeParser.canUpdateFW(liveCd.getClientModelID(),String.valueOf(liveCd.getFirmware_version())))
        {
            // The prompt only appears while reminders are still enabled for this camera;
            // cancelling turns them off, so it is not shown again.
            if(viewModel.getFwRemind(liveCd.getCamId())) {
                new FirmwareUpgradeHelper(CameraLivePage.this, liveCd.getCamId(),new FirmwareUpgradeHelper.onCallBack() {
                    @Override
                    public void upgradeFinish() {
                        Log.e("oliver","call upgrade finish callBack");
                        // update the new version so that the message will show only once
                        viewModel.updateFwVer(liveCd.getCamId(),firmwareUpgradeParser.getNewFWVersion(liveCd.getClientModelID()));

                        finish();
                    }

                    @Override
                    public void pressCancel() {
                        viewModel.disableFwRemind(liveCd.getCamId());
                    }
                });
            }
        }

        // notify the function fragment after a short delay
        binding.getRoot().postDelayed(()-> {
            if (getSupportFragmentManager().findFragmentByTag(LiveFunctionFragment.class.getName()) != null) {
                LiveFunctionFragment fragment = (LiveFunctionFragment) getSupportFragmentManager().findFragmentByTag(LiveFunctionFragment.class.getName());
                fragment.onConnectSuccess(channel);
            }
        }, 100);
    }

    /**
     * Maps the camera's failReason code to a message. For example, 1 gives the password-error
     * text, which showFailDialog recognises and turns into a re-entry dialog. Code 26 returns
     * early to the account dialog instead. Codes 15 and 27 share the access-denied text, and 7 or
     * any unlisted code gives the generic connection-failed text.
     */
    @Override
    public void onConnectFail(int channel, CameraFailReasonParseData failData) {
        Log.e("oliver","onConnectFail failReason = "+failData.failReason);
        int stringId = 0;
        switch (failData.failReason){
            case 1:
                stringId = R.string.lvideo_password_error;
                break;
            case 2:
                stringId = R.string.lvideo_user_full;
                break;
            case 3:
                stringId = R.string.lvideo_subcamera_offline;
                break;
            case 26:
                showAccountErrorDialog();
                return;
            case 15:
            case 27:
                stringId = R.string.lvideo_access_denied;
                break;
            case 7:
            default:
                stringId = R.string.lvideo_connection_failed;
                break;
        }
        showFailDialog(getResources().getString(stringId));
    }

    @Override
    public void onVideoDisconnect(int channel) {
        // No disconnect dialog while fwUpGradeing is true.
        if(!fwUpGradeing)
            showFailDialog(getResources().getString(R.string.disconnect));
    }

    /**
     * The fragment reference is taken now and used 200 ms later, so the temperature view gets the
     * values after that delay.
     */
    @Override
    public void onTemperatureUpdate(int channel, boolean isFahrenheit, int temperature_camera, int humidity_camera, int temperature_infrared) {
        // The fragment should be display the temperature view.
        if (getSupportFragmentManager().findFragmentByTag(LiveFunctionFragment.class.getName()) != null) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(LiveFunctionFragment.class.getName());
            final int SHOW_TEMPERATURE_DELAY_MS = 200;
            binding.livePlayer.postDelayed(()->((LiveFunctionFragment) fragment).onTemperatureUpdate(channel, isFahrenheit, temperature_camera, humidity_camera, temperature_infrared),SHOW_TEMPERATURE_DELAY_MS);
        }
    }

    /**
     * Becomes true 200 ms after the first drawn frame; setMainPageIcon refuses to capture an icon
     * until then.
     */
    boolean onDrawStart = false;

    // once the first frame is drawn, hide the loading views, show the supported functions and allow rotation
    @Override
    public void onDrawStart(int channel) {
        if (isFinishing())
            return;
        if (binding.livePlayer.getVideoResolution() == null) {
            return;
        }
        // A reported height of 1088 is passed on as 1080, so a 1920x1088 stream is shown to the
        // fragment as 1920x1080; the width is read again inside the posted runnable.
        int height = binding.livePlayer.getVideoResolution().height;
        // treat a height of 1088 as 1080
        if (height == 1088) {
            height = 1080;
        }
        if (getSupportFragmentManager().findFragmentByTag(LiveFunctionFragment.class.getName()) != null) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(LiveFunctionFragment.class.getName());
            int finalHeight = height;
            // View.post runs these view changes on the main thread: the placeholder layers go
            // away, the model-specific buttons appear, and rotation follows the sensor from then
            // on.
            binding.livePlayer.post(()->{
                binding.blurview.setVisibility(View.GONE);
                binding.loading.setVisibility(View.GONE);
                binding.maskView.setVisibility(View.GONE);
                ((LiveFunctionFragment) fragment).setResolution(binding.livePlayer.getVideoResolution().width, finalHeight);
                showSupportFunctions();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            });
            final int ENABLE_REVERSE_ORIENTATION_TIME_MS = 200;

            binding.livePlayer.postDelayed(()->{
                onDrawStart = true;
            },ENABLE_REVERSE_ORIENTATION_TIME_MS);
        }
    }

    /**
     * Maps the measured frame rate for the current play channel to one of five status icons,
     * updating the portrait and landscape images together. The rate is compared with the
     * configured fps capped at 15.
     */
    public void setFpsImage() {
        // A setting of 0 counts as no fixed rate, and a measured 0 as no reading; either case
        // shows the middle icon.
        boolean isFixedFPS = binding.livePlayer.getFpsSettings() != 0;
        boolean cantGetFPS = NativeGSSc.fpsValue[binding.livePlayer.getPlayChannel()] == 0;
        if (isFixedFPS && !cantGetFPS) {
            float nowFPS = NativeGSSc.fpsValue[binding.livePlayer.getPlayChannel()];
            int fpsSettings = binding.livePlayer.getFpsSettings();
            // Example: setting 20 caps to 15; a measured 9 fps gives 9 / 15 * 100 = 60, which
            // falls in the 50 to 75 band and picks status_3, while 15 fps or more gives 100 and
            // status_1.
            float fpsUpper = fpsSettings <= 15?fpsSettings:15;
            float fpsCount = nowFPS / fpsUpper * 100.f;
            // set FPS icon
            if (fpsCount < 25) {
                binding.fpsCountImg.setImageResource(R.drawable.icon_connection_status_5_vertical);
                binding.fpsCountImgLap.setImageResource(R.drawable.icon_connection_status_5_vertical);
            } else if (fpsCount >= 25 && fpsCount < 50) {
                binding.fpsCountImg.setImageResource(R.drawable.icon_connection_status_4_vertical);
                binding.fpsCountImgLap.setImageResource(R.drawable.icon_connection_status_4_vertical);
            } else if (fpsCount >= 50 && fpsCount < 75) {
                binding.fpsCountImg.setImageResource(R.drawable.icon_connection_status_3_vertical);
                binding.fpsCountImgLap.setImageResource(R.drawable.icon_connection_status_3_vertical);
            } else if (fpsCount >= 75 && fpsCount < 100) {
                binding.fpsCountImg.setImageResource(R.drawable.icon_connection_status_2_vertical);
                binding.fpsCountImgLap.setImageResource(R.drawable.icon_connection_status_2_vertical);
            } else if (fpsCount >= 100) {
                binding.fpsCountImg.setImageResource(R.drawable.icon_connection_status_1_vertical);
                binding.fpsCountImgLap.setImageResource(R.drawable.icon_connection_status_1_vertical);
            }
        } else {
            // non-fixed frame rate, always display three-star
            binding.fpsCountImg.setImageResource(R.drawable.icon_connection_status_3_vertical);
            binding.fpsCountImgLap.setImageResource(R.drawable.icon_connection_status_3_vertical);
        }

    }

    /**
     * Pauses the video while the user is asked to change the default password. Admin credentials
     * come from the camera's saved account when both parts exist; otherwise AccountDialog asks for
     * them, passing the typed values through encryptDecryptString. Cancelling there leaves the
     * page with the result.
     */
    private void showPasswordDefalutDialog(int stringId) {
        binding.livePlayer.pause();
        MsgDialog dialog = new MsgDialog(CameraLivePage.this, R.string.lvideo_for_gen_change_pw_title, stringId, false, R.string.ok, (dialog1, which) -> {
            showKeyboard();
            if (liveCd.getSave_account() != null && liveCd.getSave_password() != null) {
                Admin_data[0] = liveCd.getSave_account();
                Admin_data[1] = liveCd.getSave_password();
                showChangePWDialog();
            } else {
                final Dialog popUp = new AccountDialog(CameraLivePage.this, new AccountDialog.Callback() {
                    @Override
                    public void onPositiveButton(String userID, String password) {
                        Admin_data[0] = AESUtils.encryptDecryptString(userID);
                        Admin_data[1] = AESUtils.encryptDecryptString(password);
                        showChangePWDialog();

                    }

                    @Override
                    public void onNegativeButton() {
                        doExitEvent();
                    }
                })
                        .createDialog();
                popUp.show();
            }
        });

        dialog.Show();
    }

    /**
     * Only this field is trimmed; the confirmation is compared as typed, so trailing spaces in it
     * make the two values differ.
     */
    String new_IPCPW; //new IPC password
    String new_IPCPW_confirm = "";
    /**
     * Validates the new video password in order: empty, longer than 18 characters in either field,
     * then match. A matching value that differs from the remembered default goes to the
     * view-model, whose outcome arrives through the observers set in onCreate. Each warning's OK
     * button shows the keyboard and reopens this dialog, so the user loops until a valid entry or
     * cancel.
     */
    public void showChangePWDialog(){
        LayoutInflater adbInflater = LayoutInflater.from(this);
        @SuppressLint("InflateParams") View eulaLayout = adbInflater.inflate(R.layout.set_password_dialog, null);
        final EditText new_password = eulaLayout.findViewById(R.id.set_ipcam_password);
        final EditText confirm_password = eulaLayout.findViewById(R.id.set_ipcam_password_confirm);

        new AlertDialogiOSLike(this)
                .setView(eulaLayout)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    new_IPCPW = new_password.getText().toString().trim();
                    new_IPCPW_confirm = confirm_password.getText().toString();
                    // Example: a 19-character entry fails the length check even when both fields
                    // match.
                    if(new_IPCPW.length() == 0) {
                        MsgDialog msgDialog = new MsgDialog(CameraLivePage.this, R.string.warning, R.string.admin_video_pw_not_empty, false, R.string.ok, (dialog13, which13) -> {
                            showKeyboard();
                            showChangePWDialog();
                        });
                        // Showing a dialog after the activity's window is gone throws
                        // BadTokenException; it is logged instead of ending the app.
                        try {
                            msgDialog.Show();
                        } catch (WindowManager.BadTokenException e) {
                            Log.i("CameraLivePage", "BadTokenException" + e);
                        }
                    } else if(new_IPCPW.length() > 18 || new_IPCPW_confirm.length() > 18) {
                        MsgDialog msgDialog = new MsgDialog(CameraLivePage.this, R.string.warning, R.string.admin_video_pw_too_long, false, R.string.ok, (dialog12, which12) -> {
                            showKeyboard();
                            showChangePWDialog();
                        });
                        try {
                            msgDialog.Show();
                        } catch (WindowManager.BadTokenException e) {
                            Log.i("CameraLivePage", "BadTokenException" + e);
                        }

                    } else if (new_IPCPW.equals(new_IPCPW_confirm) && !new_IPCPW.equals(defalutPassword)){
                        // Admin_data must already hold the account at index 0 and the password at
                        // index 1.
                        viewModel.setChangeVideoPassword(liveCd.getCamId(),Admin_data[0],Admin_data[1],new_IPCPW);
                    } else if (new_IPCPW.equals(GEN_DEFAULT_PASSWORD)) {
                        MsgDialog msgDialog = new MsgDialog(CameraLivePage.this, R.string.warning, R.string.gen_please_change_password_to_something_other_tnan, false, R.string.ok, (dialog14, which14) ->{
                                showKeyboard();
                                showChangePWDialog();
                            });
                        try {
                            msgDialog.Show();
                        } catch (WindowManager.BadTokenException e) {
                            Log.i("CameraLivePage", "BadTokenException" + e);
                        }
                } else if (new_IPCPW.equals(LOREX_DEFAULT_PASSWORD)) {
                        MsgDialog msgDialog = new MsgDialog(CameraLivePage.this, R.string.warning, R.string.admin_login_pwConfirm_error, false, R.string.ok, (dialog1, which1) ->{
                            showKeyboard();
                            showChangePWDialog();
                        });
                        try {
                            msgDialog.Show();
                        } catch (WindowManager.BadTokenException e) {
                            Log.i("CameraLivePage", "BadTokenException" + e);
                        }
                } else {
                        MsgDialog msgDialog = new MsgDialog(CameraLivePage.this, R.string.warning, R.string.admin_login_pwConfirm_error, false, R.string.ok, (dialog1, which1) ->{
                            showKeyboard();
                            showChangePWDialog();
                        });
                        try {
                            msgDialog.Show();
                        } catch (WindowManager.BadTokenException e) {
                            Log.i("CameraLivePage", "BadTokenException" + e);
                        }
                    }
                    // hide the soft keyboard
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(new_password.getWindowToken(), 0);
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(new_password.getWindowToken(), 0);
                System.runFinalization();
                Runtime.getRuntime().gc();
                System.gc();
                // Cancelling ends the page without changing the password.
                finish();
                })
                .create().show();
    }

    private void retryChangePWDialog(DialogInterface dialogInterface, int i) {
        showKeyboard();
        showChangePWDialog();
    }

    public SVLivePlayer getLivePlayer() {
        return binding.livePlayer;
    }

    /**
     * Index 0 holds the admin account and index 1 its password, filled from saved data or
     * AccountDialog before showChangePWDialog uses them.
     */
    String[] Admin_data = new String[2];
    String defalutPassword = "";
    boolean fwUpGradeing = false;
    /**
     * Picks the dialog by comparing the message text: the password-error text opens
     * ChangeErrorPWDialog, any other text opens an OK-only alert whose button finishes the page.
     */
    private void showFailDialog(String errorText) {
        AlertCustomDialog alert = new AlertCustomDialog(CameraLivePage.this);
        alert.setMessage(errorText);
        alert.setCancelButtonGone();
        alert.setPositiveButton(R.string.ok, (v, which) -> finish());
        if(errorText.equals(getString(R.string.lvideo_password_error))){
            if(!CameraLivePage.this.isFinishing()) {
                ChangeErrorPWDialog changeErrorPWDialog = new ChangeErrorPWDialog(this, new ChangeErrorPWDialog.Callback() {
                    @Override
                    public void onPositiveButton(String videoPassWord) {
                        // The entered password goes through encryptDecryptString before being
                        // stored by camera id, matching how onConnectSuccess decrypts the stored
                        // value.
                        String videoPassWordAESDecoder = AESUtils.encryptDecryptString(videoPassWord.getBytes());
                        viewModel.updateVideoPasswordByCamId(liveCd.getCamId(),videoPassWordAESDecoder);
                        Bundle bundle = new Bundle();
                        Intent mIntent = new Intent();
                        // The result here is built from the in-memory liveCd rather than a fresh
                        // lookup as in doExitEvent.
                        CameraInfo updateCameraInfo = liveCd;
                        bundle.putSerializable("CameraData",CameraInfoConverter.convertToCameraData(updateCameraInfo));
                        mIntent.putExtras(bundle);
                        CameraLivePage.this.setResult(1, mIntent);
                        finish();

                    }

                    @Override
                    public void onNegativeButton() {
                        finish();
                    }
                });
                changeErrorPWDialog.createDialog();
                changeErrorPWDialog.show();
            }
        } else {
            // check the view is going to finished or not
            if(!CameraLivePage.this.isFinishing() || !isDestroyed()) {
                alert.create().show();
            }
        }
    }

    private void openTroubleshootingHelp(DialogInterface dialog, int button) {
        finish();
        final String url = "https://help.example/cgi/help/trouble/index.cgi?c=zoom&pk=10";
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }

    /**
     * Toggles the soft keyboard with a forced show so it is up when the next password dialog
     * opens.
     */
    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Every exit, including onCreate's early return and the dialog callbacks, goes through here
     * and gets the slide-out animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_out_right_newpage, R.anim.slide_out_right_outpage);
    }

    /**
     * Required by the player listener interfaces; these events need no action on this page.
     */
    @Override
    public void onInitCodecError(int channel) {
    }

    @Override
    public void onStopFinish(int channel) {
    }

    @Override
    public void onTimeOut(int channel) {
    }

    @Override
    public void onFileFinish(int channel) {

    }

    @Override
    public void onTimeout(int channel) {
    }

    @Override
    public void onWaitData(int channel) {
    }


    /**
     * Shown for failReason 26. After the message is acknowledged, it asks for admin credentials
     * and continues to the change-password dialog, or leaves the page with the result if
     * cancelled.
     */
    private void showAccountErrorDialog() {
        String message = getResources().getString(R.string.usernameerror);
        String title = getResources().getString(R.string.error);
        MessageDialog messageDialog = new MessageDialog(CameraLivePage.this,title,message);
        messageDialog.setCallback(new MessageDialog.Callback(){

            @Override
            public void onButtonClick(int value) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                final Dialog popUp = new AccountDialog(CameraLivePage.this, new AccountDialog.Callback(){
                    @Override
                    public void onPositiveButton(String userID, String password) {
                        Admin_data[0] = AESUtils.encryptDecryptString(userID);
                        Admin_data[1] = AESUtils.encryptDecryptString(password);
                        showChangePWDialog();

                    }

                    @Override
                    public void onNegativeButton() {
                        doExitEvent();
                    }
                }).createDialog();
                popUp.show();
            }

        });
        messageDialog.show();
    }
}
