package com.cydenex.mCamView2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cydenex.mCamView2.R;

/**
 * Binding of the camera list screen: the list of saved cameras and the text shown while there is none.
 */
public abstract class ActivitySortCameraListBinding extends ViewDataBinding {
  @NonNull
  public final ListView cameraList;

  @NonNull
  public final TextView emptyText;

  protected ActivitySortCameraListBinding(Object _bindingComponent, View _root, int _localFieldCount, ListView cameraList, TextView emptyText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cameraList = cameraList;
    this.emptyText = emptyText;
  }

  @NonNull
  public static ActivitySortCameraListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySortCameraListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object bindingComponent) {
    return (ActivitySortCameraListBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_sort_camera_list, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivitySortCameraListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySortCameraListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (ActivitySortCameraListBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_sort_camera_list, null, false, bindingComponent);
  }

  public static ActivitySortCameraListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySortCameraListBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (ActivitySortCameraListBinding)bind(bindingComponent, view, R.layout.activity_sort_camera_list);
  }
}
