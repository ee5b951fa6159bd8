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
 * Binding of layout hotkey_init_dialog: no screen of this app reaches its views yet, so it holds only the root.
 */
public abstract class HotkeyInitDialogBinding extends ViewDataBinding {
  protected HotkeyInitDialogBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static HotkeyInitDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HotkeyInitDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object bindingComponent) {
    return (HotkeyInitDialogBinding)ViewDataBinding.inflateInternal(inflater, R.layout.hotkey_init_dialog, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static HotkeyInitDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HotkeyInitDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (HotkeyInitDialogBinding)ViewDataBinding.inflateInternal(inflater, R.layout.hotkey_init_dialog, null, false, bindingComponent);
  }

  public static HotkeyInitDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HotkeyInitDialogBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (HotkeyInitDialogBinding)bind(bindingComponent, view, R.layout.hotkey_init_dialog);
  }
}
