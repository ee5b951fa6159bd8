package com.cydenex.utility;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.cydenex.mCamView2.NewHomeListPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.server.VendorServer;

@RunWith(RobolectricTestRunner.class)
public class CheckNetworkTest {

    private static void await(AtomicInteger done) throws InterruptedException {
        for (int i = 0; i < 200 && done.get() == 0 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theServerAnsweringTellsTheCallerNoAnswerTellsTheUser() throws Exception {
        VendorServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicInteger reached = new AtomicInteger();
        Handler caller = new Handler(Looper.getMainLooper(), msg -> {
            reached.set(msg.what);
            return true;
        });
        new CheckNetwork(activity).IsAvailableFollowUp(caller, 7);
        await(reached);
        assertTrue(reached.get() == 7 && NewHomeListPage.last_network_check_success);
        assertNull(ShadowDialog.getLatestDialog());

        String server = System.getProperty("server.url");
        int closed;
        try (ServerSocket unused = new ServerSocket(0)) {
            closed = unused.getLocalPort();
        }
        System.setProperty("server.url", "http://127.0.0.1:" + closed);
        try {
            reached.set(0);
            new CheckNetwork(activity).IsAvailableFollowUp(caller, 7);
            await(reached);
        } finally {
            System.setProperty("server.url", server);
        }
        assertFalse(NewHomeListPage.last_network_check_success);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(reached.get() == 0);
    }
}
