/*
 * Shows a progress dialog that can't be cancelled, with a title, message, percentage text and a
 * finish button. Title and message are kept in fields so they can be set before show. Each show
 * inflates a fresh view and rebinds every view reference, and after that the setters also update
 * the visible text. updateProgress writes into views created by show, so show must run first; the
 * caller toggles the finish button, and tapping it dismisses the dialog.
 */
package com.cydenex.utility.Dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cydenex.mCamView2.R;

public class ProgressCustomDialog {

  private AlertCustomDialog dialog;

  private ProgressBar progressBar;

  private TextView progressText;

  TextView messageText;

  private Context mContext;

  private Button finishBtn;

  private String message, title;

  TextView titleText;

  public ProgressCustomDialog(Context context) {
    mContext = context;
  }

  public void setTitle(String title) {
    this.title = title;
    if (titleText != null) {
      titleText.setText(title);
    }
  }

  public void setMessage(String message) {
    this.message = message;
    if (messageText != null) {
      messageText.setText(this.message);
    }
  }

  public String getMessage() {
    return message;
  }

  public void updateProgress(int progress) {
    // -1 clears the percentage text but leaves the bar where it was; any other value moves the
    // bar, so 42 shows "42%".
    if (progress == -1) {
      progressText.setText("");
    } else {
      progressBar.setProgress(progress);
      progressText.setText((progress + "%"));
    }
  }

  public void setFinishButtonVisiable() {
    // The null check lets this be called before show without error.
    if (finishBtn != null) {
      finishBtn.setVisibility(View.VISIBLE);
    }
  }

  public void setFinishButtonGone() {
    if (finishBtn != null) {
      finishBtn.setVisibility(View.GONE);
    }
  }

  public void show() {
    // Each show builds a new dialog from the current title and message.
    dialog = null;
    initDialog();
  }

  public void dismiss() {
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
  }

  public boolean isShowing() {
    if (dialog == null) {
      return false;
    } else {
      return dialog.isShowing();
    }

  }

  private void initDialog() {
    View convertView =
        LayoutInflater.from(mContext).inflate(R.layout.progress_custom_dialog, null);
    progressBar = convertView.findViewById(R.id.progressBar);

    titleText = convertView.findViewById(R.id.titleText);
    titleText.setText(title);

    messageText = convertView.findViewById(R.id.messageText);
    messageText.setText(message);

    finishBtn = convertView.findViewById(R.id.cancelBtn);
    // The guard means a tap after the dialog has already closed does nothing.
    finishBtn.setOnClickListener(v -> {
      if (dialog != null && dialog.isShowing()) {
        dialog.dismiss();
      }
    });

    progressText = convertView.findViewById(R.id.progressText);

    // Because the dialog can't be cancelled, back and outside taps leave it open; only the finish
    // button or dismiss() closes it.
    dialog = new AlertCustomDialog(mContext).setView(convertView)
        .setCancelable(false).setCancelButtonGone().create();
    dialog.show();

  }
}
