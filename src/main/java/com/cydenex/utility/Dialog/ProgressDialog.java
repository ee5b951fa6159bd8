/*
 * Shows a progress dialog that can't be cancelled, and its finish button appears once progress
 * reaches exactly 100. setTitle and setMessage only store text, so they take effect on the next
 * show. Each show inflates a new view and builds a new dialog. updateProgress writes into views
 * created by show, so it needs show to have run first.
 */
package com.cydenex.utility.Dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cydenex.mCamView2.R;

public class ProgressDialog {

  private AlertCustomDialog dialog;

  private ProgressBar progressBar;

  private TextView progressText;

  private Context mContext;

  private Button finishBtn;

  private String message, title;

  public ProgressDialog(Context context) {
    mContext = context;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public void updateProgress(int progress) {
    // A value of 99 shows "99%"; only exactly 100 makes the finish button visible, and nothing
    // here hides it again.
    progressBar.setProgress(progress);
    progressText.setText((progress + "%"));

    if (progress == 100) {
      finishBtn.setVisibility(View.VISIBLE);
    }
  }

  public void show() {
    dialog = null;
    initDialog();
  }

  public void dismiss() {
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
  }

  private void initDialog() {
    View convertView =
        LayoutInflater.from(mContext).inflate(R.layout.backup_restore_progress_dialog, null);
    progressBar = convertView.findViewById(R.id.progressBar);

    TextView titleTxt = convertView.findViewById(R.id.titleTxt);
    titleTxt.setText(title);

    TextView messageTxt = convertView.findViewById(R.id.message);
    messageTxt.setText(message);

    finishBtn = convertView.findViewById(R.id.cancelBtn);
    // The finish button closes the dialog, guarded so a second tap does nothing.
    finishBtn.setOnClickListener(v -> {
      if (dialog != null && dialog.isShowing()) {
        dialog.dismiss();
      }
    });

    progressText = convertView.findViewById(R.id.progressText);

    // Title and message go both to the dialog builder and into the inflated view's own text
    // fields.
    dialog = new AlertCustomDialog(mContext).setTitle(title).setMessage(message)
        .setView(convertView).setCancelable(false).setCancelButtonGone().create();
    dialog.show();

  }
}
