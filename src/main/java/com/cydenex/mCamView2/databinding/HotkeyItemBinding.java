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
 * Binding of layout hotkey_item: no screen of this app reaches its views yet, so it holds only the root.
 */
public abstract class HotkeyItemBinding extends ViewDataBinding {
  protected HotkeyItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static HotkeyItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HotkeyItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object bindingComponent) {
    return (HotkeyItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.hotkey_item, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static HotkeyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HotkeyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (HotkeyItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.hotkey_item, null, false, bindingComponent);
  }

  public static HotkeyItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HotkeyItemBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (HotkeyItemBinding)bind(bindingComponent, view, R.layout.hotkey_item);
  }
}
