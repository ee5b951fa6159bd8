/*
 * Lets the user pick a fan state for a scene condition or action and writes it into a
 * ZwaveSceneAllInfoData.CmdStatus as raw command bytes. Construction checks that the camera and
 * node exist in Realm before building the dialog. refreshUI then decodes the given CmdStatus to
 * preset the buttons, and the OK handler encodes the buttons back into it. IF_TRIGGER uses a
 * 0x60/0x0D entry with the level at parameter byte 4, and THEN_TRIGGER uses a 0x8F/0x01 list of
 * length-prefixed commands. The two encoders and the decoder must keep the same byte positions,
 * and nothing is sent to the device.
 */
package com.cydenex.utility.Dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.databinding.FanControllerLayoutBinding;
import com.cydenex.utility.ZwaveSceneAllInfoData;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.device.DeviceInfo;

import io.realm.Realm;
import io.realm.RealmList;

import java.nio.ByteBuffer;

/**
 * Unlike FanControllerDialog, the buttons here only change local state, and their values are read
 * once when OK is pressed.
 */
public class FanControllerSceneSettingDialog{

    public enum CREATE_TYPE{
        IF_TRIGGER,THEN_TRIGGER
    }

    private Context mContext;
    private Realm mRealm;
    private AlertCustomDialog dialog;
    private FanControllerLayoutBinding binding;
    private String camId;
    private DeviceInfo deviceInfo;
    private int nodeId;
    /**
     * The constructor that takes no CREATE_TYPE keeps this default.
     */
    private CREATE_TYPE createType = CREATE_TYPE.THEN_TRIGGER;
    private ZwaveSceneAllInfoData sceneAllInfoData;
    /**
     * Edited in place by the OK handler; in add mode it is also appended to the scene's event or
     * action list.
     */
    private ZwaveSceneAllInfoData.CmdStatus selectCmdStatus;

    /**
     * True when selectCmdStatus is new and must be appended to the scene. When false, the entry is
     * assumed to sit in a list already, and editing it in place is enough.
     */
    private boolean isAddMode;
    private Callback callback;

    public FanControllerSceneSettingDialog(Context context , String camId , int nodeId , FanControllerSceneSettingDialog.CREATE_TYPE createType, ZwaveSceneAllInfoData.CmdStatus selectCmdStatus, ZwaveSceneAllInfoData sceneAllInfoData, boolean isAddMode, FanControllerSceneSettingDialog.Callback callback ){
        mContext = context;
        this.camId = camId;
        this.nodeId = nodeId;
        this.createType = createType;
        this.selectCmdStatus = selectCmdStatus;
        this.sceneAllInfoData = sceneAllInfoData;
        this.isAddMode = isAddMode;
        this.callback = callback;
        initDatas();
    }

    public FanControllerSceneSettingDialog(Context context, String camId, int nodeId, ZwaveSceneAllInfoData.CmdStatus selectCmdStatus, ZwaveSceneAllInfoData sceneAllInfoData, boolean isAddMode, FanControllerSceneSettingDialog.Callback callback){
        mContext = context;
        this.camId = camId;
        this.nodeId = nodeId;
        this.selectCmdStatus = selectCmdStatus;
        this.sceneAllInfoData = sceneAllInfoData;
        this.isAddMode = isAddMode;
        this.callback = callback;
        initDatas();
    }

    /**
     * deviceInfo is only checked for presence. A missing camera or node closes the Realm and shows
     * no dialog, so the callback never fires.
     */
    private void initDatas(){
        mRealm = Realm.getDefaultInstance();
        CameraInfo cameraInfo = mRealm.where(CameraInfo.class).equalTo("camId" , camId).findFirst();
        if(cameraInfo != null){
            RealmList<DeviceInfo> deviceInfoRealmList = cameraInfo.realmGet$deviceInfoList();
            deviceInfo = deviceInfoRealmList.where().equalTo("node_id", nodeId).findFirst();
            if(deviceInfo != null){
               initUI();
            }
            else mRealm.close();
        }
        else mRealm.close();
    }

    /**
     * refreshUI runs before the listeners are set, so the initial buttons come from
     * selectCmdStatus.
     */
    private void initUI(){
        binding = FanControllerLayoutBinding.inflate(LayoutInflater.from(mContext));
        refreshUI();
        // Switching power on picks speed one, so an on state always has a level; switching it off
        // clears every speed.
        binding.fanPowerButton.setOnClickListener(view -> {
            if(binding.fanPowerButton.isChecked()) {
                binding.speedOne.setChecked(true);
                binding.speedTwo.setChecked(false);
                binding.speedThree.setChecked(false);
                binding.speedFour.setChecked(false);
            }
            else {
                binding.speedOne.setChecked(false);
                binding.speedTwo.setChecked(false);
                binding.speedThree.setChecked(false);
                binding.speedFour.setChecked(false);
            }
        });
        // Choosing any speed also turns power on, which keeps power and speed consistent for the
        // encoders.
        binding.speedOne.setOnClickListener(view -> {
            binding.fanPowerButton.setChecked(true);
            binding.speedOne.setChecked(true);
            binding.speedTwo.setChecked(false);
            binding.speedThree.setChecked(false);
            binding.speedFour.setChecked(false);
        });
        binding.speedTwo.setOnClickListener(view -> {
            binding.fanPowerButton.setChecked(true);
            binding.speedOne.setChecked(false);
            binding.speedTwo.setChecked(true);
            binding.speedThree.setChecked(false);
            binding.speedFour.setChecked(false);
        });
        binding.speedThree.setOnClickListener(view -> {
            binding.fanPowerButton.setChecked(true);
            binding.speedOne.setChecked(false);
            binding.speedTwo.setChecked(false);
            binding.speedThree.setChecked(true);
            binding.speedFour.setChecked(false);
        });
        binding.speedFour.setOnClickListener(view -> {
            binding.fanPowerButton.setChecked(true);
            binding.speedOne.setChecked(false);
            binding.speedTwo.setChecked(false);
            binding.speedThree.setChecked(false);
            binding.speedFour.setChecked(true);
        });

        // Encodes according to createType, then reports onFinish. Cancel leaves selectCmdStatus
        // untouched.
        dialog = new AlertCustomDialog(mContext).setView(binding.getRoot()).setPositiveButton(R.string.ok, (dialogInterface, i) -> {
            if(createType == CREATE_TYPE.IF_TRIGGER)setupEventData();
            else setupActionData();
            if(callback != null)callback.onFinish();
        }).setNegativeButton(R.string.cancel,null).setCancelable(false).create();
        dialog.show();
    }

    /**
     * Fills a zero-filled 25-byte buffer with 0x01, 0, 0x26 and 0x03, then the level at byte 4.
     * The speeds give 0x01, 0x21, 0x41 and 0x63 (1, 33, 65 and 99), one in each refreshUI range,
     * and power off writes 0. If power is on with no speed checked, nothing is written and byte 4
     * stays 0, which refreshUI reads back as off.
     */
    private void setupEventData(){
        selectCmdStatus.cmd_class = 0x60;
        selectCmdStatus.cmd = 0x0D;
        ByteBuffer parametersBuffer = ByteBuffer.allocate(25);
        parametersBuffer.put((byte)0x01);
        parametersBuffer.put((byte)0);
        parametersBuffer.put((byte)0x26);
        parametersBuffer.put((byte)0x03);
        if(binding.fanPowerButton.isChecked()){
            if(binding.speedOne.isChecked())
                parametersBuffer.put((byte)0x01);
            else if(binding.speedTwo.isChecked())
                parametersBuffer.put((byte)0x21);
            else if(binding.speedThree.isChecked())
                parametersBuffer.put((byte)0x41);
            else if(binding.speedFour.isChecked())
                parametersBuffer.put((byte)0x63);
        }
        else parametersBuffer.put((byte)0x00);

        // The whole 25-byte array is stored, while cmdLen is set separately to 7.
        selectCmdStatus.parameters = parametersBuffer.array();
        selectCmdStatus.cmdLen = 7;
        selectCmdStatus.compare = 0x00;
        if(isAddMode) sceneAllInfoData.event_cmd_Status_list.add(selectCmdStatus);
    }

    /**
     * Writes one length-prefixed command: count 1, length 6, then 0x60, 0x99, 0x26, 0x01, channel
     * 1 and the level. refreshUI reads it back as follows: 0x60 selects the inner parse and its
     * first two bytes are skipped. 0x26 becomes multiCC, 0x01 is the pair count, and the pair (1,
     * level) sets multiLevelValue. The zero byte that follows ends the loop. Levels follow
     * setupEventData, with the same zero fallback.
     */
    private void setupActionData(){
        selectCmdStatus.cmd_class = 0x8F;
        selectCmdStatus.cmd = 0x01;
        ByteBuffer parametersBuffer = ByteBuffer.allocate(25);
        parametersBuffer.put((byte)0x01);
        parametersBuffer.put((byte)6);
        parametersBuffer.put((byte)0x60);
        parametersBuffer.put((byte)(0x99));
        parametersBuffer.put((byte)0x26);
        parametersBuffer.put((byte)0x01);
        parametersBuffer.put((byte)1);
        if(binding.fanPowerButton.isChecked()) {
            if (binding.speedOne.isChecked())
                parametersBuffer.put((byte) 1);
            else if (binding.speedTwo.isChecked())
                parametersBuffer.put((byte) 33);
            else if (binding.speedThree.isChecked())
                parametersBuffer.put((byte) 65);
            else if (binding.speedFour.isChecked())
                parametersBuffer.put((byte) 99);
        }
        else parametersBuffer.put((byte) 0);
        selectCmdStatus.parameters = parametersBuffer.array();
        selectCmdStatus.cmdLen = 10;
        if(isAddMode) sceneAllInfoData.action_cmd_Status_list.add(selectCmdStatus);
    }


    /**
     * Both branches hide the light layout. Decoding runs only when the command class and command
     * match what the corresponding encoder writes; otherwise the buttons keep their inflated
     * state.
     */
    private void refreshUI(){
        switch (createType){
            case IF_TRIGGER:
                binding.lightPowerLayout.setVisibility(View.GONE);
                // For a stored level of 33 this checks power and speed two, since 33 falls in
                // 33–64.
                if(selectCmdStatus.cmd_class == 0x60 && selectCmdStatus.cmd == 0x0D && (selectCmdStatus.parameters[2]&0XFF)==0x26){//MultiLevel
                    int fanLevel = selectCmdStatus.parameters[4]&0XFF;
                    if(fanLevel > 0) {
                        binding.fanPowerButton.setChecked(true);
                        if (fanLevel <= 32) {
                            binding.speedOne.setChecked(true);
                            binding.speedTwo.setChecked(false);
                            binding.speedThree.setChecked(false);
                            binding.speedFour.setChecked(false);
                        } else if (fanLevel <= 64) {
                            binding.speedOne.setChecked(false);
                            binding.speedTwo.setChecked(true);
                            binding.speedThree.setChecked(false);
                            binding.speedFour.setChecked(false);
                        } else if (fanLevel <= 98) {
                            binding.speedOne.setChecked(false);
                            binding.speedTwo.setChecked(false);
                            binding.speedThree.setChecked(true);
                            binding.speedFour.setChecked(false);
                        } else {
                            binding.speedOne.setChecked(false);
                            binding.speedTwo.setChecked(false);
                            binding.speedThree.setChecked(false);
                            binding.speedFour.setChecked(true);
                        }
                    }
                    else{
                        binding.fanPowerButton.setChecked(false);
                        binding.speedOne.setChecked(false);
                        binding.speedTwo.setChecked(false);
                        binding.speedThree.setChecked(false);
                        binding.speedFour.setChecked(false);
                    }
                }
                break;
            case THEN_TRIGGER:
                binding.lightPowerLayout.setVisibility(View.GONE);
                if(selectCmdStatus.cmd_class == 0x8F && selectCmdStatus.cmd == 0x01){
                    ByteBuffer byteBuffer = ByteBuffer.wrap(selectCmdStatus.parameters);
                    // The count only gates parsing; the commands themselves are walked by their
                    // own length bytes.
                    int channelCount = 0xFF & byteBuffer.get(); //Number of commands
                    int multiLevelValue = 0;
                    int relayLevelValue = 0;
                    if(channelCount > 0){
                        // Read length-prefixed commands until a zero length or the end of the buffer
                        while(byteBuffer.hasRemaining()){
                            int channelLength = byteBuffer.get()&0xFF;
                            if(channelLength > 0){
                                byte cmdArgs[] = new byte[channelLength];
                                byteBuffer.get(cmdArgs);
                                // An inner command not starting with 0x60 is skipped, since its
                                // bytes were already consumed above.
                                if((cmdArgs[0]&0xFF)== 0x60){//MultiChannel CC
                                    ByteBuffer cmdByteBuffer = ByteBuffer.wrap(cmdArgs);
                                    // Skips the 0x60 byte and the byte after it, which
                                    // setupActionData writes as 0x99.
                                    cmdByteBuffer.get();
                                    cmdByteBuffer.get();
                                    byte multiCC = cmdByteBuffer.get();
                                    int argCount = cmdByteBuffer.get()&0XFF;
                                    // Each pair is a channel followed by a value, and a later
                                    // matching pair overwrites an earlier one.
                                    for(int j = 0 ; j < argCount ; j++){
                                        int channel = cmdByteBuffer.get() & 0XFF;
                                        int value = cmdByteBuffer.get() & 0XFF;
                                        // Channel 1 under 0x26 is taken as the fan level and
                                        // channel 2 under 0x25 as the relay, the same channel and
                                        // class pairs FanControllerDialog sends on.
                                        if(multiCC == 0x26 && channel == 1)
                                            multiLevelValue = value;
                                        else if(multiCC == 0x25 && channel == 2)
                                            relayLevelValue = value;
                                    }
                                }
                            }
                            else break;
                        }
                        if(multiLevelValue > 0){
                            binding.fanPowerButton.setChecked(true);
                            if (multiLevelValue <= 32) {
                                binding.speedOne.setChecked(true);
                                binding.speedTwo.setChecked(false);
                                binding.speedThree.setChecked(false);
                                binding.speedFour.setChecked(false);
                            } else if (multiLevelValue <= 64) {
                                binding.speedOne.setChecked(false);
                                binding.speedTwo.setChecked(true);
                                binding.speedThree.setChecked(false);
                                binding.speedFour.setChecked(false);
                            } else if (multiLevelValue <= 98) {
                                binding.speedOne.setChecked(false);
                                binding.speedTwo.setChecked(false);
                                binding.speedThree.setChecked(true);
                                binding.speedFour.setChecked(false);
                            } else {
                                binding.speedOne.setChecked(false);
                                binding.speedTwo.setChecked(false);
                                binding.speedThree.setChecked(false);
                                binding.speedFour.setChecked(true);
                            }
                        }
                        else{
                            binding.fanPowerButton.setChecked(false);
                            binding.speedOne.setChecked(false);
                            binding.speedTwo.setChecked(false);
                            binding.speedThree.setChecked(false);
                            binding.speedFour.setChecked(false);
                        }
                        // The light button is still set, although its layout was hidden above.
                        if(relayLevelValue > 0){
                            binding.lightPowerButton.setChecked(true);
                        }
                        else binding.lightPowerButton.setChecked(false);
                    }
                }
                break;
        }
    }

    public interface Callback{
        void onFinish();
    }
}
