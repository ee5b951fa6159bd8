/*
 * Runs a camera firmware or config upgrade by sending UDP requests to a service on the local host
 * at port 6037 and reading upgrade progress that arrives on port 6038. The constructor's init step
 * picks an upgrade type from the stored CameraInfo and the parser's URLs, then asks the user to
 * confirm; if no credentials are saved, getOtherSettingsSupportinfo checks and saves them first.
 * The firmware path reads SD and NAS recording status, stops recording if either is on, reboots
 * the camera, waits, and then sends the upgrade request. A listener thread writes the status and
 * percentage fields, and a main-thread Handler polls them every 800 ms to drive the progress
 * dialog and the end states. When recording was stopped, every end path restores it through
 * doReductionRecordingStatus before the onCallBack listener hears the outcome.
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
import com.cydenex.GSSc.TLV;
import com.cydenex.GSSc.TLVArray;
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

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.realm.Realm;

import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class FirmwareUpgradeHelperExtension {

    private final String _TAG = "FirmwareUpgradeHelperExtension";

    /**
     * One dialog is shared by every step, from the recording check to the restore. Its current
     * message text is what the failure paths pass to upgradeFail.
     */
    private ProgressCustomDialog progressDialog;
    /**
     * Written by the 6038 listener thread in showupgrade and read by the Handler on the main
     * thread. Values 1 to 3 only change the dialog text, 4 is success, and 5 to 10, 224 and 225
     * are failures.
     */
    private int status;
    /**
     * Written from type 31 items as an unsigned byte, so 0 to 255. showupgrade sets it to -1 in
     * one case, and the Handler treats -1 as a signal to end the flow and show the upgrade tip
     * dialog.
     */
    private int percentage;
    /**
     * Read from type 9 items and only logged.
     */
    private int upgrade_responseCode;
    /**
     * Starts at -1 and decides how showupgrade reads type 30 items. The first type 30 item sets it
     * to 1, and any type 10 item overwrites it with a byte value from 0 to 255, so after either
     * event it never returns to -1.
     */
    private int upgrade_failedReason;

    /**
     * Drives the polling loop and the delayed steps of the firmware path. Each terminal status
     * branch sets it to null, and the re-post at the end of handleMessage checks for null, which
     * is what stops the loop.
     */
    private Handler mProgressHandler;

    /**
     * fwUrl, configUrl and fwFTPUrl are filled in by init. Empty text, or text that contains
     * "NULL", counts as no URL wherever they are tested.
     */
    private String fwUrl = "";
    private String configUrl = "";
    private String fwFTPUrl = "";

    private FirmwareUpgradeParser firmwareUpgradeParser = FirmwareUpgradeParser.getInstance();
    /**
     * Opened on the constructing thread and used by init for the lookup. Each background step
     * opens its own default instance, because Realm instances and the objects they return are
     * bound to the thread that created them.
     */
    private Realm realm;
    private Context mContext;
    /**
     * This is the Realm object found by init on the constructing thread. The main-thread
     * subscribers and the delayed Handler callbacks read it for the model id, camId and function
     * bits.
     */
    private CameraInfo cameraInfo;
    private onCallBack onUpgradeFinishListener;
    private String camId;
    /**
     * Loop flag for the 6038 listener thread. stopAllTask, stream errors in the fire-and-forget
     * steps, and a percentage of -1 all set it. Because of the socket timeout of 100 ms, the
     * thread notices the change within about that long.
     */
    private boolean end = false;

    /**
     * Holds every pending request stream. stopAllTask clears it, which disposes the streams that
     * have not yet finished.
     */
    private CompositeDisposable mCompositeDisposable;

    /**
     * init picks the type. After getOtherSettingsSupportinfo saves verified credentials, the type
     * decides which request is sent.
     */
    enum UpgradeType{
        FW_HTTP,
        FW_FTP,
        CONFIG,
    }

    private UpgradeType upgradeType = UpgradeType.FW_HTTP;

    /**
     * Both are -1 until sendUpgradeFWRequest reads them. Following the SD note there, 0 means
     * recording and -1 means not recording. setReductionRecordingStatus writes these values back
     * after the upgrade, so they must not change between the read and the restore.
     */
    int sdStatus = -1;
    int nasStatus = -1;

    /**
     * Becomes true only after doNewUpgradeStep has stopped recording. From then on, every success
     * or failure path runs doReductionRecordingStatus, so recording is turned back on before the
     * listener is told the result.
     */
    boolean needReductionStatus = false;
    /**
     * Retry budget for the recording-status read. It is decremented before the test and never
     * reset, so a single instance gets one retry in total.
     */
    int getRecordingStatusCount = 2;

    /**
     * upgradeFinish fires when the user presses OK on a success dialog. upgradeFail receives the
     * progress dialog's current message. pressCancel fires when the user declines either
     * confirmation dialog.
     */
    public interface onCallBack{
        void upgradeFinish();
        void upgradeFail(String msg);
        void pressCancel();
    }

    /**
     * The Handler is built before the fields are assigned. Inside handleMessage, mContext resolves
     * to this constructor parameter, which is the same object later stored in the field. init runs
     * last, so the confirmation dialog appears as soon as the object is constructed.
     */
    public FirmwareUpgradeHelperExtension(Context mContext, String camId, onCallBack listener){
        end = false;
        upgrade_failedReason = -1;
        mCompositeDisposable = new CompositeDisposable();

        // Each tick reads status and percentage as the listener thread left them, updates the
        // dialog, and posts the next tick 800 ms later. The loop ends once a terminal status
        // branch nulls the handler. The first tick comes from showProgressDialog.
        mProgressHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                mContext.getResources().getConfiguration().locale.getLanguage().contains("ja");
                // Statuses 1 to 3 only replace the second paragraph of the message. Progress is
                // still updated by the percentage step below.
                if(1 == status){
                    progressDialog.setMessage(mContext.getResources().getString(R.string.upgrade_in_progress_please_do_not_close)+ "\n\n"+
                            mContext.getResources().getString(R.string.admin_downloading));
                }else if(2 == status){

                    progressDialog.setMessage(mContext.getResources().getString(R.string.upgrade_in_progress_please_do_not_close)+ "\n\n"+
                            mContext.getResources().getString(R.string.admin_erasingFlash));

                }else if(3 == status){

                    progressDialog.setMessage(mContext.getResources().getString(R.string.upgrade_in_progress_please_do_not_close)+ "\n\n"+
                            mContext.getResources().getString(R.string.admin_writingFlash));

                }else if(4 == status){
                    // Success path. If recording was stopped, the final dialog comes later, from
                    // setReductionRecordingStatus after the restore delay. Otherwise the reboot
                    // dialog is shown at once.
                    Log.i(_TAG, "upgrade_syn in upgrade finished");
                    progressDialog.updateProgress(100);

                    if(needReductionStatus){//還原SD&NAS
                        progressDialog.setMessage(mContext.getResources().getString(R.string.admin_finished));
                        doReductionRecordingStatus(true);
                    }else{
                        progressDialog.setFinishButtonVisiable();
                        progressDialog.dismiss();
                        showRebootDialog();
                    }

                    // Nulling the handler stops the polling. The percentage step at the end of
                    // this method still runs once for this tick, but it does not re-post.
                    mProgressHandler.removeCallbacksAndMessages(null);
                    mProgressHandler = null;

                }else if(225 == status){

                    // This and each failure status after it follow the same steps: set a title,
                    // stop the polling, then either restore recording with a failure outcome or
                    // stop all work and report upgradeFail with the dialog message.
                    progressDialog.setTitle(mContext.getResources().getString(R.string.admin_timeout_error));

                    mProgressHandler.removeCallbacksAndMessages(null);
                    mProgressHandler = null;

                    if(needReductionStatus){
                        doReductionRecordingStatus(false);
                    }else {
                        stopAllTask();
                        if(onUpgradeFinishListener != null){
                            onUpgradeFinishListener.upgradeFail(progressDialog.getMessage());
                        }
                    }
                }else if(5 == status){

                    progressDialog.setTitle(mContext.getResources().getString(R.string.admin_failed));

                    mProgressHandler.removeCallbacksAndMessages(null);
                    mProgressHandler = null;

                    if(needReductionStatus){
                        doReductionRecordingStatus(false);
                    }else {
                        stopAllTask();
                        if(onUpgradeFinishListener != null){
                            onUpgradeFinishListener.upgradeFail(progressDialog.getMessage());
                        }
                    }
                }else if(6 == status){

                    progressDialog.setTitle(mContext.getResources().getString(R.string.admin_fileError));

                    mProgressHandler.removeCallbacksAndMessages(null);
                    mProgressHandler = null;

                    if(needReductionStatus){
                        doReductionRecordingStatus(false);
                    }else {
                        stopAllTask();
                        if(onUpgradeFinishListener != null){
                            onUpgradeFinishListener.upgradeFail(progressDialog.getMessage());
                        }
                    }
                }else if(7 == status){

                    progressDialog.setTitle(mContext.getResources().getString(R.string.admin_modelError));

                    mProgressHandler.removeCallbacksAndMessages(null);
                    mProgressHandler = null;

                    if(needReductionStatus){
                        doReductionRecordingStatus(false);
                    }else {
                        stopAllTask();
                        if(onUpgradeFinishListener != null){
                            onUpgradeFinishListener.upgradeFail(progressDialog.getMessage());
                        }
                    }
                }else if(8 == status){

                    progressDialog.setTitle(mContext.getResources().getString(R.string.admin_flashError));

                    mProgressHandler.removeCallbacksAndMessages(null);
                    mProgressHandler = null;


                    if(needReductionStatus){
                        doReductionRecordingStatus(false);
                    }else {
                        stopAllTask();
                        if (onUpgradeFinishListener != null) {
                            onUpgradeFinishListener.upgradeFail(progressDialog.getMessage());
                        }
                    }
                }else if(9 == status){

                    progressDialog.setTitle(mContext.getResources().getString(R.string.admin_downloadError));

                    mProgressHandler.removeCallbacksAndMessages(null);
                    mProgressHandler = null;

                    if(needReductionStatus){
                        doReductionRecordingStatus(false);
                    }else {
                        stopAllTask();
                        if(onUpgradeFinishListener != null){
                            onUpgradeFinishListener.upgradeFail(progressDialog.getMessage());
                        }
                    }
                }else if(10 == status){

                    progressDialog.setTitle(mContext.getResources().getString(R.string.admin_memoryError));

                    mProgressHandler.removeCallbacksAndMessages(null);
                    mProgressHandler = null;

                    if(needReductionStatus){
                        doReductionRecordingStatus(false);
                    }else {
                        stopAllTask();
                        if(onUpgradeFinishListener != null){
                            onUpgradeFinishListener.upgradeFail(progressDialog.getMessage());
                        }
                    }
                }else if(224 == status){
                    progressDialog.setTitle(mContext.getResources().getString(R.string.admin_unknown_error));

                    mProgressHandler.removeCallbacksAndMessages(null);
                    mProgressHandler = null;

                    if(needReductionStatus){
                        doReductionRecordingStatus(false);
                    }else {
                        stopAllTask();
                        if(onUpgradeFinishListener != null){
                            onUpgradeFinishListener.upgradeFail(progressDialog.getMessage());
                        }
                    }
                }
                // This check runs after the status branches on every tick, so it can follow a
                // terminal branch in the same tick. It stops the listener loop, closes the
                // progress dialog and shows the upgrade tip warning.
                if(-1 == percentage){
                    end = true;
                    if(mProgressHandler != null){
                        mProgressHandler.removeCallbacksAndMessages(null);
                    }
                    progressDialog.dismiss();
                    new AlertCustomDialog(mContext)
                            .setTitle(R.string.warning)
                            .setMessage(R.string.admin_upgrade_tip)
                            .setPositiveButton(R.string.ok, (dialog1, which) -> {})
                            .setCancelButtonGone()
                            .create()
                            .show();
                }else{

                    // The next tick is posted only while the handler is still set. Once a terminal
                    // branch has nulled it, this update is the last one.
                    progressDialog.updateProgress(percentage);

                    if(mProgressHandler != null){
                        mProgressHandler.sendEmptyMessageDelayed(0, 800);
                    }
                }
            }
        };

        // The fields must be set before init, which reads mContext, camId and the listener.
        this.mContext = mContext;
        this.camId = camId;
        this.onUpgradeFinishListener = listener;
        realm = Realm.getDefaultInstance();

        init();
    }

    /**
     * Chooses among four outcomes. A forced SFTP upgrade comes first, then HTTP firmware when
     * fwUrl is usable, then SFTP firmware when only the FTP server is usable, then a config
     * upgrade, and otherwise nothing. For example, fwUrl "" with a usable fwFTPUrl gives FW_FTP.
     * In the nothing case, and when the stored data is invalid, stopAllTask runs and the listener
     * is not called.
     */
    private void init(){
        progressDialog = new ProgressCustomDialog(mContext);

        cameraInfo = realm.where(CameraInfo.class).equalTo("camId", camId).findFirst();
        // All three URLs are built from version numbers, so a missing camera, or a firmware or
        // config version of 0 or less, ends the flow here.
        if(null != cameraInfo && cameraInfo.getFirmware_version() > 0 && cameraInfo.getConfig_version() > 0){
            fwUrl = firmwareUpgradeParser.getModelUrl(cameraInfo.getClientModelID(), String.valueOf(cameraInfo.getFirmware_version()));
            configUrl = firmwareUpgradeParser.getConfigUrl(cameraInfo.getClientModelID(), String.valueOf(cameraInfo.getConfig_version()));
            fwFTPUrl = firmwareUpgradeParser.getSFTPServer(cameraInfo.getClientModelID());
            // The forced SFTP case is checked before fwUrl, so an older firmware takes the SFTP
            // path even when an HTTP URL exists.
            if(checkNeedToDoFTPUpgrade(cameraInfo.getFirmware_version())){//need to do ftp upgrade
                Log.e(_TAG,"Must FTP FW upgrade");
                upgradeType = UpgradeType.FW_FTP;
                showAskFWUpgradeDialog(false);
            }else{
                if(fwUrl.contains("NULL") || fwUrl.equals("")){
                    if(!fwFTPUrl.contains("NULL") && !fwFTPUrl.equals("")){//do upgrade FW
                        Log.e(_TAG,"FTP FW upgrade");
                        upgradeType = UpgradeType.FW_FTP;
                        showAskFWUpgradeDialog(false);
                    }else if(!configUrl.contains("NULL") && !configUrl.equals("")){//do upgrade config
                        upgradeType = UpgradeType.CONFIG;
                        showAskConfigUpgradeDialog();
                    }else{//else no need to do upgrade
                        Log.e(_TAG,"don't need todo upgrade");
                        stopAllTask();
                    }
                }else{//do upgrade FW path
                    Log.e(_TAG,"HTTP FW upgrade");
                    upgradeType = UpgradeType.FW_HTTP;
                    showAskFWUpgradeDialog(true);
                }
            }
        }else{
            Log.e(_TAG,"cameraInfo's data error");
            stopAllTask();
        }
    }

    /**
     * Check is need to do FTP FW upgrade
     */
    private boolean checkNeedToDoFTPUpgrade(int currentFWVersion){
        int fwVersion = 40026;//gateway upgrade for local firmware to cloud firmware need to do FTP order
        if (!CameraUtils.isSupportGateway( Integer.valueOf(cameraInfo.getModel_id()))) {
            fwVersion = 40126;//other models: upgrade for local firmware to cloud firmware need to do FTP order
        }

        boolean flag = false;
        if(cameraInfo.getFirmware_version() < fwVersion) {
            if(!fwFTPUrl.contains("NULL") && !fwFTPUrl.equals("")){
                flag = true;
            }
        }

        return flag;
    }

    /**
     * The title shows the parser's newest config version for this model. OK sends the config
     * request directly when an account is saved (not empty) and the password is non-null.
     * Otherwise the user is asked for credentials first. Cancel, and the overridden cancel
     * listener, both stop all work and report pressCancel. setCancelable(false) keeps the back
     * button from closing the dialog without a choice.
     */
    private void showAskConfigUpgradeDialog(){
        AlertCustomDialog dialog = new AlertCustomDialog(mContext);
        dialog.setCancelable(false);
        dialog.setTitle(mContext.getResources().getString(R.string.lvideo_for_gen_config_need_upgrade) + " v."+ firmwareUpgradeParser.getNewConfigVersion(cameraInfo.getClientModelID()) + " "+ mContext.getResources().getString(R.string.lvideo_for_gen_upgrade_msg));
        dialog.setPositiveButton(R.string.ok, (DialogInterface.OnClickListener) (dialog13, which) -> {
            if(cameraInfo.getSave_account() != null && !cameraInfo.getSave_account().equals("") && cameraInfo.getSave_password() != null){
                Log.e(_TAG,"call sendUpgradeConfigRequest");
                sendUpgradeConfigRequest(cameraInfo.getCamId());
            }else{
                doCheckAdminAccount();
                Log.e(_TAG,"show input admin/pw dialog");
            }
        });
        dialog.setNegativeButton(R.string.cancel, (DialogInterface.OnClickListener) (dialog12, which) -> {
            stopAllTask();
            onUpgradeFinishListener.pressCancel();
        });
        dialog.overrideCustomCancelListener(dialog1 -> {
            onUpgradeFinishListener.pressCancel();
            stopAllTask();
            dialog1.dismiss();
        });
        dialog.create().show();
    }

    /**
     * Its signature matches DialogInterface.OnClickListener, so it can be passed as a button
     * action. It ends the flow as a cancel and then opens a help page with ACTION_VIEW.
     */
    private void openTroubleshootPage(DialogInterface dialog, int which) {
        stopAllTask();
        onUpgradeFinishListener.pressCancel();
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://help.example/cgi/help/trouble/index.cgi?c=zoom&pk=10"));
        mContext.startActivity(i);
    }

    /**
     * Both strings go through AESUtils.encryptDecryptString. The transformed values are checked
     * against the camera and, on success, saved as is, so later steps send them exactly as they
     * are stored. The negative button does nothing, so neither the upgrade nor the listener is
     * triggered.
     */
    private void doCheckAdminAccount(){
        AccountDialog dialog = new AccountDialog(mContext, new AccountDialog.Callback() {
            @Override
            public void onPositiveButton(String username, String password) {
                String user = username;
                String u_user = AESUtils.encryptDecryptString(user);
                String pw = password;
                String u_pw = AESUtils.encryptDecryptString(pw);
                getOtherSettingsSupportinfo(camId, u_user, u_pw);
            }

            @Override
            public void onNegativeButton() {

            }
        });
        dialog.createDialog().show();
    }

    /**
     * Works like the config dialog, but carries isHTTPUpgradeType through to the final step, where
     * it selects the HTTP or the SFTP request. When credentials are missing, the type is taken
     * from upgradeType after verification instead.
     */
    private void showAskFWUpgradeDialog(boolean isHTTPUpgradeType){
        String messageStr = mContext.getResources().getString(R.string.lvideo_for_gen_fm_need_upgrade) + " v."+ firmwareUpgradeParser.getNewFWVersion(cameraInfo.getClientModelID()) + " "+ mContext.getResources().getString(R.string.lvideo_for_gen_upgrade_msg);

        AlertCustomDialog dialog = new AlertCustomDialog(mContext);
        dialog.setTitle(R.string.firmware_upgrade);
        dialog.setMessage(messageStr);
        dialog.setCancelable(false);
        dialog.setPositiveButton(R.string.ok, (DialogInterface.OnClickListener) (dialog1, which) -> {
            if(cameraInfo.getSave_account() != null && !cameraInfo.getSave_account().equals("") && cameraInfo.getSave_password() != null){
                Log.e(_TAG,"call sendUpgradeFWRequest");
                sendUpgradeFWRequest(cameraInfo.getCamId(), isHTTPUpgradeType);
            }else{
                doCheckAdminAccount();
                Log.e(_TAG,"show input admin/pw dialog");
            }
        });
        dialog.setNegativeButton(R.string.cancel, (DialogInterface.OnClickListener) (dialog12, which) -> {
            stopAllTask();
            onUpgradeFinishListener.pressCancel();
        });
        dialog.overrideCustomCancelListener(dialog1 -> {
            onUpgradeFinishListener.pressCancel();
            stopAllTask();
            dialog1.dismiss();
        });
        dialog.create().show();
    }

    /**
     * Another button action of the same shape. It ends the flow as a cancel and opens a guide
     * document with ACTION_VIEW.
     */
    private void openUpgradeGuide(DialogInterface dialogInterface, int which) {
        stopAllTask();
        onUpgradeFinishListener.pressCancel();
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://help.example/download/file/autoFWUP.pdf"));
        mContext.startActivity(i);
    }

    /**
     * The listener thread and progress dialog start before the request, so no early progress
     * packet is lost. The request uses the same generator as the HTTP firmware request, but with
     * configUrl. It is fire-and-forget: no reply is read, and the result comes only through port
     * 6038. On error, end is set so the listener thread exits.
     */
    private void sendUpgradeConfigRequest(String camId) {
        run_6038_thread();
        mCompositeDisposable.add(io.reactivex.Observable.create(emitter -> {
            Realm realm = Realm.getDefaultInstance();
            CameraInfo cameraInfo = realm.where(CameraInfo.class).equalTo("camId", camId).findFirst();
            DatagramSocket skt = new DatagramSocket();
            if(cameraInfo != null){
                byte[] data = FWUpgradeRequestDataFactory.generateUpgradeFWRequest(cameraInfo.getCamId(), cameraInfo.getSave_account(), cameraInfo.getSave_password(), configUrl);
                DatagramPacket dgram =
                        new DatagramPacket(data, data.length, InetAddress.getLocalHost(), 6037);
                skt.send(dgram);
            }
            skt.close();
            realm.close();
            emitter.onNext(1);
            emitter.onComplete();
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    Log.e(_TAG, "tlv onNext()");

                }, throwable -> {
                    end = true;
                    Log.e(_TAG, "tlv error:" + throwable.toString());
                }, () -> {
                    Log.e(_TAG, "sendUpgradeConfigRequest complete");
                }));
    }

    /**
     * Sends the credential check and waits for one reply of up to 4096 bytes. No timeout is set,
     * so receive blocks until a packet arrives or the socket fails. If a SocketException triggers
     * onError, the onComplete call that follows is ignored by the stream.
     */
    private void getOtherSettingsSupportinfo(String camId, String account, String password) {
        mCompositeDisposable.add(io.reactivex.Observable.create(emitter -> {
            DatagramSocket datagramSocket = new DatagramSocket();
            byte[] requestData = CameraRequestDataFactory.getOtherSettingsSupportinfo(camId, account, password);
            DatagramPacket dgram = new DatagramPacket(requestData, requestData.length, InetAddress.getLocalHost(), 6037);
            datagramSocket.send(dgram);

            final byte[] buff = new byte[4096];
            DatagramPacket packet;
            try{
                packet = new DatagramPacket(buff, buff.length);
                datagramSocket.receive(packet);
                emitter.onNext(buff);

            }catch (SocketException e){
                emitter.onError(e);
                e.printStackTrace();
            }finally{
                datagramSocket.close();
            }
            emitter.onComplete();

        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    byte[] data = (byte[]) o;
                    CameraFailReasonParseData failReasonParseData = new CameraFailReasonParseData(data);

                    Log.e(_TAG,"getOtherSettingsSupportinfo failReasonParseData responseCode = " + failReasonParseData.responseCode);
                    // Credentials are stored before dispatching. Each later step re-reads the
                    // account and password from Realm on its worker thread, so the request must
                    // come after this transaction.
                    if(failReasonParseData.responseCode == 0){//success save account
                        Realm realm = Realm.getDefaultInstance();
                        realm.executeTransaction(r -> {
                            final CameraInfo cameraInfo = r.where(CameraInfo.class).equalTo("camId", camId).findFirst();
                            if (cameraInfo != null){
                                cameraInfo.setSave_account(account);
                                cameraInfo.setSave_password(password);
                            }
                        });
                        realm.close();

                        switch (upgradeType){
                            case CONFIG:
                                sendUpgradeConfigRequest(cameraInfo.getCamId());
                                break;
                            case FW_HTTP:
                                sendUpgradeFWRequest(cameraInfo.getCamId(), true);
                                break;
                            case FW_FTP:
                                sendUpgradeFWRequest(cameraInfo.getCamId(), false);
                                break;
                            default:
                                break;
                        }

                    }else{
                        // A wrong response code reopens the account dialog when OK is pressed, so
                        // the user can try again without restarting the flow.
                        new MsgDialog(mContext, R.string.error, R.string.usernameerror, false, R.string.ok, (dialog, which) -> doCheckAdminAccount()).Show();
                    }
                }, throwable -> {
                    Log.e(_TAG, "tlv error:" + throwable.toString());
                }, () -> {
                    Log.e(_TAG, "sendUpgradeConfigRequest complete");
                }));
    }

    /**
     * First step of firmware upgrade: ask for SD and NAS recording status, then stop recording,
     * reboot, and upgrade. Failed or missing replies are retried after 2 s. With
     * getRecordingStatusCount starting at 2 there is at most one retry, and after that the flow
     * stops and reports a failure.
     */
    private void sendUpgradeFWRequest(String camId, boolean isHTTPUpgradeType) {
        // Only the dialog is shown here. The Handler polling and the 6038 listener do not start
        // until doOriginalUpgradeStep calls run_6038_thread.
        progressDialog.setTitle(mContext.getResources().getString(R.string.admin_upgrade));
        progressDialog.setMessage(mContext.getResources().getString(R.string.upgrade_in_progress_please_do_not_close) + "\n\nCheck the SD card and NAS recording");
        progressDialog.show();

        mCompositeDisposable.add(io.reactivex.Observable.create(emitter -> {
            // Try-with-resources closes the socket on every path, including a timeout.
            try (DatagramSocket skt = new DatagramSocket()){
                Realm realm = Realm.getDefaultInstance();
                CameraInfo cameraInfo = realm.where(CameraInfo.class).equalTo("camId", camId).findFirst();
                if(cameraInfo != null) {
                    byte[] data = FWUpgradeRequestDataFactory.getRecordingStatus(cameraInfo.getCamId(), cameraInfo.getSave_account(), cameraInfo.getSave_password());
                    DatagramPacket dgram = new DatagramPacket(data, data.length, InetAddress.getLocalHost(), 6037);
                    skt.send(dgram);
                }
                byte[] complete_buff = new byte[1024];
                DatagramPacket dgrampack = new DatagramPacket(complete_buff,complete_buff.length);
                // The 20 s timeout is set before receive, so a missing reply ends in an error.
                skt.setSoTimeout(20000);
                skt.receive(dgrampack);
                realm.close();
                // The whole 1024-byte buffer is parsed, not just the received length.
                emitter.onNext(new CameraFailReasonParseData(complete_buff));
            }catch (SocketException e){
                emitter.onError(e);
            }
            emitter.onComplete();
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    CameraFailReasonParseData failReasonParseData = (CameraFailReasonParseData) o;
                    if(failReasonParseData.failReason == 0){
                        Log.e(_TAG, "getRecordingStatus success ");
                        // Only the first type 249 item is decoded, as a version-two TLV array.
                        // Inside it, items 51 and 90 carry 4-byte ints, which ByteBuffer reads
                        // big-endian by default. If no such items are present, sdStatus and
                        // nasStatus keep their previous values, starting at -1.
                        for(TLV tlv : failReasonParseData.GSScMessage.getTlvs()){
                            if(tlv.getType() != 249) continue;
                            TLVArray cao_recording_status_tlvs = new TLVArray(tlv.getBuffer(), TLV.VERSION.TWO);
                            for(TLV cao_recording_status_tlv : cao_recording_status_tlvs) {
                                if(cao_recording_status_tlv.getType() == 51) {//回傳0代表目前SD正在錄影|回傳-1代表目前SD沒有在錄影
                                    sdStatus = ByteBuffer.wrap(cao_recording_status_tlv.getBuffer()).getInt();
                                }else if(cao_recording_status_tlv.getType() == 90){
                                    nasStatus = ByteBuffer.wrap(cao_recording_status_tlv.getBuffer()).getInt();
                                }
                            }
                            break;
                        }
                        Log.e(_TAG, "SdStatus = " + sdStatus);
                        Log.e(_TAG, "NasStatus = " + nasStatus);
                        // 0 means recording is on, following the SD note below. If neither is
                        // 0 the flow goes straight to reboot and skips the stop step. If
                        // either is 0, recording is stopped first.
                        if(sdStatus != 0 && nasStatus != 0){
                            // For example, sdStatus -1 and nasStatus 0 fail this test, so
                            // recording is stopped 2 s later. With both at -1, the reboot is sent
                            // at once and needReductionStatus stays false.
                            doCameraReboot(isHTTPUpgradeType);
                        }else{
                            mProgressHandler.postDelayed(() -> {
                                doNewUpgradeStep(isHTTPUpgradeType);
                            }, 2000);
                        }
                    }else{
                        // Trace: the count is 2, the first failure makes it 1, which is above 0,
                        // so the request is resent. A second failure makes it 0, which calls
                        // failUpgradeFlow.
                        mProgressHandler.postDelayed(() -> {
                            getRecordingStatusCount--;
                            if(getRecordingStatusCount > 0){
                                sendUpgradeFWRequest(camId, isHTTPUpgradeType);
                            }else{
                                failUpgradeFlow();
                            }
                        }, 2000);

                        Log.e(_TAG, "getRecordingStatus fail " + getRecordingStatusCount);
                    }
                    Log.e(_TAG, "tlv onNext()");
                }, throwable -> {
                    // Socket errors and the 20 s timeout share the same retry budget as a nonzero
                    // failReason.
                    mProgressHandler.postDelayed(() -> {
                        getRecordingStatusCount--;
                        if(getRecordingStatusCount > 0){
                            sendUpgradeFWRequest(camId, isHTTPUpgradeType);
                        }else{
                            failUpgradeFlow();
                        }
                    }, 2000);

                    Log.e(_TAG, "tlv error:" + throwable.toString() + getRecordingStatusCount);
                }, () -> {
                    Log.e(_TAG, "getRecordingStatus complete");
                }));
    }

    /**
     * Mirrors the failure branches of the Handler for failures that happen before progress polling
     * starts. Before recording has been stopped, needReductionStatus is false, so the failure is
     * reported at once.
     */
    private void failUpgradeFlow() {
        if(needReductionStatus){
            doReductionRecordingStatus(false);
            return;
        }
        stopAllTask();
        if(onUpgradeFinishListener != null){
            onUpgradeFinishListener.upgradeFail(progressDialog.getMessage());
        }
    }

    /**
     * Both streams are turned off with -1. The reply is awaited with no timeout.
     * needReductionStatus is set only on success, so a failure here reports directly without a
     * restore.
     */
    private void doNewUpgradeStep(boolean isHTTPUpgradeType) {
        progressDialog.setMessage(mContext.getResources().getString(R.string.upgrade_in_progress_please_do_not_close) + "\n\nStop the SD card and NAS recording");

        mCompositeDisposable.add(io.reactivex.Observable.create(emitter -> {
            Log.d(_TAG, "doNewUpgradeStep GOGOGO ");

            DatagramSocket skt = new DatagramSocket();
            Realm realm = Realm.getDefaultInstance();
            CameraInfo cameraInfo = realm.where(CameraInfo.class).equalTo("camId", camId).findFirst();
            if(cameraInfo != null){
                // Both streams are set to -1 (not recording).
                // The values read earlier stay in sdStatus and nasStatus so
                // setReductionRecordingStatus can write them back after the upgrade.
                byte[] data = FWUpgradeRequestDataFactory.setRecordingStatus(cameraInfo.getCamId(), cameraInfo.getSave_account(), cameraInfo.getSave_password(),
                        -1,
                        -1);
                DatagramPacket dgram =
                        new DatagramPacket(data, data.length, InetAddress.getLocalHost(), 6037);
                skt.send(dgram);
            }
            byte[] complete_buff = new byte[1024];
            DatagramPacket dgrampack = new DatagramPacket(complete_buff,complete_buff.length);
            skt.receive(dgrampack);

            realm.close();
            emitter.onNext(new CameraFailReasonParseData(complete_buff));
            emitter.onComplete();
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    CameraFailReasonParseData failReasonParseData = (CameraFailReasonParseData) o;
                    if(failReasonParseData.failReason == 0){
                        Log.e(_TAG, "doNewUpgradeStep success ");
                        // Set before the reboot is scheduled, so that every later failure or
                        // success restores the recording states saved earlier.
                        needReductionStatus = true;
                        mProgressHandler.postDelayed(() -> {
                            doCameraReboot(isHTTPUpgradeType);
                        }, 5000);
                    }else {
                        Log.e(_TAG, "doNewUpgradeStep fail ");
                        failUpgradeFlow();
                    }
                    Log.i(_TAG, "doNewUpgradeStep tlv onNext()");
                }, throwable -> {
                    Log.e(_TAG, "doNewUpgradeStep tlv error:" + throwable.toString());
                    failUpgradeFlow();
                }, () -> {
                    Log.i(_TAG, "doNewUpgradeStep complete");
                }));
    }

    /**
     * Sends the reboot action and waits for its reply. On success, the upgrade request is sent
     * after 50 s, or after 90 s for models that CameraUtils.isSupport727LTE accepts, which leaves
     * time for the camera to come back up.
     */
    private void doCameraReboot(boolean isHTTPUpgradeType) {
        progressDialog.setMessage(mContext.getResources().getString(R.string.upgrade_in_progress_please_do_not_close) + "\n\n" +
                mContext.getResources().getString(R.string.admin_camera_reboot));

        mCompositeDisposable.add(io.reactivex.Observable.create(emitter -> {
            Log.d(_TAG, "doCameraRebootAction GOGOGO ");

            DatagramSocket skt = new DatagramSocket();
            Realm realm = Realm.getDefaultInstance();
            CameraInfo cameraInfo = realm.where(CameraInfo.class).equalTo("camId", camId).findFirst();
            if(cameraInfo != null){
                byte[] data = CameraRequestDataFactory.doCameraRebootAction(cameraInfo.getCamId(), cameraInfo.getSave_account(), cameraInfo.getSave_password());
                DatagramPacket dgram =
                        new DatagramPacket(data, data.length, InetAddress.getLocalHost(), 6037);
                skt.send(dgram);
            }
            byte[] complete_buff = new byte[1024];
            DatagramPacket dgrampack = new DatagramPacket(complete_buff,complete_buff.length);
            skt.receive(dgrampack);

            realm.close();
            emitter.onNext(new CameraFailReasonParseData(complete_buff));
            emitter.onComplete();
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    CameraFailReasonParseData failReasonParseData = (CameraFailReasonParseData) o;
                    if(failReasonParseData.failReason == 0){
                        Log.e(_TAG, "doCameraRebootAction success ");
                        int timerTime = 50000;//ms
                        // This uses the cameraInfo field from the constructing thread, because
                        // this subscriber runs on the main thread.
                        if(CameraUtils.isSupport727LTE(cameraInfo.getModel_id())){
                            timerTime = 90000;//ms
                        }
                        mProgressHandler.postDelayed(() -> {
                            doOriginalUpgradeStep(isHTTPUpgradeType);
                        }, timerTime);
                    }else {
                        Log.e(_TAG, "doCameraRebootAction fail ");
                        failUpgradeFlow();
                    }
                    Log.i(_TAG, "doCameraRebootAction tlv onNext()");
                }, throwable -> {
                    Log.e(_TAG, "doCameraRebootAction tlv error:" + throwable.toString());
                    failUpgradeFlow();
                }, () -> {
                    Log.i(_TAG, "doCameraRebootAction complete");
                }));
    }

    /**
     * The request starts out as the HTTP firmware request built with fwUrl. For SFTP it is
     * replaced with one built from the parser's server, user, password and file name for this
     * model. No reply is read: success and failure arrive only as status packets on 6038, which
     * run_6038_thread begins listening for first.
     */
    private void doOriginalUpgradeStep(boolean isHTTPUpgradeType) {
        run_6038_thread();
        progressDialog.setMessage(mContext.getResources().getString(R.string.upgrade_in_progress_please_do_not_close));

        mCompositeDisposable.add(io.reactivex.Observable.create(emitter -> {
            Log.d(_TAG, "doOriginalUpgradeStep GOGOGO ");

            DatagramSocket skt = new DatagramSocket();
            Realm realm = Realm.getDefaultInstance();
            CameraInfo cameraInfo = realm.where(CameraInfo.class).equalTo("camId", camId).findFirst();
            if(cameraInfo != null){
                byte[] data = FWUpgradeRequestDataFactory.generateUpgradeFWRequest(cameraInfo.getCamId(), cameraInfo.getSave_account(), cameraInfo.getSave_password(), fwUrl);
                if(!isHTTPUpgradeType){//FTP upgrade
                    data = FWUpgradeRequestDataFactory.generateSFTPUpgradeFWRequest(cameraInfo.getCamId(), cameraInfo.getSave_account(), cameraInfo.getSave_password(),
                            firmwareUpgradeParser.getSFTPServer(cameraInfo.getClientModelID()), firmwareUpgradeParser.getSFTPUser(cameraInfo.getClientModelID()),
                            firmwareUpgradeParser.getSFTPPassword(cameraInfo.getClientModelID()), firmwareUpgradeParser.getSFTPFileName(cameraInfo.getClientModelID()));
                }
                DatagramPacket dgram =
                        new DatagramPacket(data, data.length, InetAddress.getLocalHost(), 6037);
                skt.send(dgram);
            }

            skt.close();
            realm.close();
            emitter.onNext(1);
            emitter.onComplete();
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    Log.i(_TAG, "doOriginalUpgradeStep tlv onNext()");
                }, throwable -> {
                    end = true;
                    Log.e(_TAG, "doOriginalUpgradeStep tlv error:" + throwable.toString());
                }, () -> {
                    Log.i(_TAG, "doOriginalUpgradeStep complete");
                }));
    }

    /**
     * The first empty message is sent immediately, so the 800 ms polling loop starts with this
     * call.
     */
    private void showProgressDialog(){
        progressDialog.setTitle(mContext.getResources().getString(R.string.admin_upgrade));
        progressDialog.setMessage(mContext.getResources().getString(R.string.upgrade_in_progress_please_do_not_close));

        progressDialog.show();
        mProgressHandler.sendEmptyMessage(0);
    }

    /**
     * Listen for 6038 port message , is to listen to the upgrade progress
     */
    private void run_6038_thread() {
        showProgressDialog();

        Thread t = new Thread(){
            @Override
            public void run() {
                DatagramSocket socket = null;
                try {

                    // Passing null makes an unbound socket. This lets address reuse be turned on
                    // before bind, since the option has to be set before binding to take effect.
                    socket = new DatagramSocket(null);
                    socket.setReuseAddress(true);
                    socket.setBroadcast(false);
                    // Binds port 6038 on all local addresses. If binding fails, the outer catch
                    // ends the thread without reporting anything.
                    socket.bind(new InetSocketAddress(6038));

                    byte[] message = new byte[1514];
                    DatagramPacket packet = new DatagramPacket(message, message.length);
                    // Each receive waits at most 100 ms. The timeout exception is an
                    // InterruptedIOException, which the inner catch swallows, so the loop
                    // re-checks end at least that often.
                    socket.setSoTimeout(100);
                    while (!end) {
                        try {
                            socket.receive(packet);	// block until one is present or the timeout expires

                            // A packet shorter than 6 bytes has no byte 5 to read as a command.
                            if (packet.getLength() < 6) {
                                continue;
                            }
                            int cmd = Utility.toUnsigned(message[5]);
                            if ((cmd == 0x1a) || (cmd == 0x1b)) {
                                // The copy is trimmed to the received length because the same
                                // buffer is reused by the next receive.
                                showupgrade(Arrays.copyOf(message, packet.getLength()));
                            }
                        } catch (InterruptedIOException ioe) {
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
        t.start();
    }

    private void showupgrade(byte msg[]) {
        // Packets shorter than 4 bytes cannot hold the length field in bytes 2 and 3.
        if (msg == null || msg.length < 4) {
            return;
        }
        // Payload length is taken from bytes 2-3 as a big-endian count and capped at the received
        // length, so a header that claims more than arrived cannot push reads past the copied
        // array. Bytes 2 and 3 are read as unsigned values.
        int leng = Math.min(((msg[2] & 0xff) << 8) + (msg[3] & 0xff), msg.length);
        int k;

        // Only a type 30 item changes status, so a packet without one (arriving before the
        // handler's next tick) cannot hide a final status from it.
        // The items start at offset 6, past the header whose byte 5 run_6038_thread already
        // checked for 0x1a or 0x1b. Each item is a type byte, a length byte and a value that
        // starts at k + 2.
        k = 6;
        // Requiring k + 2 < leng keeps both the length byte at k + 1 and the value byte at k + 2
        // inside the payload. The loop stops at the first item whose value byte would pass leng.
        while (k >= 0 && k + 2 < leng) {
            switch (msg[k]) {
                case 31:
                    // Only the first value byte is used, masked so that it reads from 0 to 255.
                    percentage = msg[k + 2] & 0xff;
                    Log.i(_TAG, "percentage == " + percentage);

                    break;
                case 30:
                {
                    // The first type 30 item, while upgrade_failedReason is still -1, turns any
                    // nonzero value into 5 and keeps 0 as 0. For example, a value of 4 becomes 5.
                    // It then sets upgrade_failedReason to 1, so every later type 30 item takes
                    // the other branch, which stores the raw value and sets percentage to -1.
                    if(-1 == upgrade_failedReason) {
                        status = msg[k + 2] & 0xff;
                        if(0 != status ){
                            status = 5;
                        }
                        upgrade_failedReason = 1;
                    }else{
                        percentage = -1;
                        status = msg[k + 2] & 0xff;
                    }

                    Log.i(_TAG, "upgrade_status == " + status);
                }
                break;
                case 10:{
                    // Because the value is masked, it is never -1. After any type 10 item, the
                    // next type 30 item takes the branch that sets percentage to -1.
                    upgrade_failedReason = msg[k + 2] & 0xff;
                    Log.i(_TAG, "upgrade_failedReason == " + upgrade_failedReason);
                }
                    break;
                case 9:
                    upgrade_responseCode = msg[k + 2] & 0xff;
                    Log.i(_TAG, "upgrade_responseCode == " + upgrade_responseCode);
                    break;

                default:
                    break;
            }
            // Steps over the type byte, the length byte and the value. For example, an item at
            // offset 6 with a length byte of 1 moves k to 9.
            k = k + Utility.toUnsigned(msg[k + 1]) + 2;
        }

        Log.i(_TAG, "upgrade status = " + status);
    }

    /**
     * After 2 s the dialog switches to the reboot text, and the progress is set to -1. The saved
     * states are written back after 50 s on success (90 s for models that
     * CameraUtils.isSupport727LTE accepts) or after 180 s on failure. New Handlers are used
     * because the calling Handler branches have already set mProgressHandler to null.
     */
    private void doReductionRecordingStatus(boolean isUpgradeSuccess){
        new Handler().postDelayed(() -> {
            progressDialog.setMessage(mContext.getResources().getString(R.string.upgrade_in_progress_please_do_not_close) + "\n\n"+
                    mContext.getResources().getString(R.string.admin_camera_reboot));
            progressDialog.updateProgress(-1);
        }, 2000);

        int timerTime = isUpgradeSuccess ? 50000 : 180000 ;//ms
        if(isUpgradeSuccess){
            if(CameraUtils.isSupport727LTE(cameraInfo.getModel_id())){
                timerTime = 90000;//ms
            }
        }
        new Handler().postDelayed(() -> setReductionRecordingStatus(cameraInfo.getCamId(), isUpgradeSuccess), timerTime);
    }

    /**
     * The message is chosen in this order: admin_reboot when CameraUtils.isSupportZwaveFunction
     * accepts the function bits, a fixed English sentence for English locales, and otherwise
     * admin_camera_reboot. OK stops all work and then reports upgradeFinish.
     */
    private void showRebootDialog(){
        String messageStr = mContext.getResources().getString(R.string.admin_camera_reboot);
        if (CameraUtils.isSupportZwaveFunction(cameraInfo.getFunction_bits())){
            messageStr = mContext.getResources().getString(R.string.admin_reboot);
        }else{
            if(mContext.getResources().getConfiguration().locale.getLanguage().contains("en")){
                messageStr = "Camera is rebooting, please connect in about 60 seconds.";
            }
        }
        AlertCustomDialog dialog = new AlertCustomDialog(mContext);
        dialog.setTitle(R.string.warning)
        .setMessage(messageStr)
        .setPositiveButton(R.string.ok, (dialog1, which) -> {
            stopAllTask();
            if(onUpgradeFinishListener != null){
                onUpgradeFinishListener.upgradeFinish();
            }
        })
        .setCancelButtonGone()
        .create()
        .show();
    }

    /**
     * Can be called more than once. It never calls the listener, so each caller reports the
     * outcome itself. clear, unlike dispose, leaves the composite able to accept new streams,
     * which later steps rely on. Setting end lets the 6038 listener thread exit.
     */
    public void stopAllTask(){
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        if(mProgressHandler != null){
            mProgressHandler.removeCallbacksAndMessages(null);
        }
        if(mCompositeDisposable != null){
            mCompositeDisposable.clear();
        }
        end = true;
    }

    /**
     * Writes back the sdStatus and nasStatus that were read before the upgrade, and waits for the
     * reply with no timeout. The reply's failReason is only logged. The outcome shown to the user
     * follows upgradeSuccess.
     */
    public void setReductionRecordingStatus(String camId, boolean upgradeSuccess) {
        progressDialog.setMessage(mContext.getResources().getString(R.string.upgrade_in_progress_please_do_not_close) + "\n\nStart the SD card and NAS recording");

        mCompositeDisposable.add(io.reactivex.Observable.create(emitter -> {

            DatagramSocket skt = new DatagramSocket();
            Realm realm = Realm.getDefaultInstance();
            CameraInfo cameraInfo = realm.where(CameraInfo.class).equalTo("camId", camId).findFirst();
            if(cameraInfo != null){
                byte[] data = FWUpgradeRequestDataFactory.setRecordingStatus(cameraInfo.getCamId(), cameraInfo.getSave_account(), cameraInfo.getSave_password(),
                        sdStatus,
                        nasStatus);
                DatagramPacket dgram =
                        new DatagramPacket(data, data.length, InetAddress.getLocalHost(), 6037);
                skt.send(dgram);
            }
            byte[] complete_buff = new byte[1024];
            DatagramPacket dgrampack = new DatagramPacket(complete_buff,complete_buff.length);
            skt.receive(dgrampack);

            realm.close();
            emitter.onNext(new CameraFailReasonParseData(complete_buff));
            emitter.onComplete();
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    CameraFailReasonParseData failReasonParseData = (CameraFailReasonParseData) o;
                    if(failReasonParseData.failReason == 0){
                        Log.e(_TAG, "setRecordingStatus success ");

                    } else {
                        Log.e(_TAG, "setRecordingStatus fail ");
                    }
                    Log.e(_TAG, "tlv onNext()");
                }, throwable -> {
                    Log.e(_TAG, "tlv error:" + throwable.toString());
                }, () -> {
                    // This completion block runs only after a reply has been parsed, because the
                    // error branch only logs. stopAllTask dismisses the progress dialog before the
                    // final dialog or the failure report.
                    stopAllTask();
                    if(upgradeSuccess){
                        // On success the user sees a finish dialog, and upgradeFinish fires only
                        // when its OK button is pressed.
                        new AlertCustomDialog(mContext)
                                .setTitle(R.string.firmware_upgrade)
                                .setMessage(R.string.admin_finished)
                                .setPositiveButton(R.string.ok, (dialog1, which) -> {
                                    if(onUpgradeFinishListener != null){
                                        onUpgradeFinishListener.upgradeFinish();
                                    }
                                })
                                .setCancelButtonGone()
                                .create()
                                .show();
                    }else{
                        if(onUpgradeFinishListener != null){
                            onUpgradeFinishListener.upgradeFail(progressDialog.getMessage());
                        }
                    }

                    Log.e(_TAG, "setRecordingStatus complete");
                }));
    }
}
