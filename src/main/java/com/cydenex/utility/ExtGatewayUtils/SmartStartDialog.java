package com.cydenex.utility.ExtGatewayUtils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.widget.EditText;

import com.cydenex.ZwaveApi.ZwaveRequestDataFactory;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.CameraFailReasonParseData;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.viewmodel.models.CameraInfo;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

/**
 * SmartStart: asks for the device key (DSK, the number printed under the device's QR code) and puts it on the
 * gateway's SmartStart list (adding), so the device joins when powered, or takes it off (removing).
 */
public class SmartStartDialog {
    private static final int DSK_LENGTH = 40;

    public interface CallBack {
        void onSuccess();

        void onFailed(CameraFailReasonParseData reasonData);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    public SmartStartDialog(Context context, CameraInfo cameraInfo, boolean adding, CallBack callBack) {
        EditText dskText = new EditText(context);
        dskText.setInputType(InputType.TYPE_CLASS_NUMBER);
        dskText.setHint(R.string.smart_start_dsk_hint);
        new AlertCustomDialog(context)
                .setTitle(R.string.smart_start)
                .setMessage(adding ? R.string.smart_start_add_message : R.string.smart_start_remove_message)
                .setView(dskText)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    String dsk = dskText.getText().toString().trim();
                    if (dsk.length() != DSK_LENGTH) {
                        new AlertCustomDialog(context).setMessage(R.string.smart_start_dsk_error)
                                .setPositiveButton(R.string.ok, null).setCancelButtonGone().create().show();
                        return;
                    }
                    send(ZwaveRequestDataFactory.setSmartStartDsk(cameraInfo.getCamId(), cameraInfo.getSave_account(),
                            cameraInfo.getSave_password(), dsk, adding), callBack);
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                })
                .create()
                .show();
    }

    private void send(byte[] request, CallBack callBack) {
        new Thread(() -> {
            CameraFailReasonParseData reply;
            try (DatagramSocket socket = new DatagramSocket()) {
                socket.setSoTimeout(10000);
                socket.send(new DatagramPacket(request, request.length, InetAddress.getLocalHost(), 6037));
                byte[] buffer = new byte[4096];
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                reply = new CameraFailReasonParseData(Arrays.copyOf(buffer, packet.getLength()));
            } catch (IOException e) {
                reply = null;
            }
            final CameraFailReasonParseData result = reply;
            handler.post(() -> {
                if (result != null && result.responseCode == 0) {
                    callBack.onSuccess();
                } else {
                    callBack.onFailed(result);
                }
            });
        }).start();
    }
}
