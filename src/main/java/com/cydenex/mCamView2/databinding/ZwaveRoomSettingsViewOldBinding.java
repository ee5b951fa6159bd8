package com.cydenex.mCamView2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cydenex.mCamView2.R;

/**
 * Binding of layout zwave_room_settings_view_old: no screen of this app reaches its views yet, so it holds only the root.
 */
public abstract class ZwaveRoomSettingsViewOldBinding extends ViewDataBinding {
  @NonNull
  public final ListView deviceList;

  @NonNull
  public final Button moveBt;

  protected ZwaveRoomSettingsViewOldBinding(Object _bindingComponent, View _root, int _localFieldCount, ListView deviceList, Button moveBt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deviceList = deviceList;
    this.moveBt = moveBt;
  }

  @NonNull
  public static ZwaveRoomSettingsViewOldBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ZwaveRoomSettingsViewOldBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object bindingComponent) {
    return (ZwaveRoomSettingsViewOldBinding)ViewDataBinding.inflateInternal(inflater, R.layout.zwave_room_settings_view_old, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ZwaveRoomSettingsViewOldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ZwaveRoomSettingsViewOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (ZwaveRoomSettingsViewOldBinding)ViewDataBinding.inflateInternal(inflater, R.layout.zwave_room_settings_view_old, null, false, bindingComponent);
  }

  public static ZwaveRoomSettingsViewOldBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ZwaveRoomSettingsViewOldBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (ZwaveRoomSettingsViewOldBinding)bind(bindingComponent, view, R.layout.zwave_room_settings_view_old);
  }
}
