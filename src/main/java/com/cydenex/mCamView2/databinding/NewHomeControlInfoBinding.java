package com.cydenex.mCamView2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cydenex.mCamView2.R;
import com.cydenex.viewmodel.NewHomeControlInfoViewModel;
import com.cydenex.utility.ClearableEditText;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binding of a home camera's info page: name, id, video password and icon choice, the save-admin and sync-speaker toggles, and the buttons to the push, streaming, video, camera and geofencing settings, with the page's view model as variable.
 */
public abstract class NewHomeControlInfoBinding extends ViewDataBinding {
  @NonNull
  public final Button backBtn;

  @NonNull
  public final Button cameraBt;

  @NonNull
  public final RadioButton chooseGallery;

  @NonNull
  public final CircleImageView controlIconImageView;

  @NonNull
  public final RadioButton dynamicIconUpdate;

  @NonNull
  public final LinearLayout exportQrcodeLayout;

  @NonNull
  public final Button geofenceBt;

  @NonNull
  public final LinearLayout geofenceLayout;

  @NonNull
  public final TextView homeCamId;

  @NonNull
  public final ClearableEditText homeNameEt;

  @NonNull
  public final View line;

  @NonNull
  public final ClearableEditText passwordEt;

  @NonNull
  public final Button pushBt;

  @NonNull
  public final RelativeLayout pushLayout;

  @NonNull
  public final LinearLayout relayout;

  @NonNull
  public final RelativeLayout saveAdminLayout;

  @NonNull
  public final ToggleButton saveAdminTb;

  @NonNull
  public final Button streamBt;

  @NonNull
  public final ToggleButton syncSpeakerBtn;

  @NonNull
  public final RelativeLayout syncSpeakerLayout;

  @NonNull
  public final LinearLayout temperatureLayout;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final Button updateBtn;

  @NonNull
  public final Button videoBt;

  @NonNull
  public final LinearLayout videoPwLayout;

  @Bindable
  protected NewHomeControlInfoViewModel mViewmodel;

  protected NewHomeControlInfoBinding(Object _bindingComponent, View _root, int _localFieldCount, Button backBtn, Button cameraBt, RadioButton chooseGallery, CircleImageView controlIconImageView, RadioButton dynamicIconUpdate, LinearLayout exportQrcodeLayout, Button geofenceBt, LinearLayout geofenceLayout, TextView homeCamId, ClearableEditText homeNameEt, View line, ClearableEditText passwordEt, Button pushBt, RelativeLayout pushLayout, LinearLayout relayout, RelativeLayout saveAdminLayout, ToggleButton saveAdminTb, Button streamBt, ToggleButton syncSpeakerBtn, RelativeLayout syncSpeakerLayout, LinearLayout temperatureLayout, TextView textView1, Button updateBtn, Button videoBt, LinearLayout videoPwLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backBtn = backBtn;
    this.cameraBt = cameraBt;
    this.chooseGallery = chooseGallery;
    this.controlIconImageView = controlIconImageView;
    this.dynamicIconUpdate = dynamicIconUpdate;
    this.exportQrcodeLayout = exportQrcodeLayout;
    this.geofenceBt = geofenceBt;
    this.geofenceLayout = geofenceLayout;
    this.homeCamId = homeCamId;
    this.homeNameEt = homeNameEt;
    this.line = line;
    this.passwordEt = passwordEt;
    this.pushBt = pushBt;
    this.pushLayout = pushLayout;
    this.relayout = relayout;
    this.saveAdminLayout = saveAdminLayout;
    this.saveAdminTb = saveAdminTb;
    this.streamBt = streamBt;
    this.syncSpeakerBtn = syncSpeakerBtn;
    this.syncSpeakerLayout = syncSpeakerLayout;
    this.temperatureLayout = temperatureLayout;
    this.textView1 = textView1;
    this.updateBtn = updateBtn;
    this.videoBt = videoBt;
    this.videoPwLayout = videoPwLayout;
  }

  public abstract void setViewmodel(@Nullable NewHomeControlInfoViewModel viewmodel);

  @Nullable
  public NewHomeControlInfoViewModel getViewmodel() {
    return mViewmodel;
  }

  @NonNull
  public static NewHomeControlInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NewHomeControlInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object bindingComponent) {
    return (NewHomeControlInfoBinding)ViewDataBinding.inflateInternal(inflater, R.layout.new_home_control_info, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static NewHomeControlInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NewHomeControlInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (NewHomeControlInfoBinding)ViewDataBinding.inflateInternal(inflater, R.layout.new_home_control_info, null, false, bindingComponent);
  }

  public static NewHomeControlInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NewHomeControlInfoBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (NewHomeControlInfoBinding)bind(bindingComponent, view, R.layout.new_home_control_info);
  }
}
