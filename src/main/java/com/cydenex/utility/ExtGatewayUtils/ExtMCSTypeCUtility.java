/*
 * Runs a dialog-driven flow that finds gateways through a UDP request to port 6037 on the local
 * host and then links one of them to the camera described by the given CameraInfo. Construction
 * starts the search at once. The reply is parsed into ExtGatewayInfo, whose gateway list fills a
 * selection dialog. A chosen gateway gets either a status warning or a prompt for a UUID, which
 * setConnectChannel sends in a second UDP request. Both requests run on the io scheduler with a 15
 * second timeout, deliver results on the main thread, and are held in one CompositeDisposable that
 * clearAllTask disposes when the user cancels, while selectInfo carries the chosen gateway from
 * the row click to the success message.
 */
package com.cydenex.utility.ExtGatewayUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.TLV;
import com.cydenex.GSSc.TLVArray;
import com.cydenex.ZwaveApi.ZwaveDaikinAirConRequestFactory;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.CameraFailReasonParseData;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.Dialog.MessageDialog;
import com.cydenex.utility.LoadingDialog;
import com.cydenex.viewmodel.models.CameraInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.concurrent.TimeUnit;

/**
 * 網關註冊-MCS主機
 */
public class ExtMCSTypeCUtility {
    private final static String TAG = "ExtMCSTypeCUtility";
    private Context mContext;
    private CallBack callBack;
    /**
     * Shared spinner shown while a connect request is pending; every result, timeout and cancel
     * path dismisses it only if it is showing.
     */
    private LoadingDialog loadingDialog;
    private AlertCustomDialog searchDialog;
    private AlertCustomDialog selectDialog;
    /**
     * Decoded search reply; the selection dialog reads its gatewayList each time it is rebuilt.
     */
    private ExtGatewayInfo extGatewayInfo;
    /**
     * Gateway from the last row click; the UUID dialog and the success message both read it, so it
     * must be set before either runs.
     */
    private GatewayInfo selectInfo;
    /**
     * Holds the search and connect subscriptions so clearAllTask can cancel whichever is still
     * waiting on a socket.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private CameraInfo cameraInfo;

    /**
     * Constructing the object starts the whole flow; there is no separate start call.
     */
    public ExtMCSTypeCUtility(Context context, CameraInfo cameraInfo,CallBack callBack) {
        mContext = context;
        this.callBack = callBack;
        this.cameraInfo = cameraInfo;
        this.loadingDialog = new LoadingDialog(mContext, Gravity.CENTER);
        startSearch();
    }

    /**
     * The search dialog is built once and reused, so a retry from the timeout dialog shows the
     * same instance again; its cancel paths go through clearAllTask, which ends the pending
     * request.
     */
    private void startSearch(){
        Log.w(TAG, "startSearch MCS SmartVest");
        if (searchDialog == null) {
            searchDialog = new AlertCustomDialog(mContext)
                    .setTitle(R.string.add_daikin_air_conditioner)
                    .setMessage(R.string.search_daikin_air_conditioner)
                    .setCancelable(false)
                    .setPositiveButton(R.string.cancel, (dialog, which) -> clearAllTask())
                    .overrideCustomCancelListener(dialog -> {
                        dialog.dismiss();
                        clearAllTask();
                    })
                    .create();
        }
        searchDialog.show();
        startSearchGateway();
    }

    private void startSearchGateway(){
        String camId = cameraInfo.getCamId();
        String account = cameraInfo.getSave_account();
        String password = cameraInfo.getSave_password();
        // The cancellable is registered before send, so when the 15 second timeout or clearAllTask
        // disposes the stream, the socket is closed. The blocked receive then throws
        // SocketException, which is swallowed below, so the source completes instead of erroring.
        mCompositeDisposable.add(Observable.create((ObservableOnSubscribe<byte[]>) emitter -> {
            byte[] req = ZwaveDaikinAirConRequestFactory.getSearchDaikinTypeCReqData(camId,account,password);
            DatagramSocket ds = new DatagramSocket();
            emitter.setCancellable(ds::close);
            ds.send(new DatagramPacket(req, req.length, InetAddress.getLocalHost(), 6037));
            byte[] buf = new byte[4096];
            DatagramPacket dpReceive = new DatagramPacket(buf, buf.length);
            try {
                ds.receive(dpReceive);
                // The full 4096-byte buffer is emitted whatever the packet length, so GSScMessage
                // parses from offset zero with unused bytes left as zero.
                emitter.onNext(buf);
            } catch (SocketException s) {
                // no reply: complete without emitting
            } finally {
                ds.close();
            }
            // Completion runs after a reply and also after a close-triggered SocketException; the
            // complete handler only dismisses the search dialog, so a cancelled search ends with
            // no further dialog.
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .timeout(15, TimeUnit.SECONDS)
                .map(r -> new GSScMessage(r))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    // Only outer TLVs of type 0xf9 are looked at; each one's payload is re-parsed
                    // as a nested version-TWO TLV array and searched for the first entry of type
                    // 265.
                    for (TLV tl : r.getTlvs()) {
                        if (tl.getType() == 0xf9) {

                            TLVArray sub = new TLVArray(tl.getBuffer(), TLV.VERSION.TWO);
                            for (TLV tlv : sub) {
                                if (tlv.getType() == 265) {
                                    extGatewayInfo = new ExtGatewayInfo(tlv.getBuffer());
                                    // The branch uses gatewayTotalCount, while the selection
                                    // dialog later lists gatewayList entries.
                                    if(extGatewayInfo.gatewayTotalCount>0){
                                        for (GatewayInfo gatewayInfo : extGatewayInfo.gatewayList){
                                            Log.w(TAG,"gatewayId:"+gatewayInfo.gatewayId+",status:"+gatewayInfo.status);
                                        }
                                        showSelectToConnectDialog();
                                    }else {
                                        showSearchNotFoundDialog();
                                    }
                                    // This break leaves only the inner loop, so any later 0xf9
                                    // entry in the outer loop is processed again and can open
                                    // another dialog.
                                    break;
                                }
                            }
                        }
                    }
                },error -> {
                    // Reached by the TimeoutException when no reply arrives within 15 seconds, or
                    // by any exception thrown while sending or while building GSScMessage, since
                    // Observable.create routes those to onError.
                    showSearchTimeoutDialog();

                    if (searchDialog != null && searchDialog.isShowing()) {
                        searchDialog.dismiss();
                    }

                    Log.e(TAG, "startSearchGateway error: " + error.toString());
                },() -> {
                    if (searchDialog != null && searchDialog.isShowing()) {
                        searchDialog.dismiss();
                    }

                    Log.i(TAG, "startSearchGateway: complete");
                }));
    }

    /**
     * Retry calls startSearch, which re-shows the reused search dialog and sends a fresh request.
     */
    private void showSearchTimeoutDialog() {
        new AlertCustomDialog(mContext)
                .setTitle(R.string.error)
                .setMessage(R.string.daikin_search_timeout)
                .setCancelable(false)
                .setPositiveButton(R.string.cancel, (dialog, which) -> clearAllTask())
                .setNegativeButton(R.string.download_retry, (dialog, which) -> startSearch())
                .overrideCustomCancelListener(dialog -> {
                    clearAllTask();
                    dialog.dismiss();
                })
                .create()
                .show();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void showSearchNotFoundDialog() {
        Log.w(TAG, "call showSearchNotFoundDialog");
        new AlertCustomDialog(mContext)
                .setTitle(R.string.warning)
                .setMessage(R.string.search_daikin_gateway_fail)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> clearAllTask())
                .overrideCustomCancelListener(dialog -> {
                    dialog.dismiss();
                    clearAllTask();
                })
                .create()
                .show();
    }

    /**
     * Rebuilds the row views and a new selectDialog on every call, because the OK buttons of the
     * status warning dialogs call it again to return to the list.
     */
    private void showSelectToConnectDialog() {
        Log.w(TAG, "call showSelectToConnectDialog");
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.add_abus_search_layout, null);
        LinearLayout layout = v.findViewById(R.id.linelayout);
        for (GatewayInfo gateway : extGatewayInfo.gatewayList) {
            View i = inflater.inflate(R.layout.select_sv_gateway_item_layout, null);
            ((TextView)i.findViewById(R.id.gatewayId)).setText("ID:"+gateway.gatewayId);
            // Status 0 hides the label; 1, 2 and 3 show connected, login failed and rejected
            // texts. Any other value leaves the layout's default label text.
            switch (gateway.status){
                case 0:
                    i.findViewById(R.id.gatewayStatus).setVisibility(View.GONE);
                    break;
                case 1:
                    ((TextView) i.findViewById(R.id.gatewayStatus)).setText(R.string.abus_gateway_connected);
                    break;
                case 2:
                    ((TextView) i.findViewById(R.id.gatewayStatus)).setText(R.string.sv_gateway_login_failed);
                    break;
                case 3:
                    ((TextView) i.findViewById(R.id.gatewayStatus)).setText(R.string.sv_gateway_rejected);
                    break;
            }

            i.setOnClickListener(view -> {
                selectInfo = gateway;

                // Status 1 leads to the already-connected notice and 3 to the try-later notice.
                // Any other status, such as 0 or 2, asks for the UUID so a connect can be
                // attempted.
                if(gateway.status==1 || gateway.status==3){
                    if(gateway.status==1){
                        showHasConnectedDialog(gateway.gatewayId);
                    }else {
                        showConnectLaterDialog();
                    }
                }else{
                    showInputPasswordDialog();
                }

                // The list dialog is closed after the follow-up dialog opens, whichever branch
                // ran.
                selectDialog.dismiss();

            });

            layout.addView(i);
        }

        // For example, two entries in gatewayList give the found_x_aircons format the value 2; the
        // null check falls back to 0.
        String numText = String.format(mContext.getResources().getString(R.string.found_x_aircons),extGatewayInfo!=null?extGatewayInfo.gatewayList.size():0);
        String msg = numText+"\n"+mContext.getResources().getString(R.string.abus_found4);
        selectDialog = new AlertCustomDialog(mContext)
                .setTitle(R.string.select_one_daikin_title)
                .setMessage(msg)
                .setView(v)
                .setCancelable(false)
                .setPositiveButton(R.string.cancel, (dialog, which) -> clearAllTask())
                .overrideCustomCancelListener(dialog -> {
                    dialog.dismiss();
                    clearAllTask();
                }).create();
        selectDialog.show();
    }

    private void showInputPasswordDialog() {
        // Reuses the manual gateway-input layout, hiding the ID and admin-password fields so that
        // only adminEditText stays, here used for the UUID.
        @SuppressLint("InflateParams") View v = LayoutInflater.from(mContext).inflate(R.layout.add_sv_gw_manual_input_layout, null);
        v.findViewById(R.id.inputIdLayout).setVisibility(View.GONE);
        v.findViewById(R.id.adminPWEditText).setVisibility(View.GONE);
        v.findViewById(R.id.gatewayIdText).setVisibility(View.GONE);
        v.findViewById(R.id.inputAdminLayout).setVisibility(View.VISIBLE);

        EditText passwordEditText = v.findViewById(R.id.adminEditText);
        passwordEditText.setHint("UUID");
        passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // Input is capped at 20 characters; the caps flag only asks the keyboard for capitals and
        // does not change what is stored.
        passwordEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        AlertCustomDialog dialog = new AlertCustomDialog(mContext)
                .setMessage(R.string.key_in_daikin_uuid)
                .setView(v)
                .setCancelable(false)
                .setPositiveButton(R.string.ok,  (dialog12, which) -> {

                })
                .setNegativeButton(R.string.cancel, (dialog1, which) -> {
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(passwordEditText.getWindowToken(), 0);

                    clearAllTask();
                })
                .overrideCustomCancelListener(dialog13 -> {
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(passwordEditText.getWindowToken(), 0);

                    clearAllTask();
                    dialog13.dismiss();
                })
                .create();
        dialog.show();
        showKeyboard();
        passwordEditText.requestFocus();
        // The handler installed here replaces the builder's empty positive listener, and dismiss
        // is only reached when text was entered, so empty input leaves the dialog open behind an
        // error popup.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
            String pwValue = passwordEditText.getText().toString();
            boolean pass = true;

            // Emptiness is the only check made before the value is sent.
            if (pwValue.isEmpty()) {
                pass = false;
                showKeyInErrorMessage(R.string.mcs_letters_loss).show();
            }

            if (pass) {
                if (loadingDialog != null && !loadingDialog.isShowing()) {
                    loadingDialog.show();
                }

                // selectInfo was set by the row click that opened this dialog.
                setConnectChannel(selectInfo,pwValue);

                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(passwordEditText.getWindowToken(), 0);

                dialog.dismiss();
            }
        });
    }

    /**
     * Sends the camera's saved credentials together with the gateway ID and the entered UUID, then
     * maps the single reply to a success, UUID-error or try-later dialog.
     */
    public void setConnectChannel(GatewayInfo info,String password) {
        Log.w(TAG, "setConnectChannel GatewayInfo ID:"+info.gatewayId);
        String camId = cameraInfo.getCamId();
        String account = cameraInfo.getSave_account();
        String passwordtemp = cameraInfo.getSave_password();
        mCompositeDisposable.add(Observable.create((ObservableOnSubscribe<CameraFailReasonParseData>) emitter -> {
            // try-with-resources and the cancellable both close the socket, so disposal during
            // receive ends up in the SocketException catch; onComplete in finally runs on every
            // path.
            try (DatagramSocket ds = new DatagramSocket()) {
                emitter.setCancellable(ds::close);
                byte[] req = ZwaveDaikinAirConRequestFactory.setConnectTypeCData(camId,account,passwordtemp,info.gatewayId,password);
                ds.send(new DatagramPacket(req, req.length, InetAddress.getLocalHost(), 6037));
                byte[] buf = new byte[512];
                DatagramPacket dpReceive = new DatagramPacket(buf, buf.length);
                ds.receive(dpReceive);
                // CameraFailReasonParseData decodes the 512-byte buffer; only responseCode,
                // hasFailCode and failReason are used below.
                emitter.onNext(new CameraFailReasonParseData(buf));
            } catch (java.net.SocketException e) {
                e.printStackTrace();
            } finally {
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .timeout(15, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(camResult -> {
                    // responseCode 0 means success; the Handler is created on the main thread due
                    // to observeOn, so the spinner stays up 2000 ms before the success dialog
                    // appears.
                    if(camResult.responseCode==0){
                        new Handler().postDelayed(() -> {
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }

                            showAddMCSSuccessDialog();
                        }, 2000);
                    }else {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }

                        // For example, failReason 2 leads to the try-later dialog; any other
                        // reason, or no fail code, is shown as a UUID error with a retry that
                        // reopens the input dialog.
                        if(camResult.hasFailCode){
                            if(camResult.failReason != 2){
                                showPasswordErrorDialog();
                            }else {
                                showConnectLaterDialog();
                            }
                        }else {
                            showPasswordErrorDialog();
                        }
                    }
                    Log.w(TAG, "setConnectChannel result:" + camResult.toString());
                }, error -> {
                    // The retry button resends with the same gateway and UUID without asking
                    // again.
                    showAddTimeoutDialog(info, password);

                    Log.e(TAG, "setConnectChannel error: " + error.toString());
                }, () -> {
                    Log.i(TAG, "setConnectChannel: complete");
                }));
    }

    /**
     * Appends the selected gateway ID to the success text, so selectInfo must still be set here.
     */
    private void showAddMCSSuccessDialog() {
        String title = mContext.getResources().getString(R.string.success);
        String message = mContext.getResources().getString(R.string.mcs_connect_success)+" "+selectInfo.gatewayId;
        new MessageDialog(mContext,title,message)
                .setCallback(result -> {
                    if (callBack != null) {
                        callBack.addSuccess();
                    }
                }).show();
    }

    private void showPasswordErrorDialog() {
        Log.w(TAG, "call showPasswordErrorDialog");
        String title = mContext.getResources().getString(R.string.error);
        String message = mContext.getResources().getString(R.string.mcs_uuid_error);
        new AlertCustomDialog(mContext)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.download_retry, (dialog, which) -> showInputPasswordDialog())
                .setNegativeButton(R.string.cancel, (dialog, which) -> clearAllTask())
                .overrideCustomCancelListener(dialog -> {
                    dialog.dismiss();
                    clearAllTask();
                }).create().show();
    }

    /**
     * Offers retry with the arguments of the failed call; cancel and back both go through
     * clearAllTask.
     */
    private void showAddTimeoutDialog(GatewayInfo info,String password) {
        new AlertCustomDialog(mContext)
                .setTitle(R.string.error)
                .setMessage(R.string.mcs_connect_timeout)
                .setCancelable(false)
                .setPositiveButton(R.string.cancel, (dialog, which) -> clearAllTask())
                .setNegativeButton(R.string.download_retry, (dialog, which) -> setConnectChannel(info,password))
                .overrideCustomCancelListener(dialog -> {
                    clearAllTask();
                    dialog.dismiss();
                })
                .create()
                .show();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * OK returns to a freshly rebuilt gateway list so another gateway can be picked.
     */
    private void showHasConnectedDialog(String id) {
        String title = mContext.getResources().getString(R.string.abus_gateway_already_connected);
        String message = mContext.getResources().getString(R.string.mcs_has_be_connected1)+" "+id+"\n"+
                mContext.getResources().getString(R.string.mcs_has_be_connected2);
        new AlertCustomDialog(mContext)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok,  (dialog, which) -> showSelectToConnectDialog())
                .setNegativeButton(R.string.cancel, (dialog, which) -> clearAllTask())
                .overrideCustomCancelListener(dialog -> {
                    clearAllTask();
                    dialog.dismiss();
                })
                .create()
                .show();
    }

    /**
     * Used both for a rejected-status row and for a connect reply with failReason 2; OK returns to
     * the gateway list.
     */
    private void showConnectLaterDialog() {
        new AlertCustomDialog(mContext)
                .setTitle(R.string.warning)
                .setMessage(R.string.mcs_connect_fail_message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok,  (dialog, which) -> showSelectToConnectDialog())
                .setNegativeButton(R.string.cancel, (dialog, which) -> clearAllTask())
                .overrideCustomCancelListener(dialog -> {
                    clearAllTask();
                    dialog.dismiss();
                })
                .create()
                .show();
    }

    /**
     * toggleSoftInput flips the keyboard's current state, so it opens the keyboard only if it is
     * hidden when called.
     */
    private void showKeyboard() {
        InputMethodManager imm=(InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        // 強制顯示軟鍵盤
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Returned unshown, so the caller decides when to call show.
     */
    private AlertCustomDialog showKeyInErrorMessage(int resId) {
        return new AlertCustomDialog(mContext)
                .setTitle(R.string.error)
                .setMessage(resId)
                .setPositiveButton(R.string.ok, null)
                .setCancelButtonGone()
                .create();
    }

    /**
     * Disposing runs each pending request's cancellable, which closes its socket and unblocks a
     * waiting receive; dispose is skipped when nothing was ever added, and clear always runs.
     */
    private void clearAllTask() {
        Log.e(TAG, "clearAllTask");
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        if (mCompositeDisposable != null) {
            if (mCompositeDisposable.size() > 0) {
                mCompositeDisposable.dispose();
            }

            mCompositeDisposable.clear();
        }
    }


    /**
     * addSuccess is called from the success dialog's callback once the gateway link succeeds.
     */
    public interface CallBack {
        void addSuccess();
        void addFailed();
    }
}
