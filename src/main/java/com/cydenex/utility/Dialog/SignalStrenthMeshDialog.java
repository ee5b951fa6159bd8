package com.cydenex.utility.Dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydenex.ZwaveApi.DeviceSignalStrength;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.databinding.SignalStrengthMeshBinding;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.device.DeviceInfo;

import io.realm.Realm;

/**
 * Shows the path of a device's signal to its gateway: the device's own level and rating, then each
 * repeater on the way (by its name on gateway camId) with the level it hears, and when it was
 * measured. OK closes it and tells the callback.
 */
public class SignalStrenthMeshDialog {
    public interface Callback {
        void onClose();
    }

    public SignalStrenthMeshDialog(Context context, String camId, int nodeId, DeviceSignalStrength signalStrength, Callback callback) {
        LinearLayout lines = (LinearLayout) SignalStrengthMeshBinding.inflate(LayoutInflater.from(context)).getRoot();
        addLine(context, lines, context.getString(R.string.signal_strength_of_device, nameOf(camId, nodeId),
                signalStrength.getDbmOfSelf(), context.getString(ratingText(signalStrength.getRating()))));
        for (DeviceSignalStrength.RepeaterData repeater : signalStrength.getRepeaterDataArrayList()) {
            addLine(context, lines, context.getString(R.string.signal_strength_through_repeater,
                    nameOf(camId, repeater.getNodeIdOfRepeater()), repeater.getDbmOfRepeater()));
        }
        if (!signalStrength.isDoNotShowTime()) {
            addLine(context, lines, signalStrength.getTime());
        }
        new AlertCustomDialog(context).setTitle(R.string.rf_signal_strength).setView(lines)
                .setPositiveButton(R.string.ok, (dialog, which) -> callback.onClose())
                .setCancelButtonGone().create().show();
    }

    private static void addLine(Context context, LinearLayout lines, String text) {
        TextView line = new TextView(context);
        line.setText(text);
        lines.addView(line);
    }

    /** The device's name as the gateway's device list in Realm holds it, else its node number. */
    private static String nameOf(String camId, int nodeId) {
        Realm realm = Realm.getDefaultInstance();
        CameraInfo camera = realm.where(CameraInfo.class).equalTo("camId", camId).findFirst();
        String name = String.valueOf(nodeId);
        for (DeviceInfo device : camera == null ? java.util.Collections.<DeviceInfo>emptyList() : camera.getDeviceInfoList()) {
            if (device.getNode_id() == nodeId && device.getNode_name() != null && !device.getNode_name().isEmpty()) {
                name = device.getNode_name();
            }
        }
        realm.close();
        return name;
    }

    private static int ratingText(DeviceSignalStrength.RATING rating) {
        switch (rating) {
            case VERY_GOOD:
                return R.string.signal_strength_very_good;
            case GOOD:
                return R.string.signal_strength_good;
            case BAD:
                return R.string.signal_strength_bad;
            case TOO_LOW:
                return R.string.signal_strength_too_low;
            case TOO_HIGH:
                return R.string.signal_strength_too_high;
            case NOT_AVAILABLE:
                return R.string.signal_strength_not_available;
            default:
                return R.string.signal_strength_ok;
        }
    }
}
