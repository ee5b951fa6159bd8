/*
 * Confirms moving the selected devices to another room. On click it reads which room checkbox is
 * ticked into choose_move_room_id, closes the device picker, and rebuilds the scroll view with new
 * unchecked device checkboxes. It then sends command 15 with that room id and selete_count, and
 * closes the move dialog. All of it runs only when remove_node_name_list has entries.
 */
package com.cydenex.mCamView2.HDFragments;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cydenex.mCamView2.R;

class ZwaveRoomSettingsFragmentMoveRoomConfirmListener implements View.OnClickListener {
    final ZwaveRoomSettingsFragment this$0;

    ZwaveRoomSettingsFragmentMoveRoomConfirmListener(ZwaveRoomSettingsFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        if (this.this$0.remove_node_name_list.size() > 0) {
            // choose_move_node holds room_count boxes aligned by index with move_room_id_list; if
            // several are ticked the last one wins, and if none is, the previous room id stays.
            for (int i = 0; i < this.this$0.room_count; i++) {
                if (this.this$0.choose_move_node[i].isChecked()) {
                    this.this$0.choose_move_room_id = this.this$0.move_room_id_list.get(i).intValue();
                    // Called once per ticked box, so the loading dialog may be requested more than
                    // once.
                    this.this$0.showLoadingDialog();
                    Log.i("ZwaveRoomSettingsPage", "choose_move_room_id = " + this.this$0.choose_move_room_id);
                }
            }
            if (this.this$0.moveDeviceDialog != null && this.this$0.moveDeviceDialog.isShowing()) {
                this.this$0.moveDeviceDialog.dismiss();
            }
            if (this.this$0.scroll_move_view != null) {
                this.this$0.scroll_move_view.removeAllViews();
                // Labels come from remove_node_name_list by index, so it needs at least
                // room_node_id_count names.
                this.this$0.move_node = new CheckBox[this.this$0.room_node_id_count];
                for (int k = 0; k < this.this$0.room_node_id_count; k++) {
                    this.this$0.move_node[k] = new CheckBox(this.this$0.getActivity());
                    this.this$0.move_node[k].setText(this.this$0.remove_node_name_list.get(k));
                    this.this$0.move_node[k].setTextColor(this.this$0.getResources().getColor(R.color.white));
                    this.this$0.scroll_move_view.addView(this.this$0.move_node[k]);
                }
                if (this.this$0.remove_node_name_list.size() == 0) {
                    this.this$0.edit_dialog_text = new TextView(this.this$0.getActivity());
                    this.this$0.edit_dialog_text.setText(this.this$0.getResources().getString(
                            this.this$0.isFromGroup? R.string.zwave_room_no_zwave_device_in_the_group: R.string.zwave_room_no_zwave_device_in_the_room
                    ));
                    this.this$0.edit_dialog_text.setTextColor(this.this$0.getResources().getColor(R.color.white));
                    this.this$0.scroll_move_view.addView(this.this$0.edit_dialog_text);
                }
            }
            // Runs after the loop above so the command carries the newly chosen room id.
            if (this.this$0.selete_count > 0) {
                this.this$0.send_zwave_cmd(15, 0, this.this$0.choose_move_room_id, 0, 0, 0, 0, 0, 0, this.this$0.selete_count);
            }
            if (this.this$0.moveRoomDeviceDialog != null && this.this$0.moveRoomDeviceDialog.isShowing()) {
                this.this$0.moveRoomDeviceDialog.dismiss();
            }
        }
    }
}
