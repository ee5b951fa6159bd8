package com.cydenex.utility.ZwaveTask;

import android.os.AsyncTask;

import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.TLV;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.utility.CameraFailReasonParseData;
import com.cydenex.utility.CameraTask.GetNodeidInfoTask;
import com.cydenex.utility.ConfigurationSeries.ConfigurationData;
import com.cydenex.utility.ConfigurationSeries.ConfigurationModel;
import com.cydenex.utility.Utility;
import com.cydenex.viewmodel.models.device.DeviceInfo;

import java.util.ArrayList;

/**
 * Reads every parameter of configurationDataArray from a Z-Wave node: for each, a CONFIGURATION_GET
 * (record 202) and, after the node had time to answer, the node's information (record 211), whose
 * configuration report gives the parameter's size and value. The callback hears the first failure
 * or, when all are read, onFinish. A ZwaveConfigurationTaskListener instead gets the values read as
 * ConfigurationModels, or null on a failure, then onZwaveConfiguration with whether all were read.
 */
public class GetZwaveConfigurationTask extends AsyncTask<Void, Void, Object> {
    /** How long the node is given to answer a CONFIGURATION_GET before its report is read. */
    static long reportDelayMillis = 2000;
    private static final Object SOCKET_FAIL = new Object();
    private static final Object DATA_FAIL = new Object();

    private final CameraData cd;
    private final int nodeId;
    private final ArrayList<ConfigurationData> configurationDataArray;
    private final Callback callback;
    private final ZwaveConfigurationTaskListener listener;
    private final boolean needToSaveTwoBytes;

    public GetZwaveConfigurationTask(CameraData cd, int nodeId, ArrayList<ConfigurationData> configurationDataArray, Callback callback) {
        this.cd = cd;
        this.nodeId = nodeId;
        this.configurationDataArray = configurationDataArray;
        this.callback = callback;
        this.listener = null;
        this.needToSaveTwoBytes = false;
    }

    /**
     * Reads the parameters of the device and starts at once. needToSaveTwoBytes: the model keeps its
     * values in two bytes, so each value is saved with size 2 whatever size the report gave.
     */
    public GetZwaveConfigurationTask(CameraData cd, int nodeId, DeviceInfo deviceInfo, ArrayList<ConfigurationData> configurationDataArray,
                                     boolean needToSaveTwoBytes, ZwaveConfigurationTaskListener listener) {
        this.cd = cd;
        this.nodeId = nodeId;
        this.configurationDataArray = configurationDataArray;
        this.callback = null;
        this.listener = listener;
        this.needToSaveTwoBytes = needToSaveTwoBytes;
        execute();
    }

    @Override
    protected Object doInBackground(Void... voids) {
        for (ConfigurationData data : configurationDataArray) {
            byte[] reply = GetNodeidInfoTask.send(cd, GetNodeidInfoTask.REQ_SET_TYPE,
                    new byte[]{0, (byte) 202, 0, 5, (byte) nodeId, 3, 0x70, 0x05, (byte) data.parameterNumber});
            Object failure = failureOf(reply);
            if (failure != null) return failure;
            try {
                Thread.sleep(reportDelayMillis);
            } catch (InterruptedException e) {
                return SOCKET_FAIL;
            }
            reply = GetNodeidInfoTask.send(cd, GetNodeidInfoTask.REQ_GET_TYPE, new byte[]{0, (byte) 211, 0, 4, 0, 0, 0, (byte) nodeId});
            failure = failureOf(reply);
            if (failure != null) return failure;
            if (!readReport(reply, data)) return DATA_FAIL;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object failure) {
        if (listener != null) {
            ArrayList<ConfigurationModel> models = null;
            if (failure == null) {
                models = new ArrayList<>();
                for (ConfigurationData data : configurationDataArray) {
                    models.add(new ConfigurationModel(data.parameterNumber, needToSaveTwoBytes ? 2 : data.size, data.value));
                }
            }
            listener.zwaveGetConfigurationListener(models);
            listener.onZwaveConfiguration(failure == null);
        } else if (failure == SOCKET_FAIL) {
            callback.onSocketFail();
        } else if (failure == DATA_FAIL) {
            callback.onDataFail();
        } else if (failure instanceof CameraFailReasonParseData) {
            callback.onParseFail((CameraFailReasonParseData) failure);
        } else {
            callback.onFinish();
        }
    }

    /** SOCKET_FAIL for no reply, the parsed reply when the gateway refused, else null. */
    private static Object failureOf(byte[] reply) {
        if (reply == null) return SOCKET_FAIL;
        CameraFailReasonParseData parseData = new CameraFailReasonParseData(reply);
        if (parseData.responseCode != 0 || parseData.failReason != 0) return parseData;
        return null;
    }

    /**
     * Finds the configuration report (0x70 0x06) of data's parameter among the command reports of the
     * node record 211: after the 35-byte node header a count, then 28-byte entries of length, command
     * class, report type, parameter number, size and value (big-endian).
     */
    private static boolean readReport(byte[] reply, ConfigurationData data) {
        for (TLV tlv : new GSScMessage(reply).getTlvs()) {
            byte[] record = tlv.getBuffer();
            if (tlv.getType() != 0xF9 || record.length < 36) continue;
            if ((Utility.toUnsigned(record[0]) << 8) + Utility.toUnsigned(record[1]) != 211) continue;
            int count = Utility.toUnsigned(record[35]);
            for (int entry = 0, j = 36; entry < count && j + 5 <= record.length; entry++, j += 0x1C) {
                int size = Utility.toUnsigned(record[j + 4]);
                if (Utility.toUnsigned(record[j + 1]) != 0x70 || Utility.toUnsigned(record[j + 2]) != 0x06
                        || Utility.toUnsigned(record[j + 3]) != data.parameterNumber || j + 5 + size > record.length) {
                    continue;
                }
                int value = 0;
                for (int i = 0; i < size; i++) {
                    value = (value << 8) + Utility.toUnsigned(record[j + 5 + i]);
                }
                data.size = size;
                data.value = value;
                return true;
            }
        }
        return false;
    }

    public interface Callback {
        void onSocketFail();

        void onParseFail(CameraFailReasonParseData failReasonParseData);

        void onDataFail();

        void onFinish();
    }
}
