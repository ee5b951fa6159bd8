package com.cydenex.utility;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cydenex.mCamView2.R;

/**
 * Learns one key of an air conditioner's remote into the IR controller. Opening it asks the
 * handler to put the device into learn mode (what 1); the user picks a learning location and Apply
 * hands it over (what 2, sendIntCmd1), then a wait dialog stays up until the device's answer
 * dismisses it (alertDialog, from outside) or the wait runs out and learning has failed.
 */
public class AirLearnPanel extends Dialog implements View.OnClickListener {
    private static final int MAX_LOCATION = 22;
    /** The ZXT600 takes a second step (its final learn command) before it answers. */
    private static final int WAIT_MILLIS = 16000;
    private static final int ZXT600_WAIT_MILLIS = 30000;
    public static AlertDialog alertDialog;
    protected Handler mHandler;
    private boolean isZXT600;
    private final TextView locationText;
    protected int location;

    public AirLearnPanel(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.air_learn_dialog);
        locationText = findViewById(R.id.learn_location);
        for (int id : new int[]{R.id.learn_up, R.id.learn_down, R.id.air_apply, R.id.air_del_btn}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    public void setIsZXT600() {
        isZXT600 = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        startLearning();
    }

    /** Asks the handler to put the device into learn mode. */
    protected void startLearning() {
        mHandler.sendEmptyMessage(1);
    }

    /** Hands the chosen location to the handler, which starts learning it. */
    protected void learn() {
        Bundle data = new Bundle();
        data.putInt("sendIntCmd1", location);
        Message msg = mHandler.obtainMessage(2);
        msg.setData(data);
        mHandler.sendMessage(msg);
    }

    /** The wait runs out: learning failed. */
    protected void onLearnTimeout() {
        new MsgDialog(getContext(), R.string.null_string, R.string.learn_fail).Show();
    }

    /** Keeps the wait dialog where the code that receives the device's answer dismisses it. */
    protected void setWaitDialog(AlertDialog dialog) {
        alertDialog = dialog;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.learn_up) {
            location = Math.min(MAX_LOCATION, location + 1);
            locationText.setText(String.valueOf(location));
        } else if (id == R.id.learn_down) {
            location = Math.max(0, location - 1);
            locationText.setText(String.valueOf(location));
        } else if (id == R.id.air_apply) {
            learn();
            dismiss();
            showWaitDialog();
        } else if (id == R.id.air_del_btn) {
            dismiss();
        }
    }

    protected void showWaitDialog() {
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setView(getLayoutInflater().inflate(R.layout.av_learn_wait_dialog, null))
                .setCancelable(false)
                .create();
        setWaitDialog(dialog);
        dialog.show();
        new CountDownTimer(isZXT600 ? ZXT600_WAIT_MILLIS : WAIT_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // nothing to report once the answer has already closed the wait dialog
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    onLearnTimeout();
                }
            }
        }.start();
    }
}
