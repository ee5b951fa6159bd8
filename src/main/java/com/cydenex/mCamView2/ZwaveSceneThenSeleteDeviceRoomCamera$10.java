package com.cydenex.mCamView2;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

/**
 * Checking this box enables the trigger duration field and clears the toggle-status box, so the
 * two options are never both checked from this side.
 */
class ZwaveSceneThenSeleteDeviceRoomCamera$10 implements CompoundButton.OnCheckedChangeListener {
    final ZwaveSceneThenSeleteDeviceRoomCamera this$0;
    final EditText val$trigger_duration_edit_text;
    final CheckBox val$toggleStatusCheckBox;
    
    ZwaveSceneThenSeleteDeviceRoomCamera$10(final ZwaveSceneThenSeleteDeviceRoomCamera this$0, final EditText val$trigger_duration_edit_text, final CheckBox val$toggleStatusCheckBox) {
        this.this$0 = this$0;
        this.val$trigger_duration_edit_text = val$trigger_duration_edit_text;
        this.val$toggleStatusCheckBox = val$toggleStatusCheckBox;
    }
    
    @Override
    public void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
        if (isChecked) {
            this.val$trigger_duration_edit_text.setEnabled(true);
            this.val$toggleStatusCheckBox.setChecked(false);
        }
        else {
            // Unchecking only disables the duration field and leaves the toggle-status box as it
            // is.
            this.val$trigger_duration_edit_text.setEnabled(false);
        }
    }
}
