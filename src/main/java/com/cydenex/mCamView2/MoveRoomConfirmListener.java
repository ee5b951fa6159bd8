/*
 * Handles the confirm click of the room-move dialog, reading and changing fields of the
 * ZwaveRoomSettingsPage given to the constructor. It does nothing unless the page has node names
 * listed. It records the id of the checked room and shows the page's custom dialog. It then closes
 * the device-move dialog and rebuilds its checkboxes from the node names. If any nodes are
 * selected, it sends command 15 with that room id, then closes the room dialog.
 */
package com.cydenex.mCamView2;

import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

class MoveRoomConfirmListener implements View.OnClickListener{
	ZwaveRoomSettingsPage _par = null;
	MoveRoomConfirmListener(ZwaveRoomSettingsPage obj)
	{
		_par = obj;
	}

	@Override
	public void onClick(View v) {
		// check move node
		if (_par.remove_node_name_list.size() > 0) {
			// Each checked room overwrites choose_move_room_id, so when several are checked the
			// last one wins; i indexes both choose_move_node and move_room_id_list, so both need
			// at least room_count entries.
			for (int i = 0; i < _par.room_count; i++) {
				if (_par.choose_move_node[i].isChecked()) {

					_par.choose_move_room_id = _par.move_room_id_list.get(i);
					// add showing custom dialog
					try {
						// The dialog is shown only if not already visible; errors while showing it
						// are just logged, so the move still goes on.
						if ((_par.custom_dialog != null)) {
							if (!_par.custom_dialog.isShowing()) {
								_par.custom_dialog.show();
							}
						}
					} catch (NullPointerException e) {
						Log.i("ZwaveRoomSettingsPage", e.toString());
					} catch (IllegalArgumentException e) {
						Log.i("ZwaveRoomSettingsPage", e.toString());
					} catch (WindowManager.BadTokenException e) {
						Log.i("ZwaveRoomSettingsPage", e.toString());
					}
					Log.i("ZwaveRoomSettingsPage", "choose_move_room_id = "
							+ _par.choose_move_room_id);
				}
			}
			if (_par.moveDeviceDialog != null) {
				if (_par.moveDeviceDialog.isShowing()) {
					_par.moveDeviceDialog.dismiss();
				}
			}

			if (_par.scroll_move_view != null) {// refill move dialog
				_par.scroll_move_view.removeAllViews();
				// New checkboxes replace the old ones, named by index from remove_node_name_list,
				// which must hold at least room_node_id_count names.
				_par.move_node = new CheckBox[_par.room_node_id_count];

				for (int i = 0; i < _par.room_node_id_count; i++) {
					_par.move_node[i] = new CheckBox(_par);
					_par.move_node[i].setText(_par.remove_node_name_list.get(i));
					_par.move_node[i].setTextColor(_par.getResources()
							.getColor(R.color.white));
					_par.scroll_move_view.addView(_par.move_node[i]);
				}

				// no node in this room
				if (_par.remove_node_name_list.size() == 0) {
					_par.edit_dialog_text = new TextView(_par);
					_par.edit_dialog_text
							.setText(_par
									.getResources()
									.getString(
											(_par.isFromGroup) ? R.string.zwave_room_no_zwave_device_in_the_group
													: R.string.zwave_room_no_zwave_device_in_the_room));
					_par.edit_dialog_text.setTextColor(_par.getResources()
							.getColor(R.color.white));
					_par.scroll_move_view.addView(_par.edit_dialog_text);
				}
			}
			// When no room was checked, choose_move_room_id keeps its earlier value and is sent as
			// is.
			if (_par.selete_count > 0) {

				// command 15: move the selected nodes to the chosen room
				_par.send_zwave_cmd(15, 0,
						_par.choose_move_room_id, 0, 0, 0, 0, 0, 0,
						_par.selete_count);
			}
			if (_par.moveRoomDeviceDialog != null) {
				if (_par.moveRoomDeviceDialog.isShowing()) {
					_par.moveRoomDeviceDialog.dismiss();
				}
			}
		}
	}

}
