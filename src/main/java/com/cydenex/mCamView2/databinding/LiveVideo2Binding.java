package com.cydenex.mCamView2.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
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
import com.cydenex.mCamView2.ViewPagerListen;

/**
 * Binding of the four-channel live video screen: four video slots with their mask, loading, status and selection views, the info pager with its dots, and the portrait and landscape control bars (snapshot, record, talk, mute, alarm, playback, zoom, volume).
 */
public abstract class LiveVideo2Binding extends ViewDataBinding {
  @NonNull
  public final TextView CelsiusFahrenheitLandspace;

  @NonNull
  public final ImageView LiveView;

  @NonNull
  public final ImageView LiveViewLandspace;

  @NonNull
  public final TextView TemperatureSupportLiveVideoLandspace;

  @NonNull
  public final ImageButton alarm;

  @NonNull
  public final ImageButton alarmLandspace;

  @NonNull
  public final ImageView animPanTilt;

  @NonNull
  public final View blurview;

  @NonNull
  public final View blurview2;

  @NonNull
  public final View blurview3;

  @NonNull
  public final View blurview4;

  @NonNull
  public final RelativeLayout buttonlayout;

  @NonNull
  public final RelativeLayout buttonlayoutLandspace;

  @NonNull
  public final TextView camera1Name;

  @NonNull
  public final RelativeLayout camera1Relayout;

  @NonNull
  public final ImageView camera1Select;

  @NonNull
  public final ImageView camera1Status;

  @NonNull
  public final TextView camera2Name;

  @NonNull
  public final RelativeLayout camera2Relayout;

  @NonNull
  public final ImageView camera2Select;

  @NonNull
  public final ImageView camera2Status;

  @NonNull
  public final TextView camera3Name;

  @NonNull
  public final RelativeLayout camera3Relayout;

  @NonNull
  public final ImageView camera3Select;

  @NonNull
  public final ImageView camera3Status;

  @NonNull
  public final TextView camera4Name;

  @NonNull
  public final RelativeLayout camera4Relayout;

  @NonNull
  public final ImageView camera4Select;

  @NonNull
  public final ImageView camera4Status;

  @NonNull
  public final TextView camname;

  @NonNull
  public final TextView camnameLandspace;

  @NonNull
  public final Button disconnect;

  @NonNull
  public final Button disconnectLandspace;

  @NonNull
  public final LinearLayout dotLayout;

  @NonNull
  public final TextView fpsNumber;

  @NonNull
  public final ImageButton gotoSdPlayback;

  @NonNull
  public final ImageButton gotoSdPlaybackLandspace;

  @NonNull
  public final RelativeLayout iconAndSeekbarLayout;

  @NonNull
  public final RelativeLayout iconAndSeekbarLayoutLandspace;

  @NonNull
  public final LinearLayout iconLayout;

  @NonNull
  public final LinearLayout leftLayout;

  @NonNull
  public final TextView live1disconnect;

  @NonNull
  public final TextView live2disconnect;

  @NonNull
  public final TextView live3disconnect;

  @NonNull
  public final TextView live4disconnect;

  @NonNull
  public final TextureView liveVideoView;

  @NonNull
  public final TextureView liveVideoView2;

  @NonNull
  public final TextureView liveVideoView3;

  @NonNull
  public final TextureView liveVideoView4;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final ProgressBar loading2;

  @NonNull
  public final ProgressBar loading3;

  @NonNull
  public final ProgressBar loading4;

  @NonNull
  public final RelativeLayout mainLayoutSubLive;

  @NonNull
  public final View maskView;

  @NonNull
  public final View maskView2;

  @NonNull
  public final View maskView3;

  @NonNull
  public final View maskView4;

  @NonNull
  public final ImageButton mic;

  @NonNull
  public final ImageButton micLandspace;

  @NonNull
  public final ImageButton mute;

  @NonNull
  public final ImageButton muteLandspace;

  @NonNull
  public final ImageButton recordingNormal;

  @NonNull
  public final ImageButton recordingNormalLandspace;

  @NonNull
  public final RelativeLayout relayout;

  @NonNull
  public final LinearLayout rightLayout;

  @NonNull
  public final RelativeLayout seekbarLayout;

  @NonNull
  public final RelativeLayout seekbarLayoutLandspace;

  @NonNull
  public final TextView showtimer;

  @NonNull
  public final TextView showtimer2;

  @NonNull
  public final TextView showtimer3;

  @NonNull
  public final TextView showtimer4;

  @NonNull
  public final ImageButton snapshotLiveVideo;

  @NonNull
  public final ImageButton snapshotLiveVideoLandspace;

  @NonNull
  public final View splitView;

  @NonNull
  public final ViewPagerListen viewpager;

  @NonNull
  public final RelativeLayout viewpagerLayout;

  @NonNull
  public final SeekBar volumeSeekBar;

  @NonNull
  public final SeekBar volumeSeekBarLandspace;

  @NonNull
  public final ImageButton zoomInoutLandspace;

  protected LiveVideo2Binding(Object _bindingComponent, View _root, int _localFieldCount, TextView CelsiusFahrenheitLandspace, ImageView LiveView, ImageView LiveViewLandspace, TextView TemperatureSupportLiveVideoLandspace, ImageButton alarm, ImageButton alarmLandspace, ImageView animPanTilt, View blurview, View blurview2, View blurview3, View blurview4, RelativeLayout buttonlayout, RelativeLayout buttonlayoutLandspace, TextView camera1Name, RelativeLayout camera1Relayout, ImageView camera1Select, ImageView camera1Status, TextView camera2Name, RelativeLayout camera2Relayout, ImageView camera2Select, ImageView camera2Status, TextView camera3Name, RelativeLayout camera3Relayout, ImageView camera3Select, ImageView camera3Status, TextView camera4Name, RelativeLayout camera4Relayout, ImageView camera4Select, ImageView camera4Status, TextView camname, TextView camnameLandspace, Button disconnect, Button disconnectLandspace, LinearLayout dotLayout, TextView fpsNumber, ImageButton gotoSdPlayback, ImageButton gotoSdPlaybackLandspace, RelativeLayout iconAndSeekbarLayout, RelativeLayout iconAndSeekbarLayoutLandspace, LinearLayout iconLayout, LinearLayout leftLayout, TextView live1disconnect, TextView live2disconnect, TextView live3disconnect, TextView live4disconnect, TextureView liveVideoView, TextureView liveVideoView2, TextureView liveVideoView3, TextureView liveVideoView4, ProgressBar loading, ProgressBar loading2, ProgressBar loading3, ProgressBar loading4, RelativeLayout mainLayoutSubLive, View maskView, View maskView2, View maskView3, View maskView4, ImageButton mic, ImageButton micLandspace, ImageButton mute, ImageButton muteLandspace, ImageButton recordingNormal, ImageButton recordingNormalLandspace, RelativeLayout relayout, LinearLayout rightLayout, RelativeLayout seekbarLayout, RelativeLayout seekbarLayoutLandspace, TextView showtimer, TextView showtimer2, TextView showtimer3, TextView showtimer4, ImageButton snapshotLiveVideo, ImageButton snapshotLiveVideoLandspace, View splitView, ViewPagerListen viewpager, RelativeLayout viewpagerLayout, SeekBar volumeSeekBar, SeekBar volumeSeekBarLandspace, ImageButton zoomInoutLandspace) {
    super(_bindingComponent, _root, _localFieldCount);
    this.CelsiusFahrenheitLandspace = CelsiusFahrenheitLandspace;
    this.LiveView = LiveView;
    this.LiveViewLandspace = LiveViewLandspace;
    this.TemperatureSupportLiveVideoLandspace = TemperatureSupportLiveVideoLandspace;
    this.alarm = alarm;
    this.alarmLandspace = alarmLandspace;
    this.animPanTilt = animPanTilt;
    this.blurview = blurview;
    this.blurview2 = blurview2;
    this.blurview3 = blurview3;
    this.blurview4 = blurview4;
    this.buttonlayout = buttonlayout;
    this.buttonlayoutLandspace = buttonlayoutLandspace;
    this.camera1Name = camera1Name;
    this.camera1Relayout = camera1Relayout;
    this.camera1Select = camera1Select;
    this.camera1Status = camera1Status;
    this.camera2Name = camera2Name;
    this.camera2Relayout = camera2Relayout;
    this.camera2Select = camera2Select;
    this.camera2Status = camera2Status;
    this.camera3Name = camera3Name;
    this.camera3Relayout = camera3Relayout;
    this.camera3Select = camera3Select;
    this.camera3Status = camera3Status;
    this.camera4Name = camera4Name;
    this.camera4Relayout = camera4Relayout;
    this.camera4Select = camera4Select;
    this.camera4Status = camera4Status;
    this.camname = camname;
    this.camnameLandspace = camnameLandspace;
    this.disconnect = disconnect;
    this.disconnectLandspace = disconnectLandspace;
    this.dotLayout = dotLayout;
    this.fpsNumber = fpsNumber;
    this.gotoSdPlayback = gotoSdPlayback;
    this.gotoSdPlaybackLandspace = gotoSdPlaybackLandspace;
    this.iconAndSeekbarLayout = iconAndSeekbarLayout;
    this.iconAndSeekbarLayoutLandspace = iconAndSeekbarLayoutLandspace;
    this.iconLayout = iconLayout;
    this.leftLayout = leftLayout;
    this.live1disconnect = live1disconnect;
    this.live2disconnect = live2disconnect;
    this.live3disconnect = live3disconnect;
    this.live4disconnect = live4disconnect;
    this.liveVideoView = liveVideoView;
    this.liveVideoView2 = liveVideoView2;
    this.liveVideoView3 = liveVideoView3;
    this.liveVideoView4 = liveVideoView4;
    this.loading = loading;
    this.loading2 = loading2;
    this.loading3 = loading3;
    this.loading4 = loading4;
    this.mainLayoutSubLive = mainLayoutSubLive;
    this.maskView = maskView;
    this.maskView2 = maskView2;
    this.maskView3 = maskView3;
    this.maskView4 = maskView4;
    this.mic = mic;
    this.micLandspace = micLandspace;
    this.mute = mute;
    this.muteLandspace = muteLandspace;
    this.recordingNormal = recordingNormal;
    this.recordingNormalLandspace = recordingNormalLandspace;
    this.relayout = relayout;
    this.rightLayout = rightLayout;
    this.seekbarLayout = seekbarLayout;
    this.seekbarLayoutLandspace = seekbarLayoutLandspace;
    this.showtimer = showtimer;
    this.showtimer2 = showtimer2;
    this.showtimer3 = showtimer3;
    this.showtimer4 = showtimer4;
    this.snapshotLiveVideo = snapshotLiveVideo;
    this.snapshotLiveVideoLandspace = snapshotLiveVideoLandspace;
    this.splitView = splitView;
    this.viewpager = viewpager;
    this.viewpagerLayout = viewpagerLayout;
    this.volumeSeekBar = volumeSeekBar;
    this.volumeSeekBarLandspace = volumeSeekBarLandspace;
    this.zoomInoutLandspace = zoomInoutLandspace;
  }

  @NonNull
  public static LiveVideo2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveVideo2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object bindingComponent) {
    return (LiveVideo2Binding)ViewDataBinding.inflateInternal(inflater, R.layout.live_video2, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static LiveVideo2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LiveVideo2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (LiveVideo2Binding)ViewDataBinding.inflateInternal(inflater, R.layout.live_video2, null, false, bindingComponent);
  }

  public static LiveVideo2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LiveVideo2Binding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (LiveVideo2Binding)bind(bindingComponent, view, R.layout.live_video2);
  }
}
