package com.cydenex.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilTest {

    @Test
    public void withoutANetworkTheUserIsToldAndTheAnswerIsNotConnected() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric's phone is on a mobile network
        assertEquals(NetworkUtil.TYPE_MOBILE, NetworkUtil.getConnectivityStatus(activity));
        assertNull(ShadowDialog.getLatestDialog());

        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals(NetworkUtil.NETWORK_STATUS_NOT_CONNECTED, NetworkUtil.getConnectivityStatusString(activity));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }
}
