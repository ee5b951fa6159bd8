package com.cydenex.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cydenex.mCamView2.R;
import com.cydenex.utility.AppErrorReporter;
import com.cydenex.utility.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PushEventLogReviewFragmentTest {

    private static PushEventLogReviewFragment show(FragmentActivity activity) {
        PushEventLogReviewFragment review = PushEventLogReviewFragment.newInstance(null);
        review.show(activity.getSupportFragmentManager(), "log");
        shadowOf(Looper.getMainLooper()).idle();
        return review;
    }

    @Test
    public void theServicesLogIsListedAndCleared() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        AppUtils.mContext1 = activity.getApplicationContext();
        AppErrorReporter.reportServiceLogInCache("mqtt onDestroy...");

        PushEventLogReviewFragment review = show(activity);
        ListView list = review.getView().findViewById(R.id.eventListView);
        assertEquals(1, list.getAdapter().getCount());
        TextView row = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.alexa_child_text);
        assertTrue(row.getText().toString().endsWith("\nmqtt onDestroy..."));

        review.getView().findViewById(R.id.cleanBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(activity.getCacheDir(), AppErrorReporter.SERVICE_LOG_FILE).exists());
        assertFalse(review.isAdded());
    }
}
