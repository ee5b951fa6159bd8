package com.cydenex.utility.AutoFirmwareUpgarde;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.VendorServer;

@RunWith(RobolectricTestRunner.class)
public class FirmwareUpgradeParserTest {

    @Test
    public void downloadedListsAnswerWhichModelCanUpgrade() throws Exception {
        VendorServer.start();
        FirmwareUpgradeParser parser = FirmwareUpgradeParser.getInstance();
        parser.downloadChangeModelFormJson();
        for (int i = 0; i < 100 && parser.getNewFWVersion("G2").startsWith("NULL"); i++) Thread.sleep(50);

        // model names map to ids through the server's map, and through the built-in names
        assertEquals("20", parser.getNewFWVersion("G2"));
        assertEquals("12", parser.getNewFWVersion("G5"));
        assertTrue(parser.canUpdateFW("G2", "19"));
        assertFalse(parser.canUpdateFW("G2", "20"));
        // addresses arrive ciphered and are read back in the clear
        assertEquals("http://127.0.0.1:18089/firmware/IC717HD_20.bin", parser.getModelUrl("G2", "19"));
        assertEquals("NULL JsonString", parser.getModelUrl("G2", "20"));
        // a config version is offered only where the list has one
        assertEquals("NULL JsonString", parser.getConfigUrl("G2", "0"));
        assertEquals("http://127.0.0.1:18089/firmware/IC737FHD_cfg4.bin", parser.getConfigUrl("G13", "3"));
    }
}
