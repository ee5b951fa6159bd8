package com.cydenex.mCamView2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.ClearableEditText;

/**
 * Binding of the camera name, id and password page: the three fields, the icon-update, streaming-type and save-admin toggles with their labels, and OK and cancel buttons.
 */
public abstract class IdPasswordSettingsBinding extends ViewDataBinding {
  @NonNull
  public final View View00;

  @NonNull
  public final View View01;

  @NonNull
  public final View View02;

  @NonNull
  public final View View03;

  @NonNull
  public final View View04;

  @NonNull
  public final View View05;

  @NonNull
  public final ClearableEditText camIdEditText;

  @NonNull
  public final TextView camIdIdPasswd;

  @NonNull
  public final RelativeLayout camIdIdPasswdLayout;

  @NonNull
  public final ClearableEditText cameraNameEditText;

  @NonNull
  public final RelativeLayout cameraNameLayout;

  @NonNull
  public final Button cancelIdPasswd;

  @NonNull
  public final ToggleButton dynamicIconUpdateBtnIdPasswd;

  @NonNull
  public final TextView dynamicIconUpdateIdPasswd;

  @NonNull
  public final RelativeLayout dynamicIconUpdateIdPasswdLayout;

  @NonNull
  public final Button okIdPasswd;

  @NonNull
  public final ClearableEditText passwordEditText;

  @NonNull
  public final TextView passwordIdPasswd;

  @NonNull
  public final RelativeLayout passwordIdPasswdLayout;

  @NonNull
  public final LinearLayout relayout;

  @NonNull
  public final TextView savaAdminAccount;

  @NonNull
  public final RelativeLayout savaAdminAccountLayout;

  @NonNull
  public final ToggleButton savaAdminAccountTb;

  @NonNull
  public final ToggleButton streamingTypeBtnIdPasswd;

  @NonNull
  public final TextView streamingTypeIdPasswd;

  @NonNull
  public final RelativeLayout streamingTypeIdPasswdLayout;

  @NonNull
  public final TextView textView1;

  protected IdPasswordSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount, View View00, View View01, View View02, View View03, View View04, View View05, ClearableEditText camIdEditText, TextView camIdIdPasswd, RelativeLayout camIdIdPasswdLayout, ClearableEditText cameraNameEditText, RelativeLayout cameraNameLayout, Button cancelIdPasswd, ToggleButton dynamicIconUpdateBtnIdPasswd, TextView dynamicIconUpdateIdPasswd, RelativeLayout dynamicIconUpdateIdPasswdLayout, Button okIdPasswd, ClearableEditText passwordEditText, TextView passwordIdPasswd, RelativeLayout passwordIdPasswdLayout, LinearLayout relayout, TextView savaAdminAccount, RelativeLayout savaAdminAccountLayout, ToggleButton savaAdminAccountTb, ToggleButton streamingTypeBtnIdPasswd, TextView streamingTypeIdPasswd, RelativeLayout streamingTypeIdPasswdLayout, TextView textView1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.View00 = View00;
    this.View01 = View01;
    this.View02 = View02;
    this.View03 = View03;
    this.View04 = View04;
    this.View05 = View05;
    this.camIdEditText = camIdEditText;
    this.camIdIdPasswd = camIdIdPasswd;
    this.camIdIdPasswdLayout = camIdIdPasswdLayout;
    this.cameraNameEditText = cameraNameEditText;
    this.cameraNameLayout = cameraNameLayout;
    this.cancelIdPasswd = cancelIdPasswd;
    this.dynamicIconUpdateBtnIdPasswd = dynamicIconUpdateBtnIdPasswd;
    this.dynamicIconUpdateIdPasswd = dynamicIconUpdateIdPasswd;
    this.dynamicIconUpdateIdPasswdLayout = dynamicIconUpdateIdPasswdLayout;
    this.okIdPasswd = okIdPasswd;
    this.passwordEditText = passwordEditText;
    this.passwordIdPasswd = passwordIdPasswd;
    this.passwordIdPasswdLayout = passwordIdPasswdLayout;
    this.relayout = relayout;
    this.savaAdminAccount = savaAdminAccount;
    this.savaAdminAccountLayout = savaAdminAccountLayout;
    this.savaAdminAccountTb = savaAdminAccountTb;
    this.streamingTypeBtnIdPasswd = streamingTypeBtnIdPasswd;
    this.streamingTypeIdPasswd = streamingTypeIdPasswd;
    this.streamingTypeIdPasswdLayout = streamingTypeIdPasswdLayout;
    this.textView1 = textView1;
  }

  @NonNull
  public static IdPasswordSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IdPasswordSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object bindingComponent) {
    return (IdPasswordSettingsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.id_password_settings, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static IdPasswordSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IdPasswordSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (IdPasswordSettingsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.id_password_settings, null, false, bindingComponent);
  }

  public static IdPasswordSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IdPasswordSettingsBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (IdPasswordSettingsBinding)bind(bindingComponent, view, R.layout.id_password_settings);
  }
}
