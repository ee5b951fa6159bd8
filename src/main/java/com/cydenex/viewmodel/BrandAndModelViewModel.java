package com.cydenex.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.cydenex.ZwaveApi.ZwaveDaikinAirConRequestFactory;
import com.cydenex.ZwaveApi.ZwaveExtGatewayRequestFactory;
import com.cydenex.mCamView2.BrandAndModel.BandModelSelectType;
import com.cydenex.mCamView2.BrandAndModel.BrandAndModelManager;
import com.cydenex.utility.CameraFailReasonParseData;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.SelectCameraInfo;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;

import io.realm.Realm;

/**
 * The brand and model picker's state: the selected gateway, the page shown (brands or a brand's models), the
 * search text, the brand and model the user picked, and the removals it runs on the gateway (UDP port 6037).
 */
public class BrandAndModelViewModel extends ViewModel {
    private static final int REPLY_TIMEOUT_MS = 10000;

    private BrandAndModelManager brandAndModelManager;
    private String searchName = "";
    private final MutableLiveData<String> selectBrandEvent = new MutableLiveData<>();
    private final MutableLiveData<String> selectModelEvent = new MutableLiveData<>();
    private final MutableLiveData<BandModelSelectType> selectPageEvent = new MutableLiveData<>(BandModelSelectType.BRAND);
    private final MutableLiveData<CameraFailReasonParseData> removeAbusDeviceEvent = new MutableLiveData<>();
    private final MutableLiveData<Boolean> removeAbusDeviceErrorEvent = new MutableLiveData<>();
    public final MutableLiveData<CameraFailReasonParseData> removeDaikinDeviceEvent = new MutableLiveData<>();
    public final MutableLiveData<Boolean> removeDaikinDeviceErrorEvent = new MutableLiveData<>();

    /** The gateway the screen adds to or removes from (the selected camera), or null when none is selected. */
    public CameraInfo getSelectCameraInfo() {
        Realm realm = Realm.getDefaultInstance();
        SelectCameraInfo selected = realm.where(SelectCameraInfo.class).findFirst();
        CameraInfo info = selected == null || selected.getCameraInfo() == null ? null : realm.copyFromRealm(selected.getCameraInfo());
        realm.close();
        return info;
    }

    public void setBrandAndModelManager(BrandAndModelManager brandAndModelManager) {
        this.brandAndModelManager = brandAndModelManager;
    }

    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }

    /** The rows of the page shown: the brands or the chosen brand's models, filtered by the search text. */
    public ArrayList<String> getShownItems() {
        return brandAndModelManager.filter(searchName);
    }

    public String getModelPictureName(String model) {
        return brandAndModelManager.getDeviceListPicName(selectBrandEvent.getValue(), model);
    }

    public MutableLiveData<String> getSelectBrandEvent() {
        return selectBrandEvent;
    }

    public MutableLiveData<String> getSelectModelEvent() {
        return selectModelEvent;
    }

    public LiveData<BandModelSelectType> getSelectPageEvent() {
        return selectPageEvent;
    }

    /** A model page lists the models of the brand last picked. */
    public void setSelectPageEvent(BandModelSelectType type) {
        if (type != BandModelSelectType.BRAND) {
            brandAndModelManager.getModelsByBrand(selectBrandEvent.getValue());
        }
        selectPageEvent.setValue(type);
    }

    public LiveData<CameraFailReasonParseData> getRemoveAbusDeviceEvent() {
        return removeAbusDeviceEvent;
    }

    public LiveData<Boolean> getRemoveAbusDeviceErrorEvent() {
        return removeAbusDeviceErrorEvent;
    }

    /** Removes the gateway's Smartvest devices; the reply reaches getRemoveAbusDeviceEvent, no reply the error event. */
    public void setRemoveAbusDevices() {
        CameraInfo camera = getSelectCameraInfo();
        send(ZwaveExtGatewayRequestFactory.setAbusRemoveDeviceData(camera.getCamId(), camera.getSave_account(),
                camera.getSave_password()), removeAbusDeviceEvent, removeAbusDeviceErrorEvent);
    }

    /** Removes the gateway's Daikin air conditioner adapters, as setRemoveAbusDevices does. */
    public void setRemoveDaikinDevices() {
        CameraInfo camera = getSelectCameraInfo();
        send(ZwaveDaikinAirConRequestFactory.setRemoveDaikinData(camera.getCamId(), camera.getSave_account(),
                camera.getSave_password()), removeDaikinDeviceEvent, removeDaikinDeviceErrorEvent);
    }

    public void enableRingFunction() {
        setRingFunction(true);
    }

    public void disableRingFunction() {
        setRingFunction(false);
    }

    private void setRingFunction(boolean on) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            SelectCameraInfo selected = r.where(SelectCameraInfo.class).findFirst();
            if (selected != null) {
                selected.getCameraInfo().setRingFunction(on);
            }
        });
        realm.close();
    }

    private static void send(byte[] request, MutableLiveData<CameraFailReasonParseData> replyEvent, MutableLiveData<Boolean> errorEvent) {
        new Thread(() -> {
            try (DatagramSocket socket = new DatagramSocket()) {
                socket.setSoTimeout(REPLY_TIMEOUT_MS);
                socket.send(new DatagramPacket(request, request.length, InetAddress.getLocalHost(), 6037));
                byte[] buffer = new byte[4096];
                DatagramPacket reply = new DatagramPacket(buffer, buffer.length);
                socket.receive(reply);
                replyEvent.postValue(new CameraFailReasonParseData(Arrays.copyOf(buffer, reply.getLength())));
            } catch (IOException e) {
                errorEvent.postValue(true);
            }
        }).start();
    }
}
