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
 * Binding of layout local_playback_convert_mp4: no screen of this app reaches its views yet, so it holds only the root.
 */
public abstract class LocalPlaybackConvertMp4Binding extends ViewDataBinding {
  protected LocalPlaybackConvertMp4Binding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static LocalPlaybackConvertMp4Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LocalPlaybackConvertMp4Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object bindingComponent) {
    return (LocalPlaybackConvertMp4Binding)ViewDataBinding.inflateInternal(inflater, R.layout.local_playback_convert_mp4, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static LocalPlaybackConvertMp4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LocalPlaybackConvertMp4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (LocalPlaybackConvertMp4Binding)ViewDataBinding.inflateInternal(inflater, R.layout.local_playback_convert_mp4, null, false, bindingComponent);
  }

  public static LocalPlaybackConvertMp4Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LocalPlaybackConvertMp4Binding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (LocalPlaybackConvertMp4Binding)bind(bindingComponent, view, R.layout.local_playback_convert_mp4);
  }
}
