package com.cydenex.mCamView2;

import com.cydenex.utility.ZwaveRoomInfoData;

/**
 * The sensor readings a room's square shows: temperature, humidity and light, as the view model
 * reads them ("null" when the node reported none), in the camera's temperature scale.
 */
public class RoomSensorData {
    public String temperature;
    public String humidity;
    public String luminance;
    public boolean isCelsius;
    public boolean hasTemperature;
    public boolean hasHumidity;
    public boolean hasLuminance;

    public RoomSensorData(String temperature, String humidity, String luminance, boolean isCelsius) {
        this.temperature = temperature;
        this.humidity = humidity;
        this.luminance = luminance;
        this.isCelsius = isCelsius;
    }

    /** A reading is shown when the room names a sensor node for it (node 0: none). */
    public void checkSensor(ZwaveRoomInfoData data) {
        hasTemperature = data.temp_node_id != 0;
        hasHumidity = data.humi_node_id != 0;
        hasLuminance = data.lux_node_id != 0;
    }
}
