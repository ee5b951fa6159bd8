package com.cydenex.viewmodel;

import androidx.lifecycle.ViewModel;

import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.device.CmdClassInfo;
import com.cydenex.viewmodel.models.device.DeviceInfo;

import io.realm.Realm;

import java.math.BigDecimal;

/**
 * Backs a room's sensor chart: the room's sensor nodes and their latest readings, as the gateway's
 * devices stored in Realm last reported them.
 */
public class RoomSensorChartViewModel extends ViewModel {
    private static final int CMD_CLASS_SENSOR_MULTILEVEL = 0x31;
    private static final int CMD_CLASS_METER = 0x32;
    private static final int SENSOR_TEMPERATURE = 0x01;
    private static final int SENSOR_LUMINANCE = 0x03;
    private static final int SENSOR_HUMIDITY = 0x05;
    private static final int METER_ELECTRIC = 0x01;
    private static final int METER_SCALE_WATT = 2;
    private static final String NONE = "null";

    private final Realm mRealm = Realm.getDefaultInstance();
    private int temp_node_id = -1;
    private int humi_node_id = -1;
    private int lux_node_id = -1;
    private int[] room_node_id = new int[0];

    public void setTemp_node_id(int temp_node_id) {
        this.temp_node_id = temp_node_id;
    }

    public void setHumi_node_id(int humi_node_id) {
        this.humi_node_id = humi_node_id;
    }

    public void setLux_node_id(int lux_node_id) {
        this.lux_node_id = lux_node_id;
    }

    public void setRoom_node_id(int[] room_node_id) {
        this.room_node_id = room_node_id == null ? new int[0] : room_node_id;
    }

    /**
     * The room's readings as value/unit pairs: [0]/[1] temperature ("°C" or "°F"), [2]/[3]
     * humidity ("%"), [4]/[5] luminance ("%" or "Lux", a whole number), [6]/[7] power (the sum of
     * the room's electric meters in "W"). A sensor the room lacks, or that reported nothing, has
     * the value and the unit "null".
     */
    public String[] getSensorArrayString(String camId) {
        String[] sensors = {NONE, NONE, NONE, NONE, NONE, NONE, NONE, NONE};
        CameraInfo camera = mRealm.where(CameraInfo.class).equalTo("camId", camId).findFirst();
        if (camera == null) return sensors;

        byte[] report = sensorReport(camera, temp_node_id, SENSOR_TEMPERATURE);
        if (report != null) {
            sensors[0] = value(report).toPlainString();
            sensors[1] = scale(report) == 0 ? "°C" : "°F";
        }
        report = sensorReport(camera, humi_node_id, SENSOR_HUMIDITY);
        if (report != null) {
            sensors[2] = value(report).toPlainString();
            sensors[3] = "%";
        }
        report = sensorReport(camera, lux_node_id, SENSOR_LUMINANCE);
        if (report != null) {
            sensors[4] = String.valueOf(value(report).intValue());
            sensors[5] = scale(report) == 0 ? "%" : "Lux";
        }
        BigDecimal watt = null;
        for (int node : room_node_id) {
            DeviceInfo device = camera.realmGet$deviceInfoList().where().equalTo("node_id", node).findFirst();
            if (device == null) continue;
            for (CmdClassInfo info : device.realmGet$cmdClassList()) {
                byte[] p = info.getParameters();
                if (info.getCmd_class() == CMD_CLASS_METER && p != null && p.length >= 3
                        && (p[0] & 0x1f) == METER_ELECTRIC && scale(p) == METER_SCALE_WATT) {
                    watt = watt == null ? value(p) : watt.add(value(p));
                }
            }
        }
        if (watt != null) {
            sensors[6] = watt.toPlainString();
            sensors[7] = "W";
        }
        return sensors;
    }

    /**
     * The node's last multilevel sensor report of that sensor type: sensor type, then precision
     * (3 bits), scale (2 bits) and size (3 bits), then the value.
     */
    private static byte[] sensorReport(CameraInfo camera, int nodeId, int sensorType) {
        if (nodeId < 0) return null;
        DeviceInfo device = camera.realmGet$deviceInfoList().where().equalTo("node_id", nodeId).findFirst();
        if (device == null) return null;
        for (CmdClassInfo info : device.realmGet$cmdClassList()) {
            byte[] p = info.getParameters();
            if (info.getCmd_class() == CMD_CLASS_SENSOR_MULTILEVEL && p != null && p.length >= 3 && p[0] == sensorType) {
                return p;
            }
        }
        return null;
    }

    private static int scale(byte[] report) {
        return (report[1] >> 3) & 0x03;
    }

    /**
     * The signed big-endian value of size bytes, shifted by precision decimal places.
     */
    private static BigDecimal value(byte[] report) {
        int precision = (report[1] >> 5) & 0x07;
        int size = Math.min(report[1] & 0x07, report.length - 2);
        long raw = 0;
        for (int i = 0; i < size; i++) raw = (raw << 8) | (report[2 + i] & 0xff);
        if (size > 0 && size < 8 && (report[2] & 0x80) != 0) raw -= 1L << (8 * size);
        return BigDecimal.valueOf(raw, precision);
    }

    @Override
    protected void onCleared() {
        mRealm.close();
        super.onCleared();
    }
}
