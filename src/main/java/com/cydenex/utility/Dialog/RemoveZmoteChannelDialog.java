/*
 * Lets the user pick a channel of a device and asks a local service over UDP to remove it. The
 * constructor builds and shows the dialog at once, listing matching command-status entries in a
 * spinner and keeping a parallel list so a spinner position maps back to its entry. On OK, the
 * chosen channel goes out in one UDP request on an io thread, and the single reply is parsed on
 * the main thread. Code 0 closes both dialogs and calls onSuccess, any other code shows the
 * decoded reason, and any error or a 30-second timeout shows a generic failure.
 */
package com.cydenex.utility.Dialog;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.cydenex.ZwaveApi.ZwaveRequestDataFactory;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.CameraFailReasonParseData;
import com.cydenex.utility.FailCodeConverter;
import com.cydenex.utility.LoadingDialog;
import com.cydenex.utility.ZwaveAllInfoData;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class RemoveZmoteChannelDialog {
  private Context mContext;

  private AlertCustomDialog dialog;

  /**
   * Held weakly, so the camera data is read back with get() when the request is built.
   */
  private WeakReference<CameraData> cd;

  private ZwaveAllInfoData z_data;

  private statusCallback callback;

  private LoadingDialog loadingDialog;

  public RemoveZmoteChannelDialog(Context context, CameraData cameraData,
      ZwaveAllInfoData zwaveAllInfoData, statusCallback statusCallback) {
    mContext = context;
    cd = new WeakReference<CameraData>(cameraData);
    z_data = zwaveAllInfoData;
    callback = statusCallback;
    initUI();
  }

  private void initUI() {
    loadingDialog = new LoadingDialog(mContext, Gravity.CENTER);
    View convertView =
        LayoutInflater.from(mContext).inflate(R.layout.multichannel_endpoint_layout, null);
    View learn_msg = convertView.findViewById(R.id.learn_msg);
    learn_msg.setVisibility(View.GONE);

    // set choose layout
    convertView.findViewById(R.id.choose_learn_channel_layout).setVisibility(View.VISIBLE);
    convertView.findViewById(R.id.multichannel_choose_layout).setVisibility(View.GONE);

    Spinner spinner = convertView.findViewById(R.id.spinner_channel);

    List<String> spinner_list = new ArrayList<>();
    List<ZwaveAllInfoData.CmdStatus> cmdStatus_list = new ArrayList<>();

    // Only entries with cmd_class 0x60 and parameters[2] equal to 0x43 or 0x94 are listed;
    // parameters[0] is the channel number shown after "#" and sent on removal.
    for (ZwaveAllInfoData.CmdStatus cmdStatus : z_data.cmd_Status_list) {
      if (cmdStatus.cmd_class == 0x60) {
        // & 0xFF reads the byte as unsigned, so 0x94, which is negative as a signed byte, still
        // matches.
        if ((cmdStatus.parameters[2] & 0xFF) == 0x43) {

          // When multi_channel_name has a name for the channel, it is added in parentheses, so
          // channel 3 named "Den" gives "…#3(Den)"; otherwise the label is just "…#3".
          if (z_data.multi_channel_name.get((int) cmdStatus.parameters[0]) != null) {

            spinner_list.add(
                mContext.getResources().getString(R.string.zwave_device_air_condition)
                    + "#"
                    + (int) cmdStatus.parameters[0]
                    + "("
                    + z_data.multi_channel_name.get((int) cmdStatus.parameters[0])
                    + ")");
          } else {
            spinner_list.add(mContext.getResources().getString(R.string.zwave_device_air_condition)
                + "#"
                + (int) cmdStatus.parameters[0]);
          }
          // cmdStatus_list gets one entry for each spinner label, in the same order, so a spinner
          // position indexes it directly.
          cmdStatus_list.add(cmdStatus);
        } else if ((cmdStatus.parameters[2] & 0xFF) == 0x94) {
          if (z_data.multi_channel_name.get((int) cmdStatus.parameters[0]) != null) {
            spinner_list.add("AV IR"
                + "#"
                + (int) cmdStatus.parameters[0]
                + "("
                + z_data.multi_channel_name.get((int) cmdStatus.parameters[0])
                + ")");
          } else {
            spinner_list.add("AV IR" + "#" + (int) cmdStatus.parameters[0]);
          }
          cmdStatus_list.add(cmdStatus);
        }
      }
    }

    ArrayAdapter aa =
        new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, spinner_list);
    aa.setDropDownViewResource(R.layout.spinner_layout);
    //Setting the ArrayAdapter data on the Spinner
    spinner.setAdapter(aa);

    // The title stays empty for any device_type not handled below.
    String title = "";
    switch (z_data.device_type) {
      case CONFIO_ZMOTE:
        title = mContext.getResources().getString(R.string.zmote);
        break;
      case WIFI_DEVICE:
        title = mContext.getResources().getString(R.string.wifi_device);
        break;
      case ZWAVE_IR_REPEATER:
        title = mContext.getResources().getString(R.string.zwave_ir_repeater);
        break;
    }

    dialog = new AlertCustomDialog(mContext).setTitle(title)
        .setMessage(R.string.confio_zmote_select_to_remove)
        .setView(convertView)
        .setPositiveButton(R.string.ok, null)
        .setNegativeButton(R.string.cancel, null)
        .setCancelable(false)
        .create();
    dialog.show();

    // Listener is set after show so OK does not auto-dismiss the dialog; it closes only on
    // success. With no channels listed, getSelectedItemPosition is -1 and nothing is sent.
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
      if (spinner.getSelectedItemPosition() < 0) {
        return;
      }
      loadingDialog.show();
      // & 0xFF gives 0–255, so a stored byte above 127 is still sent as a positive channel.
      sendRemoveZmoteChannel(cmdStatus_list.get(spinner.getSelectedItemPosition()).parameters[0]
          & 0xFF);
    });
  }

  private void sendRemoveZmoteChannel(int channel) {
    Observable.create(emitter -> {

      DatagramSocket udpSocket = new DatagramSocket();
      CameraData data = cd.get();
      // Builds the request bytes from the camera data, the node id and the chosen channel.
      byte[] send_data = ZwaveRequestDataFactory.removeZmoteChannel(data, z_data.node_id, channel);
      DatagramPacket packet =
          new DatagramPacket(send_data, send_data.length, InetAddress.getLocalHost(), 6037);
      udpSocket.send(packet);

      byte[] receive_data = new byte[1024];
      try {
        packet =
            new DatagramPacket(receive_data, receive_data.length);// receive packet

        // Registering close as the cancel action means that when the timeout disposes the stream,
        // the socket closes and the blocking receive is released.
        emitter.setCancellable(udpSocket::close);
        udpSocket.receive(packet);

        // The whole 1024-byte buffer is emitted, not just the received length; the parser reads it
        // from the start.
        emitter.onNext(receive_data);
      } catch (SocketException ex) {
        // A SocketException ends the stream without a value, so only the empty completion handler
        // runs.
        ex.printStackTrace();
        emitter.onComplete();
      } finally {
        udpSocket.close();
      }

      Log.e("RemoveZmoteChannel", "sendRemoveZmoteChannel camId:" + data.camId + ", channel:"
          + channel);

      emitter.onComplete();
    })
        .subscribeOn(Schedulers.io())
        .timeout(30, TimeUnit.SECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(response -> {
          byte[] data = (byte[]) response;
          CameraFailReasonParseData parseData = new CameraFailReasonParseData(data);
          // Response code 0 means success; the loading and selection dialogs close, and the
          // callback is optional.
          if (parseData.responseCode == 0) {
            loadingDialog.dismiss();
            dialog.dismiss();
            if (callback != null) {
              callback.onSuccess();
            }
          } else {
            // A non-zero code shows the reason and keeps the selection dialog open, so the user
            // can try again or cancel.
            fail(parseData);
          }
        }, error -> {
          // Every error, a timeout or an exception thrown while sending or receiving, shows the
          // same generic failure message.
          timeOut();
        }, () -> {
        });
  }

  public interface statusCallback {
    void onSuccess();
  }

  private void timeOut() {
    loadingDialog.dismiss();
    AlertCustomDialog fail_dialog = new AlertCustomDialog(mContext).setTitle(R.string.warning)
        .setMessage(R.string.zwave_operation_failed)
        .setPositiveButton(R.string.ok, null)
        .setCancelButtonGone()
        .create();
    fail_dialog.show();
  }

  /**
   * FailCodeConverter turns the reply's failReason into the message text.
   */
  private void fail(CameraFailReasonParseData parseData) {
    loadingDialog.dismiss();
    AlertCustomDialog fail_dialog = new AlertCustomDialog(mContext).setTitle(R.string.warning)
        .setMessage(FailCodeConverter.toString(mContext.getResources(), parseData.failReason))
        .setPositiveButton(R.string.ok, null)
        .setCancelButtonGone()
        .create();
    fail_dialog.show();
  }
}
