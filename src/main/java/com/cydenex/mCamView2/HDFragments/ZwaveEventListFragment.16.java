package com.cydenex.mCamView2.HDFragments;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.cydenex.Fragments.SVFragment;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.NewHomeListPage;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.SplashScreen;
import com.cydenex.mCamView2.ZwaveEventObject;
import com.cydenex.utility.AppErrorReporter;
import com.cydenex.utility.ByteArrayList;
import com.cydenex.utility.CameraFailReasonParseData;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.ZwaveDeviceUpdateListener;
import com.cydenex.utility.ZwaveParseData;
import com.cydenex.utility.ZwaveShareData;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class ZwaveEventListFragment extends SVFragment implements AbsListView.OnScrollListener, ZwaveDeviceUpdateListener.UpdateListener{
    ListView list;
    CameraData cd;

    public ZwaveParseData zData_get = new ZwaveParseData();
    String Admin_data[] = new String[2];
    int[] req_type = { 0x00, 0x00, 0x00, 0x00, 0x00 };
    int[] channel_number = { 0x00, 0x00 };
    int[] REMOVE_NODE_BY_NODE_ID = { 0x00, 0xd2, 0x00, 0x04, 0x00, 0x00, 0x00, 0x00 };
    Button update_btn;
    int[] set_node_data;
    int[] send_cmd_data;
    int send_zwave_type;
    int support_notification_type;

    public Map<String,LinkedList<ZwaveEventObject>> cmd_map;
    public LinkedList<ZwaveEventObject> push_event_list;
    char num_event;
    boolean isPushChanged;
    boolean is_save_change_finish;
    ZwaveShareData shareData;
    Map<String,String> disable_nodeID_map;

    /**
     * This rounds half up to the nearest ten for non-negative values. For example, 34 becomes 3.9,
     * then 3, then 30; 35 becomes 4.0, then 40. Zero is returned directly.
     */
    public int adjustSeekbarScaleForCurtains(int value) {
        // Round to the nearest multiple of 10, keeping 0 as is
        return value == 0 ? 0 : (int) (value / 10.0F + 0.5) * 10;
    }

    /**
     * This task builds a request of command 164 carrying the camera id, the admin credentials, the
     * push tokens and the per-node event list. It sends the request to the local service on port
     * 6037 and returns the raw reply.
     */
    private class SetZwavePushSettingstatusTask extends AsyncTask<String, Void, byte[]> {
        String push_register = SplashScreen.registrationId;
        String deviced_ID = SplashScreen.deviceId;
        String igetui_app_key = NewHomeListPage.app_key;
        String igetui_master_secret = NewHomeListPage.master_secret;
        String igetui_client_id = NewHomeListPage.client_id;

        @Override
        protected byte[] doInBackground(String... param) {
            DatagramSocket sock = null;
            if(NewHomeListPage.support_igetui) {
                // With igetui push, a missing client id falls back to the camera's registerId so
                // that tag 212 still has a value.
                if (null == igetui_client_id)
                    igetui_client_id = cd.registerId;
            }
            byte[] recv_msg = null;
            String camid = param[0];
            int recvlen = 0;
            if(NewHomeListPage.Debug_only) {
                Log.i("mCamView-ZwaveEventList", "push_register =====" + push_register);
                Log.i("mCamView-ZwaveEventList", "push_deviced =====" + deviced_ID);
            }
            try {
                sock = new DatagramSocket();
                // The receive call blocks for at most 35 seconds. A timeout is caught below and
                // leaves recv_msg null, which onPostExecute reports as a failure.
                sock.setSoTimeout(35 * 1000);
                // ByteArrayList.list is static and shared, so it is replaced with a fresh list
                // before the frame is built. Anything else writing to it at the same time would
                // mix into this frame.
                ByteArrayList.list = new ArrayList<Byte>();
                ByteArrayList.list.add((byte) (0xab));
                ByteArrayList.list.add((byte) (0xcd));
                ByteArrayList.list.add((byte) (0));
                ByteArrayList.list.add((byte) (0));
                ByteArrayList.list.add((byte) (2));

                ByteArrayList.add2(164);
                ByteArrayList.add2((int) (2), camid);
                ByteArrayList.add2((int) (14), Admin_data[0]);
                ByteArrayList.add2((int) (15), Admin_data[1]);
                if( NewHomeListPage.support_igetui) {
                    ByteArrayList.add2((int) (211), igetui_app_key);
                    ByteArrayList.add2((int) (212), igetui_client_id);
                    ByteArrayList.add2((int) (213),igetui_master_secret);
                }
                // An empty stored registration id is replaced by the current Firebase token before
                // it is written into tag 165.
                if(push_register.equalsIgnoreCase("")){
                    push_register = FirebaseInstanceId.getInstance().getToken();
                }
                ByteArrayList.add2((int) (165),push_register);
                ByteArrayList.add2((int) (210),deviced_ID);
                ByteArrayList.add2((int) (166), cd.push_event);
                ByteArrayList.add2((int) (176), cd.name);

                // The map is recreated on every request, so entries from an earlier run are
                // dropped.
                disable_nodeID_map = new HashMap<>();
                String camId = cd.camId + "";
                // Push events are looked up per camera id. A camera with no entry sends no event
                // list.
                cmd_map  = shareData.nodeID_map.get(camId);
                num_event = 0;
                if (cmd_map != null){
                    ArrayList list = new ArrayList();
                    int node_num_cur = zData_get.ZwaveAllInfoDataArray.size();
                    // Events are gathered only for node ids present in ZwaveAllInfoDataArray.
                    // Entries in cmd_map for other node ids are not sent. num_event counts every
                    // event added.
                    for (int i = 0 ; i < node_num_cur ; i ++) {
                        String node_id_cur = zData_get.ZwaveAllInfoDataArray.get(i).node_id + "";
                        push_event_list = cmd_map.get(node_id_cur);
                        if (push_event_list != null && push_event_list.size() > 0)  {
                            int size = push_event_list.size();
                            for (int j = 0; j < size; j++ ) {
                                num_event ++;
                                // Nodes with support_notification_type 1 send command classes 48
                                // and 113 in event-array form 1. Every other class, and every node
                                // with another type, uses form 0.
                                if(1 == zData_get.ZwaveAllInfoDataArray.get(i).support_notification_type){
                                     int cmd_class_tmp= push_event_list.get(j).cmd_class;
                                     if((cmd_class_tmp == 48) || (cmd_class_tmp == 113)){
                                         list.add(push_event_list.get(j).getEventArray(1));
                                     }else{
                                         list.add(push_event_list.get(j).getEventArray(0));
                                     }

                                }
                                else {
                                    list.add(push_event_list.get(j).getEventArray(0));
                                }
                            }
                        }
                    }
                    // Tag 215 is only written when at least one event was collected. Tag 214
                    // always follows, so a count of 0 is still sent.
                    if (num_event > 0) {
                        ByteArrayList.add2(215, list);
                    }
                }

                ByteArrayList.add2((int) (214), num_event, 1);
                ByteArrayList.add2((int) (0xd9), (char)0, 1);

                ByteArrayList.list.add((byte) (0xfe));
                // Payload length goes into header bytes 2 and 3
                int bytelen = ByteArrayList.list.size();
                int headlen = bytelen - 4;
                ByteArrayList.list.set(2, (byte) (headlen >> 8));
                ByteArrayList.list.set(3, (byte) (headlen & 0xff));
                byte[] cmd = ByteArrayList.getByteArray();
                if(NewHomeListPage.Debug_only) {
                    Log.i("mCamView-ZwaveEventList", "info camid  =" + camid);
                    Log.i("mCamView-ZwaveEventList", "info push_register  =" + push_register);
                    Log.i("mCamView-ZwaveEventList", "info deviced_ID Len =" + deviced_ID);
                    Log.i("mCamView-ZwaveEventList", "info push_trigger  =" + cd.push_event);
                }

                try {
                    // Send request
                    InetAddress hosta = InetAddress.getByName("127.0.0.1");
                    DatagramPacket sendPkg = new DatagramPacket(cmd, bytelen, hosta, 6037);
                    try {
                        sock.send(sendPkg);
                        byte[] recv_buf = new byte[1514];
                        DatagramPacket receivePkt = new DatagramPacket(recv_buf, recv_buf.length);
                        sock.receive(receivePkt);
                        recvlen = recv_buf.length;
                        recv_msg = Arrays.copyOf(recv_buf, recvlen);
                    } catch (InterruptedIOException iioe) {
                        // We didn't get anything
                    } catch (IOException ie) {
                        Log.e("mCamView-ZwaveEventList", "IOException, ie = " + ie.toString());
                    }
                } catch (UnknownHostException uhe) {
                    Log.e("mCamView-ZwaveEventList", "UnknownHostException, uhe = " + uhe.toString());
                }
            } catch (SocketException se) {
                Log.e("mCamView-ZwaveEventList", "SocketException = " + se.toString());
            } finally {
                if (sock != null) {
                    sock.close();
                }
            }
            // The result is null on a timeout, a socket error or an I/O error. It is only non-null
            // once a reply datagram has been received.
            return recv_msg;
        }

        @Override
        protected void onPostExecute(final byte[] rxMsg) {
            dismissLoadingDialog();
            // With no reply at all, the update button is shown again so the user can retry, and an
            // error dialog is shown.
            if (rxMsg == null) {
                is_save_change_finish = false;
                update_btn.setVisibility(View.VISIBLE);
                AppErrorReporter.reportLog("SetZwavePushSettingstatusTask failed" + ", camId:" + cd.camId + ", rxMsg == null"
                        + ", token:" + SplashScreen.registrationId + ", udid:" + SplashScreen.deviceId + ", isPushChanged:" + isPushChanged);
                new AlertCustomDialog(getActivity())
                                .setTitle(R.string.error)
                                .setMessage(R.string.fail_update_push_setting)
                                .setPositiveButton(R.string.ok, null)
                                .setCancelButtonGone()
                                .create()
                                .show();
                return;
            }

            CameraFailReasonParseData cFailReason = new CameraFailReasonParseData(rxMsg);
            // Response code 0 means the setting was accepted. The button is hidden, both flags are
            // cleared and the settings are saved locally.
            if (cFailReason.responseCode == 0) {
                AppErrorReporter.reportLog("SetZwavePushSettingstatusTask success"
                        + ", camId:" + cd.camId + ", token:" + SplashScreen.registrationId + ", udid:" + SplashScreen.deviceId);

                Log.e("AlexTest","set push success....");
                update_btn.setVisibility(View.INVISIBLE);
                isPushChanged = false;
                is_save_change_finish = false;
                writeSettingsToFile();
                dismissLoadingDialog();
            } else {
                AppErrorReporter.reportLog("SetZwavePushSettingstatusTask failed" + ", has receive rxMsg"
                        + ", camId:" + cd.camId + ", token:" + SplashScreen.registrationId + ", udid:" + SplashScreen.deviceId
                        + ", failReason:" + cFailReason.failReason + ", hasFailCode:" + cFailReason.hasFailCode
                        + ", isPushChanged:" + isPushChanged);

                Log.e("AlexTest","set push fail....");
                // A rejected reply only produces the dialog and the retry button when the user had
                // changed push settings. Otherwise the failure is just logged.
                if (isPushChanged) {
                    is_save_change_finish = false;
                    update_btn.setVisibility(View.VISIBLE);

                    new AlertCustomDialog(getActivity())
                            .setTitle(R.string.error)
                            .setMessage(R.string.fail_update_push_setting)
                            .setPositiveButton(R.string.ok, null)
                            .setCancelButtonGone()
                            .create()
                            .show();
                }
                dismissLoadingDialog();
            }
        }
    }

    /**
     * This task sends command 253 with the channel, the camera id, the credentials, the request
     * type under tag 0xf8 and a node command under tag 0xf9. The reply is returned already parsed.
     */
    private class zwave_binery_on_off extends AsyncTask<String, Void, CameraFailReasonParseData> {

        /**
         * The loading dialog is shown before the background work starts.
         */
        @Override
        protected void onPreExecute() {
            showInvisibleLoadingDialog();
        }


        @Override
        protected CameraFailReasonParseData doInBackground(String... param) {
            DatagramSocket sock = null;
            Byte byte_on_off = 0x00;
            byte[] recv_msg = null;
            String camid = param[0];
            int recvlen = 0;

            // The shared static list is reset first so that no bytes from an earlier request are
            // left at the front of this frame.
            ByteArrayList.list = new ArrayList<Byte>();
            try {
                sock = new DatagramSocket();
                // This request waits up to 30 seconds for a reply. On a timeout or an error the
                // task returns null instead of a parse result.
                sock.setSoTimeout(30 * 1000);
                ByteArrayList.list.add((byte) (0xab));
                ByteArrayList.list.add((byte) (0xcd));
                ByteArrayList.list.add(byte_on_off);
                ByteArrayList.list.add(byte_on_off);
                ByteArrayList.list.add((byte) (2));

                ByteArrayList.add2(253);
                ByteArrayList.add2((int) (1), channel_number, 1);
                ByteArrayList.add2((int) (2), camid);
                ByteArrayList.add2((int) (14), Admin_data[0]);
                ByteArrayList.add2((int) (15), Admin_data[1]);

                ByteArrayList.add2((int) (0xf8), req_type, req_type.length);
                // This compares references, not contents. send_cmd_data is sent only when it is
                // the REMOVE_NODE_BY_NODE_ID array object itself; otherwise set_node_data is sent,
                // and it must not be null.
                if (REMOVE_NODE_BY_NODE_ID == send_cmd_data) {
                    ByteArrayList.add2((int) (0xf9), send_cmd_data, send_cmd_data.length);
                } else {
                    ByteArrayList.add2((int) (0xf9), set_node_data, set_node_data.length);
                }

                ByteArrayList.list.add((byte) (0xfe));
                // Payload length goes into header bytes 2 and 3
                int bytelen = ByteArrayList.list.size();
                int headlen = bytelen - 4;
                ByteArrayList.list.set(2, (byte) (headlen >> 8));
                ByteArrayList.list.set(3, (byte) (headlen & 0xff));
                byte[] cmd = ByteArrayList.getByteArray();
                Log.i("mCamView-ZwaveEventList", "info camid  =" + camid);

                try {
                    // Send request
                    InetAddress hosta = InetAddress.getByName("127.0.0.1");
                    DatagramPacket sendPkg = new DatagramPacket(cmd, bytelen, hosta, 6037);
                    try {
                        sock.send(sendPkg);
                        // The buffer and receive size are set to 1 MiB so that large device
                        // replies fit in one datagram.
                        byte[] recv_buf = new byte[1024 * 1024];
                        DatagramPacket receivePkt = new DatagramPacket(recv_buf, recv_buf.length);
                        sock.setReceiveBufferSize(1024 * 1024);
                        sock.receive(receivePkt);
                        recvlen = recv_buf.length;
                        recv_msg = Arrays.copyOf(recv_buf, recvlen);

                        CameraFailReasonParseData cFailReason = new CameraFailReasonParseData(recv_msg);

                        // Type 1002 replies are parsed for the single air-conditioner data, and
                        // only when the response code reports success.
                        if (send_zwave_type == 1002 && cFailReason.responseCode == 0) {
                            Parse_airc_get_single_data(recv_msg);
                        }
                        return cFailReason;
                    } catch (InterruptedIOException iioe) {
                        // We didn't get anything
                        Log.i("mCamView-ZwaveEventList", "b sock.receive timeout!!!");
                    } catch (IOException ie) {
                        Log.e("mCamView-ZwaveEventList", "IOException, ie = " + ie.toString());
                    }
                } catch (UnknownHostException uhe) {
                    Log.e("mCamView-ZwaveEventList", "UnknownHostException, uhe = " + uhe.toString());
                }
            } catch (SocketException se) {
                Log.e("mCamView-ZwaveEventList", "SocketException = " + se.toString());
            } finally {
                if (sock != null) {
                    sock.close();
                }
            }
            return null;
        }

    }

}
