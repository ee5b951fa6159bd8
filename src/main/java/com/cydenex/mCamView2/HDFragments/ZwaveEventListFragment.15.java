package com.cydenex.mCamView2.HDFragments;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;
import com.cydenex.Fragments.SVFragment;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.AnotherGatewayType;
import com.cydenex.utility.DeviceUtil;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.InputFilterMinMax;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.ZwaveDeviceUpdateListener;
import com.cydenex.utility.ZwaveParseData;
import com.cydenex.utility.ZwaveRoomInfoData;
import com.cydenex.utility.avirextenderseries.AvModelEditCode;
import com.cydenex.viewmodel.ZwaveEventListViewModel;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ZwaveEventListFragment extends SVFragment
    implements AbsListView.OnScrollListener, ZwaveDeviceUpdateListener.UpdateListener {
  ZwaveEventListViewModel viewModel;
  LinearLayout aircLayout;
  RadioButton[] choose_move_node;
  List<String> move_room_name_list;
  List<Integer> move_room_id_list;
  int choose_move_room_id;
  int room_count;
  ZwaveRoomInfoData zRoomData_get;
  public ZwaveAllInfoData z_Data;
  public ZwaveParseData zData_get = new ZwaveParseData();
  public int single_cmdLen,
      single_cmd,
      single_cmd_class,
      single_Parameters_single,
      single_data_num_cmds,
      single_data_generic,
      single_data_specific;

  /**
   * Parses a multi-get reply and stores any channel names it carries into z_Data and into the
   * matching node in zData_get. Returns 0 on success, -1 if the packet is too short or the magic
   * bytes are wrong, -2 for a bad version, and -3 for a message type other than 254.
   */
  int Parse_multi_get_single_data(byte[] pkt) {
    if (pkt.length < 7) {
      Log.e("mCamView-ZwaveEventList", String.format("packet too short, length = %d", pkt.length));
      return -1;
    }
    if (pkt[0] != (byte) 0xAB || pkt[1] != (byte) 0xCD) {
      Log.e("mCamView-ZwaveEventList", String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
      return -1;
    }
    if (1 != pkt[6]) {
      Log.e("mCamView-ZwaveEventList", String.format("message format version %d incorrect", pkt[6]));
      return -2;
    }
    if (254 != Utility.toUnsigned(pkt[5])) {
      Log.e("mCamView-ZwaveEventList", String.format("message type %d isn't GSS_MSG_TRANSPARENT_REP(%d)", pkt[5], 254));
      return -3;
    }
    // The message length is big-endian in bytes 2 and 3. The walk stops at this length or at the
    // end of the array, whichever comes first.
    int msgLength = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]);
    // The walk begins at byte 6, so the version byte is read as the first tag. Each entry is laid
    // out as tag, length, then value.
    for (int i = 6; i < msgLength && i + 1 < pkt.length; ) {
      switch (pkt[i]) {
        case 0x66:
          if (i + 3 >= pkt.length) break;
          int next_value_len = (Utility.toUnsigned(pkt[i + 2]) << 8) + Utility.toUnsigned(pkt[i + 2 + 1]);
          Log.i("mCamView-ZwaveEventList", "next_value_len" + next_value_len);
          break;
        case (byte) 0xF9:
          if (i + 3 >= pkt.length) break;
          // The first two value bytes hold the big-endian Z-Wave data type. Only type 211 is
          // handled here.
          switch ((Utility.toUnsigned(pkt[i + 2]) << 8) + Utility.toUnsigned(pkt[i + 2 + 1])) {
            case 211:
              byte[] parameters;
              // offset points one byte before the value body. For example, with i = 6, offset is 9
              // and the command count is read from byte 43.
              int offset = i + 3;
              if (offset + 34 >= pkt.length) break;
              single_data_num_cmds = Utility.toUnsigned(pkt[offset + 34]);
              parseGenericType(single_data_generic, single_data_specific);
              if (single_data_num_cmds > 0) {
                // Each command record is 28 bytes long, so offset moves forward by 28 per record.
                // The loop stops early once byte offset + 38 would lie past the end of the packet.
                for (int index = 0; index < single_data_num_cmds && offset + 38 < pkt.length; index++) {
                  single_cmdLen = Utility.toUnsigned(pkt[offset + 35]);
                  single_cmd_class = Utility.toUnsigned(pkt[offset + 36]);
                  single_cmd = Utility.toUnsigned(pkt[offset + 37]);
                  single_Parameters_single = Utility.toUnsigned(pkt[offset + 38]);
                  // This copies 25 bytes starting at the parameter byte. Arrays.copyOfRange pads
                  // with zeros when the range runs past the packet, so parameters always has 25
                  // entries.
                  parameters = Arrays.copyOfRange(pkt, offset + 38, offset + 63);
                  Log.e("Eric","single_cmdLen = " + single_cmdLen +" single_cmd_class = " + single_cmd_class +" single_cmd = " + single_cmd);
                  // parse multi-channel name
                  if (single_cmd_class == 0) {
                    Log.e("Eric","parameters[0] = 0x" + toHex(parameters[0]) +", parameters[1] = 0x" + toHex(parameters[1]) +", parameters[2] = 0x" + toHex(parameters[2]) +", parameters[3] = 0x" + toHex(parameters[3]) +", parameters[4] = 0x" + toHex(parameters[4]) +", parameters[5] = 0x" + toHex(parameters[5]));
                    String strName = "";
                    int nameLen = -1;
                    // nameLen ends up as the index of the last non-zero byte, so only trailing
                    // zeros are cut. Zeros inside the name are kept and passed to the decoder.
                    for (int idx = 0; idx < 25; idx++) {
                      if (parameters[idx] != 0) {
                        nameLen = idx;
                      }
                    }
                    // When all 25 bytes are zero, the name stays empty and an empty string is
                    // still stored for this channel.
                    if (nameLen > -1) {
                      try {
                        strName = new String(Arrays.copyOfRange(parameters, 0, nameLen+1),"UTF-8");
                        Log.e("Eric","device =>" + z_Data.node_name +",channel name = " + strName);
                      } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                      }
                    }
                    // The key is the command byte of the record. A repeated key replaces the
                    // earlier name.
                    z_Data.multi_channel_name.put(single_cmd, strName);

                    // The updated map is shared with the first entry that has the same node_id, so
                    // both objects refer to the same map.
                    for (ZwaveAllInfoData info : zData_get.ZwaveAllInfoDataArray) {
                      if (info.node_id == z_Data.node_id) {
                        info.multi_channel_name = z_Data.multi_channel_name;
                        break;
                      }
                    }
                  }
                  offset = offset + 28;
                }
              }
              break;
          }
          break;
        default:
          break;
      }
      i = i + 2 + (Utility.toUnsigned(pkt[i + 1]));
    }
    Log.d("mCamView-ZwaveEventList", "Parse zwave single data done!");
    return 0;
  }

  /**
   * Reads a configuration reply and stores the last configuration report into the parametersNum,
   * parametersSize and parametersValue fields. Returns 0 when the reply counts as a success,
   * otherwise the failure reason.
   */
  int parseConfigReply(byte[] pkt) {

    int dataLength = 0;
    if (pkt.length < 7) {
      Log.e("mCamView-ZwaveEventList", String.format("packet too short, length = %d", pkt.length));
      return -1;
    }
    if (pkt[0] != (byte) 0xAB || pkt[1] != (byte) 0xCD) {
      Log.e("mCamView-ZwaveEventList", String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
      return -1;
    }
    if (1 != pkt[6]) {
      Log.e("mCamView-ZwaveEventList", String.format("message format version %d incorrect", pkt[6]));
      return -2;
    }
    if (254 != Utility.toUnsigned(pkt[5])) {
      Log.e("mCamView-ZwaveEventList", String.format("message type %d isn't GSS_MSG_TRANSPARENT_REP(%d)", pkt[5], 254));
      return -3;
    }
    int msgLength = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]);
    int zwaveTimeout = 0;
    // The response code and failure reason both start at 1, so a reply without tags 0x09 and 0x0a
    // is treated as failed unless a timeout tag is present.
    int zwaveResponseCode = 1;
    int zwaveFailedReason = 1;

    for (int i = 6; i < msgLength && i + 1 < pkt.length; ) {
      switch (pkt[i]) {
        case 0x66:
          if (i + 3 < pkt.length) {
            zwaveTimeout = (Utility.toUnsigned(pkt[i + 2]) << 8) + Utility.toUnsigned(pkt[i + 2 + 1]);
          }
          break;
        case 0x09:
          if (i + 2 < pkt.length) {
            zwaveResponseCode = pkt[i + 2];
          }
          break;
        case 0x0a:
          if (i + 2 < pkt.length) {
            zwaveFailedReason = pkt[i + 2];
          }
          break;
        case (byte) 0xF9:
          if (i + 3 >= pkt.length) break;
          byte[] parameters;
          // The first value is the zwave data type
          int zwave_type = Utility.toUnsigned(pkt[i + 2]) << 8 | Utility.toUnsigned(pkt[i + 2 + 1]);
          Log.e("william", "zwave_type = " + zwave_type);
          switch (zwave_type) {
            case 211:
              int offset = i + 2 + 1;
              if (offset + 34 >= pkt.length) break;
              int data_num_cmds = Utility.toUnsigned(pkt[offset + 34]);
              if (data_num_cmds > 0) {
                for (int index = 0; index < data_num_cmds && offset + 38 < pkt.length; index++) {
                  int cmdLen = Utility.toUnsigned(pkt[offset + 35]);
                  int cmd_class = Utility.toUnsigned(pkt[offset + 36]);
                  int cmd = Utility.toUnsigned(pkt[offset + 37]);
                  int parameters_single = Utility.toUnsigned(pkt[offset + 38]);
                  parameters = Arrays.copyOfRange(pkt, offset + 38, offset + 63);
                  Log.e("william","single_cmd_class = " + cmd_class + " single_cmdLen = " + cmdLen + " single_cmd = " + cmd);

                  // configuration report: parameter number, size and value
                  if (cmd_class == 0x70 & cmd == 0x06) {
                    parametersNum = Utility.toUnsigned(parameters[0]);
                    parametersSize = Utility.toUnsigned(parameters[1]);
                    // The value length is clipped to the bytes left after the number and size
                    // bytes, at most 23. For example, a size of 4 copies parameters[2..5], while a
                    // size of 30 copies only 23 bytes.
                    parametersValue = Arrays.copyOfRange(parameters, 2, Math.min(parametersSize, parameters.length - 2) + 2);
                  }
                  offset = offset + 28;
                }
              }
              break;
            default:
              break;
          }
          break;
        default:
          break;
      }
      i = i + 2 + (Utility.toUnsigned(pkt[i + 1]));
    }
    // Any non-zero timeout value overrides the reported codes and turns the reply into a success.
    if (zwaveTimeout != 0) {
      zwaveFailedReason = 0;
      zwaveResponseCode = 0;
    }

    Log.d("mCamView-ZwaveEventList", "Parse done!");

    // dataLength is never changed from 0, so the result depends only on zwaveResponseCode.
    if (dataLength == 0 && zwaveResponseCode == 0) {
      Log.i("mCamView-ZwaveEventList", String.format("Play success! modelID = %d", dataLength));
      return 0;
    } else {
      Log.e("mCamView-ZwaveEventList", String.format("responseCode = %d, failedReason = %d", zwaveResponseCode, zwaveFailedReason));
      return zwaveFailedReason;
    }
  }

  /**
   * The masks turn negative bytes into two hex digits. For example, (byte) 0xF9 gives "F9".
   */
  public String toHex(final byte data) {
    String digits = "0123456789ABCDEF";
    StringBuilder hex = new StringBuilder();
    int d = (data >> 4) & 0x0F;
    hex.append(digits.charAt(d));

    d = data & 0x0F;
    hex.append(digits.charAt(d));

    return hex.toString();
  }

  /**
   * A device counts as a thermostat when any of its command entries reports setpoint support.
   */
  private boolean isThermostatDevice(ZwaveAllInfoData zwaveAllInfoData) {
    for (ZwaveAllInfoData.CmdStatus status : zwaveAllInfoData.cmd_Status_list) {
      if (status.support_setpoint_thermostat == 1) {
        return true;
      }
    }
    return false;
  }

  private AlertCustomDialog moveDeviceDialog;
  private int selectedRoomId;
  private byte[] parametersValue;
  private int parametersNum;
  private int parametersSize;

  /**
   * Builds one radio button per room. Tapping a button sends command 15 to move z_Data's node and
   * then dismisses moveDeviceDialog, so moveDeviceDialog must hold the shown dialog before a tap.
   */
  public AlertCustomDialog selectChangeRoomDialog() {
    room_count = zRoomData_get.ZwaveRoomAllInfoDataArray.size();
    View view = LayoutInflater.from(getActivity()).inflate(R.layout.zwave_room_edit_settings_page, null);
    LinearLayout scroll_layout = view.findViewById(R.id.scroll_layout);
    choose_move_node = new RadioButton[room_count];
    move_room_name_list = new ArrayList<>();
    move_room_id_list = new ArrayList<>();
    String currentRoomName = viewModel.getSelectDeviceRoomName();
    selectedRoomId = -1;
    for (int i = 0; i < room_count; i++) {
      move_room_name_list.add(zRoomData_get.ZwaveRoomAllInfoDataArray.get(i).room_name);
      move_room_id_list.add(zRoomData_get.ZwaveRoomAllInfoDataArray.get(i).room_id);
      choose_move_node[i] = new RadioButton(getActivity());
      String roomName = move_room_name_list.get(i);
      // The stored name "unassigned" is swapped for its localized text before the current-room
      // comparison, so that comparison uses the displayed name.
      if (roomName.equals("unassigned")) roomName = getString(R.string.unassigned);
      choose_move_node[i].setText(roomName);
      choose_move_node[i].setTextColor(Color.BLACK);
      // When the current room name is empty, every button is checked and selectedRoomId ends as
      // the id of the last room.
      if (currentRoomName.equalsIgnoreCase(roomName) || currentRoomName.equals("")) {
        choose_move_node[i].setChecked(true);
        selectedRoomId = zRoomData_get.ZwaveRoomAllInfoDataArray.get(i).room_id;
      }

      scroll_layout.addView(choose_move_node[i]);
      choose_move_node[i].setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          for (int i = 0; i < room_count; i++) {
            if (choose_move_node[i].isChecked() && (selectedRoomId != move_room_id_list.get(i))) {
              // choose_move_room_id only changes when a checked room differs from selectedRoomId.
              // Otherwise the command is sent with whatever value it already holds.
              choose_move_room_id = move_room_id_list.get(i);
              showLoadingDialog();
              Log.i("mCamView-ZwaveEventList", "choose_move_room_id = " + choose_move_room_id);
            }
          }
          send_zwave_cmd(15, z_Data.node_id, choose_move_room_id, 0, 0, 0);
          moveDeviceDialog.dismiss();
        }
      });
    }
    return new AlertCustomDialog(getActivity())
            .setTitle(getResources().getString(R.string.zwave_room_choose_room))
            .setView(view)
            .setPositiveButton(R.string.cancel, (dialog, which) -> {
            }).create();
  }

  /**
   * Returns true on the first command entry that supports the AV IR extender. As a side effect,
   * the air conditioner layout is shown for that device.
   */
  private boolean checkDeviceSupportAvIr() {
    for (int i = 0; i < z_Data.cmd_Status_list.size(); i++) {
      if (z_Data.cmd_Status_list.get(i).support_avir_extender > 0) {
        // only a normal device that is not behind an external gateway shows the air conditioner layout
        if (z_Data.device_type == AnotherGatewayType.NORMAL && z_Data.extGateway.length() == 0) {
          aircLayout.setVisibility(View.VISIBLE);
        }
        return true;
      }
    }
    return false;
  }

  public AlertCustomDialog showAvirLeaenEditDialog() {
    View view = LayoutInflater.from(getActivity()).inflate(R.layout.zwave_avir_learn_edit_dialog, null);
    EditText channelEdit = view.findViewById(R.id.temperature_edit);
    EditText codeEdit = view.findViewById(R.id.temperature_edit2);
    TextView titleText = view.findViewById(R.id.title_txt);
    TextView messageText = view.findViewById(R.id.message_txt);
    titleText.setText(getResources().getString(R.string.avirextender));
    messageText.setText(getResources().getString(R.string.select_channel_and_leaen_edit_code));
    // The channel is limited to 1–6 and the brand code to 1–32767 by InputFilterMinMax.
    channelEdit.setFilters(new InputFilter[]{new InputFilterMinMax("1", "6")});
    channelEdit.setHint("1~6");
    codeEdit.setFilters(new InputFilter[]{new InputFilterMinMax("1", "32767")});
    codeEdit.setHint(getResources().getString(R.string.code_of_brand));
    return new AlertCustomDialog(getActivity())
            .setView(view)
            .setPositiveButton(R.string.ok, (dialog, which) -> {
              // When either field is empty, an error is shown and a new dialog is opened, so
              // earlier input is not kept.
              if (channelEdit.getText().length() > 0 && codeEdit.getText().length() > 0) {
                doAvirEditCode(Integer.parseInt(channelEdit.getText().toString()),
                        Integer.parseInt(codeEdit.getText().toString()));
                showLoadingDialog();
              } else {
                new MsgDialog(getActivity(), R.string.error, R.string.field_cannot_be_left_empty, false, R.string.ok,
                        (msgDialog, msgWhich) -> showAvirLeaenEditDialog().show()).Show();
              }
              ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                      .hideSoftInputFromWindow(channelEdit.getWindowToken(), 0);
            })
            .setNegativeButton(R.string.cancel, (dialog, which) ->
                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(channelEdit.getWindowToken(), 0))
            .setCancelable(false)
            .create();
  }

  /**
   * Both callbacks close the loading dialog that showAvirLeaenEditDialog opened before the
   * request.
   */
  private void doAvirEditCode(int channel, int brandCode) {
    new AvModelEditCode(z_Data, channel, brandCode, new AvModelEditCode.Callback() {
      @Override
      public void onFail() {
        dismissLoadingDialog();
        Toast.makeText(getActivity(), R.string.settings_updated_failed, Toast.LENGTH_SHORT).show();
      }

      @Override
      public void onDone() {
        dismissLoadingDialog();
        Toast.makeText(getActivity(), R.string.success, Toast.LENGTH_SHORT).show();
      }
    });
  }

  /**
   * Sets the button's look for a scene event. pkt[1] is the key attribute and pkt[2] is a tap
   * count. Gateway device types use their own icons and return before any of the node-based
   * handling.
   */
  private void SceneControlforVariousDevice(byte[] pkt, int nodeId, int sceneId, Button sw, boolean change_icon) {
    if (z_Data != null && z_Data.device_type == AnotherGatewayType.ABUS_GATEWAY) {
      switch (sceneId) {
        case 1:
          sw.setBackgroundResource(R.drawable.abus_gateway_alarm_event_on);
          break;
        case 2:
          sw.setBackgroundResource(R.drawable.abus_gateway_alarm_event_tamper);
          break;
        case 3:
          sw.setBackgroundResource(R.drawable.abus_gateway_alarm_event_panic);
          break;
        case 4:
          sw.setBackgroundResource(R.drawable.abus_gateway_alarm_event_24h);
          break;
        default:
          sw.setBackgroundResource(R.drawable.abus_gateway_alarm_event_idle);
          break;
      }
      sw.setText("");
      return;
    }
    if (this.z_Data != null && this.z_Data.device_type == AnotherGatewayType.NESS_DEVICE) {
      switch (sceneId) {
        case 1:
          sw.setBackgroundResource(R.drawable.zwave_ness_status_fire);
          break;
        case 2:
          sw.setBackgroundResource(R.drawable.zwave_ness_status_panic);
          break;
        case 3:
          sw.setBackgroundResource(R.drawable.zwave_ness_status_medical);
          break;
        case 4:
          sw.setBackgroundResource(R.drawable.zwave_ness_status_duress);
          break;
        default:
          sw.setBackgroundResource(R.drawable.zwave_ness_status_default);
          break;
      }
      sw.setText("");
      return;
    }

    // For node 2, scene 0 shows "1", scenes 1 and 2 show nothing, and higher scenes show sceneId -
    // 1. For example, scene 5 shows "4".
    if (nodeId == 2) {
      sw.setPadding(0, 25, 0, 0);
      int showNum = 0;

      if (sceneId == 0) {
        showNum = 1;
      } else if (sceneId >= 1 && sceneId <= 2) {
        showNum = 0;
      } else {
        showNum = sceneId - 1;
      }
      SpannableString text = new SpannableString(String.valueOf(showNum));
      if (showNum <= 0)
        text = new SpannableString("");

      sw.setGravity(Gravity.CENTER);
      text.setSpan(new RelativeSizeSpan(2f), 0, text.length(), 0);
      sw.setText(text);
      sw.setTextColor(getResources().getColor(android.R.color.white));
    } else {
      sw.setPadding(0, 30, 0, 0);
      SpannableString text;
      if (change_icon) {
        Resources res = getResources();
        text = new SpannableString(DeviceUtil.convertSceneValueToGraphic(sceneId, res));
      } else {
        text = new SpannableString(String.valueOf(sceneId));
      }
      // Scene 0 always shows blank text, even when change_icon is set.
      if (sceneId == 0)
        text = new SpannableString("");

      sw.setGravity(Gravity.CENTER);
      text.setSpan(new RelativeSizeSpan(2f), 0, text.length(), 0);
      sw.setText(text);
      sw.setTextColor(getResources().getColor(android.R.color.white));

    }
    // The padding set above is replaced again for nodes 2 and 4.
    switch (nodeId) {
      default:
        // pkt[1] is read unsigned here, so values 7 and above, including bytes 0x80 and up, use
        // the plain icon.
        if (((pkt[1] & 0xFF) >= 7)) {
          sw.setBackgroundResource(R.drawable.sceneremote);
        } else {
          if (pkt[1] == 1) {
            sw.setBackgroundResource(R.drawable.sceneremote_up);
          } else if (pkt[1] == 2) {
            sw.setBackgroundResource(R.drawable.sceneremote_down);
          } else {
            // Attributes 3 to 6 show the count together with a multiplier. For example, pkt[2] = 1
            // with pkt[1] = 4 shows "1x3".
            if (pkt[2] != 0) {
              int count = (pkt[2] & 0xFF);
              if (pkt[1] == 3) {
                sw.setText(count + "x2");
              } else if (pkt[1] == 4) {
                sw.setText(count + "x3");
              } else if (pkt[1] == 5) {
                sw.setText(count + "x4");
              } else if (pkt[1] == 6) {
                sw.setText(count + "x5");
              }
            }
            sw.setBackgroundResource(R.drawable.sceneremote);
          }
        }
        break;
      case 10:
      case 11:
        if (pkt[1] == 1) {
          sw.setBackgroundResource(R.drawable.sceneremote_up);
        } else if (pkt[1] == 2) {
          sw.setBackgroundResource(R.drawable.sceneremote_down);
        } else {
          sw.setBackgroundResource(R.drawable.sceneremote);
        }
        break;
      case 2:
        sw.setPadding(0, 0, 0, 165);
        if (sceneId == 1) {
          sw.setBackgroundResource(R.drawable.sceneremote_button_release);
        } else if (sceneId == 2) {
          sw.setBackgroundResource(R.drawable.sceneremote_button_held_down);
        } else {
          sw.setBackgroundResource(R.drawable.sceneremote_button);
        }
        break;
      case 3:
        switch (sceneId) {
          case 0:
            sw.setBackgroundResource(R.drawable.sceneremote_swipe_d4);
            break;
          case 1:
            sw.setBackgroundResource(R.drawable.sceneremote_swipe_up);
            break;
          case 2:
            sw.setBackgroundResource(R.drawable.sceneremote_swipe_down);
            break;
          case 3:
            sw.setBackgroundResource(R.drawable.sceneremote_swipe_l);
            break;
          case 4:
            sw.setBackgroundResource(R.drawable.sceneremote_swipe_r);
            break;
          case 5:
            sw.setBackgroundResource(R.drawable.sceneremote_swipe_circle_r);
            break;
          case 6:
            sw.setBackgroundResource(R.drawable.sceneremote_swipe_circle_l);
            break;
        }
        sw.setText("");
        break;
      case 8:
        // Node 8 encodes a double press as a scene above 8. For example, scene 10 shows "2x2".
        if (sceneId > 8) {
          int count = sceneId - 8;
          sw.setText(count + "x2");
        }
        sw.setBackgroundResource(R.drawable.sceneremote);
        break;
      case 4:
        sw.setPadding(0, 0, 0, 0);
        sw.setTextColor(getResources().getColor(android.R.color.black));
        sw.setBackgroundResource(R.drawable.sceneremote_keypad);
        break;
      case 13:
        if (pkt[1] == 3) {
          sw.setText(sceneId + "x2");
        }
        sw.setBackgroundResource(R.drawable.sceneremote);
        break;
    }
  }
}
