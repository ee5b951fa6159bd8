package com.cydenex.mCamView2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ListView;
import android.widget.EditText;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cydenex.mCamView2.R;

/**
 * Binding of the gateway event history page: back button, title, search field, a note when there is nothing to show, and the event list.
 */
public abstract class GatewayEventHistoryLayoutBinding extends ViewDataBinding {
  @NonNull
  public final Button backBtn;

  @NonNull
  public final TextView emptyTxt;

  @NonNull
  public final ListView eventList;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final TextView titleTxt;

  protected GatewayEventHistoryLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, Button backBtn, TextView emptyTxt, ListView eventList, EditText searchEditText, TextView titleTxt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backBtn = backBtn;
    this.emptyTxt = emptyTxt;
    this.eventList = eventList;
    this.searchEditText = searchEditText;
    this.titleTxt = titleTxt;
  }

  @NonNull
  public static GatewayEventHistoryLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GatewayEventHistoryLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object bindingComponent) {
    return (GatewayEventHistoryLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.gateway_event_history_layout, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static GatewayEventHistoryLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GatewayEventHistoryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (GatewayEventHistoryLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.gateway_event_history_layout, null, false, bindingComponent);
  }

  public static GatewayEventHistoryLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GatewayEventHistoryLayoutBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (GatewayEventHistoryLayoutBinding)bind(bindingComponent, view, R.layout.gateway_event_history_layout);
  }
}
