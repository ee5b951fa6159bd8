package com.cydenex.mCamView2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.cydenex.mCamView2.R;

/**
 * Binding of the gateway's Z-Wave frequency page: a title bar with back and update buttons over the list of frequencies.
 */
public abstract class ZwaveFrequencyPageBinding extends ViewDataBinding {
  @NonNull
  public final Button backBtn;

  @NonNull
  public final ListView frequencyList;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final RelativeLayout relativeLayout1;

  @NonNull
  public final TextView sensorTitle;

  @NonNull
  public final Button updateBtn;

  protected ZwaveFrequencyPageBinding(Object _bindingComponent, View _root, int _localFieldCount, Button backBtn, ListView frequencyList, LinearLayout linearLayout1, RelativeLayout relativeLayout1, TextView sensorTitle, Button updateBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backBtn = backBtn;
    this.frequencyList = frequencyList;
    this.linearLayout1 = linearLayout1;
    this.relativeLayout1 = relativeLayout1;
    this.sensorTitle = sensorTitle;
    this.updateBtn = updateBtn;
  }

  @NonNull
  public static ZwaveFrequencyPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ZwaveFrequencyPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object bindingComponent) {
    return (ZwaveFrequencyPageBinding)ViewDataBinding.inflateInternal(inflater, R.layout.zwave_frequency_page, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ZwaveFrequencyPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ZwaveFrequencyPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (ZwaveFrequencyPageBinding)ViewDataBinding.inflateInternal(inflater, R.layout.zwave_frequency_page, null, false, bindingComponent);
  }

  public static ZwaveFrequencyPageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ZwaveFrequencyPageBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (ZwaveFrequencyPageBinding)bind(bindingComponent, view, R.layout.zwave_frequency_page);
  }
}
