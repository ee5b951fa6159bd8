package com.cydenex.utility.Dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.cydenex.mCamView2.R;

/**
 * A message with a title and one OK button; the callback hears the button's value when it is
 * pressed.
 */
public class MessageDialog {

    public interface Callback {
        void onButtonClick(int value);
    }

    private final Context context;
    private final String title;
    private final String message;
    private Callback callback;

    public MessageDialog(Context context, String title, String message) {
        this.context = context;
        this.title = title;
        this.message = message;
    }

    public MessageDialog setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    if (callback != null) {
                        callback.onButtonClick(DialogInterface.BUTTON_POSITIVE);
                    }
                })
                .show();
    }
}
