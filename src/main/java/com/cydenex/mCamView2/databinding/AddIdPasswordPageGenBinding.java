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
 * Binding of layout add_id_password_page_gen: no screen of this app reaches its views yet, so it holds only the root.
 */
public abstract class AddIdPasswordPageGenBinding extends ViewDataBinding {
  protected AddIdPasswordPageGenBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static AddIdPasswordPageGenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AddIdPasswordPageGenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object bindingComponent) {
    return (AddIdPasswordPageGenBinding)ViewDataBinding.inflateInternal(inflater, R.layout.add_id_password_page_gen, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static AddIdPasswordPageGenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AddIdPasswordPageGenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (AddIdPasswordPageGenBinding)ViewDataBinding.inflateInternal(inflater, R.layout.add_id_password_page_gen, null, false, bindingComponent);
  }

  public static AddIdPasswordPageGenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AddIdPasswordPageGenBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (AddIdPasswordPageGenBinding)bind(bindingComponent, view, R.layout.add_id_password_page_gen);
  }
}
