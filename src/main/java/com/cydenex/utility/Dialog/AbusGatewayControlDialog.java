/*
 * Shows a dialog that reads and changes the mode of one gateway node stored in Realm under a
 * camera, and can ask the gateway to discover devices. The constructor looks up the camera by
 * camId and the device by nodeId. It builds and shows the dialog only when both are found. Each
 * mode click sends a UDP request on an IO thread; a reply with response code 0 writes the new mode
 * into the node's command class 38 parameters and recolors the buttons. While the dialog is shown
 * it listens for device updates and re-reads the mode from Realm after each one, and OK or cancel
 * stops listening and calls the callback.
 */
package com.cydenex.utility.Dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cydenex.ZwaveApi.ZwaveExtGatewayRequestFactory;
import com.cydenex.mCamView2.R;
import com.cydenex.utility.CameraFailReasonParseData;
import com.cydenex.utility.ZwaveDeviceUpdateListener;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.device.CmdClassInfo;
import com.cydenex.viewmodel.models.device.DeviceInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.concurrent.TimeUnit;

/**
 * Registered as an update listener only while the dialog is open, so that state pushed from
 * elsewhere is reflected in the button highlight.
 */
public class AbusGatewayControlDialog implements ZwaveDeviceUpdateListener.UpdateListener {
    private final String TAG = "AbusGatewayControlD";

    /**
     * The ordinals 0, 1 and 2 are sent to the gateway as the mode value and match the cases in
     * selectMode, so reordering these constants changes what is sent and what is highlighted.
     */
    public enum Mode {
        DISARM, ARM, PARTARM
    }

    public interface Callback {
        void onFinish();
    }

    private Context mContext;
    /**
     * Opened in the constructor and kept for the reads in checkGatewayMode and the write in
     * changeGatewayModeToRealm. deviceInfo is a managed object read through this instance.
     */
    private Realm mRealm;
    private int nodeId;
    private DeviceInfo deviceInfo;
    private Callback mCallback;
    /**
     * Current mode as an int. It comes from a Mode ordinal after a successful reply, or from the
     * first parameter byte masked to 0..255. Only 0, 1 and 2 change the highlight.
     */
    private int mode;
    private String camId;

    private AlertCustomDialog dialog;

    private LinearLayout armBtn, disArmBtn, partArmBtn;
    private TextView disArmText, armText, partArmText;
    private Button discoverDevicesBtn;

    /**
     * Holds the subscriptions of the mode and discover requests.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();


    /**
     * Realm is closed here only on the paths where no dialog is built, that is, when the camera or
     * the node is missing.
     */
    public AbusGatewayControlDialog(Context context, String camId, int nodeId,Callback callback) {
        this.mContext = context;
        this.nodeId = nodeId;
        this.camId=camId;
        this.mCallback = callback;
        this.mRealm = Realm.getDefaultInstance();
        CameraInfo cameraInfo = mRealm.where(CameraInfo.class).equalTo("camId", camId).findFirst();
        if (cameraInfo != null) {
            // Searches only this camera's device list, so the same node_id under another camera is
            // not matched.
            deviceInfo = cameraInfo.realmGet$deviceInfoList().where().equalTo("node_id", nodeId).findFirst();
            if (deviceInfo != null)
                init();
            else
                mRealm.close();
        } else
            mRealm.close();
    }


    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.abus_gateway_control_layout, null);
        armBtn = view.findViewById(R.id.armLayout);
        disArmBtn = view.findViewById(R.id.disarmLayout);
        partArmBtn = view.findViewById(R.id.partArmLayout);
        armText = view.findViewById(R.id.armText);
        disArmText = view.findViewById(R.id.disarmText);
        partArmText = view.findViewById(R.id.partArmText);
        discoverDevicesBtn = view.findViewById(R.id.discoverDevicesBtn);

        armBtn.setOnClickListener(clickListener);
        disArmBtn.setOnClickListener(clickListener);
        partArmBtn.setOnClickListener(clickListener);
        discoverDevicesBtn.setOnClickListener(clickListener);

        // Runs before the dialog is shown, so the buttons open already highlighted from the stored
        // parameters.
        checkGatewayMode();

        dialog = new AlertCustomDialog(mContext)
                .setTitle("SmartVest gateway")
                .setView(view)
                .setPositiveButton(R.string.ok, (dialog1, which) -> {
                    // Unregisters before the callback so this dialog receives no further update
                    // events once it is closed.
                    ZwaveDeviceUpdateListener.instance().unRegisterUpdateState(this);
                    if (mCallback != null)
                        mCallback.onFinish();
                })
                .overrideCustomCancelListener((dialog) -> {
                    ZwaveDeviceUpdateListener.instance().unRegisterUpdateState(this);
                    dialog.dismiss();
                    if (mCallback != null)
                        mCallback.onFinish();
                })
                .setCancelable(false)
                .create();

        dialog.show();
        ZwaveDeviceUpdateListener.instance().registerUpdateState(this);
    }


    /**
     * Compares by view identity against the fields set in init.
     */
    private View.OnClickListener clickListener = view -> {
        if (view == armBtn)
            sendChangeMode(Mode.ARM);
        else if (view == disArmBtn)
            sendChangeMode(Mode.DISARM);
        else if (view == partArmBtn)
            sendChangeMode(Mode.PARTARM);
        else if (view == discoverDevicesBtn)
            sendDiscoverAllDevices();
    };

    /**
     * The request is built inside the Observable on an IO thread, so it opens its own Realm there
     * instead of using mRealm. For example, Mode.PARTARM is sent as mode value 2 together with the
     * camera id, saved account, saved password and nodeId.
     */
    private void sendChangeMode(Mode mode) {
        mCompositeDisposable.add(Observable.create((ObservableEmitter<byte[]> emitter) -> {
            Realm realm = Realm.getDefaultInstance();
            CameraInfo info = realm.where(CameraInfo.class).equalTo("camId", camId).findFirst();
            byte[] data = ZwaveExtGatewayRequestFactory.setAbusGatewayModeData(info.getCamId(),
                    info.getSave_account(), info.getSave_password(), nodeId, mode.ordinal());
            // request goes to the local gateway service on UDP port 6037
            DatagramSocket cs = new DatagramSocket();
            DatagramPacket dp = new DatagramPacket(data, data.length, InetAddress.getLocalHost(), 6037);
            cs.send(dp);

            // The whole 512-byte buffer is emitted, not just the received length, so the parser
            // also sees the unused trailing zeros.
            byte[] recbf = new byte[512];
            try {
                DatagramPacket recPacket = new DatagramPacket(recbf, recbf.length);
                // Blocks with no socket timeout. The 30-second Rx timeout below ends the stream
                // and closes the socket, which ends the receive.
                emitter.setCancellable(cs::close);
                cs.receive(recPacket);
                emitter.onNext(recbf);
            } catch (SocketException e) {
                // tryOnError drops the error if the stream is already disposed. This happens when
                // the timeout closes the socket and receive then throws.
                emitter.tryOnError(e);
            } finally {
                // Runs on every path, so the socket and this thread's Realm are released whether
                // the receive succeeds or fails.
                cs.close();
                realm.close();
            }
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .timeout(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((response) -> {
                            CameraFailReasonParseData data = new CameraFailReasonParseData(response);
                            // Any code other than 0 is only logged. mode and the highlight keep
                            // their previous value.
                            if (data.responseCode == 0) {
                                this.mode = mode.ordinal();
                                // Stores the value before redrawing, so a later checkGatewayMode
                                // triggered by an update reads the same mode back.
                                changeGatewayModeToRealm(this.mode);
                                selectMode();
                            }
                            Log.w(TAG, "sendChangeMode response:" + data.responseCode + ",failReason:" + data.failReason);
                        },
                        throwable -> Log.i(TAG, "sendChangeMode: " + throwable.toString()),
                        () -> Log.i(TAG, "sendChangeMode: complete")
                ));
    }

    /**
     * Follows the same send, receive and timeout pattern as sendChangeMode, but without nodeId or
     * mode and with a 256-byte reply buffer. The result is shown only as a toast.
     */
    private void sendDiscoverAllDevices() {
        mCompositeDisposable.add(Observable.create((ObservableEmitter<byte[]> emitter) -> {
            Realm realm = Realm.getDefaultInstance();
            CameraInfo info = realm.where(CameraInfo.class).equalTo("camId", camId).findFirst();
            byte[] data = ZwaveExtGatewayRequestFactory.setAbusUpdateDeviceData(info.getCamId(),
                    info.getSave_account(), info.getSave_password());
            DatagramSocket cs = new DatagramSocket();
            DatagramPacket dp = new DatagramPacket(data, data.length, InetAddress.getLocalHost(), 6037);
            cs.send(dp);

            byte[] recbf = new byte[256];
            try {
                DatagramPacket recPacket = new DatagramPacket(recbf, recbf.length);
                emitter.setCancellable(cs::close);
                cs.receive(recPacket);
                emitter.onNext(recbf);
            } catch (SocketException e) {
                emitter.tryOnError(e);
            } finally {
                cs.close();
                realm.close();
            }
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .timeout(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((response) -> {
                            CameraFailReasonParseData data = new CameraFailReasonParseData(response);
                            if (data.responseCode == 0)
                                Toast.makeText(mContext, "Discover all devices success.", Toast.LENGTH_SHORT).show();
                            else
                                Toast.makeText(mContext, "Discover all devices fail.", Toast.LENGTH_SHORT).show();
                            Log.w(TAG, "sendDiscoverAllDevices response:" + data.responseCode + ",failReason:" + data.failReason);
                        },
                        throwable -> Log.i(TAG, "setRefreshABUSDevice: " + throwable.toString()),
                        () -> Log.i(TAG, "setRefreshABUSDevice: complete")
                ));
    }

    /**
     * Gives the selected button a blue-grey background and white text, and the other two a white
     * background and blue text. Case numbers equal the Mode ordinals; any other value leaves the
     * colors as they were.
     */
    private void selectMode() {
        switch (mode) {
            case 0:
                disArmBtn.setBackgroundColor(mContext.getResources().getColor(R.color.abus_blue_grey));
                armBtn.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                partArmBtn.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                disArmText.setTextColor(mContext.getResources().getColor(R.color.white));
                armText.setTextColor(mContext.getResources().getColor(R.color.abus_blue));
                partArmText.setTextColor(mContext.getResources().getColor(R.color.abus_blue));
                break;
            case 1:
                disArmBtn.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                armBtn.setBackgroundColor(mContext.getResources().getColor(R.color.abus_blue_grey));
                partArmBtn.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                disArmText.setTextColor(mContext.getResources().getColor(R.color.abus_blue));
                armText.setTextColor(mContext.getResources().getColor(R.color.white));
                partArmText.setTextColor(mContext.getResources().getColor(R.color.abus_blue));
                break;
            case 2:
                disArmBtn.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                armBtn.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                partArmBtn.setBackgroundColor(mContext.getResources().getColor(R.color.abus_blue_grey));
                disArmText.setTextColor(mContext.getResources().getColor(R.color.abus_blue));
                armText.setTextColor(mContext.getResources().getColor(R.color.abus_blue));
                partArmText.setTextColor(mContext.getResources().getColor(R.color.white));
                break;
        }
    }

    @Override
    public void deviceUpdateStatus(ZwaveDeviceUpdateListener.UpdateState updateState, byte[] bytes, ZwaveDeviceUpdateListener.DeviceType deviceType) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> checkGatewayMode(), 100);
    }

    /**
     * The byte is masked to 0..255. For example, a stored 1 selects ARM, while a stored -1 reads
     * as 255 and matches no case in selectMode.
     */
    private void checkGatewayMode() {
        if (deviceInfo != null) {
            // command class 38 keeps the gateway mode in its first parameter
            CmdClassInfo info = deviceInfo.realmGet$cmdClassList().where().equalTo("cmd_class", 38).findFirst();
            if (info != null) {
                mode = info.getParameters()[0] & 0xFF;
                selectMode();
            }
        }
    }

    private void changeGatewayModeToRealm(int mode) {
        // Runs synchronously on mRealm from the main-thread subscriber. The array from
        // getParameters is changed and set back so the new value is stored. The cast keeps the low
        // 8 bits, which holds 0 to 2 unchanged.
        mRealm.executeTransaction((realm) -> {
            if (deviceInfo != null) {
                CmdClassInfo info = deviceInfo.realmGet$cmdClassList().where().equalTo("cmd_class", 38).findFirst();
                if (info != null) {
                    byte[] parameter = info.getParameters();
                    parameter[0] = (byte) mode;
                    info.setParameters(parameter);
                }
            }
        });
    }
}
