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
 * Binding of layout new_home_main_page_zwave: no screen of this app reaches its views yet, so it holds only the root.
 */
public abstract class NewHomeMainPageZwaveBinding extends ViewDataBinding {
  protected NewHomeMainPageZwaveBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static NewHomeMainPageZwaveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NewHomeMainPageZwaveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object bindingComponent) {
    return (NewHomeMainPageZwaveBinding)ViewDataBinding.inflateInternal(inflater, R.layout.new_home_main_page_zwave, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static NewHomeMainPageZwaveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NewHomeMainPageZwaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (NewHomeMainPageZwaveBinding)ViewDataBinding.inflateInternal(inflater, R.layout.new_home_main_page_zwave, null, false, bindingComponent);
  }

  public static NewHomeMainPageZwaveBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NewHomeMainPageZwaveBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (NewHomeMainPageZwaveBinding)bind(bindingComponent, view, R.layout.new_home_main_page_zwave);
  }
}
