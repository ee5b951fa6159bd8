/*
 * Holds a daily report schedule in public int fields and reads or writes it through one UDP
 * request and reply with port 6037 on the local host. getCameraDailyStatus fills the fields from
 * the reply's TLV payload. setCameraDailyStatus sends whatever values the fields hold when it
 * runs, defaults included. Both run on an Rx io thread with a 20-second timeout and report to the
 * main thread through SingleLiveEvent fields. The Realm opened in the constructor is used only to
 * save admin credentials.
 */
package com.cydenex.viewmodel;

import android.util.Log;

import androidx.lifecycle.ViewModel;

import com.cydenex.CameraApi.CameraRequestDataFactory;
import com.cydenex.GSSc.TLV;
import com.cydenex.GSSc.TLVArray;
import com.cydenex.utility.CameraFailReasonParseData;
import com.cydenex.utility.SingleLiveEvent;
import com.cydenex.viewmodel.models.CameraInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

public class DailySettingsViewModel extends ViewModel {
    public  String  TAG = "DailySettingsViewModel";
    /**
     * These seven fields keep their defaults (0, or 1 for sdTime and lteTime) until a reply
     * carries the matching TLV.
     */
    public  int     reportOption = 0;
    public  int     time1Hour = 0;
    public  int     time1Minute = 0;
    public  int     time2Hour = 0;
    public  int     time2Minute = 0;
    public  int     sdTime = 1;
    public  int     lteTime = 1;

    public SingleLiveEvent<Void> getCameraDailyDone      = new SingleLiveEvent<>();
    /**
     * Posted on a stream error, a timeout, or a reply payload too short to read.
     */
    public SingleLiveEvent<Void> getCameraDailyFail      = new SingleLiveEvent<>();
    /**
     * Posted with the parsed reply when failReason is nonzero.
     */
    public SingleLiveEvent<CameraFailReasonParseData> getCameraDailyFailReason     = new SingleLiveEvent<>();

    public SingleLiveEvent<Void> setCameraDailyDone      = new SingleLiveEvent<>();
    /**
     * Used both for a nonzero failReason and for stream errors, so observers cannot tell them
     * apart.
     */
    public SingleLiveEvent<Void> setCameraDailyFail      = new SingleLiveEvent<>();

    private Realm mRealm;

    public DailySettingsViewModel() {
        mRealm = Realm.getDefaultInstance();
    }

    @Override
    protected void onCleared() {
        mRealm.close();
        super.onCleared();
    }

    /**
     * Does nothing when no record matches camId.
     */
    public void updateAdminDataByCamId(String camId, String account, String password) {
        mRealm.executeTransaction(realm -> {
            CameraInfo cameraInfo = realm.where(CameraInfo.class).equalTo("camId", camId).findFirst();
            if (cameraInfo != null) {
                cameraInfo.setSave_account(account);
                cameraInfo.setSave_password(password);
            }
        });
    }


    /**
     * The subscription is not stored, so onCleared does not cancel a pending request.
     */
    public void getCameraDailyStatus(String deviceID, String account, String password) {
        Observable.create((@NonNull ObservableEmitter<CameraFailReasonParseData> emitter) -> {
            try (DatagramSocket socket = new DatagramSocket()) {
                byte[] packet = CameraRequestDataFactory.getCameraDailyStatus(deviceID, account, password);
                socket.send(new DatagramPacket(packet, packet.length, InetAddress.getLocalHost(), 6037));
                byte[] buf = new byte[1024];
                DatagramPacket datagramPacket = new DatagramPacket(buf, buf.length);
                // This 50-second socket timeout is longer than the 20-second Rx timeout below, so
                // the Rx timeout is what the caller sees. The SocketTimeoutException thrown by
                // receive is caught below and reaches onError unless the emitter is already disposed.
                socket.setSoTimeout(50000);
                socket.receive(datagramPacket);//超时会抛出 java.net.SocketTimeoutException: Receive timed out
                emitter.onNext(new CameraFailReasonParseData(buf));
            } catch (Exception e) {
                emitter.tryOnError(e);
            } finally {
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .timeout(20, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(cameraFailReasonParseData -> {
                    // Success here is decided by failReason, not responseCode.
                    if (cameraFailReasonParseData.failReason == 0) {
                        Log.e(TAG, "getCameraDailyStatus success ");
                        CameraFailReasonParseData camInfo = cameraFailReasonParseData;

                        // Only the first top-level TLV of type 0xF9 is read: its buffer is parsed
                        // as version-two nested TLVs, and the break below stops the search.
                        for (TLV tlv : camInfo.GSScMessage.getTlvs()) {
                            if (tlv.getType() == 0xF9) {
                                for (TLV field : new TLVArray(tlv.getBuffer(), TLV.VERSION.TWO)) {
                                    // Type 0x144 carries five big-endian ints in this order. Bytes
                                    // 00000001 00000008 0000001E ... give reportOption 1,
                                    // time1Hour 8, time1Minute 30. A buffer shorter than 20 bytes
                                    // throws inside this consumer, which Rx sends to the error
                                    // handler.
                                    if (field.getType() == 0x04 + 0x140) {
                                        ByteBuffer buf = ByteBuffer.wrap(field.getBuffer());
                                        reportOption = buf.getInt();
                                        time1Hour =  buf.getInt();
                                        time1Minute = buf.getInt();
                                        time2Hour = buf.getInt();
                                        time2Minute = buf.getInt();
                                    } else {
                                        // Types 0x145 and 0x146 each carry one int. A field whose
                                        // TLV is missing keeps its earlier value.
                                        if(field.getType() == 0x05 + 0x140) {
                                            ByteBuffer buf = ByteBuffer.wrap(field.getBuffer());
                                            sdTime = buf.getInt();
                                        } else {
                                            if(field.getType() == 0x06 + 0x140) {
                                                ByteBuffer buf = ByteBuffer.wrap(field.getBuffer());
                                                lteTime = buf.getInt();
                                            }
                                        }
                                    }
                                }
                                break;
                            }
                        }

                        Log.e(TAG, "getCameraDailyStatus reportOption = " + reportOption);
                        Log.e(TAG, "getCameraDailyStatus time1Hour = " + time1Hour);
                        Log.e(TAG, "getCameraDailyStatus time1Minute = " + time1Minute);
                        Log.e(TAG, "getCameraDailyStatus time2Hour = " + time2Hour);
                        Log.e(TAG, "getCameraDailyStatus time2Minute = " + time2Minute);
                        Log.e(TAG, "getCameraDailyStatus sdTime = " + sdTime);
                        Log.e(TAG, "getCameraDailyStatus lteTime = " + lteTime);

                        // Signalled only after the fields hold the new values, so observers can
                        // read them right away.
                        getCameraDailyDone.call();
                    } else {
                        Log.e(TAG, "getCameraDailyStatus fail ");
                        getCameraDailyFailReason.setValue(cameraFailReasonParseData);
                    }

                }, throwable -> {
                    Log.e(TAG, "getCameraDailyStatus " + throwable.toString());
                    getCameraDailyFail.call();

                }, () -> {
                    Log.d(TAG, "DailySettingsViewModel onComplete");

                });
    }


    /**
     * Sends the current field values. Each time travels as a two-element {hour, minute} array:
     * time1Hour 8 and time1Minute 30 give {8, 30}.
     */
    public void setCameraDailyStatus(String camId, String account, String password) {
        Observable.create((@NonNull ObservableEmitter<CameraFailReasonParseData> emitter) -> {
            try (DatagramSocket socket = new DatagramSocket()) {
                int[] hourMin = new int[2];
                hourMin[0] = time1Hour;
                hourMin[1] = time1Minute;

                int[] hourMin2 = new int[2];
                hourMin2[0] = time2Hour;
                hourMin2[1] = time2Minute;

                byte[] packet = CameraRequestDataFactory.setCameraDailyStatus(camId, account, password, reportOption, hourMin, hourMin2, sdTime, lteTime);
                socket.send(new DatagramPacket(packet, packet.length, InetAddress.getLocalHost(), 6037));
                Log.e(TAG, "setCameraAwsRecordStatus GOGOGO ~ !!");
                byte[] buf = new byte[1024];
                // The inner finally closes the socket and completes the stream after a reply or a
                // SocketException. Other receive errors reach the outer catch.
                try {
                    DatagramPacket datagramPacket = new DatagramPacket(buf, buf.length);
                    socket.receive(datagramPacket);
                    emitter.onNext(new CameraFailReasonParseData(buf));
                } catch (SocketException e) {
                    emitter.onError(e);
                } finally {
                    socket.close();
                    emitter.onComplete();
                }
            } catch (Exception e) {
                e.printStackTrace();
                emitter.onError(e);
            }
        })
                .subscribeOn(Schedulers.io())
                .timeout(20, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(cameraFailReasonParseData -> {
                    if (cameraFailReasonParseData.failReason == 0) {
                        Log.e(TAG, "setCameraAwsRecordStatus success ");
                        setCameraDailyDone.call();
                    } else {
                        Log.e(TAG, "setCameraAwsRecordStatus fail ");
                        setCameraDailyFail.call();
                    }

                }, throwable -> {
                    Log.e(TAG, "setCameraAwsRecordStatus " + throwable.toString());
                    setCameraDailyFail.call();

                }, () -> {
                    Log.d(TAG, "setCameraAwsRecordStatus onComplete");
                });
    }
}
