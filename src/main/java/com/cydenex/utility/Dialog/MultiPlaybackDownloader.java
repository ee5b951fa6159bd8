/*
 * Downloads a list of recordings one at a time while a progress dialog that can't be dismissed by
 * back or outside taps is shown; each comes either from the camera or from Dropbox using an access
 * token. startDownload shows the dialog and starts a RemoteDownloader for the entry at
 * downloadCount. The downloader's status callback posts messages to mHandler, which updates the
 * dialog and starts the next entry 500 ms after each one finishes. On disconnect or failure the
 * handler releases the downloader and shows an error dialog offering retry, skip or skip all. The
 * handler, the status callbacks and the button listeners all share downloadCount and
 * playbackDownloader.
 */
package com.cydenex.utility.Dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cydenex.mCamView2.AlertDialogiOSLike;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.R;
import com.cydenex.svplayer.RemoteDownloader;
import com.cydenex.utility.CameraTask.StopCameraConnecttion;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MultiPlaybackDownloader {
    /**
     * Message codes for mHandler; they are separate from download types, so DROPBOX_VIDEO sharing
     * the value 3 with RE_DOWNLOAD does not clash.
     */
    private final static int DOWNLOADING = 1;
    private final static int DISCONNECTED = 2;
    private final static int RE_DOWNLOAD = 3;
    private final static int all_download_finished = 4;
    private final static int DOWNLOADCANCEL = 5;
    /* Download type used for Dropbox downloads */
    private final static int DROPBOX_VIDEO = 3;
    ProgressBar progressBar;
    private Context mContext;
    private TextView progressText, fileNameText;
    private AlertDialog alertDialog;
    private AlertDialog errorDialog;
    Button cancelBtn;
    RemoteDownloader playbackDownloader;
    private ArrayList<String> downloadList;
    /**
     * Stays -1 only until a constructor runs; in camera mode it is passed unchanged to
     * RemoteDownloader.
     */
    private int downloadType = -1;
    /**
     * Index into downloadList of the entry being downloaded; it goes up on finish or skip, and the
     * dialog shows it one-based, so index 1 of 3 reads "2/3".
     */
    private int downloadCount = 0;
    private Callback mCallback;
    private CameraData cd;
    /**
     * Set only by the Dropbox constructor and null otherwise.
     */
    private String dropboxToken;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so the
     * view updates in handleMessage run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case DOWNLOADING:
                    progressText.setText(progressText.getContext().getResources().getString(R.string.progress) + " - " + String.format("%d/%d", downloadCount + 1, downloadList.size()));
                    // Both branches show the current entry's time; the bound check keeps
                    // downloadList.get from being called past the end.
                    if (downloadType == DROPBOX_VIDEO && downloadCount < downloadList.size()) {
                        setDownloadingFileMessage();
                    } else if (downloadCount < downloadList.size()) {
                        setDownloadingFileMessage();
                    }
                    break;
                case DISCONNECTED:
                    progressText.setText(progressText.getContext().getResources().getString(R.string.progress) + " - " + String.format("%d/%d", downloadCount + 1, downloadList.size()));

                    if (downloadType == DROPBOX_VIDEO && downloadCount < downloadList.size()) {
                        fileNameText.setText(mContext.getString(R.string.download_status_failed) + " " +
                                convertDropboxDataToTime(downloadList.get(downloadCount)));
                    } else if (downloadCount < downloadList.size()) {
                        fileNameText.setText(mContext.getString(R.string.download_status_failed) + " " +
                                convertDateToTime(downloadList.get(downloadCount)));
                    }

                    // The failed downloader is released so that a retry creates a fresh one.
                    if (playbackDownloader != null) {
                        playbackDownloader.unregisterRemoteDownloader();
                        playbackDownloader = null;
                    }
                    // Each createErrorDialog call inflates a new dialog and stores it in
                    // errorDialog, so the dialog shown is the one from the second call, and it is
                    // the one the buttons dismiss.
                    if (!createErrorDialog().isShowing()) {
                        createErrorDialog().show();
                    }
                    break;

                // Serves both retry (same downloadCount) and moving on (downloadCount already
                // advanced); progress here reads like "(2/3)".
                case RE_DOWNLOAD:
                    progressText.setText(String.format("(%d/%d)", downloadCount + 1, downloadList.size()));
                    if (playbackDownloader != null) {
                        playbackDownloader.unregisterRemoteDownloader();
                        playbackDownloader = null;
                    }
                    if (downloadType == DROPBOX_VIDEO && downloadCount < downloadList.size()) {
                        setDownloadingFileMessage();
                        startDropboxDownload(dropboxToken);
                    } else if (downloadCount < downloadList.size()) {
                        setDownloadingFileMessage();
                        startDownloadProcess();
                    }
                    break;
                // Closes the progress dialog without calling notifyComplete.
                case DOWNLOADCANCEL:
                    alertDialog.dismiss();
                    break;
                // The downloader is already null here, so pressing the button now relabelled OK
                // only dismisses and calls notifyComplete.
                case all_download_finished:
                    if (playbackDownloader != null) {
                        playbackDownloader.unregisterRemoteDownloader();
                        playbackDownloader = null;
                    }
                    progressText.setText(String.format("(%d/%d)", downloadList.size(), downloadList.size()));
                    progressBar.setIndeterminate(false);
                    progressBar.setProgress(100);
                    fileNameText.setText(mContext.getString(R.string.download_status_finish));
                    cancelBtn.setText(mContext.getString(R.string.ok));
                    break;
            }
        }
    };

    /**
     * Camera mode; downloadList must be non-null, since its size is logged here.
     */
    public MultiPlaybackDownloader(Context mContext, CameraData cd, ArrayList<String> downloadList, int downloadType) {
        this.mContext = mContext;
        this.downloadList = downloadList;
        this.downloadType = downloadType;
        this.cd = cd;
        downloadCount = 0;
        Log.i("ClementDebug", "MultiPlaybackDownloader: size = " + downloadList.size());
    }

    /**
     * Dropbox mode: the type is forced to DROPBOX_VIDEO and the token is kept for every entry,
     * retries included.
     */
    public MultiPlaybackDownloader(Context mContext, CameraData cd, ArrayList<String> downloadList, String token) {
        this.mContext = mContext;
        this.downloadList = downloadList;
        this.downloadType = DROPBOX_VIDEO;
        this.cd = cd;
        this.dropboxToken = token;
        downloadCount = 0;
        Log.i("ClementDebug", "MultiPlaybackDownloader: size = " + downloadList.size());
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Runs only from the cancel/OK button, and does nothing when no callback is set.
     */
    private void notifyComplete() {
        if (mCallback == null) {
            return;
        }
        mCallback.onComplete();
    }


    /**
     * The dialog must be built first because the handler and listeners use the views and
     * alertDialog that createDialog assigns; setFileName reads downloadList.get(0), so an empty
     * list throws here.
     */
    public void startDownload() {
        createDialog().show();
        if (downloadType != DROPBOX_VIDEO) {
            startDownloadProcess();
        } else {
            startDropboxDownload(dropboxToken);
        }

    }

    private AlertDialog createDialog() {
        View dropdialogview = LayoutInflater.from(mContext).inflate(R.layout.multi_download_dialog, null);
        setProgressBar(dropdialogview);
        setCancelBtn(dropdialogview);
        setProgressText(dropdialogview);
        setFileName(dropdialogview);
        // Not cancelable, so only the cancel/OK button or a handler message closes it.
        alertDialog = new AlertDialogiOSLike(mContext).setView(dropdialogview).setCancelable(false).create();
        return alertDialog;
    }

    /**
     * Builds the retry/skip/skip-all dialog, labelled with the failed entry's time.
     */
    private AlertDialog createErrorDialog() {
        View dropdialogview = LayoutInflater.from(mContext).inflate(R.layout.multi_download_failed_dialog, null);
        if (downloadCount < downloadList.size()) {
            ((TextView) dropdialogview.findViewById(R.id.filename)).setText(mContext.getString(R.string.download_status_failed) + ": "
                    + (downloadType == DROPBOX_VIDEO
                    ? convertDropboxDataToTime(downloadList.get(downloadCount))
                    : convertDateToTime(downloadList.get(downloadCount))));
        }
        dropdialogview.findViewById(R.id.skipall_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skip all closes both dialogs; the DISCONNECTED branch has already released the
                // downloader, so nothing further is queued.
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                errorDialog.dismiss();
            }
        });

        dropdialogview.findViewById(R.id.skip_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skip moves past the failed entry, then either starts the next one after 500 ms
                // or marks everything finished; for example, skipping index 2 of 3 makes
                // downloadCount 3 and sends all_download_finished.
                downloadCount++;
                if (downloadCount < downloadList.size()) {
                    mHandler.sendEmptyMessageDelayed(RE_DOWNLOAD, 500);
                } else {
                    mHandler.sendEmptyMessage(all_download_finished);
                }
                errorDialog.dismiss();
            }
        });

        dropdialogview.findViewById(R.id.retry_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry keeps downloadCount, so RE_DOWNLOAD restarts the same entry immediately.
                mHandler.sendEmptyMessage(RE_DOWNLOAD);
                errorDialog.dismiss();
            }
        });
        errorDialog = new AlertDialogiOSLike(mContext).setView(dropdialogview).setCancelable(false).create();
        return errorDialog;
    }

    private void setFileName(View view) {
        fileNameText = (TextView) view.findViewById(R.id.filename);
        setDownloadingFileMessage();
    }

    private void setDownloadingFileMessage() {
        if (downloadType == DROPBOX_VIDEO) {
            fileNameText.setText(mContext.getString(R.string.download_status_downloading) + " " +
                    convertDropboxDataToTime(downloadList.get(downloadCount)));
        } else {
            fileNameText.setText(mContext.getString(R.string.download_status_downloading) + " " +
                    convertDateToTime(downloadList.get(downloadCount)));
        }
    }

    private void setProgressText(View view) {
        progressText = (TextView) view.findViewById(R.id.progress_txt);
        // The first entry is always shown as "1/N" before any status arrives.
        progressText.setText(view.getContext().getResources().getString(R.string.progress) + " - " + String.format("1/%d", downloadList.size()));
    }

    private void setCancelBtn(View view) {
        cancelBtn = (Button) view.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After the dialog closes and the callback runs, an active download is also
                // cancelled, and the camera connection is stopped in a background task for cd.
                alertDialog.dismiss();
                notifyComplete();
                if (playbackDownloader != null) {
                    playbackDownloader.cancelWriteTask();
                    new StopCameraConnecttion().execute(cd);
                }
            }
        });
    }

    private void startDownloadProcess() {
        // Downloads the entry at downloadCount; its status ids become handler messages, so all
        // view changes happen in handleMessage.
        playbackDownloader = new RemoteDownloader(mContext, cd, downloadList.get(downloadCount), downloadType);
        playbackDownloader.setPlaybackDownloadStatus(new RemoteDownloader.PlaybackDownloadStatus() {
            @Override
            public void DownloadStatus(int statusResourceId) {
                switch (statusResourceId) {
                    case R.string.download_status_downloading:
                        mHandler.sendEmptyMessage(DOWNLOADING);
                        break;
                    case R.string.download_status_disconnect:
                        mHandler.sendEmptyMessage(DISCONNECTED);
                        break;
                    // Disconnect and failure are handled the same way, through the error dialog.
                    case R.string.download_status_failed:
                        mHandler.sendEmptyMessage(DISCONNECTED);
                        break;
                    case R.string.download_status_finish:
                        // downloadCount is advanced before the message is sent, so the handler
                        // already sees the next index; with 3 entries, finishing index 2 gives 3,
                        // which sends all_download_finished.
                        downloadCount++;
                        if (downloadCount < downloadList.size()) {
                            mHandler.sendEmptyMessageDelayed(RE_DOWNLOAD, 500);
                        } else {
                            mHandler.sendEmptyMessage(all_download_finished);
                        }
                        break;
                    case R.string.download_status_cancel:
                        mHandler.sendEmptyMessage(DOWNLOADCANCEL);
                        break;
                }
                Log.e("Eric", ", Status = " + mContext.getString(statusResourceId));

            }
        });
        playbackDownloader.execute();
    }

    private void startDropboxDownload(String accessToken) {
        // Same flow as startDownloadProcess, but built with the access token instead of a download
        // type, and without status logging.
        playbackDownloader = new RemoteDownloader(
                mContext,
                cd,
                downloadList.get(downloadCount),
                accessToken);
        playbackDownloader.setPlaybackDownloadStatus(new RemoteDownloader.PlaybackDownloadStatus() {
            @Override
            public void DownloadStatus(int statusResourceId) {
                switch (statusResourceId) {
                    case R.string.download_status_downloading:
                        mHandler.sendEmptyMessage(DOWNLOADING);
                        break;
                    case R.string.download_status_disconnect:
                        mHandler.sendEmptyMessage(DISCONNECTED);
                        break;
                    case R.string.download_status_failed:
                        mHandler.sendEmptyMessage(DISCONNECTED);
                        break;
                    case R.string.download_status_finish:
                        downloadCount++;
                        if (downloadCount < downloadList.size()) {
                            mHandler.sendEmptyMessageDelayed(RE_DOWNLOAD, 500);
                        } else {
                            mHandler.sendEmptyMessage(all_download_finished);
                        }
                        break;
                    case R.string.download_status_cancel:
                        mHandler.sendEmptyMessage(DOWNLOADCANCEL);
                        break;
                }
            }
        });
        playbackDownloader.execute();
    }

    private void setProgressBar(View view) {
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        progressBar.setIndeterminate(true);
    }

    /**
     * Removes ".crf", parses "yyyyMMdd/HHmmss" in the default time zone and keeps the first 10
     * digits of the millisecond time, which are the seconds for current-era values; on a parse
     * failure the stack trace is printed, and getTime on the null Date throws
     * NullPointerException.
     */
    private String convertDateToEpoch(String msg) {
        String formatedDate = msg.replace(".crf", "");
        Date chajiDate = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd/HHmmss");
        try {
            chajiDate = format.parse(formatedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String epochString = String.valueOf(chajiDate.getTime());
        return epochString.substring(0, 10);
    }

    /**
     * Takes the fifth and sixth slash-separated segments (indexes 4 and 5) of the path as date and
     * time, so the path needs at least six segments.
     */
    private String convertDropboxDateToEpoch(String msg) {
        String formatedDate = msg.replace(".crf", "");
        Date chajiDate = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd/HHmmss");
        try {
            chajiDate = format.parse(formatedDate.split("/")[4] + "/" + formatedDate.split("/")[5]);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String epochString = String.valueOf(chajiDate.getTime());
        return epochString.substring(0, 10);
    }

    /**
     * Reads the first six characters of segment 5 as HHmmss; for example "123456" becomes
     * "12:34:56".
     */
    private String convertDropboxDataToTime(String msg) {
        String[] formatedDate = msg.replace(".crf", "").split("/");
        return formatedDate[5].substring(0, 2) + ":" +
                formatedDate[5].substring(2, 4) + ":" +
                formatedDate[5].substring(4, 6);
    }

    /**
     * Offsets 9 to 14 skip the nine characters "yyyyMMdd/", so a time part of "123456" gives
     * "12:34:56".
     */
    private String convertDateToTime(String msg) {
        String formatedDate = msg.replace(".crf", "");
        return formatedDate.substring(9, 11) + ":" +
                formatedDate.substring(11, 13) + ":" +
                formatedDate.substring(13, 15);
    }

    /**
     * Releases the current downloader and drops pending messages, including a delayed RE_DOWNLOAD
     * that would otherwise start another download.
     */
    public void stopHandlerCallback() {
        if (playbackDownloader != null) {
            playbackDownloader.unregisterRemoteDownloader();
            playbackDownloader = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Fired when the cancel/OK button in the progress dialog is pressed.
     */
    public interface Callback {
        void onComplete();
    }

}
