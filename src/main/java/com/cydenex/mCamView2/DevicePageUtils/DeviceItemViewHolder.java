/*
 * Binds one device row of a draggable list: the constructor applies a custom typeface to the row's
 * text views, and bind fills in the name, room, inactivity text and icon from a DeviceInfo and the
 * view model, then wires the click handlers. Tapping the icon asks DeviceCreater for a control
 * package, starts a pulsing progress animation whose direction depends on the control event, marks
 * the view model busy and sends the package. The animation set, its three animators and one
 * listener are shared fields. setupAnim must run before setFadeOutAnim or setFadeInAnim so the
 * listener exists, and that listener stops the pulse on a repeat once the view model's send status
 * reads DONE. bindRing reuses the same row layout for a fixed ring entry.
 */
package com.cydenex.mCamView2.DevicePageUtils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemConstants;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.databinding.ZwaveNewInfoItemUiBinding;
import com.cydenex.utility.AnotherGatewayType;
import com.cydenex.utility.AppUtils;
import com.cydenex.utility.AuthorityUtils;
import com.cydenex.utility.CameraUtils;
import com.cydenex.utility.DeviceUtil;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.viewmodel.NewDevicePageViewModel;
import com.cydenex.viewmodel.models.device.CmdClassInfo;
import com.cydenex.viewmodel.models.device.DeviceInfo;

public class DeviceItemViewHolder extends AbstractDraggableItemViewHolder {
    private String TAG = "DeviceItemViewHolder";
    private ZwaveNewInfoItemUiBinding binding;
    private ObjectAnimator fadeInOutDevice;
    private ObjectAnimator scaleXDevice;
    private ObjectAnimator scaleYDevice;
    /**
     * Created once in setupAnim and reused for every later animation set. It is attached only to
     * the scaleX animator, so that animator's repeat and end callbacks drive the whole set.
     */
    private Animator.AnimatorListener animatorListener;
    /**
     * Starts as an empty set so the first cancel in setFadeOutAnim or setFadeInAnim has an object
     * to call. Each tap replaces it with a new set.
     */
    private AnimatorSet setAnim = new AnimatorSet();

    public DeviceItemViewHolder(ZwaveNewInfoItemUiBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
        // Runs once per holder, so a recycled row keeps its typeface without being set again on
        // each bind.
        setTextFont(binding.relayout, AppUtils.getTypefaceByCustom(itemView.getResources().getAssets()));
    }

    /**
     * Walks the view tree depth first. EditText and Button both extend TextView, so the cast holds
     * for all three checks. Text views are not searched for children; any other ViewGroup is
     * recursed into.
     */
    private void setTextFont(ViewGroup viewTree, Typeface type) {
        int count = viewTree.getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = viewTree.getChildAt(i);
            if (childView instanceof TextView || childView instanceof EditText || childView instanceof Button) {
                TextView tv = (TextView) childView;
                tv.setTypeface(type);
            } else if (childView instanceof ViewGroup)
                setTextFont((ViewGroup) childView, type);
        }
    }

    /**
     * Holders are recycled, so each view whose state depends on the device is set here, including
     * the remove button, which gets a visibility in all three branches. setupAnim runs first so
     * the listener exists before any tap.
     */
    public void bind(DeviceInfo deviceInfo, NewDevicePageViewModel viewModel, String uid) {
        setupAnim(viewModel);

        // The background changes only when the drag library flags an update: gray while this row
        // is the active dragged item, transparent otherwise. Without the update flag, the previous
        // color stays. The variable holds a color value, not a resource id.
        int dragState = getDragStateFlags();
        if ((dragState & DraggableItemConstants.STATE_FLAG_IS_UPDATED) != 0) {
            int bgResId;
            if ((dragState & DraggableItemConstants.STATE_FLAG_IS_ACTIVE) != 0) {
                bgResId = Color.GRAY;
            } else {
                bgResId = Color.TRANSPARENT;
            }

            binding.relayout.setBackgroundColor(bgResId);
        }

        binding.zwaveName.setText(deviceInfo.getNode_name());

        String str_room = binding.zwaveRoomName.getContext().getResources().getText(R.string.room) + ": ";
        String assignedRoomString = findDeviceAssignRoomName(deviceInfo, viewModel, uid);
        binding.zwaveRoomName.setText(str_room + assignedRoomString);

        parseInactiveTimes(deviceInfo);
        DeviceCreater.parseDeviceIcon(
                binding.zwaveInfoIcon,
                binding.zwaveColorImage,
                binding.thermostatTempValue,
                binding.zwaveIconMask,
                deviceInfo,
                viewModel,
                uid);

        // Where the camera supports user management and the current authority cannot modify, the
        // button is hidden but keeps its space. Otherwise it shows only at 24 or more inactive
        // hours: 30 hours shows it, and 10 hours removes it from the layout.
        boolean isUserModifyDevice = CameraUtils.isSupportUserManagement(viewModel.getSelectedCameraInfo(uid).getFunction_bits());

        if (isUserModifyDevice && !AuthorityUtils.isUserCanModify(viewModel.getCurrentAuthority(uid))) {
            setViewVisibility(binding.zwaveRemoveDeviceBt, View.INVISIBLE);
        }
        //Or If 24 hours inactive, can remove devices
        else if (deviceInfo.getInactive_hours() >= 24) {
            setViewVisibility(binding.zwaveRemoveDeviceBt, View.VISIBLE);
        } else {
            setViewVisibility(binding.zwaveRemoveDeviceBt, View.GONE);
        }

        binding.zwaveRemoveDeviceBt.setOnClickListener(v -> viewModel.forceRemoveDevice(deviceInfo));

        binding.getRoot().setOnClickListener(v -> viewModel.gotoDeviceDetail(deviceInfo));

        // Taps are ignored while the view model's isDoingControl flag is not FALSE, so only one
        // control runs at a time for rows sharing this view model.
        binding.zwaveInfoIcon.setOnClickListener(v -> {
            //確認當前沒有正在action 的設備
            if (viewModel.isDoingControl.get() == Boolean.FALSE) {
                DeviceSendPackage pack = DeviceCreater.praseDeviceControlEvent(deviceInfo, viewModel);
                ControlEvent control = pack.getControlEvent();
                // ON events play the growing fade-out pulse and OFF events the shrinking fade-in
                // pulse. The REVERSE events map the opposite way, REVERSE_OFF to fade-out and
                // REVERSE_ON to fade-in.
                if (control == ControlEvent.NORMAL_ON || control == ControlEvent.CHANNEL_ON) {
                    setFadeOutAnim();//按鍵動畫
                    setAnim.start();
                    viewModel.isDoingControl.set(true);     //先試著把值改變，防備連續按兩次時，還沒等到call back回來
                } else if (control == ControlEvent.NORMAL_OFF || control == ControlEvent.CHANNEL_OFF) {
                    setFadeInAnim();
                    setAnim.start();
                    viewModel.isDoingControl.set(true);     //先試著把值改變，防備連續按兩次時，還沒等到call back回來
                } else if (control == ControlEvent.REVERSE_OFF) {   //for on/off toggle
                    setFadeOutAnim();
                    setAnim.start();
                    viewModel.isDoingControl.set(true);     //先試著把值改變，防備連續按兩次時，還沒等到call back回來
                } else if (control == ControlEvent.REVERSE_ON) {
                    setFadeInAnim();
                    setAnim.start();
                    viewModel.isDoingControl.set(true);     //先試著把值改變，防備連續按兩次時，還沒等到call back回來
                } else if (control == ControlEvent.THERMOSTAT_ON) {
                    setFadeOutAnim();
                    setAnim.start();
                } else if (control == ControlEvent.WIFI_DEVICE_CONTROL || control == ControlEvent.ZWAVE_IR_REPEATER_CONTROL || control == ControlEvent.CONFIO_ZMOTE_CONTROL) {
                    /**
                     * go to infraredDetail deviceInfo
                     */
                    viewModel.gotoDeviceDetail(deviceInfo);
                } else if (control == ControlEvent.IDEL) {

                } else if (control == ControlEvent.FAILED) {

                }
                Log.e("Nolan", "ControlEvent:" + control.toString() + ",pack:" + pack.getControlEvent().toString());
                // IDEL and FAILED are never sent. Every other event reaches sendPackage, including
                // the three that also open the detail screen above.
                if (pack != null && control != ControlEvent.IDEL && control != ControlEvent.FAILED) {
                    pack.setControlEvent(control);
                    viewModel.sendPackage(pack);
                }

            }
        });
        Log.d(TAG, "call bind:" + deviceInfo.getNode_name());
    }

    /**
     * 顯示device 詳細資料
     *
     * @param event 傳入點擊的device 資料
     */
    private boolean onDeviceLongClick(DeviceInfo event, View view) {
        //show details
        showDeviceDetail(event, view);

        // Returning false reports the long press as not consumed.
        return false;
    }

    /**
     * Binds the fixed ring row with static strings and icon, and hides the remove button, color
     * image and temperature views. A holder may earlier have been bound to a device, so the row
     * click listener is cleared to drop the device-detail handler.
     */
    public void bindRing(NewDevicePageViewModel viewModel, String uid) {
        binding.zwaveName.setText(R.string.mation_ring);
        binding.zwaveRoomName.setText(R.string.room);
        binding.zwaveInactive.setText(R.string.normal);
        binding.zwaveInfoIcon.setBackgroundResource(R.drawable.ring_device_icon);
        binding.zwaveRemoveDeviceBt.setVisibility(View.GONE);
        binding.zwaveColorImage.setVisibility(View.GONE);
        binding.thermostatTempValue.setVisibility(View.GONE);

        binding.zwaveInfoIcon.setOnClickListener(v -> {
            viewModel.callClickRingEvent();
        });
        binding.getRoot().setOnClickListener(null);
    }

    /**
     * Derives the label from hour, the inactive hours minus one. Below 2 shows normal, 2 to 23
     * shows the idle text with the count, 24 to 248 keeps the inactive text with the count, and
     * 249 or more shows a fixed long-inactive string. For example, 10 inactive hours gives hour 9
     * and the idle label.
     */
    private void parseInactiveTimes(DeviceInfo deviceInfo) {
        int hour = deviceInfo.getInactive_hours() - 1;
        // Set first as the default for 24 to 248; the branches below overwrite it for the other
        // ranges.
        binding.zwaveInactive.setText(binding.zwaveInactive.getContext().getResources().getString(R.string.zwave_inactive) + " " + String.valueOf(hour) + " " + binding.zwaveInactive.getContext().getResources().getString(R.string.zwave_inactive_hr));
        if (2 > hour) {
            binding.zwaveInactive.setText(binding.zwaveInactive.getContext().getResources().getString(R.string.normal));
        } else if (24 > hour)
            binding.zwaveInactive.setText(binding.zwaveInactive.getContext().getResources().getString(R.string.zwave_idle) + " " + String.valueOf(hour) + " " + binding.zwaveInactive.getContext().getResources().getString(R.string.zwave_inactive_hr));
        else if (249 <= hour) {
            binding.zwaveInactive.setText(binding.zwaveInactive.getContext().getResources().getString(R.string.zwave_inactive_254hr));
        }

        // When parseDeviceType returns DARKIN_AC and the capability is nonzero, the label is
        // replaced by an error code decoded from the capability. This overrides any inactivity
        // text set above.
        if (parseDeviceType(deviceInfo.getManufacturerId()).ordinal() == AnotherGatewayType.DARKIN_AC.ordinal() && deviceInfo.getCapability() != 0x0) {
            binding.zwaveInactive.setText(binding.zwaveInactive.getContext().getResources().getString(R.string.error) + " = " + DeviceUtil.parseDaiKinErrorCode(deviceInfo.getCapability()));

        }
    }

    /**
     * Classifies a device by its manufacturer bytes. A null array, or one whose first four bytes
     * differ from the checked prefix, gives NORMAL. After the prefix, byte 4 and byte 5 choose
     * among the other constants. Indexes up to 5 are read whenever the leading bytes match, so
     * such arrays need at least six entries. The (byte) cast on 0xAA is needed because byte is
     * signed: as an int, 170 never equals any byte value.
     */
    public AnotherGatewayType parseDeviceType(byte[] manufacturerID) {
        if (manufacturerID != null) {
            if (manufacturerID[0] == 0x02
                    && manufacturerID[1] == 0x65
                    && manufacturerID[2] == (byte) 0xAA
                    && manufacturerID[3] == 0x03
                    && manufacturerID[4] == 0x01
                    && manufacturerID[5] == 0x00)
            // ABUS Gateway
            {
                return AnotherGatewayType.ABUS_GATEWAY;
            } else if (manufacturerID[0] == 0x02
                    && manufacturerID[1] == 0x65
                    && manufacturerID[2] == (byte) 0xAA
                    && manufacturerID[3] == 0x03
                    && manufacturerID[4] == 0x02) {
                // Byte 5 picks the subtype. Any value besides the two checked falls back to
                // ABUS_DEVICE.
                if (manufacturerID[5] == 0x12)
                // ABUS Chime
                {
                    return AnotherGatewayType.ABUS_CHIME;
                } else if (manufacturerID[5] == 0x21)
                // Darkin
                {
                    return AnotherGatewayType.DARKIN_AC;
                } else
                //其他ABUS device
                {
                    return AnotherGatewayType.ABUS_DEVICE;
                }
            } else
            //NORMAL DEVICE
            {
                return AnotherGatewayType.NORMAL;
            }
        } else return AnotherGatewayType.NORMAL;
    }

    /**
     * 找到當前的device被分配到哪一個房间
     *
     * @param deviceInfo DeviceInfo
     * @param uid        Selected camera uid
     * @return assigned room name
     */
    private String findDeviceAssignRoomName(DeviceInfo deviceInfo, NewDevicePageViewModel viewModel, String uid) {
        // Null, empty, or the literal "unassigned" in any case all map to the localized unassigned
        // string; any other name is shown as returned.
        String endPointName = viewModel.getDeviceAssignedRoomName(deviceInfo.getNode_id(), uid);

        if (endPointName == null || endPointName.equals("") || endPointName.equalsIgnoreCase("unassigned")) {
            return binding.getRoot().getContext().getResources().getString(R.string.unassigned);

        } else
            return endPointName;
    }

    /**
     * Builds the growing pulse: alpha 0 to 0.5 and scale 0.5 to 1.4. Each animator repeats forever
     * from its start value, and all three run together in 900 ms cycles. The repeats never end on
     * their own, so the listener's repeat callback is what stops the pulse.
     */
    private void setFadeOutAnim() {
        binding.zwaveButtonProgress.setVisibility(View.VISIBLE);
        fadeInOutDevice = ObjectAnimator.ofFloat(binding.zwaveButtonProgress, "alpha", 0.0f, 0.5f);
        fadeInOutDevice.setInterpolator(new LinearInterpolator());
        fadeInOutDevice.setRepeatCount(ValueAnimator.INFINITE);
        fadeInOutDevice.setRepeatMode(ValueAnimator.RESTART);

        scaleYDevice = ObjectAnimator.ofFloat(binding.zwaveButtonProgress, "scaleY", 0.5f, 1.4f);
        scaleYDevice.setInterpolator(new LinearInterpolator());
        scaleYDevice.setRepeatCount(ValueAnimator.INFINITE);
        scaleYDevice.setRepeatMode(ValueAnimator.RESTART);

        scaleXDevice = ObjectAnimator.ofFloat(binding.zwaveButtonProgress, "scaleX", 0.5f, 1.4f);
        scaleXDevice.setInterpolator(new LinearInterpolator());
        scaleXDevice.setRepeatCount(ValueAnimator.INFINITE);
        scaleXDevice.setRepeatMode(ValueAnimator.RESTART);

        // The previous set is cancelled before it is replaced, so a pulse from an earlier tap does
        // not keep running on the same progress view.
        setAnim.cancel();
        setAnim = new AnimatorSet();
        setAnim.setDuration(900);
        setAnim.play(fadeInOutDevice).with(scaleYDevice).with(scaleXDevice);
        // Only scaleX carries the shared listener, so the DONE check in onAnimationRepeat runs
        // once per 900 ms cycle.
        scaleXDevice.removeAllListeners();
        scaleXDevice.addListener(animatorListener);
    }

    /**
     * Mirror of setFadeOutAnim, with alpha 0.8 down to 0 and scale 1.4 down to 0.5, so the pulse
     * shrinks and fades. The set and listener wiring are identical.
     */
    private void setFadeInAnim() {
        binding.zwaveButtonProgress.setVisibility(View.VISIBLE);
        fadeInOutDevice = ObjectAnimator.ofFloat(binding.zwaveButtonProgress, "alpha", 0.8f, 0.0f);
        fadeInOutDevice.setInterpolator(new LinearInterpolator());
        fadeInOutDevice.setRepeatCount(ValueAnimator.INFINITE);
        fadeInOutDevice.setRepeatMode(ValueAnimator.RESTART);

        scaleYDevice = ObjectAnimator.ofFloat(binding.zwaveButtonProgress, "scaleY", 1.4f, 0.5f);
        scaleYDevice.setInterpolator(new LinearInterpolator());
        scaleYDevice.setRepeatCount(ValueAnimator.INFINITE);
        scaleYDevice.setRepeatMode(ValueAnimator.RESTART);

        scaleXDevice = ObjectAnimator.ofFloat(binding.zwaveButtonProgress, "scaleX", 1.4f, 0.5f);
        scaleXDevice.setInterpolator(new LinearInterpolator());
        scaleXDevice.setRepeatCount(ValueAnimator.INFINITE);
        scaleXDevice.setRepeatMode(ValueAnimator.RESTART);

        setAnim.cancel();
        setAnim = new AnimatorSet();
        setAnim.setDuration(900);
        setAnim.play(fadeInOutDevice).with(scaleYDevice).with(scaleXDevice);
        scaleXDevice.removeAllListeners();
        scaleXDevice.addListener(animatorListener);
    }

    /**
     * The listener is created only once per holder and captures the view model passed on that
     * first call; later binds reuse it unchanged.
     */
    private void setupAnim(NewDevicePageViewModel viewModel) {
        if (animatorListener == null) {
            animatorListener = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Detaches from whatever animator the scaleXDevice field holds at that moment.
                    scaleXDevice.removeListener(this);
                    super.onAnimationEnd(animation);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    // On each repeat, once the send status is DONE and the set is still running,
                    // the progress view is hidden. The cancel is posted to this thread's looper,
                    // so it runs after this callback returns instead of inside it.
                    if (viewModel.getSendStatus().getValue() == NewDevicePageViewModel.SendCmdStatus.DONE && setAnim.isRunning()) {
                        binding.zwaveButtonProgress.setVisibility(View.GONE);
                        Handler handler = new Handler();
                        Runnable runnable = () -> setAnim.cancel();
                        handler.post(runnable);
                    }
                    super.onAnimationRepeat(animation);
                }
            };
        }
    }


    /**
     * Calls setVisibility only when the value actually changes.
     */
    private void setViewVisibility(View view, int visibility) {
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Builds a plain-text dump of the device fields and, for each command class, its parameters in
     * hex, then shows it in a custom dialog. The parameter count is cmdLen minus 2. For example,
     * cmdLen 7 prints indexes 0 to 4, comma-separated, with a line break after every fourth. A
     * cmdLen of 2 or less prints none. The parameters array must hold at least that many bytes.
     */
    private void showDeviceDetail(DeviceInfo clickedDevice, View v) {
        StringBuilder sb = new StringBuilder();
        sb.append("nodeID:");
        sb.append(clickedDevice.getNode_id());
        sb.append("\n");

        sb.append("node name:");
        sb.append(clickedDevice.getNode_name());
        sb.append("\n");

        sb.append("generic:");
        sb.append(clickedDevice.getGeneric());
        sb.append("\n");

        sb.append("specific:");
        sb.append(clickedDevice.getSpecific());
        sb.append("\n");

        sb.append("basic:");
        sb.append(clickedDevice.getBasic());
        sb.append("\n");

        sb.append("Capability:");
        sb.append(clickedDevice.getCapability());
        sb.append("\n");

        sb.append("number_of_end_point:");
        sb.append(clickedDevice.getNumber_of_end_point());
        sb.append("\n");

        sb.append("inactive_hours:");
        sb.append(clickedDevice.getInactive_hours());
        sb.append("\n");

        sb.append("cmd size:");
        sb.append(clickedDevice.getNum_cmds());
        sb.append("\n");

        for (CmdClassInfo item : clickedDevice.getCmdClassList()) {
            sb.append("============\n");

            sb.append("Command Lens:");
            sb.append(item.getCmdLen());
            sb.append("\n");

            sb.append("Command Class:");
            sb.append(item.getCmd_class());
            sb.append("\n");

            sb.append("Cmd:");
            sb.append(item.getCmd());
            sb.append("\n");

            sb.append("Parameters:\n");
            for (int i = 0; i < item.getCmdLen() - 2; i++) {
                sb.append("[");
                sb.append(i);
                sb.append("] = ");
                sb.append("0x");
                sb.append(toHex(item.getParameters()[i]));
                // Index cmdLen minus 3 is the last one printed, so it gets no trailing comma.
                if (i != item.getCmdLen() - 3) {
                    sb.append(", ");
                }
                if ((i + 1) % 4 == 0) {
                    sb.append("\n");
                }
            }
            sb.append("\n");
        }

        String msg = sb.toString();
        final AlertCustomDialog builder = new AlertCustomDialog(v.getContext());
        View view = LayoutInflater.from(v.getContext()).
                inflate(R.layout.device_detail_layout, null);
        TextView tv = view.findViewById(R.id.detailText);
        tv.setText(msg);

        builder.setTitle("Device detail")
                .setView(view)
                .setPositiveButton("OK", null)
                .create()
                .show();
    }

    /**
     * Returns two uppercase hex digits from the high and low nibbles. Masking with 0x0F after the
     * sign-extending shift drops the sign bits, so -1 gives "FF" and 0x3A gives "3A".
     */
    private String toHex(byte data) {
        String result = "";
        result += "0123456789ABCDEF".charAt((data >> 4) & 0x0F);
        result += "0123456789ABCDEF".charAt(data & 0x0F);
        return result;
    }
}
