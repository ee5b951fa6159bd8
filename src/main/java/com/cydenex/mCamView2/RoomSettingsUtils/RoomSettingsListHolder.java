/*
 * Binds one Z-Wave device row in a draggable room-settings list. It fills the name, icon, room or
 * group label, inactivity text and remove button from a DeviceInfo looked up through the view
 * model, and wires clicks to force-remove, detail navigation or a control command. Tapping the
 * icon asks DeviceCreater for a control package, starts a pulsing overlay whose direction depends
 * on the control event, and hands the package to the view model. The pulse repeats until one
 * shared listener, created once per holder in setupAnim, sees the view model's send status reach
 * DONE and cancels it. bind must run setupAnim before any pulse is built, because each pulse
 * attaches that listener.
 */
package com.cydenex.mCamView2.RoomSettingsUtils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.cydenex.mCamView2.DevicePageUtils.ControlEvent;
import com.cydenex.mCamView2.DevicePageUtils.DeviceCreater;
import com.cydenex.mCamView2.DevicePageUtils.DeviceSendPackage;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.databinding.ZwaveNewInfoItemUiBinding;
import com.cydenex.utility.AnotherGatewayType;
import com.cydenex.utility.AppUtils;
import com.cydenex.utility.AuthorityUtils;
import com.cydenex.utility.CameraUtils;
import com.cydenex.utility.DeviceInfoConverter;
import com.cydenex.utility.DeviceUtil;
import com.cydenex.utility.SingleLiveEvent;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.viewmodel.ZwaveRoomSettingsPageViewModel;
import com.cydenex.viewmodel.models.device.DeviceInfo;

public class RoomSettingsListHolder extends AbstractDraggableItemViewHolder {
    /**
     * Created once by setupAnim and reattached to each new scaleX animator; it stops the pulse
     * when sending has finished.
     */
    private Animator.AnimatorListener animatorListener;
    private ObjectAnimator fadeInOutDevice;
    private ObjectAnimator scaleXDevice;
    private ObjectAnimator scaleYDevice;
    /**
     * Starts as an empty set so the cancel in the pulse builders does nothing harmful before the
     * first tap; each builder replaces it with a fresh set.
     */
    private AnimatorSet setAnim = new AnimatorSet();
    /** Live Data **/
    public SingleLiveEvent<DeviceSendPackage> onCallSendPackage = new SingleLiveEvent<>();
    private SingleLiveEvent<ZwaveRoomSettingsPageViewModel.SendCmdStatus> sendStatus = new SingleLiveEvent<>();

    Context context;
    ZwaveRoomSettingsPageViewModel viewModel;
    ZwaveNewInfoItemUiBinding binding;
    /**
     * Read once from the view model's current camera when the holder is built, then used for the
     * room lookup and the permission check in every bind.
     */
    String camId;

    public RoomSettingsListHolder(ZwaveNewInfoItemUiBinding binding, ZwaveRoomSettingsPageViewModel viewModel) {
        super(binding.getRoot());
        context = binding.getRoot().getContext();
        this.viewModel = viewModel;
        this.binding = binding;
        camId = viewModel.getCurrentCameraInfo().getCamId();
        // The custom typeface is applied once at construction, so rebinding a recycled holder does
        // not repeat the tree walk.
        Typeface typeface = AppUtils.getTypefaceByCustom(binding.getRoot().getResources().getAssets());
        setTextFont(binding.relayout,typeface);
    }

    /**
     * Walks the view tree depth first, setting the typeface on text views and recursing into
     * nested groups; EditText and Button both extend TextView, so the cast holds for all three.
     */
    private void setTextFont(ViewGroup viewTree, Typeface typeface){
        int childCount = viewTree.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = viewTree.getChildAt(i);
            if (child instanceof TextView || child instanceof EditText || child instanceof Button) {
                ((TextView) child).setTypeface(typeface);
            }else if(child instanceof ViewGroup){
                setTextFont((ViewGroup) child,typeface);
            }
        }
    }

    /**
     * Runs on every bind of a recycled holder, and all listeners are reassigned here so they
     * capture the current device rather than one from an earlier row. The position is passed as
     * the node id for the device lookup.
     */
    public void bind(int position, boolean isGroup) {
        setupAnim(viewModel);
        DeviceInfo cur_deviceInfo = viewModel.getDeviceInfoByNodeId(position);
        binding.zwaveName.setText(cur_deviceInfo.getNode_name());

        ZwaveAllInfoData singleParseDeviceInfo = DeviceInfoConverter.SingleDeviceInfoConverter(cur_deviceInfo);

        // The stored scale flag must equal 1 for Celsius; any other value is passed on as not
        // Celsius.
        boolean isTemperatureCelsius = viewModel.getCurrentCameraDataFromRealm().temperature_scale_is_Celsius == 1;

        DeviceCreater.parseZwaveIconForList(binding.zwaveInfoIcon,binding.zwaveColorImage,binding.thermostatTempValue,
                binding.zwaveIconMask,singleParseDeviceInfo,isTemperatureCelsius);

        if (isGroup)
            binding.zwaveRoomName.setText(binding.zwaveRoomName.getContext().getResources().getString(R.string.group).toUpperCase()+": "+findDeviceAssignedGroupName(viewModel));
        else {
            binding.zwaveRoomName.setText(binding.zwaveRoomName.getContext().getResources().getText(R.string.room)+": "+findDeviceAssignRoomName(cur_deviceInfo,viewModel,camId));
        }
        parseInactiveTimes(cur_deviceInfo);

        // INVISIBLE hides the button but keeps its layout space for users without modify rights;
        // for others it shows only after 24 or more inactive hours, and GONE removes it from the
        // layout.
        if (CameraUtils.isSupportUserManagement(viewModel.getSelectedCameraInfo(camId).getFunction_bits())&&!AuthorityUtils.isUserCanModify(viewModel.getCurrentAuthority())) {
            binding.zwaveRemoveDeviceBt.setVisibility(View.INVISIBLE);
        } else if (cur_deviceInfo.getInactive_hours()>=24) {
            binding.zwaveRemoveDeviceBt.setVisibility(View.VISIBLE);
        } else
            binding.zwaveRemoveDeviceBt.setVisibility(View.GONE);


        binding.zwaveRemoveDeviceBt.setOnClickListener(v ->{
            viewModel.forceRemoveDevice(cur_deviceInfo);
        });

        binding.zwaveInfoIcon.setOnClickListener(v -> {
            // Taps are ignored while another control is in flight; the flag is set below for every
            // pulsing case except THERMOSTAT_ON.
            if(viewModel.isDoingControl.get() == Boolean.FALSE) {
                DeviceSendPackage dsp = DeviceCreater.praseDeviceControlEvent(cur_deviceInfo,viewModel);
                ControlEvent ce = dsp.getControlEvent();

                // On-type events pulse outward (growing scale, rising alpha) and off-type events
                // pulse inward; REVERSE_ON and REVERSE_OFF take the opposite pulse from NORMAL_ON
                // and NORMAL_OFF. IDEL and FAILED start no pulse.
                switch(ce){
                    case IDEL:break;
                    case FAILED:break;
                    case NORMAL_ON:
                    case CHANNEL_ON:
                        setFadeOutAnim();
                        setAnim.start();
                        viewModel.isDoingControl.set(true);
                        break;
                    case NORMAL_OFF:
                    case CHANNEL_OFF:
                        setFadeInAnim();
                        setAnim.start();
                        viewModel.isDoingControl.set(true);
                        break;
                    case REVERSE_ON:
                        setFadeInAnim();
                        setAnim.start();
                        viewModel.isDoingControl.set(true);
                        break;
                    case THERMOSTAT_ON:
                        setFadeOutAnim();
                        setAnim.start();
                        break;
                    case REVERSE_OFF:
                        setFadeOutAnim();
                        setAnim.start();
                        viewModel.isDoingControl.set(true);
                        break;
                }
                Log.e("RoomSettingsHolder","ControlEvent:"+ce.toString()+",pack:"+dsp.getControlEvent().toString());
                // Only real control events reach the view model; the event is written back onto
                // the package before sendPackage.
                if (dsp != null && ce!=ControlEvent.IDEL && ce!=ControlEvent.FAILED) {
                    dsp.setControlEvent(ce);
                    viewModel.sendPackage(dsp);
                }
            }
        });


        // A tap anywhere else on the row opens the device detail page.
        binding.getRoot().setOnClickListener(v -> {
            viewModel.gotoDeviceDetail(cur_deviceInfo);
        });
    }

    /**
     * Builds an outward pulse: alpha 0 to 0.5 and scale 0.5 to 1.4, restarting forever until the
     * listener cancels it.
     */
    private void setFadeOutAnim(){
        binding.zwaveButtonProgress.setVisibility(View.VISIBLE);
        fadeInOutDevice = ObjectAnimator.ofFloat(binding.zwaveButtonProgress, "alpha", 0.0f, 0.5f);
        fadeInOutDevice.setInterpolator(new LinearInterpolator());
        fadeInOutDevice.setRepeatCount(ObjectAnimator.INFINITE);
        fadeInOutDevice.setRepeatMode(ObjectAnimator.RESTART);

        scaleYDevice = ObjectAnimator.ofFloat(binding.zwaveButtonProgress, "scaleY",0.5f, 1.4f);
        scaleYDevice.setInterpolator(new LinearInterpolator());
        scaleYDevice.setRepeatCount(ObjectAnimator.INFINITE);
        scaleYDevice.setRepeatMode(ObjectAnimator.RESTART);

        scaleXDevice = ObjectAnimator.ofFloat(binding.zwaveButtonProgress, "scaleX",0.5f, 1.4f);
        scaleXDevice.setInterpolator(new LinearInterpolator());
        scaleXDevice.setRepeatCount(ObjectAnimator.INFINITE);
        scaleXDevice.setRepeatMode(ObjectAnimator.RESTART);
        // The earlier set is cancelled before being replaced, so its pulse stops before the new
        // one takes over the same view.
        setAnim.cancel();
        setAnim = new AnimatorSet();
        // The set's duration overrides each child's, keeping all three in step so one child's
        // repeat event marks each 900 ms cycle.
        setAnim.setDuration(900L);
        setAnim.play(fadeInOutDevice).with(scaleYDevice).with(scaleXDevice);
        // Only scaleX carries the listener; because all three share duration and repeat mode, its
        // repeat and end callbacks stand for the whole set.
        scaleXDevice.removeAllListeners();
        scaleXDevice.addListener(animatorListener);
    }

    /**
     * Mirror of setFadeOutAnim: an inward pulse with alpha 0.8 to 0 and scale 1.4 to 0.5, with the
     * same 900 ms infinite restart and listener wiring.
     */
    private void setFadeInAnim(){
        binding.zwaveButtonProgress.setVisibility(View.VISIBLE);
        fadeInOutDevice = ObjectAnimator.ofFloat(binding.zwaveButtonProgress, "alpha", 0.8f, 0.0f);
        fadeInOutDevice.setInterpolator(new LinearInterpolator());
        fadeInOutDevice.setRepeatCount(ObjectAnimator.INFINITE);
        fadeInOutDevice.setRepeatMode(ObjectAnimator.RESTART);

        scaleYDevice = ObjectAnimator.ofFloat(binding.zwaveButtonProgress, "scaleY",1.4f, 0.5f);
        scaleYDevice.setInterpolator(new LinearInterpolator());
        scaleYDevice.setRepeatCount(ObjectAnimator.INFINITE);
        scaleYDevice.setRepeatMode(ObjectAnimator.RESTART);

        scaleXDevice = ObjectAnimator.ofFloat(binding.zwaveButtonProgress, "scaleX",1.4f, 0.5f);
        scaleXDevice.setInterpolator(new LinearInterpolator());
        scaleXDevice.setRepeatCount(ObjectAnimator.INFINITE);
        scaleXDevice.setRepeatMode(ObjectAnimator.RESTART);

        setAnim.cancel();
        setAnim = new AnimatorSet();
        setAnim.setDuration(900L);
        setAnim.play(fadeInOutDevice).with(scaleYDevice).with(scaleXDevice);

        scaleXDevice.removeAllListeners();
        scaleXDevice.addListener(animatorListener);
    }

    /**
     * Creates the listener only on the first bind; it keeps the view model passed then and reads
     * the holder's current setAnim and scaleXDevice fields each time it fires.
     */
    private void setupAnim(ZwaveRoomSettingsPageViewModel viewModel){
        if(null == animatorListener) {
            animatorListener = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Detaches itself from the current scaleX animator when that animator ends.
                    scaleXDevice.removeListener(this);
                    super.onAnimationEnd(animation);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    // Stop the pulsing once the command has been sent
                    if (viewModel.sendStatus.getValue() == ZwaveRoomSettingsPageViewModel.SendCmdStatus.DONE && RoomSettingsListHolder.this.setAnim.isRunning()) {
                        binding.zwaveButtonProgress.setVisibility(View.GONE);
                        // Checked at each cycle boundary; the cancel is posted through a Handler
                        // on the current thread's looper, so it runs after this callback returns
                        // rather than inside it.
                        new Handler().post(() -> RoomSettingsListHolder.this.setAnim.cancel());
                    }
                    super.onAnimationRepeat(animation);
                }
            };
        }
    }




    /**
     * Group mode labels the row with the view model's selected group name, not with a per-device
     * lookup.
     */
    private String findDeviceAssignedGroupName(ZwaveRoomSettingsPageViewModel viewModel){
        return viewModel.getSelectGroup().getRoom_name();
    }

    /**
     * Falls back to the localized unassigned string when the lookup returns null, an empty name,
     * or the word unassigned in any letter case.
     */
    private String findDeviceAssignRoomName(DeviceInfo mDeviceInfo, ZwaveRoomSettingsPageViewModel viewModel,String camId){

        String assignRoomName = viewModel.getDeviceAssignedRoomName(mDeviceInfo.getNode_id(),camId);

        if(assignRoomName == null || assignRoomName.equals("") || assignRoomName.equalsIgnoreCase("unassigned"))
            assignRoomName = binding.getRoot().getContext().getResources().getString(R.string.unassigned);
        return assignRoomName;
    }

    /**
     * Shows hours minus one. Traced: 1 hour gives 0, below 2, so the normal text; 10 gives 9,
     * shown as idle 9 hr; 30 gives 29, which keeps the first inactive 29 hr text; 250 gives 249,
     * which shows the fixed zwave_inactive_254hr text.
     */
    private void parseInactiveTimes(DeviceInfo zWaveDeviceInfo) {
        int inactiveTimes = zWaveDeviceInfo.getInactive_hours();
        int tmp = inactiveTimes-1;

        binding.zwaveInactive.setText(binding.zwaveInactive.getContext().getResources().getString(R.string.zwave_inactive)+ " "+String.valueOf(tmp)+" "+binding.zwaveInactive.getContext().getResources().getString(R.string.zwave_inactive_hr));

        if (2 > tmp) {
            binding.zwaveInactive.setText(binding.zwaveInactive.getContext().getResources().getString(R.string.normal));
        } else if (24 > tmp || 249 <= tmp) {
            if (tmp >= 249) {
                binding.zwaveInactive.setText(binding.zwaveInactive.getContext().getResources().getString(R.string.zwave_inactive_254hr));
            } else {
                binding.zwaveInactive.setText(binding.zwaveInactive.getContext().getResources().getString(R.string.zwave_idle) + " " + String.valueOf(tmp) + " " + binding.zwaveInactive.getContext().getResources().getString(R.string.zwave_inactive_hr));
            }
        }

        // For a DARKIN_AC device with nonzero capability, the error text replaces any inactivity
        // text because it is set last; the capability value goes to DeviceUtil to format the code.
        if (parseDeviceType(zWaveDeviceInfo.getManufacturerId()).ordinal()== AnotherGatewayType.DARKIN_AC.ordinal() && zWaveDeviceInfo.getCapability()!=0x0) {
            binding.zwaveInactive.setText(binding.zwaveInactive.getContext().getResources().getString(R.string.error)+ " = "+DeviceUtil.parseDaiKinErrorCode(zWaveDeviceInfo.getCapability()));
        }

    }



    /**
     * Classifies by exact matches on the first six manufacturer id bytes: the fifth byte chooses
     * between the two branches, and in the second branch the sixth byte picks the subtype, with
     * any other sixth byte giving ABUS_DEVICE. A null array or any mismatch returns NORMAL; a
     * non-null array needs at least six bytes to be indexed.
     */
    public AnotherGatewayType parseDeviceType(byte[] manufactureIds) {
        AnotherGatewayType returnType = AnotherGatewayType.NORMAL;

        if (manufactureIds!=null&&(manufactureIds[0] == 2) && (manufactureIds[1] == 101) && (manufactureIds[2] == (byte) 0xAA) && (manufactureIds[3] == 3) && (manufactureIds[4] == 1) && (manufactureIds[5] == 0)) {
            returnType = AnotherGatewayType.ABUS_GATEWAY;
        } else if (manufactureIds!=null&&(manufactureIds[0] == 2) && (manufactureIds[1] == 101) && (manufactureIds[2] == (byte) 0xAA) && (manufactureIds[3] == 3) && (manufactureIds[4] == 2)) {
            if (manufactureIds[5] == 0x12) {
                returnType = AnotherGatewayType.ABUS_CHIME;
            } else if (manufactureIds[5] == 0x21) {
                returnType = AnotherGatewayType.DARKIN_AC;
            } else returnType = AnotherGatewayType.ABUS_DEVICE;
        }
        return returnType;
    }
}
