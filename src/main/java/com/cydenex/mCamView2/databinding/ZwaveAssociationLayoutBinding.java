package com.cydenex.mCamView2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.cydenex.mCamView2.R;

/**
 * Binding of a device's association page: its name and id, the list of groups, and back and update buttons.
 */
public abstract class ZwaveAssociationLayoutBinding extends ViewDataBinding {
  @NonNull
  public final Button backBtn;

  @NonNull
  public final TextView deviceNameText;

  @NonNull
  public final TextView deviceRealIdText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout relayout;

  @NonNull
  public final Button updateBtn;

  protected ZwaveAssociationLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, Button backBtn, TextView deviceNameText, TextView deviceRealIdText, RecyclerView recyclerView, LinearLayout relayout, Button updateBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backBtn = backBtn;
    this.deviceNameText = deviceNameText;
    this.deviceRealIdText = deviceRealIdText;
    this.recyclerView = recyclerView;
    this.relayout = relayout;
    this.updateBtn = updateBtn;
  }

  @NonNull
  public static ZwaveAssociationLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ZwaveAssociationLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object bindingComponent) {
    return (ZwaveAssociationLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.zwave_association_layout, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ZwaveAssociationLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ZwaveAssociationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (ZwaveAssociationLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.zwave_association_layout, null, false, bindingComponent);
  }

  public static ZwaveAssociationLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ZwaveAssociationLayoutBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (ZwaveAssociationLayoutBinding)bind(bindingComponent, view, R.layout.zwave_association_layout);
  }
}
