/*
 * Runs an interactive camera firmware or configuration upgrade. On construction it loads the
 * camera's stored record, picks HTTP firmware, SFTP firmware or configuration upgrade from the
 * parser's URLs, and asks the user to confirm. If no admin credentials are stored, they are
 * checked against the camera and saved first. A UDP request then goes to port 6037 on the local
 * host, while a background thread listens on port 6038 and writes status and percentage into
 * shared fields. A main-thread handler polls those fields every 800 ms to drive the progress
 * dialog. stopAllTask ends every step: dialog, polling, Rx work and the listener loop.
 */
package com.cydenex.utility.AutoFirmwareUpgarde;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cydenex.CameraApi.CameraRequestDataFactory;
import com.cydenex.CameraUpgradeApi.FWUpgradeRequestDataFactory;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.AESUtils;
import com.cydenex.utility.AccountDialog;
import com.cydenex.utility.CameraFailReasonParseData;
import com.cydenex.utility.CameraUtils;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.Dialog.ProgressCustomDialog;
import com.cydenex.utility.MsgDialog;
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
import java.net.SocketException;

public class FirmwareUpgradeHelper {

    private final String _TAG = "FirmwareUpgradHelper";

    /**
     * Records which request the confirm dialog chose, so the credential check can send the same
     * request once the account is saved.
     */
    enum UpgradeType{
        FW_HTTP,
        FW_FTP,
        CONFIG
    }

    private ProgressCustomDialog progressDialog;
    private String camId;
    private Realm realm;
    private CameraInfo cameraInfo;
    private Context mContext;
    /**
     * Written by the port-6038 listener thread in showupgrade and read by mProgressHandler on the
     * main thread; they are the only channel between the two.
     */
    private int status, percentage;

    /**
     * The parser's strings mean "no upgrade of this kind" when they are empty or contain "NULL";
     * init tests for both forms.
     */
    private String fwUrl = "";
    private String configUrl = "";
    private String fwFTPUrl = "";

    private FirmwareUpgradeParser firmwareUpgradeParser = FirmwareUpgradeParser.getInstance();
    private onCallBack onUpgradeFinishListener;
    /**
     * Stop flag for the listener loop in run_6038_thread. The loop checks it after each 100 ms
     * receive timeout, so setting it ends the thread within about that time.
     */
    private boolean end = false;
    /**
     * -1 means no failure-reason record has been parsed yet. The type-30 branch of showupgrade
     * reads this field to decide how a status record is treated.
     */
    private int upgrade_failedReason = -1;
    private int upgrade_responseCode;

    /**
     * Holds the Rx requests so stopAllTask can dispose any that are still running.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    private UpgradeType upgradeType = UpgradeType.FW_HTTP;

    public interface onCallBack {
        void upgradeFinish();
        void pressCancel();
    }

    /**
     * Does its work during construction: init may show a dialog before the constructor returns, so
     * the context must be able to host dialogs.
     */
    public FirmwareUpgradeHelper(Context context,String camID, onCallBack listener){
        this.mContext = context;
        this.camId = camID;
        this.onUpgradeFinishListener = listener;

        realm = Realm.getDefaultInstance();

        init();
    }

    private void init(){

        // Uses the Realm opened in the constructor on the calling thread, so cameraInfo may only
        // be read on that thread.
        cameraInfo = realm.where(CameraInfo.class).equalTo("camId",camId).findFirst();

        // A missing record or a non-positive firmware or config version aborts before any URL
        // lookup; no dialog is shown and the listener is not told.
        if(cameraInfo == null || cameraInfo.getFirmware_version() <= 0 || cameraInfo.getConfig_version() <= 0){
            Log.e(_TAG,"cameraInfo's data error");
            stopAllTask();
            return;
        }

        fwUrl = firmwareUpgradeParser.getModelUrl(cameraInfo.getClientModelID(),String.valueOf(cameraInfo.getFirmware_version()));
        configUrl = firmwareUpgradeParser.getConfigUrl(cameraInfo.getClientModelID(),String.valueOf(cameraInfo.getConfig_version()));
        fwFTPUrl = firmwareUpgradeParser.getSFTPServer(cameraInfo.getClientModelID());

        // The order of checks decides the upgrade path. A forced SFTP upgrade comes first, then an
        // HTTP firmware URL, then an SFTP server, then a config URL. For example, firmware 40100
        // on a non-gateway model with an SFTP server gets FW_FTP even when an HTTP URL also
        // exists.
        if(checkNeedToDoFTPUpgrade(cameraInfo.getFirmware_version())){
            Log.e(_TAG,"Must FTP FW upgrade");
            upgradeType = UpgradeType.FW_FTP;
            // show dialog
            showAskFWUpgradeDialog(false);
        }else if((fwUrl.contains("NULL") || fwUrl.equals(""))){

            // Reached only when there is no HTTP firmware URL; an SFTP server alone is enough to
            // choose an SFTP firmware upgrade.
            if(fwFTPUrl.contains("NULL") || fwFTPUrl.equals("")){

                // Config upgrade is the last fallback and is offered only when both firmware paths
                // are unavailable.
                if(configUrl.contains("NULL") || configUrl.equals("")){ // don't have data

                    Log.e(_TAG,"don't need todo upgrade");
                    stopAllTask();

                }else{
                    upgradeType = UpgradeType.CONFIG;
                    // show dialog
                    showAskConfigUpgradeDialog();
                }

            }else{
                Log.e(_TAG,"FTP FW upgrade");
                upgradeType = UpgradeType.FW_FTP;
                // show dialog
                showAskFWUpgradeDialog(false);
            }

        }else{
            Log.e(_TAG,"HTTP FW upgrade");
            upgradeType = UpgradeType.FW_HTTP;
            // show dialog
            showAskFWUpgradeDialog(true);
        }

    }

    /**
     * Reads the version from cameraInfo rather than from the argument, and returns true only when
     * that version is below the threshold and an SFTP server is configured. Otherwise init falls
     * through to its normal URL order.
     */
    private boolean checkNeedToDoFTPUpgrade(int currentFWVersion){

        boolean needFTPUpgrade = false;
        // Gateway-capable models use the lower threshold. For example, version 40050 forces SFTP
        // on a non-gateway model (below 40126) but not on a gateway model (not below 40026).
        int checkVersion = 40126;

        if(CameraUtils.isSupportGateway(Integer.valueOf(cameraInfo.getModel_id()))){
            checkVersion = 40026;
        }

        if(cameraInfo.getFirmware_version() < checkVersion){

            if(!fwFTPUrl.contains("NULL") && !fwFTPUrl.equals("")){
                needFTPUpgrade = true;
            }

        }

        return needFTPUpgrade;
    }

    /**
     * Same flow as the firmware dialog, but it shows the new config version from the parser and
     * sends the config request.
     */
    private void showAskConfigUpgradeDialog(){

        AlertCustomDialog v = new AlertCustomDialog(mContext);
        v.setCancelable(false);

        v.setTitle(mContext.getResources().getString(R.string.lvideo_for_gen_config_need_upgrade) + " v." + firmwareUpgradeParser.getNewConfigVersion(cameraInfo.getClientModelID())+ " " + mContext.getResources().getString(R.string.lvideo_for_gen_upgrade_msg));
        v.setPositiveButton(R.string.ok, (dialog, which) -> {

            // A null or empty account, or a null password, counts as "no credentials", so the user
            // is prompted before any request is sent.
            if (cameraInfo.getSave_account() == null || cameraInfo.getSave_account().equals("")
                    || cameraInfo.getSave_password() == null) {
                doCheckAdminAccount();
                Log.e(_TAG, "show input admin/pw dialog");

            } else {
                Log.e(_TAG, "call sendUpgradeConfigRequest");
                sendUpgradeConfigRequest(cameraInfo.getCamId());
            }

        });
        // Cancel and a dismissal both stop everything and report pressCancel, so the caller hears
        // once whichever way the dialog closes.
        v.setNegativeButton(R.string.cancel, (dialog, which) -> {
            stopAllTask();
            onUpgradeFinishListener.pressCancel();
        });
        v.overrideCustomCancelListener(dialog -> {
            onUpgradeFinishListener.pressCancel();
            stopAllTask();
            dialog.dismiss();
        });
        v.create().show();
    }


    /**
     * Stops the upgrade and reports cancel before opening the help page in a browser. Its
     * signature matches a dialog click listener.
     */
    private void openConfigHelpPage(DialogInterface dialog, int which) {

        stopAllTask();
        onUpgradeFinishListener.pressCancel();

        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example/cgi/help/trouble/index.cgi?c=zoom&pk=10"));
        mContext.startActivity(i);

    }

    /**
     * The negative callback does nothing, so declining the prompt leaves the upgrade unstarted
     * with no callback to the listener.
     */
    private void doCheckAdminAccount() {

        AccountDialog accountDialog = new AccountDialog(mContext, new AccountDialog.Callback() {
            @Override
            public void onPositiveButton(String account, String password) {
                // Both values pass through AESUtils.encryptDecryptString before they are sent.
                // These transformed strings are what getOtherSettingsSupportinfo stores when the
                // camera accepts them.
                getOtherSettingsSupportinfo(camId, AESUtils.encryptDecryptString(account), AESUtils.encryptDecryptString(password));
            }

            @Override
            public void onNegativeButton() {

            }
        });

        accountDialog.createDialog().show();

    }

    /**
     * isHTTP is fixed when the dialog is built and passed through to sendUpgradeFWRequest. It is
     * true only for the HTTP-URL path in init.
     */
    private void showAskFWUpgradeDialog(boolean isHTTP){

        String msg = mContext.getResources().getString(R.string.lvideo_for_gen_fm_need_upgrade) + " v." + firmwareUpgradeParser.getNewFWVersion(cameraInfo.getClientModelID())+ " " + mContext.getResources().getString(R.string.lvideo_for_gen_upgrade_msg);

        AlertCustomDialog v = new AlertCustomDialog(mContext);
        v.setTitle(R.string.firmware_upgrade);
        v.setMessage(msg);
        v.setCancelable(false);
        v.setPositiveButton(R.string.ok, (dialog, which) -> {

            // Same credential test as the config dialog. When credentials are missing, the request
            // is sent later from getOtherSettingsSupportinfo using upgradeType.
            if (cameraInfo.getSave_account() == null || cameraInfo.getSave_account().equals("")
                    || cameraInfo.getSave_password() == null) {
                doCheckAdminAccount();
                Log.e(_TAG, "show input admin/pw dialog");

            } else {
                Log.e(_TAG, "call sendUpgradeFWRequest");
                sendUpgradeFWRequest(cameraInfo.getCamId(), isHTTP);
            }


        });
        v.setNegativeButton(R.string.cancel, (dialog, which) -> {
            stopAllTask();
            onUpgradeFinishListener.pressCancel();

        });
        v.overrideCustomCancelListener(dialog -> {
            onUpgradeFinishListener.pressCancel();
            stopAllTask();
            dialog.dismiss();

        });

        v.create().show();

    }


    private void openFirmwareHelpPage(DialogInterface dialog, int which) {

        stopAllTask();
        onUpgradeFinishListener.pressCancel();

        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example/download/file/autoFWUP.pdf"));
        mContext.startActivity(i);

    }

    /**
     * Sends the config upgrade as a single UDP datagram. It uses the same generator as HTTP
     * firmware but passes configUrl as the URL.
     */
    private void sendUpgradeConfigRequest(String camID) {

        // The progress dialog and the port-6038 listener start before the request goes out, so
        // status packets sent soon after are not lost.
        run_6038_thread();

        mCompositeDisposable.add(Observable.create(e -> {

            // A separate Realm is opened on the io thread because Realm instances and their
            // objects are confined to the thread that opened them. It is closed before the
            // emission.
            Realm realm = Realm.getDefaultInstance();
            CameraInfo cameraInfo = realm.where(CameraInfo.class)
                    .equalTo("camId", camID)
                    .findFirst();

            DatagramSocket client_socket = new DatagramSocket();

            // With no record nothing is sent, yet onNext and onComplete still fire, leaving the
            // progress dialog and listener running.
            if (cameraInfo != null) {
                byte[] request = FWUpgradeRequestDataFactory.generateUpgradeFWRequest(cameraInfo.getCamId(), cameraInfo.getSave_account(), cameraInfo.getSave_password(), configUrl);

                DatagramPacket sendDP = new DatagramPacket(request, request.length, InetAddress.getLocalHost(), 6037);
                client_socket.send(sendDP);
            }

            client_socket.close();
            realm.close();

            // The emitted value only signals that the send finished; the subscriber just logs it.
            e.onNext(1);
            e.onComplete();

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                                Log.e(_TAG, "tlv onNext()");
                            },
                        throwable -> {
                            // A send failure sets end so the listener thread exits instead of
                            // waiting on port 6038.
                            end = true;
                            Log.e(_TAG, "tlv error:" + throwable.toString());
                        },
                        () -> Log.e(_TAG, "sendUpgradeConfigRequest complete")));

    }


    /**
     * Verifies the entered credentials by sending a settings request and reading one reply. Only a
     * reply with responseCode 0 leads to saving the credentials and sending the upgrade.
     */
    private void getOtherSettingsSupportinfo(String currentCamId, String account, String password) {


        mCompositeDisposable.add(Observable.create(e -> {

            byte[] seed;
            byte[] data;
            // No timeout is set on this socket, so receive blocks the io thread until a reply
            // arrives or the socket is closed.
            DatagramSocket client_socket = new DatagramSocket();

            data = CameraRequestDataFactory.getOtherSettingsSupportinfo(currentCamId, account, password);

            DatagramPacket sendDPV = new DatagramPacket(data, data.length, InetAddress.getLocalHost(), 6037);
            client_socket.send(sendDPV);
            seed = new byte[4096];

            DatagramPacket receiveDPV = new DatagramPacket(seed, seed.length);

            // A reply longer than the 4096-byte buffer is cut to fit. CameraFailReasonParseData is
            // given the whole buffer, not just the received length.
            try {
                client_socket.receive(receiveDPV);

                e.onNext(receiveDPV.getData());
            } catch (SocketException e2) {
                e.onError(e2);
                e2.printStackTrace();
            } finally {
                client_socket.close();
            }

            e.onComplete();

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {

                    CameraFailReasonParseData data = new CameraFailReasonParseData((byte[]) o);

                    Log.e(_TAG, "getOtherSettingsSupportinfo failReasonParseData responseCode = " + data.responseCode);
                    // The credentials are written in their own transaction on the main-thread
                    // Realm and then closed. The upgrade methods reread them from Realm on the io
                    // thread, so the write must finish before the switch below.
                    if (data.responseCode == 0) {
                        Realm realm_ = Realm.getDefaultInstance();
                        realm_.executeTransaction(realm -> {
                            CameraInfo cameraInfo1 = realm.where(CameraInfo.class).equalTo("camId", camId).findFirst();
                            if (cameraInfo1 != null) {
                                cameraInfo1.setSave_account(account);
                                cameraInfo1.setSave_password(password);
                            }
                        });
                        realm_.close();

                        // Sends the request the user confirmed earlier, using the camId of the
                        // record loaded in init.
                        switch (upgradeType){
                            case CONFIG:sendUpgradeConfigRequest(cameraInfo.getCamId());break;
                            case FW_FTP:sendUpgradeFWRequest(cameraInfo.getCamId(), false);break;
                            case FW_HTTP:sendUpgradeFWRequest(cameraInfo.getCamId(), true);break;
                        }

                    } else {

                        // A rejected login shows an error, and its OK button reopens the
                        // credential prompt, so the user can retry until they accept or decline.
                        new MsgDialog(mContext, R.string.error, R.string.usernameerror, false, R.string.ok, (dialog1, which) -> doCheckAdminAccount()).Show();
                    }

                },
                        throwable -> {
                            Log.e(_TAG, "tlv error:" + throwable.toString());
                        },
                        () -> Log.e(_TAG, "sendUpgradeConfigRequest complete")));

    }

    /**
     * Sends the firmware upgrade as one UDP datagram. Like the config path, it starts the progress
     * dialog and listener first.
     */
    private void sendUpgradeFWRequest(String camID, boolean isHTTP) {

        run_6038_thread();

        mCompositeDisposable.add(Observable.create(e -> {

            DatagramSocket client_socket = new DatagramSocket();
            Realm realm = Realm.getDefaultInstance();
            CameraInfo cameraInfo = realm.where(CameraInfo.class)
                    .equalTo("camId", camID)
                    .findFirst();

            if (cameraInfo != null) {
                // The HTTP request is always built first and is replaced when isHTTP is false. The
                // SFTP variant carries server, user, password and file name from the parser
                // instead of fwUrl.
                byte[] request = FWUpgradeRequestDataFactory.generateUpgradeFWRequest(cameraInfo.getCamId(), cameraInfo.getSave_account(), cameraInfo.getSave_password(), fwUrl);
                if (!isHTTP) {
                    request = FWUpgradeRequestDataFactory.generateSFTPUpgradeFWRequest(cameraInfo.getCamId(), cameraInfo.getSave_account(), cameraInfo.getSave_password(),
                            firmwareUpgradeParser.getSFTPServer(cameraInfo.getClientModelID()),
                            firmwareUpgradeParser.getSFTPUser(cameraInfo.getClientModelID()),
                            firmwareUpgradeParser.getSFTPPassword(cameraInfo.getClientModelID()),
                            firmwareUpgradeParser.getSFTPFileName(cameraInfo.getClientModelID()));
                }

                DatagramPacket sendDP = new DatagramPacket(request, request.length, InetAddress.getLocalHost(), 6037);
                client_socket.send(sendDP);
            }

            client_socket.close();
            realm.close();

            e.onNext(1);
            e.onComplete();

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                                Log.e(_TAG, "tlv onNext()");
                            },
                        throwable -> {
                            end = true;
                            Log.e(_TAG, "tlv error:" + throwable.toString());
                        },
                        () -> Log.e(_TAG, "sendUpgradeFWRequest complete")));

    }

    /**
     * Polling loop on the main thread. Each message reads status and percentage, updates the
     * dialog, and reposts itself 800 ms later unless a branch returns first. showProgressDialog
     * sends the first message.
     */
    private Handler mProgressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            // Japanese locales use a different character to join the two message parts; all others
            // use a comma.
            String languageToLoad = mContext.getResources().getConfiguration().locale.getLanguage();
            String connectStr = ",";
            if(languageToLoad.contains("ja")){
                connectStr = "\u3002";
            }

            // Statuses 1 to 3 only change the message (downloading, erasing flash, writing flash);
            // the progress bar is updated in the tail below.
            if (1 == FirmwareUpgradeHelper.this.status) {
                progressDialog.setMessage(mContext.getResources().getString(R.string.upgrade_in_progress_please_do_not_close) + connectStr + mContext.getResources().getString(R.string.admin_downloading));
            } else if (2 == FirmwareUpgradeHelper.this.status) {
                progressDialog.setMessage(mContext.getResources().getString(R.string.upgrade_in_progress_please_do_not_close) + connectStr + mContext.getResources().getString(R.string.admin_erasingFlash));
            } else if (3 == FirmwareUpgradeHelper.this.status) {
                progressDialog.setMessage(mContext.getResources().getString(R.string.upgrade_in_progress_please_do_not_close) + connectStr + mContext.getResources().getString(R.string.admin_writingFlash));
            } else if (4 == FirmwareUpgradeHelper.this.status) {

                // Status 4 is success. The dialog is filled to 100%, dismissed, and replaced by
                // the reboot notice.
                Log.i(_TAG, "upgrade_syn in upgrade finished");

                progressDialog.updateProgress(100);
                progressDialog.setFinishButtonVisiable();
                progressDialog.dismiss();

                showRebootDialog();

                // Returns before the tail, so no further tick is posted and the percentage check
                // is skipped.
                mProgressHandler.removeCallbacksAndMessages(null);

                return;
            } else if (225 == FirmwareUpgradeHelper.this.status) {
                // Statuses 225, 5 to 10 and 224 each set an error title and show the finish
                // button. The percentage check below still runs after them.
                progressDialog.setTitle(mContext.getResources().getString(R.string.admin_timeout_error));
                progressDialog.setFinishButtonVisiable();
                mProgressHandler.removeCallbacksAndMessages(null);
            } else if (5 == FirmwareUpgradeHelper.this.status) {
                progressDialog.setTitle(mContext.getResources().getString(R.string.admin_failed));
                progressDialog.setFinishButtonVisiable();
                mProgressHandler.removeCallbacksAndMessages(null);
            } else if (6 == FirmwareUpgradeHelper.this.status) {
                progressDialog.setTitle(mContext.getResources().getString(R.string.admin_fileError));
                progressDialog.setFinishButtonVisiable();
                mProgressHandler.removeCallbacksAndMessages(null);
            } else if (7 == FirmwareUpgradeHelper.this.status) {
                progressDialog.setTitle(mContext.getResources().getString(R.string.admin_modelError));
                progressDialog.setFinishButtonVisiable();
                mProgressHandler.removeCallbacksAndMessages(null);
            } else if (8 == FirmwareUpgradeHelper.this.status) {
                progressDialog.setTitle(mContext.getResources().getString(R.string.admin_flashError));
                progressDialog.setFinishButtonVisiable();
                mProgressHandler.removeCallbacksAndMessages(null);
            } else if (9 == FirmwareUpgradeHelper.this.status) {
                progressDialog.setTitle(mContext.getResources().getString(R.string.admin_downloadError));
                progressDialog.setFinishButtonVisiable();
                mProgressHandler.removeCallbacksAndMessages(null);
            } else if (10 == FirmwareUpgradeHelper.this.status) {
                progressDialog.setTitle(mContext.getResources().getString(R.string.admin_memoryError));
                progressDialog.setFinishButtonVisiable();
                mProgressHandler.removeCallbacksAndMessages(null);
            } else if (224 == FirmwareUpgradeHelper.this.status) {
                progressDialog.setTitle(mContext.getResources().getString(R.string.admin_unknown_error));
                progressDialog.setFinishButtonVisiable();
                mProgressHandler.removeCallbacksAndMessages(null);
            }

            // A percentage of -1 is set only by showupgrade when a status record arrives after the
            // failure-reason field is no longer -1. It ends the listener and swaps the progress
            // dialog for a warning tip.
            if (FirmwareUpgradeHelper.this.percentage == -1) {
                end = true;

                if (mProgressHandler != null) {
                    mProgressHandler.removeCallbacksAndMessages(null);
                }
                progressDialog.dismiss();

                AlertCustomDialog alertDialog = new AlertCustomDialog(mContext);

                alertDialog.setTitle(R.string.warning)
                        .setMessage(R.string.admin_upgrade_tip)
                        .setPositiveButton(R.string.ok, (dialog, which) -> {

                        })
                        .setCancelButtonGone()
                        .create().show();

            } else {

                // Any other value is shown as the bar position, and the next tick is scheduled.
                progressDialog.updateProgress(percentage);
                mProgressHandler.sendEmptyMessageDelayed(0, 800);
            }
        }
    };

    /**
     * Must run before the first handler tick, because handleMessage dereferences progressDialog
     * without a null check.
     */
    private void showProgressDialog() {
        progressDialog = new ProgressCustomDialog(mContext);
        progressDialog.setTitle(mContext.getResources().getString(R.string.admin_upgrade));
        progressDialog.setMessage(mContext.getResources().getString(R.string.upgrade_in_progress_please_do_not_close));
        progressDialog.show();

        // Starts the polling loop immediately. status is still 0 at first, so only the bar is
        // updated.
        mProgressHandler.sendEmptyMessage(0);
    }

    /**
     * Each call starts a new listener thread and a new progress dialog.
     */
    private void run_6038_thread() {

        showProgressDialog();

        new Thread() {
            public void run() {
                DatagramSocket client_socket = null;
                try {

                    // The socket is created unbound so that SO_REUSEADDR can be set before bind,
                    // which lets the port be rebound while an earlier socket on it is still
                    // closing.
                    client_socket = new DatagramSocket(null);
                    client_socket.setReuseAddress(true);
                    client_socket.setBroadcast(false);
                    client_socket.bind(new InetSocketAddress(6038));

                    byte[] seed = new byte[1514];
                    DatagramPacket receiveDPV = new DatagramPacket(seed, seed.length);

                    // The 100 ms timeout makes receive throw InterruptedIOException. The inner
                    // catch swallows it so the loop can recheck end.
                    client_socket.setSoTimeout(100);

                    while (!end) {

                        try {

                            client_socket.receive(receiveDPV);

                            // Byte 5 of the header holds the packet type; only types 26 and 27
                            // carry upgrade progress. The buffer is reused, so stale bytes past
                            // the new packet's length remain in it.
                            int type = Utility.toUnsigned(seed[5]);

                            if (type == 26 || type == 27) {
                                showupgrade(seed);
                            }

                        } catch (InterruptedIOException e) {

                        }

                    }

                } catch (Exception ex) {

                } finally {

                    if (client_socket != null) {
                        client_socket.close();
                    }

                }

            }

        }.start();

    }

    /**
     * Parses the TLV records of one progress packet into upgrade_responseCode,
     * upgrade_failedReason, status and percentage. It reads only the first value byte of each
     * record.
     */
    private void showupgrade(byte[] dateStr) {

        // Only a status record changes status, so a packet without one (arriving before the
        // handler's next tick) cannot hide a final status from it.
        int datasize = (dateStr[2] & 0xff) << 8;
        // The total size comes from header bytes 2 and 3, big-endian, and is capped at the buffer
        // length. For example, 0x00 and 0x0C give 12, so records at offsets 6 through 11 are read.
        datasize += dateStr[3] & 0xff;
        datasize = Math.min(datasize, dateStr.length);
        // TLV entries start after the 6-byte header
        int curdata = 6;
        int nexttlv;
        int type, length;

        // Each record is type, length, value. The second condition keeps the first value byte in
        // bounds. For example, type 31, length 1, value 50 at offset 6 sets percentage to 50, and
        // the next record starts at 6 + 2 + 1 = 9.
        while (curdata < datasize && curdata + 2 < dateStr.length) {

            type = dateStr[curdata];

            switch (type) {

                case 9: {

                    upgrade_responseCode = dateStr[curdata + 2] & 0xff;
                    Log.i(_TAG, "upgrade_responseCode == " + upgrade_responseCode);

                    break;
                }

                case 10: {

                    upgrade_failedReason = dateStr[curdata + 2] & 0xff;
                    Log.i(_TAG, "upgrade_failedReason == " + upgrade_failedReason);

                    break;
                }

                // While no reason is pending (-1), any nonzero status is folded into 5 (failed)
                // and the reason is set to 1. Because of that, every later status record in this
                // helper's lifetime takes the else branch, which sets percentage to -1 and stores
                // the raw status.
                case 30: {

                    if (-1 == upgrade_failedReason) {
                        status = dateStr[curdata + 2] & 0xff;
                        if (0 != status)
                            status = 5;

                        upgrade_failedReason = 1;
                    } else {
                        percentage = -1;
                        status = dateStr[curdata + 2] & 0xff;
                    }

                    Log.i(_TAG, "upgrade_status == " + status);

                    break;
                }

                case 31: {

                    percentage = dateStr[curdata + 2] & 0xff;
                    Log.i(_TAG, "percentage == " + percentage);

                    break;
                }

                default:
                    break;
            }

            // The length byte is read as unsigned, so a value of 255 jumps 257 bytes ahead, which
            // ends the loop through the bound checks.
            length = Utility.toUnsigned(dateStr[curdata + 1]);
            nexttlv = curdata + 2 + length;
            curdata = nexttlv;

        }

        Log.i(_TAG, "upgrade status = " + status);

    }

    /**
     * Shown only after status 4 (success). Cameras with Z-Wave support get a different reboot
     * message.
     */
    private void showRebootDialog() {

        AlertCustomDialog v = new AlertCustomDialog(mContext);

        String msg;

        if (CameraUtils.isSupportZwaveFunction(cameraInfo.getFunction_bits())) {
            msg = mContext.getResources().getString(R.string.admin_reboot);
        } else {
            msg = mContext.getResources().getString(R.string.admin_camera_reboot);
        }

        v.setTitle(R.string.warning)
                .setMessage(msg)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // stopAllTask runs before upgradeFinish, so the caller is notified only after
                    // the dialog, polling and listener are torn down.
                    stopAllTask();
                    if(onUpgradeFinishListener != null) onUpgradeFinishListener.upgradeFinish();
                })
                .setCancelButtonGone()
                .create().show();

    }


    /**
     * Callable more than once: each step checks its target first. It is also used by init to abort
     * when there is nothing to upgrade.
     */
    public void stopAllTask(){

        if ((progressDialog != null) && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (mProgressHandler != null) {
            mProgressHandler.removeCallbacksAndMessages(null);
        }

        if(mCompositeDisposable != null){
            // clear disposes the pending requests but keeps the composite usable, so a later
            // request in the same helper can still be added.
            mCompositeDisposable.clear();
        }

        // Set last. The listener thread sees it at its next 100 ms timeout and closes the
        // port-6038 socket.
        end = true;
    }


}
