package com.cydenex.mCamView2.BrandAndModel;

import static org.junit.Assert.assertEquals;

import com.cydenex.mCamView2.R;
import com.cydenex.viewmodel.models.CameraInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BrandAndModelManagerTest {

    private final BrandAndModelManager manager =
            new BrandAndModelManager(RuntimeEnvironment.getApplication(), R.raw.myjsonfile, new CameraInfo());

    @Test
    public void brandsComeSortedFromTheRawListWithTheHiddenOnesLeftOutAndOtherDeviceLast() {
        assertEquals(Arrays.asList("aeotec", "Daikin Aircon", "Fibaro", "MCS", "NESS D8/D16", "Ring",
                "Wi-Fi IR controller", "Zmote", "Other Z-Wave device"), manager.getAllBrandList());
    }

    @Test
    public void aBrandListsItsModelsAndMcsItsTwoTypes() {
        assertEquals(Arrays.asList("Door/Window Sensor 2", "Motion Sensor", "Wall Plug"), manager.getModelsByBrand("Fibaro"));
        assertEquals(Arrays.asList("Type A/B", "Type C"), manager.getModelsByBrand("MCS"));
        assertEquals("door_window_sensor_2", manager.getDeviceListPicName("Fibaro", "Door/Window Sensor 2"));
    }

    @Test
    public void aSearchPutsEarlierMatchesFirstAndKeepsOtherDeviceLast() {
        manager.getAllBrandList();
        assertEquals(Arrays.asList("Fibaro", "Ring", "Wi-Fi IR controller", "Daikin Aircon", "Other Z-Wave device"), manager.filter("I"));
    }
}
