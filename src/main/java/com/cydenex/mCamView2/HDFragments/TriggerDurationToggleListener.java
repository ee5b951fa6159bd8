/*
 * Checked-change listener that ties a trigger-duration field to a second checkbox. Checking the
 * watched box enables the field and unchecks the other box, so the two choices cannot both be
 * checked from this side. Unchecking the watched box disables the field again.
 */
package com.cydenex.mCamView2.HDFragments;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

class TriggerDurationToggleListener implements CompoundButton.OnCheckedChangeListener {
    final EditText triggerDurationEditText;
    final CheckBox toggleStatusCheckBox;
    final SceneThenSelectionFragment fragment;

    TriggerDurationToggleListener(SceneThenSelectionFragment fragment, EditText triggerDurationEditText, CheckBox toggleStatusCheckBox){
        this.fragment = fragment;
        this.triggerDurationEditText = triggerDurationEditText;
        this.toggleStatusCheckBox = toggleStatusCheckBox;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (isChecked) {

            // The field stays editable only while the watched box is checked; the else branch
            // locks it again.
            triggerDurationEditText.setEnabled(true);

            // 第二個CheckBox 按下採觸發至本設備結束時取消勾選
            toggleStatusCheckBox.setChecked(false);

        } else {

            triggerDurationEditText.setEnabled(false);
        }
    }
}
