/*
 * Looks up a camera record by camId in Realm and, if it exists, asks the user to confirm a Z-Wave
 * firmware upgrade. On confirmation it shows a progress dialog, starts a receiver thread on UDP
 * 6038, and sends a request built by FWUpgradeRequestDataFactory to local port 6037 on an io
 * thread. The receiver parses 0x1A/0x1B replies as TLV entries into the status and percentage
 * fields. A main-thread Handler polls those fields every 800 ms and ends on status 4 (reboot
 * prompt, then the finish callback), on an error status, or when percentage is -1. The shared end
 * flag stops the receiver, and stopAllTask tears down the dialog, the handler and any pending Rx
 * work.
 */
package com.cydenex.utility.ZwaveFirmwareUpgrade;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cydenex.CameraUpgradeApi.FWUpgradeRequestDataFactory;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.Dialog.ProgressCustomDialog;
import com.cydenex.utility.Utility;
import com.cydenex.viewmodel.models.CameraInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class ZwaveDeviceFWUpgradeHelper {
    private final String _TAG = "DeviceFWUpgradeHelper";
    private onUpgradeFinish onUpgradeFinishListener;

    private CameraInfo cameraInfo;
    private ProgressCustomDialog progressDialog;

    /**
     * Read by the receiver thread once per loop, which is at least every 100 ms because of the
     * socket timeout. It is set by an Rx error, stopAllTask, the reboot dialog's OK, and a
     * percentage of -1.
     */
    private boolean end = false;
    /**
     * The handler maps 1–3 to in progress and 4 to finished; 5–10, 224 and 225 each pick an error
     * title. 0, the initial value, matches no branch and only keeps polling.
     */
    private int status;
    private int percentage;
    private int upgrade_responseCode;
    /**
     * -1 means neither a 0x0A entry nor a 0x1E entry has been seen yet; showupgrade uses it to
     * tell the first 0x1E entry from later ones.
     */
    private int upgrade_failedReason = -1;

    private String camId;
    private Context mContext;
    private Realm realm;
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public ZwaveDeviceFWUpgradeHelper(Context context, String camId, onUpgradeFinish onUpgradeFinishListener) {
        this.mContext = context;
        this.camId = camId;
        this.onUpgradeFinishListener = onUpgradeFinishListener;
        this.realm = Realm.getDefaultInstance();

        init();
    }

    private void init() {
        // When no record matches, stopAllTask runs before any dialog, thread or socket exists,
        // which works because each of its steps is guarded by a null check.
        cameraInfo = realm.where(CameraInfo.class).equalTo("camId", camId).findFirst();
        if (cameraInfo != null) {
            // 跳出詢問是否要升級 觸發 Camera 升級 request
            showAskFWUpgradeDialog();
        } else {
            Log.e(_TAG, "cameraInfo's data error");
            stopAllTask();
        }

    }

    private void showAskFWUpgradeDialog() {
        new AlertCustomDialog(mContext)
                .setTitle(R.string.gateway_zwave_firmware_upgrade_needed)
                .setMessage(R.string.gateway_zwave_firmware_upgrade_msg)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    //觸發 Camera 升級 request

                    if (cameraInfo.getSave_account() == null
                            || cameraInfo.getSave_account().equals("")) {

                    } else if (cameraInfo.getSave_password() == null) {

                    } else {
                        // Reached only when the stored account is non-empty and the password
                        // non-null; in the other cases the click starts neither the receiver nor
                        // the request.
                        Log.e(_TAG, "call sendUpgradeFWRequest");
                        sendUpgradeFWRequest(cameraInfo.getCamId());
                    }
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    stopAllTask();
                })
                .overrideCustomCancelListener((dialog -> {
                    stopAllTask();
                    dialog.dismiss();
                }))
                .create().show();

    }

    //Send UpgradeFWRequest
    private void sendUpgradeFWRequest(String camId) {
        //Open port 6038
        run_6038_thread();

        /**
         * Use Rxjava to put the command into the socket.
         */
        mCompositeDisposable.add(Observable.create((ObservableEmitter<Integer> e) -> {
            // Runs on Schedulers.io(). run_6038_thread has already been started and the progress
            // dialog shown before this work is subscribed.
            DatagramSocket ds = new DatagramSocket();
            // 要用 new realm 因為 interface 中已是不同條 thread ，
            // 沒有權限 access 此 thread memory。
            Realm tempRealm = Realm.getDefaultInstance();
            CameraInfo cameraInfo = tempRealm.
                    where(CameraInfo.class)
                    .equalTo("camId", camId)
                    .findFirst();

            // If the record is gone by now, nothing is sent but onNext and onComplete still fire.
            // The handler then keeps polling with status 0 and updating progress to 0.
            if (cameraInfo != null) {
                byte[] cmdMsg = FWUpgradeRequestDataFactory
                        .generateZwaveFirmwareUpgradeRequest(
                                cameraInfo.getCamId(),
                                cameraInfo.getSave_account(),
                                cameraInfo.getSave_password()
                        );
                // The request goes to port 6037 at the address InetAddress.getLocalHost() returns;
                // the replies are expected on 6038.
                DatagramPacket cmdPacket = new DatagramPacket(
                        cmdMsg,
                        cmdMsg.length,
                        InetAddress.getLocalHost(),
                        6037
                );
                ds.send(cmdPacket);
            }

            ds.close();
            tempRealm.close();
            e.onNext(1);
            e.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        e -> {
                            Log.e(_TAG, "tlv onNext()");
                        },
                        error -> {
                            // Any exception in the send block, including failing to open the
                            // socket, ends up here. Setting end makes the 6038 receiver exit
                            // within about one timeout.
                            end = true;
                            Log.e(_TAG, "tlv error:" + error.toString());
                        },
                        () -> {
                            Log.e(_TAG, "sendUpgradeFWRequest complete");
                        }
                ));
    }


    private void showProgressDialog() {
        progressDialog = new ProgressCustomDialog(mContext);
        progressDialog.setTitle(mContext.getResources().getString(R.string.gateway_zwave_firmware_upgrade));
        progressDialog.setMessage(mContext.getResources().getString(R.string.zwave_firmware_upgrading));
        progressDialog.show();

        // The first poll runs right away, and the handler then reposts itself.
        mProgressHandler.sendEmptyMessage(0);
    }

    private void run_6038_thread() {

        showProgressDialog();

        Thread thread = new Thread() {
            @SuppressWarnings("StatementWithEmptyBody")
            @Override
            public void run() {
                DatagramSocket socket = null;
                try {
                    // The socket is created unbound so that address reuse can be set before bind;
                    // the option has no effect once a socket is already bound.
                    socket = new DatagramSocket(null);
                    socket.setReuseAddress(true);
                    socket.setBroadcast(false);
                    socket.bind(new InetSocketAddress(6038));

                    byte b[] = new byte[1514];
                    DatagramPacket dp = new DatagramPacket(b, b.length);
                    // A timeout surfaces as InterruptedIOException, which the inner catch
                    // swallows. Any other error leaves the loop through the outer catch, and
                    // finally closes the socket.
                    socket.setSoTimeout(100);//receive 設 timeout 100ms，讓 loop 可以檢查 end
                    while (true) {
                        if (end) break;

                        try {
                            socket.receive(dp);

                            int msgType = Utility.toUnsigned(b[5]);

                            // Packets of any other type are ignored.
                            if (msgType == 0x1A || msgType == 0x1B) {
                                showupgrade(b);
                            }

                        } catch (InterruptedIOException e) {
                            // keep loop
                        }
                    }
                } catch (Exception e) {

                } finally {
                    if (socket != null) {
                        socket.close();
                    }
                }
            }
        };

        thread.start();
    }

    private void showupgrade(byte b[]) {
        int p = 0;
        // The length comes from bytes 2–3 in big-endian order and is capped at the buffer size.
        // For example, bytes 0x00 and 0x20 give 32, and 0xFF 0xFF would be capped to 1514.
        int wholeSize = Math.min(((b[2] & 0xff) << 8) + (b[3] & 0xff), b.length);
        int type;
        int value;

        // status and percentage are written on the receiver thread and read by the handler on the
        // main thread without synchronization. Only a 0x1E entry changes status, so a packet
        // without one cannot hide a final status from the handler.

        p = 6;

        // TLV: type, length, value
        while (p + 2 < wholeSize) {
            // Entries start at offset 6, and only the first value byte of each entry is read. The
            // loop condition keeps index p+2 inside wholeSize. The types checked are all below
            // 0x80, so the signed byte compares correctly.
            type = b[p];
            value = b[p + 2] & 0xff;

            switch (type) {
                case 0x09:
                    upgrade_responseCode = value;
                    Log.i(_TAG, "upgrade_responseCode == " + upgrade_responseCode);
                    break;

                case 0x0A:
                    upgrade_failedReason = value;
                    Log.i(_TAG, "upgrade_failedReason == " + upgrade_failedReason);
                    break;

                case 0x1E:
                    // The first 0x1E entry with no earlier 0x0A keeps a value of 0 and turns any
                    // nonzero value into 5. For example, value 3 becomes status 5, and the handler
                    // then shows the failed title. Setting the reason to 1 sends every later 0x1E
                    // entry to the else branch.
                    if (-1 == upgrade_failedReason) {
                        status = value;
                        if (0 != status) {
                            status = 5;
                        }
                        upgrade_failedReason = 1;
                    } else {
                        // A percentage of -1 makes the next handler run stop the receiver, close
                        // the progress dialog and show the warning dialog.
                        percentage = -1;
                        status = value;
                    }
                    Log.i(_TAG, "upgrade_status == " + status);
                    break;

                case 0x1F:
                    percentage = value;
                    Log.i(_TAG, "percentage == " + percentage);
                    break;
            }

            // Each step moves past the type byte, the length byte and length value bytes. For
            // example, a 0x1F entry of length 1 at p=6 moves p to 9, and a length of 0 still
            // advances by 2, so the loop always ends.
            p += Utility.toUnsigned(b[p + 1]) + 2;
        }

        Log.i(_TAG, "upgrade status = " + status);

    }

    private Handler mProgressHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            String language = mContext.getResources().getConfiguration().locale.getLanguage();
            boolean isJapanese = language.contains("ja");
            // The branches run in the order listed, and the percentage check below runs after any
            // of them except status 4.
            if (1 == status || 2 == status || 3 == status) {
                progressDialog.setMessage(mContext.getResources().getString(R.string.zwave_firmware_upgrading));
            } else if (4 == status) {
                Log.i(_TAG, "upgrade_syn in upgrade finished");

                progressDialog.updateProgress(100);
                progressDialog.setFinishButtonVisiable();
                progressDialog.dismiss();
                showRebootDialog();

                // The return skips the percentage check, so nothing is reposted and polling stops
                // here.
                mProgressHandler.removeCallbacksAndMessages(null);
                return;
            } else if (225 == status) {

                progressDialog
                        .setTitle(mContext.getResources().getString(R.string.admin_timeout_error));
                progressDialog.setFinishButtonVisiable();

                // Clearing callbacks in the error branches does not end polling by itself.
                // Execution falls through to the percentage check, which reposts at 441 unless
                // percentage is -1.
                mProgressHandler.removeCallbacksAndMessages(null);
            } else if (5 == status) {
                progressDialog
                        .setTitle(mContext.getResources().getString(R.string.admin_failed));
                progressDialog.setFinishButtonVisiable();

                mProgressHandler.removeCallbacksAndMessages(null);
            } else if (6 == status) {
                progressDialog
                        .setTitle(mContext.getResources().getString(R.string.admin_fileError));
                progressDialog.setFinishButtonVisiable();

                mProgressHandler.removeCallbacksAndMessages(null);
            } else if (7 == status) {
                progressDialog
                        .setTitle(mContext.getResources().getString(R.string.admin_modelError));
                progressDialog.setFinishButtonVisiable();

                mProgressHandler.removeCallbacksAndMessages(null);
            } else if (8 == status) {
                progressDialog
                        .setTitle(mContext.getResources().getString(R.string.admin_flashError));
                progressDialog.setFinishButtonVisiable();

                mProgressHandler.removeCallbacksAndMessages(null);
            } else if (9 == status) {
                progressDialog
                        .setTitle(mContext.getResources().getString(R.string.admin_downloadError));
                progressDialog.setFinishButtonVisiable();

                mProgressHandler.removeCallbacksAndMessages(null);
            } else if (10 == status) {
                progressDialog
                        .setTitle(mContext.getResources().getString(R.string.admin_memoryError));
                progressDialog.setFinishButtonVisiable();

                mProgressHandler.removeCallbacksAndMessages(null);
            } else if (224 == status) {
                progressDialog
                        .setTitle(mContext.getResources().getString(R.string.admin_unknown_error));
                progressDialog.setFinishButtonVisiable();
                mProgressHandler.removeCallbacksAndMessages(null);
            }

            if (-1 == percentage) {
                // Setting end stops the receiver thread; the handler's own messages are cleared on
                // the next line.
                end = true;

                if (null != mProgressHandler) {
                    mProgressHandler.removeCallbacksAndMessages(null);
                }
                progressDialog.dismiss();

                //當升級失敗，跳出提示視窗
                new AlertCustomDialog(mContext)
                        .setTitle(R.string.warning)
                        .setMessage(R.string.admin_upgrade_tip)
                        .setPositiveButton(R.string.ok, (dialog, which) -> {

                        })
                        .setCancelButtonGone()
                        .create().show();
            } else {
                progressDialog.updateProgress(percentage);
                // This repost keeps polling going until status 4 or percentage -1 is reached.
                mProgressHandler.sendEmptyMessageDelayed(0, 800);
            }
        }
    };

    private void showRebootDialog() {
        new AlertCustomDialog(mContext)
                .setTitle(R.string.warning)
                .setMessage(R.string.admin_reboot)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // The progress dialog was already dismissed on status 4; the check avoids a
                    // second dismiss.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (mProgressHandler != null) {
                        mProgressHandler.removeCallbacksAndMessages(null);
                    }
                    end = true;

                    // The callback is invoked from here alone, only after the user confirms the
                    // reboot notice.
                    if (onUpgradeFinishListener != null) {
                        onUpgradeFinishListener.upgradeFinish();
                    }
                })
                .setCancelButtonGone()
                .create().show();
    }

    public void stopAllTask() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (mProgressHandler != null) {
            mProgressHandler.removeCallbacksAndMessages(null);
        }
        if (mCompositeDisposable != null) {
            // clear disposes the pending send work but keeps the container usable.
            mCompositeDisposable.clear();
        }
        end = true;
    }

    /**
     * The callback is invoked only once the upgrade has reported status 4 and the user has pressed
     * OK on the reboot notice.
     */
    public interface onUpgradeFinish {
        void upgradeFinish();
    }
}
