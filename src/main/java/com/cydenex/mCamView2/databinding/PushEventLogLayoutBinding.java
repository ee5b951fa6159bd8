package com.cydenex.mCamView2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cydenex.mCamView2.R;

/**
 * Binding of the push event log review dialog: back and clear buttons and the list of logged push events.
 */
public abstract class PushEventLogLayoutBinding extends ViewDataBinding {
  @NonNull
  public final Button backBtn;

  @NonNull
  public final Button cleanBtn;

  @NonNull
  public final ListView eventListView;

  protected PushEventLogLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, Button backBtn, Button cleanBtn, ListView eventListView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backBtn = backBtn;
    this.cleanBtn = cleanBtn;
    this.eventListView = eventListView;
  }

  @NonNull
  public static PushEventLogLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PushEventLogLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object bindingComponent) {
    return (PushEventLogLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.push_event_log_layout, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static PushEventLogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PushEventLogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (PushEventLogLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.push_event_log_layout, null, false, bindingComponent);
  }

  public static PushEventLogLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PushEventLogLayoutBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (PushEventLogLayoutBinding)bind(bindingComponent, view, R.layout.push_event_log_layout);
  }
}
