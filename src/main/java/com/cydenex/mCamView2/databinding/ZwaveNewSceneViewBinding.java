package com.cydenex.mCamView2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cydenex.mCamView2.R;

/**
 * Binding of layout zwave_new_scene_view: the views ZwaveNewScenePage reaches.
 */
public abstract class ZwaveNewSceneViewBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView messageText;

  protected ZwaveNewSceneViewBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView, TextView messageText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.messageText = messageText;
  }

  @NonNull
  public static ZwaveNewSceneViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ZwaveNewSceneViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object bindingComponent) {
    return (ZwaveNewSceneViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.zwave_new_scene_view, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ZwaveNewSceneViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ZwaveNewSceneViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (ZwaveNewSceneViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.zwave_new_scene_view, null, false, bindingComponent);
  }

  public static ZwaveNewSceneViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ZwaveNewSceneViewBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (ZwaveNewSceneViewBinding)bind(bindingComponent, view, R.layout.zwave_new_scene_view);
  }
}
