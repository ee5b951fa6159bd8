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
 * Binding of layout zwave_group_view: no screen of this app reaches its views yet, so it holds only the root.
 */
public abstract class ZwaveGroupViewBinding extends ViewDataBinding {
  protected ZwaveGroupViewBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ZwaveGroupViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ZwaveGroupViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object bindingComponent) {
    return (ZwaveGroupViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.zwave_group_view, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ZwaveGroupViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ZwaveGroupViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (ZwaveGroupViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.zwave_group_view, null, false, bindingComponent);
  }

  public static ZwaveGroupViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ZwaveGroupViewBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (ZwaveGroupViewBinding)bind(bindingComponent, view, R.layout.zwave_group_view);
  }
}
