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
 * Binding of layout camera_group_detail_item_for_pci: no screen of this app reaches its views yet, so it holds only the root.
 */
public abstract class CameraGroupDetailItemForPciBinding extends ViewDataBinding {
  protected CameraGroupDetailItemForPciBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static CameraGroupDetailItemForPciBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CameraGroupDetailItemForPciBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object bindingComponent) {
    return (CameraGroupDetailItemForPciBinding)ViewDataBinding.inflateInternal(inflater, R.layout.camera_group_detail_item_for_pci, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static CameraGroupDetailItemForPciBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CameraGroupDetailItemForPciBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (CameraGroupDetailItemForPciBinding)ViewDataBinding.inflateInternal(inflater, R.layout.camera_group_detail_item_for_pci, null, false, bindingComponent);
  }

  public static CameraGroupDetailItemForPciBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CameraGroupDetailItemForPciBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (CameraGroupDetailItemForPciBinding)bind(bindingComponent, view, R.layout.camera_group_detail_item_for_pci);
  }
}
