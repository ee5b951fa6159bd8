/*
 * Runs a Z-Wave firmware upgrade for one node through a camera reached over UDP on the local host,
 * leading the user through confirm, progress and result dialogs. The constructor looks up the
 * CameraInfo for camId and, when one is found, asks for confirmation. OK sends one upgrade request
 * on an io thread; a zero response code starts a plain thread that polls the status, and a
 * progress dialog is shown. The polling thread reports to mProgressHandler on the main thread
 * through the shared percentage field and message codes 1 (progress) and 2 (failure, reason in
 * arg1). The shared end flag stops polling, and stopAllTask sets it while closing dialogs and
 * dropping queued messages.
 */
package com.cydenex.utility.ZwaveOTAUpdate;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cydenex.GSSc.TLV;
import com.cydenex.GSSc.TLVArray;
import com.cydenex.ZwaveApi.ZwaveRequestDataFactory;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.CameraFailReasonParseData;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.Dialog.ProgressCustomDialog;
import com.cydenex.utility.FailCodeConverter;
import com.cydenex.viewmodel.models.CameraInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;

public class ZwaveOTAUpdateHelper {
    private final String _TAG = ZwaveOTAUpdateHelper.class.getSimpleName();
    private DatagramSocket socket;
    private Context mContext;
    private String camId;
    private int nodeId;
    private ZwaveOTAUpdateData otaUpdateData;
    private Realm realm;
    private onUpgradeFinish callBack;
    private CameraInfo cameraInfo;
    private ProgressCustomDialog progressDialog;
    /**
     * Set by the handler, by the request error path and by stopAllTask; the polling loop checks it
     * before each status request.
     */
    private boolean end = false;
    /**
     * Written by the polling thread just before it posts message 1 and read by the handler on the
     * main thread.
     */
    private int percentage;
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    public interface onUpgradeFinish {
        void upgradeFinish();
    }

    /**
     * mProgressHandler is created during construction with the current thread's Looper, so the
     * helper must be built on a thread that has one, in practice the main thread that also shows
     * the dialogs.
     */
    public ZwaveOTAUpdateHelper(Context context, String camId, int nodeId, ZwaveOTAUpdateData otaUpdateData, onUpgradeFinish callBack) {
        mContext = context;
        this.camId = camId;
        this.nodeId = nodeId;
        this.otaUpdateData = otaUpdateData;
        // Runs before init, which reads the version from otaUpdateData, so that field is not null
        // there.
        createFakeData();
        this.callBack = callBack;
        realm = Realm.getDefaultInstance();
        init();
    }

    // Falls back to placeholder upgrade data when none was supplied
    private void createFakeData() {
        if (otaUpdateData == null) {
            Log.d("DevTest", "createFakeData: otaUpdateData is null, so create a fake data");
            otaUpdateData = new ZwaveOTAUpdateData();
            otaUpdateData.setVersion("2.0.1");
            otaUpdateData.setSftpServer("sftp.example/fwupgrade");
            otaUpdateData.setSftpUser("YOUR_SFTP_USER");
            otaUpdateData.setSftpPassword("YOUR_SFTP_PASSWORD");
            otaUpdateData.setSftpFwFilename("Switch_EU_604.otz");
        }
    }

    private void init() {
        // Without a CameraInfo for camId, no dialog is shown and the helper ends at once through
        // stopAllTask.
        cameraInfo = realm.where(CameraInfo.class).equalTo("camId", camId).findFirst();

        if (cameraInfo != null) {
            showAskFWUpgradeDialog();
        } else {
            Log.e(_TAG, "cameraInfo's data error, because it is null");
            stopAllTask();
        }
    }

    private void showAskFWUpgradeDialog() {
        String message = mContext.getResources().getString(R.string.device_ota_update_ask_message);
        // Every occurrence of xxx in the localized message is replaced by the offered version.
        message = message.replace("xxx", otaUpdateData.getVersion());

        AlertCustomDialog dialog = new AlertCustomDialog(mContext)
                .setTitle(R.string.device_ota_update_ask_title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog1, which) -> {
                    // With no saved account, an empty one or a null password, OK sends no request
                    // and nothing further happens.
                    if (cameraInfo.getSave_account() != null && !cameraInfo.getSave_account().equals("") && cameraInfo.getSave_password() != null) {
                        Log.e(_TAG, "call sendUpgradeFWRequest");
                        sendUpgradeFWRequest(cameraInfo.getCamId());
                    }
                })
                .setNegativeButton(R.string.cancel, (dialog1, which) -> {
                    stopAllTask();
                })
                .overrideCustomCancelListener(dialog1 -> {
                    stopAllTask();
                    dialog1.dismiss();
                });
        dialog.create().show();
    }

    private void sendUpgradeFWRequest(String camId) {
        mCompositeDisposable.add(Observable.create((ObservableEmitter<Object> emitter) -> {
            // Realm objects belong to the thread that read them, so this io thread opens its own
            // Realm and queries the CameraInfo again instead of using the field.
            DatagramSocket socket = new DatagramSocket();
            Realm realm = Realm.getDefaultInstance();
            CameraInfo cameraInfo = realm.where(CameraInfo.class).equalTo("camId", camId).findFirst();
            byte[] sendData;
            if (cameraInfo != null) {
                sendData = ZwaveRequestDataFactory.setOTAUpgradeRequest(cameraInfo.getCamId(), cameraInfo.getSave_account(), cameraInfo.getSave_password(), nodeId, otaUpdateData);
                // One request and one reply of up to 512 bytes; no receive timeout is set on this
                // socket, so the call waits for the reply.
                DatagramPacket requestPacket = new DatagramPacket(sendData, sendData.length, InetAddress.getLocalHost(), 6037);
                socket.send(requestPacket);
                byte[] responseData = new byte[512];
                DatagramPacket resonsePacket = new DatagramPacket(responseData, responseData.length);
                socket.receive(resonsePacket);
                CameraFailReasonParseData cameraFailReasonParseData = new CameraFailReasonParseData(responseData);
                emitter.onNext(cameraFailReasonParseData);
            }
            socket.close();
            realm.close();
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            Log.e(_TAG, "sendUpgradeFWRequest onNext()");
            CameraFailReasonParseData cameraFailReasonParseData = (CameraFailReasonParseData) result;
            if (cameraFailReasonParseData.responseCode == 0) {
                // Polling starts before the progress dialog exists, but the handler runs its
                // messages on the main thread only after this callback returns, and by then
                // progressDialog is set.
                startGetStatusTask();
                showProgressDialog();
            } else {
                // A non-zero code without a fail code shows nothing and leaves the helper idle.
                if (cameraFailReasonParseData.hasFailCode) {
                    AlertCustomDialog dialog = new AlertCustomDialog(mContext)
                            .setTitle(R.string.warning)
                            .setMessage(FailCodeConverter.toString(mContext.getResources(), cameraFailReasonParseData.failReason))
                            .setPositiveButton(R.string.ok, (dialog1, which) -> stopAllTask());
                    dialog.create().show();
                }
            }
        }, error -> {
            // Errors from creating or using the socket only stop any polling and are logged; the
            // user sees no dialog.
            end = true;
            Log.e(_TAG, "tlv error:" + error.toString());
        }, () -> {
            Log.e(_TAG, "sendUpgradeFWRequest complete");
        }));
    }

    /**
     * Polls the upgrade status about every 3 seconds on a plain thread. The loop stops when end is
     * set, when a non-zero response code is received or when a reply does not come.
     */
    private void startGetStatusTask() {
        new Thread(() -> {
            try {
                socket = new DatagramSocket();
                // With a 10 second receive timeout, a device that stopped replying ends the polling
                // below and is reported as a lost connection (fail reason 7).
                socket.setSoTimeout(10000);
            } catch (SocketException e) {
                e.printStackTrace();
            }

            if (socket != null) {
                Realm realm = Realm.getDefaultInstance();
                CameraInfo cameraInfo = realm.where(CameraInfo.class).equalTo("camId", camId).findFirst();

                // The credentials are copied into locals once, so every request in the loop reuses
                // them; this local camId shadows the field.
                String camId = cameraInfo.getCamId();
                String account = cameraInfo.getSave_account();
                String password = cameraInfo.getSave_password();
                while (!end) {
                    byte[] sendData = ZwaveRequestDataFactory.getOTAUpgradeStatus(camId, account, password);
                    byte[] receiveData = new byte[512];
                    try {
                        DatagramPacket requestPacket = new DatagramPacket(sendData, sendData.length, InetAddress.getLocalHost(), 6037);
                        socket.send(requestPacket);

                        DatagramPacket responsePacket = new DatagramPacket(receiveData, receiveData.length);
                        socket.receive(responsePacket);
                        CameraFailReasonParseData cameraFailReasonParseData = new CameraFailReasonParseData(receiveData);
                        if (cameraFailReasonParseData.responseCode == 0) {
                            // success, check zwave ota update status
                            for (TLV tlv : cameraFailReasonParseData.GSScMessage.getTlvs()) {
                                // nested TLV array that carries the upgrade progress
                                if (tlv.getType() == 249) {
                                    TLVArray tlvArray = new TLVArray(tlv.getBuffer(), TLV.VERSION.TWO);
                                    for (TLV innerTLV : tlvArray) {
                                        // Only the first inner entry of type 292 with at least 4
                                        // bytes is read, and its first four bytes form a
                                        // big-endian int, so bytes 00 00 00 2A give 42 percent.
                                        if (innerTLV.getType() == 292 &&
                                                innerTLV.getLength() >= 4) {
                                            ByteBuffer byteBuffer = ByteBuffer.wrap(innerTLV.getBuffer());
                                            percentage = byteBuffer.getInt();
                                            if (mProgressHandler != null) {
                                                mProgressHandler.sendEmptyMessage(1);
                                            }
                                            break;
                                        }
                                    }
                                    // Only the first type-249 entry in the reply is examined.
                                    break;
                                }
                            }
                            // The 3 second pause follows only a successful reply, so a reply with
                            // no progress entry posts nothing and still waits before the next
                            // request.
                            Thread.sleep(3000);
                        } else {
                            // A non-zero response code ends polling and hands its fail reason to
                            // the handler as message 2.
                            Message failMessage = new Message();
                            failMessage.what = 2;
                            failMessage.arg1 = cameraFailReasonParseData.failReason;
                            if (mProgressHandler != null) {
                                mProgressHandler.sendMessage(failMessage);
                            }
                            break;
                        }
                    } catch (SocketTimeoutException e) {
                        mProgressHandler.sendMessage(mProgressHandler.obtainMessage(2, 7, 0));
                        break;
                    } catch (IOException | InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                socket.close();
                realm.close();
            }
        }).start();
    }

    private void showProgressDialog() {
        progressDialog = new ProgressCustomDialog(mContext);
        progressDialog.setTitle(mContext.getResources().getString(R.string.device_ota_update));
        progressDialog.setMessage(mContext.getResources().getString(R.string.zwave_firmware_upgrading));
        progressDialog.show();

        // Message 0 matches no case in mProgressHandler, so it has no effect there.
        mProgressHandler.sendEmptyMessage(0);
    }

    private Handler mProgressHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Code 1 means the polling thread has written a new percentage; code 2 carries a fail
            // reason in arg1.
            switch (msg.what) {
                case 1:
                    Log.d("DevTest", "handleMessage percentage:" + percentage + ", isZeroTimes:"+isZeroTimes);
                    // The stall check runs before the 100 percent check: eleven zero reports in a
                    // row bring isZeroTimes to 11, and the twelfth report of any value then fails
                    // the upgrade, a little over half a minute at one report about every 3
                    // seconds. A non-zero value below 100 resets the count.
                    if (isZeroTimes > 10) {
                        end = true;
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();

                        showUpdateFailedDialog();
                    } else if (percentage >= 100) {
                        // Setting end stops the polling loop at its next check; the caller's
                        // callback runs only once the user confirms the finish dialog.
                        end = true;
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();

                        showUpdateFinishDialog();
                    } else {
                        if (percentage == 0)
                            isZeroTimes++;
                        else
                            isZeroTimes = 0;

                        progressDialog.updateProgress(percentage);
                    }
                    break;
                case 2:
                    // Reasons come from a status reply's fail code or from the receive timeout;
                    // any progress dialog stays open until OK calls stopAllTask.
                    end = true;
                    AlertCustomDialog dialog = new AlertCustomDialog(mContext)
                            .setTitle(R.string.warning)
                            .setMessage(FailCodeConverter.toString(mContext.getResources(), msg.arg1))
                            .setPositiveButton(R.string.ok, (dialog1, which) -> stopAllTask());
                    dialog.create().show();
                    break;
            }
        }
    };

    /**
     * Counts consecutive zero-percent reports; only the handler reads and writes it, on the main
     * thread.
     */
    private int isZeroTimes = 0;
    private void showUpdateFinishDialog() {
        AlertCustomDialog dialog = new AlertCustomDialog(mContext)
                .setTitle(R.string.admin_finished)
                .setMessage(R.string.device_ota_update_finish_message)
                .setPositiveButton(R.string.ok, (dialog1, which) -> {
                   // Polling has already been stopped through end, so only the caller is told
                   // here.
                   if (callBack != null)
                       callBack.upgradeFinish();
                });
        dialog.create().show();
    }

    private void showUpdateFailedDialog() {
        AlertCustomDialog dialog = new AlertCustomDialog(mContext)
                .setTitle(R.string.failed)
                .setMessage(R.string.device_ota_update_failed_message)
                .setPositiveButton(R.string.ok, (dialog1, which) -> {
                    stopAllTask();
                });
        dialog.create().show();
    }

    /**
     * Callable from outside as well as from the dialogs, and each step tolerates being repeated.
     * end stops the polling loop only at its next check, which can come after a receive of up to
     * 10 seconds or a 3 second pause.
     */
    public void stopAllTask() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

        if (mProgressHandler != null)
            mProgressHandler.removeCallbacksAndMessages(null);

        if (mCompositeDisposable != null)
            mCompositeDisposable.clear();

        end = true;
    }
}
