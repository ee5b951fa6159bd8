package com.cydenex.utility.CameraTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cydenex.mCamView2.CameraData;
import com.cydenex.utility.AESUtils;
import com.cydenex.utility.ZwaveHistoryRecordsData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import stubs.gssc.GSScPeer;

@RunWith(RobolectricTestRunner.class)
public class GetZwaveHistoryRecordTaskTest {

    @BeforeClass
    public static void startPeer() throws Exception {
        Path state = Files.createTempFile("history", ".txt");
        // room 2: temperature in °C at 14:00 (21, 22, -1), humidity (50)
        Files.write(state, Arrays.asList(
                "camera GW001 admin 1234",
                "zwave 0xE6=02 00 5f000000 0e 03 c2b043 0003 0015 0016 ffff",
                "zwave 0xE6=02 01 5f000000 0e 01 25 0001 0032"));
        GSScPeer.start(state);
    }

    private static Object run(GetZwaveHistoryRecordTask.SensorType sensor, int roomId, String password) throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        CameraData cd = new CameraData();
        cd.camId = "GW001";
        cd.save_account = AESUtils.encryptDecryptString("admin");
        cd.save_password = AESUtils.encryptDecryptString(password);
        new GetZwaveHistoryRecordTask(sensor, roomId, new GetZwaveHistoryRecordTask.Callback() {
            @Override
            public void onComplete(ZwaveHistoryRecordsData record) {
                result.set(record);
            }

            @Override
            public void onError(int resultCode) {
                result.set(resultCode);
            }
        }).execute(cd);
        for (int i = 0; i < 100 && result.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(result.get());
        return result.get();
    }

    @Test
    public void theRoomsTemperatureHistoryComesBackWithItsClockAndUnit() throws Exception {
        ZwaveHistoryRecordsData record = (ZwaveHistoryRecordsData) run(GetZwaveHistoryRecordTask.SensorType.TEMPERATURE, 2, "1234");
        assertEquals(0, record.recordDataType);
        assertEquals("°C", record.scaleString);
        assertEquals(0x5f000000L, record.camera_epoch_time);
        assertEquals("14", record.nowTimeValue);
        assertEquals(Arrays.asList(21, 22, -1), record.dataArrayList);
    }

    @Test
    public void aSensorWithoutHistoryGivesAnEmptyRecordAndAWrongPasswordAnError() throws Exception {
        ZwaveHistoryRecordsData record = (ZwaveHistoryRecordsData) run(GetZwaveHistoryRecordTask.SensorType.POWER, 2, "1234");
        assertEquals(3, record.recordDataType);
        assertEquals(0, record.dataArrayList.size());
        assertEquals(1, run(GetZwaveHistoryRecordTask.SensorType.TEMPERATURE, 2, "wrong"));
    }
}
