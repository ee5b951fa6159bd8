package com.cydenex.mCamView2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PermissionDialogFragmentTest {

    private static String lastAsked(FragmentActivity host) {
        return shadowOf(host).getLastRequestedPermission().requestedPermissions[0];
    }

    @Test
    public void locationThenBackgroundLocationAreAskedForAndBothGrantedReturnsOk() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PermissionDialogFragment dialog = PermissionDialogFragment.newInstance(new Bundle());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, dialog).commitNow();

        dialog.getView().findViewById(R.id.continueBtn).performClick();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, lastAsked(host));
        shadowOf(host).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        dialog.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Manifest.permission.ACCESS_BACKGROUND_LOCATION, lastAsked(host));
        assertFalse(host.isFinishing());

        shadowOf(host).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        dialog.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
    }
}
