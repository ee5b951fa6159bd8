/*
 * Drives a camera firmware upgrade over local UDP. The constructor loads the camera's record from
 * Realm, asks the parser whether its model and firmware version need an upgrade, and if so asks
 * the user. On confirmation with stored credentials, a listener thread is bound to port 6038, a
 * progress dialog starts an 800 ms polling handler, and a request with the camera credentials and
 * the model's SFTP details goes to port 6037 on the local host. The listener parses status packets
 * into shared fields, which the handler turns into dialog text, progress, error titles or a reboot
 * prompt. Setting end, directly or through stopAllTask, stops the listener loop.
 */
package com.cydenex.utility.AutoFirmwareUpgarde;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cydenex.CameraUpgradeApi.FWUpgradeRequestDataFactory;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.AESUtils;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.Dialog.ProgressCustomDialog;
import com.cydenex.utility.Utility;
import com.cydenex.viewmodel.models.CameraInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;

public class SFTPFirmwareUpgradeHelper {

    private final String _TAG = "FirmwareUpgradHelper";
    private Context mContext;
    private String camId;
    /**
     * Opened on the constructing thread and used only for the initial lookup; the background send
     * opens its own instance.
     */
    private Realm realm;
    /**
     * Supplies the per-model upgrade check, the new version and the SFTP server, user, password
     * and file name.
     */
    private FirmwareUpgradeParser firmwareUpgradeParser = FirmwareUpgradeParser.getInstance();

    private onUpgradeFinish onUpgradeFinishListener;

    // camera info data
    private CameraInfo cameraInfo;

    // upgrade status
    private boolean end = false;
    /**
     * Codes read by the handler: 1 downloading, 2 erasing, 3 writing, 4 success, 5 to 10 failures,
     * 0xE0 unknown error, 0xE1 timeout; 0 leaves the dialog text unchanged.
     */
    private int status;
    /**
     * Written by the listener thread as 0 to 255 from one byte; -1 tells the handler to end the
     * session.
     */
    private int percentage;
    private int upgrade_responseCode;
    /**
     * -1 means neither a failed-reason record nor a status record has been parsed yet; showupgrade
     * uses it to pick how a status record is read.
     */
    private int upgrade_failedReason = -1;
    /**
     * Null until showProgressDialog runs; the handler dereferences it, so no message may be posted
     * before then.
     */
    private ProgressCustomDialog progressDialog;
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * Built with the no-argument Handler constructor, so it binds to the constructing thread's
     * Looper; the helper must be created on a thread that has one, normally the main thread.
     */
    private Handler mProgressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Japanese locales join the two message parts with an ideographic full stop, others
            // with a comma.
            String copula = mContext.getResources().getConfiguration().locale.getLanguage().contains("ja") ? "。" : ",";
            if (1 == status) {
                progressDialog.setMessage(mContext.getResources().getString(R.string.upgrade_in_progress_please_do_not_close) + copula + mContext.getResources().getString(R.string.admin_downloading));
            } else if (2 == status) {
                progressDialog.setMessage(mContext.getResources().getString(R.string.upgrade_in_progress_please_do_not_close) + copula + mContext.getResources().getString(R.string.admin_erasingFlash));
            } else if (3 == status) {
                progressDialog.setMessage(mContext.getResources().getString(R.string.upgrade_in_progress_please_do_not_close) + copula + mContext.getResources().getString(R.string.admin_writingFlash));
            } else if (4 == status) {// upgrade success (reboot)
                // Success returns before the re-post at the end, so this is where polling stops on
                // a normal finish.
                Log.i(_TAG, "upgrade_syn in upgrade finished");
                progressDialog.updateProgress(100);
                progressDialog.setFinishButtonVisiable();
                progressDialog.dismiss();
                showRebootDialog();
                mProgressHandler.removeCallbacksAndMessages(null);
                return;
            } else if (0xE1 == status) {// Msg: Timeout error
                progressDialog.setTitle(mContext.getResources().getString(R.string.admin_timeout_error));
                progressDialog.setFinishButtonVisiable();
                // Clearing pending messages here does not end polling: the percentage check below
                // still posts the next tick unless percentage is -1, so the same title is set
                // again every 800 ms.
                mProgressHandler.removeCallbacksAndMessages(null);
            } else if (5 == status) {// Msg: Upgrade failed
                progressDialog.setTitle(mContext.getResources().getString(R.string.admin_failed));
                progressDialog.setFinishButtonVisiable();
                mProgressHandler.removeCallbacksAndMessages(null);
            } else if (6 == status) {// Msg: File error
                progressDialog.setTitle(mContext.getResources().getString(R.string.admin_fileError));
                progressDialog.setFinishButtonVisiable();
                mProgressHandler.removeCallbacksAndMessages(null);
            } else if (7 == status) {// Msg: Model error
                progressDialog.setTitle(mContext.getResources().getString(R.string.admin_modelError));
                progressDialog.setFinishButtonVisiable();
                mProgressHandler.removeCallbacksAndMessages(null);
            } else if (8 == status) {// Msg: Flash error
                progressDialog.setTitle(mContext.getResources().getString(R.string.admin_flashError));
                progressDialog.setFinishButtonVisiable();
                mProgressHandler.removeCallbacksAndMessages(null);
            } else if (9 == status) {// Msg: Download error
                progressDialog.setTitle(mContext.getResources().getString(R.string.admin_downloadError));
                progressDialog.setFinishButtonVisiable();
                mProgressHandler.removeCallbacksAndMessages(null);
            } else if (10 == status) {// Msg: Memery error
                progressDialog.setTitle(mContext.getResources().getString(R.string.admin_memoryError));
                progressDialog.setFinishButtonVisiable();
                mProgressHandler.removeCallbacksAndMessages(null);
            } else if (0xE0 == status) {// Msg: unknown error
                progressDialog.setTitle(mContext.getResources().getString(R.string.admin_unknown_error));
                progressDialog.setFinishButtonVisiable();
                mProgressHandler.removeCallbacksAndMessages(null);
            }

            // showupgrade sets -1 when a status record arrives after a failed reason or an earlier
            // status; end also stops the listener thread.
            if (percentage == -1) {
                end = true;
                if (null != mProgressHandler) mProgressHandler.removeCallbacksAndMessages(null);
                progressDialog.dismiss();
                new AlertCustomDialog(mContext)
                        .setTitle(R.string.warning)
                        .setMessage(R.string.admin_upgrade_tip)
                        .setPositiveButton(R.string.ok, (dialog, which) -> {})
                        .setCancelButtonGone()
                        .create().show();
            } else {
                progressDialog.updateProgress(percentage);
                // Self-rescheduling tick: each message posts the next one 800 ms later.
                mProgressHandler.sendEmptyMessageDelayed(0, 800);
            }
        }
    };


    public interface onUpgradeFinish {
        void upgradeFinish();
    }

    /**
     * init runs here, so the upgrade question can appear during construction.
     */
    public SFTPFirmwareUpgradeHelper(Context context, String camId, onUpgradeFinish listener) {
        this.mContext = context;
        this.camId = camId;
        this.onUpgradeFinishListener = listener;
        this.realm = Realm.getDefaultInstance();
        init();
    }

    private void init() {
        this.cameraInfo = initCameraInfoData();
        // A missing record or a non-positive firmware or config version is treated as bad data and
        // shuts everything down.
        if (cameraInfo != null && cameraInfo.getFirmware_version() > 0 && cameraInfo.getConfig_version() > 0) {
            if (firmwareUpgradeParser.canUpdateFW(cameraInfo.getClientModelID(), String.valueOf(cameraInfo.getFirmware_version()))) {
                showAskFWUpgradeDialog();
            } else {
                Log.e(_TAG, "don't need todo upgrade");
                stopAllTask();
            }
        } else {
            Log.e(_TAG, "cameraInfo's data error");
            stopAllTask();
        }
    }

    private CameraInfo initCameraInfoData() {
        // Returns null when no record matches camId, which init checks.
        return realm.where(CameraInfo.class).equalTo("camId", camId).findFirst();
    }

    private void showAskFWUpgradeDialog() {
        String msg = mContext.getResources().getString(R.string.lvideo_for_gen_fm_need_upgrade) +
                " v." + firmwareUpgradeParser.getNewFWVersion(cameraInfo.getClientModelID()) + " " +
                mContext.getResources().getString(R.string.lvideo_for_gen_upgrade_msg);
        new AlertCustomDialog(mContext)
                .setTitle(R.string.firmware_upgrade)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (d, w) -> {
                    // With no saved account, an empty account or a null password this only logs;
                    // no request is sent and no progress dialog appears. An empty password still
                    // passes.
                    if (cameraInfo.getSave_account() == null ||
                            cameraInfo.getSave_account().equals("") ||
                            cameraInfo.getSave_password() == null) {
                        Log.e(_TAG, "show input admin/pw dialog");
                    } else {
                        // send upgrade firmware
                        Log.e(_TAG, "call sendUpgradeFWRequest");
                        sendUpgradeFWRequest(cameraInfo.getCamId());
                    }
                })
                .setNegativeButton(R.string.cancel, (d, w) -> {
                    stopAllTask();
                })
                .overrideCustomCancelListener(dialog -> {
                    stopAllTask();
                    dialog.dismiss();
                })
                .create().show();
    }

    private void sendUpgradeFWRequest(String camId) {
        // The listener is bound and the progress dialog shown before the request goes out, so the
        // first status reply has a receiver.
        run_6038_thread();
        mCompositeDisposable.add(Observable.create(emitter -> {
            DatagramSocket udpSocket = new DatagramSocket();
            // Realm instances are confined to the thread that opened them, so the io-thread work
            // opens and closes its own rather than using the field.
            Realm mRealm = Realm.getDefaultInstance();
            CameraInfo cameraInfo = mRealm.where(CameraInfo.class).equalTo("camId", camId).findFirst();
            if (cameraInfo != null) {
                // The SFTP server string is passed through AESUtils.encryptDecryptString before
                // being packed; the other SFTP fields go in as the parser returns them.
                byte[] bbb = FWUpgradeRequestDataFactory.generateSFTPUpgradeFWRequest(cameraInfo.getCamId(),
                        cameraInfo.getSave_account(),
                        cameraInfo.getSave_password(),
                        AESUtils.encryptDecryptString(firmwareUpgradeParser.getSFTPServer(cameraInfo.getClientModelID())),
                        firmwareUpgradeParser.getSFTPUser(cameraInfo.getClientModelID()),
                        firmwareUpgradeParser.getSFTPPassword(cameraInfo.getClientModelID()),
                        firmwareUpgradeParser.getSFTPFileName(cameraInfo.getClientModelID()));

                // The request goes to the local host on port 6037, while replies are read on port
                // 6038.
                DatagramPacket dpSend = new DatagramPacket(bbb, bbb.length, InetAddress.getLocalHost(), 6037);
                udpSocket.send(dpSend);

            }
            udpSocket.close();
            mRealm.close();
            // One value is emitted whether or not a record was found, so subscribers cannot tell
            // if anything was sent.
            emitter.onNext(1);
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> Log.e(_TAG, "tlv onNext()"),
                        e -> {
                            // Setting end lets the listener loop exit at its next timeout; the
                            // progress handler is not touched here.
                            end = true;
                            Log.e(_TAG, "tlv error:" + e.toString());
                        },
                        () -> Log.e(_TAG, "sendUpgradeFWRequest complete")));
    }

    private void showProgressDialog() {
        progressDialog = new ProgressCustomDialog(mContext);
        progressDialog.setTitle(mContext.getResources().getString(R.string.admin_upgrade));
        progressDialog.setMessage(mContext.getResources().getString(R.string.upgrade_in_progress_please_do_not_close));
        progressDialog.show();
        // Posts the first tick at once; later ticks come from the handler itself.
        mProgressHandler.sendEmptyMessage(0);
    }

    private void run_6038_thread() {
        showProgressDialog();
        new Thread() {
            @Override
            public void run() {
                DatagramSocket udpSocket = null;
                try {
                    // Created unbound so address reuse can be enabled before bind, which the
                    // option requires.
                    udpSocket = new DatagramSocket(null);
                    udpSocket.setReuseAddress(true);
                    udpSocket.setBroadcast(false);
                    udpSocket.bind(new InetSocketAddress(6038));
                    // 1514 bytes per datagram; a longer one is truncated by receive.
                    byte[] buf = new byte[1514];
                    DatagramPacket dp = new DatagramPacket(buf, buf.length);
                    // A 100 ms timeout makes receive throw a SocketTimeoutException, an
                    // InterruptedIOException, so the loop rechecks end at least that often.
                    udpSocket.setSoTimeout(100);

                    while (!end) {
                        try {
                            udpSocket.receive(dp);
                            int received = dp.getLength();
                            // Needs at least six bytes, since index 5 holds the sequence number
                            // and records start at 6.
                            if (received < 6) {
                                continue;
                            }
                            int sequenceNo = Utility.toUnsigned(buf[5]);
                            if (sequenceNo == 26 || sequenceNo == 27) {
                                // Copies the bytes because buf is reused by the next receive while
                                // showupgrade reads the data.
                                showupgrade(Arrays.copyOf(buf, received));
                            }
                        } catch (InterruptedIOException ignored) {
                        }
                    }
                } catch (Exception e) {
                } finally {
                    // Any other exception ends the loop silently; the socket is closed either way.
                    if (udpSocket != null) udpSocket.close();
                }
            }
        }.start();
    }

    private void showupgrade(byte[] data) {
        // Payload length is big-endian in bytes 2 and 3, capped by the received size, so a claimed
        // length past the datagram cannot index beyond it.
        int datalen = ((data[2] & 0xff) << 8) + (data[3] & 0xff);
        int limit = Math.min(datalen, data.length);
        for (int i = 6; i < limit; ) {
            // Each record is type, length, value; the value byte at i + 2 must lie inside the
            // limit.
            if (i + 2 >= limit) {
                break;
            }
            byte type = data[i];
            switch (type) {
                case 9:    //Response Code
                    upgrade_responseCode = data[i + 2] & 0xff;
                    Log.i(_TAG, "upgrade_responseCode == " + upgrade_responseCode);
                    break;
                case 10:    //Failed Reason
                    upgrade_failedReason = data[i + 2] & 0xff;
                    Log.i(_TAG, "upgrade_failedReason == " + upgrade_failedReason);
                    break;
                case 30:    //upragde status
                    // The first status record: 0 is kept, any other value becomes 5 (failed), and
                    // failedReason is set to 1 so every later status record takes the else branch.
                    if (-1 == upgrade_failedReason) {
                        status = data[i + 2] & 0xff;
                        if (status == 0) {
                        } else {
                            status = 5;
                        }
                        upgrade_failedReason = 1;
                    } else {
                        // A status after a failed reason or an earlier status keeps the raw code
                        // and makes the handler end the session.
                        percentage = -1;
                        status = data[i + 2] & 0xff;
                    }
                    Log.i(_TAG, "upgrade_status == " + status);
                    break;
                case 31:    //upragde percentage
                    percentage = data[i + 2] & 0xff;
                    Log.i(_TAG, "percentage == " + percentage);
                    break;
            }
            // Skips the value by its length byte, e.g. length bytes 0x00 0x0B give limit 11; a
            // record at 6 of [31, 1, 50] sets percentage 50 and moves i to 9, and since 9 + 2 is
            // not below 11 the loop stops.
            i += Utility.toUnsigned(data[i + 1]) + 2;
        }
        Log.i(_TAG, "upgrade status = " + status);
    }

    private void showRebootDialog() {
        new AlertCustomDialog(mContext)
                .setTitle(R.string.warning)
                .setMessage(R.string.admin_reboot)
                .setPositiveButton(R.string.ok, (di, i) -> {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (mProgressHandler != null) {
                        mProgressHandler.removeCallbacksAndMessages(null);
                    }
                    // Stops the listener thread in case it is still running.
                    end = true;
                    // The only place the finish callback fires, after the user acknowledges the
                    // reboot prompt.
                    if (onUpgradeFinishListener != null) onUpgradeFinishListener.upgradeFinish();
                })
                .setCancelButtonGone()
                .create().show();
    }

    /**
     * Also called from init and from the cancel paths of the first dialog; safe to call before any
     * dialog or thread exists since each part is checked or a no-op.
     */
    public void stopAllTask() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (mProgressHandler != null) {
            mProgressHandler.removeCallbacksAndMessages(null);
        }
        if (mCompositeDisposable != null) {
            // clear disposes the pending send if it has not run yet, so no request leaves after a
            // stop.
            mCompositeDisposable.clear();
        }
        // The listener thread notices this within its 100 ms receive timeout and closes its
        // socket.
        end = true;
    }
}
