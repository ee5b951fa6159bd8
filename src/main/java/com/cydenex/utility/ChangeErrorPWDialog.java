package com.cydenex.utility;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.cydenex.mCamView2.R;

/**
 * Shown when a camera refused the video password: asks for the right one and hands it to the
 * callback as typed (or tells it the user gave up).
 */
public class ChangeErrorPWDialog {

    public interface Callback {
        void onPositiveButton(String newPassword);

        void onNegativeButton();
    }

    private final Context mContext;
    private final Callback mCallback;
    private AlertDialog mDialog;

    public ChangeErrorPWDialog(Context context, Callback callback) {
        mContext = context;
        mCallback = callback;
    }

    public AlertDialog createDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.change_error_pw_dialog, null);
        EditText password = view.findViewById(R.id.video_password_edit);
        mDialog = new AlertDialog.Builder(mContext)
                .setTitle(R.string.lvideo_password_error)
                .setMessage(R.string.enter_video_password)
                .setView(view)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> mCallback.onPositiveButton(password.getText().toString()))
                .setNegativeButton(R.string.cancel, (dialog, which) -> mCallback.onNegativeButton())
                .create();
        return mDialog;
    }

    public void show() {
        if (mDialog != null) {
            mDialog.show();
        }
    }
}
