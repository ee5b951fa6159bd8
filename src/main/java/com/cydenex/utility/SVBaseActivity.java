/*
 * Base activity for the app's screens. On creation it builds two loading dialogs, reports the
 * current screen to Firebase Analytics, registers itself as a network observer with the
 * CheckInternet singleton, and loads phone IP data when on Wi-Fi. Child fragments register
 * back-press and key-down handlers in two lists, and onBackPressed and onKeyDown hand each event
 * only to the newest handler, so the lists behave as stacks. The startFragment family adds or
 * replaces fragments tagged by their class name and refuses a class that is already present.
 * onDestroy clears both handler lists and removes the network observer, undoing what onCreate set
 * up.
 */
package com.cydenex.utility;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.cydenex.mCamView2.CheckInternet;
import com.cydenex.mCamView2.INetworkAvailableObserver;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.SplashScreen;
import com.cydenex.utility.Dialog.AlertCustomDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class SVBaseActivity extends FragmentActivity implements INetworkAvailableObserver {
    private final String _TAG = SVBaseActivity.class.getSimpleName();
    /**
     * Built in onCreate with -1 as its second argument. It is null until then, which is why every
     * dialog helper below checks for null first.
     */
    private LoadingDialog loadingDialog;
    /**
     * Second dialog, built with 0 and driven only by the invisible-dialog helpers.
     */
    private LoadingDialog invisibleLoadingDialog;
    //region receive back and keyDown events for child fragments
    private ArrayList<IBackPressEvent> backPressRegisterList = new ArrayList<>();
    /**
     * Only the last element of each list is ever consulted, so a handler registered later shadows
     * earlier ones until it is unregistered.
     */
    private ArrayList<IKeyDownEvent> keyDownRegisterList = new ArrayList<>();

    /**
     * contains uses equals, so a handler registered twice is stored once, and a single unregister
     * call removes it.
     */
    public void registerKeyDownEvent(IKeyDownEvent keyDownEvent) {
        if (!keyDownRegisterList.contains(keyDownEvent)) {
            keyDownRegisterList.add(keyDownEvent);
        } else {
            LogUtils.e(_TAG, "registerKeyDownEvent: keyDownEvent has being registered");
        }
    }

    /**
     * remove returns false when the handler was never registered. The result is only logged, so
     * unregistering twice does nothing further.
     */
    public void unregisterKeyDownEvent(IKeyDownEvent keyDownEvent) {
        boolean result = keyDownRegisterList.remove(keyDownEvent);
        LogUtils.i(_TAG, "unregisterKeyDownEvent result: " + result);
    }

    /**
     * Follows the same duplicate rule as registerKeyDownEvent. The newest back handler is the only
     * one onBackPressed calls.
     */
    public void registerBackPressedEvent(IBackPressEvent backPressEvent) {
        if (!backPressRegisterList.contains(backPressEvent)) {
            backPressRegisterList.add(backPressEvent);
        } else {
            LogUtils.e(_TAG, "registerBackPressedEvent: backPressEvent has being registered");
        }
    }

    public void unregisterBackPressedEvent(IBackPressEvent backPressEvent) {
        boolean result = backPressRegisterList.remove(backPressEvent);
        LogUtils.i(_TAG, "unregisterBackPressedEvent result: " + result);
    }

    /**
     * A count above 0 means the next back press goes to a fragment handler instead of the default
     * activity behaviour.
     */
    public int getBackPressRegisterCounts() {
        return backPressRegisterList.size();
    }
    //endregion

    //region firebase Analytics
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Does nothing before onCreate has fetched the analytics instance, or when either argument is
     * null. Otherwise it writes a "date" entry into the caller's bundle, replacing any existing
     * "date" key, then logs the event.
     */
    public void logEventToFirebase(String firebaseEvent, Bundle bundle) {
        if (mFirebaseAnalytics != null && firebaseEvent != null && bundle != null) {
            Date date = Calendar.getInstance().getTime();
            // HH is the 0 to 23 hour field, so half past midnight on the first of March 2024
            // prints as 2024/03/01_00:30:00.
            String format = "yyyy/MM/dd_HH:mm:ss";
            // The time is formatted in the device's default time zone.
            CharSequence dateString = DateFormat.format(format, date);
            bundle.putString("date", dateString.toString());
            mFirebaseAnalytics.logEvent(firebaseEvent, bundle);
        }
    }
    //endregion

    //region lifecycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d(_TAG, "onCreate");
        //匯入loading元件
        loadingDialog = new LoadingDialog(this, -1);
        //匯入不可見的LoadingDialog
        invisibleLoadingDialog = new LoadingDialog(this, 0);
        //回報Firebase目前畫面
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // getClass() gives the runtime subclass, so each screen reports its own class name instead
        // of SVBaseActivity.
        mFirebaseAnalytics.setCurrentScreen(SVBaseActivity.this, getClass().getSimpleName(), null);

        // The matching removal is in onDestroy, so the two calls must stay paired.
        CheckInternet.getInstance().addNetworkAvailablesObserver(this);
        // This runs before the isConnectToWiFi check below, which reads from the same
        // CheckInternet singleton.
        CheckInternet.getInstance().checkActiveNetType(this);

        // onNetworkAvailable repeats this Wi-Fi-only load each time the network comes back.
        if (isConnectToWiFi()) {
            PhoneIPInfo.getInstance().initPhoneIPInfoData(getApplicationContext());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.d(_TAG, "onDestroy");
        // Emptying the lists keeps fragment handlers from being called or held after the activity
        // is gone.
        backPressRegisterList.clear();
        keyDownRegisterList.clear();
        CheckInternet.getInstance().removeNetworkAvailableObserver(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.d(_TAG, "onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.d(_TAG, "onResume");
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.d(_TAG, "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.d(_TAG, "onStop");
        // Stopping dismisses both dialogs and hides the keyboard. Nothing reshows the dialogs on
        // restart, so callers must show them again.
        dismissAllLoadingDialog();
        AppUtils.hideSoftKeyboard(SVBaseActivity.this);
    }

    @Override
    public void onBackPressed() {
        //如果有註冊點選事件，只執行最後註冊的點選事件
        if (backPressRegisterList.size() > 0) {
            // With handlers A then B registered, only B runs and super.onBackPressed is skipped
            // entirely, so B alone decides what going back means.
            int position = backPressRegisterList.size() - 1;
            backPressRegisterList.get(position).onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    //接收鍵盤事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // on tablets, only the last registered handler gets the key event
        if (SplashScreen.isTablet && keyDownRegisterList.size() > 0) {
            int position = keyDownRegisterList.size() - 1;
            // When the newest handler returns false, or on non-tablets, the key goes to the
            // default FragmentActivity handling. Earlier handlers are never asked.
            if (keyDownRegisterList.get(position).onKeyDown(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Adds the fragment with push animations, tagged by its class name. Tags are looked up across
     * the whole fragment manager, so a second instance of the same class is refused even for
     * another container.
     */
    public void startFragment(int resId, Fragment fragment) {
        //if container hasn't exist on this fragment
        if (getSupportFragmentManager().findFragmentByTag(fragment.getClass().getName()) == null) {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.push_up_in, R.anim.push_down_out)
                    .add(resId, fragment, fragment.getClass().getName())
                    .commit();
        }
        //if the same fragment has exist
        else {
            LogUtils.e(_TAG, " this fragment is added");
        }
    }

    /**
     * Same as startFragment, but without the custom animations.
     */
    public void startFragmentWithoutAnimation(int resId, Fragment fragment) {
        //if container hasn't exist on this fragment
        if (getSupportFragmentManager().findFragmentByTag(fragment.getClass().getName()) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(resId, fragment, fragment.getClass().getName())
                    .commit();
        }
        //if the same fragment has exist
        else {
            LogUtils.e(_TAG, " this fragment is added");
        }
    }

    /**
     * replace removes the fragments currently in resId before adding this one. The duplicate check
     * still looks only at the new fragment's class tag.
     */
    public void startAndReplaceFragment(int resId, Fragment fragment) {
        //if container hasn't exist on this fragment
        if (getSupportFragmentManager().findFragmentByTag(fragment.getClass().getName()) == null) {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.push_up_in, R.anim.push_down_out)
                    .replace(resId, fragment, fragment.getClass().getName())
                    .commit();
        }
        //if the same fragment has exist
        else {
            LogUtils.e(_TAG, " this fragment is added");
        }
    }

    /**
     * Same as startAndReplaceFragment, but without the custom animations.
     */
    public void startAndReplaceFragmentWithoutAnimation(int resId, Fragment fragment) {
        //if container hasn't exist on this fragment
        if (getSupportFragmentManager().findFragmentByTag(fragment.getClass().getName()) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(resId, fragment, fragment.getClass().getName())
                    .commit();
        }
        //if the same fragment has exist
        else {
            LogUtils.e(_TAG, " this fragment is added");
        }
    }

    //***************************************fragment communication***************************************
    public interface IBackPressEvent {
        void onBackPressed();
    }

    public interface IKeyDownEvent {
        boolean onKeyDown(int keyCode, KeyEvent event);
    }
    //***************************************LoadingDialog***************************************

    public boolean isConnectToWiFi() {
        // Used by onCreate and onNetworkAvailable to gate the phone IP data load.
        return CheckInternet.getInstance().isConnectWifi();
    }

    public void dismissAllLoadingDialog() {
        // Each dismiss checks isShowing itself, so calling this when nothing is shown does
        // nothing.
        dismissLoadingDialog();
        dismissInVisibleLoadingDialog();
    }

    public void showInvisibleLoadingDialog() {
        // The isShowing check makes a repeated show call a no-op instead of showing the dialog
        // again.
        if (invisibleLoadingDialog != null && !invisibleLoadingDialog.isShowing()) {
            invisibleLoadingDialog.show();
        }
    }

    public boolean isInvisibleLoadingDialogShowing() {
        // Reports false before onCreate has built the dialog.
        if (invisibleLoadingDialog != null) {
            return invisibleLoadingDialog.isShowing();
        }
        return false;
    }

    public void dismissInVisibleLoadingDialog() {
        if (invisibleLoadingDialog != null && invisibleLoadingDialog.isShowing()) {
            invisibleLoadingDialog.dismiss();
        }
    }

    public void showLoadingDialog() {
        // Same guard as the invisible dialog: a no-op before onCreate or when already showing.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public boolean isLoadingDialogShowing() {
        if (loadingDialog != null) {
            return loadingDialog.isShowing();
        }
        return false;
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Non-cancelable, so the user can close it only through OK. A null callback is allowed and
     * simply skipped.
     */
    public void showNoInternet(final NormalCallback normalCallback) {
        new AlertCustomDialog(this).setTitle(R.string.warning)
                .setMessage(R.string.not_connected_to_internet)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    if (normalCallback != null) {
                        normalCallback.onDialogClickOK();
                    }
                })
                .setCancelable(false)
                .create().show();
    }

    /**
     * Unlike the other warning dialogs, this one does not call setCancelable(false), so it keeps
     * AlertCustomDialog's default cancel behaviour. The callback runs only on OK.
     */
    public void showGetTimeOutDialog(final NormalCallback normalCallback) {
        new AlertCustomDialog(this).setTitle(R.string.warning)
                .setMessage(R.string.zwave_time_out)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    if (normalCallback != null) {
                        normalCallback.onDialogClickOK();
                    }
                }).create().show();
    }

    public void showGetZwaveSettingFailDialog(final NormalCallback normalCallback) {
        new AlertCustomDialog(this).setTitle(R.string.warning)
                .setMessage(R.string.get_zwave_info_failed)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    if (normalCallback != null) {
                        normalCallback.onDialogClickOK();
                    }
                })
                .setCancelable(false)
                .create().show();
    }

    public void showGetSettingFailDialog(final NormalCallback normalCallback) {
        new AlertCustomDialog(this).setTitle(R.string.warning)
                .setMessage(R.string.get_settings_failed)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    if (normalCallback != null) {
                        normalCallback.onDialogClickOK();
                    }
                })
                .setCancelable(false)
                .create().show();
    }

    /**
     * Overloads taking a resource id or a plain String build the same non-cancelable warning
     * dialog.
     */
    public void showDialogByString(int stringId, final NormalCallback normalCallback) {
        new AlertCustomDialog(this).setTitle(R.string.warning)
                .setMessage(stringId)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    if (normalCallback != null) {
                        normalCallback.onDialogClickOK();
                    }
                })
                .setCancelable(false)
                .create().show();
    }

    public void showDialogByString(String text, final NormalCallback normalCallback) {
        new AlertCustomDialog(this).setTitle(R.string.warning)
                .setMessage(text)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    if (normalCallback != null) {
                        normalCallback.onDialogClickOK();
                    }
                })
                .setCancelable(false)
                .create().show();
    }

    /**
     * Shared by all warning dialogs here and fired only from their OK button.
     */
    public interface NormalCallback {
        void onDialogClickOK();
    }

    //if network available, observer do something when network available
    @Override
    public void onNetworkAvailable() {
        // Repeats the Wi-Fi-only IP data load from onCreate each time CheckInternet reports the
        // network as available.
        LogUtils.d(_TAG, "onNetworkAvailable");
        if (isConnectToWiFi()) {
            PhoneIPInfo.getInstance().initPhoneIPInfoData(getApplicationContext());
        }
    }

    @Override
    public void onNetworkUnavailable() {
        // Only logs. Nothing done on availability is undone here.
        LogUtils.d(_TAG, "onNetworkUnavailable");
    }
}
