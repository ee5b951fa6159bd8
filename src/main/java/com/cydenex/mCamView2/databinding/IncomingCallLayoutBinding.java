package com.cydenex.mCamView2.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cydenex.mCamView2.R;

/**
 * Binding of the incoming doorbell call screen: the live video with its loading and mask views, the call controls (leave, talk, record, snapshot, door lock, volume) and the frame that holds the ringing page.
 */
public abstract class IncomingCallLayoutBinding extends ViewDataBinding {
  @NonNull
  public final View blurview;

  @NonNull
  public final ImageButton callLeave;

  @NonNull
  public final ImageButton callMic;

  @NonNull
  public final ImageButton callRecording;

  @NonNull
  public final Button callSnapshot;

  @NonNull
  public final LinearLayout controlPanelLayout;

  @NonNull
  public final ImageButton doorLockBtn;

  @NonNull
  public final FrameLayout fargmentPage;

  @NonNull
  public final TextureView liveVideoView;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final View maskView;

  @NonNull
  public final RelativeLayout relayout;

  @NonNull
  public final TextView showtimer;

  @NonNull
  public final SeekBar volumeSeekBar;

  protected IncomingCallLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, View blurview, ImageButton callLeave, ImageButton callMic, ImageButton callRecording, Button callSnapshot, LinearLayout controlPanelLayout, ImageButton doorLockBtn, FrameLayout fargmentPage, TextureView liveVideoView, ProgressBar loading, View maskView, RelativeLayout relayout, TextView showtimer, SeekBar volumeSeekBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.blurview = blurview;
    this.callLeave = callLeave;
    this.callMic = callMic;
    this.callRecording = callRecording;
    this.callSnapshot = callSnapshot;
    this.controlPanelLayout = controlPanelLayout;
    this.doorLockBtn = doorLockBtn;
    this.fargmentPage = fargmentPage;
    this.liveVideoView = liveVideoView;
    this.loading = loading;
    this.maskView = maskView;
    this.relayout = relayout;
    this.showtimer = showtimer;
    this.volumeSeekBar = volumeSeekBar;
  }

  @NonNull
  public static IncomingCallLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncomingCallLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object bindingComponent) {
    return (IncomingCallLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.incoming_call_layout, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static IncomingCallLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncomingCallLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (IncomingCallLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.incoming_call_layout, null, false, bindingComponent);
  }

  public static IncomingCallLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IncomingCallLayoutBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (IncomingCallLayoutBinding)bind(bindingComponent, view, R.layout.incoming_call_layout);
  }
}
