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
 * Binding of layout zwave_new_room_item_ui: no screen of this app reaches its views yet, so it holds only the root.
 */
public abstract class ZwaveNewRoomItemUiBinding extends ViewDataBinding {
  @NonNull
  public final TextView roomName;

  @NonNull
  public final Button roomColorBt;

  protected ZwaveNewRoomItemUiBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView roomName, Button roomColorBt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.roomName = roomName;
    this.roomColorBt = roomColorBt;
  }

  @NonNull
  public static ZwaveNewRoomItemUiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ZwaveNewRoomItemUiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object bindingComponent) {
    return (ZwaveNewRoomItemUiBinding)ViewDataBinding.inflateInternal(inflater, R.layout.zwave_new_room_item_ui, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ZwaveNewRoomItemUiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ZwaveNewRoomItemUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (ZwaveNewRoomItemUiBinding)ViewDataBinding.inflateInternal(inflater, R.layout.zwave_new_room_item_ui, null, false, bindingComponent);
  }

  public static ZwaveNewRoomItemUiBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ZwaveNewRoomItemUiBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (ZwaveNewRoomItemUiBinding)bind(bindingComponent, view, R.layout.zwave_new_room_item_ui);
  }
}
