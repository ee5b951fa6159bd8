package com.cydenex.mCamView2;

import static com.cydenex.mCamView2.OnScreen.assertShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cydenex.utility.AESUtils;
import com.cydenex.utility.ZwaveHistoryRecordsData;
import com.cydenex.utility.ZwaveShareData;
import com.github.mikephil.charting.charts.LineChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import stubs.gssc.GSScPeer;

@RunWith(RobolectricTestRunner.class)
public class RoomSensorChartTest {
    private static final int HOURS = 720;

    @Test
    public void aRoomsChartOpensOnItsTemperatureAndSwitchesToThePowerTheGatewayKept() throws Exception {
        // The gateway keeps room 3's power: 720 hourly readings, the last one 40 W.
        StringBuilder power = new StringBuilder("zwave 0xE6=03 03 5f000000 0e 01 57 02d0");
        for (int i = 0; i < HOURS; i++) power.append(String.format(" %04x", i == HOURS - 1 ? 40 : 10));
        Path state = Files.createTempFile("chart", ".txt");
        Files.write(state, Arrays.asList("camera GW001 admin 1234", power.toString()));
        GSScPeer.start(state);

        // The opener hands over the temperature history it read: the last hour 23 °C.
        ZwaveHistoryRecordsData temperature = new ZwaveHistoryRecordsData();
        temperature.scaleString = "°C";
        temperature.nowTimeValue = "14";
        for (int i = 0; i < HOURS; i++) temperature.dataArrayList.add(i == HOURS - 1 ? 23 : 20);
        ZwaveShareData.instance().setHistoryRecordData(temperature);

        CameraData cd = new CameraData();
        cd.camId = "GW001";
        cd.save_account = AESUtils.encryptDecryptString("admin");
        cd.save_password = AESUtils.encryptDecryptString("1234");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomSensorChart.class)
                .putExtra("CameraData", cd).putExtra("RoomID", 3).putExtra("RoomName", "Kitchen")
                .putExtra("room_node_id", new int[]{5});
        RoomSensorChart chart = Robolectric.buildActivity(RoomSensorChart.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TextView value = chart.findViewById(R.id.valueDisplayText);
        LineChart lineChart = chart.findViewById(R.id.lineChart);
        assertEquals("Kitchen", ((TextView) chart.findViewById(R.id.titleTextView)).getText().toString());
        assertEquals(24, lineChart.getLineData().getEntryCount());
        assertTrue(value.getText().toString(), value.getText().toString().endsWith("23.0°C"));
        // each sensor's tab shows its icon, which the user taps
        assertShown(chart.findViewById(R.id.temperature_image), chart.findViewById(R.id.humidity_image),
                chart.findViewById(R.id.illumination_image), chart.findViewById(R.id.w_image));

        chart.findViewById(R.id.w_image).performClick();
        for (int i = 0; i < 100 && !value.getText().toString().endsWith("Watt"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(value.getText().toString(), value.getText().toString().endsWith("40.0 Watt"));

        chart.findViewById(R.id.room_chart_day_or_hour_live).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HOURS, lineChart.getLineData().getEntryCount());
    }
}
