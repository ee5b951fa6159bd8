/*
 * Shows a dialog that queries a local service over UDP for the Abus gateways tied to a camera, and
 * sends connect, refresh and remove requests for it. The constructor fills the fields and builds
 * the dialog. sendReq shows the dialog and sends the query. It then parses the reply into a
 * GSScMessage and, on the main thread, puts the gateway ids into currentStatus and currentValue. A
 * reply that parses without error then triggers setConnectChannel. Every request opens its own
 * socket, sends one datagram to port 6037 on the local host and waits up to 20 seconds for one
 * reply.
 */
package com.cydenex.ZwaveApi;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.TLV;
import com.cydenex.GSSc.TLVArray;
import com.cydenex.mCamView2.AlertDialogiOSLike;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.CameraFailReasonParseData;
import com.cydenex.utility.ExtGatewayUtils.ExtGatewayInfo;
import com.cydenex.utility.ExtGatewayUtils.GatewayInfo;
import com.cydenex.viewmodel.models.CameraInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.concurrent.TimeUnit;

public class AbusHandler {
    private Context mContext;
    private AlertDialog dialog;
    private TextView statusText;
    private TextView valueText;
    private RelativeLayout msgLayout;
    private ProgressBar progressBar;
    private Callback mCallback;
    private CameraInfo cameraInfo;
    private byte[] value;
    /**
     * Picks the label that updateStatus shows; it must be set before updateStatus runs, because
     * switching on a null enum throws.
     */
    private STATUS currentStatus;
    private String TAG  = "AbusHandler";
    /**
     * Text for the message area, kept between updates; it starts as "..." so a placeholder shows
     * until a reply arrives.
     */
    private String currentValue = "...";
    /**
     * Set by initSocket and stays null if creation fails; each request method opens a socket of
     * its own instead of using this one.
     */
    private DatagramSocket sock ;
    private enum STATUS{NORMAL, WAITING, SUCCESS, FAIL, NOTFOUND};

    public interface Callback{
        void onAckRecevice();
        void onSucess(String result);
        void onFail(int status);
    }

    /**
     * currentStatus is set before initDialog, because initDialog calls updateStatus, which
     * switches on it; context and cameraInfo must be usable, since the layout is inflated here and
     * the camera fields are read on every request.
     */
    public AbusHandler(Context context, CameraInfo cameraInfo, Callback callback){
        mContext = context;
        this.cameraInfo = cameraInfo;
        mCallback = callback;
        currentStatus =STATUS.NORMAL;

        initSocket();
        initDialog();
    }

    /**
     * Finds the views before anything writes to them and wires the refresh and remove buttons to
     * setRefresh and setRemove; the dialog is only created here, and sendReq shows it.
     */
    private void initDialog(){
        View dialogLayout = LayoutInflater.from(mContext).inflate(R.layout.show_text_layout, null);
        statusText = dialogLayout.findViewById(R.id.statusValue);
        valueText = dialogLayout.findViewById(R.id.msgValue);
        progressBar = dialogLayout.findViewById(R.id.progressBar);
        msgLayout = dialogLayout.findViewById(R.id.msgLayout);

        View refreshBtn = dialogLayout.findViewById(R.id.refreshBtn);
        refreshBtn.setOnClickListener((view)->setRefresh());

        View removeBtn = dialogLayout.findViewById(R.id.removeBtn);
        removeBtn.setOnClickListener((view)->setRemove());

        // Fills in the initial "idle" label and "..." value; it needs statusText and valueText
        // found above.
        updateStatus();

        dialog = new AlertDialogiOSLike(mContext)
                .setTitle("Abus Gateway")
                .setView(dialogLayout)
                .setPositiveButton(R.string.ok, (dialog1, which) -> {

                }).create();
    }

    /**
     * Indeterminate mode and visibility are switched together, so a hidden bar never keeps
     * animating.
     */
    private void enableProgressBar(boolean enable){
        progressBar.setIndeterminate(enable);
        progressBar.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    private void updateStatusAndValue(){
        updateStatus();
        updateValue();
    }

    /**
     * Only NORMAL, WAITING, SUCCESS and FAIL change the label; for any other status the previous
     * text stays.
     */
    private void updateStatus(){
        switch (currentStatus){
            case NORMAL:
                statusText.setText("idle");
                break;
            case WAITING:
                statusText.setText("waiting reply...");
                break;
            case SUCCESS:
                statusText.setText("Success");
                break;
            case FAIL:
                statusText.setText("Fail");
                break;
        }

        // An empty value is skipped, so the last text shown stays in place rather than being
        // blanked.
        if(!currentValue.isEmpty()){
            valueText.setText(currentValue);
        }
    }

    private void updateValue(){
        // The message area becomes visible only through this method, so it appears once a reply or
        // an error has come in.
        msgLayout.setVisibility(View.VISIBLE);
        if(!currentValue.isEmpty()){
            valueText.setText(currentValue);
        }
    }

    private void initSocket(){
        try {
            sock = new DatagramSocket();

        } catch (SocketException e) {
            // The failure is only logged; the dialog and the requests do not depend on this
            // socket.
            Log.e(TAG, "create socket failed");
        }

    }

    /**
     * The dialog is shown in the waiting state before any network work, and the camera fields are
     * read here on the calling thread, so the background lambda captures plain strings.
     */
    public void sendReq(){
        currentStatus = STATUS.WAITING;
        updateStatus();
        enableProgressBar(true);
        dialog.show();
        String cameraId = cameraInfo.getCamId();
        String saveAccount = cameraInfo.getSave_account();
        String savePassword = cameraInfo.getSave_password();

        Observable.<byte[]>create(emitter ->{
            byte[] data = ZwaveExtGatewayRequestFactory.getAbusGatewayReqData(cameraId,saveAccount,savePassword);

            DatagramSocket socket = new DatagramSocket();
            final DatagramPacket pk_send = new DatagramPacket(data, data.length,
                    InetAddress.getLocalHost(), 6037);
            socket.send(pk_send);
            // Registered after send, so disposing the stream closes the socket; that unblocks
            // receive with a SocketException, which the catch below absorbs.
            emitter.setCancellable(socket::close);

            // Datagrams longer than 4096 bytes are cut to the buffer size by receive.
            byte[] revBuff = new byte[4096];
            DatagramPacket pk_rev = new DatagramPacket(revBuff, revBuff.length);
            try {
                socket.receive(pk_rev);
                emitter.onNext(revBuff);
            } catch (SocketException e) {
                // tryOnError drops the error if the stream was already disposed. After an error
                // the later onComplete is ignored, because the emitter has already ended.
                emitter.tryOnError(e);
            }finally{
                socket.close();
            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .timeout(20, TimeUnit.SECONDS)
                .map(GSScMessage::new)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((message)->{
                    // GSScMessage::new runs before observeOn, so parsing happens on the io thread
                    // and a parse failure goes to the error handler.
                    Log.i(TAG, "getBackupStatus: tlv");
                    for (TLV tlv0: message.getTlvs()) {
                        // payload TLV
                        if (tlv0.getType() == 249) {
                            TLVArray payLoadTLV = new TLVArray(tlv0.getBuffer(), TLV.VERSION.TWO);
                            for (TLV playloadtlv: payLoadTLV)  {
                                // external gateway data TLV
                                if(playloadtlv.getType() == 265) {
                                    ExtGatewayInfo extGatewayInfo = new ExtGatewayInfo(playloadtlv.getBuffer());
                                    // With gateways, each id is added followed by a newline, so
                                    // two gateways give "id1\nid2\n"; with a count of zero the
                                    // status becomes NOTFOUND.
                                    if(extGatewayInfo.gatewayTotalCount > 0 ) {
                                        currentStatus = STATUS.SUCCESS;
                                        currentValue = "";
                                        for(GatewayInfo gatewayInfo: extGatewayInfo.gatewayList){
                                            currentValue += gatewayInfo.gatewayId + "\n";
                                        }
                                    } else {
                                        currentStatus = STATUS.NOTFOUND;
                                        currentValue = "NOTFOUND";
                                    }

                                    enableProgressBar(false);
                                    updateStatusAndValue();

                                    // Only the first matching entry in a payload is used; the
                                    // outer loop still goes on to any further payload TLVs.
                                    break;
                                }
                            }
                        }
                    }
                }, (e)->{
                    Log.i(TAG, "AbusGateway: "+ e.toString());
                    // Reached on a send or receive error, a parse error, or when no reply arrives
                    // within 20 seconds; the message area is then shown with the last value.
                    currentStatus = STATUS.FAIL;
                    updateStatusAndValue();
                }, ()->{
                    // Completion follows only a reply that arrived and parsed without error, so
                    // the connect request is sent whether gateways were found or not.
                    setConnectChannel();
                    Log.i(TAG, "AbusGateway: complete");
                });
    }

    /**
     * Uses the same one-datagram exchange as sendReq with a connect payload that carries gateway
     * id and pin arguments. The reply is decoded and only logged, and no dialog state changes.
     */
    public void setConnectChannel(){

        String cameraId = cameraInfo.getCamId();
        String saveAccount = cameraInfo.getSave_account();
        String savePassword = cameraInfo.getSave_password();

        Observable.<byte[]>create(emitter -> {
            byte[] data = ZwaveExtGatewayRequestFactory.setAbusConnectGatewayData(cameraId, saveAccount, savePassword, "GATEWAY_ID_PLACEHOLDER", "GATEWAY_PIN_PLACEHOLDER");

            DatagramSocket socket = new DatagramSocket();
            final DatagramPacket pk_send = new DatagramPacket(data, data.length,
                    InetAddress.getLocalHost(), 6037);
            socket.send(pk_send);
            emitter.setCancellable(socket::close);

            byte[] revBuff = new byte[4096];
            DatagramPacket pk_rev = new DatagramPacket(revBuff, revBuff.length);
            try {
                socket.receive(pk_rev);
                emitter.onNext(revBuff);
            } catch (SocketException e) {
                emitter.tryOnError(e);
            }finally{
                socket.close();
            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .timeout(20, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((rawData)->{
                            // The whole 4096-byte buffer is handed to the parser.
                            CameraFailReasonParseData data = new CameraFailReasonParseData(rawData);
                            Log.w("GatewayDebug","response:"+data.responseCode+",failReason:"+data.failReason);

                }, (e) -> {
                    Log.i(TAG, "AbusGateway: " + e.toString());

                }, () -> {
                    Log.i(TAG, "AbusGateway: complete");
                });
    }

    /**
     * Runs when the refresh button is pressed and sends an update-device request for the camera.
     * Its reply is only logged, so the dialog keeps its status and value. Each press opens its own
     * socket and runs on its own.
     */
    public void setRefresh(){
        String cameraId = cameraInfo.getCamId();
        String saveAccount = cameraInfo.getSave_account();
        String savePassword = cameraInfo.getSave_password();

        Observable.<byte[]>create(emitter -> {
            byte[] data = ZwaveExtGatewayRequestFactory.setAbusUpdateDeviceData(cameraId,saveAccount, savePassword);

            DatagramSocket socket = new DatagramSocket();
            final DatagramPacket pk_send = new DatagramPacket(data, data.length,
                    InetAddress.getLocalHost(), 6037);
            socket.send(pk_send);
            emitter.setCancellable(socket::close);

            byte[] revBuff = new byte[4096];
            DatagramPacket pk_rev = new DatagramPacket(revBuff, revBuff.length);
            try {
                socket.receive(pk_rev);
                emitter.onNext(revBuff);
            } catch (SocketException e) {
                emitter.tryOnError(e);
            }finally{
                socket.close();
            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .timeout(20, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((rawData)->{
                    CameraFailReasonParseData data = new CameraFailReasonParseData(rawData);
                    Log.w("GatewayDebug","response:"+data.responseCode+",failReason:"+data.failReason);

                }, (e) -> {
                    Log.i(TAG, "AbusGateway: " + e.toString());

                }, () -> {
                    Log.i(TAG, "AbusGateway: complete");
                });
    }


    /**
     * Runs when the remove button is pressed and sends a remove-device request with the camera's
     * saved credentials. The reply is decoded and logged, and the dialog's status and value stay
     * as they were.
     */
    public void setRemove(){
        String cameraId = cameraInfo.getCamId();
        String saveAccount = cameraInfo.getSave_account();
        String savePassword = cameraInfo.getSave_password();

        Observable.<byte[]>create(emitter -> {
            byte[] data = ZwaveExtGatewayRequestFactory.setAbusRemoveDeviceData(cameraId,saveAccount, savePassword);

            DatagramSocket socket = new DatagramSocket();
            final DatagramPacket pk_send = new DatagramPacket(data, data.length,
                    InetAddress.getLocalHost(), 6037);
            socket.send(pk_send);
            emitter.setCancellable(socket::close);

            byte[] revBuff = new byte[4096];
            DatagramPacket pk_rev = new DatagramPacket(revBuff, revBuff.length);
            try {
                socket.receive(pk_rev);
                emitter.onNext(revBuff);
            } catch (SocketException e) {
                emitter.tryOnError(e);
            }finally{
                socket.close();
            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .timeout(20, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((rawData)->{
                    CameraFailReasonParseData data = new CameraFailReasonParseData(rawData);
                    Log.w("GatewayDebug","response:"+data.responseCode+",failReason:"+data.failReason);

                }, (e) -> {
                    Log.i(TAG, "AbusGateway: " + e.toString());

                }, () -> {
                    Log.i(TAG, "AbusGateway: complete");
                });
    }

}
