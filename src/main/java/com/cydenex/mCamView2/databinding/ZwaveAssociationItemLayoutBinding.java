package com.cydenex.mCamView2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cydenex.mCamView2.R;

/**
 * Binding of one association group row: the group's id, name, node ids and supported commands, with an edit button.
 */
public abstract class ZwaveAssociationItemLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView editImg;

  @NonNull
  public final RelativeLayout groupIdLayout;

  @NonNull
  public final TextView groupIdText;

  @NonNull
  public final TextView groupIdTitle;

  @NonNull
  public final TextView groupNameText;

  @NonNull
  public final TextView groupNameTitle;

  @NonNull
  public final TextView groupNodeIdText;

  @NonNull
  public final TextView groupNodeIdTitle;

  @NonNull
  public final LinearLayout relayout;

  @NonNull
  public final TextView supportCommandText;

  protected ZwaveAssociationItemLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView editImg, RelativeLayout groupIdLayout, TextView groupIdText, TextView groupIdTitle, TextView groupNameText, TextView groupNameTitle, TextView groupNodeIdText, TextView groupNodeIdTitle, LinearLayout relayout, TextView supportCommandText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editImg = editImg;
    this.groupIdLayout = groupIdLayout;
    this.groupIdText = groupIdText;
    this.groupIdTitle = groupIdTitle;
    this.groupNameText = groupNameText;
    this.groupNameTitle = groupNameTitle;
    this.groupNodeIdText = groupNodeIdText;
    this.groupNodeIdTitle = groupNodeIdTitle;
    this.relayout = relayout;
    this.supportCommandText = supportCommandText;
  }

  @NonNull
  public static ZwaveAssociationItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ZwaveAssociationItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object bindingComponent) {
    return (ZwaveAssociationItemLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.zwave_association_item_layout, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ZwaveAssociationItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ZwaveAssociationItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (ZwaveAssociationItemLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.zwave_association_item_layout, null, false, bindingComponent);
  }

  public static ZwaveAssociationItemLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ZwaveAssociationItemLayoutBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (ZwaveAssociationItemLayoutBinding)bind(bindingComponent, view, R.layout.zwave_association_item_layout);
  }
}
