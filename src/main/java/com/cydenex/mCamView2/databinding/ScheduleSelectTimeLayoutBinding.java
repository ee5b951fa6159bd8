package com.cydenex.mCamView2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cydenex.mCamView2.R;

/**
 * Binding of layout schedule_select_time_layout: the views of RoomScheduleSelectTime (the range's
 * times, house mode and temperature, and the save button).
 */
public abstract class ScheduleSelectTimeLayoutBinding extends ViewDataBinding {
  @NonNull
  public final Button addTemperatureBt;

  @NonNull
  public final NumberPicker endHour;

  @NonNull
  public final NumberPicker endMin;

  @NonNull
  public final RadioGroup houseModeGroup;

  @NonNull
  public final Button lessTemperatureBt;

  @NonNull
  public final Button saveBt;

  @NonNull
  public final NumberPicker startHour;

  @NonNull
  public final NumberPicker startMin;

  @NonNull
  public final LinearLayout temperatureLayout;

  @NonNull
  public final TextView temperatureText;

  protected ScheduleSelectTimeLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, Button addTemperatureBt, NumberPicker endHour, NumberPicker endMin, RadioGroup houseModeGroup, Button lessTemperatureBt, Button saveBt, NumberPicker startHour, NumberPicker startMin, LinearLayout temperatureLayout, TextView temperatureText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addTemperatureBt = addTemperatureBt;
    this.endHour = endHour;
    this.endMin = endMin;
    this.houseModeGroup = houseModeGroup;
    this.lessTemperatureBt = lessTemperatureBt;
    this.saveBt = saveBt;
    this.startHour = startHour;
    this.startMin = startMin;
    this.temperatureLayout = temperatureLayout;
    this.temperatureText = temperatureText;
  }

  @NonNull
  public static ScheduleSelectTimeLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ScheduleSelectTimeLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object bindingComponent) {
    return (ScheduleSelectTimeLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.schedule_select_time_layout, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ScheduleSelectTimeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ScheduleSelectTimeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (ScheduleSelectTimeLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.schedule_select_time_layout, null, false, bindingComponent);
  }

  public static ScheduleSelectTimeLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ScheduleSelectTimeLayoutBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (ScheduleSelectTimeLayoutBinding)bind(bindingComponent, view, R.layout.schedule_select_time_layout);
  }
}
