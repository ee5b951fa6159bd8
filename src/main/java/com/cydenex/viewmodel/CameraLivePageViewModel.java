/*
 * Reads and edits camera records in Realm and runs two UDP exchanges, each sending one datagram to
 * port 6037 on the local host and waiting for one reply. Most Realm work goes through the instance
 * opened in the constructor, but updateFwVer and disableFwRemind each open and close their own.
 * The password change and the video-settings query run on an Rx io thread and hand their results
 * to the main thread. There they are posted to SingleLiveEvent fields for observers. The
 * password-change subscription is kept in mCompositeDisposable, which onCleared disposes along
 * with the Realm and the socket field.
 */
package com.cydenex.viewmodel;

import android.util.Log;

import androidx.lifecycle.ViewModel;

import com.cydenex.CameraApi.CameraRequestDataFactory;
import com.cydenex.OtherSettingApi.OtherSettingRequestFactory;
import com.cydenex.utility.AESUtils;
import com.cydenex.utility.CameraFailReasonParseData;
import com.cydenex.utility.SingleLiveEvent;
import com.cydenex.utility.VideoSettingsData;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.SelectCameraInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmResults;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.concurrent.TimeUnit;

public class CameraLivePageViewModel extends ViewModel {
    String                                    TAG                      = "CameraLivePageViewModel";
    /**
     * Posted with the parsed reply when the password change comes back with a nonzero
     * responseCode.
     */
    public  SingleLiveEvent<CameraFailReasonParseData> setChangeVideoPWFail     = new SingleLiveEvent<>();
    public  SingleLiveEvent<Void>                      setChangeVideoPWFinish   = new SingleLiveEvent<>();
    /**
     * Posted when the password-change stream fails, including when its 10-second timeout expires.
     */
    public  SingleLiveEvent<Void>                      setChangeVideoPWError    = new SingleLiveEvent<>();

    /**
     * Posted only with settings parsed from a reply whose responseCode is 0.
     */
    public  SingleLiveEvent<VideoSettingsData>    parseVideoSettingDoneEvent   = new SingleLiveEvent<>();
    private CompositeDisposable                   mCompositeDisposable = new CompositeDisposable();

    /**
     * Opened on the thread that builds the ViewModel; Realm instances only work on the thread that
     * opened them, so methods using mRealm must be called from that thread.
     */
    private Realm mRealm;
    /**
     * Stays null if creation fails, which is why onCleared checks it; the request methods create
     * their own sockets instead.
     */
    private DatagramSocket socket;

    public CameraLivePageViewModel() {
        mRealm = Realm.getDefaultInstance();
        try {
            socket = new DatagramSocket();
        } catch (SocketException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCleared() {
        if (socket != null) socket.close();
        mRealm.close();
        if (mCompositeDisposable != null) {
            if (!mCompositeDisposable.isDisposed()) {
                mCompositeDisposable.dispose();
            }
            mCompositeDisposable.clear();
        }

        super.onCleared();
    }

    /**
     * Returns null when no record matches; the returned object is managed by mRealm and can only
     * be read while mRealm is open.
     */
    public CameraInfo getCameraInfoByCamId(String camId) {
        return mRealm.where(CameraInfo.class).equalTo("camId", camId).findFirst();
    }

    public void updateVideoPasswordByCamId(String camId, String password) {
        mRealm.executeTransaction(realm -> {
            CameraInfo cameraInfo = realm.where(CameraInfo.class).equalTo("camId", camId).findFirst();
            if (cameraInfo != null) {
                cameraInfo.setPassword(password);
            }
        });
    }

    /**
     * Returns -1 both when mRealm is closed and when there is no selected camera, so callers
     * cannot tell these cases apart.
     */
    public int getCurrentAuthority() {
        if (mRealm.isClosed()) {
            return -1;
        }
        SelectCameraInfo item = mRealm.where(SelectCameraInfo.class).findFirst();
        if (item != null && item.getCameraInfo() != null) {
            return item.getCameraInfo().getCurrentAuthority();
        }
        return -1;
    }

    /**
     * Uses its own default Realm instance rather than mRealm. A version that does not parse as an
     * integer, such as "1.2", is only logged: the transaction still commits with the old value.
     * "105" is stored as 105.
     */
    public void updateFwVer(String camId, String firmwareVer) {
        Realm realm =Realm.getDefaultInstance();
        realm.executeTransaction(realm1 -> {
            RealmResults<CameraInfo> results = realm1.where(CameraInfo.class).equalTo("camId", camId).findAll();
            if (results.size() == 0) return;
            CameraInfo cameraInfo = results.first();
            try {
                cameraInfo.setFirmware_version(Integer.parseInt(firmwareVer));
            } catch (Exception e) {
                Log.e(TAG, "updateFwVer error:" + e.toString());
            }
        });
        realm.close();
    }

    /**
     * Clearing the flag to 0 makes getFwRemind return false for this camera afterwards.
     */
    public void disableFwRemind(String camId) {
        Realm realm =Realm.getDefaultInstance();
        realm.executeTransaction(realm1 -> {
            RealmResults<CameraInfo> results = realm1.where(CameraInfo.class).equalTo("camId", camId).findAll();
            if (results.size() == 0) return;
            CameraInfo cameraInfo = results.first();
            try {
                cameraInfo.setIsNeedToFWUpgrade(0);
            } catch (Exception e) {
                Log.e(TAG, "disableFwRemind error:" + e.toString());
            }
        });
        realm.close();
    }

    public boolean getFwRemind(String camId) {
        CameraInfo cameraInfo = mRealm.where(CameraInfo.class).equalTo("camId", camId).findFirst();
        // Only the value 1 counts as a reminder; 0 or any other value gives false.
        return cameraInfo.getIsNeedToFWUpgrade() == 1;
    }

    /**
     * Sends a change-password request and, on success, updates the stored video password and
     * perhaps the saved admin credentials. newPassword goes through AESUtils.encryptDecryptString
     * both in the packet and in the value stored locally.
     */
    public void setChangeVideoPassword(String camId, String username, String password, String newPassword) {
        mCompositeDisposable.add(Observable.create((ObservableOnSubscribe<byte[]>) emitter -> {
            String Username = username;
            String Password = password;

            // Local socket, separate from the socket field, and closed in the finally below.
            DatagramSocket socket = new DatagramSocket();
            Realm realm = Realm.getDefaultInstance();
            CameraInfo cameraInfo = realm.where(CameraInfo.class).equalTo("camId", camId).findFirst();
            String save_account = cameraInfo.getSave_account();
            String save_password = cameraInfo.getSave_password();

            // A non-empty password is not used when the username is empty: both values come from
            // the saved record. Username "" with password "x" sends the saved account and saved
            // password.
            if (Username.length() <= 0) {
                Username = save_account;
                Password = save_password;
            }

            byte[] packet = OtherSettingRequestFactory.getChangePasswordPackage(camId,
                    Username,
                    Password,
                    AESUtils.encryptDecryptString(newPassword));

            // The receive below has no socket timeout. The 10-second Rx timeout ends the stream
            // with an error and closes the socket, which frees the blocking receive.
            emitter.setCancellable(socket::close);
            socket.send(new DatagramPacket(packet, packet.length, InetAddress.getLocalHost(), 6037));
                // The full 4096-byte buffer is emitted whatever the reply length, so bytes after
                // the datagram stay zero.
                byte[] buf = new byte[4096];
                try {
                    DatagramPacket datagramPacket = new DatagramPacket(buf, buf.length);
                    socket.receive(datagramPacket);
                    emitter.onNext(buf);
                } catch (SocketException e) {
                    emitter.tryOnError(e);
                    e.printStackTrace();
                } finally {
                    socket.close();
                }

            realm.close();
            emitter.onComplete();
        })
                .subscribeOn(Schedulers.io())
                .timeout(10, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(buf -> {
                    // Runs on the main thread, so the Realm calls below can use mRealm.
                    CameraFailReasonParseData cameraFailReasonParseData = new CameraFailReasonParseData(buf);
                    if (cameraFailReasonParseData.responseCode == 0) {
                        Log.e(TAG, "setChangeVideoPassword OK");

                        CameraInfo cameraInfo = getCameraInfoByCamId(camId);
                        // When the camera stores admin credentials and a username was given, they
                        // are replaced with the username and password used for this request. An
                        // empty username means the saved ones were used, so they are kept.
                        if (cameraInfo.getSave_admin() == 1 && username.length() > 0) {
                            updateSelectCameraInfoAdmin(camId, username, password);
                        }
                        // Stores the password in the same transformed form that went into the
                        // request.
                        updateVideoPasswordByCamId(camId, AESUtils.encryptDecryptString(newPassword));
                        setChangeVideoPWFinish.call();
                    } else {
                        Log.e(TAG, "setChangeVideoPassword Fail");
                        setChangeVideoPWFail.setValue(cameraFailReasonParseData);
                    }

                }, error -> {
                    Log.e(TAG, "setChangeVideoPassword tlv error:" + error.toString());
                    setChangeVideoPWError.call();

                }, () -> {
                    Log.i(TAG, "setChangeVideoPassword complete");

                }));
    }

    /**
     * Does nothing when no record matches camId.
     */
    public void updateSelectCameraInfoAdmin(String camId, String username, String password) {
        mRealm.executeTransaction(realm -> {
            RealmResults<CameraInfo> results = realm.where(CameraInfo.class).equalTo("camId", camId).findAll();
            if (results.size() == 0) return;
            CameraInfo cameraInfo = results.first();
            cameraInfo.setSave_account(username);
            cameraInfo.setSave_password(password);
        });
    }

    /**
     * Requests the video settings and posts them to parseVideoSettingDoneEvent. A nonzero
     * responseCode emits nothing, and errors go to an empty handler, so in both cases observers
     * see no event.
     */
    public void getVideoSettings(String camId) {
        mCompositeDisposable.add(
                Observable.create((ObservableOnSubscribe<VideoSettingsData>)
                        emitter -> {
                            // try-with-resources closes the socket on every path out of the block.
                            try (DatagramSocket socket = new DatagramSocket()) {
                                byte[] packet =
                                        CameraRequestDataFactory.getVideoSettingsRequest(camId);

                                socket.send(new DatagramPacket(packet, packet.length, InetAddress.getLocalHost(), 6037));
                                byte[] buf = new byte[1024];
                                DatagramPacket datagramPacket = new DatagramPacket(buf, buf.length);
                                socket.receive(datagramPacket);
                                // The same buffer is read twice: once for its responseCode, then
                                // in full by VideoSettingsData.Parse.
                                CameraFailReasonParseData cameraFailReasonParseData = new CameraFailReasonParseData(buf);
                                if (cameraFailReasonParseData.responseCode == 0) {
                                    VideoSettingsData videoSettingsData = new VideoSettingsData();
                                    videoSettingsData.Parse(buf);
                                    emitter.onNext(videoSettingsData);
                                }
                            } catch (Exception e) {
                                emitter.onError(e);
                            } finally {
                                emitter.onComplete();
                            }
                        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(10, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if(o != null) {
                        this.parseVideoSettingDoneEvent.setValue(o);
                    }
                }, error -> {

                }, () -> {

                }));
    }
}
