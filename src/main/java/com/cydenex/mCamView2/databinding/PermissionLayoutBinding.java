package com.cydenex.mCamView2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cydenex.mCamView2.R;

/**
 * Binding of the location permission page: a back button, the explanation text and a continue button.
 */
public abstract class PermissionLayoutBinding extends ViewDataBinding {
  @NonNull
  public final Button BtnBack;

  @NonNull
  public final Button continueBtn;

  @NonNull
  public final TextView textMsg;

  protected PermissionLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, Button BtnBack, Button continueBtn, TextView textMsg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.BtnBack = BtnBack;
    this.continueBtn = continueBtn;
    this.textMsg = textMsg;
  }

  @NonNull
  public static PermissionLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PermissionLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object bindingComponent) {
    return (PermissionLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.permission_layout, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static PermissionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PermissionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (PermissionLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.permission_layout, null, false, bindingComponent);
  }

  public static PermissionLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PermissionLayoutBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (PermissionLayoutBinding)bind(bindingComponent, view, R.layout.permission_layout);
  }
}
