package com.cydenex.utility;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.cydenex.mCamView2.R;

/**
 * Asks for the camera's admin account and password and hands them to the callback as typed.
 */
public class AccountDialog {

    public interface Callback {
        void onPositiveButton(String account, String password);

        void onNegativeButton();
    }

    /** Hears only of the account and password given (cancelling does nothing). */
    public interface OnAccountCommitListener {
        void onPositive(String account, String password);
    }

    private final Context mContext;
    private final Callback mCallback;

    public AccountDialog(Context context, Callback callback) {
        mContext = context;
        mCallback = callback;
    }

    public AccountDialog(Context context, OnAccountCommitListener listener) {
        this(context, new Callback() {
            @Override
            public void onPositiveButton(String account, String password) {
                listener.onPositive(account, password);
            }

            @Override
            public void onNegativeButton() {
            }
        });
    }

    public AlertDialog createDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.account_dialog, null);
        EditText account = view.findViewById(R.id.account_edit);
        EditText password = view.findViewById(R.id.password_edit);
        return new AlertDialog.Builder(mContext)
                .setTitle(R.string.admin_account_password)
                .setView(view)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) ->
                        mCallback.onPositiveButton(account.getText().toString(), password.getText().toString()))
                .setNegativeButton(R.string.cancel, (dialog, which) -> mCallback.onNegativeButton())
                .create();
    }
}
