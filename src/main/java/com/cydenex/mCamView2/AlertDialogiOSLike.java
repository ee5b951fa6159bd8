package com.cydenex.mCamView2;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * An alert dialog builder whose setters return this builder, so a caller can keep it typed as
 * AlertDialogiOSLike while it chains them.
 */
public class AlertDialogiOSLike extends AlertDialog.Builder {

    public AlertDialogiOSLike(Context context) {
        super(context, androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog_Alert);
    }

    @Override
    public AlertDialogiOSLike setTitle(int titleId) {
        super.setTitle(titleId);
        return this;
    }

    @Override
    public AlertDialogiOSLike setTitle(CharSequence title) {
        super.setTitle(title);
        return this;
    }

    @Override
    public AlertDialogiOSLike setMessage(CharSequence message) {
        super.setMessage(message);
        return this;
    }

    @Override
    public AlertDialogiOSLike setView(View view) {
        super.setView(view);
        return this;
    }

    @Override
    public AlertDialogiOSLike setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }

    @Override
    public AlertDialogiOSLike setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        super.setPositiveButton(textId, listener);
        return this;
    }

    @Override
    public AlertDialogiOSLike setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        super.setNegativeButton(textId, listener);
        return this;
    }
}
