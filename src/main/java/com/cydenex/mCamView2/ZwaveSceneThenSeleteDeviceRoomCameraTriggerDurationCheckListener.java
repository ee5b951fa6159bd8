package com.cydenex.mCamView2;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

/**
 * Checking this box enables the trigger duration field and clears the toggle-status box, so the
 * two options are never both checked from this side.
 */
class ZwaveSceneThenSeleteDeviceRoomCameraTriggerDurationCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ZwaveSceneThenSeleteDeviceRoomCamera activity;
    final EditText triggerDurationEditText;
    final CheckBox toggleStatusCheckBox;
    
    ZwaveSceneThenSeleteDeviceRoomCameraTriggerDurationCheckListener(final ZwaveSceneThenSeleteDeviceRoomCamera activity, final EditText triggerDurationEditText, final CheckBox toggleStatusCheckBox) {
        this.activity = activity;
        this.triggerDurationEditText = triggerDurationEditText;
        this.toggleStatusCheckBox = toggleStatusCheckBox;
    }
    
    @Override
    public void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
        if (isChecked) {
            this.triggerDurationEditText.setEnabled(true);
            this.toggleStatusCheckBox.setChecked(false);
        }
        else {
            // Unchecking only disables the duration field and leaves the toggle-status box as it
            // is.
            this.triggerDurationEditText.setEnabled(false);
        }
    }
}
