package com.cydenex.mCamView2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cydenex.mCamView2.R;

/**
 * Binding of layout zwave_new_scene_item_ui: the views ZwaveNewScenePage reaches.
 */
public abstract class ZwaveNewSceneItemUiBinding extends ViewDataBinding {
  @NonNull
  public final TextView sceneName;

  @NonNull
  public final Button sceneRenameBt;

  protected ZwaveNewSceneItemUiBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView sceneName, Button sceneRenameBt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sceneName = sceneName;
    this.sceneRenameBt = sceneRenameBt;
  }

  @NonNull
  public static ZwaveNewSceneItemUiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ZwaveNewSceneItemUiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object bindingComponent) {
    return (ZwaveNewSceneItemUiBinding)ViewDataBinding.inflateInternal(inflater, R.layout.zwave_new_scene_item_ui, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ZwaveNewSceneItemUiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ZwaveNewSceneItemUiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (ZwaveNewSceneItemUiBinding)ViewDataBinding.inflateInternal(inflater, R.layout.zwave_new_scene_item_ui, null, false, bindingComponent);
  }

  public static ZwaveNewSceneItemUiBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ZwaveNewSceneItemUiBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (ZwaveNewSceneItemUiBinding)bind(bindingComponent, view, R.layout.zwave_new_scene_item_ui);
  }
}
