package com.cydenex.mCamView2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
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
 * Binding of the remote playback player page: the playback player with its thumbnail and loading views, and the portrait and landscape file name and control bars (time, progress, previous, play, fast forward, next, snapshot, disconnect).
 */
public abstract class RemotePlaybackFragmentBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bottomControlLayout;

  @NonNull
  public final View bottomView;

  @NonNull
  public final TextView debugText;

  @NonNull
  public final Button disconnect;

  @NonNull
  public final LinearLayout fastForwardLayout;

  @NonNull
  public final TextView fastModeText;

  @NonNull
  public final LinearLayout filenameLayout;

  @NonNull
  public final TextView filenameText;

  @NonNull
  public final Button lapDisconnect;

  @NonNull
  public final LinearLayout lapFastForwardLayout;

  @NonNull
  public final TextView lapFastModeText;

  @NonNull
  public final LinearLayout lapFilenameLayout;

  @NonNull
  public final TextView lapFilenameText;

  @NonNull
  public final LinearLayout lapMainControlLayout;

  @NonNull
  public final TextView lapPlayTime;

  @NonNull
  public final Button lapPlayerFast;

  @NonNull
  public final Button lapPlayerNext;

  @NonNull
  public final ImageButton lapPlayerPlay;

  @NonNull
  public final Button lapPlayerPrev;

  @NonNull
  public final SeekBar lapPlayerProgressBar;

  @NonNull
  public final ImageView lapPlayerRewind;

  @NonNull
  public final Button lapPlayerSnapshot;

  @NonNull
  public final LinearLayout lapPlayerTimeLayout;

  @NonNull
  public final TextView lapRemainTime;

  @NonNull
  public final ProgressBar loadingImage;

  @NonNull
  public final com.cydenex.svplayer.SVRemotePlaybackPlayer localPlayer;

  @NonNull
  public final LinearLayout mainControlLayout;

  @NonNull
  public final TextView playTime;

  @NonNull
  public final Button playerFast;

  @NonNull
  public final Button playerNext;

  @NonNull
  public final ImageButton playerPlay;

  @NonNull
  public final Button playerPrev;

  @NonNull
  public final SeekBar playerProgressBar;

  @NonNull
  public final ImageView playerRewind;

  @NonNull
  public final Button playerSnapshot;

  @NonNull
  public final LinearLayout playerTimeLayout;

  @NonNull
  public final TextView remainTime;

  @NonNull
  public final ImageView snapImage;

  @NonNull
  public final LinearLayout topFilenameLayout;

  @NonNull
  public final View topView;

  protected RemotePlaybackFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout bottomControlLayout, View bottomView, TextView debugText, Button disconnect, LinearLayout fastForwardLayout, TextView fastModeText, LinearLayout filenameLayout, TextView filenameText, Button lapDisconnect, LinearLayout lapFastForwardLayout, TextView lapFastModeText, LinearLayout lapFilenameLayout, TextView lapFilenameText, LinearLayout lapMainControlLayout, TextView lapPlayTime, Button lapPlayerFast, Button lapPlayerNext, ImageButton lapPlayerPlay, Button lapPlayerPrev, SeekBar lapPlayerProgressBar, ImageView lapPlayerRewind, Button lapPlayerSnapshot, LinearLayout lapPlayerTimeLayout, TextView lapRemainTime, ProgressBar loadingImage, com.cydenex.svplayer.SVRemotePlaybackPlayer localPlayer, LinearLayout mainControlLayout, TextView playTime, Button playerFast, Button playerNext, ImageButton playerPlay, Button playerPrev, SeekBar playerProgressBar, ImageView playerRewind, Button playerSnapshot, LinearLayout playerTimeLayout, TextView remainTime, ImageView snapImage, LinearLayout topFilenameLayout, View topView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomControlLayout = bottomControlLayout;
    this.bottomView = bottomView;
    this.debugText = debugText;
    this.disconnect = disconnect;
    this.fastForwardLayout = fastForwardLayout;
    this.fastModeText = fastModeText;
    this.filenameLayout = filenameLayout;
    this.filenameText = filenameText;
    this.lapDisconnect = lapDisconnect;
    this.lapFastForwardLayout = lapFastForwardLayout;
    this.lapFastModeText = lapFastModeText;
    this.lapFilenameLayout = lapFilenameLayout;
    this.lapFilenameText = lapFilenameText;
    this.lapMainControlLayout = lapMainControlLayout;
    this.lapPlayTime = lapPlayTime;
    this.lapPlayerFast = lapPlayerFast;
    this.lapPlayerNext = lapPlayerNext;
    this.lapPlayerPlay = lapPlayerPlay;
    this.lapPlayerPrev = lapPlayerPrev;
    this.lapPlayerProgressBar = lapPlayerProgressBar;
    this.lapPlayerRewind = lapPlayerRewind;
    this.lapPlayerSnapshot = lapPlayerSnapshot;
    this.lapPlayerTimeLayout = lapPlayerTimeLayout;
    this.lapRemainTime = lapRemainTime;
    this.loadingImage = loadingImage;
    this.localPlayer = localPlayer;
    this.mainControlLayout = mainControlLayout;
    this.playTime = playTime;
    this.playerFast = playerFast;
    this.playerNext = playerNext;
    this.playerPlay = playerPlay;
    this.playerPrev = playerPrev;
    this.playerProgressBar = playerProgressBar;
    this.playerRewind = playerRewind;
    this.playerSnapshot = playerSnapshot;
    this.playerTimeLayout = playerTimeLayout;
    this.remainTime = remainTime;
    this.snapImage = snapImage;
    this.topFilenameLayout = topFilenameLayout;
    this.topView = topView;
  }

  @NonNull
  public static RemotePlaybackFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RemotePlaybackFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object bindingComponent) {
    return (RemotePlaybackFragmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.remote_playback_fragment, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static RemotePlaybackFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RemotePlaybackFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (RemotePlaybackFragmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.remote_playback_fragment, null, false, bindingComponent);
  }

  public static RemotePlaybackFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RemotePlaybackFragmentBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (RemotePlaybackFragmentBinding)bind(bindingComponent, view, R.layout.remote_playback_fragment);
  }
}
