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
 * Binding of layout live_function_partol_temperature_layout: the temperature line of the camera live page.
 */
public abstract class LiveFunctionPartolTemperatureLayoutBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView temperature;

  protected LiveFunctionPartolTemperatureLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView temperature) {
    super(_bindingComponent, _root, _localFieldCount);
    this.temperature = temperature;
  }

  @NonNull
  public static LiveFunctionPartolTemperatureLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveFunctionPartolTemperatureLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object bindingComponent) {
    return (LiveFunctionPartolTemperatureLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.live_function_partol_temperature_layout, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static LiveFunctionPartolTemperatureLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveFunctionPartolTemperatureLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (LiveFunctionPartolTemperatureLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.live_function_partol_temperature_layout, null, false, bindingComponent);
  }

  public static LiveFunctionPartolTemperatureLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LiveFunctionPartolTemperatureLayoutBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (LiveFunctionPartolTemperatureLayoutBinding)bind(bindingComponent, view, R.layout.live_function_partol_temperature_layout);
  }
}
