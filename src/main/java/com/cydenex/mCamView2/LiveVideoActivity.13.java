package com.cydenex.mCamView2;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.cydenex.svplayer.SVideoPlayer2;
import com.cydenex.utility.AESUtils;
import com.cydenex.utility.AutoFirmwareUpgarde.FirmwareUpgradeHelper;
import com.cydenex.utility.AutoFirmwareUpgarde.FirmwareUpgradeParser;
import com.cydenex.utility.CameraTask.StopCameraConnecttion;
import com.cydenex.utility.CameraUtils;
import com.cydenex.utility.ChangeErrorPWDialog;
import com.cydenex.utility.LiveLoadingWheel;
import com.cydenex.utility.NetworkStateReceiver;
import com.cydenex.viewmodel.LiveVideoActivityViewModel;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Timer;

import org.apache.http.util.EncodingUtils;

public class LiveVideoActivity extends FragmentActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener,
        NetworkStateReceiver.NetworkStateReceiverListener,
        SVideoPlayer2.SimpleOnGestureListener,
        OnChartValueSelectedListener {
    /**
     * This is shared by all instances. A connection task's result is accepted only while
     * current_sessionID still equals it.
     */
    static int sessionID;
    Bundle bundle;
    CameraData cd;
    private LiveLoadingWheel dialog;
    LinearLayout dotLayout;
    private FirmwareUpgradeHelper firmwareUpgradHelper;
    Intent intent;
    ViewPagerListen mViewPager;
    boolean needShowPartol;
    String path;
    private LiveVideoActivityViewModel viewModel;
    int record_status = 0;
    int current_sessionID = 0;
    int modelID = -1;
    int resultCode = -1;
    boolean end = false;
    boolean support_temperature = false;
    boolean support_http_auto_upgrade = false;
    int audio_supported_state = -1;
    Timer T = new Timer();
    String defalutPassword;
    int audio_command_control;
    boolean isConnecting;
    private FirmwareUpgradeParser firmwareUpgradeParser;
    /**
     * This counts consecutive empty replies. It allows one retry before failing.
     */
    private int reconnectCount;
    private boolean cancelled;

    private class SetupConnectionTask extends AsyncTask<CameraData, String, byte[]> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected byte[] doInBackground(CameraData... cameraData) {
            return null;
        }

        @Override
        protected void onPostExecute(byte[] result) {

            // A reply is dropped if the static session id has moved on since this task started or
            // the activity was cancelled; end is set so the rest of the activity can see that this
            // session was abandoned.
            if (current_sessionID != LiveVideoActivity.sessionID || cancelled) {
                end = true;
                return;
            }
            if(isFinishing()){
                return;
            }
            if (null != result) {
                int parse_play_name = parsePlayReply(result);
                isConnecting = false;
                if (parse_play_name == 0) {
                    Log.i("LiveVideoActivity", "SetupConnectionTask receive reply parse OK!");
                    Log.i("LiveVideoActivity", "MODELID == " + modelID);
                    // A model id already stored for the camera wins. The id from the reply is used
                    // only when the stored value is unset (0 or below).
                    if(cd.model_id <= 0)
                        cd.model_id = modelID;
                    checkCameraSupportFunction();
                    // The listed models, or needShowPartol, get the temperature page. In portrait
                    // the dots are shown and the pager starts at page 0; in landscape the pager is
                    // left as it is.
                    if ((cd.model_id == 131) || (cd.model_id == 113) || (cd.model_id == 133) || (cd.model_id == 151) || (cd.model_id == 152) || (cd.model_id == 132) || (modelID == 141) || (cd.model_id==142)|| (cd.model_id==111) || needShowPartol) {
                        support_temperature = true;
                        if (Configuration.ORIENTATION_LANDSCAPE != getResources().getConfiguration().orientation) {
                            dotLayout.setVisibility(View.VISIBLE);
                            mViewPager.setCurrentItem(0);
                            mViewPager.getAdapter().notifyDataSetChanged();
                        }
                    } else {
                        // All other models are pinned to page 1 with swiping turned off, so the
                        // extra page cannot be reached.
                        mViewPager.setCurrentItem(1);
                        mViewPager.getAdapter().notifyDataSetChanged();
                        mViewPager.setScrollble(false);
                        dotLayout.setVisibility(View.GONE);
                    }
                    // The orientation lock is released only after a good reply has been parsed.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

                    // Audio is marked supported (0) for streaming type 1, for the listed models,
                    // or when the camera reports a speaker. Otherwise it stays -1.
                    if (1 == cd.streamingType) {
                        audio_supported_state = 0;
                    } else if ((cd.model_id == 101) || (cd.model_id == 102) || (cd.model_id == 26) || (cd.model_id == 25) || (cd.model_id == 24) || (cd.model_id == 23) ||
                            (cd.model_id == 113) || (cd.model_id == 114) || (cd.model_id == 132) || (cd.model_id == 131) || (cd.model_id == 133) || (cd.model_id == 134) ||
                            (cd.model_id == 135)|| (cd.model_id == 136)|| (cd.model_id == 151) || (cd.model_id == 152) || (cd.model_id == 142) || (cd.model_id == 141) || (cd.model_id==111) || (cd.model_id==112) || (cd.model_id == 121)|| (cd.model_id == 110)) {
                        audio_supported_state = 0;
                    } else if (1 == cd.support_speaker) {
                        audio_supported_state = 0;
                    } else {
                        audio_supported_state = -1;
                    }
                    Log.i("LiveVideoActivity", "Streaming type === " + cd.streamingType);
                    // For cameras with both stream kinds, streamingType 0 loads the mobile
                    // settings and any other value loads the normal settings.
                    if (CameraUtils.getStreamType(cd.model_id) == CameraUtils.streamType.NORMAL_AND_MOBILE) {
                        if (cd.streamingType == 0) {
                            //get mobile
                            Log.e("LiveVideoActivity", "ready to GetMobileSettingsTask !");
                            new GetMobileSettingsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, cd.camId);
                        } else {
                            //getNormal
                            Log.e("LiveVideoActivity", "ready to GetNormalSettingsTask !");
                            new GetNormalSettingsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, cd.camId);
                        }
                    } else if (CameraUtils.getStreamType(cd.model_id) == CameraUtils.streamType.NORMAL) {
                        Log.e("LiveVideoActivity", "ready to GetNormalSettingsTask !");
                        new GetNormalSettingsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, cd.camId);
                    } else {
                        Log.e("LiveVideoActivity", "ready to GetMobileSettingsTask !");
                        new GetMobileSettingsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, cd.camId);
                    }

                    // Init camera settings
                    viewModel.getVideoSettings(cd.camId);

                    resultCode = 1;

                    //auto firmware upgrade
                    if (CameraUtils.isSupportHttpUpgrade(cd.function_bits)){
                        support_http_auto_upgrade = true;
                    }

                    // The password is compared after decryption. The default password asks the
                    // user to change it, and the firmware prompt is skipped for that connection.
                    String cameraDataPassword = AESUtils.encryptDecryptString(cd.password);
                    if (cameraDataPassword.equals("ipcam")) {
                        showPasswordDefalutDialog(R.string.lvideo_for_gen_change_pw_gen);
                        defalutPassword = "ipcam";
                    } else {
                        // The upgrade helper is created only when newer firmware exists and the
                        // reminder is still on for this camera. Cancelling turns the reminder off;
                        // finishing saves the new version and closes the activity.
                        if(firmwareUpgradeParser.canUpdateFW(cd.clientModelID, String.valueOf(cd.firmware_version))) {
                            if(viewModel.getFwRemind(cd.camId)) {
                                firmwareUpgradHelper = new FirmwareUpgradeHelper(LiveVideoActivity.this, cd.camId, new FirmwareUpgradeHelper.onCallBack() {
                                    @Override
                                    public void upgradeFinish() {
                                        Log.e("harold", "call upgrade finish callBack");
                                        viewModel.updateFwVer(
                                                cd.camId,
                                                firmwareUpgradeParser.getNewFWVersion(cd.clientModelID)
                                        );
                                        finish();
                                    }

                                    @Override
                                    public void pressCancel() {
                                        viewModel.disableFwRemind(cd.camId);
                                    }
                                });
                            }
                        }
                    }
                } else {
                    String notification_string;
                    int err_code;
                    // Reply codes map to a message and a negative resultCode: 1 gives -2, 2 gives
                    // -4, 3 gives -3, 7 gives -5, 15 and 27 give -6, and any other code gives -1.
                    // Only a parse result of 0 sets resultCode to 1.
                    switch (parse_play_name) {
                        case 1:
                            err_code = R.string.lvideo_password_error;
                            resultCode = -2;
                            break;
                        case 2:
                            err_code = R.string.lvideo_user_full;
                            resultCode = -4;
                            break;

                        case 3:
                            err_code = R.string.lvideo_subcamera_offline;
                            resultCode = -3;
                            break;
                        case 7:
                            err_code = R.string.lvideo_connection_failed;
                            resultCode = -5;
                            break;
                        case 15:
                        case 27:
                            err_code = R.string.lvideo_access_denied;
                            resultCode = -6;
                            break;

                        default:
                            err_code = R.string.lvideo_connection_failed;
                            resultCode = -1;
                            break;
                    }

                    Log.e("LiveVideoActivity", "Faield reason = " + parse_play_name + ". errId = " + err_code);
                    if (dialog != null) if (dialog.isShowing()) dialog.dismiss();
                    // A wrong password opens the change-password dialog instead of the fail
                    // dialog. Its positive button saves the re-encrypted password and returns
                    // result 1 with the updated CameraData.
                    if (parse_play_name == 1) {
                        if (dialog != null)if (dialog.isShowing())dialog.dismiss();
                        if (!isFinishing()) {
                            ChangeErrorPWDialog.Callback callback = new ChangeErrorPWDialog.Callback() {
                                @Override
                                public void onPositiveButton(String newPassword) {
                                    cd.password = AESUtils.encryptDecryptString(newPassword.getBytes());
                                    viewModel.updateVideoPasswordByCamId(cd.camId, cd.password);
                                    final Bundle bundle = new Bundle();
                                    final Intent mIntent = new Intent();
                                    bundle.putSerializable("CameraData", cd);
                                    mIntent.putExtras(bundle);
                                    setResult(1, mIntent);
                                    finish();
                                }

                                @Override
                                public void onNegativeButton() {
                                    finish();
                                }
                            };
                            ChangeErrorPWDialog changeErrorPWDialog = new ChangeErrorPWDialog(LiveVideoActivity.this, callback);
                            changeErrorPWDialog.createDialog();
                            changeErrorPWDialog.show();
                        }
                    } else {
                        notification_string = getResources().getString(err_code);
                        showFailDialog(notification_string);
                    }
                    // Every failure reply stops the camera connection, whichever dialog is shown.
                    new StopCameraConnecttion().execute(cd);
                }

            } else {
                // A null result means no reply came back. The first null schedules one retry
                // (reconnectCount 0 to 1). The second shows the failure and resets the count to 0
                // (1 to 2 to 0), so the next attempt again gets one retry.
                reconnectCount ++;
                if(reconnectCount < 2) {
                    Log.e("LiveVideoActivity", "SetupConnectionTask rxMsg is null retry!!!");
                    new StopCameraConnecttion().execute(cd);
                    // The old connection is stopped before the 1500 ms delay. Posting to the view
                    // pager runs the new task from the UI thread.
                    mViewPager.postDelayed(() -> {
                        Log.e("LiveVideoActivity", "SetupConnectionTask rxMsg is null so send retry request!!!");
                        new SetupConnectionTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, cd);
                    }, 1500);
                }
                else{
                    reconnectCount = 0;
                    Log.e("LiveVideoActivity", "SetupConnectionTask rxMsg is null show failed!!!");
                    new StopCameraConnecttion().execute(cd);
                    showConnectionFail();
                }
            }
        }
    }

    private class support_recording extends AsyncTask<String, Void, byte[]> {

        @Override
        protected byte[] doInBackground(String... params) {

            Log.i("Qoo", "Recording_path = " + path);
            // Each character becomes one ASCII byte, so the array lengths match the character
            // counts used for the offsets.
            byte[] path_utf8 = EncodingUtils.getAsciiBytes(path);
            byte[] cam_name_utf8 = EncodingUtils.getAsciiBytes(cd.name);


            // The 31 fixed bytes are header bytes 0 to 25, the name terminator, the 0x44 tag, the
            // path length byte, the path terminator and the 0xFE end byte. A 4-character name and
            // a 10-character path give 45 bytes.
            int datagram_len = 31 + path_utf8.length + cam_name_utf8.length;

            // try-with-resources closes the socket on every path, including the caught exceptions.
            try (DatagramSocket rcvSocket = new DatagramSocket()) {

                // params[0] must have at least 9 characters, because exactly 9 bytes are copied
                // into offsets 11 to 19.
                byte[] cam_uid_byte = EncodingUtils.getAsciiBytes(params[0]);


                // The socket only sends. The timeout affects receive calls, and none are made
                // here.
                rcvSocket.setSoTimeout(300);

                byte[] magic_code = {(byte) 0xAB, (byte) 0xCD};
                int version = 0;
                // The length field leaves out the first 4 bytes, so 45 bytes gives 41. The cast on
                // the line below keeps only the low 8 bits.
                int length = 0 + datagram_len - 4;
                int sub_length = 1;    //sub command name
                int command_name = 0x39;
                int cameraNumber = 1;
                int isPlaybackSession = 1;
                int maxFrameRate = 0;
                int isLongCommand = 2;
                int sceneIdSize = 10;

                byte[] datagram = new byte[datagram_len];
                datagram[0] = magic_code[0];
                datagram[1] = magic_code[1];
                datagram[2] = (byte) version;
                datagram[3] = (byte) length;
                datagram[4] = (byte) sub_length;
                datagram[5] = (byte) command_name;
                datagram[6] = (byte) cameraNumber;
                datagram[7] = (byte) isPlaybackSession;
                datagram[8] = (byte) maxFrameRate;
                datagram[9] = (byte) isLongCommand;
                datagram[10] = (byte) sceneIdSize;
                // camera id is sent as its first 9 characters
                for (int i = 0; i < 9; i++) {
                    datagram[11 + i] = cam_uid_byte[i];
                }
                datagram[20] = 0;
                datagram[21] = 20;

                //start recording
                int status = 1;

                datagram[22] = (byte) status;
                datagram[23] = toByteArray(record_status)[3];
                datagram[24] = (byte) 0xB0;

                // Each length byte counts the trailing null, so a 4-character name is written as
                // 5.
                datagram[25] = (byte) (cam_name_utf8.length + 1);

                for (int i = 0; i < cam_name_utf8.length; i++) {
                    datagram[26 + i] = cam_name_utf8[i];
                }

                datagram[26 + cam_name_utf8.length] = 0; //null term
                datagram[27 + cam_name_utf8.length] = 0x44; //file path
                datagram[28 + cam_name_utf8.length] = (byte) (path_utf8.length + 1);

                for (int i = 0; i < path_utf8.length; i++) {
                    datagram[29 + cam_name_utf8.length + i] = path_utf8[i];
                }

                datagram[29 + path_utf8.length + cam_name_utf8.length] = 0; //file path null term

                //magic end code
                datagram[30 + path_utf8.length + cam_name_utf8.length] = (byte) 0xFE;

                //UDP Socket
                try {
                    DatagramPacket sndPacket = null;
                    // The command goes to a listener on loopback port 6037. No reply is read, so a
                    // failed send is only logged.
                    InetAddress remoteAdd = InetAddress.getByName("127.0.0.1");

                    sndPacket = new DatagramPacket(datagram, datagram_len, remoteAdd, 6037);
                    try {
                        rcvSocket.send(sndPacket);
                    } catch (InterruptedIOException iioe) {

                    } catch (IOException ie) {
                        Log.e("LiveVideoActivity", "IOException, ie = " + ie.toString());
                    }

                } catch (UnknownHostException uhe) {
                    Log.e("LiveVideoActivity", "UnknownHostException, uhe = " + uhe.toString());
                }
            } catch (SocketException e) {
                Log.e("LiveVideoActivity", "SocketException = " + e.toString());
            } catch (NullPointerException e) {
                Log.e("LiveVideoActivity", "NullPointerException = " + e.toString());
            }
            return null;
        }

    }

    private class support_two_way extends AsyncTask<String, Void, byte[]> {

        @Override
        protected byte[] doInBackground(String... params) {

            try (DatagramSocket rcvSocket = new DatagramSocket()) {

                // The layout is fixed: a 9-byte header, the 0xB1 tag, a value length of 1, one
                // control byte and the 0xFE end byte. That makes 13 bytes, and the length field
                // holds 13 - 4 = 9.
                int datagram_len = 13;

                rcvSocket.setSoTimeout(300);

                byte[] magic_code = {(byte) 0xAB, (byte) 0xCD};
                int version = 0;
                int length = 0 + datagram_len - 4;

                int sub_length = 1;    //sub command name

                int command_name = 0x8E;

                int cameraNumber = 1;
                int isPlaybackSession = 1;
                int maxFrameRate = 0;

                byte[] datagram = new byte[datagram_len];
                datagram[0] = magic_code[0];
                datagram[1] = magic_code[1];
                datagram[2] = (byte) version;
                datagram[3] = (byte) length;
                datagram[4] = (byte) sub_length;
                datagram[5] = (byte) command_name;
                datagram[6] = (byte) cameraNumber;
                datagram[7] = (byte) isPlaybackSession;
                datagram[8] = (byte) maxFrameRate;
                datagram[9] = (byte) 0xB1;
                datagram[10] = 1;
                datagram[11] = toByteArray(audio_command_control)[3];
                //magic end code
                datagram[12] = (byte) 0xFE;
                //UDP Socket
                try {
                    DatagramPacket sndPacket = null;
                    InetAddress remoteAdd = InetAddress.getByName("127.0.0.1");
                    sndPacket = new DatagramPacket(datagram, datagram_len, remoteAdd, 6037);

                    try {
                        rcvSocket.send(sndPacket);
                    } catch (InterruptedIOException iioe) {
                        iioe.printStackTrace();
                    } catch (IOException ie) {
                        Log.e("LiveVideoActivity", "IOException, ie = " + ie.toString());
                    }

                } catch (UnknownHostException uhe) {
                    Log.e("LiveVideoActivity", "UnknownHostException, uhe = " + uhe.toString());
                }
            } catch (NullPointerException ne) {
                Log.e("LiveVideoActivity", "NullPointerException = " + ne.toString());
            } catch (SocketException e) {
                Log.e("LiveVideoActivity", "SocketException = " + e.toString());
            }
            return null;
        }

    }

}
