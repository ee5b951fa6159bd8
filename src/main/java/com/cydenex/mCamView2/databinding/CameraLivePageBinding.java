package com.cydenex.mCamView2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cydenex.mCamView2.R;
import com.cydenex.svplayer.SVLivePlayer;

/**
 * Binding of the single-camera live page: the live player with its loading and mask views, the portrait title bar and function frame, and the landscape title and control bars.
 */
public abstract class CameraLivePageBinding extends ViewDataBinding {
  @NonNull
  public final Button alarmLap;

  @NonNull
  public final View blurview;

  @NonNull
  public final FrameLayout bottomFrameLayout;

  @NonNull
  public final TextView cameraNameTextLap;

  @NonNull
  public final TextView camname;

  @NonNull
  public final LinearLayout controlFunctionLayoutLap;

  @NonNull
  public final Button disconnect;

  @NonNull
  public final Button disconnectLap;

  @NonNull
  public final ImageView fpsCountImg;

  @NonNull
  public final ImageView fpsCountImgLap;

  @NonNull
  public final SVLivePlayer livePlayer;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final View maskView;

  @NonNull
  public final Button micLap;

  @NonNull
  public final Button recordingNormalLap;

  @NonNull
  public final Button snapshotLiveVideoLap;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final LinearLayout titleLayoutLap;

  @NonNull
  public final SeekBar volumeSeekBarLap;

  @NonNull
  public final ImageButton zoomLap;

  protected CameraLivePageBinding(Object _bindingComponent, View _root, int _localFieldCount, Button alarmLap, View blurview, FrameLayout bottomFrameLayout, TextView cameraNameTextLap, TextView camname, LinearLayout controlFunctionLayoutLap, Button disconnect, Button disconnectLap, ImageView fpsCountImg, ImageView fpsCountImgLap, SVLivePlayer livePlayer, ProgressBar loading, View maskView, Button micLap, Button recordingNormalLap, Button snapshotLiveVideoLap, LinearLayout titleLayout, LinearLayout titleLayoutLap, SeekBar volumeSeekBarLap, ImageButton zoomLap) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alarmLap = alarmLap;
    this.blurview = blurview;
    this.bottomFrameLayout = bottomFrameLayout;
    this.cameraNameTextLap = cameraNameTextLap;
    this.camname = camname;
    this.controlFunctionLayoutLap = controlFunctionLayoutLap;
    this.disconnect = disconnect;
    this.disconnectLap = disconnectLap;
    this.fpsCountImg = fpsCountImg;
    this.fpsCountImgLap = fpsCountImgLap;
    this.livePlayer = livePlayer;
    this.loading = loading;
    this.maskView = maskView;
    this.micLap = micLap;
    this.recordingNormalLap = recordingNormalLap;
    this.snapshotLiveVideoLap = snapshotLiveVideoLap;
    this.titleLayout = titleLayout;
    this.titleLayoutLap = titleLayoutLap;
    this.volumeSeekBarLap = volumeSeekBarLap;
    this.zoomLap = zoomLap;
  }

  @NonNull
  public static CameraLivePageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CameraLivePageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object bindingComponent) {
    return (CameraLivePageBinding)ViewDataBinding.inflateInternal(inflater, R.layout.camera_live_page, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static CameraLivePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CameraLivePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (CameraLivePageBinding)ViewDataBinding.inflateInternal(inflater, R.layout.camera_live_page, null, false, bindingComponent);
  }

  public static CameraLivePageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CameraLivePageBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (CameraLivePageBinding)bind(bindingComponent, view, R.layout.camera_live_page);
  }
}
