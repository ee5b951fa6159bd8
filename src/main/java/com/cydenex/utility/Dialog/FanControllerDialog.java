/*
 * Shows a dialog that drives a fan controller node over two channels and keeps its switches in
 * step with the node's stored state. Construction looks up the camera and node in Realm and picks
 * the two command-class entries it needs. Only then does it build the UI; if anything is missing,
 * the Realm is closed and nothing is shown. Each tap becomes a MultiChannelData pushed onto a
 * small deque whose head is the command a MultiChannelTask is sending, and each completion drops
 * the head and starts the next one. Device update notifications and an emptied queue both lead
 * back to refreshUI, which maps the stored levels onto the buttons.
 */
package com.cydenex.utility.Dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.databinding.FanControllerLayoutBinding;
import com.cydenex.utility.CameraInfoConverter;
import com.cydenex.utility.Dialog.MultiChannel.MultiChannelData;
import com.cydenex.utility.Dialog.MultiChannel.MultiChannelTask;
import com.cydenex.utility.ZwaveDeviceUpdateListener;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.device.CmdClassInfo;
import com.cydenex.viewmodel.models.device.DeviceInfo;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * Registers itself with ZwaveDeviceUpdateListener while the dialog is open and unregisters in both
 * the OK and cancel handlers, so updates stop reaching a closed dialog.
 */
public class FanControllerDialog implements ZwaveDeviceUpdateListener.UpdateListener{

    /**
     * Chooses which parts of the layout stay visible: initUI hides the rest, and BOTH hides
     * nothing.
     */
    public enum DISPLAY_TYPE{
        BOTH,//Show fan and relay
        FAN_ONLY,
        RELAY_ONLY
    }

    private Context mContext;
    private Realm mRealm;
    private AlertCustomDialog dialog;
    private FanControllerLayoutBinding binding;
    /**
     * The constructor that takes no DISPLAY_TYPE keeps this default.
     */
    private DISPLAY_TYPE type = DISPLAY_TYPE.BOTH;
    private String camId;
    private DeviceInfo deviceInfo;
    private int nodeId;
    /**
     * The node's first 0x60 entry whose parameter byte 0 is 1 and byte 2 is 38. Its byte 4 is the
     * fan level that refreshUI reads and that every fan command carries.
     */
    private CmdClassInfo multiLevelInfo;
    /**
     * The node's first 0x60 entry whose parameter byte 0 is 2 and byte 2 is 37. Its byte 4 is the
     * relay level that refreshUI and the relay commands read.
     */
    private CmdClassInfo switchBinaryInfo;
    private Callback callback;
    private CameraData cd;

    /**
     * Cap on the deque length, counting the head that is being sent.
     */
    private static final int MAX_QUEUE_SIZE = 3;
    /**
     * The head is the command in flight: it is only peeked to send and is polled when the task
     * reports success or error.
     */
    private BlockingDeque<MultiChannelData> sendingDataQueue = new LinkedBlockingDeque<>();
    private boolean isSendCmd = false;

    /**
     * Set once the dialog is shown and cleared on close. refreshUI does nothing while it is false,
     * which covers a delayed refresh that arrives after the dialog has closed.
     */
    boolean isDialogAlive;
    public FanControllerDialog(Context context , String camId , int nodeId , FanControllerDialog.Callback callback ){
        mContext = context;
        this.camId = camId;
        this.nodeId = nodeId;
        this.callback = callback;
        initData();
    }

    public FanControllerDialog(Context context , String camId , int nodeId , DISPLAY_TYPE type, FanControllerDialog.Callback callback){
        mContext = context;
        this.camId = camId;
        this.nodeId = nodeId;
        this.type = type;
        this.callback = callback;
        initData();
    }


    /**
     * On success the Realm stays open, because the matched entries are managed objects that
     * refreshUI reads later. Every failure branch closes it, and then no dialog is shown and the
     * callback never fires. The first matching entry of each kind wins, and later duplicates are
     * ignored.
     */
    private void initData(){
        mRealm = Realm.getDefaultInstance();
        CameraInfo cameraInfo = mRealm.where(CameraInfo.class).equalTo("camId" , camId).findFirst();
        if(cameraInfo != null){
            cd = CameraInfoConverter.convertToCameraData(cameraInfo);
            RealmList<DeviceInfo> deviceInfoRealmList = cameraInfo.realmGet$deviceInfoList();
            deviceInfo = deviceInfoRealmList.where().equalTo("node_id", nodeId).findFirst();
            if(deviceInfo != null){
                RealmList<CmdClassInfo> cmdClassInfoRealmList = deviceInfo.realmGet$cmdClassList();
                RealmResults<CmdClassInfo> cmdClassInfos = cmdClassInfoRealmList.where().equalTo("cmd_class",0x60).findAll();
                for (CmdClassInfo cmdClassInfo:cmdClassInfos){
                    byte paras[] = cmdClassInfo.getParameters();
                    if(multiLevelInfo == null && ((paras[2]&0xFF) == 38 && (paras[0]&0xFF) == 1 ))
                        multiLevelInfo = cmdClassInfo;
                    if(switchBinaryInfo == null && ((paras[2]&0xFF) == 37 && (paras[0]&0xFF) == 2 ))
                        switchBinaryInfo = cmdClassInfo;
                }
                if(multiLevelInfo != null && switchBinaryInfo != null)
                    initUI();
                else mRealm.close();
            }
            else mRealm.close();
        }
        else mRealm.close();
    }
    /**
     * Listeners are wired before the dialog is shown. Registration and the first refresh come
     * after show, so isDialogAlive is already true when they run.
     */
    private void initUI(){
        binding = FanControllerLayoutBinding.inflate(LayoutInflater.from(mContext));
        switch (type){
            case BOTH:
                break;
            case FAN_ONLY:
                binding.lightPowerLayout.setVisibility(View.GONE);
                break;
            case RELAY_ONLY:
                binding.fanPowerLayout.setVisibility(View.GONE);
                binding.speedLayout.setVisibility(View.GONE);
                break;
        }

        // Turning the fan on sends level 1, the same value the speed-one button sends, and turning
        // it off sends 0. Each fan command uses channel 1 and carries the current stored level
        // from parameter byte 4.
        binding.fanPowerButton.setOnClickListener(view -> {
            if(binding.fanPowerButton.isChecked())
                pushData(new MultiChannelData(nodeId,1, 0x26,1,1,multiLevelInfo.getParameters()[4]&0XFF));
            else
                pushData(new MultiChannelData(nodeId,1, 0x26,0,1,multiLevelInfo.getParameters()[4]&0XFF));
        });
        // The relay uses channel 2, sending 255 for on and 0 for off.
        binding.lightPowerButton.setOnClickListener(view -> {
            if(binding.lightPowerButton.isChecked())
                pushData(new MultiChannelData(nodeId,2,0x25,255,1,switchBinaryInfo.getParameters()[4]&0XFF));
            else
                pushData(new MultiChannelData(nodeId,2,0x25,0,1,switchBinaryInfo.getParameters()[4]&0XFF));
        });
        // The speed buttons are kept exclusive by hand. Their values 1, 33, 65 and 99 each fall in
        // a different refreshUI range, so a refresh after success keeps the same button checked.
        binding.speedOne.setOnClickListener(view -> {
            binding.speedOne.setChecked(true);
            binding.speedTwo.setChecked(false);
            binding.speedThree.setChecked(false);
            binding.speedFour.setChecked(false);
            pushData(new MultiChannelData(nodeId,1,0x26,1,1,multiLevelInfo.getParameters()[4]&0XFF));
        });
        binding.speedTwo.setOnClickListener(view -> {
            binding.speedOne.setChecked(false);
            binding.speedTwo.setChecked(true);
            binding.speedThree.setChecked(false);
            binding.speedFour.setChecked(false);
            pushData(new MultiChannelData(nodeId,1,0x26,33,1,multiLevelInfo.getParameters()[4]&0XFF));
        });
        binding.speedThree.setOnClickListener(view -> {
            binding.speedOne.setChecked(false);
            binding.speedTwo.setChecked(false);
            binding.speedThree.setChecked(true);
            binding.speedFour.setChecked(false);
            pushData(new MultiChannelData(nodeId,1,0x26,65,1,multiLevelInfo.getParameters()[4]&0XFF));
        });
        binding.speedFour.setOnClickListener(view -> {
            binding.speedOne.setChecked(false);
            binding.speedTwo.setChecked(false);
            binding.speedThree.setChecked(false);
            binding.speedFour.setChecked(true);
            pushData(new MultiChannelData(nodeId,1,0x26,99,1,multiLevelInfo.getParameters()[4]&0XFF));
        });

        // Both close paths do the same teardown: unregister, report onFinish, mark the dialog dead
        // and close the Realm.
        dialog = new AlertCustomDialog(mContext).setView(binding.getRoot()).setPositiveButton(R.string.ok, (dialogInterface, i) -> {
            ZwaveDeviceUpdateListener.instance().unRegisterUpdateState(this);
            if(callback != null) callback.onFinish();
            isDialogAlive = false;
            mRealm.close();
        }).overrideCustomCancelListener(dialogInterface -> {
            ZwaveDeviceUpdateListener.instance().unRegisterUpdateState(this);
            dialogInterface.dismiss();
            if(callback != null) callback.onFinish();
            isDialogAlive = false;
            mRealm.close();
        }).setCancelable(false).create();
        dialog.show();
        isDialogAlive = true;
        ZwaveDeviceUpdateListener.instance().registerUpdateState(this);
        refreshUI();
    }

    /**
     * Levels map to buttons as 0 for off, 1–32 for speed one, 33–64 for two, 65–98 for three and
     * 99 or more for four. For example, a stored 50 checks power and speed two. The relay only
     * distinguishes zero from nonzero.
     */
    private void refreshUI(){
        if(!isDialogAlive)
            return;
        int fanLevel = multiLevelInfo.getParameters()[4]&0XFF;
        int relayLevel = switchBinaryInfo.getParameters()[4]&0XFF;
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
        if(relayLevel > 0){
            binding.lightPowerButton.setChecked(true);
        }
        else binding.lightPowerButton.setChecked(false);

    }
    /**
     * Sends the head without removing it. Both outcomes poll it and call checkQueue, so the deque
     * drains one command at a time, and an error also shows a toast.
     */
    private void triggerDataChange() {
        synchronized (this){
            isSendCmd = true;
        }
        new MultiChannelTask(sendingDataQueue.peekFirst(), new MultiChannelTask.Callback() {
            @Override
            public void onSuccess() {
                Log.i(FanControllerDialog.class.getSimpleName(), "onSuccess: ");
                sendingDataQueue.pollFirst();
                synchronized (this){
                    isSendCmd =false;
                }
                checkQueue();
            }

            @Override
            public void onError(int channel, int recoverValue) {
                Log.i(FanControllerDialog.class.getSimpleName(), "onError: channel = " + channel + ",recoverValue:" + recoverValue);
                showFailToast();
                sendingDataQueue.pollFirst();
                synchronized (this){
                    isSendCmd =false;
                }
                checkQueue();
            }
        }).execute(cd);
    }

    /**
     * An empty deque means nothing is in flight, so the command is queued and sent at once.
     * Otherwise it waits behind the head.
     */
    private void pushData(MultiChannelData data){
        if (sendingDataQueue.size() == 0) {
            sendingDataQueue.offer(data);
            triggerDataChange();
        } else {
            enqueuePackage(data);
        }
    }

    /**
     * When the deque is full, the last waiting command is replaced. With [A sending, B, C],
     * pushing D drops C and gives [A, B, D], so the newest tap is kept and the head is left alone.
     */
    private void enqueuePackage(MultiChannelData data) {
        if (sendingDataQueue.size() == MAX_QUEUE_SIZE) {
            Log.i(FanControllerDialog.class.getSimpleName(), "enqueueColorBulbData: replace index 2");
            sendingDataQueue.removeLast();
        }
        sendingDataQueue.offer(data);
    }

    /**
     * The UI is refreshed from stored state only once nothing is queued, so buttons set by pending
     * taps are not overwritten mid-sequence.
     */
    private void checkQueue(){
        if(sendingDataQueue.size() > 0)
            triggerDataChange();
        else{
            if(!isSendCmd)
                refreshUI();
        }
    }

    public interface Callback{
        void onFinish();
    }

    private void showFailToast(){
        Toast.makeText(mContext, R.string.zwave_operation_failed, Toast.LENGTH_SHORT).show();
    }

    /**
     * The update details are ignored: any notification schedules refreshUI on the main thread
     * after 150 ms, where isDialogAlive still guards against a closed dialog.
     */
    @Override
    public void deviceUpdateStatus(ZwaveDeviceUpdateListener.UpdateState updateState, byte[] cmd, ZwaveDeviceUpdateListener.DeviceType deviceType) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> refreshUI(),150);
    }
}
