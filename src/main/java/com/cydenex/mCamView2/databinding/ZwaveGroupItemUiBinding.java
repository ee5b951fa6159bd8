/*
 * Declares the binding for the zwave_group_item_ui layout. It keeps final references to the
 * layout's eleven views and holds three bindable values (a ZwaveGroupViewModel, an editing flag
 * and a GroupInfo), whose setters are left to the implementing subclass. The static inflate
 * overloads inflate that layout through ViewDataBinding.inflateInternal, and bind wraps a view
 * that is already inflated. Overloads that take no component fall back to DataBindingUtil's
 * default component. Each getter returns whatever the last setter stored.
 */
package com.cydenex.mCamView2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.group.ZwaveGroupViewModel;
import com.cydenex.viewmodel.models.group.GroupInfo;

public abstract class ZwaveGroupItemUiBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout RelativeLayout1;

  @NonNull
  public final Button colorPicker;

  @NonNull
  public final Button deleteImg;

  @NonNull
  public final ImageView forwareImage;

  @NonNull
  public final Button roomHum;

  @NonNull
  public final LinearLayout roomInfo;

  @NonNull
  public final Button roomLum;

  @NonNull
  public final Button roomPower;

  @NonNull
  public final Button roomTemp;

  @NonNull
  public final TextView zwaveGroupName;

  @NonNull
  public final ImageView zwaveInfoIcon;

  /**
   * The subclass reads this when it builds the power and colour controls and when it handles
   * clicks. It stays null until setViewModel runs.
   */
  @Bindable
  protected ZwaveGroupViewModel mViewModel;

  /**
   * Defaults to false, which shows the forward image and hides the delete button.
   */
  @Bindable
  protected boolean mEditing;

  /**
   * Supplies the group id and room name shown by the row. It stays null until setGroupInfo runs.
   */
  @Bindable
  protected GroupInfo mGroupInfo;

  /**
   * _localFieldCount tells the base class how many observable fields to track. The view arguments
   * arrive already cast from the bindings array, in this parameter order.
   */
  protected ZwaveGroupItemUiBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout RelativeLayout1, Button colorPicker, Button deleteImg, ImageView forwareImage,
      Button roomHum, LinearLayout roomInfo, Button roomLum, Button roomPower, Button roomTemp,
      TextView zwaveGroupName, ImageView zwaveInfoIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.RelativeLayout1 = RelativeLayout1;
    this.colorPicker = colorPicker;
    this.deleteImg = deleteImg;
    this.forwareImage = forwareImage;
    this.roomHum = roomHum;
    this.roomInfo = roomInfo;
    this.roomLum = roomLum;
    this.roomPower = roomPower;
    this.roomTemp = roomTemp;
    this.zwaveGroupName = zwaveGroupName;
    this.zwaveInfoIcon = zwaveInfoIcon;
  }

  /**
   * The implementation stores the value, sets its dirty bit, notifies the property change and
   * requests a rebind. setEditing and setGroupInfo do the same.
   */
  public abstract void setViewModel(@Nullable ZwaveGroupViewModel viewModel);

  @Nullable
  public ZwaveGroupViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setEditing(boolean editing);

  public boolean getEditing() {
    return mEditing;
  }

  public abstract void setGroupInfo(@Nullable GroupInfo groupInfo);

  @Nullable
  public GroupInfo getGroupInfo() {
    return mGroupInfo;
  }

  @NonNull
  public static ZwaveGroupItemUiBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // to a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ZwaveGroupItemUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // inflateInternal returns a ViewDataBinding for the layout id, and the cast narrows it to this
    // type.
    return (ZwaveGroupItemUiBinding)ViewDataBinding.inflateInternal(inflater, R.layout.zwave_group_item_ui, null, false, bindingComponent);
  }

  @NonNull
  public static ZwaveGroupItemUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies the layout parameters, and attachToRoot decides whether the inflated view is
    // also added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ZwaveGroupItemUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (ZwaveGroupItemUiBinding)ViewDataBinding.inflateInternal(inflater, R.layout.zwave_group_item_ui, root, attachToRoot, bindingComponent);
  }

  public static ZwaveGroupItemUiBinding bind(@NonNull View view) {
    // Wraps an already inflated zwave_group_item_ui view using the default component instead of
    // inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ZwaveGroupItemUiBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (ZwaveGroupItemUiBinding)bind(bindingComponent, view, R.layout.zwave_group_item_ui);
  }
}
