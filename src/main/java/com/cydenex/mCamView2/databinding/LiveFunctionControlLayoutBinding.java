package com.cydenex.mCamView2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cydenex.mCamView2.R;

/**
 * Binding of layout live_function_control_layout: the portrait function panel of the camera live page: talk, siren, snapshot and recording buttons and the volume bar.
 */
public abstract class LiveFunctionControlLayoutBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView alarm;

  @NonNull
  public final android.widget.ImageView mic;

  @NonNull
  public final android.widget.ImageView recordingNormal;

  @NonNull
  public final android.widget.ImageView snapshotLiveVideo;

  @NonNull
  public final android.widget.SeekBar volumeSeekBar;

  protected LiveFunctionControlLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView alarm, android.widget.ImageView mic, android.widget.ImageView recordingNormal, android.widget.ImageView snapshotLiveVideo, android.widget.SeekBar volumeSeekBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alarm = alarm;
    this.mic = mic;
    this.recordingNormal = recordingNormal;
    this.snapshotLiveVideo = snapshotLiveVideo;
    this.volumeSeekBar = volumeSeekBar;
  }

  @NonNull
  public static LiveFunctionControlLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveFunctionControlLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object bindingComponent) {
    return (LiveFunctionControlLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.live_function_control_layout, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static LiveFunctionControlLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveFunctionControlLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (LiveFunctionControlLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.live_function_control_layout, null, false, bindingComponent);
  }

  public static LiveFunctionControlLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LiveFunctionControlLayoutBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (LiveFunctionControlLayoutBinding)bind(bindingComponent, view, R.layout.live_function_control_layout);
  }
}
