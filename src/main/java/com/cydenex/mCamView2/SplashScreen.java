/*
 * Launch screen that sets up shared app state and then hands off to the next activity. onCreate
 * sets orientation and layout, then fills public static fields through regitstrationId: the FCM
 * token, the device id and the Exynos CPU flag. It starts the network check, copies push extras
 * into HdIntent, and runs one Realm transaction that flags cameras for a firmware check, migrates
 * doorbell push once and clears cached command tables. It then stores the screen size and either
 * asks for storage permission or posts defaultRun after _splashTime; a grant in
 * onRequestPermissionsResult posts the same runnable, which picks the next screen and finishes
 * this one.
 */
package com.cydenex.mCamView2;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.iid.FirebaseInstanceId;
import com.cydenex.GSSc.GSScNativeManager;
import com.cydenex.mCamView2.FermaxHd.GatewayListActivity;
import com.cydenex.utility.AppErrorReporter;
import com.cydenex.utility.AppUtils;
import com.cydenex.utility.AutoFirmwareUpgarde.FirmwareUpgradeParser;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.LogUtils;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.SelectSubCameraInfo;
import com.cydenex.viewmodel.models.device.CmdClassInfo;
import com.cydenex.viewmodel.models.scene.SceneCmdClass;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.IOException;

public class SplashScreen extends Activity{

	/**
	 * Compile-time constant build flags, so any branch on them is fixed at build time; only
	 * is_Gen_Zplus, is_Custom_Add_Cam, is_Custom_Add_Device and is_Custom_HomeMode are true.
	 */
	public static final boolean is_use_HD = false;

	public static final boolean is_Privacy = false;

	public static final boolean is_Gen = false;
	public static final boolean is_Gen_Zplus = true;
	public static final boolean is_EU_Zplus = false;
	public static final boolean is_Pci_Zplus = false;

	public static final boolean is_YesCamView = false;

	public static final boolean is_PCI = false;

	public static final boolean is_Zwave = false;

	public static final boolean is_Haier = false;
	public static final boolean is_Lega = false;
	public static final boolean is_GTC = false;
	public static final boolean is_Eminent = false;

	public static final boolean is_KaGa = false;

	public static final boolean is_EzTech = false;


	public static final boolean is_JSS = false;

	public static final boolean is_AGCam = false;

	public static final boolean is_Jensen = false;
	public static final boolean is_iCare = false;
	public static final boolean is_YesView = false;
	public static final boolean is_LorexPing = false;
	public static final boolean is_Solid = false;
	public static final boolean is_Monocam = false;
	public static final boolean is_POMview = false;
	public static final boolean is_Prolink = false;
	public static final boolean is_Custom_Add_Cam = true;
	public static final boolean is_Custom_Add_Device = true;
	public static final boolean is_Custom_HomeMode = true;
	
	/**
	 * Delay in milliseconds before defaultRun runs. It is used both right after onCreate and after
	 * the storage permission is granted, so the splash shows for 3.2 s on either path.
	 */
	protected int _splashTime = 3200;
	/**
	 * Replaced by a fresh set each time initAnimation runs, so this first instance is only a
	 * placeholder.
	 */
	private AnimatorSet mAnimatorSet = new AnimatorSet();
	private ObjectAnimator mScaleXDevice;
	private ObjectAnimator mScaleYDevice;
	String run_directions;
	private Intent HdIntent;
	/**
	 * Becomes true as soon as onCreate runs and is never reset here.
	 */
	public static boolean run_splash = false;
	public static String deviceId = "";
	/**
	 * Filled asynchronously by the FCM success listener in regitstrationId, so it can still hold
	 * its initial value after onCreate returns.
	 */
	public static String registrationId = "";
	/**
	 * Starts true and is cleared by regitstrationId when no Google service is found; onCreate
	 * reads it only after that call.
	 */
	public static boolean hasGoogleService = true;
	public static boolean showBuildTimeString = false;
	public static boolean pauseLocalSearch = false;

	public static ProcessKiller psKiller;
	private static final String _TAG = "mCamView-splash";
	
	/**
	 * Screen size in pixels from the default display, set in onCreate; it stays zero until then.
	 */
	public static int mobileHeight = 0;
	public static int mobileWidth = 0;

	/**
	 * Created during construction on the main thread, so runnables posted to it, such as
	 * defaultRun, run on the main thread.
	 */
	private Handler animationSplash = new Handler();

	public static volatile boolean NativeGSSc_is_running = false;

	public static boolean end_6039_thread = false;
	public static boolean isTablet=false;
	public static boolean isFermaxCustomTablet=false;
	public static boolean isSamsungExynos = false;
	/**
	 * Request code for the storage permission; the retry in the denial dialog passes the literal
	 * 100, which lands back in the same case.
	 */
	private static final int WRITE_EXTERNAL_STORAGE = 100;
	/**
	 * Because this starts true, the CrashHandler install in onCreate (and in StartTime2Activity)
	 * is skipped unless the flag is changed first.
	 */
	public static boolean disable_chash_handle =true;
	String language;
	RelativeLayout customLogo;
	ImageView customLogoImg;
	ImageView customization;
	RelativeLayout poppLogo;
	RelativeLayout mationLogo;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		AppUtils.mContext1 = getApplicationContext();
		// isTablet chooses both the orientation here and, in defaultRun, whether the gateway list
		// or the camera list opens next.
		if (isTablet){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(R.layout.splash);
		
		FirmwareUpgradeParser.getInstance().downloadChangeModelFormJson();		
		run_splash = true;
		// Installs the process-wide handler only when crash handling is not disabled.
		if (!SplashScreen.disable_chash_handle) {
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		}

		// The FCM keep timer is cancelled first and restarted below only when hasGoogleService is
		// still true. regitstrationId must run before that check because it is what clears the
		// flag.
		AppUtils.cancelTimerForKeepFCM(this);

		language = getResources().getConfiguration().locale.getLanguage();
		LogUtils.i(SplashScreen._TAG, "language "+language);

		customization = (ImageView) findViewById(R.id.customization_pic);
		poppLogo = (RelativeLayout) findViewById(R.id.popp_home_logo);
		mationLogo = (RelativeLayout) findViewById(R.id.mation_logo);
		customLogo = (RelativeLayout) findViewById(R.id.customLogo);
		customLogoImg = (ImageView) findViewById(R.id.customLogoImg);

		regitstrationId();
		if (hasGoogleService) {
			AppUtils.setTimerForKeepFCM(this);
		}

		checkConnectNetworkType();

		Bundle bundle = getIntent().getExtras();
		HdIntent = new Intent();
		// Push extras are copied only when isHdPush is true. HdIntent is launched only on the
		// tablet path of defaultRun, so only GatewayListActivity receives them.
		if (bundle != null && bundle.getBoolean("isHdPush", false)) {
			Log.e("DevTest", "bundle isHdPush");
			HdIntent.putExtras(bundle);
		}

		// Mark cameras for firmware upgrade check, migrate doorbell push flags and clear cached command data
        Realm realm = Realm.getDefaultInstance();
        // executeTransaction commits every change below together, or none if the block throws.
        // Cameras whose isNeedToFWUpgrade is 0 are set to 1 so they are checked again.
        realm.executeTransaction(itrealm -> {
            RealmResults<CameraInfo> camFwUpgrade = itrealm.where(CameraInfo.class).equalTo("isNeedToFWUpgrade",
                    0).findAll();
            if (camFwUpgrade.size() > 0) {
                for (CameraInfo info : camFwUpgrade) {
                    info.setIsNeedToFWUpgrade(1);
                }
            }

            // The doorbell migration runs once: the saved flag skips it on later launches. Bit 2
            // of push_event turns doorbell push on; for example, push_event 3 (binary 11) enables
            // it and 1 does not.
            if (!AppUtils.isApplyDoorbellPush(SplashScreen.this)) {
                RealmResults<CameraInfo> camFwDoor = itrealm.where(CameraInfo.class).findAll();
                if (camFwDoor.size() > 0) {
                    for (CameraInfo info : camFwDoor) {
                        if ((info.getPush_event() & 2) == 2) {
                            info.setIsEnableDoorbellPush(1);
                        }
                    }
                }
                AppUtils.saveApplyDoorbellPush(SplashScreen.this);
            }

            // Cached command, scene command and selected sub-camera rows are wiped on every
            // launch, so these tables start empty for each session.
            itrealm.where(CmdClassInfo.class).findAll().deleteAllFromRealm();

            itrealm.where(SceneCmdClass.class).findAll().deleteAllFromRealm();

            itrealm.where(SelectSubCameraInfo.class).findAll().deleteAllFromRealm();
        });
        // executeTransaction runs synchronously on this thread, so the instance can be closed once
        // it returns.
        realm.close();

		DisplayMetrics dMatrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dMatrics);

		mobileWidth = dMatrics.widthPixels;
		mobileHeight = dMatrics.heightPixels;


		handleSplashImage();


		AppUtils.saveAppFirstRunTime(this);
		AppUtils.saveRateAppLaterTime(this);

		//判断权限是否已经同意，
		int write_external_storage = ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE);

		// Without the storage permission, navigation waits for onRequestPermissionsResult. Only an
		// already granted permission schedules defaultRun directly here.
		if (write_external_storage != PackageManager.PERMISSION_GRANTED){
			ActivityCompat.requestPermissions(this,new String[]{
			Manifest.permission.WRITE_EXTERNAL_STORAGE},WRITE_EXTERNAL_STORAGE);
		}else {
			animationSplash.postDelayed(defaultRun, _splashTime);
		}

		Log.d("DevTest", "SplashScreen checkIsInDarkMode: "+ AppUtils.checkIsInDarkMode(this));
	}

	/**
	 * Records the current network type, then starts the ongoing connectivity check.
	 */
	private void checkConnectNetworkType() {
		CheckInternet.getInstance().checkActiveNetType(this);
		CheckInternet.getInstance().startCheck(this);
	}

	/**
	 * Shows the animIcon view and starts the zoom animation, whose end listener then decides the
	 * next screen.
	 */
	private Runnable animationRun =() -> {
		ImageView image_launch = (ImageView) findViewById(R.id.animIcon);
		image_launch.setVisibility(View.VISIBLE);
		initAnimation(image_launch);
	};

	/**
	 * A first install or an app update opens New_directions and saves both markers, so the next
	 * launch goes to the list screen. Otherwise a tablet opens GatewayListActivity with HdIntent's
	 * push extras, and other devices open ZwaveSortCameraListActivity. finish removes the splash
	 * from the back stack.
	 */
	private Runnable defaultRun =() -> {

		boolean isFistInstall = AppUtils.isFistInstall(SplashScreen.this);
		boolean isAppUpdate = AppUtils.isAppUpdate(SplashScreen.this);
		if(isFistInstall || isAppUpdate){
			AppUtils.saveFirstInstall(SplashScreen.this);
			AppUtils.saveAppVison(SplashScreen.this);
			Intent intent = new Intent(SplashScreen.this,New_directions.class);
			startActivity(intent);
		}else{
			if(isTablet){

				HdIntent.setClass(SplashScreen.this,GatewayListActivity.class);
				startActivity(HdIntent);
			}else {
				Intent intent = new Intent(SplashScreen.this,ZwaveSortCameraListActivity.class);
				startActivity(intent);
			}

		}
		finish();
	};
	/**
	 * Scales the icon from 1x to 50x on both axes together after a 2000 ms delay over 2000 ms, so
	 * navigation happens about 4 s after start. An Animator cancel also calls onAnimationEnd, so a
	 * cancelled run still navigates to the Abus screens.
	 */
	private void initAnimation(ImageView image_launch)
	{
		mScaleYDevice = ObjectAnimator.ofFloat(image_launch, "scaleY", 1.0f, 50f);
		mScaleYDevice.setInterpolator(new LinearInterpolator());
		mScaleXDevice = ObjectAnimator.ofFloat(image_launch, "scaleX", 1.0f, 50f);
		mScaleXDevice.setInterpolator(new LinearInterpolator());
		mAnimatorSet = new AnimatorSet();
		mAnimatorSet.playTogether(mScaleXDevice,mScaleYDevice);
		mAnimatorSet.setStartDelay(2000);
		mAnimatorSet.setDuration(2000);
		mAnimatorSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationCancel(Animator animation) {
				super.onAnimationCancel(animation);
				LogUtils.i("DevTest", "onAnimationCancel: call");
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				LogUtils.i("DevTest", "onAnimationEnd: call");
				boolean isFistInstall = AppUtils.isFistInstall(SplashScreen.this);
				boolean isAppUpdate = AppUtils.isAppUpdate(SplashScreen.this);
				if(isFistInstall || isAppUpdate){
					AppUtils.saveFirstInstall(SplashScreen.this);
					AppUtils.saveAppVison(SplashScreen.this);
					Intent intent = new Intent(SplashScreen.this,AbusDirectionPage.class);
					startActivity(intent);
				}else{
					Intent intent = new Intent(SplashScreen.this,AbusCameraListActivity.class);
					startActivity(intent);
				}
				finish();
			}

			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
			}
		});
		mAnimatorSet.start();
	}

	/**
	 * On a grant, a running GSSc is stopped and restarted with a 1.5 s pause; the sleep blocks the
	 * thread delivering this result. defaultRun is then scheduled as on the direct path.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode){
			case WRITE_EXTERNAL_STORAGE:
				// An empty grantResults, as after an interrupted request, counts as a denial.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
					LogUtils.e(_TAG, "onRequestPermissionsResult  WRITE_EXTERNAL_STORAGE = 同意");

					if (GSScNativeManager.getInstance().isRunning()) {
						GSScNativeManager.getInstance().stopGSSc();
						try {
							Thread.sleep(1500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						GSScNativeManager.getInstance().startGSSc();
					}
					animationSplash.postDelayed(defaultRun, _splashTime);
				}else{
					LogUtils.e(_TAG, "onRequestPermissionsResult  WRITE_EXTERNAL_STORAGE = 不同意");
					// On denial, OK asks again while Android still allows a rationale. Once the
					// user has chosen not to be asked again, a second dialog sends them to the
					// app's settings page and closes the splash. Cancel or dismissing the dialog
					// also closes it without navigating.
					new AlertCustomDialog(this).setTitle(R.string.warning).setMessage(R.string.permission_msg)
							.setPositiveButton(R.string.ok, (dialog, which) -> {
								if (ActivityCompat.shouldShowRequestPermissionRationale(SplashScreen.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
									ActivityCompat.requestPermissions(SplashScreen.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
								} else {
									new AlertCustomDialog(SplashScreen.this).setTitle(R.string.warning).setMessage(R.string.permission_intent_msg)
											.setPositiveButton(R.string.ok, (dialog1, which1) -> {
												Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
												localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
												startActivity(localIntent);
												finish();
											})
											.setCancelButtonGone()
											.create().show();
								}
							})
							.setNegativeButton(R.string.cancel, (dialog, which) -> {
								finish();
							})
							.overrideCustomCancelListener(dialog -> {
								finish();
							})
							.create().show();

				}
				break;
		}
		super.onRequestPermissionsResult(requestCode,permissions,grantResults);
	}

	/**
	 * Sets isSamsungExynos when the CPU info text contains "exynos" in any letter case. It then
	 * requests the FCM token only when Google service is present and finally stores the device id.
	 */
	private void regitstrationId() {
		String CPUInfo = AppUtils.ReadCPUInfo();
		if (CPUInfo.toLowerCase().contains("exynos")) {
			isSamsungExynos = true;
			Log.d("DevTest", "getDeviceInformation: is Samsung EXYNOS CPU...");
		}
		
		if (AppUtils.checkHasGoogleService(this)) {
			AppErrorReporter.reportLog("Has found Google service...");
			// The token arrives later on the success listener. No failure listener is attached, so
			// on failure registrationId keeps its previous value.
			FirebaseInstanceId.getInstance().getInstanceId()
					.addOnSuccessListener(instanceIdResult -> {
						registrationId = instanceIdResult.getToken();
						AppErrorReporter.reportLog("Get FCM push token:" + registrationId);
					});
		} else {
			hasGoogleService = false;
			AppErrorReporter.reportLog("Not found Google service...");
		}

		deviceId = AppUtils.getAppMixDeviceUdid(this);
		AppErrorReporter.reportLog("Get deviceId:" + deviceId);
	}

	private void handleSplashImage() {
	}

	/**
	 * Describes the "camList" table of mCamView.db at version 2: the column names and the type
	 * strings pair by index, 28 each, for example f_camId with "text  PRIMARY KEY" and
	 * f_updateIcon with "integer default 1".
	 */
	private void upgradeDB2Realm() {
		String tables[] = {"camList"};
		String[][] clolumns = {{"f_HomeId", "f_camId", "f_camName", "f_password", "f_streamingType", "f_updateIcon",
				"f_saveAdmin", "f_savaAccount", "f_savaPassword", "f_registrationId", "f_push_trigger",
				"f_support_sdCard", "f_support_speaker", "f_speaker_volume", "f_function_bits_0", "f_function_bits_1",
				"f_function_bits_2", "f_function_bits_3", "f_function_bits_4", "f_function_bits_5", "f_function_bits_6",
				"f_temperature_scale", "f_lorex_mute_status", "f_jss_live_alarm_status", "f_modelId", "f_is_use_gallery",
				"f_home_alarm_status","f_privacy_mode"}};
		String[][] clolumns_varType = {{"text", "text  PRIMARY KEY", "text", "text", "integer default 0", "integer default 1",
				"integer default 0", "text", "text", "text", "integer", "integer", "integer", "integer", "integer",
				"integer", "integer", "integer", "integer", "integer", "integer", "integer", "integer",
				"integer", "integer", "integer", "integer", "integer"}};
		MySQLiteOpenHelper upgradehelper = new MySQLiteOpenHelper(this, "mCamView.db", null, 2, tables, clolumns, clolumns_varType);
		upgradehelper.select(tables[0], new String[]{"*"}, null, null, null, null, null);

	}


	/**
	 * Creates a ProcessKiller for this package and starts GSSc only when killProcess reports
	 * success. A false result or an exception is logged, and GSSc is not started.
	 */
	private void loadGssc()
	{
		LogUtils.i("mCamView-splash", "loadGssc: start");

		// Kill any existing GSSc process before starting a new one
		psKiller = new ProcessKiller(getPackageName(), getApplicationContext());

		try {
			if (psKiller.killProcess(getApplicationContext(), 3))
			{
				// Init GSSc
				GSScNativeManager.getInstance().startGSSc();
				return;
			}
			LogUtils.e("mCamView-splash", "failed kill");
		} catch (IOException e) {
			LogUtils.e("mCamView-splash", e.toString());
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
