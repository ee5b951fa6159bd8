/*
 * Deletes a list of recorded playback files from a camera one at a time over UDP and reports
 * progress through a Callback. The constructor copies the items into a deque, registers this
 * object as a live-update listener and starts a worker thread. The thread sends a delete request
 * for the item at the head of the deque to port 6037 on the local host, then polls its own socket
 * in 50 ms waits and passes each reply to deviceUpdateStatus. That method sets the shared flags
 * deleteFileDone or gotoFail, which the worker reads to decide whether to move to the next item or
 * stop. cancelAllTask sets cancelDeleteTask, which ends the loops and silences later callbacks.
 */
package com.cydenex.mCamView2.RemotePlayback;

import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.TLV;
import com.cydenex.PlaybackApi.PlaybackRequestDataFactory;
import com.cydenex.mCamView2.CameraData;
import com.cydenex.mCamView2.RemotePlayback.RemotePlaybackGetter.PlaybackData;
import com.cydenex.mCamView2.RemotePlayback.RemotePlaybackGetter.RECORD_TYPE;
import com.cydenex.utility.LogUtils;
import com.cydenex.utility.ZwaveDeviceUpdateListener;
import com.cydenex.utility.ZwaveDeviceUpdateListener.DeviceType;
import com.cydenex.utility.ZwaveDeviceUpdateListener.UpdateState;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * One instance handles one batch; the work starts from the constructor, so there is no separate
 * start call.
 */
public class RemotePlaybackDeleteUtility implements ZwaveDeviceUpdateListener.LiveUpdateListener {
    private String TAG = "RemotePlaybackDeleteUtility";
    private CameraData cd;
    private RECORD_TYPE type;
    /**
     * Items still to delete, in the order given. The head is only peeked while its request is
     * pending and is polled after it is handled, so the item in progress stays at the head.
     */
    private BlockingDeque<PlaybackData> deleteItemDeque = new LinkedBlockingDeque<>();
    /**
     * Set by the timeout or by message 242, and only ever set to true in this class, so one
     * failure ends the whole batch.
     */
    private boolean gotoFail = false;
    /**
     * Cleared before each request and set by deviceUpdateStatus once a matching reply arrives.
     */
    private boolean deleteFileDone = false;
    private RemotePlaybackDeleteUtility.Callback mCallback;

    public RemotePlaybackDeleteUtility(CameraData cameraData, ArrayList<PlaybackData> deleteItems, RECORD_TYPE recTypeData, RemotePlaybackDeleteUtility.Callback callback) {
        cd = cameraData;
        mCallback = callback;
        type = recTypeData;

        // With an empty list nothing is registered and no thread starts, so none of the callbacks,
        // not even onComplete, is ever called.
        if (deleteItems.size() > 0) {
            for (PlaybackData deleteData : deleteItems) {
                deleteItemDeque.offer(deleteData);
            }
        }
        if (deleteItemDeque.size() > 0) {
            ZwaveDeviceUpdateListener.instance().registerLiveUpdateState(this);
            startDeleteFiles();
        }
    }

    private void startDeleteFiles() {
        new Thread(() -> {
            try (DatagramSocket ds = new DatagramSocket()) {
                PlaybackData deleteItem = deleteItemDeque.peekFirst();

                while (deleteItem != null && !cancelDeleteTask) {
                    // The file name sent is the decimal text of the item's time field, so a time
                    // of 12345 becomes "12345".
                    String fileName = String.valueOf(deleteItem.time);
                    LogUtils.i(TAG, "startDeleteFiles: getIconsDeque size = " + deleteItemDeque.size());
                    LogUtils.i(TAG, "startDeleteFiles: fileName = " + fileName);
                    deleteFileDone = false;

                    byte[] fetchFileData = PlaybackRequestDataFactory.generateDeleteFileRequest(cd.camId, cd.password, fileName, type.ordinal());
                    DatagramPacket dpFetchFile = new DatagramPacket(fetchFileData, fetchFileData.length, InetAddress.getLocalHost(), 6037);
                    ds.send(dpFetchFile);

                    // The 10 second window is measured from after the send, so the time spent
                    // building and sending the request is not counted.
                    startDeleteTime = System.currentTimeMillis();
                    //waiting for response.
                    while (!deleteFileDone && !gotoFail && !cancelDeleteTask) {
                        LogUtils.i(TAG, "startDeleteFiles: Wait for response...");
                        // The camera answers the socket that asked: each wait of up to 50 ms hands
                        // a reply that came to deviceUpdateStatus.
                        try {
                            ds.setSoTimeout(50);
                            byte[] reply = new byte[1024];
                            ds.receive(new DatagramPacket(reply, reply.length));
                            deviceUpdateStatus(UpdateState.OTHERS, reply, DeviceType.NORMAL);
                        } catch (SocketTimeoutException e) {
                            LogUtils.i(TAG, "startDeleteFiles: no reply yet");
                        }

                        // Each file gets 10 seconds; at 50 ms per wait that is about 200 checks
                        // before gotoFail is set.
                        if (System.currentTimeMillis() - startDeleteTime > 10 * 1000) {
                            gotoFail = true;
                            break;
                        }
                    }
                    // Takes the failure path only when not cancelled; the break skips
                    // itemDeleteSuccess and leaves the failed item at the head of the deque.
                    if (gotoFail && !cancelDeleteTask) {
                        if (mCallback != null) {
                            mCallback.onFail(1);
                        }
                        break;
                    }
                    // Reached either because deleteFileDone was set or because of a cancel; the
                    // cancel check keeps a cancelled item from being reported as deleted.
                    if (mCallback != null && !cancelDeleteTask) {
                        mCallback.itemDeleteSuccess(deleteItem);
                    }

                    try {   // brief pause before the next delete request
                        Thread.sleep(100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The head is removed only after it is handled, and the loop ends when
                    // peekFirst finds the deque empty.
                    deleteItemDeque.pollFirst();
                    deleteItem = deleteItemDeque.peekFirst();
                }
            } catch (SocketException e) {
                LogUtils.i(TAG, "startDeleteFiles: onError:" + e.getMessage());
                e.printStackTrace();
            } catch (UnknownHostException e) {
                LogUtils.i(TAG, "startDeleteFiles: onError:" + e.getMessage());
                e.printStackTrace();
            } catch (IOException e) {
                LogUtils.i(TAG, "startDeleteFiles: onError:" + e.getMessage());
                e.printStackTrace();
            } finally {
                LogUtils.i(TAG, "startDeleteFiles: onComplete!!!");
                unRegisterLiveUpdateState();
                // onComplete also follows an onFail, so a caller sees onFail(1) first and then
                // onComplete, unless the task was cancelled.
                if (mCallback != null && !cancelDeleteTask) {
                    mCallback.onComplete();
                }
            }
        }).start();
    }


    @Override
    public void deviceUpdateStatus(UpdateState updateState, byte[] buffer, DeviceType deviceType) {
        // The message id is the unsigned value of byte 5 of the reply, so a byte of -14 becomes
        // 242. A buffer shorter than 6 bytes would throw here.
        int msgId = buffer[5] & 0xff;
        GSScMessage gsScMessage = new GSScMessage(buffer);
        switch (updateState) {
            case OTHERS:
                switch (msgId) {
                    // Marks the failure so the worker thread stops waiting and reports onFail once.
                    case 242:
                        gotoFail = true;
                        break;
                    // Both ids count as done only when a TLV of type 1 has 0 as its first byte. A
                    // nonzero channel stops the TLV scan without marking done, so the worker keeps
                    // waiting for a channel-0 reply or the timeout.
                    case 157:
                    case 173:
                        for (TLV item : gsScMessage.getTlvs()) {
                            if (item.getType() == 1) {
                                byte channel = item.getBuffer()[0];
                                LogUtils.i(TAG, "startDeleteFiles channel:" + channel);
                                if (0 != channel) {
                                    LogUtils.i(TAG, "startDeleteFiles channel is not No.0, current channel is:" + channel + " so break this loop...");
                                    break;
                                }

                                deleteFileDone = true;
                                LogUtils.i(TAG, "deviceUpdateStatus: deleteFileDone...");
                            }
                        }
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * The worker thread checks the flag between waits, so it can still finish the wait in progress
     * before it stops. Clearing the deque also makes its next peek return null.
     */
    public void cancelAllTask() {
        LogUtils.e(TAG, "cancelAllTask called!!!");
        cancelDeleteTask = true;
        unRegisterLiveUpdateState();
    }

    /**
     * Read by the worker thread at every loop test and before every callback.
     */
    private boolean cancelDeleteTask = false;
    private long startDeleteTime = 0;

    /**
     * Clearing the deque here is what ends the worker loop after a cancel, and the finally block
     * runs it again when the thread ends.
     */
    public void unRegisterLiveUpdateState() {
        LogUtils.e(TAG, "unRegisterLiveUpdateState called!!!");
        deleteItemDeque.clear();
        ZwaveDeviceUpdateListener.instance().unRegisterLiveUpdateState(this);
    }

    public interface Callback {
        void onFail(int reason);
        void itemDeleteSuccess(PlaybackData deleteData);
        void onComplete();
    }
}
