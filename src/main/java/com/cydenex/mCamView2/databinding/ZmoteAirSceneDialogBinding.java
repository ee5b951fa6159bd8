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
 * Binding of layout zmote_air_scene_dialog: no screen of this app reaches its views yet, so it holds only the root.
 */
public abstract class ZmoteAirSceneDialogBinding extends ViewDataBinding {
  protected ZmoteAirSceneDialogBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ZmoteAirSceneDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ZmoteAirSceneDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object bindingComponent) {
    return (ZmoteAirSceneDialogBinding)ViewDataBinding.inflateInternal(inflater, R.layout.zmote_air_scene_dialog, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ZmoteAirSceneDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ZmoteAirSceneDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (ZmoteAirSceneDialogBinding)ViewDataBinding.inflateInternal(inflater, R.layout.zmote_air_scene_dialog, null, false, bindingComponent);
  }

  public static ZmoteAirSceneDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ZmoteAirSceneDialogBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (ZmoteAirSceneDialogBinding)bind(bindingComponent, view, R.layout.zmote_air_scene_dialog);
  }
}
