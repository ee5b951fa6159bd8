package com.cydenex.mCamView2.HDFragments;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.cydenex.Fragments.SVFragment;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.AvLearnPanel;
import com.cydenex.utility.CameraFailReasonParseData;
import com.cydenex.utility.DeviceUtil;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.ZwaveDeviceUpdateListener;
import com.cydenex.utility.ZwaveRoomInfoData;
import com.cydenex.viewmodel.ZwaveEventListViewModel;
import java.util.ArrayList;

public class ZwaveEventListFragment extends SVFragment implements AbsListView.OnScrollListener, ZwaveDeviceUpdateListener.UpdateListener {

    EditText node_name;
    TextView zwave_event_title;
    public ZwaveAllInfoData z_Data;
    ArrayList<ZwaveAllInfoData> node_list;
    int send_zwave_type;
    ListAdapter listAdapter = new ListAdapter();
    public int parse_position;
    Bundle bundle;
    int[] set_node_data;
    String get_node_name;
    ZwaveAllInfoData zd;
    Handler handler;
    private Handler handler_button;
    boolean thread_done;
    boolean support_multilevel_switch;
    boolean support_curtain;
    ArrayList<ZwaveAllInfoData.CmdStatus> cmd_Status_list;
    int resend_cmd_data_position;
    ZwaveAllInfoData.CmdStatus resend_cmd_data;

    int failed_original_data_value;
    ZwaveEventListViewModel viewModel;
    TextView nowRoom;
    Boolean is_setting, get_all_node_status;
    ZwaveRoomInfoData zRoomData_get;
    boolean rename;
    boolean is_wait_progress_btn;
    boolean is_save_change_finish, is_remove_device;

    private int airEditValue;
    private int tempLearnValue;
    private Handler airLearnHandler;
    private Handler airControlProcessHandler;
    private int parametersNum;
    private byte[] parametersValue;

    int airLearnParameters0;
    int airLearnParameters1;
    int airLearnParameters2;
    int resendAirCmd;
    int resendZmote;
    private int settingChannelValue;
    ZwaveAllInfoData currentZwaveAllInfoData;

    private class zwave_binery_on_off extends AsyncTask<String, Void, CameraFailReasonParseData> {
        @Override
        protected void onPostExecute(CameraFailReasonParseData failData) {
            // A pending save-and-close takes priority over any reply. The new name is stored in
            // the list, the current node and the view model, and the screen then closes without
            // checking failData.
            if (is_save_change_finish) {
                dismissAllLoadingDialog();
                node_list.get(parse_position).node_name = get_node_name;
                z_Data.node_name = get_node_name;
                zwave_event_title.setText(get_node_name);
                viewModel.updateDeviceNameByNodeId(z_Data, get_node_name);
                finish();
                return;
            }
            // A null result means the task returned no reply data. Dialogs are closed, and a
            // toggle that was waiting for a resend has its status rolled back to
            // failed_original_data_value.
            if (failData == null) {
                try {
                    dismissAllLoadingDialog();
                    if (6 == send_zwave_type) {
                        cmd_Status_list = z_Data.cmd_Status_list;
                        listAdapter.count = cmd_Status_list.size();
                        // reSendCmd(false) returns true when it issues a queued command itself.
                        // The list is only redrawn here when nothing was resent.
                        if (!reSendCmd(false)) {
                            refreshList();
                        }
                    }
                    if (AvLearnPanel.alertDialog != null && AvLearnPanel.alertDialog.isShowing()) {
                        AvLearnPanel.alertDialog.dismiss();
                        AvLearnPanel.alertDialog = null;
                    }
                    if (AvLearnPanel.avTimeOut != null) {
                        AvLearnPanel.avTimeOut.cancel();
                    }
                    dismissLearnDialog();
                }
                catch (NullPointerException  ex) {
                    Log.i("mCamView-ZwaveEventList", ex.toString());
                }
                catch (IllegalArgumentException ex) {
                    Log.i("mCamView-ZwaveEventList", ex.toString());
                }
                catch (WindowManager.BadTokenException ex) {
                    Log.i("mCamView-ZwaveEventList", ex.toString());
                }
                // Type 6 is the full status read and has no single button to roll back, so the
                // rollback is limited to other types.
                if (6 != send_zwave_type && resend_cmd_data != null) {
                    cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status = failed_original_data_value;
                    resend_cmd_data = null;
                    handler_button.sendEmptyMessage(1);
                    thread_done = true;
                    listAdapter.count = cmd_Status_list.size();
                    refreshList();
                }
                selete_show_dialog_type(send_zwave_type, 0);
            }
            else if (failData.responseCode == 0) {
                // A confirmed remove (type 168) returns the node id to the caller with result code
                // -2 and closes, skipping the rest of the handling.
                if (is_remove_device && 168 == send_zwave_type) {
                    Bundle b = new Bundle();
                    Intent intent = new Intent();
                    b.putInt("RemoveNodeID", z_Data.node_id);
                    intent.putExtras(b);
                    setResult(-2, intent);
                    finish();
                    return;
                }
                is_setting = false;
                if (6 == send_zwave_type) {
                    // Parse_zwave_single_data is expected to fill zd. z_Data is replaced only when
                    // the parse produced something, so a bad reply keeps the previous data.
                    Parse_zwave_single_data(failData.rxMsg);
                    if (null != zd) {
                        z_Data = zd;
                    }
                    dismissLoadingDialog();
                    if (null != z_Data) {
                        cmd_Status_list = z_Data.cmd_Status_list;
                        if (null != cmd_Status_list) {
                            listAdapter.count = cmd_Status_list.size();
                        }
                    }
                    if (!reSendCmd(false)) {
                        if (is_wait_progress_btn) {
                            handler_button.sendEmptyMessage(1);
                        }
                    }
                }
                else if (rename) {
                    dismissLoadingDialog();
                    node_list.get(parse_position).node_name = get_node_name;
                    z_Data.node_name = get_node_name;
                    zwave_event_title.setText(get_node_name);
                    viewModel.updateDeviceNameByNodeId(z_Data, get_node_name);
                    rename = false;
                }
                else if (11 != send_zwave_type && 12 != send_zwave_type) {
                    if (13 == send_zwave_type) {
                        // Status 99 is stored for type 13 and status 1 for type 14; both release
                        // the waiting button through handler_button message 1.
                        cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status = 99;
                        handler_button.sendEmptyMessage(1);
                        thread_done = true;
                        listAdapter.count = cmd_Status_list.size();
                    }
                    else if (14 == send_zwave_type) {
                        cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status = 1;
                        handler_button.sendEmptyMessage(1);
                        thread_done = true;
                        listAdapter.count = cmd_Status_list.size();
                    }
                    else if (23 == send_zwave_type) {
                        // For both colour types, indexes 10, 12 and 14 of the sent frame hold the
                        // red, green and blue values.
                        z_Data.is_Red = set_node_data[10];
                        z_Data.is_Green = set_node_data[12];
                        z_Data.is_Blue = set_node_data[14];

                        handler_button.sendEmptyMessage(1);
                        thread_done = true;
                        listAdapter.count = cmd_Status_list.size();
                    }
                    else if (24 == send_zwave_type) {
                        z_Data.is_Red = set_node_data[10];
                        z_Data.is_Green = set_node_data[12];
                        z_Data.is_Blue = set_node_data[14];
                        // Type 24 also marks every multilevel-switch row and the colour power
                        // state as 99.
                        for (int i = 0; i < cmd_Status_list.size(); i++) {
                            if (1 == cmd_Status_list.get(i).support_multilevel_switch) {
                                cmd_Status_list.get(i).cmd_on_off_status = 99;
                            }
                        }
                        cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status = 99;
                        z_Data.colorful_power_on_off_status = 99;

                        handler_button.sendEmptyMessage(1);
                        thread_done = true;
                        listAdapter.count = cmd_Status_list.size();
                    }
                    else if (30 == send_zwave_type) {
                        // A reply above 0x80 marks the channels in a bit mask, lowest bit first;
                        // e.g. 0x85 leaves 5, so channels 1 and 3 are set on, limited to isMulti
                        // channels.
                        int x = set_node_data[9];
                        if (x > 0x80) {
                            // values above 128 carry a bit mask of the channels
                            x = x - 128;
                            if (x > 0) {
                                for (int i = 0; i < currentZwaveAllInfoData.isMulti; i++) {
                                    if (x % 2 == 1) {
                                        currentZwaveAllInfoData.multi_status[i] = true;
                                    }
                                    x = x / 2;
                                }
                            }
                        }
                        else {
                            // A value of 0x80 or less is a single 1-based channel number, so 1
                            // sets multi_status[0]; a value of 0 would index -1.
                            x = set_node_data[9];
                            currentZwaveAllInfoData.multi_status[x - 1] = true;
                        }

                        handler_button.sendEmptyMessage(1);
                        thread_done = true;
                        listAdapter.count = cmd_Status_list.size();
                    }
                    else if (31 == send_zwave_type) {
                        // Same encoding as type 30, but the channels it names are set off instead
                        // of on.
                        int x = set_node_data[9];
                        if (x > 0x80) {
                            x = x - 128;
                            if (x > 0) {
                                for (int i = 0; i < currentZwaveAllInfoData.isMulti; i++) {
                                    if (x % 2 == 1) {
                                        currentZwaveAllInfoData.multi_status[i] = false;
                                    }
                                    x = x / 2;
                                }
                            }
                        }
                        else {
                            x = set_node_data[9];
                            currentZwaveAllInfoData.multi_status[x - 1] = false;
                        }

                        handler_button.sendEmptyMessage(1);
                        thread_done = true;
                        listAdapter.count = cmd_Status_list.size();
                    }
                    else if (32 == send_zwave_type) {
                        // Type 32 carries two channel masks in one reply: byte 9 lists channels to
                        // turn on and byte 22 channels to turn off. The off mask is applied
                        // second, so a channel named in both ends up off.
                        int x = set_node_data[9] - 128;
                        // A byte of 0x80 or lower gives zero or less here, and that mask is
                        // skipped.
                        if (x > 0) {
                            for (int i = 0; i < currentZwaveAllInfoData.isMulti; i++) {
                                if (x % 2 == 1) {
                                    currentZwaveAllInfoData.multi_status[i] = true;
                                }
                                x = x / 2;
                            }
                        }

                        int y = set_node_data[22] - 128;
                        if (y > 0) {
                            for (int i = 0; i < currentZwaveAllInfoData.isMulti; i++) {
                                if (y % 2 == 1) {
                                    currentZwaveAllInfoData.multi_status[i] = false;
                                }
                                y = y / 2;
                            }
                        }

                        handler_button.sendEmptyMessage(1);
                        thread_done = true;
                        listAdapter.count = cmd_Status_list.size();
                    }
                    else if (34 == send_zwave_type) {
                        // Type 34 is followed at once by type 35. The reply to 35 reloads the node
                        // data and releases the button.
                        send_zwave_cmd(35, 0, 0);
                    }
                    else if (35 == send_zwave_type) {
                        get_all_node_status = false;
                        getZdata();

                        handler_button.sendEmptyMessage(1);
                        thread_done = true;
                    }

                    else if (999 == send_zwave_type || 1999 == send_zwave_type) {
                        stopAnimationAfterDeviceControl();
                    }
                    else if (111 == send_zwave_type) {
                        Log.i("SamDebug", "recevie temperature data ");
                        airControlProcessHandler.sendEmptyMessageDelayed(1, 1000);
                    }
                    else if (222 == send_zwave_type) {
                        Log.i("SamDebug", "recevie air status data ");
                        stopAnimationAfterDeviceControl();
                    }
                    else if (333 == send_zwave_type) {
                        Log.i("SamDebug", "recevie fan power data ");
                        airControlProcessHandler.sendEmptyMessageDelayed(2, 1000);
                    }
                    else if (4000 == send_zwave_type) {
                        // resendAirCmd is the retry budget for reading back the air edit config.
                        // At zero the chain stops and a failure toast is shown.
                        if (resendAirCmd != 0) {
                            new Handler().postDelayed(() -> {
                                send_air_cmd(5000, z_Data.node_id, 0, 0);
                            }, 2000);
                        } else {
                            dismissLoadingDialog();
                            Toast.makeText(getActivity(), R.string.settings_updated_failed, Toast.LENGTH_LONG).show();
                        }
                    }
                    else if (5000 == send_zwave_type) {
                        Log.i("taylor", "onPostExecute: parseConfigReply");
                        parseConfigReply(failData.rxMsg);
                        // Only parameter 0x1b counts as the edit result. Its bytes are joined as
                        // hex digits, most significant first; e.g. {0x01, 0x2C} gives "012C" =
                        // 300, which is compared with airEditValue.
                        if (parametersNum == 0x1b && parametersValue != null && parametersValue.length > 0) {
                            String valueString = "";
                            for (int i = 0; i < parametersValue.length; i++) {
                                valueString += toHex(parametersValue[i]);
                            }
                            int learnResultEditCode = Integer.decode("0x" + valueString);
                            Log.i("taylor", "onPostExecute: learnResultEditCode = " + learnResultEditCode);
                            // On a match, command 123 is sent after 2 s and the budget is reset to
                            // 5. On a mismatch or a missing parameter, the config is read again
                            // with type 4000 and one retry is used up.
                            if (learnResultEditCode == airEditValue) {
                                new Handler().postDelayed(() -> {
                                    send_air_cmd(123, z_Data.node_id, 0);
                                }, 2000);
                                Log.e("taylor", "send 123 close");
                                parametersNum = -1;
                                parametersValue = null;
                                resendAirCmd = 5;

                            } else {
                                new Handler().postDelayed(() -> {
                                    send_air_cmd(4000, z_Data.node_id, 0, 0);
                                }, 2000);
                                resendAirCmd--;
                            }
                        } else {
                            new Handler().postDelayed(() -> {
                                send_air_cmd(4000, z_Data.node_id, 0, 0);
                            }, 2000);
                            resendAirCmd--;
                        }
                    }
                    else if (777 == send_zwave_type || 888 == send_zwave_type) {
                        Log.e("taylor", "send GET_AIREDIT_CONFIG");
                        new Handler().postDelayed(() -> {
                            send_air_cmd(4000, z_Data.node_id, 0, 0);
                        }, 2000);
                    }
                    else if (123 == send_zwave_type) {
                        send_air_cmd(321, z_Data.node_id, 2);
                        Log.e("taylor", "send 321 open");
                        dismissLoadingDialog();
                    }
                    else if (3000 == send_zwave_type) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Log.e("taylor", "set 0x19 value = " + airLearnValueTemp);
                                send_air_cmd(1000, z_Data.node_id, airLearnValueTemp, 0);
                            }
                        }, 1000);
                    }
                        else if (6000 == send_zwave_type) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    send_air_cmd(3000, z_Data.node_id, tempLearnValue, 0);
                                    Log.e("taylor", "SET_ZXT600_LEARN_FINALSETP success");
                                }
                            }, 2000);

                        }
                        else if (1000 == send_zwave_type) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    send_air_cmd(1001, z_Data.node_id,0,0);
                                    Log.e("taylor", "get 0x1A");
                                }
                            }, 5000);
                        }
                        else if (1001 == send_zwave_type) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    send_air_cmd(1002, z_Data.node_id,0,0);
                                    Log.e("taylor", "IR DATA 回收");
                                }
                            }, 2000);
                        }
                        else if (1002 == send_zwave_type) {
                            Log.e("JordanTest", "資料回收 準備解析");
                            Parse_airc_get_single_data(failData.rxMsg);
                            Log.i("JordanTest", "資料回收: airLearnParameters0 = " + airLearnParameters0);
                            Log.i("JordanTest", "資料回收: airLearnParameters1 = " + airLearnParameters1);
                            Log.i("JordanTest", "資料回收: airLearnParameters2 = " + airLearnParameters2);
                            Log.i("JordanTest", "資料回收: resendAirCmd = " + resendAirCmd);
                            Log.i("JordanTest", "資料回收: resendZmote = " + resendZmote);
                            Log.i("JordanTest", "資料回收: settingChannelValue = " + settingChannelValue);
                            // A learn reply is accepted only when parameter 0x1A comes back with
                            // value 1 and retries remain. IR controllers are also limited to
                            // resendZmote below 3.
                            if (airLearnParameters0 == 0x1A && airLearnParameters1 == 1 &&
                                    (resendAirCmd > 0 && !DeviceUtil.isIRController(z_Data.device_type) || DeviceUtil.isIRController(z_Data.device_type) && resendZmote < 3 && resendAirCmd > 0)) {
                                switch (airLearnParameters2) {
                                    // Learn states 0 and 2 mean learning is not finished, so the
                                    // status is polled again. It is polled through 11001 when a
                                    // channel is being set and through 1001 otherwise, and each
                                    // poll uses one retry.
                                    case 0:
                                    case 2:
                                        // poll the learning status again
                                        if (settingChannelValue != -1) {
                                            new Handler().postDelayed(() -> {
                                                send_air_cmd(11001, z_Data.node_id, 0, 0);
                                                resendAirCmd--;
                                            }, 500);
                                        }
                                        else {
                                            new Handler().postDelayed(()->{
                                                send_air_cmd(1001, z_Data.node_id, 0, 0);
                                                resendAirCmd--;
                                            },2000);
                                        }
                                        break;

                                    case 4:
                                        // State 4 on an IR controller restarts learning once, with
                                        // 8 retries, through airLearnHandler message 5. Otherwise
                                        // the failure dialog is shown and the retry budget goes
                                        // back to 5.
                                        if (DeviceUtil.isIRController(z_Data.device_type) && ++resendZmote < 2) {
                                            resendAirCmd = 8;
                                            airLearnHandler.sendEmptyMessage(5);
                                        }
                                        else {
                                            settingChannelValue = -1;
                                            dismissLearnDialog();
                                            selete_show_dialog_type(1002, 1002);
                                            resendAirCmd = 5;
                                        }
                                        break;

                                    default:
                                        // Any other state counts as success. The success dialog is
                                        // shown only for a plain learn, not when a channel was
                                        // being set, so settingChannelValue is read before it is
                                        // cleared.
                                        int lastChannel = settingChannelValue;
                                        settingChannelValue = -1;
                                        dismissLearnDialog();
                                        if(lastChannel == -1) {
                                            new MsgDialog(getActivity(), R.string.null_string, R.string.learn_success).Show();
                                        }
                                        resendAirCmd = 5;
                                        break;
                                }
                            }
                            else {
                                // An unexpected reply is handled the same way: it is polled again
                                // while retries remain, then it falls back to the IR restart or
                                // the failure dialog.
                                if(resendAirCmd > 0) {
                                    if(settingChannelValue != -1) {
                                        new Handler().postDelayed(() -> {
                                            send_air_cmd(11001, z_Data.node_id, 0, 0);
                                            resendAirCmd--;
                                        }, 500);
                                    }
                                    else {
                                        new Handler().postDelayed(()->{
                                            send_air_cmd(1001, z_Data.node_id, 0, 0);
                                            resendAirCmd--;
                                        },2000);
                                    }
                                }
                                else {
                                    if ((DeviceUtil.isIRController(z_Data.device_type)) && ++resendZmote < 2) {
                                        resendAirCmd = 8;
                                        airLearnHandler.sendEmptyMessage(5);
                                    }
                                    else {
                                        settingChannelValue = -1;
                                        dismissLearnDialog();
                                        selete_show_dialog_type(1002, 1002);
                                        resendAirCmd = 5;
                                    }
                                }
                            }
                        }
                        else if (11000 == send_zwave_type) {
                            new Handler().postDelayed(() -> {
                                send_air_cmd(11001, z_Data.node_id, 0, 0);
                            }, 500);
                        }
                        else if (11001 == send_zwave_type) {
                            new Handler().postDelayed(()->{
                                send_air_cmd(1002, z_Data.node_id, 0, 0);
                            }, 500);
                        }
                        else if (2000 == send_zwave_type) {
                            send_air_cmd(1003, z_Data.node_id, 0, 0);
                        }
                        else if (1003 == send_zwave_type) {
                            // Parse_av_get_single_data returns 1 for success and 0 for failure;
                            // any other value polls type 1003 again. The result is used only while
                            // the AV learn dialog is still showing.
                            int resultCode = Parse_av_get_single_data(failData.rxMsg);
                            if (AvLearnPanel.alertDialog != null && AvLearnPanel.alertDialog.isShowing()) {

                                if (resultCode == 1) {
                                    AvLearnPanel.alertDialog.dismiss();
                                    AvLearnPanel.alertDialog = null;
                                    AvLearnPanel.avTimeOut.cancel();
                                    new MsgDialog(getActivity(), R.string.null_string, R.string.learn_success).Show();
                                    Log.e("taylor", "成功");
                                }
                                else if (resultCode == 0) {
                                    AvLearnPanel.alertDialog.dismiss();
                                    AvLearnPanel.alertDialog = null;
                                    AvLearnPanel.avTimeOut.cancel();
                                    new MsgDialog(getActivity(), R.string.null_string, R.string.learn_fail).Show();
                                    Log.e("taylor", "失敗");
                                }
                                else {
                                    send_air_cmd(1003, z_Data.node_id, 0, 0);
                                    Log.e("taylor", "重送");
                                }
                            }
                        }
                        else if (15 == send_zwave_type) {
                            // After type 15, the room list is fetched with type 19 after 100 ms.
                            handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    send_zwave_cmd(19, 0, 0, 0, 0, 0);
                                }
                            }, 100);
                        }
                        else if (19 == send_zwave_type) {
                            dismissAllLoadingDialog();
                            zRoomData_get = new ZwaveRoomInfoData();
                            zRoomData_get.Parse(failData.rxMsg);
                            // The selected room id is read before the room infos are rebuilt so
                            // the selection can be restored afterwards; -1 means no room was
                            // selected.
                            int nowRoomId = viewModel.getSelectRoomId();
                            viewModel.initRoomInfosForRealm(zRoomData_get.ZwaveRoomAllInfoDataArray);
                            if (nowRoomId != -1)
                                viewModel.selectRoomInfo(nowRoomId);
                            String nowRoomName = viewModel.getSelectDeviceRoomName();
                            // The stored name "unassigned" is shown as its localized string.
                            if (nowRoomName.equals("unassigned")) {
                                nowRoomName = getString(R.string.unassigned);
                            }
                            nowRoom.setText(nowRoomName);
                            // Result code -3 tells the caller that room data changed.
                            setResult(-3);
                        }
                        else {
                            handler_button.sendEmptyMessage(1);
                            thread_done = true;
                            listAdapter.count = cmd_Status_list.size();
                        }
                }
                else {
                    // For types 11 and 12 the tapped row takes the on/off value at index 8 of the
                    // sent frame, except curtain rows, which keep their own status.
                    if (cmd_Status_list.get(resend_cmd_data_position).support_curtain != 1) {
                        cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status = set_node_data[8];
                    }
                    // Type 12 also turns off every non-curtain multilevel row and every colour
                    // row. Type 11 instead copies the same value into the colour rows.
                    if (12 == send_zwave_type) {
                        for (int i = 0; i < cmd_Status_list.size(); i++) {
                            if (1 == cmd_Status_list.get(i).support_multilevel_switch) {
                                if (cmd_Status_list.get(i).support_curtain != 1) {
                                    cmd_Status_list.get(i).cmd_on_off_status = 0;
                                }
                            }
                            else if (1 == cmd_Status_list.get(i).support_colorful) {
                                z_Data.colorful_power_on_off_status = 0;
                                cmd_Status_list.get(i).cmd_on_off_status = 0;
                            }
                        }
                    }
                    else {
                        for (int i = 0; i < cmd_Status_list.size(); i++) {
                            if (1 == cmd_Status_list.get(i).support_colorful) {
                                cmd_Status_list.get(i).cmd_on_off_status = set_node_data[8];
                                z_Data.colorful_power_on_off_status = set_node_data[8];
                            }
                        }
                    }
                    handler_button.sendEmptyMessage(1);
                    thread_done = true;
                    listAdapter.count = cmd_Status_list.size();
                }
            }
            else {
                // A non-zero response code rolls back the same way as a null result, then shows
                // the dialog for failData.failReason.
                dismissLoadingDialog();
                if(6 == send_zwave_type) {
                    cmd_Status_list = z_Data.cmd_Status_list;
                    listAdapter.count = cmd_Status_list.size();
                    refreshList();
                }
                Log.i("Qoo","resend_cmd_data = "+resend_cmd_data+", send_zwave_type = "+send_zwave_type);
                if(6 != send_zwave_type && resend_cmd_data != null) {
                    cmd_Status_list.get(resend_cmd_data_position).cmd_on_off_status = failed_original_data_value;
                    resend_cmd_data = null;
                    handler_button.sendEmptyMessage(1);
                    thread_done = true;
                    listAdapter.count = cmd_Status_list.size();
                    refreshList();
                }
                selete_show_dialog_type(send_zwave_type, failData.failReason);
            }
            dismissInVisibleLoadingDialog();
            // Queued commands are always retried after a status read, whatever the outcome.
            if(6 == send_zwave_type) {
                reSendCmd(true);
            }
        }
    }

    private int airLearnValueTemp;

    /**
     * This listener holds the row's command, button, node and progress view together with the row
     * index j.
     */
    public class SwitchButtonClickListener implements View.OnClickListener
    {
        ZwaveAllInfoData.CmdStatus cmd_data;
        ZwaveAllInfoData z_Data;
        Button btn;
        ImageView progress_btn;
        int j;
        public SwitchButtonClickListener()
        {
        }
        public SwitchButtonClickListener(ZwaveAllInfoData.CmdStatus mcmd_data,Button mbtn,ZwaveAllInfoData mdata,ImageView processBtn,int i)
        {
            cmd_data = mcmd_data;
            btn = mbtn;
            z_Data = mdata;
            progress_btn = processBtn;
            j = i;
        }
        @Override
        public void onClick(View p1)
        {
        }

    }



}
