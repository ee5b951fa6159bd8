package com.cydenex.utility;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.cydenex.mCamView2.R;

/**
 * Asks for the IR code (the brand's code number) of an air conditioner. Apply hands it to the
 * handler: size 1 and sendIntCmd1 for a code below 256, else size 2 with its high byte in
 * sendIntCmd1 and its low byte in sendIntCmd2; the handler sends it.
 */
public class AircEditCode extends Dialog implements View.OnClickListener {
    private static final int MAX_CODE = 32767;
    private Handler mHandler;
    private final EditText codeEdit;

    public AircEditCode(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.airc_edit_code_dialog);
        codeEdit = findViewById(R.id.airc_code_edit);
        findViewById(R.id.air_apply).setOnClickListener(this);
        findViewById(R.id.air_del_btn).setOnClickListener(this);
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.air_del_btn) {
            dismiss();
            return;
        }
        String text = codeEdit.getText().toString();
        if (text.isEmpty() || Integer.parseInt(text) > MAX_CODE) {
            new MsgDialog(getContext(), R.string.error, text.isEmpty() ? R.string.field_cannot_be_left_empty : R.string.air_edit_code_hint).Show();
            return;
        }
        int code = Integer.parseInt(text);
        Bundle data = new Bundle();
        if (code < 256) {
            data.putInt("size", 1);
            data.putInt("sendIntCmd1", code);
        } else {
            data.putInt("size", 2);
            data.putInt("sendIntCmd1", code >> 8);
            data.putInt("sendIntCmd2", code & 0xff);
        }
        Message msg = new Message();
        msg.setData(data);
        mHandler.sendMessage(msg);
        dismiss();
    }
}
