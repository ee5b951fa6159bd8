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
import com.cydenex.utility.SVClearableEditText;

/**
 * Binding of the brand and model picker: title, cancel button, search bar, the other-devices button and the brand/model list.
 */
public abstract class DeviceBrandModelSelectLayoutBinding extends ViewDataBinding {
  @NonNull
  public final Button abusOtherDevices;

  @NonNull
  public final Button abusTest;

  @NonNull
  public final TextView brandListTitle;

  @NonNull
  public final Button cancel;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout searchBarLayout;

  @NonNull
  public final SVClearableEditText searchEditText;

  protected DeviceBrandModelSelectLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, Button abusOtherDevices, Button abusTest, TextView brandListTitle, Button cancel, RecyclerView recyclerView, LinearLayout rootView, LinearLayout searchBarLayout, SVClearableEditText searchEditText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.abusOtherDevices = abusOtherDevices;
    this.abusTest = abusTest;
    this.brandListTitle = brandListTitle;
    this.cancel = cancel;
    this.recyclerView = recyclerView;
    this.rootView = rootView;
    this.searchBarLayout = searchBarLayout;
    this.searchEditText = searchEditText;
  }

  @NonNull
  public static DeviceBrandModelSelectLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DeviceBrandModelSelectLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object bindingComponent) {
    return (DeviceBrandModelSelectLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.device_brand_model_select_layout, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static DeviceBrandModelSelectLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DeviceBrandModelSelectLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (DeviceBrandModelSelectLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.device_brand_model_select_layout, null, false, bindingComponent);
  }

  public static DeviceBrandModelSelectLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DeviceBrandModelSelectLayoutBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (DeviceBrandModelSelectLayoutBinding)bind(bindingComponent, view, R.layout.device_brand_model_select_layout);
  }
}
