package com.cydenex.mCamView2;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.cydenex.OtherSettingApi.OtherSettingRequestFactory;
import com.cydenex.svplayer.SVideoPlayer2;
import com.cydenex.utility.AESUtils;
import com.cydenex.utility.CameraUtils;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.LiveLoadingWheel;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.NetworkStateReceiver;
import com.cydenex.utility.Utility;
import com.cydenex.utility.VideoSettingsData;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Timer;

import org.apache.http.util.EncodingUtils;

public class LiveVideoActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, NetworkStateReceiver.NetworkStateReceiverListener, SVideoPlayer2.SimpleOnGestureListener, OnChartValueSelectedListener {

    /**
     * Static, so every instance of this activity shares it.
     */
    private static boolean isRecording = false;
    int record_status = 0;
    boolean isWaitRecording;
    CameraData cd;
    int resultCode = -1;
    Intent intent;
    Bundle bundle;
    int micEnabled;
    String path;
    int src_width = 0;
    int src_height = 0;
    int fps_camsetting = 0;
    private LiveLoadingWheel dialog;
    String new_IPCPW = null;
    /**
     * [0] holds the admin account and [1] the admin password. Both are sent in the request and may
     * be saved on the camera record.
     */
    String[] Admin_data = new String[2];
    /**
     * How many retries remain when a request gets no reply.
     */
    int resend_set_default_pw;

    Timer T = new Timer();

    /**
     * Asks the local service for the camera's video settings, then keeps the frame rate and
     * microphone flag from a successful reply.
     */
    private class GetNormalSettingsTask extends AsyncTask<String, Void, byte[]> {

        @Override
        protected byte[] doInBackground(String... param)
        {
            String camId = param[0];
            try (final DatagramSocket sock = new DatagramSocket()) {
                // Waits up to 25 seconds for the reply. A timeout makes the task return null.
                sock.setSoTimeout(25000);

                // Only the first 9 characters of camId are sent, and there must be at least 9.
                byte[] tmpBytes = EncodingUtils.getAsciiBytes(camId);
                // Settings request: message header, request fields, 9-byte camera id, trailing fields and end marker
                byte[] pkt = {
                        (byte) 0xab, (byte) 0xcd, 0x00, 21, // Msg hdr, length without the header
                        0x01, // version
                        (byte) 0x0b, // MSG type
                        0x01, 0x01, 0x07, 0x02, 0x0a,
                        tmpBytes[0], tmpBytes[1], tmpBytes[2], tmpBytes[3], tmpBytes[4],
                        tmpBytes[5], tmpBytes[6], tmpBytes[7], tmpBytes[8],
                        0x00, 0x03, 0x01, 0x00,
                        (byte) 0xfe,
                };

                InetAddress addr = null;
                try {
                    addr = InetAddress.getByName("127.0.0.1");
                    // Requests go to a UDP service on this device, port 6037.
                    DatagramPacket sendPacket = new DatagramPacket(pkt, pkt.length, addr, 6037);
                    try {
                        sock.send(sendPacket);
                        // The whole 1514-byte buffer is returned whatever the datagram's size.
                        // Bytes after the reply stay zero, and a longer datagram is cut off.
                        byte[] rxPacket = new byte[1514];
                        DatagramPacket receivePacket = new DatagramPacket(rxPacket, rxPacket.length);
                        sock.receive(receivePacket);
                        return rxPacket;

                    } catch (InterruptedIOException e) {
                        Log.i("LiveVideoActivity", "sock.receive timeout!!!");
                        return null;
                    } catch (IOException ie) {
                        Log.e("LiveVideoActivity", "IOException, ie = " + ie.toString());
                        return null;
                    }
                } catch (UnknownHostException uhe) {
                    Log.e("LiveVideoActivity", "UnknownHostException, uhe = " + uhe.toString());
                    return null;
                }
            } catch (SocketException eee) {
                Log.e("LiveVideoActivity", "SocketException = " + eee.toString());
                return null;
            }
        }

        @Override
        protected void onPostExecute(byte[] buff)
        {
            // Once the activity is finishing the result is dropped, so no fields change during
            // teardown.
            if (isFinishing()) {
                return;
            }

            // parseReply only checks the reply; VideoSettingsData then parses the same full
            // buffer.
            if ((buff != null) && parseReply(buff) == 0) {
                VideoSettingsData vsd = new VideoSettingsData();
                vsd.Parse(buff);
                fps_camsetting = vsd.frameRate;
                micEnabled = vsd.micEnabled;
                Log.i("LiveVideoActivity", "fps = " + fps_camsetting + " micEnabled " + micEnabled);
            }
        }

        int parseReply(byte[] pkt)
        {
            // With these defaults, a reply that has no responseCode variable counts as a failure
            // with reason 1.
            byte respCode = 0x01;
            byte failedReason = 0x01;
            byte modelId = 0x00;

            if (pkt[0] != (byte) 0xab || pkt[1] != (byte) 0xcd) {
                Log.e("LiveVideoActivity", String.format(
                        "magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
                return -1;
            }
            if (0x01 != pkt[4]) {
                Log.e("LiveVideoActivity", String
                        .format("message format version %d incorrect", pkt[4]));
                return -2;
            }

            // The settings request is type 0x0b (11), so its reply is expected as type 12.
            if (12 != pkt[5]) {
                Log.e("LiveVideoActivity", String.format(
                        "message type %d isn't GSS_MSG_PLAY_REP(%d)", pkt[5], 4));
                return -3;
            }
            int length = (pkt[2] << 8) + pkt[3];

            int varhdr, len;
            int index = 6; // the first variable's index

            // Each variable is a type byte, a length byte and that many value bytes, and the value
            // is read at index + 2. The index advances by the length plus 2; for example, 09 01 00
            // moves it by 3.
            while (index < length) {
                varhdr = pkt[index];
                len = Utility.toUnsigned(pkt[index + 1]) + 2;

                switch (varhdr) {
                    case 0x01: // time_role
                        break;
                    case 0x09: // responseCode
                        respCode = pkt[index + 2];
                        break;
                    case 0x0a: // failedReason
                        failedReason = pkt[index + 2];
                        break;
                    case 0x28:
                        modelId = pkt[index + 2];
                        break;
                    default:
                        Log.e("LiveVideoActivity",
                                String.format("unknown variable 0x%x", pkt[index]));
                        break;
                }
                index += len;
            }
            Log.d("LiveVideoActivity", "Parse done!");
            if (respCode == 0) {
                Log.i("LiveVideoActivity", String.format("Play success! modelID = %d", modelId));
                return 0;
            } else {
                Log.e("LiveVideoActivity", String.format(
                        "responseCode = %d, failedReason = %d", respCode, failedReason));
                return (int) failedReason;
            }
        }
    }

    /**
     * Sends a change-password request with the admin account, admin password and new device
     * password, retrying when no reply arrives. On success it hands the updated camera record back
     * and closes the activity.
     */
    private class SetOtherSettingsAdminlogTask extends AsyncTask<String, Void, byte[]> {

        boolean cancelled = false;

        @Override
        protected void onPreExecute()
        {
            // show() can throw once the window is gone. Those errors are logged and the request
            // still goes ahead.
            try {
                if (dialog != null) {
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                }
            } catch (NullPointerException e) {
                Log.i("LiveVideoActivity", e.toString());
            } catch (IllegalArgumentException iae) {
                Log.i("LiveVideoActivity", iae.toString());
            } catch (WindowManager.BadTokenException bte) {
                Log.i("LiveVideoActivity", bte.toString());
            }
        }

        @Override
        protected byte[] doInBackground(String... param)
        {
            String camId = param[0];
            try (final DatagramSocket sock = new DatagramSocket()) {
                /*
                 * Change admin password request: message header, 9-byte camera id,
                 * then the admin account (0x0e), admin password (0x0f) and
                 * device password (0x03) as zero-terminated variables, then the end marker.
                 */
                int timeout_s = 10000;

                sock.setSoTimeout(timeout_s);
                byte[] pkt = null;
                byte[] cam_id_byte = EncodingUtils.getAsciiBytes(camId);
                byte[] admin_account = EncodingUtils.getAsciiBytes(Admin_data[0]);
                byte[] admin_pw = EncodingUtils.getAsciiBytes(Admin_data[1]);
                // new_IPCPW must be non-null before this task runs.
                byte[] dev_pw = EncodingUtils.getAsciiBytes(AESUtils.encryptDecryptString(new_IPCPW.getBytes()));

                // The total is 31 fixed bytes plus the three strings. That is 23 bytes of header
                // and camera id, then for each string a type byte, a length byte and a trailing
                // zero, then the 0xfe end marker. For example, a 5-byte account, an 8-byte
                // password and a 16-byte device password give 60 bytes.
                int len = 30 + admin_account.length + admin_pw.length + dev_pw.length + 1;
                pkt = new byte[len];
                pkt[0] = (byte) 0xab;
                pkt[1] = (byte) 0xcd;
                pkt[2] = 0x00;
                // The length field leaves out the 4-byte header, and only its low byte is filled
                // while pkt[2] stays 0. So len - 4 must not exceed 255, which limits the three
                // strings to 228 bytes together. The 60-byte example gives 56 here.
                pkt[3] = (byte) (len - 4);
                pkt[4] = 0x01;
                pkt[5] = 126;
                pkt[6] = 0x01;
                pkt[7] = 0x01;
                pkt[8] = 0x01;
                pkt[9] = 0x02;
                // This is variable 0x02 with length 10: the 9 camera-id bytes plus the zero at
                // pkt[20]. camId needs at least 9 ASCII characters, or the copy below throws. Any
                // characters after the ninth are not sent.
                pkt[10] = 0x0a;
                pkt[11] = cam_id_byte[0];
                pkt[12] = cam_id_byte[1];
                pkt[13] = cam_id_byte[2];
                pkt[14] = cam_id_byte[3];
                pkt[15] = cam_id_byte[4];
                pkt[16] = cam_id_byte[5];
                pkt[17] = cam_id_byte[6];
                pkt[18] = cam_id_byte[7];
                pkt[19] = cam_id_byte[8];
                pkt[20] = 0x00;
                pkt[21] = 0x0e;
                // Each string's length byte counts its trailing zero, so the account "admin" is
                // sent with length 6.
                pkt[22] = (byte) (admin_account.length + 1);
                for (int i = 0; i < admin_account.length; i++) {
                    pkt[23 + i] = admin_account[i];
                }
                pkt[23 + admin_account.length] = 0x00;

                pkt[23 + admin_account.length + 1] = 0x0f;
                pkt[23 + admin_account.length + 2] = (byte) (admin_pw.length + 1);
                for (int i = 0; i < admin_pw.length; i++) {
                    pkt[23 + admin_account.length + 3 + i] = admin_pw[i];
                }
                pkt[23 + admin_account.length + 3 + admin_pw.length] = 0x00;
                pkt[23 + admin_account.length + 3 + admin_pw.length + 1] = 0x03;
                pkt[23 + admin_account.length + 3 + admin_pw.length + 2] = (byte) (dev_pw.length + 1);
                for (int i = 0; i < dev_pw.length; i++) {
                    pkt[23 + admin_account.length + 3 + admin_pw.length + 3 + i] = dev_pw[i];
                }
                pkt[23 + admin_account.length + 3 + admin_pw.length + 3 + dev_pw.length] = 0x00;
                pkt[23 + admin_account.length + 3 + admin_pw.length + 3 + dev_pw.length + 1] = (byte) 0xfe;
                // Cameras with user management get the request built by the factory instead
                byte[] changePasswordPkt = OtherSettingRequestFactory.getChangePasswordPackage(cd.camId,
                        Admin_data[0], Admin_data[1], AESUtils.encryptDecryptString(new_IPCPW));

                InetAddress addr = null;
                try {
                    addr = InetAddress.getByName("127.0.0.1");

                    DatagramPacket sendPacket;
                    if (CameraUtils.isSupportUserManagement(cd)) {

                        sendPacket = new DatagramPacket(changePasswordPkt, changePasswordPkt.length, addr,
                                6037);
                    } else {
                        sendPacket = new DatagramPacket(pkt, pkt.length, addr,
                                6037);
                    }

                    try {
                        sock.send(sendPacket);
                        byte[] rxPacket = new byte[1514];
                        DatagramPacket receivePacket = new DatagramPacket(rxPacket,
                                rxPacket.length);
                        sock.receive(receivePacket);
                        return rxPacket;

                    } catch (InterruptedIOException e) {
                        Log.i("LiveVideoActivity", "sock.receive timeout!!!");
                        return null;
                    } catch (IOException ie) {
                        Log.e("LiveVideoActivity", "IOException, ie = " + ie.toString());
                        return null;
                    }

                } catch (UnknownHostException uhe) {
                    Log.e("LiveVideoActivity", "UnknownHostException, uhe = " + uhe.toString());
                    return null;
                }
            } catch (SocketException eee) {
                Log.e("LiveVideoActivity", "SocketException = " + eee.toString());
                return null;
            }
        }

        @Override
        protected void onPostExecute(byte[] buff)
        {
            if (cancelled)
                return;

            if (buff == null) {
                // Confirming the failure dialog closes the activity.
                AlertCustomDialog.positiveClick listener = (dialog1, which) -> {
                    System.runFinalization();
                    Runtime.getRuntime().gc();
                    System.gc();
                    LiveVideoActivity.this.finish();
                };

                final MsgDialog dlg = new MsgDialog(LiveVideoActivity.this,
                        R.string.settings_updated_failed, R.string.null_string, false,
                        R.string.ok, listener);
                // A null reply (timeout, socket or I/O error) starts a fresh task while retries
                // remain. Each attempt waits up to 10 s, and the loading wheel stays up during the
                // retries. The count is decremented after the new task starts, so a count of N
                // gives N extra attempts.
                if (resend_set_default_pw > 0) {
                    SetOtherSettingsAdminlogTask task = new SetOtherSettingsAdminlogTask();
                    task.execute(cd.camId);
                    Log.i("LiveVideoActivity", "resend count = " + resend_set_default_pw);
                    resend_set_default_pw--;
                } else {
                    try {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        dlg.Show();
                    } catch (WindowManager.BadTokenException bte) {
                        Log.i("LiveVideoActivity", "BadTokenException" + bte);
                    }
                }
            } else {
                int msg_resId = 0;
                int reply = parseReply(buff);
                switch (reply) {
                    /* Success, no parse message is needed. */
                    case 0:
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // The admin credentials are kept on the camera record only when save_admin
                        // is 1. Otherwise any stored ones are cleared.
                        if (1 == cd.save_admin) {
                            cd.save_account = Admin_data[0];
                            cd.save_password = Admin_data[1];
                        } else {
                            cd.save_account = "";
                            cd.save_password = "";
                        }
                        // The new device password is stored on the camera record in the same
                        // AESUtils form that was sent.
                        cd.password = AESUtils.encryptDecryptString(new_IPCPW
                                .getBytes());
                        bundle = new Bundle();
                        intent = new Intent();

                        bundle.putSerializable("CameraData", cd);
                        bundle.putString("change_default", "change_default");
                        bundle.putSerializable("width", src_width);
                        bundle.putSerializable("height", src_height);
                        intent.putExtras(bundle);

                        LiveVideoActivity.this.setResult(resultCode, intent);
                        if (1 == record_status) {
                            record_status = 0;
                            path = LiveVideoActivity.this.getFileStreamPath(cd.camId)
                                    .toString();
                            support_recording rec_task = new support_recording();
                            rec_task.execute(cd.camId);
                            isWaitRecording = true;
                        }
                        if (isRecording) {
                            stopRecording();
                        }

                        // If a recording task was started above or one was already waiting,
                        // stopping the connection and finishing both wait 500 ms. Otherwise both
                        // happen at once.
                        if (isWaitRecording) {
                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run()
                                {
                                    stopConnection();
                                }
                            }, 500);
                        } else {
                            stopConnection();
                        }

                        System.runFinalization();
                        Runtime.getRuntime().gc();
                        System.gc();
                        // Both delayed runnables are posted to the same thread with the same 500
                        // ms delay. The one posted first runs first, so stopConnection always runs
                        // before finish.
                        if (isWaitRecording) {
                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run()
                                {
                                    LiveVideoActivity.this.finish();
                                }
                            }, 500);
                        } else {
                            LiveVideoActivity.this.finish();
                        }

                        return;
                    case -1:
                        msg_resId = R.string.setsettings_set_video_settings_failed;
                        break;
                    case -2:
                        msg_resId = R.string.setsettings_set_video_settings_failed;
                        break;
                    case -3:
                        msg_resId = R.string.setsettings_set_video_settings_failed;
                        break;
                    case 0x05:
                        msg_resId = R.string.get_settings_failed;
                        break;
                    case 0x03:
                        msg_resId = R.string.lvideo_subcamera_offline;
                        break;
                    case 0x07:
                        msg_resId = R.string.lvideo_reject;
                        break;
                    case 0x08:
                        msg_resId = R.string.error;
                        break;
                    case 0x0f:
                        msg_resId = R.string.lvideo_access_denied;
                        break;
                    case 0x0a:
                        msg_resId = R.string.setsettings_set_video_settings_failed;
                        break;
                    case 0x1a:
                        // On this reason the entered admin credentials are dropped, so a later
                        // request cannot reuse them.
                        Admin_data[0] = null;
                        Admin_data[1] = null;
                        msg_resId = R.string.setsettings_set_video_settings_failed;
                        break;
                    case 0x01:
                        msg_resId = R.string.lvideo_password_error;
                        // The caller gets -2 instead of -1 from setResult only after a password
                        // error.
                        resultCode = -2;
                        break;
                    case 0x02:
                        msg_resId = R.string.lvideo_user_full;
                        break;
                    case 0x04:
                        msg_resId = R.string.settings_updated_failed;
                        break;
                    default:
                        msg_resId = R.string.setsettings_set_video_settings_failed;
                        break;
                }
                Log.e("LiveVideoActivity", "Faield reason = " + reply + ". errId = "
                        + msg_resId);

                // The loading wheel is dismissed only while the activity is still alive.
                if (!LiveVideoActivity.this.isFinishing()) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

                String err_msg = LiveVideoActivity.this.getResources().getString(msg_resId);
                showFailDialog(err_msg);
            }
        }

        /*
         * Check the response's content.
         * Return Value:
         * 0: success, otherwise the failed reason from the reply,
         * -1: magic id incorrect, -2: message format version incorrect,
         * -3: message type not supported
         */
        int parseReply(byte[] pkt)
        {
            byte respCode = 0x01;
            byte failedReason = 0x01;
            byte modelId = 0x00;
            // Bytes are masked with 0xff here because they are compared with int constants. The
            // settings parser compares against byte casts instead.
            if ((pkt[0] & 0xff) != 0xab || (pkt[1] & 0xff) != 0xcd) {
                Log.e("LiveVideoActivity", String.format(
                        "magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
                return -1;
            }
            if (1 != (pkt[4] & 0xff)) {
                Log.e("LiveVideoActivity", String.format(
                        "message format version %d incorrect", pkt[4]));
                return -2;
            }

            // The request type is 126, and its reply must be type 127.
            if (127 != (pkt[5] & 0xff)) {
                Log.e("LiveVideoActivity",
                        String.format(
                                "message type %d isn't GSS_MSG_SET_ADMIN_LOGIN_INFO_REP(%d)",
                                pkt[5], 127));
                return -3;
            }

            int pktlen = 0;
            int varhdr;
            int index = 6; // the first variable's index
            pktlen = (pkt[2] << 8) + pkt[3];
            while (index < pktlen) {
                varhdr = pkt[index];
                switch (varhdr) {
                    case 0x01: // time_role
                        break;
                    case 0x09: // responseCode
                        respCode = pkt[index + 2];
                        break;
                    case 0x0a: // failedReason
                        failedReason = pkt[index + 2];
                        break;
                    case 0x28:
                        modelId = pkt[index + 2];
                        break;
                    default:
                        Log.e("LiveVideoActivity",
                                String.format("unknown variable 0x%x", pkt[index]));
                        break;
                }
                index += 2 + Utility.toUnsigned(pkt[index + 1]);
            }
            Log.d("LiveVideoActivity", "Parse done!");
            if (respCode == 0) {
                Log.i("LiveVideoActivity", String.format(
                        "Play success! modelID = %d", modelId));
                return 0;
            } else {
                Log.e("LiveVideoActivity", String.format(
                        "responseCode = %d, failedReason = %d", respCode, failedReason));
                return (int) failedReason;
            }
        }
    }

}
