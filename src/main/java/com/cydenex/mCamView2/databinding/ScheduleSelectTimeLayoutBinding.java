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
 * Binding of layout schedule_select_time_layout: no screen of this app reaches its views yet, so it holds only the root.
 */
public abstract class ScheduleSelectTimeLayoutBinding extends ViewDataBinding {
  protected ScheduleSelectTimeLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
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
