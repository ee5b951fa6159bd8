package com.cydenex.mCamView2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cydenex.mCamView2.R;

/**
 * Binding of layout other_settings_privacy_setting: no screen of this app reaches its views yet, so it holds only the root.
 */
public abstract class OtherSettingsPrivacySettingBinding extends ViewDataBinding {
  protected OtherSettingsPrivacySettingBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static OtherSettingsPrivacySettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OtherSettingsPrivacySettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object bindingComponent) {
    return (OtherSettingsPrivacySettingBinding)ViewDataBinding.inflateInternal(inflater, R.layout.other_settings_privacy_setting, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static OtherSettingsPrivacySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OtherSettingsPrivacySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (OtherSettingsPrivacySettingBinding)ViewDataBinding.inflateInternal(inflater, R.layout.other_settings_privacy_setting, null, false, bindingComponent);
  }

  public static OtherSettingsPrivacySettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OtherSettingsPrivacySettingBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (OtherSettingsPrivacySettingBinding)bind(bindingComponent, view, R.layout.other_settings_privacy_setting);
  }
}
