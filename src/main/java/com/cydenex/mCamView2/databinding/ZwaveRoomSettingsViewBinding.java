package com.cydenex.mCamView2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.cydenex.mCamView2.R;

/**
 * Binding of layout zwave_room_settings_view: no screen of this app reaches its views yet, so it holds only the root.
 */
public abstract class ZwaveRoomSettingsViewBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView list;

  @NonNull
  public final Button updateBt;

  protected ZwaveRoomSettingsViewBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView list, Button updateBt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.list = list;
    this.updateBt = updateBt;
  }

  @NonNull
  public static ZwaveRoomSettingsViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ZwaveRoomSettingsViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object bindingComponent) {
    return (ZwaveRoomSettingsViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.zwave_room_settings_view, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ZwaveRoomSettingsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ZwaveRoomSettingsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (ZwaveRoomSettingsViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.zwave_room_settings_view, null, false, bindingComponent);
  }

  public static ZwaveRoomSettingsViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ZwaveRoomSettingsViewBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (ZwaveRoomSettingsViewBinding)bind(bindingComponent, view, R.layout.zwave_room_settings_view);
  }
}
