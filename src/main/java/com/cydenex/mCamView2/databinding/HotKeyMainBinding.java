package com.cydenex.mCamView2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.cydenex.mCamView2.R;
import com.cydenex.viewmodel.ZwaveHotkeyMainPageModel;

/**
 * Binding of a hotkey's page: back and save buttons, the hotkey name, its action list and the add-action controls, with the page's view model as variable.
 */
public abstract class HotKeyMainBinding extends ViewDataBinding {
  @NonNull
  public final Button addThen;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout relayout;

  @NonNull
  public final Button sceneAddThen;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Button zwaveBack;

  @NonNull
  public final Button zwaveUpdate;

  @Bindable
  protected ZwaveHotkeyMainPageModel mViewModel;

  protected HotKeyMainBinding(Object _bindingComponent, View _root, int _localFieldCount, Button addThen, RecyclerView recyclerView, LinearLayout relayout, Button sceneAddThen, TextView titleTextView, Button zwaveBack, Button zwaveUpdate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addThen = addThen;
    this.recyclerView = recyclerView;
    this.relayout = relayout;
    this.sceneAddThen = sceneAddThen;
    this.titleTextView = titleTextView;
    this.zwaveBack = zwaveBack;
    this.zwaveUpdate = zwaveUpdate;
  }

  public abstract void setViewModel(@Nullable ZwaveHotkeyMainPageModel viewModel);

  @Nullable
  public ZwaveHotkeyMainPageModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static HotKeyMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HotKeyMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object bindingComponent) {
    return (HotKeyMainBinding)ViewDataBinding.inflateInternal(inflater, R.layout.hot_key_main, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static HotKeyMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HotKeyMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (HotKeyMainBinding)ViewDataBinding.inflateInternal(inflater, R.layout.hot_key_main, null, false, bindingComponent);
  }

  public static HotKeyMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HotKeyMainBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (HotKeyMainBinding)bind(bindingComponent, view, R.layout.hot_key_main);
  }
}
