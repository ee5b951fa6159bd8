package com.cydenex.mCamView2;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.cydenex.svplayer.SVideoPlayer2;
import com.cydenex.utility.NetworkStateReceiver;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.apache.http.util.EncodingUtils;

public class MultiChannelLiveVideo extends FragmentActivity
        implements ViewPager.OnPageChangeListener, View.OnClickListener, NetworkStateReceiver.NetworkStateReceiverListener,
        SVideoPlayer2.SimpleOnGestureListener, OnChartValueSelectedListener {

    String path;
    int[] record_status = {0, 0, 0, 0};
    int audio_command_control = -1;
    CameraData cd;
    private int sendChannel = 0; //0, 1, 2, 3
    static DatagramSocket sock_6037 = null;

    // Sends a test alarm command for the given hardware id to the local UDP port 6037
    private class SetTestAlarmTask extends AsyncTask< String, Void, byte[] >
    {
        @Override
        protected byte[] doInBackground( String... params)
        {
            byte[] id;
            byte[] cmd;
            try {
                // The socket is shared and static, created lazily only here. support_recording and
                // support_two_way assume it already exists and fall into their
                // NullPointerException catch if this task has not run first.
                if(sock_6037==null)
                    sock_6037 = new DatagramSocket();

                // A 20 s timeout is set even though only send() is called. The other tasks later
                // change this same shared socket to 300 ms.
                sock_6037.setSoTimeout(20000);

                id = EncodingUtils.getAsciiBytes(params[0]);
                cmd = new byte[28];//23+5

                cmd[0] = (byte) (0xAB);
                cmd[1] = (byte) (0xCD);
                cmd[2] = (byte) (0);
                // 24 is the 28-byte packet minus the four bytes of marker and length, matching the
                // packet_len - 4 rule in support_recording.
                cmd[3] = (byte) (24);
                cmd[4] = (byte) (0x01);
                cmd[5] = (byte) (0x94);//SETTEST_ALARM
                cmd[6] = (byte) (0x01);//TYPE_CAMERA
                cmd[7] = (byte) (0x01);//NICK

                // sendChannel is expected to be 0 to 3. support_recording uses it as an index into
                // record_status, which has four entries.
                cmd[8] = (byte) (sendChannel);
                cmd[9] = (byte) (0x02);//TAG_CAMERA_ID
                cmd[10] = (byte) (0x0A);//len

                //Hardware ID
                cmd[11] = (byte) (id[0]);
                cmd[12] = (byte) (id[1]);
                cmd[13] = (byte) (id[2]);
                cmd[14] = (byte) (id[3]);
                cmd[15] = (byte) (id[4]);
                cmd[16] = (byte) (id[5]);
                cmd[17] = (byte) (id[6]);
                cmd[18] = (byte) (id[7]);
                cmd[19] = (byte) (id[8]);

                cmd[20] = (byte) (0);
                cmd[21] = (byte) (0xB7);//TAG_ALARM_EXECUTE_TYPE
                cmd[22] = (byte) (0x04);

                //type
                byte[] type = toByteArray(0x01);
                cmd[23] = type[0];
                cmd[24] = type[1];
                cmd[25] = type[2];
                cmd[26] = type[3];

                cmd[27] = (byte) (0xFE);//MESSAGE_PID

                try
                {
                    InetAddress IPAddress = InetAddress.getByName("127.0.0.1");
                    DatagramPacket out = new DatagramPacket(
                            cmd,
                            28,
                            IPAddress,
                            6037);
                    try {
                        sock_6037.send(out);
                    }catch ( InterruptedIOException iioe ){
                        // The log text mentions receive, but this catch wraps send. It ends the
                        // task with null the same way as the normal path.
                        Log.i("MultiChannelLiveVideo", "2 sock.receive timeout!!!");
                        return null;
                    } catch ( IOException ie ){
                        Log.e("MultiChannelLiveVideo", "IOException, ie = " + ie.toString());
                    }
                }
                catch(UnknownHostException uhe)
                {
                    Log.e("MultiChannelLiveVideo", "UnknownHostException, uhe = " + uhe.toString());
                }
            } catch (SocketException e) {
                Log.e("MultiChannelLiveVideo", "SocketException = " + e.toString());

            }
            return null;
        }
    }

    // Sends the recording status, camera name and recording path to the local UDP port 6037
    private class support_recording extends AsyncTask< String, Void, byte[]>
    {
        @Override
        protected byte[] doInBackground(String... args) {
            Log.i("Qoo", "Recording_path = " + path);
            byte[] path_text = EncodingUtils.getAsciiBytes(path);
            byte[] name_text = EncodingUtils.getAsciiBytes(cd.name);
            int path_len = path_text.length;
            int name_len = name_text.length;

            byte[] id;
            // Layout: 23-byte header, then a 3-byte tag/length/NUL frame around the name, then the
            // same around the path, then the 0xFE terminator. With a 5-char name and a 10-char
            // path the packet is 23+3+5+3+10+2 = 46 bytes.
            int packet_len = 23 + 3 + name_len + 3 + path_len + 2;
            try {
                id = EncodingUtils.getAsciiBytes(args[0]);
                sock_6037.setSoTimeout(300);
                byte[] packet_data = new byte[packet_len];

                packet_data[0] = (byte) (0xAB);
                packet_data[1] = (byte) (0xCD);
                packet_data[2] = (byte) (0);
                // The length byte counts everything after the first four bytes, so a 46-byte
                // packet sends 42. Only the low 8 bits fit, so a packet longer than 259 bytes
                // wraps this value.
                packet_data[3] = (byte) (packet_len - 4);
                packet_data[4] = (byte) (0x1);
                packet_data[5] = (byte) (0x39);
                packet_data[6] = (byte) (0x1);//TYPE_CAMERA
                packet_data[7] = (byte) (0x01);//NICK

                packet_data[8] = (byte) (sendChannel);
                packet_data[9] = (byte) (0x02);//TAG_CAMERA_ID
                packet_data[10] = (byte) (0x0A);//len

                //Hardware ID
                packet_data[11] = (byte) (id[0]);
                packet_data[12] = (byte) (id[1]);
                packet_data[13] = (byte) (id[2]);
                packet_data[14] = (byte) (id[3]);
                packet_data[15] = (byte) (id[4]);
                packet_data[16] = (byte) (id[5]);
                packet_data[17] = (byte) (id[6]);
                packet_data[18] = (byte) (id[7]);
                packet_data[19] = (byte) (id[8]);

                packet_data[20] = (byte) (0);
                packet_data[21] = (byte) (0x14);
                packet_data[22] = (byte) (1);//len

                //recording status
                packet_data[23] = toByteArray(record_status[sendChannel])[3];
                //name
                int i = 0;

                packet_data[24] = (byte) (0xB0);
                // The length counts the trailing zero written after the name, so a 5-char name
                // gives 6. Names of 255 chars or more overflow this byte.
                packet_data[25] = (byte) (name_len + 1);

                for (i = 0; i < (name_len); i++) {
                    packet_data[23 + 3 + i] = name_text[i];
                }
                packet_data[23 + 3 + name_len] = (byte) (0);
                //path
                packet_data[23 + 3 + name_len + 1] = (byte) (0x44);
                // As with the name, the length includes the terminating zero. path and cd.name
                // must be non-null before this task runs. A null is caught below as
                // NullPointerException.
                packet_data[23 + 3 + name_len + 2] = (byte) (path_len + 1);//len
                for (i = 0; i < (path_len); i++) {
                    packet_data[23 + 3 + name_len + 3 + i] = path_text[i];
                }
                packet_data[23 + 3 + name_len + 3 + path_len] = (byte) (0);

                packet_data[23 + 3 + name_len + 3 + path_len + 1] = (byte) (0xFE);
                try {
                    InetAddress IPAddress = InetAddress.getByName("127.0.0.1");
                    DatagramPacket out = new DatagramPacket(packet_data, packet_len, IPAddress, 6037);
                    try {
                        sock_6037.send(out);
                    } catch (InterruptedIOException iioe) {

                    } catch (IOException ie) {
                        Log.e("MultiChannelLiveVideo", "IOException, ie = " + ie.toString());
                    }
                } catch (UnknownHostException uhe) {
                    Log.e("MultiChannelLiveVideo", "UnknownHostException, uhe = " + uhe.toString());
                }
            }
            catch(SocketException e)
            {
                Log.e("MultiChannelLiveVideo", "SocketException = " + e.toString());

            }
            catch(NullPointerException e)
            {
                Log.e("MultiChannelLiveVideo", "NullPointerException = " + e.toString());
            }
            return null;
        }
    }

    // Sends the two-way audio control command to the local UDP port 6037
    private class support_two_way extends AsyncTask< String, Void, byte[]>
    {
        @Override
        protected byte[] doInBackground( String...params )
        {
            try
            {
                sock_6037.setSoTimeout(300);
                byte[] packet_data = new byte[13];

                packet_data[0] = (byte)(0xAB);
                packet_data[1] = (byte)(0xCD);
                packet_data[2] = (byte)(0);
                // 9 is the 13-byte packet minus the four leading bytes.
                packet_data[3] = (byte)(9);
                packet_data[4] = (byte)(0x1);
                packet_data[5] = (byte)(0x8E);//AUDIO_DATA
                packet_data[6] = (byte)(0x1);//TYPE_CAMERA
                packet_data[7] = (byte)(0x01);

                packet_data[8] = (byte)(sendChannel);
                packet_data[9] = (byte)(0xB1);//FORWARD_AUDIO_SYNC
                packet_data[10] = (byte)(1);//len

                // Only the low byte of audio_command_control is sent. Its initial -1 goes out as
                // 0xFF.
                packet_data[11] = toByteArray(audio_command_control)[3];

                packet_data[12] = (byte)(0xFE);//MESSAGE_PID

                    try
                    {
                        InetAddress IPAddress = InetAddress.getByName("127.0.0.1");
                        DatagramPacket out = new DatagramPacket(packet_data, 13, IPAddress, 6037);
                        try {
                            sock_6037.send(out);
                        }catch ( InterruptedIOException iioe ){

                        } catch ( IOException ie ){
                            Log.e("MultiChannelLiveVideo", "IOException, ie = " + ie.toString());
                        }
                    }
                    catch(UnknownHostException uhe)
                    {
                        Log.e("MultiChannelLiveVideo", "UnknownHostException, uhe = " + uhe.toString());
                    }
            }
            catch(NullPointerException e)
            {
                Log.e("MultiChannelLiveVideo", "NullPointerException = " + e.toString());
            }
            catch(SocketException e)
            {
                Log.e("MultiChannelLiveVideo", "SocketException = " + e.toString());

            }
            return null;
        }
    }

}
