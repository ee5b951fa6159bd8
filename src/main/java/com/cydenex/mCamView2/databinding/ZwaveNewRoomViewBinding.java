package com.cydenex.mCamView2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cydenex.mCamView2.R;

/**
 * Binding of layout zwave_new_room_view: no screen of this app reaches its views yet, so it holds only the root.
 */
public abstract class ZwaveNewRoomViewBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  protected ZwaveNewRoomViewBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static ZwaveNewRoomViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ZwaveNewRoomViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object bindingComponent) {
    return (ZwaveNewRoomViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.zwave_new_room_view, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ZwaveNewRoomViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ZwaveNewRoomViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (ZwaveNewRoomViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.zwave_new_room_view, null, false, bindingComponent);
  }

  public static ZwaveNewRoomViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ZwaveNewRoomViewBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (ZwaveNewRoomViewBinding)bind(bindingComponent, view, R.layout.zwave_new_room_view);
  }
}
