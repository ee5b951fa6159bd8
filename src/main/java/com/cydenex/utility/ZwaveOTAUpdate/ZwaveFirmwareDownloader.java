/*
 * Fetches Z-Wave OTA upgrade data for one JSON file name from the OTA server and hands it back
 * through a callback. startDownload posts to the URL built in the constructor, off the main
 * thread. It passes the body through AESUtils.encryptDecryptStringForStart and parses the result
 * with Gson into ZwaveOTAUpdateData, which it stores before calling onDownloadFinished on the main
 * thread. getZwaveOTAUpdateData returns null until that has happened or after cancal, which blanks
 * the SFTP fields and disposes the pending request.
 */
package com.cydenex.utility.ZwaveOTAUpdate;

import android.util.Log;

import com.androidnetworking.common.Priority;
import com.google.gson.Gson;
import com.rx2androidnetworking.Rx2AndroidNetworking;
import com.cydenex.utility.AESUtils;
import com.cydenex.utility.AppUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class ZwaveFirmwareDownloader {
    private static final String TAG = "ZwaveFirmwareDownloader";
    private String downloadUrl;
    private ZwaveOTAUpdateData zwaveOTAUpdateData;
    private ZwaveFirmwareDownloader.Callback callBack;
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();;

    public interface Callback {
        void onDownloadFinished();
        void onDownloadFailed();
    }

    public ZwaveFirmwareDownloader(String jsonFileName, Callback callBack) {
        downloadUrl = AppUtils.serverUrl("https://ota.example/autoupgrade/deviceOTAJson/" + jsonFileName);
        this.callBack = callBack;
    }

    public void startDownload() throws Exception {
        // A reply slower than 10 seconds, a failed request or a parse error ends in
        // onDownloadFailed; a null body is filtered out, so the stream just completes and no
        // callback fires.
        mCompositeDisposable.add(
                Rx2AndroidNetworking.post(downloadUrl)
                .setPriority(Priority.IMMEDIATE)
                .doNotCacheResponse()
                .build()
                .getStringObservable()
                .filter(s -> s != null)
                .timeout(10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .map(s -> AESUtils.encryptDecryptStringForStart(s.getBytes()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(decryptString -> {
                    // Stored before the callback runs, so the callback can already read it through
                    // getZwaveOTAUpdateData.
                    zwaveOTAUpdateData = new Gson().fromJson(decryptString, ZwaveOTAUpdateData.class);

                    if (callBack != null)
                        callBack.onDownloadFinished();

                }, throwable -> {
                    throwable.printStackTrace();

                    if (callBack != null)
                        callBack.onDownloadFailed();
                }, () -> {

                }));
    }

    public ZwaveOTAUpdateData getZwaveOTAUpdateData() {
        Log.d(TAG, "getZwaveOTAUpdateData: is null? " + (zwaveOTAUpdateData == null));
        return zwaveOTAUpdateData;
    }

    public void cancal() {
        // The fields are blanked on the object itself, so a caller that already holds it from
        // getZwaveOTAUpdateData also sees empty SFTP values.
        if (zwaveOTAUpdateData != null) {
            zwaveOTAUpdateData.setSftpServer("");
            zwaveOTAUpdateData.setSftpUser("");
            zwaveOTAUpdateData.setSftpPassword("");
            zwaveOTAUpdateData.setSftpFwFilename("");
            zwaveOTAUpdateData = null;
        }

        if (mCompositeDisposable != null) {
            if (mCompositeDisposable.size() > 0)
                mCompositeDisposable.dispose();

            mCompositeDisposable.clear();
        }
    }
}
