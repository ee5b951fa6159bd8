package com.cydenex.mCamView2.HDFragments;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import com.cydenex.Fragments.SVFragment;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.AnotherGatewayType;
import com.cydenex.utility.CameraUtils;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.ZwaveDeviceUpdateListener;
import com.cydenex.viewmodel.ZwaveEventListViewModel;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.useraccount.UserAccountInfo;

import io.realm.RealmList;
import java.util.ArrayList;

public class ZwaveEventListFragment extends SVFragment implements AbsListView.OnScrollListener, ZwaveDeviceUpdateListener.UpdateListener {

    ImageView currentProgressBtn;
    public ZwaveAllInfoData z_Data;

    CameraData cd;
    ZwaveAllInfoData zd;
    ArrayList<ZwaveAllInfoData.CmdStatus> cmd_Status_list;

    String[] Admin_data = new String[2];

    ZwaveEventListViewModel viewModel;

    /**
     * The command arrays below are sent as given. Index 1 selects the operation, and indexes 4 to
     * 7 are patched at send time where noted.
     */
    int[] ADD_NODE_DATA = {0, 200, 0, 4, 0, 0, 0, 1};                                                //新增Z-Wave
    int[] REMOVE_NODE_DATA = {0, 201, 0, 4, 0, 0, 0, 1};                                             //刪除Z-Wave
    int[] GET_TOTAL_NODES_DATA = {0, 205, 0, 4, 0, 0, 0, 0};                                         //取得節點總數
    int[] GET_NODES_INFO_DATA = {0, 206, 0, 4, 0, 0, 0, 1};                                          //取得節點物件
    int[] REMOVE_ALL_NODES_DATA = {0, 208, 0, 4, 0, 0, 0, 0};                                        //刪除全部節點
    int[] GET_BATTERY_STATUS_DATA = {0, 202, 0, 4, 0x11, 0x02, 0x80, 0x02};                          //取得電力狀態
    int[] GET_SUPPORTED_BINARY_SENSORS_DATA = {0, 202, 0, 4, 0x6, 2, 0x30, 0x01};                    //取得Motion Sensor
    int[] GET_METER_DATA = {0, 202, 0, 4, 0x13, 2, 0x32, 0x01};                                      //取得Power Meter
    int[] BASIC_GET_DATA = {0, 202, 0, 4, 0x13, 2, 0x20, 2};                                         //取得燈開關狀態(亮or滅)
    int[] BASIC_SET_ON_DATA = {0, 202, 0, 5, 0x06, 0x03, 0x26, 0x01, 0x63};                          //設定Light開(亮)
    int[] BASIC_SET_OFF_DATA = {0, 202, 0, 5, 0x06, 0x03, 0x26, 0x01, 0x00};                         //設定Light關(滅)
    int[] REMOVE_NODE_BY_NODE_ID = {0, 210, 0, 4, 0, 0, 0, 0};                                       //刪除指定node_id
    int[] GET_ALL_NODES_INFO_DATA_new = {
            0, 207, 0, 4, 0, 0, 0x00, 0x00,                                                         //取得全部節點物件
            0x00, 205, 0x00, 4, 0x00, 0x00, 0x00, 0x00
    };
    boolean is_z_Data = false;
    boolean is_zd = false;
    Boolean get_all_node_status;

    int support_thermostat, support_setpoint_thermostat;
    int[] send_cmd_data;
    int[] set_node_data;
    int send_zwave_type;  //送出動作狀態
    int set_cmd_node_id;
    int set_cmd_class;
    /**
     * This refers to req_set_type or req_get_type after a send.
     */
    int[] req_type = new int[]{0, 0, 0, 0, 0};
    int[] req_set_type = new int[]{1, 0, 0, 0, 0};
    int[] req_get_type = new int[]{0, 0, 0, 0, 0};

    /**
     * Builds the event text for a door lock status from its event type. For user, card and
     * fingerprint events a user code from 1 to 30 is appended; codes outside that range add
     * nothing. Unknown types give an empty string.
     */
    private String parseDoorEvent(ZwaveAllInfoData.CmdStatus status) {
        StringBuilder sb = new StringBuilder();

        // The mask reads the byte as unsigned, so a stored -1 becomes 255 and falls outside the
        // 1..30 range.
        int userCode = status.parameters[1] & 0xff;

        switch (status.doorLockEventType) {
            case Unlocked_manually:
                sb.append(getResources().getString(R.string.unlocked_manually));
                break;

            case Unlocked_by_button:
                sb.append(getResources().getString(R.string.unlocked_by_button));
                break;

            case Unlocked_by_app:
                sb.append(getResources().getString(R.string.unlocked_by_app));
                break;

            case Unlocked_by_user:
                sb.append(getResources().getString(R.string.unlocked_by_user_pin));
                if((userCode >= 1) && (userCode <= 30)) {
                    sb.append(userCode);
                    // The account name is appended only when the device function bits report user
                    // code index support; this needs cd and the view model to be set.
                    if(CameraUtils.isSupportUserCodeIndex(cd.function_bits) ) {

                        String username = convertManagementAccountByUserCodeIndex(
                                viewModel.getCameraInfoByCamId(cd.camId), userCode);

                        sb.append(username);
                    }
                }
                break;

            case Unlocked_by_master:
                sb.append(getResources().getString(R.string.unlocked_by_master_code));
                break;

            case Unlocked_by_card:
                sb.append(getResources().getString(R.string.unlocked_by_card));
                if((userCode >= 1) && (userCode <= 30)) {
                    sb.append(userCode);
                }
                break;

            case Unlocked_by_fingerprint:
                sb.append(getResources().getString(R.string.unlocked_by_fingerprint));
                if((userCode >= 1) && (userCode <= 30)) {
                    sb.append(userCode);
                }
                break;

            case Locked_manually:
                sb.append(getResources().getString(R.string.locked_manually));
                break;

            case Locked_by_app:
                sb.append(getResources().getString(R.string.locked_by_app));
                break;

            case Locked_by_button:
                sb.append(getResources().getString(R.string.locked_by_button));
                break;

            case Relocked_automatically:
                sb.append(getResources().getString(R.string.relocked_automatically));
                break;

            case Low_battery:
                sb.append(getResources().getString(R.string.lowbattery));
                break;

            case Break_in_alarm:
                sb.append(getResources().getString(R.string.break_in_alarm));
                break;

            default:
                break;
        }

        return sb.toString();
    }

    /**
     * Returns "(name)" for the first account whose index byte matches, or an empty string when
     * none match or the list is empty.
     */
    private String convertManagementAccountByUserCodeIndex(CameraInfo cameraInfo, int userCodeIndex) {
        String username = "";
        RealmList<UserAccountInfo> userAccountInfoList = cameraInfo.getUserAccountList();
        for(UserAccountInfo userAccountInfo : userAccountInfoList) {
            // Indexes are compared as unsigned bytes so that they match the masked user code.
            if((userAccountInfo.getUser_code_index() & 0xff) == userCodeIndex) {
                return "(" + userAccountInfo.getUserName() + ")";
            }
        }
        return username;
    }

    /**
     * Wires the status button for one list row. zd takes precedence over z_Data when both flags
     * are set. Rows with no supported action are made unclickable; btn_position must be a valid
     * index into the chosen list.
     */
    public Button event_click_select(int btn_position,
                                     Button status_show_btn, ImageView img) {


        if (is_zd) {
            // A value of 1 means the capability is present; any other value counts as absent.
            if (1 == zd.cmd_Status_list.get(btn_position).isControllble) {
                status_show_btn
                        .setOnClickListener(new SwitchButtonClickListener(
                                zd.cmd_Status_list.get(btn_position),
                                status_show_btn,
                                zd, img, btn_position));

            } else if (1 == zd.cmd_Status_list.get(btn_position).support_temperature) {
                status_show_btn
                        .setOnClickListener(new SwitchButtonClickListener(
                                zd.cmd_Status_list.get(btn_position),
                                status_show_btn,
                                zd, img, btn_position));
            } else if (1 == zd.cmd_Status_list.get(btn_position).support_setpoint_thermostat) {
                // Setpoint thermostat buttons take clicks but do nothing here
                status_show_btn
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });

            } else {
                status_show_btn.setClickable(false);
            }

        } else if (is_z_Data) {
            if (1 == z_Data.cmd_Status_list.get(btn_position).isControllble) {
                if (1 == z_Data.cmd_Status_list.get(btn_position).support_thermostat) {
                    status_show_btn
                            .setOnClickListener(new SwitchButtonClickListener(z_Data.cmd_Status_list.get(btn_position),
                                    status_show_btn,
                                    z_Data, img, btn_position));
                } else {
                    status_show_btn
                            .setOnClickListener(new SwitchButtonClickListener(z_Data.cmd_Status_list.get(btn_position),
                                    status_show_btn,
                                    z_Data, img, btn_position));
                }

            } else if (1 == z_Data.cmd_Status_list.get(btn_position).support_temperature) {
                status_show_btn
                        .setOnClickListener(new SwitchButtonClickListener(z_Data.cmd_Status_list.get(btn_position),
                                status_show_btn,
                                z_Data, img, btn_position));
            } else if (1 == z_Data.cmd_Status_list.get(btn_position).support_setpoint_thermostat) {
                status_show_btn
                        .setOnClickListener(new SwitchButtonClickListener(z_Data.cmd_Status_list.get(btn_position),
                                status_show_btn,
                                z_Data, img, btn_position));
            } else if ((1 == z_Data.cmd_Status_list.get(btn_position).support_avir_extender) && (z_Data.device_type == AnotherGatewayType.CONFIO_ZMOTE)) {
                status_show_btn
                        .setOnClickListener(new SwitchButtonClickListener(z_Data.cmd_Status_list.get(btn_position),
                                status_show_btn,
                                z_Data, img, btn_position));
            } else if ((1 == z_Data.cmd_Status_list.get(btn_position).support_avir_extender) && (z_Data.device_type == AnotherGatewayType.WIFI_DEVICE)) {
                status_show_btn
                        .setOnClickListener(new SwitchButtonClickListener(z_Data.cmd_Status_list.get(btn_position),
                                status_show_btn,
                                z_Data, img, btn_position));
            }else if((1 == z_Data.cmd_Status_list.get(btn_position).support_avir_extender) && (z_Data.device_type == AnotherGatewayType.ZWAVE_IR_REPEATER)) {
                status_show_btn
                        .setOnClickListener(new SwitchButtonClickListener(z_Data.cmd_Status_list.get(btn_position),status_show_btn,z_Data, img, btn_position));
            } else {
                status_show_btn.setClickable(false);
            }
        }

        return status_show_btn;
    }


    ObjectAnimator fadeInOutDevice, scaleYDevice, scaleXDevice;
    AnimatorSet setAnim;


    boolean is_wait_progress_btn = false;

    /**
     * Pulses the progress image. Alpha and scaleY run together in setAnim for 900 ms, repeating.
     * scaleX runs alone with the same 900 ms, so one repeat of scaleX marks one pulse. setAnim
     * must already exist before this is called.
     */
    private void setFadeOutAnim(final ImageView imageView) {

        imageView.setVisibility(View.VISIBLE);
        fadeInOutDevice = ObjectAnimator.ofFloat(imageView, "alpha", 0f, 0.5f);
        fadeInOutDevice.setInterpolator(new LinearInterpolator());
        // A repeat count of -1 means infinite repeats; only the scaleX repeat listener below stops
        // setAnim.
        fadeInOutDevice.setRepeatCount(-1);

        fadeInOutDevice.setRepeatMode(ValueAnimator.RESTART);

        scaleYDevice = ObjectAnimator.ofFloat(imageView, "scaleY", 0.5f, 1.4f);
        scaleYDevice.setInterpolator(new LinearInterpolator());
        scaleYDevice.setRepeatCount(-1);
        scaleYDevice.setRepeatMode(ValueAnimator.RESTART);

        scaleXDevice = ObjectAnimator.ofFloat(imageView, "scaleX", 0.5f, 1.4f);
        scaleXDevice.setInterpolator(new LinearInterpolator());
        scaleXDevice.setDuration(900);
        scaleXDevice.setRepeatCount(-1);
        scaleXDevice.setRepeatMode(ValueAnimator.RESTART);


        //一起執行
        setAnim.setDuration(900);
        setAnim.play(fadeInOutDevice).with(scaleYDevice);

        // Listeners from a previous scaleX animator would otherwise stay attached. scaleXDevice
        // was just reassigned, though, so this clears the new object.
        if (scaleXDevice != null) {
            scaleXDevice.removeAllListeners();
        }

        setAnim.start();
        // scaleX is started separately from setAnim, so its 900 ms cycle is only kept in step with
        // the set by sharing the same duration.
        scaleXDevice.start();

        scaleXDevice.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                Log.v("Eric", "scaleXDevice - onStart");


            }

            @Override
            public void onAnimationEnd(Animator animator) {
                Log.v("Eric", "scaleXDevice - onEnd");
                // When scaleX ends the progress image is hidden and this listener is detached, so
                // the same animator object cannot hide it again later.
                currentProgressBtn.setVisibility(View.GONE);
                scaleXDevice.removeAllListeners();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                Log.v("Eric", "scaleXDevice - onCancel");
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                Log.v("Eric", "scaleXDevice - onRepeat");
                Log.v("Eric", "setAnim = " + setAnim.isRunning());
                Log.v("Eric", "is_wait_progress_btn = " + is_wait_progress_btn);
                // On each pulse, if no reply is awaited any more, the alpha/scaleY set is
                // cancelled. scaleX itself keeps repeating here.
                if (!is_wait_progress_btn) {
                    Log.v("Eric", "into is_wait_progress_btn - onRepeat");
                    setAnim.cancel();
                }

            }
        });


    }

    /**
     * The reverse pulse of setFadeOutAnim: alpha goes from 0.8 to 0 and scale from 1.4 down to
     * 0.5, with the same 900 ms timing and the same stop rule.
     */
    private void setFadeInAnim(final ImageView imageView) {

        imageView.setVisibility(View.VISIBLE);
        fadeInOutDevice = ObjectAnimator.ofFloat(imageView, "alpha", 0.8f, 0f);
        fadeInOutDevice.setInterpolator(new LinearInterpolator());
        fadeInOutDevice.setRepeatCount(-1);

        fadeInOutDevice.setRepeatMode(ValueAnimator.RESTART);

        scaleYDevice = ObjectAnimator.ofFloat(imageView, "scaleY", 1.4f, 0.5f);
        scaleYDevice.setInterpolator(new LinearInterpolator());
        scaleYDevice.setRepeatCount(-1);
        scaleYDevice.setRepeatMode(ValueAnimator.RESTART);

        scaleXDevice = ObjectAnimator.ofFloat(imageView, "scaleX", 1.4f, 0.5f);
        scaleXDevice.setInterpolator(new LinearInterpolator());
        scaleXDevice.setDuration(900);
        scaleXDevice.setRepeatCount(-1);
        scaleXDevice.setRepeatMode(ValueAnimator.RESTART);


        //一起執行
        setAnim.setDuration(900);
        setAnim.play(fadeInOutDevice).with(scaleYDevice);

        if (scaleXDevice != null) {
            scaleXDevice.removeAllListeners();
        }

        setAnim.start();
        scaleXDevice.start();

        scaleXDevice.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                Log.e("Eric", "scaleXDevice - onStart");
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                Log.e("Eric", "scaleXDevice - onEnd");
                currentProgressBtn.setVisibility(View.GONE);
                scaleXDevice.removeAllListeners();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                Log.e("Eric", "scaleXDevice - onCancel");
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                Log.e("Eric", "scaleXDevice - onRepeat");
                Log.e("Eric", "setAnim = " + setAnim.isRunning());
                Log.e("Eric", "is_wait_progress_btn = " + is_wait_progress_btn);
                // The same stop rule as in the fade-out pulse: the set is cancelled once
                // is_wait_progress_btn is false.
                if (!is_wait_progress_btn) {
                    Log.e("Eric", "into is_wait_progress_btn - onRepeat");
                    setAnim.cancel();
                }

            }
        });


    }


    /**
     * Sends one gateway command chosen by type, using the field arrays, and starts the task for
     * cd.camId. set_cmd_node_id and set_cmd_class must be set before calling for types 7 to 12 and
     * 168.
     */
    public void send_zwave_cmd(int type) {
        // Reset on every call; only the cases that set it to true ask for the node list
        // afterwards.
        get_all_node_status = false;
        switch (type) {
            case 0:/*ADD_NODE*/
                // Each case points send_cmd_data at a field array instead of a copy. Later index
                // writes change that field for all future calls.
                send_cmd_data = ADD_NODE_DATA;
                // req_set_type starts with 1 and req_get_type with 0; req_type is made to refer to
                // one of those two arrays, not copied.
                req_type = req_set_type;
                break;

            case 1:/*REMOVE_NODE*/
                send_cmd_data = REMOVE_NODE_DATA;
                req_type = req_set_type;
                get_all_node_status = true;
                break;

            case 2:/*ALL_NODES_INFO*/
                req_type = req_set_type;

                get_all_node_status = true;
                break;

            case 3:/*TOTAL_NODES*/
                send_cmd_data = GET_TOTAL_NODES_DATA;
                req_type = req_get_type;
                break;

            case 4:/*NODES_INFO*/
                send_cmd_data = GET_NODES_INFO_DATA;
                req_type = req_get_type;
                break;

            case 5:/*ALL_NODES_INFO_new*/
                send_cmd_data = GET_ALL_NODES_INFO_DATA_new;
                req_type = req_get_type;
                get_all_node_status = true;
                break;

            case 6:/*REMOVE_NODES_info*/
                send_cmd_data = REMOVE_ALL_NODES_DATA;
                req_type = req_set_type;
                get_all_node_status = true;
                break;

            case 7:/*BATTERY_STATUS*/
                send_cmd_data = GET_BATTERY_STATUS_DATA;
                req_type = req_get_type;
                // This writes into the shared GET_BATTERY_STATUS_DATA field array itself, so the
                // command class stays patched in it for every later send of this type.
                send_cmd_data[6] = set_cmd_class;
                break;

            case 8:/*SUPPORTED_MOTION_SENSORS*/
                send_cmd_data = GET_SUPPORTED_BINARY_SENSORS_DATA;
                req_type = req_get_type;
                send_cmd_data[6] = set_cmd_class;
                break;

            case 9:/*GET_METER*/
                send_cmd_data = GET_METER_DATA;
                req_type = req_get_type;
                send_cmd_data[6] = set_cmd_class;
                // Index 4 carries the target node id and index 6 the command class in these
                // 8-value command arrays; both are rewritten in place on the field array.
                send_cmd_data[4] = set_cmd_node_id;
                send_cmd_data[6] = set_cmd_class;
                break;

            case 10:/*BASIC_GET*/
                send_cmd_data = BASIC_GET_DATA;
                req_type = req_get_type;
                send_cmd_data[4] = set_cmd_node_id;
                send_cmd_data[6] = set_cmd_class;
                break;

            case 11:/*BASIC_SET_ON*/
                send_cmd_data = BASIC_SET_ON_DATA;
                req_type = req_set_type;
                send_cmd_data[4] = set_cmd_node_id;
                send_cmd_data[6] = set_cmd_class;

                // In BASIC_SET_ON_DATA the last value (index 8) is the level sent. It becomes 0xff
                // for the alarm and binary switch classes and 0x63 for the multilevel class; any
                // other class keeps whatever value index 8 already holds in the field.
                if ((int) 0x62 == set_cmd_class) {//ALARM
                    send_cmd_data[8] = 0xff;
                } else if ((int) 0x25 == set_cmd_class) {//SWITCH_BINARY
                    send_cmd_data[8] = 0xff;
                } else if ((int) 0x26 == set_cmd_class) {//SWITCH_MULTILEVEL
                    send_cmd_data[8] = 0x63;
                }
                break;

            case 12:/*BASIC_SET_OFF*/
                send_cmd_data = BASIC_SET_OFF_DATA;
                req_type = req_set_type;
                send_cmd_data[4] = set_cmd_node_id;
                send_cmd_data[6] = set_cmd_class;
                break;

            // This case value differs from the REMOVE_NODE case 1; callers have to pass exactly
            // this number.
            case 168:/*REMOVE_NODE_BY_NODE_ID*/
                send_cmd_data = REMOVE_NODE_BY_NODE_ID;
                // For removal by id the node id goes at index 7, not index 4 as in the get/set
                // commands above.
                send_cmd_data[7] = set_cmd_node_id;
                req_type = req_set_type;
                break;
        }

        // The type is recorded before the task starts, so the task and its result handling see
        // which command was sent.
        send_zwave_type = type;
        // A new task instance is made on every call, because an AsyncTask-style execute can run
        // only once per instance.
        new zwave_binery_on_off().execute(cd.camId);
    }

    /**
     * An overload for the extender commands. It builds set_node_data instead of send_cmd_data, so
     * the two command paths do not overwrite each other's buffer.
     */
    public void send_zwave_cmd(int type, int deviceAddress, int endPoint) { //for wifi extender new interface

        // The stored admin account and password are copied onto the camera data before the command
        // is built, so the task runs with those credentials.
        cd.save_account = Admin_data[0];
        cd.save_password = Admin_data[1];
        get_all_node_status = false;
        // These arrays are local and rebuilt on each call, so the index writes below never carry
        // over between calls, unlike the field arrays used by the one-argument overload.
        int[] GET_MULTI_CHANNEL_ENDPOINT_DATA = {0, 211, 0, 4, 0, 0, 0, 1};
        int[] SWITCH_MULTI_CHANNEL_IR_DEVICE_TURN_OFF_DATA = {0, 202, 0, 9, 0x17, 7, 0x60, 13, 0, 0x01, 2 + 35, 1, 0xFF};
        int[] SWITCH_MULTI_CHANNEL_IR_DEVICE_TURN_ON_DATA = {0, 202, 0, 9, 0x17, 7, 0x60, 13, 0, 0, 2 + 35, 1, 0x00};
        // This holds two 13-value commands back to back. Indexes 0 to 12 are the first one and 13
        // to 25 the second, so second-command positions are offset by 13.
        int[] SWITCH_MULTI_CHANNEL_IR_DEVICE_TURN_OFF_DATA_new = {
                0, 202, 0, 9, 0x17, 7, 0x60, 13, 0, 0x01, 2 + 35, 1, 0xFF,
                0, 202, 0, 9, 0x17, 7, 0x60, 13, 0, 0, 2 + 35, 1, 0x00
        };
        Log.i("mCamView-ZwaveEventList", "CMD = " + type);

        // Type values that match no case leave set_node_data as it was and still run the task.
        switch (type) {
            case 35: //extender_getMultichannelEndPoint
                set_node_data = GET_MULTI_CHANNEL_ENDPOINT_DATA;
                req_type = req_get_type;
                // The endpoint query takes the node id from z_Data at index 7, not from
                // set_cmd_node_id.
                set_node_data[7] = z_Data.node_id;
                break;

            case 30: //extender_SwitchMultiChannelIRDeviceTurnOff
                // The fade-out pulse starts before the command is sent; it uses
                // currentProgressBtn, which must already be set.
                setFadeOutAnim(currentProgressBtn);
                set_node_data = SWITCH_MULTI_CHANNEL_IR_DEVICE_TURN_OFF_DATA;
                req_type = req_set_type;
                set_node_data[4] = set_cmd_node_id;
                set_node_data[9] = deviceAddress;
                break;

            case 31: //extender_SwitchMultiChannelIRDeviceTurnOn
                setFadeInAnim(currentProgressBtn);
                set_node_data = SWITCH_MULTI_CHANNEL_IR_DEVICE_TURN_ON_DATA;
                req_type = req_set_type;
                set_node_data[4] = set_cmd_node_id;
                set_node_data[9] = deviceAddress;
                break;

            case 32: //extender_SwitchIRDeviceTrunOff_new
                setFadeOutAnim(currentProgressBtn);
                set_node_data = SWITCH_MULTI_CHANNEL_IR_DEVICE_TURN_OFF_DATA_new;
                req_type = req_set_type;
                set_node_data[4] = set_cmd_node_id;
                set_node_data[9] = deviceAddress;

                // Index 17 is position 4 of the second command (13 + 4), so the node id is written
                // into both halves. Index 22 (13 + 9) receives the endpoint, while index 9 of the
                // first half receives the device address.
                set_node_data[17] = set_cmd_node_id;
                set_node_data[22] = endPoint;
                break;
        }

        send_zwave_type = type;
        new zwave_binery_on_off().execute(cd.camId);

    }

}
