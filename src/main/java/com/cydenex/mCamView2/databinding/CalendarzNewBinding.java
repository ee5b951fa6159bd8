package com.cydenex.mCamView2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.cydenex.mCamView2.R;
import sun.bob.mcalendarview.views.ExpCalendarView;

/**
 * Binding of the remote playback calendar: the title bar with back and edit buttons, the expandable month/week calendar with its year/month label, the list of recordings and the frame that holds the player.
 */
public abstract class CalendarzNewBinding extends ViewDataBinding {
  @NonNull
  public final Button back;

  @NonNull
  public final ExpCalendarView calendarExp;

  @NonNull
  public final FrameLayout doorbellPlaybackFrame;

  @NonNull
  public final Button editBtn;

  @NonNull
  public final ImageButton mainExpandIV;

  @NonNull
  public final TextView mainYYMMTv;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout relayout;

  @NonNull
  public final TextView titleTxt;

  protected CalendarzNewBinding(Object _bindingComponent, View _root, int _localFieldCount, Button back, ExpCalendarView calendarExp, FrameLayout doorbellPlaybackFrame, Button editBtn, ImageButton mainExpandIV, TextView mainYYMMTv, RecyclerView recyclerView, RelativeLayout relayout, TextView titleTxt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.calendarExp = calendarExp;
    this.doorbellPlaybackFrame = doorbellPlaybackFrame;
    this.editBtn = editBtn;
    this.mainExpandIV = mainExpandIV;
    this.mainYYMMTv = mainYYMMTv;
    this.recyclerView = recyclerView;
    this.relayout = relayout;
    this.titleTxt = titleTxt;
  }

  @NonNull
  public static CalendarzNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CalendarzNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object bindingComponent) {
    return (CalendarzNewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.calendarz_new, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static CalendarzNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CalendarzNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (CalendarzNewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.calendarz_new, null, false, bindingComponent);
  }

  public static CalendarzNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CalendarzNewBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (CalendarzNewBinding)bind(bindingComponent, view, R.layout.calendarz_new);
  }
}
