/*
 * Builds a dialog with a four-stage progress bar and a confirm button that stays disabled until
 * the last stage is reached. createColorPickerDialog must run first, since it creates the bar, the
 * button and alertDialog that show, enableConfirmBtn and setCurrentState use. setCurrentState
 * posts its work to the main looper, so it can be called from a worker thread; reaching stage FOUR
 * enables the button and relabels it done.
 */
package com.cydenex.utility.Dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.kofigyan.stateprogressbar.StateProgressBar;
import com.cydenex.mCamView2.AlertDialogiOSLike;
import com.cydenex.mCamView2.R;

public class StateProcessDialog {

    private StateProgressBar stateProgressBar;
    private Button confirm;

    private  String[] descriptionData = {"Connect", "Download", "Save", "Confirm"};
    private  AlertDialog alertDialog;
    private Context mContext;

    public StateProcessDialog(Context context){
        this.mContext = context;
    }

    /**
     * The confirm button only dismisses the dialog; it starts disabled with a waiting label, and
     * the bar starts at stage one.
     */
    public AlertDialog createColorPickerDialog() {

        LayoutInflater inflater   = LayoutInflater.from(mContext);
        View           customView = inflater.inflate(R.layout.state_process_dialog, null);

        confirm = customView.findViewById(R.id.comfirm);
        confirm.setEnabled(false);
        confirm.setText(R.string.waiting_download);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

            }
        });

        stateProgressBar = (StateProgressBar) customView.findViewById(R.id.stateProgressBar);
        stateProgressBar.setStateDescriptionData(descriptionData);
        stateProgressBar.enableAnimationToCurrentState(true);
        stateProgressBar.setCurrentStateNumber(StateProgressBar.StateNumber.ONE);
        alertDialog = new AlertDialogiOSLike(mContext)
                .setTitle("Download Playback file to local")
                .setView(customView)
                .create();

        return alertDialog;
    }

    public void enableConfirmBtn(){
        confirm.setEnabled(true);
        confirm.setText(R.string.done);
    }


    public void show(){
        if (alertDialog != null){
            alertDialog.show();
        }
    }

    public void setCurrentState(StateProgressBar.StateNumber this_state) {

        // Each call makes its own main-thread handler; posts to one looper from one thread run in
        // order, so states set in sequence appear in sequence.
        Handler mMainHandler = new Handler(Looper.getMainLooper());
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (this_state == StateProgressBar.StateNumber.FOUR){
                    enableConfirmBtn();
                }
                stateProgressBar.setCurrentStateNumber(this_state);
            }
        });
    }
}
