/*
 * Click handler that passes the clicked view, a view model, a SeekArc and four text views to
 * HotkeyDialogFactory.lambdaThermostatTemperatureDialog, which does all of the work.
 */
package com.cydenex.hotkeyApi;

import android.view.View;
import android.widget.TextView;

import com.cydenex.viewmodel.ZwaveHotkeyMainPageModel;
import com.triggertrap.seekarc.SeekArc;

public final class ThermostatTemperatureClickListener implements View.OnClickListener {
        private final ZwaveHotkeyMainPageModel model;
        private final SeekArc arc;
        private final TextView textView;
        private final TextView textView1;
        private final TextView textView2;
        private final TextView textView3;
        /**
         * References are stored as given and passed on with each click, so the same widgets serve
         * every dialog this listener opens.
         */
        public ThermostatTemperatureClickListener(ZwaveHotkeyMainPageModel model,SeekArc arc,TextView textView,TextView textView1,TextView textView2,TextView textView3 ){
        this.model = model;
        this.arc=arc;
        this.textView=textView;
        this.textView1=textView1;
        this.textView2=textView2;
        this.textView3=textView3;
    }

    @Override
    public final void onClick(View v) {
       HotkeyDialogFactory.lambdaThermostatTemperatureDialog(model, arc,textView,textView1,textView2, textView3, v);
    }
}
