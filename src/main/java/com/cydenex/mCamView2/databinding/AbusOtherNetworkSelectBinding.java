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
 * Binding of layout abus_other_network_select: no screen of this app reaches its views yet, so it holds only the root.
 */
public abstract class AbusOtherNetworkSelectBinding extends ViewDataBinding {
  protected AbusOtherNetworkSelectBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static AbusOtherNetworkSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AbusOtherNetworkSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object bindingComponent) {
    return (AbusOtherNetworkSelectBinding)ViewDataBinding.inflateInternal(inflater, R.layout.abus_other_network_select, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static AbusOtherNetworkSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AbusOtherNetworkSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (AbusOtherNetworkSelectBinding)ViewDataBinding.inflateInternal(inflater, R.layout.abus_other_network_select, null, false, bindingComponent);
  }

  public static AbusOtherNetworkSelectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AbusOtherNetworkSelectBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (AbusOtherNetworkSelectBinding)bind(bindingComponent, view, R.layout.abus_other_network_select);
  }
}
