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
 * Binding of the ringing page of an incoming doorbell call: the camera and app names and the accept and decline buttons.
 */
public abstract class IncomingCallRingingBinding extends ViewDataBinding {
  @NonNull
  public final Button accept;

  @NonNull
  public final TextView appNameText;

  @NonNull
  public final TextView camNameText;

  @NonNull
  public final Button cancel;

  protected IncomingCallRingingBinding(Object _bindingComponent, View _root, int _localFieldCount, Button accept, TextView appNameText, TextView camNameText, Button cancel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accept = accept;
    this.appNameText = appNameText;
    this.camNameText = camNameText;
    this.cancel = cancel;
  }

  @NonNull
  public static IncomingCallRingingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncomingCallRingingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object bindingComponent) {
    return (IncomingCallRingingBinding)ViewDataBinding.inflateInternal(inflater, R.layout.incoming_call_ringing, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static IncomingCallRingingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncomingCallRingingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (IncomingCallRingingBinding)ViewDataBinding.inflateInternal(inflater, R.layout.incoming_call_ringing, null, false, bindingComponent);
  }

  public static IncomingCallRingingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IncomingCallRingingBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (IncomingCallRingingBinding)bind(bindingComponent, view, R.layout.incoming_call_ringing);
  }
}
