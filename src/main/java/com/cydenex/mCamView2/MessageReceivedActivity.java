package com.cydenex.mCamView2;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;


/**
 * Opened from a push notification: shows which camera pushed, what happened and when. A message
 * key such as "alarm_triggered_mo" is shown as the string of that name; other messages as they
 * came.
 */
public class MessageReceivedActivity extends Activity {
    /** The camera id of the push shown last; the live view opened from it reads its push status. */
    public static String CamID_message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_received);
        Bundle extras = getIntent().getExtras();
        if (extras == null) return;
        ((TextView) findViewById(R.id.push_cam_name)).setText(extras.getString("camName"));
        CamID_message = extras.getString("pushCamID");
        ((TextView) findViewById(R.id.push_cam_id)).setText(CamID_message);
        String msg = extras.getString("msg");
        int text = msg == null ? 0 : getResources().getIdentifier(msg, "string", getPackageName());
        ((TextView) findViewById(R.id.push_message)).setText(text != 0 ? getString(text) : msg);
        ((TextView) findViewById(R.id.push_time)).setText(extras.getString("timestamp"));
        findViewById(R.id.push_close).setOnClickListener(v -> finish());
    }

    /** 1 while the app was opened from a push (the list then skips its own start checks). */
    public static int push_open_close = 0;

    /** A recording opened from a push is playing: the lists ignore taps until it closes. */
    public static boolean goPushViedo = false;
}
