package com.cydenex.mCamView2;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.cydenex.CameraApi.CameraRequestDataFactory;
import com.cydenex.GSSc.NativeGSSc;
import com.cydenex.svplayer.SVideoPlayer2;
import com.cydenex.svplayer.VideoCenter;
import com.cydenex.utility.AESUtils;
import com.cydenex.utility.AccountDialog;
import com.cydenex.utility.CameraFailReasonParseData;
import com.cydenex.utility.MsgDialog;
import com.cydenex.utility.CameraTask.StopCameraConnecttion;
import com.cydenex.viewmodel.LiveVideoActivityZViewModel;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * The live view of a camera that is also a Z-Wave gateway (bit 3 of its second function byte; the
 * SD-card push playback opens it with the camera as "CameraData"): connects the camera's stream
 * and waits for its frames, asks for the admin account to change a default video password, and
 * stops the stream on leaving. A refused or failed connection is told, then the screen closes.
 */
public class LiveVideoActivityZ extends FragmentActivity {
    private static final String TAG = "LiveVideoActivityZ";
    private static final int CONNECT_TIMEOUT_MS = 15000;
    /** Leaves the stop request time to go out before the screen closes. */
    static final int FINISH_DELAY_MS = 200;
    /** The default video password a camera asks to be changed from. */
    static final String DEFAULT_PASSWORD = "ipcam";
    private static final int MAX_PASSWORD_LENGTH = 18;

    CameraData cd;
    /** The admin account and password (as stored: passed through AESUtils). */
    String[] Admin_data = new String[2];
    String path;
    /** 1 connected; -2 wrong password; -5 connection failed; -1 not connected. */
    int resultCode = -1;
    boolean end = false;
    SVideoPlayer2 player;
    LiveVideoActivityZViewModel viewModel;
    final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_video);
        viewModel = new ViewModelProvider(this).get(LiveVideoActivityZViewModel.class);
        cd = getIntent().getExtras() == null ? null : (CameraData) getIntent().getExtras().getSerializable("CameraData");
        if (cd == null) cd = viewModel.getCurrentCameraDataFromRealm();
        Admin_data[0] = cd.save_account;
        Admin_data[1] = cd.save_password;
        ((TextView) findViewById(R.id.camname)).setText(cd.name);
        player = new SVideoPlayer2(this, (TextureView) findViewById(R.id.liveVideoView), true);
        findViewById(R.id.disconnect).setOnClickListener(v -> leave());
        viewModel.setChangeVideoPWFinish.observe(this, done -> leave());
        viewModel.setChangeVideoPWFail.observe(this, fail -> new MsgDialog(this, R.string.lvideo_password_error).Show());
        player.setStatus(SVideoPlayer2.Status.CONNECTING);
        new SetupConnectionTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, cd);
    }

    @Override
    public void onBackPressed() {
        leave();
    }

    /** Stops the stream off the main thread and closes once the stop request had time to go out. */
    void leave() {
        end = true;
        new Thread(new LiveVideoActivityZStopConnectionRunnable(this)).start();
        setResult(resultCode);
        handler.postDelayed(new LiveVideoActivityZFinishRunnable2(this), FINISH_DELAY_MS);
    }

    @Override
    protected void onStop() {
        // Leaving by any other way (home, another screen) ends the stream too.
        if (!end) {
            end = true;
            new Thread(new LiveVideoActivityZStopConnectionRunnable2(this)).start();
        }
        super.onStop();
    }

    void stopConnection() {
        Log.i(TAG, "stopConnection");
        VideoCenter.getInstance().unregister(player);
        player.stop();
        player.setStatus(SVideoPlayer2.Status.NONE);
        new StopCameraConnecttion().execute(cd);
    }

    /** Ends a connection the camera refused or did not answer, off the main thread. */
    void stopAfterFailure() {
        new Thread(new LiveVideoActivityZStopConnectionRunnable(this)).start();
    }

    /** Tells why the connection ended; its OK closes the screen. */
    void showFailDialog(int messageId) {
        if (isFinishing()) return;
        new MsgDialog(this, -1, messageId, false, R.string.ok,
                (dialog, which) -> handler.post(new LiveVideoActivityZFinishRunnable(this))).Show();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id != 1) return super.onCreateDialog(id);
        // 1: the new video password, typed twice
        View view = LayoutInflater.from(this).inflate(R.layout.set_password_dialog, null);
        EditText password = view.findViewById(R.id.set_ipcam_password);
        EditText confirm = view.findViewById(R.id.set_ipcam_password_confirm);
        return new AlertDialogiOSLike(this)
                .setView(view)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    String newPassword = password.getText().toString().trim();
                    int warning = passwordWarning(newPassword, confirm.getText().toString());
                    if (warning != 0) {
                        new MsgDialog(this, R.string.warning, warning, false, R.string.ok, (d, w) -> showDialog(1)).Show();
                    } else {
                        viewModel.setChangeVideoPassword(cd.camId, Admin_data[0], Admin_data[1], newPassword);
                    }
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> leave())
                .create();
    }

    /** The warning a new video password earns, 0 when it may be sent. */
    static int passwordWarning(String password, String confirm) {
        if (password.length() == 0) return R.string.admin_video_pw_not_empty;
        if (password.length() > MAX_PASSWORD_LENGTH || confirm.length() > MAX_PASSWORD_LENGTH) return R.string.admin_video_pw_too_long;
        if (password.equals(DEFAULT_PASSWORD)) return R.string.gen_please_change_password_to_something_other_tnan;
        if (!password.equals(confirm)) return R.string.admin_login_pwConfirm_error;
        return 0;
    }

    /** Called on the main thread once the camera accepted the stream the task asked for. */
    void onConnected(SetupConnectionTask task) {
        VideoCenter.getInstance().register(player);
        if (DEFAULT_PASSWORD.equals(AESUtils.encryptDecryptString(cd.password))) {
            new MsgDialog(this, R.string.lvideo_for_gen_change_pw_title, R.string.lvideo_for_gen_change_pw_gen, false, R.string.ok,
                    (dialog, which) -> askAdminThenPassword(task)).Show();
        }
    }

    private void askAdminThenPassword(SetupConnectionTask task) {
        if (Admin_data[0] != null && Admin_data[1] != null) {
            showDialog(1);
        } else {
            new AccountDialog(this, new LiveVideoActivityZSetupConnectionAdminCallback(task)).createDialog().show();
        }
    }

    /** Asks the camera for its live stream; the frames then come through VideoCenter. */
    class SetupConnectionTask extends AsyncTask<CameraData, Void, byte[]> {
        final LiveVideoActivityZ activity = LiveVideoActivityZ.this;

        @Override
        protected byte[] doInBackground(CameraData... params) {
            NativeGSSc.native_start_callback();
            path = getFileStreamPath(params[0].camId).toString();
            byte[] request = CameraRequestDataFactory.SetupLiveConnection(params[0], path, 0);
            try (DatagramSocket socket = new DatagramSocket()) {
                socket.setSoTimeout(CONNECT_TIMEOUT_MS);
                socket.send(new DatagramPacket(request, request.length, InetAddress.getLocalHost(), 6037));
                byte[] reply = new byte[1514];
                socket.receive(new DatagramPacket(reply, reply.length));
                return reply;
            } catch (IOException e) {
                Log.e(TAG, "SetupConnectionTask: " + e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(byte[] reply) {
            if (end || isFinishing()) return;
            CameraFailReasonParseData result = reply == null ? null : new CameraFailReasonParseData(reply);
            if (result != null && result.responseCode == 0) {
                resultCode = 1;
                onConnected(this);
                return;
            }
            player.setStatus(SVideoPlayer2.Status.FAIL);
            stopAfterFailure();
            boolean refused = result != null && result.failReason == 1;
            resultCode = refused ? -2 : -5;
            setResult(resultCode);
            showFailDialog(refused ? R.string.lvideo_password_error : R.string.lvideo_connection_failed);
        }
    }
}
