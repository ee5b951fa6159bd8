package com.cydenex.mCamView2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cydenex.mCamView2.R;

/**
 * Binding of one Z-Wave device row: its icon with mask, colour and progress overlays, name, room, inactive time, temperature value and a remove button.
 */
public abstract class ZwaveNewInfoItemUiBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout relayout;

  @NonNull
  public final TextView thermostatTempValue;

  @NonNull
  public final ImageView zwaveButtonProgress;

  @NonNull
  public final ImageView zwaveColorImage;

  @NonNull
  public final ImageView zwaveIconMask;

  @NonNull
  public final TextView zwaveInactive;

  @NonNull
  public final Button zwaveInfoIcon;

  @NonNull
  public final TextView zwaveName;

  @NonNull
  public final Button zwaveRemoveDeviceBt;

  @NonNull
  public final TextView zwaveRoomName;

  protected ZwaveNewInfoItemUiBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout relayout, TextView thermostatTempValue, ImageView zwaveButtonProgress, ImageView zwaveColorImage, ImageView zwaveIconMask, TextView zwaveInactive, Button zwaveInfoIcon, TextView zwaveName, Button zwaveRemoveDeviceBt, TextView zwaveRoomName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.relayout = relayout;
    this.thermostatTempValue = thermostatTempValue;
    this.zwaveButtonProgress = zwaveButtonProgress;
    this.zwaveColorImage = zwaveColorImage;
    this.zwaveIconMask = zwaveIconMask;
    this.zwaveInactive = zwaveInactive;
    this.zwaveInfoIcon = zwaveInfoIcon;
    this.zwaveName = zwaveName;
    this.zwaveRemoveDeviceBt = zwaveRemoveDeviceBt;
    this.zwaveRoomName = zwaveRoomName;
  }

  @NonNull
  public static ZwaveNewInfoItemUiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ZwaveNewInfoItemUiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object bindingComponent) {
    return (ZwaveNewInfoItemUiBinding)ViewDataBinding.inflateInternal(inflater, R.layout.zwave_new_info_item_ui, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ZwaveNewInfoItemUiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ZwaveNewInfoItemUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (ZwaveNewInfoItemUiBinding)ViewDataBinding.inflateInternal(inflater, R.layout.zwave_new_info_item_ui, null, false, bindingComponent);
  }

  public static ZwaveNewInfoItemUiBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ZwaveNewInfoItemUiBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (ZwaveNewInfoItemUiBinding)bind(bindingComponent, view, R.layout.zwave_new_info_item_ui);
  }
}
