package com.cydenex.utility.avirextenderseries;

import com.cydenex.ZwaveApi.ZwaveRequestDataFactory;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.utility.CameraInfoConverter;
import com.cydenex.utility.ZwaveAllInfoData;
import com.cydenex.utility.ZwaveRequestSender;
import com.cydenex.viewmodel.models.SelectCameraInfo;

import io.realm.Realm;

/**
 * Sets the brand code of the AV device on one channel of an AV IR extender: configuration
 * parameter 0x1B (two bytes) of that endpoint, sent at once to the selected gateway; the callback
 * tells whether the gateway took it. Also builds the extender's other node commands (node id,
 * command length, command), each for an endpoint when a channel is given (0: the node itself).
 */
public class AvModelEditCode {
    private static final int PARAMETER_BRAND_CODE = 0x1B;
    private static final int PARAMETER_LEARN_KEY = 0x19;

    public interface Callback {
        void onFail();

        void onDone();
    }

    public AvModelEditCode(ZwaveAllInfoData z_Data, int channel, int brandCode, Callback callback) {
        CameraData gateway = selectedGateway();
        ZwaveRequestSender.send(ZwaveRequestDataFactory.setNodeCommand(gateway.camId, gateway.save_account,
                gateway.save_password, configurationFrame(z_Data.node_id, channel, PARAMETER_BRAND_CODE, brandCode)), result -> {
            if (result != null && result.responseCode == 0) callback.onDone();
            else callback.onFail();
        });
    }

    /** The gateway whose device page is open. */
    public static CameraData selectedGateway() {
        Realm realm = Realm.getDefaultInstance();
        try {
            return CameraInfoConverter.convertToCameraData(realm.where(SelectCameraInfo.class).findFirst().getCameraInfo());
        } finally {
            realm.close();
        }
    }

    /** Learning: the extender records the remote's next key as this AV command (parameter 0x19). */
    public static byte[] learnKeyFrame(int nodeId, int channel, int avCommand) {
        return configurationFrame(nodeId, channel, PARAMETER_LEARN_KEY, avCommand);
    }

    /** Simple AV Control set (0x94 0x01): sequence number, key down, item 0, the AV command. */
    public static byte[] avControlFrame(int nodeId, int channel, int sequence, int avCommand) {
        return frame(nodeId, channel, 0x94, 0x01, sequence, 0x00, 0x00, 0x00, avCommand >> 8, avCommand & 0xff);
    }

    /** Configuration set (0x70 0x04) of a two-byte parameter. */
    private static byte[] configurationFrame(int nodeId, int channel, int parameter, int value) {
        return frame(nodeId, channel, 0x70, 0x04, parameter, 0x02, value >> 8, value & 0xff);
    }

    private static byte[] frame(int nodeId, int channel, int... command) {
        int wrap = channel > 0 ? 4 : 0;
        byte[] frame = new byte[2 + wrap + command.length];
        frame[0] = (byte) nodeId;
        frame[1] = (byte) (frame.length - 2);
        if (channel > 0) {
            frame[2] = 0x60;
            frame[3] = 0x0D;
            frame[5] = (byte) channel;
        }
        for (int i = 0; i < command.length; i++) frame[2 + wrap + i] = (byte) command[i];
        return frame;
    }
}
