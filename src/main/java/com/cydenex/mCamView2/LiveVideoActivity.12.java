package com.cydenex.mCamView2;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.cydenex.GSSc.NativeGSSc;
import com.cydenex.svplayer.SVideoPlayer2;
import com.cydenex.utility.ByteArrayList;
import com.cydenex.utility.CameraUtils;
import com.cydenex.utility.LiveLoadingWheel;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.NetworkStateReceiver;
import com.cydenex.utility.Utility;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.util.EncodingUtils;

public class LiveVideoActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, NetworkStateReceiver.NetworkStateReceiverListener, SVideoPlayer2.SimpleOnGestureListener, OnChartValueSelectedListener {

    public static int settings_channel_number = 13;

    CameraData cd;
    private LiveLoadingWheel dialog;

    private static final String TAG = "LiveVideoActivity";

    String[] Admin_data = new String[2];
    String path;

    boolean isConnecting;

    private class GetOtherSettingsSupportinfoTask extends AsyncTask<String, Void, byte[]> {

        @Override
        protected byte[] doInBackground(String... params) {
            String Ip = params[0];
            try (DatagramSocket sock = new DatagramSocket()) {
                sock.setSoTimeout(10000);
                // The list is static and shared, so it is replaced before building each message to
                // drop bytes from any earlier one.
                ByteArrayList.list = new ArrayList<>();
                ByteArrayList.list.add((byte) 0xAB);
                ByteArrayList.list.add((byte) 0xCD);
                ByteArrayList.list.add((byte) 0x00);
                ByteArrayList.list.add((byte) 0x00);
                ByteArrayList.list.add((byte) 0x01);
                ByteArrayList.list.add((byte) 0x58);
                ByteArrayList.list.add((byte) 0x01);
                ByteArrayList.list.add((byte) 0x01);
                // The (byte) cast keeps only the low 8 bits of the channel number.
                ByteArrayList.list.add((byte) settings_channel_number);
                ByteArrayList.add(2, Ip);
                ByteArrayList.add(14, Admin_data[0]);
                ByteArrayList.add(15, Admin_data[1]);
                ByteArrayList.list.add((byte) 0xFE);
                int totalLen = ByteArrayList.list.size();
                // The length byte counts everything after the four magic and length bytes. For
                // example, a 30-byte message stores 26 here. Byte 2 stays 0, so only the low byte
                // of the length is sent.
                ByteArrayList.list.set(3, (byte) (totalLen - 4));
                byte[] byteArray = ByteArrayList.getByteArray();

                try {
                    InetAddress ia = InetAddress.getByName("127.0.0.1");
                    DatagramPacket packet = new DatagramPacket(byteArray, totalLen, ia, 6037);
                    try {
                        sock.send(packet);
                        // Replies longer than 1514 bytes are truncated by DatagramPacket. The
                        // whole buffer is returned regardless of the received length, so parsing
                        // depends on the length field inside the message.
                        byte[] reply = new byte[1514];
                        DatagramPacket datagram = new DatagramPacket(reply, reply.length);
                        sock.receive(datagram);
                        return reply;
                    }
                    catch (InterruptedIOException e) {
                        Log.i(TAG, "4 sock.receive timeout!!!");
                    }
                    catch (IOException ie) {
                        Log.e(TAG, "IOException, ie = " + ie.toString());
                    }
                } catch (UnknownHostException uhe) {
                    Log.e(TAG, "UnknownHostException, uhe = " + uhe.toString());
                }
            } catch (SocketException se) {
                Log.e(TAG, "SocketException = " + se.toString());
            }
            return null;
        }

        /**
         * Returns 0 on success, a negative value for a bad header, and otherwise the failedReason
         * element.
         */
        int parseReply(byte[] pkt) {
            if (pkt[0] != (byte) 0xAB || pkt[1] != (byte) 0xCD) {
                Log.e(TAG, String.format("magic id incorrect, pkt[0] = 0x%x, pkt[1] = 0x%x", pkt[0], pkt[1]));
                return -1;
            }
            if (1 != pkt[4]) {
                Log.e(TAG, String.format("message format version %d incorrect", pkt[4]));
                return -2;
            }
            if (89 != Utility.toUnsigned(pkt[5])) {
                Log.e(TAG, String.format("message type %d isn't GSS_MSG_GET_ALL_SUPPORTED_TYPES_REP(%d)", pkt[5], 89));
                return -3;
            }
            /* length */
            int msgLen = (Utility.toUnsigned(pkt[2]) << 8) + Utility.toUnsigned(pkt[3]);

            // Both defaults are failure values, so a reply without element 9 counts as failed, and
            // one without element 10 reports reason 1.
            byte responseCode = (byte) (0x01);
            byte failedReason = 0x01;
            byte modelId = 0x00;

            // elements: type, length, data
            for (int offset = 1 + 1 + 2 + 1 + 1; offset < msgLen; ) {
                switch (pkt[offset]) {
                    case 9:
                        responseCode = pkt[offset + 2];
                        break;
                    case 10:
                        failedReason = pkt[offset + 2];
                        break;
                    // This case falls through to default, which only breaks, so the result is the
                    // same as breaking here.
                    case 40:
                        modelId = pkt[offset + 2];
                    default:
                        break;
                }
                int elemLen = Utility.toUnsigned(pkt[offset + 1]);
                offset += 1 + 1 + elemLen;
            }
            Log.d(TAG, "Parse done!");
            if (responseCode == (byte) 0x00) {
                Log.i(TAG, String.format("Play success! modelID = %d", modelId));
                return 0;
            } else {
                Log.e(TAG, String.format("admin responseCode = %d, failedReason = %d", responseCode, failedReason));
                return failedReason;
            }
        }

        @Override
        protected void onPostExecute(byte[] result) {
            // A timeout or socket error shows nothing and leaves the saved credentials unchanged.
            if (result == null) {
                return;
            }

            int failedReason = parseReply(result);
            if (failedReason == 0) {
                // Admin_data[0] and [1] are stored as the account and password only after a
                // successful reply.
                cd.save_account = Admin_data[0];
                cd.save_password = Admin_data[1];

            } else {
                int errId;
                // A negative header error from parseReply falls to the default message.
                switch (failedReason) {
                    case 5:
                        errId = R.string.get_settings_failed;
                        break;
                    case 4:
                        errId = R.string.settings_updated_failed;
                        break;
                    case 26:
                        errId = R.string.usernameerror;
                        break;
                    default:
                        errId = R.string.getsettings_get_Other_settings_failed;
                        break;
                }
                Log.e(TAG, "Faield reason = " + failedReason + ". errId = " + errId);
                if (failedReason == 26) {
                    MsgDialog md = new MsgDialog(LiveVideoActivity.this,
                            R.string.error,
                            errId,
                            false,
                            R.string.ok, (dialog, which) -> showDialog(8)
                    );
                    try {
                        md.Show();
                    } catch (WindowManager.BadTokenException ie) {
                        Log.i(TAG, "BadTokenException" + ie);
                    }
                } else {
                    MsgDialog md = new MsgDialog(LiveVideoActivity.this,
                            R.string.error,
                            errId,
                            false,
                            R.string.ok, (dialog, which) -> {
                    });
                    try {
                        md.Show();
                    } catch (WindowManager.BadTokenException ie) {
                        Log.i(TAG, "BadTokenException" + ie);
                    }
                }
            }
        }
    }

    private class SetTestAlarmTask extends AsyncTask<String, Void, byte[]> {
        @Override
        protected byte[] doInBackground(String... params) {
            String target = params[0];
            try (DatagramSocket sock = new DatagramSocket()) {
                sock.setSoTimeout(20000);

                // The target string must have at least 9 ASCII characters, or copying ip[0..8]
                // throws an uncaught ArrayIndexOutOfBoundsException. Characters after the ninth
                // are not sent.
                byte[] ip = EncodingUtils.getAsciiBytes(target);


                byte[] msg = new byte[28];
                msg[0] = (byte) 0xAB;
                msg[1] = (byte) 0xCD;
                msg[2] = (byte) 0x00;
                // 24 = 28-byte message minus the four magic and length bytes.
                msg[3] = 24; //length
                msg[4] = 1; //msg version
                msg[5] = (byte) 0x94;
                msg[6] = 1;
                msg[7] = 1;
                msg[8] = 0; //channel
                msg[9] = 2; //IP_TYPE
                // The 10 data bytes are the nine characters copied below plus the zero at msg[20].
                msg[10] = 10; //IP data length
                /********** IP data **********/
                msg[11] = ip[0];
                msg[12] = ip[1];
                msg[13] = ip[2];
                msg[14] = ip[3];
                msg[15] = ip[4];
                msg[16] = ip[5];
                msg[17] = ip[6];
                msg[18] = ip[7];
                msg[19] = ip[8];
                msg[20] = (byte) 0x00;
                // This element has tag 0xB7 and length 4, and its four data bytes come from
                // toByteArray(1).
                msg[21] = (byte) 0xB7;
                msg[22] = 4;
                //code 4 octets
                byte[] arr = toByteArray(1);
                msg[23] = arr[0];
                msg[24] = arr[1];
                msg[25] = arr[2];
                msg[26] = arr[3];

                msg[27] = (byte) 0xFE; //END

                try {
                    InetAddress ia = InetAddress.getByName("127.0.0.1");
                    DatagramPacket packet = new DatagramPacket(msg, msg.length, ia, 6037);
                    try {
                        // This task only sends. It waits for no reply, and every path returns
                        // null.
                        sock.send(packet);
                    } catch (InterruptedIOException e) {
                        Log.i(TAG, "2 sock.receive timeout!!!");
                        return null;
                    } catch (IOException ie) {
                        Log.e(TAG, "IOException, ie = " + ie.toString());
                        return null;
                    }
                } catch (UnknownHostException uhe) {
                    Log.e(TAG, "UnknownHostException, uhe = " + uhe.toString());
                    return null;
                }
            } catch (SocketException se) {
                Log.e(TAG, "SocketException = " + se.toString());
                return null;
            }

            return null;
        }
    }

    private class SetupConnectionTask extends AsyncTask<CameraData, String, byte[]> {
        @Override
        protected byte[] doInBackground(CameraData... params) {
            isConnecting = true;
            // The native callback is started before any socket work, so it runs even if the
            // request fails.
            NativeGSSc.native_start_callback();
            CameraData cameraData = params[0];
            try (DatagramSocket sock = new DatagramSocket()) {
                sock.setSoTimeout(15000);
                ByteArrayList.list = new ArrayList<>();
                ByteArrayList.list.add((byte) 0xAB);
                ByteArrayList.list.add((byte) 0xCD);
                ByteArrayList.list.add((byte) 0x00);
                ByteArrayList.list.add((byte) 0x00);
                ByteArrayList.list.add((byte) 0x01);
                ByteArrayList.list.add((byte) 0x03);
                ByteArrayList.list.add((byte) 0x01);
                ByteArrayList.list.add((byte) 0x01);
                ByteArrayList.list.add((byte) 0x00); //channel default = 0
                ByteArrayList.add(2, cameraData.camId);
                ByteArrayList.add(3, cameraData.password);
                ByteArrayList.list.add((byte) 0xD1); //query mobile streaming type
                ByteArrayList.list.add((byte) 0x01);

                // Byte 1 means mobile and 0 means normal. When both are supported, streamingType 0
                // sends 1 and any other value sends 0.
                if (CameraUtils.getStreamType(cameraData.model_id) == CameraUtils.streamType.NORMAL_AND_MOBILE) {
                    if (cameraData.streamingType == 0) {
                        ByteArrayList.list.add((byte) 0x01); //0 is normal, 1 is mobile
                    } else {
                        ByteArrayList.list.add((byte) 0x00); //0 is normal, 1 is mobile
                    }
                } else if (CameraUtils.getStreamType(cameraData.model_id) == CameraUtils.streamType.NORMAL) {
                    ByteArrayList.list.add((byte) 0x00); //force normal if stream id doesn't support mobile
                } else {
                    ByteArrayList.list.add((byte) 0x01); //force mobile if stream id doesn't support normal
                }

                // The camera's file stream path is kept in the path field and also sent as element
                // 68.
                path = LiveVideoActivity.this.getFileStreamPath(cameraData.camId).toString();
                ByteArrayList.add(68, path);

                ByteArrayList.list.add((byte) 0xFE);
                int totalLen = ByteArrayList.list.size();
                // Byte 2 gets the low byte and byte 3 the high byte. For example, totalLen 300
                // gives 296 = 0x128, so byte 2 is 0x28 and byte 3 is 0x01. parseReply reads bytes
                // 2-3 in the opposite order.
                ByteArrayList.list.set(2, (byte) ((totalLen - 4) & 0xFF));
                ByteArrayList.list.set(3, (byte) ((totalLen - 4) >> 8));
                byte[] pkt = ByteArrayList.getByteArray();


                try {
                    InetAddress ia = InetAddress.getByName("127.0.0.1");
                    DatagramPacket packet = new DatagramPacket(pkt, totalLen, ia, 6037);
                    try {
                        sock.send(packet);

                        byte[] reply = new byte[1514];
                        DatagramPacket datagram = new DatagramPacket(reply, reply.length);
                        sock.receive(datagram);
                        Log.i(TAG, "SetupConnectionTask receive reply!");
                        return reply;
                    } catch (NullPointerException npe) {
                        Log.i(TAG, "1 sock.receive NullPointerException!!!");
                    } catch (InterruptedIOException e) {
                        Log.i(TAG, "1 sock.receive timeout!!!");
                    } catch (IOException ie) {
                        Log.e(TAG, "IOException, ie = " + ie.toString());
                    }
                } catch (UnknownHostException uhe) {
                    Log.e(TAG, "UnknownHostException, uhe = " + uhe.toString());
                }
            } catch (SocketException se) {
                Log.e(TAG, "SocketException = " + se.toString());
            } catch (NullPointerException ne) {
                Log.e(TAG, "NullException = " + ne.toString());
            }
            return null;
        }
    }

}
