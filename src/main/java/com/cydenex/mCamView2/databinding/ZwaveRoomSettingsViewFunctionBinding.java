package com.cydenex.mCamView2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.ClearableEditText;

/**
 * Binding of the room settings list header: the room or group name field, the edit button, the camera and sensor spinners, and the temperature, schedule and password-warning buttons.
 */
public abstract class ZwaveRoomSettingsViewFunctionBinding extends ViewDataBinding {
  @NonNull
  public final Spinner camNameSpinner;

  @NonNull
  public final LinearLayout camNameSpinnerLayout;

  @NonNull
  public final Spinner humiSpinner;

  @NonNull
  public final Spinner lumiSpinner;

  @NonNull
  public final RelativeLayout relativeLayout3;

  @NonNull
  public final Button roomEditBt;

  @NonNull
  public final ClearableEditText roomNameEt;

  @NonNull
  public final Button roomSchedule;

  @NonNull
  public final Button roomTemp;

  @NonNull
  public final Spinner tempSpinner;

  @NonNull
  public final Button warningPwError;

  protected ZwaveRoomSettingsViewFunctionBinding(Object _bindingComponent, View _root, int _localFieldCount, Spinner camNameSpinner, LinearLayout camNameSpinnerLayout, Spinner humiSpinner, Spinner lumiSpinner, RelativeLayout relativeLayout3, Button roomEditBt, ClearableEditText roomNameEt, Button roomSchedule, Button roomTemp, Spinner tempSpinner, Button warningPwError) {
    super(_bindingComponent, _root, _localFieldCount);
    this.camNameSpinner = camNameSpinner;
    this.camNameSpinnerLayout = camNameSpinnerLayout;
    this.humiSpinner = humiSpinner;
    this.lumiSpinner = lumiSpinner;
    this.relativeLayout3 = relativeLayout3;
    this.roomEditBt = roomEditBt;
    this.roomNameEt = roomNameEt;
    this.roomSchedule = roomSchedule;
    this.roomTemp = roomTemp;
    this.tempSpinner = tempSpinner;
    this.warningPwError = warningPwError;
  }

  @NonNull
  public static ZwaveRoomSettingsViewFunctionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ZwaveRoomSettingsViewFunctionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object bindingComponent) {
    return (ZwaveRoomSettingsViewFunctionBinding)ViewDataBinding.inflateInternal(inflater, R.layout.zwave_room_settings_view_function, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ZwaveRoomSettingsViewFunctionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ZwaveRoomSettingsViewFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (ZwaveRoomSettingsViewFunctionBinding)ViewDataBinding.inflateInternal(inflater, R.layout.zwave_room_settings_view_function, null, false, bindingComponent);
  }

  public static ZwaveRoomSettingsViewFunctionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ZwaveRoomSettingsViewFunctionBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (ZwaveRoomSettingsViewFunctionBinding)bind(bindingComponent, view, R.layout.zwave_room_settings_view_function);
  }
}
