package com.cydenex.mCamView2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cydenex.mCamView2.R;

/**
 * Binding of one brand row of the brand and model picker: its name.
 */
public abstract class DeviceBrandBinding extends ViewDataBinding {
  @NonNull
  public final TextView brandName;

  protected DeviceBrandBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView brandName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.brandName = brandName;
  }

  @NonNull
  public static DeviceBrandBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DeviceBrandBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object bindingComponent) {
    return (DeviceBrandBinding)ViewDataBinding.inflateInternal(inflater, R.layout.device_brand, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static DeviceBrandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DeviceBrandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (DeviceBrandBinding)ViewDataBinding.inflateInternal(inflater, R.layout.device_brand, null, false, bindingComponent);
  }

  public static DeviceBrandBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DeviceBrandBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (DeviceBrandBinding)bind(bindingComponent, view, R.layout.device_brand);
  }
}
