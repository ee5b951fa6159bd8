package com.cydenex.mCamView2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cydenex.mCamView2.R;

/**
 * Binding of one line of the event history: icon, event, action and time.
 */
public abstract class EventLogItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView actionTxt;

  @NonNull
  public final ImageView eventIcon;

  @NonNull
  public final TextView eventTxt;

  @NonNull
  public final TextView timeTxt;

  protected EventLogItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView actionTxt, ImageView eventIcon, TextView eventTxt, TextView timeTxt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionTxt = actionTxt;
    this.eventIcon = eventIcon;
    this.eventTxt = eventTxt;
    this.timeTxt = timeTxt;
  }

  @NonNull
  public static EventLogItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EventLogItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object bindingComponent) {
    return (EventLogItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.event_log_item, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static EventLogItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EventLogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (EventLogItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.event_log_item, null, false, bindingComponent);
  }

  public static EventLogItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static EventLogItemBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (EventLogItemBinding)bind(bindingComponent, view, R.layout.event_log_item);
  }
}
