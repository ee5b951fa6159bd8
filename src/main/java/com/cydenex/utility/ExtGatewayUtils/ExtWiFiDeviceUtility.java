/*
 * Runs a dialog-driven session that either pairs a Wi-Fi IR controller with the camera's gateway
 * or removes one from it. In add mode it scans for access points and merges them with the
 * gateway's device list. It then joins the chosen device's open access point and lets the user
 * pick a 2.4 GHz router and password. It sends those credentials to the device over UDP, rejoins
 * the router, and queries the gateway until the new device shows up and can be connected. In
 * remove mode it fetches the gateway's devices and sends a disconnect request for the chosen one.
 * Async steps are RxJava chains in mCompositeDisposable, delayed retries go on mHandler, the
 * current step lives in processType, and every path must end in clearAllTask.
 */
package com.cydenex.utility.ExtGatewayUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.darklycoder.wifitool.lib.WiFiModule;
import com.darklycoder.wifitool.lib.info.WiFiScanInfo;
import com.darklycoder.wifitool.lib.type.WiFiCipherType;
import com.darklycoder.wifitool.lib.type.WiFiConnectType;
import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.TLV;
import com.cydenex.GSSc.TLVArray;
import com.cydenex.ZwaveApi.ZwaveExtGatewayRequestFactory;
import com.cydenex.mCamView2.R;
import com.cydenex.mCamView2.SplashScreen;
import com.cydenex.utility.AESUtils;
import com.cydenex.utility.CameraFailReasonParseData;
import com.cydenex.utility.Dialog.AlertCustomDialog;
import com.cydenex.utility.Dialog.MessageDialog;
import com.cydenex.utility.EncryptStringInputFilter;
import com.cydenex.utility.LoadingDialog;
import com.cydenex.utility.SVPasswordTransformationMethod;
import com.cydenex.viewmodel.models.CameraInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * One instance handles one session: the constructor starts the flow at once, and clearAllTask ends
 * it by releasing network requests, handler posts, dialogs and subscriptions.
 */
public class ExtWiFiDeviceUtility {

    /**
     * Notified only after the user closes a success dialog; addSuccess is called both after a
     * device was added and after one was removed.
     */
    public interface CallBack {
        void addSuccess();

        void addFailed();
    }

    private static final String TAG = "WiFiIrDevice";

    /**
     * Router credentials the user picked; sendSetupWiFiToDevice packs them into the setup packet
     * and connectToWiFi uses them to rejoin the router afterwards.
     */
    private String saveWiFiSSID = "";
    private String saveWiFiPassword = "";
    /**
     * Lower-cased part of the chosen device's SSID after the WiFi_IR_ prefix; it stays empty until
     * an access-point row is clicked, and startSearchWiFiDevice then matches no gateway entry.
     */
    private String selectDeviceMac = "";
    Context mContext;
    /**
     * Created only in add mode, so delayed retries posted on it must only be reached from the add
     * flow.
     */
    private Handler mHandler;
    private CameraInfo cameraInfo;
    /**
     * Gateway entry the user clicked or that matched selectDeviceMac; the success and error
     * dialogs read its gatewayId, so it must be set before they are shown.
     */
    private GatewayInfo selectGatewayInfo;
    /**
     * Latest parsed gateway list; startSearchWiFiDevice sets it to null first, and its completion
     * handler reads null as "nothing usable was found".
     */
    private ExtGatewayInfo extGatewayInfo;

    private AlertCustomDialog selectDialog;
    private AlertCustomDialog selectWiFiDialog;
    private AlertCustomDialog selectFirstWiFiDialog;
    private AlertCustomDialog connectingDialog;
    private AlertCustomDialog setupDeviceDialog;
    private AlertCustomDialog scanWiFiDeviceDialog;
    private LoadingDialog loadingDialog;

    private boolean isAddGateway;   // add or remove gateway
    /**
     * True in remove mode and after a gateway row is clicked, false after an access-point row is
     * clicked; it decides whether startSearchWiFiDevice lists gateways or connects the one
     * matching selectDeviceMac, and lifts the retry limit in startSearch.
     */
    private boolean isSearch = false;   // search or setup gateway

    private CallBack callBack;
    /**
     * Holds every Rx chain of the session so clearAllTask can cancel pending socket waits and
     * scans in one call.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Counts startSearch calls; reset to 1 when a process or router setup starts, and startSearch
     * refuses values above 2 unless isSearch is set.
     */
    private int retryProcessTimes = 1;
    /**
     * Access point of the device being set up; getScanResults and setupAndroidRouter dereference
     * it, so an access-point row must have been clicked first.
     */
    WiFiScanInfo selectDeviceSSID;
    /**
     * When non-null on Android Q and later, the setup socket is bound to this network;
     * restoreNetworkSettings and clearAllTask reset it to null, and this class only reads it.
     */
    Network connectedWiFiNetwork;
    /**
     * Router the device should join; connectToWiFi dereferences it, so it must be set by a click
     * in getScanResults before the setup packet is sent.
     */
    WiFiScanInfo selectSSID;
    /**
     * Rows of the first selection list; gateway rows are added in getWiFiDeviceInfoFromGateway,
     * and showSelectDialog renders access-point rows from the wiFiScanInfo field as well.
     */
    ArrayList<RequestData> listViewData = new ArrayList<>();
    /**
     * Callback passed to requestNetwork for the device access point on Q and later; the request
     * stays active until it is unregistered in restoreNetworkSettings or clearAllTask.
     */
    private ConnectivityManager.NetworkCallback networkCallback;
    private ConnectivityManager connectivityManager;
    /**
     * Current step of the add flow; written only through changeProcessType and read through
     * getProcessType so background callbacks see a consistent value.
     */
    private ProcessType processType = ProcessType.START_SEARCH_WIFI;
    /**
     * Attempts made to join the device access point; it is set to 1 when a device row is clicked
     * and checked against MAX_CONNECT_TRY_TIMES after every failed attempt.
     */
    private int retryConnectTime = 1;
    /**
     * Router reconnect checks made by checkCanConnectToSelectDeviceOrNot; reset to 1 before each
     * new round.
     */
    private int searchTimes = 1;
    /**
     * Delayed gateway queries after setup; connectToWiFi resets it to 1 and startSearchWiFiDevice
     * retries while it is below MAX_SEARCH_DEVICE_TIMES.
     */
    private int searchdeviceTimes = 1;

    /**
     * Steps of the add flow in the order they normally occur; CANCEL is set by clearAllTask so
     * late scan results are ignored.
     */
    enum ProcessType{
        START_SEARCH_WIFI,          // 1
        START_SEARCH_WIFI_DEVICE,   // 2
        SELECT_WIFI_DEVICE,         // 3
        CONNECT_WIFI_DEVICE,        // 4
        SELECT_WIFI_TO_CONNECT,     // 5
        CONNECT_TO_WIFI,            // 6
        SEARCH_WIFI_DEVICE_FROM_GATEWAY,    // 7
        CANCEL                      // 8
    }

    /**
     * Retry limits compared with the counters above; each counter starts at 1 and the check runs
     * before it is incremented, so a limit of 3 allows attempts at counter values 1 to 3 before
     * giving up.
     */
    private static final int MAX_SEARCH_TIMES = 3;
    private static final int MAX_SEARCH_DEVICE_TIMES = 2;
    private static final int MAX_RETRY_TIMES = 2;
    private static final int MAX_CONNECT_TRY_TIMES = 3;
    /**
     * Upper bound for the setup payload; inputWiFiPassword derives the password length limit from
     * it and the SSID length.
     */
    private static final int MAX_SETUP_PACKET_LENGTH = 98;

    /**
     * Substrings that getSecurity looks for in ScanResult.capabilities.
     */
    @SuppressWarnings("HardCodedStringLiteral")
    static final String SECURITY_NONE = "OPEN";
    @SuppressWarnings("HardCodedStringLiteral")
    static final String SECURITY_WEP = "WEP";
    @SuppressWarnings("HardCodedStringLiteral")
    static final String SECURITY_PSK = "PSK";
    @SuppressWarnings("HardCodedStringLiteral")
    static final String SECURITY_EAP = "EAP";

    /**
     * One row of the first selection list; showSelectDialog checks wiFiScanInfo first, so a row
     * with both fields set is shown as an access point.
     */
    class RequestData{
        public WiFiScanInfo wiFiScanInfo;
        public GatewayInfo gatewayInfo;
    }

    /**
     * Later checks override earlier ones, so EAP beats PSK, which beats WEP and OPEN. For example,
     * "[WPA2-PSK-CCMP][ESS]" first turns into OPEN (no WEP), then PSK. "[WPA2-EAP-CCMP]" ends as
     * EAP.
     */
    private String getSecurity(ScanResult result) {

        String security = SECURITY_WEP;

        if (!result.capabilities.contains(SECURITY_WEP)) {
            security = SECURITY_NONE;
        }
        if (result.capabilities.contains(SECURITY_PSK)) {
            security = SECURITY_PSK;
        }

        if (result.capabilities.contains(SECURITY_EAP)) {
            security = SECURITY_EAP;
        }
        Log.d(TAG, "Got Security Via WifiConfiguration " + security);
        return security;
    }

    /**
     * Starts the session while the object is built, so constructing it shows dialogs and starts
     * network work at once. Add mode scans for access points, and remove mode queries the gateway
     * directly for connected devices.
     */
    public ExtWiFiDeviceUtility(Context context, CameraInfo cameraInfo, boolean isAddGateway, CallBack callBack){
        mContext = context;
        this.isAddGateway = isAddGateway;
        this.callBack = callBack;
        this.cameraInfo = cameraInfo;

        // The loading dialog closes by itself after 120 * 1000 = 120000, even if no result
        // arrives.
        loadingDialog = new LoadingDialog(mContext, Gravity.CENTER);
        loadingDialog.setAnimatorStartDelay(0);
        loadingDialog.setDismissTime(120 * 1000);

        // Must run before the show helpers below, which do nothing while the dialog fields are
        // still null.
        createDialogs(mContext);
        if(isAddGateway) {
            mHandler = new Handler();
            startSearchWiFiDeviceProcess();
        }else{
            // Remove mode skips the access-point scan: isSearch makes startSearchWiFiDevice list
            // every reported gateway for removal, and mHandler is left null.
            isSearch = true;
            showScanWiFiDeviceDialog();
            startSearchWiFiDevice(false);

        }
    }

    /**
     * The null checks matter because destroyDialogs sets the shared dialogs to null at the end of
     * a session.
     */
    private void showScanWiFiDeviceDialog(){
        if(scanWiFiDeviceDialog != null && !scanWiFiDeviceDialog.isShowing()){
            scanWiFiDeviceDialog.show();
        }
    }

    private void dismissScanWiFiDeviceDialog(){
        if(scanWiFiDeviceDialog != null && scanWiFiDeviceDialog.isShowing()){
            scanWiFiDeviceDialog.dismiss();
        }
    }

    /**
     * Resets the add flow to its first step; the retry buttons of several dialogs call it again,
     * so every field it touches must be reset here.
     */
    private void startSearchWiFiDeviceProcess(){
        changeProcessType(ProcessType.START_SEARCH_WIFI);
        listViewData.clear();
        showScanWiFiDeviceDialog();
        // Pauses the app's local search for the whole session; clearAllTask sets it back to false.
        SplashScreen.pauseLocalSearch = true;
        selectDeviceMac = "";
        retryProcessTimes = 1;
        connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The scan listener gets this instance and the emitter; each emitted item leads to the
        // gateway query, and scan errors are dropped without feedback.
        mCompositeDisposable.add(Observable.create((ObservableOnSubscribe<ArrayList<RequestData>>)
                emitter -> WiFiModule.getInstance().startScan(new ExtWiFiDeviceUtilitySearchDeviceScanListener(this, emitter)))
                .subscribeOn(Schedulers.io())
                .subscribe(v -> getWiFiDeviceInfoFromGateway(),
                        throwable -> {
                },
                () -> {

                }));
    }

    /**
     * Asks the gateway for its device list and appends the entries to listViewData. Error or
     * completion then opens the selection dialog, so the user always gets a list, even an empty
     * one.
     */
    private void getWiFiDeviceInfoFromGateway(){
        // The process starts in START_SEARCH_WIFI, so this query runs only after the state has
        // moved on to START_SEARCH_WIFI_DEVICE. Any other state, such as CANCEL after
        // clearAllTask, makes a late scan result do nothing.
        if(getProcessType() != ProcessType.START_SEARCH_WIFI_DEVICE){
            return;
        }
        String camId = cameraInfo.getCamId();
        String account = cameraInfo.getSave_account();
        String pw = cameraInfo.getSave_password();

        mCompositeDisposable.add(Observable.create((ObservableOnSubscribe<byte[]>) emitter -> {
            byte[] queryGateways = ZwaveExtGatewayRequestFactory.getWiFiDeviceReqData(camId, account, pw, isAddGateway);
            // The cancellable closes the socket when the chain is disposed, which ends the
            // blocking receive below.
            DatagramSocket socket = new DatagramSocket();
            emitter.setCancellable(socket::close);
            DatagramPacket sendPacket = new DatagramPacket(queryGateways, queryGateways.length, InetAddress.getLocalHost(),
                    6037);
            socket.send(sendPacket);
            byte[] receiveDataByteArr = new byte[4 * 1024];
            DatagramPacket receivePacket = new DatagramPacket(receiveDataByteArr, receiveDataByteArr.length);
            // receive has no socket timeout of its own; the 30-second Rx timeout ends the wait and
            // then disposes the chain, which closes the socket.
            try {
                socket.receive(receivePacket);
                emitter.onNext(receiveDataByteArr);
            } catch (SocketException e) {
                emitter.tryOnError(e);
            } finally {
                socket.close();
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .timeout(30, TimeUnit.SECONDS)
                .map(data -> new CameraFailReasonParseData(data))
                .map(data -> {
                    Log.d("DevTest", "getWiFiDeviceInfoFromGateway: " + data.toString());
                    // Walks the reply's TLVs for type 249, then its nested version-two TLVs for
                    // type 265, which holds the gateway list; the break stops after the first type
                    // 265 entry.
                    for(TLV tlv : data.GSScMessage.getTlvs()){
                        if(tlv.getType() == 249){
                            for(TLV tlv2 : new TLVArray(tlv.getBuffer(), TLV.VERSION.TWO)){
                                if(tlv2.getType() == 265){
                                    ExtGatewayInfo extGatewayInfo = new ExtGatewayInfo(tlv2.getBuffer());
                                    for(GatewayInfo gatewayInfo : extGatewayInfo.gatewayList){
                                        Log.w(TAG, "getWiFiDeviceInfoFromGateway gatewayId:" + gatewayInfo.gatewayId +
                                                ",status:" + gatewayInfo.status);
                                        // Runs before the new row is added, so an access-point row
                                        // for the same device is dropped once the gateway already
                                        // reports it.
                                        checkHasSameMacAddress(gatewayInfo);
                                        RequestData requestData = new RequestData();
                                        requestData.gatewayInfo = gatewayInfo;
                                        listViewData.add(requestData);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                    // The list itself is emitted, but onNext ignores it; showSelectDialog reads
                    // listViewData directly.
                    return listViewData;
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    // NO-OP
                    }, throwable -> {
                        Log.e(TAG, "getWiFiDeviceInfoFromGateway error: " + throwable.toString());
                        // A failed or timed-out query still shows the list, built from whatever
                        // rows were already collected.
                        showSelectDialog();
                        dismissScanWiFiDeviceDialog();
                    },
                    () -> {
                        showSelectDialog();
                        dismissScanWiFiDeviceDialog();
                        Log.i(TAG, "getWiFiDeviceInfoFromGateway: complete");
                    }));
    }

    /**
     * Removes access-point rows whose SSID suffix already appears in this gateway's id. For
     * example, SSID "WiFi_IR_a1b2" gives "a1b2", and a gatewayId of "Foo/a1b2" contains it, so
     * that row is removed. The match is case-sensitive.
     */
    private void checkHasSameMacAddress(GatewayInfo gatewayInfo){
        // Nothing is compared while the list has one row or none.
        if(listViewData.size() > 1){
            // The loop runs over a copy so that removing from listViewData does not throw
            // ConcurrentModificationException.
            ArrayList<RequestData> tempDatas = new ArrayList<>(listViewData);
            for(RequestData requestData : tempDatas){
                if(requestData.wiFiScanInfo != null){
                    String mac = requestData.wiFiScanInfo.scanResult.SSID.replaceAll("WiFi_IR_", "");
                    if(gatewayInfo.gatewayId.contains(mac)){
                        Log.d("DevTest", "checkHasSameMacAddress has the same mac:" + mac);
                        listViewData.remove(requestData);
                    }
                }
            }
        }
    }

    /**
     * Builds the first selection list, with access points of unconfigured devices and
     * gateway-reported devices, and routes each click. An access-point row starts device setup. A
     * gateway row either connects the device, explains its status, or offers removal.
     */
    private void showSelectDialog(){
        changeProcessType(ProcessType.SELECT_WIFI_DEVICE);
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View dialogView = layoutInflater.inflate(R.layout.add_abus_search_layout, null, false);
        View scrollView = dialogView.findViewById(R.id.scrollView);
        scrollView.setVisibility(View.VISIBLE);
        LinearLayout linearLayout = dialogView.findViewById(R.id.scrollableLinear);
        for(RequestData requestData : listViewData) {
            View itemView = layoutInflater.inflate(R.layout.select_wifi_device_item_layout, null, false);
            if (requestData.wiFiScanInfo != null) {
                ScanResult scanResult = requestData.wiFiScanInfo.scanResult;
                // Only open 2.4 GHz access points whose SSID contains WiFi_IR_ are listed;
                // frequency 5000 MHz and above, WPA or WEP cause a skip.
                if(scanResult.frequency >= 5000 ||
                        scanResult.capabilities.contains("WPA") ||
                        scanResult.capabilities.contains("WEP") ||
                        !scanResult.SSID.contains("WiFi_IR_")){
                    // The item view inflated above is dropped for skipped rows.
                    continue;
                }
                TextView gatewayId = itemView.findViewById(R.id.gatewayId);
                gatewayId.setText(scanResult.SSID);
                TextView deviceTypeText = itemView.findViewById(R.id.deviceTypeText);
                deviceTypeText.setText(R.string.wifi_ir_controller);
                itemView.setOnClickListener(v -> {
                    isSearch = false;
                    selectDeviceSSID = requestData.wiFiScanInfo;
                    // For example, SSID "WiFi_IR_A1B2" gives selectDeviceMac "a1b2", which
                    // startSearchWiFiDevice later looks for in lower-cased gateway ids.
                    selectDeviceMac = scanResult.SSID.replaceAll("WiFi_IR_", "").toLowerCase();
                    Log.d("DevTest", "getFirstScanResults selectDeviceMac:" + selectDeviceMac);
                    retryConnectTime = 1;
                    // When the phone is already on the device access point, the join step is
                    // skipped and router selection starts at once.
                    if(requestData.wiFiScanInfo.connectType == WiFiConnectType.CONNECTED.type){
                        scanWiFiForSelectToConnect();
                    }else {
                        showConnectingDeviceDialog();
                        connectToWiFiDevice(requestData.wiFiScanInfo);
                    }
                    if(selectFirstWiFiDialog != null){
                        selectFirstWiFiDialog.dismiss();
                    }
                });
                itemView.findViewById(R.id.gatewayStatus).setVisibility(View.GONE);
                itemView.findViewById(R.id.macAddressText).setVisibility(View.GONE);
                itemView.findViewById(R.id.lineView).setVisibility(View.VISIBLE);
            }else if(requestData.gatewayInfo != null) {
                GatewayInfo gatewayInfo = requestData.gatewayInfo;
                // Gateway ids must contain "/", because index 1 of the split is shown as the MAC
                // text.
                String[] splitArray = gatewayInfo.gatewayId.split("/");
                TextView gatewayId = itemView.findViewById(R.id.gatewayId);
                gatewayId.setText(splitArray[0]);
                TextView deviceTypeText = itemView.findViewById(R.id.deviceTypeText);
                deviceTypeText.setText(mContext.getResources().getString(R.string.wifi_ir_controller));
                TextView macAddressText = itemView.findViewById(R.id.macAddressText);
                macAddressText.setText("(" + splitArray[1] + ")");
                TextView gatewayStatus = itemView.findViewById(R.id.gatewayStatus);
                // Statuses other than 0 to 3 leave the status text as the layout sets it.
                switch (gatewayInfo.status) {
                    case 0:
                        if(isAddGateway){
                            gatewayStatus.setVisibility(View.GONE);
                        }else {
                            gatewayStatus.setText(R.string.sv_gateway_offline);
                        }
                        break;

                    case 1:
                        if(isAddGateway){
                            gatewayStatus.setText(R.string.abus_gateway_connected);
                        }else {
                            gatewayStatus.setText(R.string.sv_gateway_online);
                        }
                        break;

                    case 2:
                        gatewayStatus.setText(R.string.sv_gateway_login_failed);
                        break;

                    case 3:
                        gatewayStatus.setText(R.string.sv_gateway_rejected);
                        break;
                }

                itemView.setOnClickListener(v -> {
                    isSearch = true;
                    selectGatewayInfo = gatewayInfo;
                    // Status 1 or 3 never leads to a connect in add mode; only other statuses call
                    // setConnectChannel there.
                    if (gatewayInfo.status == 1 || gatewayInfo.status == 3) {
                        if (isAddGateway) {
                            if (gatewayInfo.status == 1) {
                                showHasConnectedDialog(gatewayInfo.gatewayId);
                            } else if (gatewayInfo.status == 3) {
                                showConnectLaterDialog(gatewayInfo.gatewayId);
                            }
                        } else {
                            askToRemove(gatewayInfo);
                        }
                    } else {
                        if (isAddGateway) {
                            setConnectChannel(selectGatewayInfo);
                        } else {
                            askToRemove(gatewayInfo);
                        }
                    }
                });
                itemView.findViewById(R.id.lineView).setVisibility(View.VISIBLE);
            }
            linearLayout.addView(itemView);
        }
        String selectMessage = mContext.getResources().getString(R.string.select_wifi_device_to_setup_message);
        // The "xx" placeholder gets the full row count, including access-point rows skipped by the
        // filter above.
        selectMessage = selectMessage.replace("xx", String.valueOf(listViewData.size()));
        // Cancel, cancel-style dismissal and the not-found dialog's cancel all end in
        // clearAllTask; both retry paths restart the whole process.
        selectFirstWiFiDialog = new AlertCustomDialog(mContext)
                .setTitle(R.string.select_wifi_device_title)
                .setMessage(selectMessage)
                .setView(dialogView)
                .setCancelable(false)
                .setPositiveButton(R.string.not_found_wifi_device, (dialogInterface, i) -> {
                    AlertCustomDialog noFoundDialog = new AlertCustomDialog(mContext)
                            .setTitle(R.string.not_found_wifi_device_title)
                            .setMessage(R.string.not_found_wifi_device_message)
                            .setPositiveButton(R.string.try_again, (dialogInterface1, i1) -> startSearchWiFiDeviceProcess())
                            .setNegativeButton(R.string.cancel, (dialogInterface12, i12) -> clearAllTask()).create();
                    noFoundDialog.show();
                })
                .setNegativeButton(R.string.try_again, (dialogInterface, i) -> startSearchWiFiDeviceProcess())
                .setNeutralButton(R.string.cancel, (dialogInterface, i) -> clearAllTask())
                .overrideCustomCancelListener(dialog -> {
                    dialog.dismiss();
                    clearAllTask();
                }).create();
        selectFirstWiFiDialog.show();
    }

    /**
     * These three progress dialogs are built once and reused by the show and dismiss helpers until
     * destroyDialogs drops them.
     */
    private void createDialogs(Context context){
        // connect to selected wifi device
        connectingDialog = new AlertCustomDialog(context)
                .setTitle(R.string.replace_device_step3_title)
                .setMessage(R.string.connecting_to_wifi_device)
                .setView(LayoutInflater.from(context).inflate(R.layout.animation_loading_layout, null))
                .setCancelButtonGone()
                .create();
        setupDeviceDialog = new AlertCustomDialog(context)
                .setTitle(R.string.setup_wifi_device)
                .setMessage(R.string.setup_wifi_device_message)
                .setView(LayoutInflater.from(context).inflate(R.layout.animation_loading_layout, null))
                .setCancelButtonGone()
                .create();
        scanWiFiDeviceDialog = new AlertCustomDialog(context)
                .setTitle(R.string.search_wifi_device)
                .setMessage(R.string.search_wifi_device_message)
                .setView(LayoutInflater.from(context).inflate(R.layout.animation_loading_layout, null))
                .setCancelButtonGone()
                .create();
    }

    private void showConnectingDeviceDialog(){
        if(connectingDialog != null && !connectingDialog.isShowing()){
            connectingDialog.show();
        }
    }

    private void dismissConnectingDeviceDialog(){
        if(connectingDialog != null && connectingDialog.isShowing()){
            connectingDialog.dismiss();
        }
    }

    private void showSetupDeviceDialog(){
        if(setupDeviceDialog != null && !setupDeviceDialog.isShowing()){
            setupDeviceDialog.show();
        }
    }

    private void dismissSetupDeviceDialog(){
        if(setupDeviceDialog != null && setupDeviceDialog.isShowing()){
            setupDeviceDialog.dismiss();
        }
    }

    private void dismissSelectFirstWiFiDialog(){
        if(selectFirstWiFiDialog != null && selectFirstWiFiDialog.isShowing()){
            selectFirstWiFiDialog.dismiss();
        }
    }

    /**
     * Joins the device's open access point and checks the result on the main thread. On Android Q
     * and later a WifiNetworkSpecifier request is used; older versions go through WiFiModule.
     * Failed attempts are retried every 5 seconds until retryConnectTime passes
     * MAX_CONNECT_TRY_TIMES.
     */
    private void connectToWiFiDevice(WiFiScanInfo scanInfo){
        mCompositeDisposable.add(Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On Q and later the counter starts at 4, above MAX_CONNECT_TRY_TIMES, so any
                // failed result there goes straight to showConnectFailed without a repost.
                retryConnectTime = 4;
                WifiNetworkSpecifier.Builder builder = new WifiNetworkSpecifier.Builder();
                builder.setSsid(scanInfo.scanResult.SSID);

                WifiNetworkSpecifier wifiNetworkSpecifier = builder.build();

                NetworkRequest.Builder builder1 = new NetworkRequest.Builder();
                builder1.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
                builder1.setNetworkSpecifier(wifiNetworkSpecifier);

                NetworkRequest networkRequest = builder1.build();

                networkCallback = new ExtWiFiDeviceUtilityDeviceNetworkCallback(this, emitter);
                // The callback gets this instance and the emitter and reports the result code; the
                // request stays registered until restoreNetworkSettings or clearAllTask
                // unregisters it.
                connectivityManager.requestNetwork(networkRequest, networkCallback);
            }else {
                // A saved configuration is used when the scan info carries one; otherwise the SSID
                // is joined as an open network.
                if (scanInfo.configuration != null){
                    Log.e("DevTest", "connectToWiFiDevice: has result.configuration");
                    WiFiModule.getInstance().connectWiFi(scanInfo.configuration, new ExtWiFiDeviceUtilityDeviceConnectListener(this, emitter));
                }else {
                    Log.e("DevTest", "connectToWiFiDevice: not has result.configuration!!!!!!!!!!");
                    WiFiModule.getInstance().connectWiFi(scanInfo.scanResult.SSID, WiFiCipherType.WIFI_CIPHER_NO_PASS, null,
                            new ExtWiFiDeviceUtilityDeviceConnectListener(this, emitter));
                }
            }
        }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(code -> {
                    Log.d("DevTest", "connectToWiFiDevice onNext:" + code);
                    // Only result code 5 leads to the SSID check; any other code takes the retry
                    // branch below.
                    if(code == 5){
                        WifiManager wifiManager = (WifiManager) this.mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        int networkId = wifiManager.getConnectionInfo().getNetworkId();
                        String ssid = "";
                        List<WifiConfiguration> wifiConfigurations = wifiManager.getConfiguredNetworks();
                        // Before Q the SSID comes from the configured network matching the current
                        // network id; from Q on it is read from the connection info. Surrounding
                        // quotes are stripped in both cases.
                        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
                            for (WifiConfiguration tempConfig : wifiConfigurations) {
                                if (tempConfig.networkId == networkId) {
                                    ssid = tempConfig.SSID.replace("\"", "");
                                    break;
                                }
                            }
                        }else{
                            ssid = wifiManager.getConnectionInfo().getSSID().replace("\"", "");
                        }
                        // Code 5 alone is not trusted: the phone must really be on the device
                        // SSID, compared without case.
                        if(ssid.equalsIgnoreCase(scanInfo.scanResult.SSID)) {
                            Log.d("DevTest", "connectToWiFiDevice equalsIgnoreCase:" + ssid);
                            // Waits 5 seconds after the join before scanning for routers.
                            mHandler.postDelayed(this::scanWiFiForSelectToConnect, 5000);
                        }else{
                            Log.d("DevTest", "connectToWiFiDevice not equalsIgnoreCase:" + ssid + ", SSID:" + scanInfo.scanResult.SSID);
                            showConnectingDeviceDialog();
                            // Trace: with retryConnectTime 1, 2 and 3 a retry is posted and the
                            // counter rises; at 4 the value exceeds 3 and the failure dialog is
                            // shown, so at most four attempts are made.
                            if(retryConnectTime > MAX_CONNECT_TRY_TIMES ){
                                dismissConnectingDeviceDialog();
                                showConnectFailed();
                            }else {
                                mHandler.postDelayed(() -> connectToWiFiDevice(scanInfo), 5000);
                            }
                            retryConnectTime++;
                        }
                    }else{
                        showConnectingDeviceDialog();
                        if(retryConnectTime > MAX_CONNECT_TRY_TIMES){
                            dismissConnectingDeviceDialog();
                            showConnectFailed();
                        }else {
                            mHandler.postDelayed(() -> connectToWiFiDevice(scanInfo), 5000);
                        }
                        retryConnectTime++;
                    }
                }, throwable -> {
                },
                () -> Log.d("DevTest", "connectToWiFiDevice: onComplete")));
    }

    /**
     * Scans for nearby networks and passes the list to getScanResults, which shows the router
     * choice; a null list leaves the connecting dialog on screen.
     */
    private void scanWiFiForSelectToConnect(){
        changeProcessType(ProcessType.SELECT_WIFI_TO_CONNECT);
        showConnectingDeviceDialog();
        mCompositeDisposable.add(Observable.create((ObservableOnSubscribe<List<WiFiScanInfo>>) emitter -> {
            WiFiModule.getInstance().startScan(new ExtWiFiDeviceUtilitySelectToConnectScanListener(this, emitter));
        }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(list -> {
                    if (list != null) {
                        getScanResults(list);
                    }
                    Log.d("DevTest", "scanWiFiForSelectToConnect: onNext");

                }, throwable -> {
                },
                () -> Log.d("DevTest", "scanWiFiForSelectToConnect: onComplete")));
    }

    /**
     * Lists routers the device may join and, on a click, goes on to the password prompt or
     * directly to setupAndroidRouter.
     */
    private void getScanResults(List<WiFiScanInfo> scanResultList){
        dismissConnectingDeviceDialog();
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View dialogView = layoutInflater.inflate(R.layout.add_abus_search_layout, null, false);
        View scrollView = dialogView.findViewById(R.id.scrollView);
        scrollView.setVisibility(View.VISIBLE);
        LinearLayout linearLayout = dialogView.findViewById(R.id.scrollableLinear);
        for(WiFiScanInfo scanInfo : scanResultList){
            // A row is kept only for 2.4 GHz networks other than the device's own BSSID, with a
            // non-empty SSID that lacks WiFi_IR_. The WEP test compares the whole capabilities
            // string, not a substring.
            if(scanInfo.scanResult.frequency < 5000 &&
                    !selectDeviceSSID.scanResult.BSSID.equalsIgnoreCase(scanInfo.scanResult.BSSID) &&
                    !scanInfo.scanResult.capabilities.equalsIgnoreCase("WEP") &&
                    !scanInfo.scanResult.SSID.equalsIgnoreCase("") &&
                    !scanInfo.scanResult.SSID.contains("WiFi_IR_")){
                View itemView = layoutInflater.inflate(R.layout.select_sv_gateway_item_layout, null, false);
                TextView gatewayId = itemView.findViewById(R.id.gatewayId);
                gatewayId.setText(scanInfo.scanResult.SSID);
                itemView.setOnClickListener(v -> {
                    changeProcessType(ProcessType.CONNECT_TO_WIFI);
                    selectSSID = scanInfo;
                    saveWiFiSSID = scanInfo.scanResult.SSID;
                    selectWiFiDialog.dismiss();
                    // Networks whose capabilities contain WPA or WEP need a password; others are
                    // sent with an empty password.
                    if (scanInfo.scanResult.capabilities.contains("WPA") ||
                            scanInfo.scanResult.capabilities.contains("WEP")) {
                        inputWiFiPassword(saveWiFiSSID, scanInfo.scanResult.capabilities);
                    } else {
                        saveWiFiPassword = "";
                        setupAndroidRouter();
                    }
                });
                if (scanInfo.scanResult.capabilities.contains("WPA") ||
                        scanInfo.scanResult.capabilities.contains("WEP")) {
                    itemView.findViewById(R.id.lockImg).setVisibility(View.VISIBLE);
                }
                itemView.findViewById(R.id.lineView).setVisibility(View.VISIBLE);
                itemView.findViewById(R.id.gatewayStatus).setVisibility(View.GONE);
                linearLayout.addView(itemView);
            }
        }
        // Refresh scans again and builds a new dialog in place of this one.
        selectWiFiDialog = new AlertCustomDialog(mContext)
                .setTitle(R.string.select_wifi_router)
                .setMessage(R.string.select_wifi_router_message)
                .setView(dialogView)
                .setCancelable(false)
                .setPositiveButton(R.string.cancel, (dialogInterface, i) -> clearAllTask())
                .setNegativeButton(R.string.network_refresh, (dialogInterface, i) -> scanWiFiForSelectToConnect())
                .overrideCustomCancelListener(dialog -> {
                    dialog.dismiss();
                    clearAllTask();
                }).create();
        selectWiFiDialog.show();
    }

    /**
     * Asks for the router password; the value is stored in saveWiFiPassword and setupAndroidRouter
     * runs only after the checks below pass.
     */
    private void inputWiFiPassword(String ssid, String capabilities){
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        boolean wpa = capabilities.contains("WPA");
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.video_pw_dialog, null);
        view.findViewById(R.id.space).setVisibility(View.GONE);
        EditText editText = view.findViewById(R.id.password_edit);
        if(capabilities.contains("WEP")){
            editText.setHint(R.string.network_wep_key);
        }else{
            editText.setHint(R.string.network_wpa);
        }
        editText.setInputType( (InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_PASSWORD));
        editText.setTransformationMethod(new SVPasswordTransformationMethod());
        // Keeps the SSID, password and two extra bytes within MAX_SETUP_PACKET_LENGTH. For
        // example, SSID "HomeNet" is 7 bytes, so the limit is 98 - 7 - 2 = 89.
        int maxLength = MAX_SETUP_PACKET_LENGTH - ssid.getBytes().length - 2;
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new EncryptStringInputFilter(maxLength, true);
        editText.setFilters(FilterArray);

        AlertCustomDialog mAlertDialog = new AlertCustomDialog(mContext)
                .setTitle(R.string.set_wifi_password)
                .setMessage(mContext.getResources().getString(R.string.set_wifi_password_message) + ssid)
                .setView(view)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, null)
                .setNegativeButton(R.string.back_btn_title, (dialogInterface, i) -> {
                    if(imm != null){
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    }
                    if(selectWiFiDialog != null && !selectWiFiDialog.isShowing()){
                        selectWiFiDialog.show();
                    }
                }).create();

        mAlertDialog.show();
        if(imm != null){
            // Opens the soft keyboard right after the dialog appears so the password field can be
            // typed into at once.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
        editText.requestFocus();

        // The positive button is set to null at build time and given its listener here; this
        // dialog is dismissed only on the valid path, so a rejected entry leaves the field in
        // place.
        mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view1 -> {
            String password = editText.getText().toString();
            boolean isVaildPassword = true;
            if(password.isEmpty()) {
                isVaildPassword = false;
                editText.setHint(R.string.video_password_cant_empty);
            }
            else if(wpa && password.length() < 8){
                isVaildPassword = false;
                new AlertCustomDialog(mContext)
                        .setTitle(R.string.warning)
                        .setMessage("Min. password length is 8")
                        .setPositiveButton(R.string.ok, null)
                        .create().show();
            }

            if(isVaildPassword) {
                saveWiFiPassword = password;
                setupAndroidRouter();
                mAlertDialog.dismiss();
            }
        });

    }

    /**
     * Makes sure the phone is on the device access point before the credentials are sent. If it
     * is, the packet goes out, directly on Q and later or after a Wi-Fi network becomes available
     * on older versions. If not, the device is rejoined first, and this method runs again on
     * success.
     */
    private void setupAndroidRouter(){
        showSetupDeviceDialog();
        // Both counters are reset so the later gateway search and any rejoin get their full retry
        // budget.
        retryProcessTimes = 1;
        retryConnectTime = 1;
        WifiManager wifiManager = (WifiManager) this.mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int networkId = wifiManager.getConnectionInfo().getNetworkId();
        String ssid = "";
        List<WifiConfiguration> wifiConfigurations = wifiManager.getConfiguredNetworks();
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
            for (WifiConfiguration tempConfig : wifiConfigurations) {
                if (tempConfig.networkId == networkId) {
                    ssid = tempConfig.SSID.replace("\"", "");
                    break;
                }
            }
        }else{
            ssid = wifiManager.getConnectionInfo().getSSID().replace("\"", "");
        }
        if(ssid.equalsIgnoreCase(selectDeviceSSID.scanResult.SSID)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                sendSetupWiFiToDevice();
            } else {
                // Before Q, the callback waits for a Wi-Fi network with internet capability, binds
                // the process to it through restoreNetworkSettings, and only then sends.
                NetworkRequest.Builder builder1 = new NetworkRequest.Builder();
                builder1.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
                builder1.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);

                NetworkRequest networkRequest = builder1.build();

                connectivityManager.registerNetworkCallback(networkRequest,
                        new ConnectivityManager.NetworkCallback() {
                            @Override
                            public void onAvailable(Network network) {
                                restoreNetworkSettings(network);
                                Log.d(TAG, "onAvailable: change router success.");
                                // Unregistering inside onAvailable keeps later network changes
                                // from sending the setup packet again.
                                connectivityManager.unregisterNetworkCallback(this);
                                sendSetupWiFiToDevice();
                            }
                        });
            }
        }else{
            reconnectToWiFiDevice(selectDeviceSSID);
        }
    }

    /**
     * Same join logic as connectToWiFiDevice, but a confirmed join calls setupAndroidRouter, which
     * now finds the right SSID and sends the credentials. Failures retry every 5 seconds with the
     * same retryConnectTime limit.
     */
    private void reconnectToWiFiDevice(WiFiScanInfo scanInfo){
        mCompositeDisposable.add(Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                retryConnectTime = 4;
                WifiNetworkSpecifier.Builder builder = new WifiNetworkSpecifier.Builder();
                builder.setSsid(scanInfo.scanResult.SSID);

                WifiNetworkSpecifier wifiNetworkSpecifier = builder.build();

                NetworkRequest.Builder builder1 = new NetworkRequest.Builder();
                builder1.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
                builder1.setNetworkSpecifier(wifiNetworkSpecifier);

                NetworkRequest networkRequest = builder1.build();

                networkCallback = new ExtWiFiDeviceUtilityDeviceNetworkCallback(this, emitter);
                connectivityManager.requestNetwork(networkRequest, networkCallback);
            }else {
                if (scanInfo.configuration != null){
                    Log.e("DevTest", "reconnectToWiFiDevice: has result.configuration");
                    WiFiModule.getInstance().connectWiFi(scanInfo.configuration, new ExtWiFiDeviceUtilityDeviceConnectListener(this, emitter));
                }else {
                    Log.e("DevTest", "reconnectToWiFiDevice: not has result.configuration!!!!!!!!!!");
                    WiFiModule.getInstance().connectWiFi(scanInfo.scanResult.SSID, WiFiCipherType.WIFI_CIPHER_NO_PASS, null,
                            new ExtWiFiDeviceUtilityDeviceConnectListener(this, emitter));
                }
            }
        }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(code -> {
                    Log.d("DevTest", "reconnectToWiFiDevice onNext:" + code);
                    if(code == 5){
                        WifiManager wifiManager = (WifiManager) this.mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        int networkId = wifiManager.getConnectionInfo().getNetworkId();
                        String ssid = "";
                        List<WifiConfiguration> wifiConfigurations = wifiManager.getConfiguredNetworks();
                        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
                            for (WifiConfiguration tempConfig : wifiConfigurations) {
                                if (tempConfig.networkId == networkId) {
                                    ssid = tempConfig.SSID.replace("\"", "");
                                    break;
                                }
                            }
                        }else{
                            ssid = wifiManager.getConnectionInfo().getSSID().replace("\"", "");
                        }
                        if(ssid.equalsIgnoreCase(scanInfo.scanResult.SSID)) {
                            Log.d("DevTest", "reconnectToWiFiDevice equalsIgnoreCase:" + ssid);
                            setupAndroidRouter();
                        }else{
                            Log.d("DevTest", "reconnectToWiFiDevice not equalsIgnoreCase:" + ssid + ", SSID:" + scanInfo.scanResult.SSID);
                            showConnectingDeviceDialog();
                            if(retryConnectTime > MAX_CONNECT_TRY_TIMES){
                                dismissConnectingDeviceDialog();
                                showConnectFailed();
                            }else {
                                mHandler.postDelayed(() -> reconnectToWiFiDevice(scanInfo), 5000);
                            }
                            retryConnectTime++;
                        }
                    }else{
                        showConnectingDeviceDialog();
                        if(retryConnectTime > MAX_CONNECT_TRY_TIMES){
                            dismissConnectingDeviceDialog();
                            showConnectFailed();
                        }else {
                            mHandler.postDelayed(() -> reconnectToWiFiDevice(scanInfo), 5000);
                        }
                        retryConnectTime++;
                    }
                }, throwable -> {
                },
                () -> Log.d("DevTest", "reconnectToWiFiDevice: onComplete")));
    }

    /**
     * Sends the router SSID and password to the device over UDP, waits for any reply, then
     * restores normal routing and rejoins the router through connectToWiFi. Errors, including the
     * 30-second Rx timeout, restore routing and show the timeout dialog.
     */
    private void sendSetupWiFiToDevice(){
        Log.d(TAG,"sendSetupWiFiToDevice: called...");
        mCompositeDisposable.add(Observable.create((ObservableOnSubscribe<byte[]>) emitter -> {

            // The capacity is the plain SSID and password lengths plus one separator byte, so the
            // encoded SSID and comma must not be longer than their plain forms. For example,
            // "Home" and "secret12" give 4 + 8 + 1 = 13 bytes.
            ByteBuffer byteBuffer = ByteBuffer.allocate(saveWiFiSSID.getBytes().length + saveWiFiPassword.getBytes().length + 1);
            byte[] encodeByteArray = AESUtils.encryptDecryptStringForStart(saveWiFiSSID.getBytes()).getBytes();
            byteBuffer.put(encodeByteArray);
            encodeByteArray = AESUtils.encryptDecryptStringForStart(",".getBytes()).getBytes();
            byteBuffer.put(encodeByteArray);
            byteBuffer.put(saveWiFiPassword.getBytes());
            // The SSID and comma are encoded, while the password is added as plain bytes; the
            // whole payload is wrapped in a version-two TLV of type 0xABCD.
            TLV tlvs = new TLV(0xABCD, byteBuffer.array(), TLV.VERSION.TWO);
            byte[] sendData = tlvs.toByteArray();

            DatagramSocket socket = new DatagramSocket();
            // On Q and later, binding sends the datagrams over the device network instead of the
            // default route.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && connectedWiFiNetwork != null) {
                connectedWiFiNetwork.bindSocket(socket);
            }
            // Up to five sends; each waits 5 seconds for any reply and stops at the first one, and
            // a timeout is followed by a 1-second pause before the next send.
            for(int i = 0 ; i < 5 ; ){
                i++;
                DatagramPacket sendPacket = new DatagramPacket(sendData, sendData.length, InetAddress.getByName("192.168.4.1"),
                        12252);
                socket.send(sendPacket);

                byte[] receiveDataByteArr = new byte[256];
                try {
                    // The send packet is reused for the reply by swapping in a 256-byte buffer;
                    // its address is overwritten by the sender of the reply.
                    DatagramPacket receivePacket = sendPacket;
                    receivePacket.setData(receiveDataByteArr);
                    socket.setSoTimeout(5000);
                    socket.receive(receivePacket);
                    Log.d(TAG, "sendSetupWiFiToDevice: received feedback");
                    break;

                } catch (SocketTimeoutException e) {
                    e.printStackTrace();
                }
                Thread.sleep(1000);
            }

            // In the worst case five rounds of 5 s plus 1 s take 30 s, and this extra 5 s pause
            // goes past the 30-second Rx timeout, so the error branch runs instead of completion.
            Thread.sleep(5 * 1000);

            socket.disconnect();
            socket.close();
            emitter.onComplete();
        })
        .subscribeOn(Schedulers.io())
        .timeout(30, TimeUnit.SECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(o -> {

                }, throwable -> {
            restoreNetworkSettings(null);
            showSearchTimeoutDialog();
            dismissSetupDeviceDialog();

            Toast.makeText(mContext, throwable.getMessage(), Toast.LENGTH_LONG).show();
            throwable.printStackTrace();
            Log.e(TAG, "sendSetupWiFiToDevice error: " + throwable.toString());
                },
                () -> {
                    // searchTimes is reset so connectToWiFi and checkCanConnectToSelectDeviceOrNot
                    // get a fresh budget of router checks.
                    restoreNetworkSettings(null);
                    searchTimes = 1;
                    connectToWiFi();

                    Log.i(TAG, "sendSetupWiFiToDevice: complete");
                }));
    }

    /**
     * Undoes the routing used for the device access point. On Q and later the network request is
     * released. On older versions the process is bound to the given network, and null clears that
     * binding.
     */
    private void restoreNetworkSettings(Network network){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if(networkCallback != null) {
                connectivityManager.unregisterNetworkCallback(networkCallback);
            }
            networkCallback = null;
            connectedWiFiNetwork = null;
        }else if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            connectivityManager.bindProcessToNetwork(network);
        }else{
            ConnectivityManager.setProcessDefaultNetwork(network);
        }
    }

    /**
     * Repeats a scan for the device after a delay until the listener reports code 5 or the scan
     * budget is used up. Code 5 shows the password-error dialog, and running out of scans hands
     * over to connectToWiFi.
     */
    private void checkCanConnectToSelectDeviceOrNot(int duration){
        // Drops any earlier pending check so only one chain of delayed scans runs at a time.
        mHandler.removeCallbacksAndMessages(null);
        // Trace from searchTimes 1: scans run as it rises to 2, 3 and 4, and on the next call 4 >
        // 3 calls connectToWiFi, so at most three scans are made.
        if(searchTimes > MAX_SEARCH_TIMES){
            Log.d(TAG, "checkCanConnectToSelectDeviceOrNot: connectToWiFi");
            connectToWiFi();
        }else {
            mHandler.postDelayed(() -> {
                searchTimes++;
                // Unlike the other chains, this scan is started on the main thread.
                mCompositeDisposable.add(Observable.create((ObservableOnSubscribe<Integer>) emitter ->
                        WiFiModule.getInstance().startScan(new ExtWiFiDeviceUtilitySelectedDeviceScanListener(this, emitter)))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(code -> {
                            Log.d("DevTest", "checkCanConnectToSelectDeviceOrNot onNext:" + code);
                            if(code == 5){
                                showWiFiPasswordError(false);
                            }else{
                                checkCanConnectToSelectDeviceOrNot(5000);
                            }
                        }, throwable -> {
                        },
                        () -> Log.d("DevTest", "checkCanConnectToSelectDeviceOrNot: onComplete")));
            }, duration);
        }
    }

    /**
     * OK restarts the add flow, while cancel or dismissal ends the session.
     */
    private void showConnectFailed(){
        AlertCustomDialog alertDialog = new AlertCustomDialog(mContext)
                .setTitle(R.string.cannot_connect_to_wifi)
                .setMessage(R.string.cannot_connect_to_wifi_or_pw_error)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    if (isAddGateway) {
                        startSearchWiFiDeviceProcess();
                    }
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> clearAllTask())
                .overrideCustomCancelListener(dialog -> {
                    dialog.dismiss();
                    clearAllTask();
                }).create();

        alertDialog.show();
    }

    /**
     * With reChooseWiFi set in add mode, OK restarts from device selection; otherwise it goes back
     * to router selection for the same device.
     */
    private void showWiFiPasswordError(boolean reChooseWiFi){
        AlertCustomDialog alertDialog = new AlertCustomDialog(mContext)
                .setTitle(R.string.cannot_connect_to_wifi)
                .setMessage(R.string.cannot_connect_to_wifi_pw_error)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    if (isAddGateway && reChooseWiFi) {
                        startSearchWiFiDeviceProcess();
                    }else{
                        scanWiFiForSelectToConnect();
                    }
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> clearAllTask())
                .overrideCustomCancelListener(dialog -> {
                    dialog.dismiss();
                    clearAllTask();
                }).create();

        alertDialog.show();
    }

    /**
     * Brings the phone back onto the chosen router after the setup packet was sent, then routes on
     * the result code. Code 5 starts the gateway search for the new device. Code 2 reports a
     * password error. Any other code runs checkCanConnectToSelectDeviceOrNot until searchTimes
     * passes MAX_SEARCH_TIMES.
     */
    private void connectToWiFi(){
        Log.d(TAG, "connectToWiFi: " + selectSSID.scanResult.SSID + ", " + selectSSID.scanResult.BSSID +
                ", Cipher:" + selectSSID.getCipherType().toString());
        mCompositeDisposable.add(Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                WifiManager wifiManager = (WifiManager) this.mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                // On Q and later nothing is joined here; the loop polls every 4 seconds until the
                // phone has a BSSID again and then reports 5, and it has no upper bound of its
                // own.
                while(wifiManager.getConnectionInfo().getBSSID() == null) {
                    Thread.sleep(4000);
                }
                Log.d(TAG, "connectToWiFi SSID:" + wifiManager.getConnectionInfo().getSSID());
                emitter.onNext(5);
                emitter.onComplete();
            }else {
                // Before Q a saved configuration is used when present; otherwise the SSID, cipher
                // type and encoded password are passed to WiFiModule.
                if (selectSSID.configuration != null){
                    Log.d("DevTest", "connectToWiFi selectSSID.configuration:" + selectSSID.configuration.SSID);
                    WiFiModule.getInstance().connectWiFi(selectSSID.configuration, new ExtWiFiDeviceUtilityWiFiConfigurationConnectListener(this, emitter));
                }else {
                    WiFiModule.getInstance().connectWiFi(selectSSID.scanResult.SSID,
                            selectSSID.getCipherType(),
                            AESUtils.encryptDecryptStringForStart(saveWiFiPassword.getBytes()),
                            new ExtWiFiDeviceUtilityWiFiPasswordConnectListener(this, emitter));
                }
            }
        }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(code -> {
                    Log.d("DevTest", "connectToWiFi onResult: " + code + ", times:" + searchTimes);
                    if(code == 5){
                        searchdeviceTimes = 1;
                        changeProcessType(ProcessType.SEARCH_WIFI_DEVICE_FROM_GATEWAY);
                        startSearch(true);
                    }else if(code == 2){
                        showWiFiPasswordError(true);
                        dismissSetupDeviceDialog();
                    }else{
                        // Reaching this with searchTimes above 3 means
                        // checkCanConnectToSelectDeviceOrNot already used its scans, so the
                        // failure dialog ends the loop.
                        if(searchTimes > MAX_SEARCH_TIMES){
                            showConnectFailed();
                            dismissSetupDeviceDialog();
                        }else {
                            checkCanConnectToSelectDeviceOrNot(5000);
                        }
                    }
                }, throwable -> {
                },
                () -> { }));
    }

    /**
     * Gate for gateway searches: with isSearch false, retryProcessTimes 1 and 2 pass and become 2
     * and 3, so a third call shows the not-found dialog.
     */
    private void startSearch(boolean delay){
        if(isSearch || retryProcessTimes <= 2) {
            retryProcessTimes++;
            Log.w(TAG, "startSearch WiFi Device");
            showSetupDeviceDialog();
            startSearchWiFiDevice(delay);
        }else {
            showSearchNotFoundDialog();
            dismissSetupDeviceDialog();
        }
    }

    /**
     * Queries the gateway's device list and decides the next step. With isSearch set, the list is
     * shown for selection. With it unset, the entry matching selectDeviceMac is connected, or the
     * query is retried with a delay. The timeout is 35 s with the delay and 15 s without.
     */
    private void startSearchWiFiDevice(boolean delay){
        extGatewayInfo = null;
        String camId = cameraInfo.getCamId();
        String account = cameraInfo.getSave_account();
        String pw = cameraInfo.getSave_password();

        mCompositeDisposable.add(Observable.create((ObservableOnSubscribe<byte[]>) emitter -> {
            byte[] queryGateways = ZwaveExtGatewayRequestFactory.getWiFiDeviceReqData(camId, account, pw, isAddGateway);
            // The optional 5-second wait gives a newly configured device time to reach the gateway
            // before the query is sent.
            if(delay) {
                Thread.sleep(5000);
            }
            DatagramSocket socket = new DatagramSocket();
            emitter.setCancellable(socket::close);
            DatagramPacket sendPacket = new DatagramPacket(queryGateways, queryGateways.length, InetAddress.getLocalHost(),
                    6037);
            socket.send(sendPacket);
            byte[] receiveDataByteArr = new byte[4 * 1024];
            DatagramPacket receivePacket = new DatagramPacket(receiveDataByteArr, receiveDataByteArr.length);
            try {
                socket.receive(receivePacket);
                emitter.onNext(receiveDataByteArr);
            } catch (SocketException e) {
                emitter.tryOnError(e);
            } finally {
                socket.close();
            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
        .timeout(delay ? 35 : 15, TimeUnit.SECONDS)
        .map(value -> new GSScMessage(value))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(value -> {
                    // Same TLV path as getWiFiDeviceInfoFromGateway: type 249, then the nested
                    // type 265 entry holding the gateway list.
                    for(TLV tlv : value.getTlvs()){
                        if(tlv.getType() == 249){
                            for(TLV tlv2 : new TLVArray(tlv.getBuffer(), TLV.VERSION.TWO)){
                                if(tlv2.getType() == 265){
                                    extGatewayInfo = new ExtGatewayInfo(tlv2.getBuffer());
                                    if(extGatewayInfo.gatewayTotalCount > 0){
                                        boolean checkSelectDeviceMac = false;
                                        for(GatewayInfo gatewayInfo : extGatewayInfo.gatewayList){
                                            // The contains check is skipped while selectDeviceMac
                                            // is empty; a match marks the entry as new and makes
                                            // it the selected gateway.
                                            if(selectDeviceMac.length() > 0 && gatewayInfo.gatewayId.toLowerCase().contains(selectDeviceMac)){
                                                selectGatewayInfo = gatewayInfo;
                                                gatewayInfo.isNewAdded = true;
                                                checkSelectDeviceMac = true;
                                            }
                                            Log.w(TAG, "gatewayId:" + gatewayInfo.gatewayId +
                                                    ",status:" + gatewayInfo.status);
                                        }
                                        // After setup without a match, extGatewayInfo is reset so
                                        // the completion handler retries. With a match, the device
                                        // is connected. In search mode, the list is shown.
                                        if(!isSearch && !checkSelectDeviceMac){
                                            extGatewayInfo = null;
                                        }else if(!isSearch && checkSelectDeviceMac && selectGatewayInfo != null){
                                            showSetupDeviceDialog();
                                            setConnectChannel(selectGatewayInfo);
                                        }else {
                                            showSelectToConnectDialog();
                                        }
                                    }else{
                                        // An empty list counts as no result; the not-found dialog
                                        // is shown here only in add mode with isSearch set.
                                        extGatewayInfo = null;
                                        if(isAddGateway && isSearch) {
                                            showSearchNotFoundDialog();
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                    }
                },
                throwable -> {
                    showSearchTimeoutDialog();
                    dismissSetupDeviceDialog();
                    Log.e(TAG, "startSearchWiFiDevice error: " + throwable.toString());
                },
                () -> {
                    // Completion runs after onNext, so a null extGatewayInfo here means no reply,
                    // no list or no MAC match.
                    if(extGatewayInfo == null){
                        if(isAddGateway) {
                            // Trace: connectToWiFi sets searchdeviceTimes to 1, so one delayed
                            // retry runs (1 < 2, then 2). The next miss falls back to
                            // checkCanConnectToSelectDeviceOrNot with searchTimes reset to 1.
                            if(!isSearch && searchdeviceTimes < MAX_SEARCH_DEVICE_TIMES){
                                startSearchWiFiDevice(true);
                                searchdeviceTimes++;
                            }else if(!isSearch){
                                searchTimes = 1;
                                checkCanConnectToSelectDeviceOrNot(4000);
                            }else {
                                showSearchNotFoundDialog();
                                dismissSetupDeviceDialog();
                            }
                        }else{
                            showSearchNotFoundConnectedDialog();
                            dismissScanWiFiDeviceDialog();
                            dismissSetupDeviceDialog();
                        }
                    }else{
                        dismissSetupDeviceDialog();
                    }
                    Log.i(TAG, "startSearchWiFiDevice: complete");
                }));
    }

    /**
     * The button with the cancel label restarts the add flow; the retry-labelled one calls
     * startSearch(false), which stays bound by retryProcessTimes.
     */
    private void showSearchTimeoutDialog(){
        AlertCustomDialog alertDialog = new AlertCustomDialog(mContext)
                .setTitle(R.string.error)
                .setMessage(R.string.search_wifi_device_fail)
                .setCancelable(false)
                .setPositiveButton(R.string.cancel, (dialog, which) -> {
                    if (isAddGateway) {
                        startSearchWiFiDeviceProcess();
                    }
                })
                .setNegativeButton(R.string.download_retry, (dialog, which) -> startSearch(false))
                .overrideCustomCancelListener(dialog -> {
                    clearAllTask();
                    dialog.dismiss();
                }).create();

        alertDialog.show();
        dismissLoadingDialog();
    }

    /**
     * OK restarts the add flow in add mode only; in remove mode it just closes the dialog and the
     * session stays open.
     */
    private void showSearchNotFoundDialog(){
        Log.w(TAG, "call showSearchNotFoundDialog");
        AlertCustomDialog alertDialog = new AlertCustomDialog(mContext)
                .setTitle(R.string.error)
                .setMessage(R.string.cannot_found_connected_wifi_device)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    if(isAddGateway) {
                        startSearchWiFiDeviceProcess();
                    }
                })
                .overrideCustomCancelListener(dialog -> {
                    dialog.dismiss();
                    clearAllTask();
                }).create();

        alertDialog.show();
    }

    /**
     * Any way of leaving this dialog ends the session.
     */
    private void showSearchNotFoundConnectedDialog(){
        Log.w(TAG, "call showSearchNotFoundConnectedDialog");
        AlertCustomDialog alertDialog = new AlertCustomDialog(mContext)
                .setTitle(R.string.cannot_found_device)
                .setMessage(R.string.search_connected_wifi_device_fail)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> clearAllTask())
                .overrideCustomCancelListener(dialog -> {
                    dialog.dismiss();
                    clearAllTask();
                }).create();

        alertDialog.show();
    }

    /**
     * Lists the gateway's devices from extGatewayInfo, which must be non-null here. Each row
     * connects the device or offers removal, depending on status and mode.
     */
    private void showSelectToConnectDialog(){
        Log.w(TAG, "call showSelectToConnectDialog");
        dismissScanWiFiDeviceDialog();
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View dialogView = layoutInflater.inflate(R.layout.add_abus_search_layout, null, false);
        // The rows go into the linelayout container; the scroll container used by showSelectDialog
        // is not made visible here.
        LinearLayout linearLayout = dialogView.findViewById(R.id.linelayout);
        for(GatewayInfo gatewayInfo : extGatewayInfo.gatewayList) {
            View itemView = layoutInflater.inflate(R.layout.select_wifi_device_item_layout, null, false);
            String[] splitArray = gatewayInfo.gatewayId.split("/");
            TextView gatewayId = itemView.findViewById(R.id.gatewayId);
            gatewayId.setText(splitArray[0]);
            TextView deviceTypeText = itemView.findViewById(R.id.deviceTypeText);
            deviceTypeText.setText(mContext.getResources().getString(R.string.wifi_ir_controller));
            TextView macAddressText = itemView.findViewById(R.id.macAddressText);
            macAddressText.setText("(" + splitArray[1] + ")");
            TextView gatewayStatus = itemView.findViewById(R.id.gatewayStatus);
            switch (gatewayInfo.status) {
                case 0:
                    if(isAddGateway){
                        gatewayStatus.setVisibility(View.GONE);
                    }else {
                        gatewayStatus.setText(R.string.sv_gateway_offline);
                    }
                    break;

                case 1:
                    if(isAddGateway){
                        gatewayStatus.setText(R.string.abus_gateway_connected);
                    }else {
                        gatewayStatus.setText(R.string.sv_gateway_online);
                    }
                    break;

                case 2:
                    gatewayStatus.setText(R.string.sv_gateway_login_failed);
                    break;

                case 3:
                    gatewayStatus.setText(R.string.sv_gateway_rejected);
                    break;
            }

            itemView.setOnClickListener(v -> {
                selectGatewayInfo = gatewayInfo;
                if (gatewayInfo.status == 1 || gatewayInfo.status == 3) {
                    if (isAddGateway) {
                        if (gatewayInfo.status == 1) {
                            showHasConnectedDialog(gatewayInfo.gatewayId);
                        } else if (gatewayInfo.status == 3) {
                            showConnectLaterDialog(gatewayInfo.gatewayId);
                        }
                    } else {
                        askToRemove(gatewayInfo);
                    }
                } else {
                    if (isAddGateway) {
                        setConnectChannel(gatewayInfo);
                    } else {
                        askToRemove(gatewayInfo);
                    }
                }
                // selectDialog is dismissed after the click's action has started, so the follow-up
                // dialog opens over it.
                selectDialog.dismiss();
            });
            itemView.findViewById(R.id.lineView).setVisibility(View.VISIBLE);
            linearLayout.addView(itemView);
        }

        // For example, add mode with two devices gives abus_found1, then "2", then
        // wifi_device_found3, a line break, and abus_found4. Remove mode with one device gives
        // "1", wifi_device_found2, the lower-cased connected text with a period, and sv_found4.
        String selectMessage = mContext.getResources().getString(R.string.abus_found1) + " " + extGatewayInfo.gatewayList.size();
        if(!isAddGateway){
            selectMessage = String.valueOf(extGatewayInfo.gatewayList.size());
        }
        if(extGatewayInfo.gatewayList.size() > 1) {
            selectMessage = selectMessage + " " + mContext.getResources().getString(R.string.wifi_device_found3);
        }else{
            selectMessage = selectMessage + " " + mContext.getResources().getString(R.string.wifi_device_found2);
        }
        if(!isAddGateway){
            selectMessage = selectMessage + " " + mContext.getResources().getString(R.string.abus_gateway_connected).toLowerCase() + ".";
        }
        if(isAddGateway) {
            selectMessage = selectMessage + "\n" + mContext.getResources().getString(R.string.abus_found4);
        }else{
            selectMessage = selectMessage + "\n" + mContext.getResources().getString(R.string.sv_found4);
        }
        // Every entry adds one row, so the child count is zero only when the list is empty; remove
        // mode then shows only the not-found text.
        if(!isAddGateway && linearLayout.getChildCount() == 0){
            selectMessage = mContext.getResources().getString(R.string.cannot_found_connected_wifi_device);
        }

        selectDialog = new AlertCustomDialog(mContext)
                .setTitle(isAddGateway ? R.string.select_wifi_device_title : R.string.select_wifi_device_remove_title)
                .setMessage(selectMessage)
                .setView(dialogView)
                .setCancelable(false)
                .setPositiveButton(R.string.cancel, (dialogInterface, i) -> clearAllTask())
                .overrideCustomCancelListener(dialog -> {
                    dialog.dismiss();
                    clearAllTask();
                }).create();
        selectDialog.show();
    }

    /**
     * OK sends the disconnect; cancel rebuilds the device list from extGatewayInfo, and dismissing
     * ends the session.
     */
    private void askToRemove(final GatewayInfo info) {
        String message = mContext.getResources().getString(R.string.remove_wifi_device_device1) + " " + info.gatewayId + " "
                + mContext.getResources().getString(R.string.remove_devices_on_gateway2);

        new AlertCustomDialog(mContext)
                .setMessage(message)
                .setPositiveButton(R.string.ok, (dialogInterface, i) -> doDisconnectGateway(info))
                .setNegativeButton(R.string.cancel, (dialogInterface, i) -> showSelectToConnectDialog())
                .overrideCustomCancelListener(dialogInterface -> clearAllTask())
                .create().show();
    }

    /**
     * Sends a disconnect request for the gateway id part before "/" and reports the response code:
     * 0 shows the removal success dialog, anything else the retry dialog. A closed socket
     * completes without a value, and a 15-second timeout goes to the error handler.
     */
    private void doDisconnectGateway(GatewayInfo gatewayInfo){
        showLoadingDialog();
        String camId = cameraInfo.getCamId();
        String account = cameraInfo.getSave_account();
        String pw = cameraInfo.getSave_password();

        mCompositeDisposable.add(Observable.create((ObservableOnSubscribe<byte[]>) e -> {
            byte[] setConnectChannel = ZwaveExtGatewayRequestFactory.setWiFiDeviceDisconnectData(camId, account, pw, gatewayInfo.gatewayId.split
                    ("/")[0]);
            DatagramSocket socket = new DatagramSocket();
            e.setCancellable(socket::close);
            DatagramPacket sendPacket = new DatagramPacket(setConnectChannel, setConnectChannel.length, InetAddress.getLocalHost(),
                    6037);
            socket.send(sendPacket);

            byte[] receiveDataByteArr = new byte[400];

            DatagramPacket receivePacket = new DatagramPacket(receiveDataByteArr, receiveDataByteArr.length);

            try {
                socket.receive(receivePacket);
                e.onNext(receiveDataByteArr);
            } catch (SocketException ex) {
            } finally {
                socket.close();
            }
            e.onComplete();
        }).subscribeOn(Schedulers.io())
        .timeout(15, TimeUnit.SECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(value -> {
                   CameraFailReasonParseData parseData = new CameraFailReasonParseData(value);
                   dismissLoadingDialog();
                   // Only response code 0 counts as success.
                   if(parseData.responseCode == 0){
                       showRemoveDeviceSuccessDialog();
                   }else {
                       showDisconnectSVGatewayErrorDialog();
                   }
                   Log.w(TAG, "doDisconnectGateway response:" + parseData.responseCode + ",failReason:" + parseData.failReason);
                },
                throwable -> {
                    showDisconnectSVGatewayErrorDialog();
                    Log.e(TAG, "doDisconnectGateway error: " + throwable.toString());
                },
                () -> {
                    dismissLoadingDialog();
                    Log.i(TAG, "doDisconnectGateway: complete");
                }));
    }

    /**
     * Asks the gateway to connect the device named by the id part before "/". Response code 0
     * shows the success dialog and any other code the rejected dialog with retry. A timeout or
     * error shows the add-timeout dialog, which retries with the same entry.
     */
    public void setConnectChannel(GatewayInfo gatewayInfo) {
        Log.w(TAG, "setConnectChannel GatewayInfo SV ID:" + gatewayInfo.gatewayId);
        String camId = cameraInfo.getCamId();
        String account = cameraInfo.getSave_account();
        String pw = cameraInfo.getSave_password();

        showSetupDeviceDialog();
        mCompositeDisposable.add(Observable.create((ObservableOnSubscribe<byte[]>) e -> {
            byte[] setConnectChannel = ZwaveExtGatewayRequestFactory.setWiFiDeviceConnectData(camId, account, pw, gatewayInfo
                    .gatewayId.split("/")[0]);
            DatagramSocket socket = new DatagramSocket();
            e.setCancellable(socket::close);
            DatagramPacket sendPacket = new DatagramPacket(setConnectChannel, setConnectChannel.length, InetAddress.getLocalHost(),
                    6037);
            socket.send(sendPacket);

            byte[] receiveDataByteArr = new byte[400];

            DatagramPacket receivePacket = new DatagramPacket(receiveDataByteArr, receiveDataByteArr.length);

            try {
                socket.receive(receivePacket);

                e.onNext(receiveDataByteArr);
            } catch (SocketException ex) {
            } finally {
                socket.close();
            }
            e.onComplete();
        }).subscribeOn(Schedulers.io())
        .timeout(15, TimeUnit.SECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(value -> {
                   CameraFailReasonParseData parseData = new CameraFailReasonParseData(value);
                   dismissSetupDeviceDialog();
                   if(parseData.responseCode == 0){
                       showAddDeviceSuccessDialog();
                   }else {
                       showPasswordErrorDialog();
                   }
                   Log.w(TAG, "setConnectChannel response:" + parseData.responseCode + ",failReason:" + parseData.failReason);
                },
                throwable -> {
                    showAddTimeoutDialog(gatewayInfo);
                    dismissSetupDeviceDialog();
                        Log.e(TAG, "setConnectChannel error: " + throwable.toString());
                },
                () -> {
                    Log.i(TAG, "setConnectChannel: complete");
                }));
    }

    /**
     * The "xxx" placeholder gets the selected gateway id, so selectGatewayInfo must point at the
     * connected entry; clearAllTask runs before the owner is told.
     */
    private void showAddDeviceSuccessDialog(){
        String title = mContext.getResources().getString(R.string.success);
        String message = mContext.getResources().getString(R.string.wifi_device_connect_success);
        message = message.replace("xxx", selectGatewayInfo.gatewayId);
        new MessageDialog(mContext, title, message)
                .setCallback(i -> {
                    clearAllTask();
                    if(callBack != null)
                        callBack.addSuccess();
                }).show();
    }

    /**
     * Removal success also reports through addSuccess, after the session was cleared.
     */
    private void showRemoveDeviceSuccessDialog(){
        String title = mContext.getResources().getString(R.string.success);
        String message = mContext.getResources().getString(R.string.input_wifi_device_id) + " " + selectGatewayInfo.gatewayId + " " +
                mContext.getResources().getString(R.string.playback_removed);
        new MessageDialog(mContext, title, message)
                .setCallback(i -> {
                    clearAllTask();
                    if(callBack != null)
                        callBack.addSuccess();
                }).show();
    }

    /**
     * Retry repeats the disconnect for selectGatewayInfo, which askToRemove's caller set before
     * the request.
     */
    private void showDisconnectSVGatewayErrorDialog(){
        Log.w(TAG, "call showDisconnectSVGatewayErrorDialog");
        String title = mContext.getResources().getString(R.string.error);
        String message = mContext.getResources().getString(R.string.input_wifi_device_id) + " " + selectGatewayInfo.gatewayId;
        new AlertCustomDialog(mContext).setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.download_retry, (dialogInterface, i) -> doDisconnectGateway(selectGatewayInfo))
                .setNegativeButton(R.string.cancel, (dialogInterface, i) -> clearAllTask())
                .overrideCustomCancelListener(dialog -> {
                    dialog.dismiss();
                    clearAllTask();
                }).create().show();
    }

    /**
     * Reached when the gateway answers with a non-zero code; retry resends the connect request for
     * selectGatewayInfo.
     */
    private void showPasswordErrorDialog(){
        Log.w(TAG, "call showPasswordErrorDialog");
        String title = mContext.getResources().getString(R.string.failed);
        String message = mContext.getResources().getString(R.string.wifi_device_rejected_message);
        new AlertCustomDialog(mContext).setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.download_retry, (dialogInterface, i) -> setConnectChannel(selectGatewayInfo))
                .setNegativeButton(R.string.cancel, (dialogInterface, i) -> clearAllTask())
                .overrideCustomCancelListener(dialog -> {
                    dialog.dismiss();
                    clearAllTask();
                }).create().show();
    }

    /**
     * Retry uses the entry passed in rather than selectGatewayInfo, so it repeats exactly the
     * request that failed.
     */
    private void showAddTimeoutDialog(GatewayInfo gatewayInfo){

        AlertCustomDialog alertDialog = new AlertCustomDialog(mContext)
                .setTitle(R.string.error)
                .setMessage(R.string.wifi_device_rejected_message)
                .setCancelable(false)
                .setNegativeButton(R.string.cancel, (dialog, which) -> clearAllTask())
                .setPositiveButton(R.string.download_retry, (dialog, which) -> setConnectChannel(gatewayInfo))
                .overrideCustomCancelListener(dialog -> {
                    clearAllTask();
                    dialog.dismiss();
                }).create();

        alertDialog.show();
        dismissLoadingDialog();
    }

    /**
     * OK only closes this dialog; the selection dialog that led here is not reopened.
     */
    private void showHasConnectedDialog(String gatewayId){
        String title = mContext.getResources().getString(R.string.input_wifi_device_id);
        String message = mContext.getResources().getString(R.string.input_wifi_device_id) + " " + gatewayId + "\n" +
                mContext.getResources().getString(R.string.sv_gateway_has_be_connected2);
        new AlertCustomDialog(mContext).setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialogInterface, i) -> {

                }).create().show();
    }

    /**
     * OK restarts the add flow, cancel or dismissal ends the session.
     */
    private void showConnectLaterDialog(String gatewayId){
        String title = mContext.getResources().getString(R.string.abus_gateway_already_connected);
        new AlertCustomDialog(mContext).setTitle(title)
                .setMessage(R.string.wifi_device_rejected_message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialogInterface, i) -> {
                    if(isAddGateway) {
                        startSearchWiFiDeviceProcess();
                    }
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> clearAllTask())
                .overrideCustomCancelListener(dialog -> {
                    clearAllTask();
                    dialog.dismiss();
                }).create().show();
    }

    private void showLoadingDialog(){
        if(loadingDialog != null && !loadingDialog.isShowing()){
            loadingDialog.show();
        }
    }

    /**
     * Ends the session and releases what it holds; every exit path calls it, and the callback is
     * told only after it ran.
     */
    @SuppressWarnings("HardCodedStringLiteral")
    private void clearAllTask(){
        Log.e(TAG, "clearAllTask");
        SplashScreen.pauseLocalSearch = false;
        if(mHandler != null){
            // Removing posted callbacks stops delayed joins, scans and searches from starting
            // after the user has left.
            mHandler.removeCallbacksAndMessages(null);
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if(networkCallback != null) {
                connectivityManager.unregisterNetworkCallback(networkCallback);
                networkCallback = null;
                connectedWiFiNetwork = null;
            }
        }
        // Set to null after the callback is unregistered; startSearchWiFiDeviceProcess fetches it
        // again if the flow restarts.
        connectivityManager = null;
        dismissLoadingDialog();
        dismissSetupDeviceDialog();
        dismissConnectingDeviceDialog();
        dismissSelectFirstWiFiDialog();
        destroyDialogs();
        WiFiModule.getInstance().destroy();
        // CANCEL makes getWiFiDeviceInfoFromGateway ignore scan results that still arrive.
        changeProcessType(ProcessType.CANCEL);
        // After dispose() the container disposes anything added later at once, so once it held
        // work, no further request of this instance can run; when it was empty only clear() runs
        // and it stays usable.
        if(mCompositeDisposable != null) {
            if(mCompositeDisposable.size() > 0){
                mCompositeDisposable.dispose();
            }
            mCompositeDisposable.clear();
        }
    }

    /**
     * Drops the dialog references so the show and dismiss helpers do nothing afterwards; this does
     * not dismiss them.
     */
    private void destroyDialogs(){
        selectDialog = null;
        selectWiFiDialog = null;
        selectFirstWiFiDialog = null;
        connectingDialog = null;
        setupDeviceDialog = null;
        scanWiFiDeviceDialog = null;
        Runtime.getRuntime().gc();
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
    }

    /**
     * Synchronized with getProcessType because the state is read from Rx background threads while
     * dialogs change it on the main thread.
     */
    final synchronized void changeProcessType(ProcessType type){
        Log.d("DevTest","changeProcessType type:" + type);
        processType = type;
    }

    final synchronized ProcessType getProcessType(){
        return processType;
    }

    private void dismissLoadingDialog(){
        if(loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }
}
