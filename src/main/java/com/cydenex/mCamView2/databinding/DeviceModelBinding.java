package com.cydenex.mCamView2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cydenex.mCamView2.R;

/**
 * Binding of one model row of the brand and model picker: its picture and name.
 */
public abstract class DeviceModelBinding extends ViewDataBinding {
  @NonNull
  public final ImageView modelPicture;

  @NonNull
  public final TextView modelName;

  protected DeviceModelBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView modelPicture, TextView modelName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.modelPicture = modelPicture;
    this.modelName = modelName;
  }

  @NonNull
  public static DeviceModelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DeviceModelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object bindingComponent) {
    return (DeviceModelBinding)ViewDataBinding.inflateInternal(inflater, R.layout.device_model, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static DeviceModelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DeviceModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (DeviceModelBinding)ViewDataBinding.inflateInternal(inflater, R.layout.device_model, null, false, bindingComponent);
  }

  public static DeviceModelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DeviceModelBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (DeviceModelBinding)bind(bindingComponent, view, R.layout.device_model);
  }
}
