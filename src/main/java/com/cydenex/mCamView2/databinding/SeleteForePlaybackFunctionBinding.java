package com.cydenex.mCamView2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cydenex.mCamView2.R;

/**
 * Binding of the playback source menu: a back button and one row per source (local, NAS, SD card, Dropbox, time lapse, doorbell, event log).
 */
public abstract class SeleteForePlaybackFunctionBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout doorLayout;

  @NonNull
  public final RelativeLayout dropboxLayout;

  @NonNull
  public final RelativeLayout eventLayout;

  @NonNull
  public final Button ivBack;

  @NonNull
  public final RelativeLayout localLayout;

  @NonNull
  public final RelativeLayout nasLayout;

  @NonNull
  public final RelativeLayout relayout;

  @NonNull
  public final RelativeLayout sdCardLayout;

  @NonNull
  public final RelativeLayout timeLapse;

  protected SeleteForePlaybackFunctionBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout doorLayout, RelativeLayout dropboxLayout, RelativeLayout eventLayout, Button ivBack, RelativeLayout localLayout, RelativeLayout nasLayout, RelativeLayout relayout, RelativeLayout sdCardLayout, RelativeLayout timeLapse) {
    super(_bindingComponent, _root, _localFieldCount);
    this.doorLayout = doorLayout;
    this.dropboxLayout = dropboxLayout;
    this.eventLayout = eventLayout;
    this.ivBack = ivBack;
    this.localLayout = localLayout;
    this.nasLayout = nasLayout;
    this.relayout = relayout;
    this.sdCardLayout = sdCardLayout;
    this.timeLapse = timeLapse;
  }

  @NonNull
  public static SeleteForePlaybackFunctionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SeleteForePlaybackFunctionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object bindingComponent) {
    return (SeleteForePlaybackFunctionBinding)ViewDataBinding.inflateInternal(inflater, R.layout.selete_fore_playback_function, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static SeleteForePlaybackFunctionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SeleteForePlaybackFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (SeleteForePlaybackFunctionBinding)ViewDataBinding.inflateInternal(inflater, R.layout.selete_fore_playback_function, null, false, bindingComponent);
  }

  public static SeleteForePlaybackFunctionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SeleteForePlaybackFunctionBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (SeleteForePlaybackFunctionBinding)bind(bindingComponent, view, R.layout.selete_fore_playback_function);
  }
}
