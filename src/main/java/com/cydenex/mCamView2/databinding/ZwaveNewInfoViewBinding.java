package com.cydenex.mCamView2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.cydenex.mCamView2.R;

/**
 * Binding of layout zwave_new_info_view: no screen of this app reaches its views yet, so it holds only the root.
 */
public abstract class ZwaveNewInfoViewBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView messageText;

  protected ZwaveNewInfoViewBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView, TextView messageText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.messageText = messageText;
  }

  @NonNull
  public static ZwaveNewInfoViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ZwaveNewInfoViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object bindingComponent) {
    return (ZwaveNewInfoViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.zwave_new_info_view, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ZwaveNewInfoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ZwaveNewInfoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (ZwaveNewInfoViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.zwave_new_info_view, null, false, bindingComponent);
  }

  public static ZwaveNewInfoViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ZwaveNewInfoViewBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (ZwaveNewInfoViewBinding)bind(bindingComponent, view, R.layout.zwave_new_info_view);
  }
}
