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
 * Binding of layout add_id_password_page: no screen of this app reaches its views yet, so it holds only the root.
 */
public abstract class AddIdPasswordPageBinding extends ViewDataBinding {
  protected AddIdPasswordPageBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static AddIdPasswordPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AddIdPasswordPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object bindingComponent) {
    return (AddIdPasswordPageBinding)ViewDataBinding.inflateInternal(inflater, R.layout.add_id_password_page, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static AddIdPasswordPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AddIdPasswordPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (AddIdPasswordPageBinding)ViewDataBinding.inflateInternal(inflater, R.layout.add_id_password_page, null, false, bindingComponent);
  }

  public static AddIdPasswordPageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AddIdPasswordPageBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (AddIdPasswordPageBinding)bind(bindingComponent, view, R.layout.add_id_password_page);
  }
}
