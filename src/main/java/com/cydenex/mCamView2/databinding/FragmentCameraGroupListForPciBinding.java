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
 * Binding of layout fragment_camera_group_list_for_pci: no screen of this app reaches its views yet, so it holds only the root.
 */
public abstract class FragmentCameraGroupListForPciBinding extends ViewDataBinding {
  protected FragmentCameraGroupListForPciBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentCameraGroupListForPciBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCameraGroupListForPciBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object bindingComponent) {
    return (FragmentCameraGroupListForPciBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_camera_group_list_for_pci, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentCameraGroupListForPciBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCameraGroupListForPciBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (FragmentCameraGroupListForPciBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_camera_group_list_for_pci, null, false, bindingComponent);
  }

  public static FragmentCameraGroupListForPciBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCameraGroupListForPciBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (FragmentCameraGroupListForPciBinding)bind(bindingComponent, view, R.layout.fragment_camera_group_list_for_pci);
  }
}
