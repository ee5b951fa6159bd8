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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_received);
        Bundle extras = getIntent().getExtras();
        if (extras == null) return;
        ((TextView) findViewById(R.id.push_cam_name)).setText(extras.getString("camName"));
        ((TextView) findViewById(R.id.push_cam_id)).setText(extras.getString("pushCamID"));
        String msg = extras.getString("msg");
        int text = msg == null ? 0 : getResources().getIdentifier(msg, "string", getPackageName());
        ((TextView) findViewById(R.id.push_message)).setText(text != 0 ? getString(text) : msg);
        ((TextView) findViewById(R.id.push_time)).setText(extras.getString("timestamp"));
        findViewById(R.id.push_close).setOnClickListener(v -> finish());
    }
}
