package com.cydenex.mCamView2.HDFragments.OtherSettings;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.cydenex.Fragments.SVFragment;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.AESUtils;
import com.cydenex.utility.CameraUtils;
import com.cydenex.utility.ClearableEditText;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.Dialog.ProgressCustomDialog;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.OtherSettingsUpgradeDate;
import com.cydenex.utility.Utility;
import com.cydenex.utility.ZwaveShareData;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;

import org.apache.http.util.EncodingUtils;

public class FWUpgradeFragment extends SVFragment {
    /**
     * Fragment arguments, which must hold "CameraData" and also the "admin_account" and "admin_pw"
     * strings that the request task reads.
     */
    Bundle bundle;
    Bundle bundle_return;
    CameraData cd;
    private static final String _TAG = "FWUpgradeFragment";

    TextView ftp_server_ui;
    ClearableEditText FTPserver;
    TextView username_ui;
    ClearableEditText Username;
    TextView password_ui;
    ClearableEditText Password;
    TextView firmware_name_ui;
    ClearableEditText FirmwareName;

    OtherSettingsUpgradeDate osu;
    OtherSettingsUpgradeDate osu_set = new OtherSettingsUpgradeDate();

    /**
     * The entered values in the order FTP server, username, password, firmware name, filled on the
     * upgrade tap and again in onPreExecute, then read on the task's background thread.
     */
    String[] upgrade_data = new String[4];
    /**
     * The admin account and password taken from the arguments inside doInBackground, in that
     * order.
     */
    String[] Admin_data = new String[2];

    /**
     * Stop flag for the port 6038 receive loop, which checks it after each datagram or after each
     * 40 s receive timeout; it is set by back navigation, the disconnect dialog, the reboot
     * timeout and the percentage == -1 warning.
     */
    boolean end = false;

    Handler mHandler = null;

    private ProgressCustomDialog mProgressDialog;
    /**
     * Last upgrade status parsed from a reply (0 to 255), or -1 when no status has arrived since
     * the last upgrade tap; it is written by the listener thread and read by mProgressHandler.
     */
    int status = -1;
    /**
     * Last progress value from a reply, or -1 when the first status after a tap was non-zero,
     * which makes the next poll stop and show a warning.
     */
    int percentage = 0;

    ZwaveShareData shareData = ZwaveShareData.instance();

    /**
     * Created lazily by start6038Thread and reused across taps while non-null; the listener's
     * finally block, backEvent and the disconnect dialog close it and set it to null.
     */
    DatagramSocket socket_6038 = null;

    MsgDialog md = null;
    AlertCustomDialog rebootingDialog;

    public static FWUpgradeFragment newInstance(Bundle bundle) {
        FWUpgradeFragment fragment = new FWUpgradeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onBackPressed() {
        // Runs backEvent before the superclass so the socket is closed and end is set before the
        // fragment goes away.
        backEvent();
        super.onBackPressed();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.other_settings_admin_upgrade, container, false);
        setSVFragmentView(view);
        final ViewGroup rootLayout = view.findViewById(R.id.relayout);
        setupCustomTextFont(rootLayout);

        bundle = getArguments();
        cd = (CameraData) bundle.getSerializable("CameraData");

        if(bundle!=null){
            if(cd!=null){
                // setSettings binds the views and the click handlers, so it runs only when
                // CameraData is present.
                setSettings();
            }else {
                Log.e(_TAG, "Error - CameraData is NULL");
                finish();
            }
        }else {
            Log.e(_TAG, "Error - bundle is NULL");
            finish();
        }
        // Built here, once per view, so the status 4 branch of mProgressHandler only has to show
        // it.
        initRebootingDialog();

        // Message 242 marks the video link as lost: it stops the listener and leaves the screen
        // once the user confirms the dialog.
        mHandler = new Handler() {

            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 242:
                        end = true;

                        new MsgDialog(getActivity(), -1, R.string.lvideo_disconnected, false, R.string.ok, (dialog, which) -> {
                            end = true;
                            if(socket_6038!=null){
                                socket_6038.close();
                                socket_6038 = null;
                            }
                            finish();
                        }).Show();
                        break;
                }
                super.handleMessage(msg);
            }
        };

        return view;
    }

    /**
     * Inflates the reboot notice once; when the camera has a homeId and its function bits do not
     * report Z-Wave support, the text is replaced with admin_camera_reboot, otherwise the layout's
     * own text stays.
     */
    private void initRebootingDialog() {

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View rebootingDialogView = inflater.inflate(R.layout.fw_upgrade_reboot_layout, null);
        if(cd.homeId != null && !CameraUtils.isSupportZwaveFunction(cd.function_bits)) {
            ((TextView)rebootingDialogView.findViewById(R.id.rebootText)).setText(R.string.admin_camera_reboot);
        }
        rebootingDialog = new AlertCustomDialog(getActivity())
                .setView(rebootingDialogView)
                .setCancelButtonGone()
                .create();
    }

    private void showRebootingDialog() {
        rebootingDialog.show();
    }

    @Override
    public void onDestroy() {
        // Stops the 800 ms polling so no queued poll touches the dialog after the fragment is
        // destroyed.
        if (mProgressHandler != null) {
            mProgressHandler.removeCallbacksAndMessages(null);
        }
        // Wrapped in try because the activity or the edit field can already be gone at this point.
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(FTPserver.editText.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    public void setSettings(){
        FTPserver = (ClearableEditText)findViewById(R.id.other_upgrade_Ftp_editText);
        Username = (ClearableEditText)findViewById(R.id.other_upgrade_uname_editText);
        Password = (ClearableEditText)findViewById(R.id.other_upgrade_pw_editText);
        FirmwareName = (ClearableEditText)findViewById(R.id.other_upgrade_filename_editText);

        ftp_server_ui = (TextView) findViewById(R.id.other_admin_upgrade_FtP);
        ftp_server_ui.setSelected(true);

        username_ui = (TextView) findViewById(R.id.other_admin_upgrade_uname);
        username_ui.setSelected(true);

        password_ui = (TextView) findViewById(R.id.other_admin_upgrade_pw);
        password_ui.setSelected(true);

        firmware_name_ui = (TextView) findViewById(R.id.other_admin_upgrade_filenname);
        firmware_name_ui.setSelected(true);

        final Button back = (Button) findViewById(R.id.other_settings_back);
        back.setSelected(true);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backEvent();
            }
        });

        final Button upgrade = (Button) findViewById(R.id.admin_upgrade);
        upgrade.setSelected(true);
        // Labels longer than six characters are shrunk to size 14 to fit the button.
        if(upgrade.getText().toString().length() > 6){
            upgrade.setTextSize(14);
        }

        upgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(FTPserver.editText.getWindowToken(), 0);
                if(cd != null) {
                    upgrade_data[0] = FTPserver.getText().toString();
                    upgrade_data[1] = Username.getText().toString();
                    upgrade_data[2] = Password.getText().toString();
                    upgrade_data[3] = FirmwareName.getText().toString();


                    // Comparing to "" makes each check an emptiness test, so a field of only
                    // spaces still passes.
                    if(upgrade_data[0].equalsIgnoreCase("") || upgrade_data[1].equalsIgnoreCase("") || upgrade_data[2].equalsIgnoreCase("") || upgrade_data[3].equalsIgnoreCase("")){
                        new MsgDialog(getActivity(), R.string.field_cannot_be_null).Show();
                    }
                    else{
                        // Resetting to -1 lets showupgrade tell the first status reply of this
                        // attempt from later ones.
                        status = -1;

                        // The listener is started before the request is sent so a fast reply to
                        // port 6038 is not lost.
                        start6038Thread();

                        SetOtherSettingsAdminlogTask setOtherSettingsAdminlogTask = new SetOtherSettingsAdminlogTask();
                        setOtherSettingsAdminlogTask.execute(new String[]{cd.camId});
                        if(mProgressDialog==null) {
                            mProgressDialog = new ProgressCustomDialog(getActivity());
                        }
                        mProgressDialog.show();
                        mProgressDialog.updateProgress(0);
                        // Runs the first poll at once; each later poll is scheduled by the handler
                        // itself 800 ms after the previous one.
                        mProgressHandler.sendEmptyMessage(0);
                    }
                }else {
                    Log.e(_TAG, "Error - CameraData is NULL");
                }
            }
        });
    }

    /**
     * Hides the keyboard, stops the listener by setting end and closing its socket, and then
     * leaves; closing the socket makes a blocked receive throw, which ends the thread.
     */
    private void backEvent() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(FTPserver.editText.getWindowToken(), 0);
        end = true;
        if(socket_6038!=null){
            socket_6038.close();
            socket_6038 = null;
        }
        finish();
    }

    /**
     * Sends the upgrade request as one UDP datagram and does not wait for an answer; replies
     * arrive through the port 6038 listener.
     */
    private class SetOtherSettingsAdminlogTask extends AsyncTask<String, Void, byte[]> {
        protected void onPreExecute() {
            super.onPreExecute();
            upgrade_data[0] = FTPserver.getText().toString();
            upgrade_data[1] = Username.getText().toString();
            upgrade_data[2] = Password.getText().toString();
            upgrade_data[3] = FirmwareName.getText().toString();
        }

        protected byte[] doInBackground(String... string) {
            String account = (String)bundle.getSerializable("admin_account");
            String pw = (String)bundle.getSerializable("admin_pw");

            Admin_data[0] = account;
            Admin_data[1] = pw;

            String camera_id = string[0];

            byte[] buffer;
            ByteBuffer bf;
            DatagramSocket sock = null;

            try {
                sock = new DatagramSocket();
                sock.setSoTimeout(150000);

                // Bytes 11 to 19 are copied from the camera id, so the id must have at least nine
                // ASCII characters; only the first nine are sent.
                byte[] uid = EncodingUtils.getAsciiBytes(camera_id);
                byte[] account_array = EncodingUtils.getAsciiBytes(Admin_data[0]);
                byte[] pw_array = EncodingUtils.getAsciiBytes(Admin_data[1]);
                // The FTP server, username and password are passed through
                // AESUtils.encryptDecryptString before being encoded, while the firmware name and
                // the admin account and password are sent as plain ASCII.
                String admin_account_temp = AESUtils.encryptDecryptString(upgrade_data[0]);
                byte[] ftpssl = EncodingUtils.getAsciiBytes(admin_account_temp);
                String ftpuser_temp = AESUtils.encryptDecryptString(upgrade_data[1]);
                byte[] ftpuser = EncodingUtils.getAsciiBytes(ftpuser_temp);
                String ftpppw_temp = AESUtils.encryptDecryptString(upgrade_data[2]);
                byte[] ftppw = EncodingUtils.getAsciiBytes(ftpppw_temp);
                byte[] fwname = EncodingUtils.getAsciiBytes(upgrade_data[3]);


                int ftpssl_length = ftpssl.length;
                int ftpuser_length = ftpuser.length;
                int ftppw_length = ftppw.length;
                int fwname_length = fwname.length;
                int account_pw_length = account_array.length + pw_array.length;
                // The fixed bytes add up to 52: 22 header bytes, 1 account length byte, 3 bytes
                // for each of the five later fields and a 14-byte trailer. For example, lengths
                // 10, 8, 8 and 12 with a 5-byte account and a 4-byte password give 10+8+8+12+9+52
                // = 99 bytes.
                int send_length = ftpssl_length + ftpuser_length + ftppw_length + fwname_length + account_pw_length + 52;
                bf = ByteBuffer.wrap(new byte[send_length]);

                buffer = bf.array();
                buffer[0] = (byte) 0xab;
                buffer[1] = (byte) 0xcd;
                buffer[2] = (byte) 0x00;
                // Only the low eight bits of send_length - 4 fit in this byte, for example 95 for
                // a 99-byte request; byte 2 is always 0.
                buffer[3] = (byte) (send_length - 4);
                buffer[4] = (byte) 0x01;
                buffer[5] = (byte) 0x19;
                buffer[6] = (byte) 0x01;
                buffer[7] = (byte) 0x01;
                buffer[8] = (byte) 0x00;
                buffer[9] = (byte) 0x02;
                buffer[10] = (byte) 10;
                buffer[11] = uid[0];
                buffer[12] = uid[1];
                buffer[13] = uid[2];
                buffer[14] = uid[3];
                buffer[15] = uid[4];
                buffer[16] = uid[5];
                buffer[17] = uid[6];
                buffer[18] = uid[7];
                buffer[19] = uid[8];
                buffer[20] = 0x00;
                buffer[21] = 0x0a + 4;
                // Each field is written as a length byte equal to its byte count plus one,
                // followed by its bytes; a 0x00 byte and a tag byte come before the next length.
                // With account "admin", buffer[22] = 6, the bytes fill 23 to 27 and the next 0x00
                // lands at 28.
                int index = 22;
                buffer[index++] = (byte) (account_array.length + 1);
                for (int i = 0; i < account_array.length; i++) {
                    buffer[index + i] = account_array[i];
                }
                index = index + account_array.length;
                buffer[index++] = (byte) 0x00;
                buffer[index++] = (byte) 0x0f;
                buffer[index++] = (byte) (pw_array.length + 1);
                for (int i = 0; i < pw_array.length; i++) {
                    buffer[index + i] = pw_array[i];
                }
                index = index + pw_array.length;
                buffer[index++] = (byte) 0x00;
                buffer[index++] = (byte) 0x1a;
                buffer[index++] = (byte) (ftpssl.length + 1);
                for (int i = 0; i < ftpssl.length; i++) {
                    buffer[index + i] = ftpssl[i];
                }
                index = index + ftpssl.length;
                buffer[index++] = (byte) 0x00;
                buffer[index++] = (byte) 0x1b;
                buffer[index++] = (byte) (ftpuser.length + 1);
                for (int i = 0; i < ftpuser.length; i++) {
                    buffer[index + i] = ftpuser[i];
                }
                index = index + ftpuser.length;
                buffer[index++] = (byte) 0x00;
                buffer[index++] = (byte) 0x1c;
                buffer[index++] = (byte) (ftppw.length + 1);
                for (int i = 0; i < ftppw.length; i++) {
                    buffer[index + i] = ftppw[i];
                }
                index = index + ftppw.length;
                buffer[index++] = (byte) 0x00;
                buffer[index++] = (byte) 0x1d;
                buffer[index++] = (byte) (fwname.length + 1);
                for (int i = 0; i < fwname.length; i++) {
                    buffer[index + i] = fwname[i];
                }
                index = index + fwname.length;
                // This fixed trailer is 14 bytes, so index ends exactly at send_length and no byte
                // of the buffer is left unset.
                buffer[index++] = (byte) 0x00;
                buffer[index++] = (byte) 0x1e;
                buffer[index++] = (byte) 0x04;
                buffer[index++] = (byte) 0x00;
                buffer[index++] = (byte) 0x00;
                buffer[index++] = (byte) 0x00;
                buffer[index++] = (byte) 0x00;
                buffer[index++] = (byte) 0xf7;
                buffer[index++] = (byte) 0x04;
                buffer[index++] = (byte) 0x00;
                buffer[index++] = (byte) 0x00;
                buffer[index++] = (byte) 0x00;
                buffer[index++] = (byte) 0x00;
                buffer[index++] = (byte) 0xfe;

                // The request always goes to the loopback address on port 6037; the 150 s socket
                // timeout does not come into play because nothing is received on this socket.
                InetAddress serverAddr = InetAddress.getByName("127.0.0.1");
                DatagramPacket pack_send = new DatagramPacket(buffer, buffer.length, serverAddr, 6037);
                try {
                    // The socket is closed right after a successful send, and the finally block
                    // closes it on every exception path.
                    sock.send(pack_send);
                    sock.close();
                    sock = null;
                } catch (InterruptedIOException iioe) {
                    // if timeout occurs then no responding
                    Log.i(_TAG, "sock.receive timeout!!!");
                } catch (IOException ioe) {
                    Log.e(_TAG, "IOException, ie = " + ioe.toString());
                }

            } catch (UnknownHostException uhe) {
                Log.e(_TAG, "UnknownHostException, uhe = " + uhe.toString());
            }  catch (SocketException se) {
                Log.e(_TAG, "SocketException = " + se.toString());
            } finally {
                if (sock != null) {
                    sock.close();
                }
            }
            // The result is always null and the task has no onPostExecute, so completion is seen
            // only through replies on port 6038.
            return null;
        }
    }

    /**
     * Opens, or reuses, the port 6038 socket and starts a thread that feeds upgrade replies to
     * showupgrade until end is set or the socket fails. Each tap starts a new thread on the same
     * shared socket.
     */
    private void start6038Thread() {
        Log.i("ClementDebug", "start6038Thread: start");
        try {
            if (socket_6038 == null) {
                socket_6038 = new DatagramSocket(null);
                // Address reuse has to be set before bind, which is why the socket is created
                // unbound with a null address.
                socket_6038.setReuseAddress(true);
                socket_6038.setBroadcast(false);
                socket_6038.bind(new InetSocketAddress(6038));

                // The 40 s timeout makes receive return now and then, so the loop can see end even
                // when no reply arrives.
                socket_6038.setSoTimeout(40000);//ms
                socket_6038.setReceiveBufferSize(1048576);
            }
        } catch (SocketException se) {
            se.printStackTrace();
        }

        new Thread() {
            public void run() {
                try {
                    // A single 100-byte buffer is reused for every datagram; any bytes past 100
                    // are dropped by the receive call.
                    byte[] message = new byte[100];
                    DatagramPacket pack_recv = new DatagramPacket(message, message.length);

                    while (end == false) {
                        try {
                            if (socket_6038 != null) {
                                socket_6038.receive(pack_recv);
                                // Datagrams from any address other than loopback are skipped, so
                                // only the local service can change the progress.
                                if (!pack_recv.getAddress().isLoopbackAddress()) continue;
                                // Byte 5 holds the message type; only types 0x1a and 0x1b are
                                // parsed.
                                int msg_type = Utility.toUnsigned(message[5]);
                                Log.d("FWUpgradeFragment", String.format("msg_type = 0x%x", msg_type));

                                if (msg_type == 0x1a ||
                                        msg_type == 0x1b) {
                                    showupgrade(message, msg_type);
                                }
                            }
                        } catch (InterruptedIOException iioe) {
                            // receive timed out; keep waiting
                        } 
                    }
                } catch (Exception e) {
                    // Closing the socket from backEvent or the dialog ends up here through the
                    // receive call's exception, and the finally block then clears the field.
                    Log.e("FWUpgradeFragment", "S: Error", e);
                } finally {
                    if (socket_6038 != null) {
                        socket_6038.close();
                        socket_6038 = null;
                    }
                }
            }
        }.start();
    }

    /**
     * Walks the tag-length-value entries from byte 6 up to the declared length and updates the
     * shared status and percentage, returning the status it ends with.
     */
    int showupgrade(byte[] msg, int mtype) {
        int index = 6;
        int length = 0;

        // The declared length is big-endian from bytes 2 and 3, read as unsigned values.
        int dbyte = Utility.toUnsigned(msg[2]);
        int dbyte1 = Utility.toUnsigned(msg[3]);
        // For example, bytes 2 and 3 of 0x00 and 0x12 give dbyte = 18, so entries are read while
        // index is below 18.
        dbyte = (dbyte << 8) + dbyte1;

        // The second check keeps the tag and length reads inside the 100-byte buffer even when the
        // declared length is larger.
        while (index < dbyte && index + 1 < msg.length) {
            // The tag is read as a signed byte, so a tag from 0x80 up is negative and matches no
            // case, but it is still skipped by its length.
            int T = msg[index++];
            length = Utility.toUnsigned(msg[index++]);
            if (index >= msg.length) {
                break;
            }

            switch (T) {
                case 0x01: //MTAG_NAME
                    break;
                case 0x1e: //MTAG_UPGRADE_STATUS
                    // When no status has been seen yet and the first one is non-zero, status stays
                    // -1 and percentage becomes -1; a first status of 0 is stored as is, and every
                    // later one replaces the last.
                    if(status == -1 && (msg[index]&0xFF) > 0){
                        percentage = -1;
                    }else {
                        status = msg[index] & 0xFF;
                    }
                    Log.i(_TAG, "upgrade_status == " + status);
                    break;
                case 0x1f: //MTAG_UPGRADE_PERCENTAGE
                    percentage = msg[index] & 0xFF;
                    Log.i(_TAG, "percentage == " + percentage);
                    break;
            }
            // Steps over the value by its declared length, so the tags that are ignored are still
            // skipped correctly.
            index += length;
        }
        Log.i(_TAG, "upgrade status = " + status);
        return status;
    }

    /**
     * Poll loop on the main thread: it maps status to the dialog title and message, stops on
     * status 4, the error codes or percentage -1, and otherwise reschedules itself every 800 ms.
     */
    private Handler mProgressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // A hidden fragment returns without rescheduling, which ends the polling for good.
            if (!isVisible()) {
                return;
            }
            // check progress status
            if (0 == status) {
                mProgressDialog.setTitle(getResources().getString(R.string.admin_idle));
            } else {
                mProgressDialog.setTitle(getResources().getString(R.string.admin_upgrade));
            }
            String comma;
            // For a locale language containing "ja" the two message parts are joined with the
            // ideographic full stop, and otherwise with a comma.
            if(getResources().getConfiguration().locale.getLanguage().contains("ja")){
                comma = "。";
            }else {
                comma = ",";
            }
            if (1 == status) {
                mProgressDialog.setMessage(getResources().getString(R.string.upgrade_in_progress_please_do_not_close) + comma + getResources().getString(R.string.admin_downloading));
            } else if (2 == status) {
                mProgressDialog.setMessage(getResources().getString(R.string.upgrade_in_progress_please_do_not_close) + comma + getResources().getString(R.string.admin_erasingFlash));
            } else if (3 == status) {
                mProgressDialog.setMessage(getResources().getString(R.string.upgrade_in_progress_please_do_not_close) + comma + getResources().getString(R.string.admin_writingFlash));
            } else if (4 == status) {
                // Status 4 shows full progress, swaps the progress dialog for the reboot notice
                // and leaves the screen after 60 s, closing the notice if it is still open.
                mProgressDialog.updateProgress(100);
                mProgressDialog.setFinishButtonVisiable();
                mProgressDialog.dismiss();
                showRebootingDialog();
                new Handler().postDelayed(() -> {
                    if (rebootingDialog.isShowing()) {
                        rebootingDialog.dismiss();
                    }
                    end = true;
                    finish();
                }, 60000);
                // All queued polls are dropped and the method returns, so no further poll is
                // posted after status 4.
                if (mProgressHandler != null) {
                    mProgressHandler.removeCallbacksAndMessages(null);
                }
                return;
            } else if (0xE1 == status) {
                mProgressDialog.setTitle(getResources().getString(R.string.admin_timeout_error));
                mProgressDialog.setFinishButtonVisiable();
                if (mProgressHandler != null) {
                    mProgressHandler.removeCallbacksAndMessages(null);
                }
            } else if (5 == status) {
                mProgressDialog.setTitle(getResources().getString(R.string.admin_failed));
                mProgressDialog.setFinishButtonVisiable();
                if (mProgressHandler != null) {
                    mProgressHandler.removeCallbacksAndMessages(null);
                }
            } else if (6 == status) {
                mProgressDialog.setTitle(getResources().getString(R.string.admin_fileError));
                mProgressDialog.setFinishButtonVisiable();
                if (mProgressHandler != null) {
                    mProgressHandler.removeCallbacksAndMessages(null);
                }
            } else if (7 == status) {
                mProgressDialog.setTitle(getResources().getString(R.string.admin_modelError));
                mProgressDialog.setFinishButtonVisiable();
                if (mProgressHandler != null) {
                    mProgressHandler.removeCallbacksAndMessages(null);
                }
            } else if (8 == status) {
                mProgressDialog.setTitle(getResources().getString(R.string.admin_flashError));
                mProgressDialog.setFinishButtonVisiable();
                if (mProgressHandler != null) {
                    mProgressHandler.removeCallbacksAndMessages(null);
                }
            } else if (9 == status) {
                mProgressDialog.setTitle(getResources().getString(R.string.admin_downloadError));
                mProgressDialog.setFinishButtonVisiable();
                if (mProgressHandler != null) {
                    mProgressHandler.removeCallbacksAndMessages(null);
                }
            } else if (10 == status) {
                mProgressDialog.setTitle(getResources().getString(R.string.admin_memoryError));
                mProgressDialog.setFinishButtonVisiable();
                if (mProgressHandler != null) {
                    mProgressHandler.removeCallbacksAndMessages(null);
                }
            } else if (0xE0 == status) {
                mProgressDialog.setTitle(getResources().getString(R.string.admin_unknown_error));
                mProgressDialog.setFinishButtonVisiable();
                if (mProgressHandler != null) {
                    mProgressHandler.removeCallbacksAndMessages(null);
                }
            }

            // A -1 percentage, set by showupgrade when the first status was non-zero, stops the
            // listener and polling and replaces the progress dialog with a warning that leaves the
            // screen on OK.
            if(percentage == -1){
                end = true;
                if (mProgressHandler != null) {
                    mProgressHandler.removeCallbacksAndMessages(null);
                }
                mProgressDialog.dismiss();

                new AlertCustomDialog(getActivity())
                        .setTitle(R.string.warning)
                        .setMessage(R.string.admin_upgrade_tip)
                        .setPositiveButton(R.string.ok, (dialog, which) -> finish())
                        .setCancelButtonGone()
                        .create()
                        .show();

            } else {
                // Otherwise the dialog shows the last percentage received, and the next poll is
                // posted 800 ms later.
                mProgressDialog.updateProgress(percentage);
                mProgressHandler.sendEmptyMessageDelayed(0, 800);
            }
        }
    };
}
