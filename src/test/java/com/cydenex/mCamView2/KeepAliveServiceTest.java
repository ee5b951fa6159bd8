package com.cydenex.mCamView2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class KeepAliveServiceTest {

    private static ServiceController<KeepAliveService> start() {
        return Robolectric.buildService(KeepAliveService.class).create().startCommand(0, 1);
    }

    @Test
    public void theServiceRunsInTheForegroundAndComesBackOnlyWithImprovedPush() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<KeepAliveService> service = start();
        assertEquals(146, shadowOf(service.get()).getLastForegroundNotificationId());
        service.destroy();
        assertNull(shadowOf(app).getNextStartedService());

        app.getSharedPreferences("AppUtils", Context.MODE_PRIVATE).edit().putBoolean("improve_push", true).commit();
        start().destroy();
        Intent restart = shadowOf(app).getNextStartedService();
        assertEquals(KeepAliveService.class.getName(), restart.getComponent().getClassName());
    }
}
