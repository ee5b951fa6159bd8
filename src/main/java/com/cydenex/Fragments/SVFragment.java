package com.cydenex.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cydenex.utility.AppUtils;
import com.cydenex.utility.LoadingDialog;
import com.cydenex.utility.SVBaseActivity;
import com.cydenex.utility.ZwaveShareData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A screen shown as a fragment in its activity's container, stacked on the screen that started it.
 * It works like an activity: it finds views in its own view, starts other screens (for a result:
 * the result reaches the starter's onActivityResult when the started screen finishes), sets a
 * result and finishes. The activity's first screen finishing finishes the activity with its
 * result when the screen is all the activity shows; a screen over a page of the activity's own
 * (or inside another screen) only leaves, showing the page again. A back press reaches the top screen's onBackPressed: an SVBaseActivity hands it to the
 * screen registered last, and each screen is registered while it shows unless its own code
 * unregisters it.
 */
public class SVFragment extends Fragment implements SVBaseActivity.IBackPressEvent {

    private View svFragmentView;
    private int resultCode = Activity.RESULT_CANCELED;
    private Intent resultData;
    private boolean finished;
    private LoadingDialog loadingDialog;
    /** The screen that started this one: hidden while this one shows, shown again when it finishes. */
    private Fragment starter;
    /** False once the screen's own code unregistered it: its host no longer hands it back presses. */
    private boolean takesBackPress = true;

    protected void setSVFragmentView(View view) {
        svFragmentView = view;
    }

    public <T extends View> T findViewById(int id) {
        return svFragmentView.findViewById(id);
    }

    /** The app's font on every text of the group. */
    protected void setupCustomTextFont(ViewGroup group) {
        ZwaveShareData.instance().setFont(group, AppUtils.getTypefaceByCustom(requireActivity().getAssets()));
    }

    /** Shows the fragment on top, in the container resId, and hides this one; one screen of a class at a time. */
    public void startFragment(int resId, Fragment fragment) {
        FragmentManager manager = requireActivity().getSupportFragmentManager();
        if (manager.findFragmentByTag(fragment.getClass().getName()) == null) {
            ((SVFragment) fragment).starter = this;
            manager.beginTransaction().add(resId, fragment, fragment.getClass().getName()).hide(this).commit();
        }
    }

    /** As startFragment; when the fragment finishes, its result reaches this screen's onActivityResult. */
    @SuppressWarnings("deprecation")
    public void startFragmentForResult(int resId, Fragment fragment, int requestCode) {
        fragment.setTargetFragment(this, requestCode);
        startFragment(resId, fragment);
    }

    public void setResult(int resultCode) {
        setResult(resultCode, null);
    }

    public void setResult(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.resultData = data;
    }

    /**
     * Leaves the screen (once), showing again the screen that started it: hands its result to the
     * screen that started it for one, or, as the activity's first screen that is all it shows,
     * finishes the activity with it.
     */
    @SuppressWarnings("deprecation")
    public void finish() {
        if (finished || !isAdded()) return;
        finished = true;
        dismissAllLoadingDialog();
        Activity activity = requireActivity();
        FragmentManager manager = requireFragmentManager();
        Fragment target = getTargetFragment();
        boolean first = manager.getFragments().indexOf(this) == 0 && fillsActivity();
        FragmentTransaction transaction = manager.beginTransaction().remove(this);
        if (starter != null) transaction.show(starter);
        transaction.commitAllowingStateLoss();
        if (target != null) {
            target.onActivityResult(getTargetRequestCode(), resultCode, resultData);
        } else if (first) {
            activity.setResult(resultCode, resultData);
            activity.finish();
        }
    }

    /**
     * True when the screen's container is all its activity shows (the activity's layout is the
     * container alone), false when the screen lies over a page of the activity's own or inside
     * another screen: leaving it then shows that page again.
     */
    private boolean fillsActivity() {
        View content = requireActivity().findViewById(android.R.id.content);
        View view = getView() == null ? null : (View) getView().getParent();
        for (; view != null && view != content; view = (View) view.getParent()) {
            if (((ViewGroup) view.getParent()).getChildCount() > 1) return false;
        }
        return true;
    }

    /** True once the screen finished (or left its activity): late replies leave its views alone. */
    public boolean isFinishing() {
        return finished || !isAdded();
    }

    /** Called by the activity when this is the top screen; screens override it to go back. */
    @Override
    public void onBackPressed() {
    }

    public void showLoadingDialog() {
        if (loadingDialog == null) loadingDialog = new LoadingDialog(requireActivity(), -1);
        if (!loadingDialog.isShowing()) loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }

    /** The same as dismissLoadingDialog: closes the loading dialog showLoadingDialog opened. */
    public void hideLoadingDialog() {
        dismissLoadingDialog();
    }

    private LoadingDialog invisibleLoadingDialog;

    /** A transparent loading dialog: it keeps the user's taps off the screen while a command is sent. */
    public void showInvisibleLoadingDialog() {
        if (invisibleLoadingDialog == null) invisibleLoadingDialog = new LoadingDialog(requireActivity(), 0);
        if (!invisibleLoadingDialog.isShowing()) invisibleLoadingDialog.show();
    }

    public void dismissInVisibleLoadingDialog() {
        if (invisibleLoadingDialog != null && invisibleLoadingDialog.isShowing()) invisibleLoadingDialog.dismiss();
    }

    /** Closes both loading dialogs: the visible one and the transparent one. */
    public void dismissAllLoadingDialog() {
        dismissLoadingDialog();
        dismissInVisibleLoadingDialog();
    }

    /** Shows the fragment inside this screen, in its container resId; one screen of a class at a time. */
    public void startChildFragment(int resId, Fragment fragment) {
        FragmentManager manager = getChildFragmentManager();
        if (manager.findFragmentByTag(fragment.getClass().getName()) == null) {
            manager.beginTransaction().add(resId, fragment, fragment.getClass().getName()).commit();
        }
    }

    /** A key the activity hands to its screen; true when the screen used it. */
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        return false;
    }

    /** Posts the message on the app's EventBus; the screen it names (its receive class) picks it up. */
    public void sendMessageByEventBus(EventMessage message) {
        org.greenrobot.eventbus.EventBus.getDefault().post(message);
    }

    /** Started screens take the messages other screens post on the event bus. */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        takeBackPress(!isHidden());
    }

    @Override
    public void onStop() {
        takeBackPress(false);
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /** A screen hidden under the one it started gives back presses up until it shows again. */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) takeBackPress(!hidden);
    }

    /** Registers the screen with its SVBaseActivity host for back presses, or unregisters it. */
    private void takeBackPress(boolean take) {
        if (!(getActivity() instanceof SVBaseActivity)) return;
        SVBaseActivity host = (SVBaseActivity) getActivity();
        if (take && takesBackPress) host.registerBackPressedEvent(this);
        else host.unregisterBackPressedEvent(this);
    }

    /** A message posted on the event bus; a screen overrides this to act on those addressed to it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage message) {
    }

    /** The arguments the screen was started with (an empty Bundle when none). */
    public android.os.Bundle getFragmentBundle() {
        return getArguments() != null ? getArguments() : new android.os.Bundle();
    }

    /** The host activity no longer hands its back presses to this screen. */
    public void unregisterBackPressedEvent() {
        takesBackPress = false;
        takeBackPress(false);
    }

    /** The host activity no longer hands its keys to this screen. */
    public void unregisterKeyDownEvent() {
        if (getActivity() instanceof com.cydenex.utility.SVBaseActivity && this instanceof com.cydenex.utility.SVBaseActivity.IKeyDownEvent) {
            ((com.cydenex.utility.SVBaseActivity) getActivity()).unregisterKeyDownEvent((com.cydenex.utility.SVBaseActivity.IKeyDownEvent) this);
        }
    }

    /** As startFragmentForResult, the fragment sliding in with the enter animation and this screen out with the exit one. */
    @SuppressWarnings("deprecation")
    public void startFragmentForResultWithCustomAnim(int resId, Fragment fragment, int requestCode, int enterAnim, int exitAnim) {
        fragment.setTargetFragment(this, requestCode);
        FragmentManager manager = requireActivity().getSupportFragmentManager();
        if (manager.findFragmentByTag(fragment.getClass().getName()) == null) {
            ((SVFragment) fragment).starter = this;
            manager.beginTransaction().setCustomAnimations(enterAnim, exitAnim).add(resId, fragment, fragment.getClass().getName()).hide(this).commit();
        }
    }
}
