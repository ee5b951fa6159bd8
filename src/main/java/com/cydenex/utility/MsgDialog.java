package com.cydenex.utility;

import android.content.Context;
import android.content.DialogInterface;

import com.cydenex.utility.Dialog.AlertCustomDialog;

/**
 * A message with one button. A title of -1 shows none; without a listener the button only closes
 * the dialog.
 */
public class MsgDialog {

    private final AlertCustomDialog dialog;

    public MsgDialog(Context context, int messageId) {
        this(context, -1, messageId, false, android.R.string.ok, null);
    }

    public MsgDialog(Context context, int titleId, int messageId) {
        this(context, titleId, messageId, false, android.R.string.ok, null);
    }

    public MsgDialog(Context context, int titleId, int messageId, boolean cancelable, int buttonTextId,
                     AlertCustomDialog.positiveClick listener) {
        dialog = new AlertCustomDialog(context);
        if (titleId != -1) {
            dialog.setTitle(titleId);
        }
        dialog.setMessage(messageId);
        dialog.setCancelable(cancelable);
        dialog.setPositiveButton(buttonTextId, (d, which) -> {
            if (listener != null) {
                listener.onClick(d, which);
            }
        });
        dialog.setCancelButtonGone();
        dialog.create();
    }

    public MsgDialog(Context context, int titleId, int messageId, boolean cancelable, int buttonTextId,
                     DialogInterface.OnClickListener listener) {
        this(context, titleId, messageId, cancelable, buttonTextId,
                listener == null ? null : (AlertCustomDialog.positiveClick) listener::onClick);
    }

    /**
     * A message given as text, e.g. built from several strings.
     */
    public MsgDialog(Context context, int titleId, String message, boolean cancelable, int buttonTextId,
                     DialogInterface.OnClickListener listener) {
        dialog = new AlertCustomDialog(context);
        if (titleId != -1) {
            dialog.setTitle(titleId);
        }
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setPositiveButton(buttonTextId, (d, which) -> {
            if (listener != null) {
                listener.onClick(d, which);
            }
        });
        dialog.setCancelButtonGone();
        dialog.create();
    }

    public void Show() {
        dialog.show();
    }
}
