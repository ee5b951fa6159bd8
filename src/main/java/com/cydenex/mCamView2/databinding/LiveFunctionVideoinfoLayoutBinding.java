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
 * Binding of layout live_function_videoinfo_layout: the connection and resolution lines of the camera live page.
 */
public abstract class LiveFunctionVideoinfoLayoutBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView connectionStatus;

  @NonNull
  public final android.widget.TextView resolution;

  protected LiveFunctionVideoinfoLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView connectionStatus, android.widget.TextView resolution) {
    super(_bindingComponent, _root, _localFieldCount);
    this.connectionStatus = connectionStatus;
    this.resolution = resolution;
  }

  @NonNull
  public static LiveFunctionVideoinfoLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveFunctionVideoinfoLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object bindingComponent) {
    return (LiveFunctionVideoinfoLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.live_function_videoinfo_layout, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static LiveFunctionVideoinfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveFunctionVideoinfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (LiveFunctionVideoinfoLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.live_function_videoinfo_layout, null, false, bindingComponent);
  }

  public static LiveFunctionVideoinfoLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LiveFunctionVideoinfoLayoutBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (LiveFunctionVideoinfoLayoutBinding)bind(bindingComponent, view, R.layout.live_function_videoinfo_layout);
  }
}
