/*
 * Forwards taps to the owning ZwaveSceneIfThenWhen's THERMOSTAT_TEMPERATURE_DIALOG$lambda, passing
 * the SeekArc and four text views captured at construction, plus the tapped view. Because that is
 * an instance method, each listener is bound to the one owner it was built with.
 */
package com.cydenex.mCamView2;

import android.view.View;
import android.widget.TextView;

import com.triggertrap.seekarc.SeekArc;

public final class ThermostatTemperatureClickListener implements View.OnClickListener {
   private final SeekArc seekArc;
   private final TextView textView1;
   private final TextView textView2;
   private final TextView textView3;
   private final TextView textView4;
   private final ZwaveSceneIfThenWhen owner;

   public ThermostatTemperatureClickListener(ZwaveSceneIfThenWhen owner, SeekArc seekArc, TextView textView1, TextView textView2, TextView textView3, TextView textView4) {
      this.owner = owner;
      this.seekArc = seekArc;
      this.textView1 = textView1;
      this.textView2 = textView2;
      this.textView3 = textView3;
      this.textView4 = textView4;
   }

   @Override
   public final void onClick(View view) {
      this.owner.THERMOSTAT_TEMPERATURE_DIALOG$lambda(this.seekArc, this.textView1, this.textView2, this.textView3, this.textView4, view);
   }
}
