/*
 * Drives live-video connections for the camera channels of the single selected camera group stored
 * in Realm, where a channel is a camera's position in that group's list. It talks to a local
 * service by UDP datagrams on port 6037 and tracks each channel's state in an SVPlayerManger.
 * Requests run on plain background threads or RxJava io workers. Their replies either move channel
 * states among CONNECTING, FAIL and NONE, with outcomes reaching the UI through SingleLiveEvent
 * fields on the main thread, or fill per-channel settings arrays that the getters read later. The
 * Realm opened at construction backs the camera list and is closed in onCleared.
 */
package com.cydenex.viewmodel;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.ViewModel;

import com.cydenex.CameraApi.CameraRequestDataFactory;
import com.cydenex.GSSc.NativeGSSc;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.svplayer.SVPlayerManger;
import com.cydenex.svplayer.SVideoPlayer2;
import com.cydenex.utility.CameraFailReasonParseData;
import com.cydenex.utility.CameraInfoConverter;
import com.cydenex.utility.CameraUtils;
import com.cydenex.utility.MobileSettingsData;
import com.cydenex.utility.SingleLiveEvent;
import com.cydenex.utility.VideoSettingsData;
import com.cydenex.viewmodel.models.CameraInfo;
import com.cydenex.viewmodel.models.SelectCameraGroupInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class MultiChannelLiveVideoViewModel extends ViewModel {
    private final String TAG = "MultiChannelViewModel";

    /**
     * Holds the Rx subscriptions of single-channel setup and stop requests, so
     * stopAllCameraConnection can dispose the ones still pending.
     */
    private CompositeDisposable mCompositeDisposable;

    private Realm realm;
    /**
     * Live Realm-managed list taken from the selected group; it is readable only while the Realm
     * opened in init stays open.
     */
    private RealmList<CameraInfo> cameraInfoList;
    private SVPlayerManger playerManger;

    int currentCh;

    /**
     * Per-channel values indexed 0 to 3, filled by getCameraMobileSettingsByChannel; a channel of
     * 4 or more throws ArrayIndexOutOfBoundsException on read or write, and unfilled entries read
     * as 0.
     */
    int[] fps_camsetting = new int[4];
    int[] micEnabled = new int[4];
    /**
     * Per-channel video settings filled by getCameraVideoSettingsByChannel only on a reply with
     * response code 0; entries stay null until then.
     */
    private VideoSettingsData videoSettingsDatas[] = new VideoSettingsData[4];

    private SingleLiveEvent<Void> onConnectionFinishEvent = new SingleLiveEvent<>();
    private SingleLiveEvent<CameraFailReasonParseData> cameraFailReasonEvent = new SingleLiveEvent<>();
    private SingleLiveEvent<Integer> connectionTimeout = new SingleLiveEvent<>();

    private CompositeDisposable disposables = new CompositeDisposable();


    public SingleLiveEvent<Void> getOnConnectionFinishEvent() {
        return onConnectionFinishEvent;
    }

    public SingleLiveEvent<CameraFailReasonParseData> getCameraFailReasonEvent() {
        return cameraFailReasonEvent;
    }

    public SingleLiveEvent<Integer> getConnectionTimeout() {
        return connectionTimeout;
    }

    public MultiChannelLiveVideoViewModel() {
        init();
    }

    /**
     * Runs from the constructor, so creating this view model throws unless Realm holds exactly one
     * SelectCameraGroupInfo row. The Realm instance belongs to the constructing thread.
     */
    private void init() {
        Log.e(TAG, "init");
        mCompositeDisposable = new CompositeDisposable();
        realm = Realm.getDefaultInstance();
        cameraInfoList = getSelectGroupCameraList();
        playerManger = new SVPlayerManger();
    }

    /**
     * These forwarding methods give the UI access to player lookups and per-channel status held in
     * playerManger, the same state the connection methods update.
     */
    public int findSVPlayersIsPlayingChannel(int channel) {
        return playerManger.findSVPlayersIsPlayingChannel(channel);
    }

    public int findSVPlayersIsFailChannel(int channel) {
        return playerManger.findSVPlayersIsFailChannel(channel);
    }

    public int findSVPlayersIsNotFailChannel(int channel) {
        return playerManger.findSVPlayersIsNotFailChannel(channel);
    }

    public int findSVPlayersIsConnectingChannel(int channel) {
        return playerManger.findSVPlayersIsConnectingChannel(channel);
    }

    public void addPlayer(SVideoPlayer2 svPlayer) {
        playerManger.addPlayer(svPlayer);
    }

    public SVideoPlayer2.Status getPlayerStatusByChannel(int channel) {
        return playerManger.getStatusByChannel(channel);
    }

    public void replaceByChannel(int channel, SVideoPlayer2 newPlayer) {
        playerManger.replaceByChannel(channel, newPlayer);
    }

    /**
     * Requires exactly one selection row: none or more than one throws, so the group to show is
     * never ambiguous.
     */
    private RealmList<CameraInfo> getSelectGroupCameraList() {
        RealmResults<SelectCameraGroupInfo> results = realm.where(SelectCameraGroupInfo.class).findAll();
        if (results.isEmpty()) throw new RuntimeException("SelectGroupCameraList is empty");
        if (results.size() > 1) throw new RuntimeException("SelectGroupCameraList size > 1");
        return results.first().getSelectCameraGroupInfo().getCameraInfos();
    }

    @Override
    protected void onCleared() {
        Log.e(TAG, "onCleared");
        // Closing here invalidates cameraInfoList and any other managed objects from this Realm,
        // so nothing may read them after the view model is cleared.
        realm.close();
        super.onCleared();
    }

    public RealmList<CameraInfo> getCameraInfoList() {
        return cameraInfoList;
    }

    public int getFpsByChannel(int channel) {
        return fps_camsetting[channel];
    }

    public int getMicEnabledByChannel(int channel) {
        return micEnabled[channel];
    }

    public VideoSettingsData getVideoSettingsByChannel(int channel) {
        return videoSettingsDatas[channel];
    }

    /**
     * Starts one thread per camera and returns at once. sessionTokens must have an entry for every
     * channel; a shorter list throws inside that channel's thread before its finish event is
     * posted.
     */
    public void setupCameraConnecttion(ArrayList<String> sessionTokens) {
        Log.i(TAG, "call setupCameraConnecttion");
        // Runs once before any request is sent, so the native side is listening before replies
        // begin.
        NativeGSSc.native_start_callback();
        int i = 0;
        for (; i < cameraInfoList.size(); i++) {
            // Captured copy of the loop index, since the lambda can only use an effectively final
            // value.
            final int channel = i;
            // Converted on the calling thread because Realm-managed objects can only be read on
            // the thread that owns their Realm.
            final CameraData cameraData = CameraInfoConverter.convertToCameraData(cameraInfoList.get(i));
            playerManger.setStatusByChannel(i, SVideoPlayer2.Status.CONNECTING);
            new Thread(() -> {
                DatagramSocket socket = null;
                try {
                    socket = new DatagramSocket();
                    byte[] requestData = CameraRequestDataFactory.SetupLiveConnection(cameraData, sessionTokens.get(channel), channel);
                    DatagramPacket sendPacket = new DatagramPacket(requestData, requestData.length, InetAddress.getLocalHost(), 6037);
                    socket.send(sendPacket);

                    byte[] responseData = new byte[1024];
                    // Set after send and before receive; a silent camera raises
                    // SocketTimeoutException after 25 s instead of blocking the thread.
                    socket.setSoTimeout(25 * 1000);
                    DatagramPacket respPacket = new DatagramPacket(responseData, responseData.length);
                    socket.receive(respPacket);

                    CameraFailReasonParseData dataParse = new CameraFailReasonParseData(responseData);
                    // Response code 0 leaves the channel in CONNECTING for the player to take
                    // over; any other code marks it FAIL and hands the parsed reason to the UI.
                    if (dataParse.responseCode == 0) {
                        Log.d(TAG, "setupCameraConnecttion success, channel:" + channel);
                    } else {
                        playerManger.setStatusByChannel(channel, SVideoPlayer2.Status.FAIL);
                        // setValue must run on the main thread, so the event is posted there from
                        // this worker.
                        new Handler(Looper.getMainLooper()).post(() -> cameraFailReasonEvent.setValue(dataParse));
                        Log.e(TAG, "setupCameraConnecttion fail, channel:" + channel);
                    }

                } catch (SocketTimeoutException e) {
                    Log.e(TAG, "currentCh" + channel + " --> " + e.toString());
                    playerManger.setStatusByChannel(channel, SVideoPlayer2.Status.FAIL);
                    new Handler(Looper.getMainLooper()).post(() -> connectionTimeout.setValue(channel));
                } catch (SocketException e) {
                    e.printStackTrace();
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (socket != null) {
                    socket.close();
                }

                // Posted once per channel whatever the outcome, so with three cameras observers
                // get three finish events.
                new Handler(Looper.getMainLooper()).post(() -> onConnectionFinishEvent.call());
            }).start();
        }
    }

    /**
     * Single-channel form of setupCameraConnecttion done with RxJava. Success and a closed socket
     * both complete, which posts the finish event; any error, not only the 30 s timeout, marks the
     * channel FAIL and posts connectionTimeout without a finish event.
     */
    public void setupSignalCameraConnection(final CameraData cameraData, String token, final int channel) {
        playerManger.setStatusByChannel(channel, SVideoPlayer2.Status.CONNECTING);
        mCompositeDisposable.add(Observable.create((ObservableEmitter<byte[]> emitter) -> {
            DatagramSocket socket = new DatagramSocket();
            // Disposing the subscription, by timeout or by stopAllCameraConnection clearing
            // mCompositeDisposable, closes the socket and so unblocks the pending receive.
            emitter.setCancellable(socket::close);

            byte[] requestData = CameraRequestDataFactory.SetupLiveConnection(cameraData, token, channel);
            DatagramPacket sendPacket = new DatagramPacket(requestData, requestData.length, InetAddress.getLocalHost(), 6037);
            socket.send(sendPacket);

            // This socket has no receive timeout. The Rx timeout of 30 s ends the wait instead by
            // closing the socket, and it arrives as an error, which goes through the timeout path.
            byte[] responseData = new byte[1024 * 1024];
            DatagramPacket respPacket = new DatagramPacket(responseData, responseData.length);
            try {
                socket.receive(respPacket);
                emitter.onNext(responseData);
            } catch (SocketException e) {
                e.printStackTrace();
                emitter.onComplete();
            } finally {
                socket.close();
            }

            Log.e("Morgan", "setupCameraConnecttion camId:" + cameraData.camId);
            // A second onComplete after the one in the catch is ignored, since an Rx emitter drops
            // signals after the first terminal event.
            emitter.onComplete();

        }).subscribeOn(Schedulers.io())
                .timeout(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseData -> new CameraFailReasonParseData(responseData, dataParse -> {
                    if (dataParse.responseCode == 0) {
                        Log.d(TAG, "setupSignalCameraConnection success.");
                    } else {
                        playerManger.setStatusByChannel(channel, SVideoPlayer2.Status.FAIL);
                        new Handler(Looper.getMainLooper()).post(() -> cameraFailReasonEvent.setValue(dataParse));
                        Log.e(TAG, "setupSignalCameraConnection fail.");
                    }
                }), throwable -> {
                    playerManger.setStatusByChannel(channel, SVideoPlayer2.Status.FAIL);
                    new Handler(Looper.getMainLooper()).post(() -> connectionTimeout.setValue(channel));
                    Log.e(TAG, "setupSignalCameraConnection:" + throwable.toString());
                }, () -> {
                    onConnectionFinishEvent.call();
                    Log.d(TAG, "setupSignalCameraConnection complete");
                }));
    }

    /**
     * Sends a single stop request without waiting for a reply. The channel returns to NONE only
     * when the send completes; a failed send is only logged and the status stays as it was.
     */
    public void stopSignalCameraConnection(String sessionToken, final int channel) {
        mCompositeDisposable.add(Observable.create((ObservableEmitter<Void> emitter) -> {
            DatagramSocket socket = new DatagramSocket();
            byte[] requestData = CameraRequestDataFactory.stopCameraConnection(sessionToken, channel);
            DatagramPacket stopConnectionPacket = new DatagramPacket(requestData, requestData.length, InetAddress.getLocalHost(), 6037);
            socket.send(stopConnectionPacket);
            socket.close();
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(__ -> {
                }, throwable -> {
                    Log.e(TAG, "stopSignalCameraConnection:" + throwable.toString());
                }, () -> {
                    Log.d(TAG, "stopSignalCameraConnection complete");
                    playerManger.setStatusByChannel(channel, SVideoPlayer2.Status.NONE);
                }));
    }

    /**
     * Resets all statuses at once, cancels pending single-channel requests, then sends one stop
     * request per camera from a background thread.
     */
    public void stopAllCameraConnection() {
        Log.i(TAG, "call stopAllCameraConnection");
        playerManger.clrarAllStatus();

        // clear disposes every pending setup subscription, closing their sockets; a disposed
        // subscription gets no further callbacks, so those channels post no finish or timeout
        // events.
        if (mCompositeDisposable.size() > 0 && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.clear();
            disposables.clear();
        }

        // Built on the calling thread because the Realm list cannot be read from the worker thread
        // started below.
        ArrayList<CameraData> cameraDatas = new ArrayList<>();
        for (CameraInfo cameraInfo : cameraInfoList) {
            CameraData cameraData = CameraInfoConverter.convertToCameraData(cameraInfo);
            cameraDatas.add(cameraData);
        }

        // A one-element array lets the lambda advance the index, which a plain local captured by
        // the lambda could not do.
        final int[] channelIndex = {0};
        new Thread(() -> {
            DatagramSocket socket = null;

            try {
                socket = new DatagramSocket();
                for (CameraData cameraData : cameraDatas) {
                    // The list position doubles as the channel number, matching how
                    // setupCameraConnecttion numbers channels.
                    byte[] requestData = CameraRequestDataFactory.stopCameraConnection(cameraData.camId, channelIndex[0]);
                    DatagramPacket packet = new DatagramPacket(requestData, requestData.length, InetAddress.getLocalHost(), 6037);
                    socket.send(packet);
                    // Spaces the stop requests 200 ms apart, so three cameras take about 600 ms;
                    // each channel is set to NONE after its own request.
                    Thread.sleep(200);
                    playerManger.setStatusByChannel(channelIndex[0], SVideoPlayer2.Status.NONE);
                    channelIndex[0]++;
                }

            } catch (SocketException e) {
                e.printStackTrace();
            } catch (UnknownHostException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                if (socket != null) {
                    socket.close();
                }
                channelIndex[0] = 0;
            }
        }).start();
    }

    /**
     * Fetches one channel's frame rate and mic flag on a background thread and returns at once.
     * Once done, successful or not, it chains into getCameraVideoSettingsByChannel for the same
     * channel.
     */
    public void getCameraMobileSettingsByChannel(String camId, int camType, int btnType, final int channel) {
        new Thread(() -> {
            DatagramSocket socket = null;

            try {
                socket = new DatagramSocket();
                byte[] requestData;

                //根据btnType和camType选文档中的不同请求
                if (CameraUtils.getStreamType(camType) == CameraUtils.streamType.NORMAL_AND_MOBILE) {
                    // btnType 0 selects the mobile stream of a dual-stream camera; any other value
                    // selects the normal stream.
                    if (btnType == 0) {
                        requestData = CameraRequestDataFactory.getCameraMobileSetting(camId, channel);
                    } else {
                        requestData = CameraRequestDataFactory.getCameraNormalSetting(camId, channel);
                    }
                } else if (CameraUtils.getStreamType(camType) == CameraUtils.streamType.NORMAL) {
                    requestData = CameraRequestDataFactory.getCameraNormalSetting(camId, channel);
                } else {
                    requestData = CameraRequestDataFactory.getCameraMobileSetting(camId, channel);
                }
                DatagramPacket sendPacket = new DatagramPacket(requestData, requestData.length, InetAddress.getLocalHost(), 6037);
                socket.send(sendPacket);

                byte[] responseData = new byte[1024];
                // Waits at most 10 s; the resulting SocketTimeoutException is an IOException, so
                // it is caught below and the arrays keep their previous values.
                socket.setSoTimeout(10 * 1000);
                DatagramPacket respPacket = new DatagramPacket(responseData, responseData.length);
                socket.receive(respPacket);

                // Repeats the request-side choice so the reply is parsed with the layout matching
                // the request sent; for example, a dual-stream camera with btnType 1 is parsed as
                // VideoSettingsData.
                if (CameraUtils.getStreamType(camType) == CameraUtils.streamType.NORMAL_AND_MOBILE) {
                    if (btnType == 0) {
                        MobileSettingsData mobileSettingsData = new MobileSettingsData();
                        mobileSettingsData.Parse(responseData);
                        fps_camsetting[channel] = mobileSettingsData.frameRate;
                        micEnabled[channel] = mobileSettingsData.micEnabled;
                    } else {
                        VideoSettingsData videoSettingsData = new VideoSettingsData();
                        videoSettingsData.Parse(responseData);
                        fps_camsetting[channel] = videoSettingsData.frameRate;
                        micEnabled[channel] = videoSettingsData.micEnabled;
                    }
                } else if (CameraUtils.getStreamType(camType) == CameraUtils.streamType.NORMAL) {
                    VideoSettingsData videoSettingsData = new VideoSettingsData();
                    videoSettingsData.Parse(responseData);
                    fps_camsetting[channel] = videoSettingsData.frameRate;
                    micEnabled[channel] = videoSettingsData.micEnabled;
                } else {
                    MobileSettingsData mobileSettingsData = new MobileSettingsData();
                    mobileSettingsData.Parse(responseData);
                    fps_camsetting[channel] = mobileSettingsData.frameRate;
                    micEnabled[channel] = mobileSettingsData.micEnabled;
                }

                Log.d(TAG, "fps_camsetting:" + fps_camsetting[channel]);
                Log.d(TAG, "micEnabled:" + micEnabled[channel]);

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (socket != null) {
                    socket.close();
                }
                // In finally so the video settings request still runs after a timeout or failed
                // parse of the first reply.
                getCameraVideoSettingsByChannel(camId, camType, btnType, channel);
            }
        }).start();
    }

    private void getCameraVideoSettingsByChannel(String camId, int camType, int btnType, int channel) {
        new Thread(() -> {
            // try-with-resources closes the socket on every path, including the exception caught
            // below.
            try (DatagramSocket socket = new DatagramSocket()) {
                byte[] sendBuf = CameraRequestDataFactory.getVideoSettingsRequest(camId, channel);
                DatagramPacket packet = new DatagramPacket(sendBuf, sendBuf.length, InetAddress.getLocalHost(), 6037);
                socket.send(packet);

                byte[] recvBuf = new byte[1024];
                DatagramPacket packet2 = new DatagramPacket(recvBuf, recvBuf.length);
                socket.receive(packet2);

                // The reply is read first as a response code; only code 0 is parsed as settings
                // and stored, and any other code leaves the channel's previous entry in place.
                CameraFailReasonParseData dataParse = new CameraFailReasonParseData(recvBuf);
                if (dataParse.responseCode == 0) {
                    VideoSettingsData videoSettingsData = new VideoSettingsData();
                    videoSettingsData.Parse(recvBuf);
                    videoSettingsDatas[channel] = videoSettingsData;
                    Log.d(TAG, "getCameraVideoSettingsByChannel done channel:" + channel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Applies the same exactly-one-selection rule as getSelectGroupCameraList and returns that
     * group's name.
     */
    public String getGroupName() {
        RealmResults<SelectCameraGroupInfo> results = realm.where(SelectCameraGroupInfo.class).findAll();

        if (results.isEmpty()) throw new RuntimeException("SelectGroupCameraList is empty");
        if (results.size() > 1) throw new RuntimeException("SelectGroupCameraList size > 1");

        return results.first().getSelectCameraGroupInfo().getName();
    }

    /**
     * Runs synchronously in a write transaction on this view model's Realm. Only the first
     * CameraInfo matching camId is updated; no match leaves the data unchanged.
     */
    public void updateCameraDataAdminAndPW(String camId, String userAccount, String userPassword) {
        realm.executeTransaction(realm -> {
            RealmResults<CameraInfo> results = realm.where(CameraInfo.class).equalTo("camId", camId).findAll();
            if (results.size() > 0) {
                results.first().setSave_account(userAccount);
                results.first().setSave_password(userPassword);
            }
        });
    }

    /**
     * Same lookup as updateCameraDataAdminAndPW: the first match gets the new scale value, and an
     * unknown camId changes nothing.
     */
    public void updateCameraTemperatureScale(String camId, int temperatureScaleIsCelsius) {
        realm.executeTransaction(realm -> {
            RealmResults<CameraInfo> results = realm.where(CameraInfo.class).equalTo("camId", camId).findAll();
            if (results.size() > 0) {
                results.first().setTemperature_scale_is_Celsius(temperatureScaleIsCelsius);
            }
        });
    }
}
