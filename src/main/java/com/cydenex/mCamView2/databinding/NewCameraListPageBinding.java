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
 * Binding of layout new_camera_list_page: no screen of this app reaches its views yet, so it holds only the root.
 */
public abstract class NewCameraListPageBinding extends ViewDataBinding {
  protected NewCameraListPageBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static NewCameraListPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NewCameraListPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object bindingComponent) {
    return (NewCameraListPageBinding)ViewDataBinding.inflateInternal(inflater, R.layout.new_camera_list_page, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static NewCameraListPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NewCameraListPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (NewCameraListPageBinding)ViewDataBinding.inflateInternal(inflater, R.layout.new_camera_list_page, null, false, bindingComponent);
  }

  public static NewCameraListPageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NewCameraListPageBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (NewCameraListPageBinding)bind(bindingComponent, view, R.layout.new_camera_list_page);
  }
}
