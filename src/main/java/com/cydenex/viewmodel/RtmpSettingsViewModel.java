/*
 * ViewModel that reads and writes a camera's RTMP streaming settings by sending one UDP request to
 * a local service on port 6037 and waiting for one reply. getCameraRTMPStatus parses the reply
 * into the status, url, key and mic fields. The screen can then edit those fields through the
 * setters, and setCameraRtmpStatus sends all four back, so calling get before set keeps settings
 * the user did not touch; otherwise the defaults (false, empty, empty, false) are sent. Results
 * reach observers on the main thread through the SingleLiveEvent fields. A Realm opened at
 * construction stores saved credentials and is closed in onCleared.
 */
package com.cydenex.viewmodel;

import android.util.Log;

import androidx.lifecycle.ViewModel;

import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.TLV;
import com.cydenex.GSSc.TLVArray;
import com.cydenex.ZwaveApi.ZwaveRequestDataFactory;
import com.cydenex.utility.CameraFailReasonParseData;
import com.cydenex.utility.SingleLiveEvent;
import com.cydenex.viewmodel.models.CameraInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

public class RtmpSettingsViewModel extends ViewModel {
    public String TAG = RtmpSettingsViewModel.class.getSimpleName();
    public SingleLiveEvent<Void> getCameraRtmpDone = new SingleLiveEvent<>();
    public SingleLiveEvent<Void> setCameraRtmpDone = new SingleLiveEvent<>();
    public SingleLiveEvent<Void> getCameraRtmpFail = new SingleLiveEvent<>();
    public SingleLiveEvent<CameraFailReasonParseData> getCameraRtmpFailReason = new SingleLiveEvent<>();
    public SingleLiveEvent<Void> setCameraRtmpFail = new SingleLiveEvent<>();
    /**
     * These four fields are the shared settings state: the get reply fills them, the setters edit
     * them, and the set request sends them.
     */
    private boolean status=false;
    private String url="";
    private String key="";
    private boolean mic=false;
    /**
     * Realm instances are bound to the thread that opens them, so updateAdminDataByCamId must run
     * on the thread that constructed this ViewModel.
     */
    private Realm mRealm;

    public RtmpSettingsViewModel(){
        mRealm=Realm.getDefaultInstance();
    }

    @Override
    protected void onCleared() {
        // After this close, mRealm must not be used, so no transaction may run once the ViewModel
        // is cleared.
        mRealm.close();

        super.onCleared();
    }
    public void getCameraRTMPStatus(String camId,String account,String pw){
        // Each call opens a fresh socket on an io thread and does a single request/reply exchange;
        // the 20-second timeout operator ends the stream with an error delivered to
        // getCameraRtmpFail.
        Observable.create(emitter -> {
            DatagramSocket ds=null;
            try {
                ds=new DatagramSocket();
            } catch (SocketException e) {
                e.printStackTrace();
            }
            byte[] sendData =ZwaveRequestDataFactory.getCameraRTMPStatus(camId,account,pw);
            // The request goes to the local host; the reply is read into a 1024-byte buffer, and
            // DatagramPacket silently truncates anything longer.
            DatagramPacket dp = new DatagramPacket(sendData, sendData.length, InetAddress.getLocalHost(), 6037);
            ds.send(dp);
            Log.e(TAG,"getCameraRTMPStatus GOGOGO ~ !!");
            byte[] receiveData = new byte[1024];
            try {
                // The 50-second socket timeout is longer than the 20-second Rx timeout below, so
                // the Rx timeout is the one that ends a wait for a reply that never comes. The
                // receive's later timeout is caught below and dropped once the emitter is disposed.
                ds.setSoTimeout(50000);
                ds.receive(new DatagramPacket(receiveData, receiveData.length));
                emitter.onNext(new CameraFailReasonParseData(receiveData));
            } catch (Exception e) {
                emitter.tryOnError(e);
            }finally {
                if(ds!=null){
                    ds.close();
                }
               // After onNext this ends the stream normally; after tryOnError the stream has
               // already terminated, so this onComplete is ignored.
               emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .timeout(20, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(value -> {
                    CameraFailReasonParseData cameraFailReasonParseData = (CameraFailReasonParseData) value;
                    // failReason 0 means the reply carries settings in rxMsg; any other value
                    // forwards the whole parsed reply to getCameraRtmpFailReason so observers can
                    // read the reason.
                    if(((CameraFailReasonParseData) value).failReason==0){
                        Log.e(TAG,"getCameraRTMPStatus success ");
                        GSScMessage gsScMessage=null;
                        gsScMessage = new GSScMessage(cameraFailReasonParseData.rxMsg);
                        for(TLV tlv : gsScMessage.getTlvs())
                        {
                            // Only the first 0xF9 TLV, which wraps the RTMP settings, is read
                            if(tlv.getType() != 0xF9)
                            {
                                continue;
                            }
                            // The payload of the 0xF9 TLV is itself parsed as a version-two TLV
                            // list holding the individual settings.
                            TLVArray extTlvs = new TLVArray(tlv.getBuffer(), TLV.VERSION.TWO);
                            for(TLV extTlv : extTlvs)
                            {
                                if(extTlv.getType() == 0x013A)
                                {
                                    // ByteBuffer reads the first four bytes big-endian, so any
                                    // non-zero value, for example 00 00 00 01, means enabled. A
                                    // buffer shorter than four bytes throws here, and RxJava
                                    // routes an exception thrown in onNext to the error handler,
                                    // which fires getCameraRtmpFail.
                                    if (ByteBuffer.wrap(extTlv.getBuffer()).getInt() == 0x00) {
                                        status=false;
                                    } else {
                                        status=true;
                                    }
                                } else if (extTlv.getType() == 0x013B) {
                                    byte[] buffer= extTlv.getBuffer();
                                    // new String uses the platform default charset, and trim
                                    // strips any leading or trailing characters up to a space,
                                    // including NUL padding.
                                    url=new String(buffer).trim();
                                } else if (extTlv.getType() == 0x013C) {
                                    byte[] buffer= extTlv.getBuffer();
                                    key=new String(buffer).trim();
                                }else if (extTlv.getType() == 0x0143) {
                                    if (ByteBuffer.wrap(extTlv.getBuffer()).getInt() == 0x00) {
                                        mic=false;
                                    } else {
                                        mic=true;
                                    }
                                }
                            }

                            // Stopping at the first 0xF9 TLV means later ones are ignored.
                            break;
                         }
                        Log.e("tester","getCameraRTMPStatus status = "+status);
                        Log.e("tester","getCameraRTMPStatus url = "+url);
                        Log.e("tester","getCameraRTMPStatus key = "+key);

                        // Settings absent from the reply keep their previous values rather than
                        // being reset.
                        getCameraRtmpDone.call();
                    }else{
                        Log.e(TAG,"getCameraRTMPStatus fail ");
                        getCameraRtmpFailReason.setValue(cameraFailReasonParseData);
                    }
                }, error -> {
                    Log.e(TAG, "getCameraRTMPStatus "+error.toString());
                    getCameraRtmpFail.call();
                }, () ->{
                    Log.d(TAG, "RtmpSettingsViewModel onComplete");
                });
    }

    /**
     * No socket timeout is set here, so only the 20-second Rx timeout ends a wait for a reply that
     * never arrives.
     */
    public void setCameraRtmpStatus(String camId,String account,String pw){
       Observable.create(emitter -> {
            DatagramSocket ds=null;
            try {
                ds=new DatagramSocket();
            } catch (Exception e) {
                e.printStackTrace();
                // Returning here keeps the rest of the code from touching a socket that was never
                // created.
                emitter.onError(e);
                return;
            }
           try {
                byte[] sendData =ZwaveRequestDataFactory.setCameraRTMPStatus(camId,account,pw,status,url,key, mic);
                DatagramPacket dp = new DatagramPacket(sendData, sendData.length, InetAddress.getLocalHost(), 6037);
                ds.send(dp);
                Log.e(TAG,"setCameraAwsRecordStatus GOGOGO ~ !!");
                byte[] receiveData = new byte[1024];
                try {
                    ds.receive(new DatagramPacket(receiveData, receiveData.length));
                    emitter.onNext(new CameraFailReasonParseData(receiveData));
                } catch (SocketException e) {
                    emitter.onError(e);
                }finally {
                    ds.close();
                    emitter.onComplete();
                }
            } catch (Exception e) {
                e.printStackTrace();
                emitter.onError(e);
            }  finally {
                // Closing a DatagramSocket that is already closed has no effect, so running this
                // after the inner finally does nothing more.
                ds.close();
           }

        }).subscribeOn(Schedulers.io())
                .timeout(20, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(value -> {
                    CameraFailReasonParseData cameraFailReasonParseData = (CameraFailReasonParseData) value;
                    // Any non-zero failReason fires the same setCameraRtmpFail event as a timeout
                    // or socket error, so observers cannot tell the two apart.
                    if(((CameraFailReasonParseData) value).failReason==0){
                        Log.e(TAG,"setCameraAwsRecordStatus success ");
                        setCameraRtmpDone.call();
                    }else{
                        Log.e(TAG,"setCameraAwsRecordStatus fail ");
                        setCameraRtmpFail.call();
                    }
                }, error -> {
                    Log.e(TAG, "setCameraAwsRecordStatus "+error.toString());
                    setCameraRtmpFail.call();
                }, () ->{
                    Log.d(TAG, "setCameraAwsRecordStatus onComplete");
                });
    }


    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isMic() {
        return mic;
    }

    public void setMic(boolean mic) {
        this.mic = mic;
    }

    /**
     * Runs synchronously on the calling thread and updates the first CameraInfo whose camId
     * matches; findFirst returns null when none matches, so the setter call throws inside the
     * transaction, which Realm cancels before rethrowing to the caller.
     */
    public void updateAdminDataByCamId(String CamId, String account, String pw){
        mRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                CameraInfo cameraInfo = realm.where(CameraInfo.class).equalTo("camId",CamId).findFirst();
                cameraInfo.setSave_account(account);
                cameraInfo.setSave_password(pw);
            }
        });

    }
}
