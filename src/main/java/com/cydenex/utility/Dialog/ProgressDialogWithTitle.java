/*
 * Shows a progress dialog that can't be cancelled, with a bar that starts indeterminate and turns
 * determinate once setMax or setProgress is called. createDialog inflates the view and builds the
 * dialog without showing it, and it must run before setMax or setProgress, which use the bar it
 * finds. show and dismiss do nothing until createDialog has run. setProgress posts its update to
 * the main looper, so it can be called from a background thread.
 */
package com.cydenex.utility.Dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cydenex.mCamView2.AlertDialogiOSLike;
import com.cydenex.mCamView2.R;

public class ProgressDialogWithTitle {

  private ProgressBar progressBar;

  private TextView progressText;

  private Context mContext;

  private String titleText;

  private AlertDialog alertDialog;

  public ProgressDialogWithTitle(Context context) {
    mContext = context;
  }

  public ProgressDialogWithTitle createDialog() {
    View convertView =
        LayoutInflater.from(mContext).inflate(R.layout.set_speaker_progress, null);
    setTitle(convertView);
    setProgressMessage(convertView);
    setProgress(convertView);

    alertDialog = new AlertDialogiOSLike(mContext)
        .setView(convertView)
        .setCancelable(false)
        .create();

    return this;
  }

  private void setProgressMessage(View convertView) {
    progressText = convertView.findViewById(R.id.progress_text);
  }

  private void setProgress(View convertView) {
    progressBar = convertView.findViewById(R.id.progressBar);
    // The bar spins until a max or a first value arrives.
    progressBar.setIndeterminate(true);
  }

  public void setMax(int max) {
    // Leaving indeterminate mode makes later values show against this max.
    progressBar.setIndeterminate(false);
    progressBar.setMax(max);
  }

  private void setTitle(View convertView) {
    TextView title_txt = convertView.findViewById(R.id.title_txt);
  }

  public void setProgress(int progress) {
    final int progressValue = progress;
    // Each update runs on the UI thread in posting order, so 50 sets the bar to 50 and the text to
    // "50%".
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override public void run() {
        progressBar.setIndeterminate(false);
        progressBar.setProgress(progressValue);
        progressText.setText(String.valueOf(progressValue) + "%");
      }
    });
  }

  public void show() {
    // Does nothing if createDialog was never called.
    if (alertDialog != null)
      alertDialog.show();
  }

  public void dismiss() {
    if (alertDialog != null)
      alertDialog.dismiss();
  }

}
