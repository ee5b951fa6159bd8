package com.cydenex.mCamView2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.RoomGridViewAdapter;
import com.cydenex.mCamView2.RoomSensorData;
import com.cydenex.mCamView2.RoomSquareStatusListener;
import com.cydenex.utility.ZwaveRoomInfoData;

/**
 * Binding of one room square on the live page: room name, power toggle, loading spinner and temperature scale, with the room, its sensor data, the click listener and the adapter as variables.
 */
public abstract class LiveRoomItemLayoutBinding extends ViewDataBinding {
  @NonNull
  public final Button RoomMainProgressButton1;

  @NonNull
  public final ToggleButton RoomPowerButton1;

  @NonNull
  public final View RoomTemperatureScale1;

  @NonNull
  public final TextView roomName;

  @Bindable
  protected ZwaveRoomInfoData mItem;

  @Bindable
  protected RoomSensorData mSensor;

  @Bindable
  protected RoomSquareStatusListener mListener;

  @Bindable
  protected RoomGridViewAdapter mAdapter;

  protected LiveRoomItemLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, Button RoomMainProgressButton1, ToggleButton RoomPowerButton1, View RoomTemperatureScale1, TextView roomName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.RoomMainProgressButton1 = RoomMainProgressButton1;
    this.RoomPowerButton1 = RoomPowerButton1;
    this.RoomTemperatureScale1 = RoomTemperatureScale1;
    this.roomName = roomName;
  }

  public abstract void setItem(@Nullable ZwaveRoomInfoData item);

  @Nullable
  public ZwaveRoomInfoData getItem() {
    return mItem;
  }

  public abstract void setSensor(@Nullable RoomSensorData sensor);

  @Nullable
  public RoomSensorData getSensor() {
    return mSensor;
  }

  public abstract void setListener(@Nullable RoomSquareStatusListener listener);

  @Nullable
  public RoomSquareStatusListener getListener() {
    return mListener;
  }

  public abstract void setAdapter(@Nullable RoomGridViewAdapter adapter);

  @Nullable
  public RoomGridViewAdapter getAdapter() {
    return mAdapter;
  }

  @NonNull
  public static LiveRoomItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveRoomItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object bindingComponent) {
    return (LiveRoomItemLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.live_room_item_layout, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static LiveRoomItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveRoomItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (LiveRoomItemLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.live_room_item_layout, null, false, bindingComponent);
  }

  public static LiveRoomItemLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LiveRoomItemLayoutBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (LiveRoomItemLayoutBinding)bind(bindingComponent, view, R.layout.live_room_item_layout);
  }
}
