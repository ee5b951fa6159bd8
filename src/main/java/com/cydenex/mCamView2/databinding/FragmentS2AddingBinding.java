package com.cydenex.mCamView2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cydenex.mCamView2.R;

/**
 * Binding of the S2 device key page: back, the key field and the button that starts adding.
 */
public abstract class FragmentS2AddingBinding extends ViewDataBinding {
  @NonNull
  public final Button backBtn;

  @NonNull
  public final EditText s2CodeEditText;

  @NonNull
  public final Button startBtn;

  protected FragmentS2AddingBinding(Object _bindingComponent, View _root, int _localFieldCount, Button backBtn, EditText s2CodeEditText, Button startBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backBtn = backBtn;
    this.s2CodeEditText = s2CodeEditText;
    this.startBtn = startBtn;
  }

  @NonNull
  public static FragmentS2AddingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentS2AddingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object bindingComponent) {
    return (FragmentS2AddingBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_s2_adding, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentS2AddingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentS2AddingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (FragmentS2AddingBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_s2_adding, null, false, bindingComponent);
  }

  public static FragmentS2AddingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentS2AddingBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (FragmentS2AddingBinding)bind(bindingComponent, view, R.layout.fragment_s2_adding);
  }
}
